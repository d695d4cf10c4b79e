package crs.etpro.core.util;

import java.io.File;

/********************************************************************************
*  FileUtils: utilita' sui nomi dei file
********************************************************************************/
public class FileUtils {

  public FileUtils() {
  }

  // Estensione del nome del file (minuscola), null se il nome non ne ha
  public String getExtension(String path) {
    String name = new File(path).getName();
    int i = name.lastIndexOf('.');
    // A leading dot (".profile") or a trailing dot gives null; "a.tar.GZ" gives "gz".
    if (i > 0 && i < name.length() - 1) return name.substring(i + 1).toLowerCase();
    return null;
  }

  /**
   * Appends without checking for an existing extension.
   */
  public String getFileWithExtenction(String path, String ext) {
    return path + "." + ext;
  }
}
