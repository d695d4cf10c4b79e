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

  public static File copy() throws IOException {
    Path source = Paths.get("data");
    Path dir = Files.createTempDirectory("host");
    try (Stream<Path> files = Files.walk(source)) {
      for (Path p : (Iterable<Path>) files::iterator) {
        Path target = dir.resolve(source.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(target);
        else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
      }
    }
    System.setProperty("host.ini", dir.resolve("host.ini").toString());
    return dir.toFile();
  }

  /** Copies the data and chooses the language, as a finished first start does. */
  public static File copy(String lingua) throws IOException {
    File dir = copy();
    Properties p = new Properties();
    p.setProperty("Lingua", lingua);
    try (FileOutputStream out = new FileOutputStream(new File(dir, "classes/language.ini"))) {
      p.store(out, null);
    }
    HostLang.loadLanguage();
    return dir;
  }
}
