package crs.etpro.core.config;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/********************************************************************************
*  HostConfig: impostazioni del programma, lette dal file host.ini della
*  directory di lavoro (o dal file indicato dalla proprieta' di sistema host.ini).
*  Le directory relative (chiavi che finiscono per "dir") partono dalla
*  directory del file.
********************************************************************************/
public class HostConfig {
  private static Properties properties = null;
  private static String loadedFile = null;

  /**
   * Reads the file only when its resolved path differs from the last one loaded; the old
   * properties are replaced only after a complete load.
   */
  public static synchronized String getProperty(String name) throws Exception {
    File file = new File(System.getProperty("host.ini", "host.ini")).getAbsoluteFile();
    if (!file.getPath().equals(loadedFile)) {
      Properties p = new Properties();
      FileInputStream in = new FileInputStream(file);
      try { p.load(in); } finally { in.close(); }
      properties = p;
      loadedFile = file.getPath();
    }
    String value = properties.getProperty(name);
    // E.g. "xml" with /opt/h/host.ini gives "/opt/h/xml/".
    if (value != null && name.endsWith("dir") && !new File(value).isAbsolute())
      value = new File(file.getParentFile(), value).getPath() + File.separator;
    return value;
  }
}
