package host;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.stream.Stream;

/** Copies the shipped data/ folder to a temporary folder and points HostConfig at it. */
public class TestData {

  public static File copy() throws Exception {
    // Windows from an earlier test are closed first, so that later lookups cannot find them.
    Gui.closeAll();
    Path source = Paths.get("data");
    Path dir = Files.createTempDirectory("host");
    try (Stream<Path> files = Files.walk(source)) {
      // The source folder itself relativizes to an empty path, so its target is dir.
      for (Path p : (Iterable<Path>) files::iterator) {
        Path target = dir.resolve(source.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(target);
        else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
      }
    }
    System.setProperty("host.ini", dir.resolve("host.ini").toString());
    // Each copy stays until the JVM exits, not just until its test ends.
    Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(dir.toFile())));
    return dir.toFile();
  }

  /** The plant with this id in the current TblImpianto.xml, or null. */
  public static host.tracciati.RecImpianto plant(int id) throws Exception {
    // Ids are stored as strings, so the key is passed as one.
    return (host.tracciati.RecImpianto) host.xml.HostTable.open("TblImpianto.xml").findRecord(new String[] {"id"}, new Object[] {String.valueOf(id)});
  }

  private static void delete(File f) {
    // listFiles gives null for a plain file; children are deleted first because a directory that
    // is not empty cannot be deleted.
    File[] files = f.listFiles();
    if (files != null) for (File child : files) delete(child);
    f.delete();
  }

  /** Copies the data and chooses the language, as a finished first start does. */
  public static File copy(String lingua) throws Exception {
    File dir = copy();
    Properties p = new Properties();
    p.setProperty("Lingua", lingua);
    // Properties.store writes Lingua=<code> on its own line after a timestamp comment, and the
    // tests look for that exact line.
    try (FileOutputStream out = new FileOutputStream(new File(dir, "classes/language.ini"))) {
      p.store(out, null);
    }
    // Reloads so the translations follow the language just written.
    HostLang.loadLanguage();
    return dir;
  }

  /**
   * Compiles the stand-in module (stubs/module) into the folder's classdir, where the host
   * loads its modules from, as the start command of the README does.
   */
  public static void module(File dir) throws IOException {
    java.util.List<String> args = new java.util.ArrayList<String>(java.util.Arrays.asList(
        "-d", new File(dir, "classes").getPath(), "-cp", "target/classes" + File.pathSeparator + System.getProperty("java.class.path")));
    try (Stream<Path> files = Files.walk(Paths.get("stubs/module"))) {
      files.filter(p -> p.toString().endsWith(".java")).forEach(p -> args.add(p.toString()));
    }
    // A nonzero result means the compiler reported errors.
    if (javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0)
      throw new IOException("stubs/module does not compile");
  }
}
