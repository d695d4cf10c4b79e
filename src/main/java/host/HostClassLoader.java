/*
 * Loads classes from .class files under a directory given at construction. findClass asks
 * loadClassData for the bytes and passes them to defineClass, and turns any read failure into a
 * ClassNotFoundException naming the class.
 */
package host;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Per istanziare classi a quali posso accedere
 */
public class HostClassLoader extends ClassLoader {

  private String classdir="";

  public HostClassLoader(String dir) {
    super();
    classdir=dir;
   }

  protected Class findClass(String name) throws ClassNotFoundException {
    byte[] classBytes= null;
    try {
      classBytes= loadClassData(name);
    }
    catch (IOException ex) {
        throw new ClassNotFoundException(name);
    }
    return defineClass(name,classBytes,0,classBytes.length);
  }

  private byte[] loadClassData(String name) throws IOException {

    // Opening the class file
    FileInputStream fileinput= null;

    try {
      // A name such as a.b.C with directory d becomes d/a/b/C.class, using the first character of
      // the platform file separator.
      String cname=classdir+System.getProperty("file.separator").charAt(0)+name.replace('.',System.getProperty("file.separator").charAt(0))+".class";
      fileinput= new FileInputStream(cname);

      // Reading the binary data
      ByteArrayOutputStream buffer= new ByteArrayOutputStream();
      byte[] chunk= new byte[1000];
      int nBytes;
      while ((nBytes= fileinput.read(chunk)) != -1)
        buffer.write(chunk,0,nBytes);
        fileinput.close();
        return buffer.toByteArray();
      }
      finally {
        if (fileinput != null) fileinput.close();
   }
  }
}
