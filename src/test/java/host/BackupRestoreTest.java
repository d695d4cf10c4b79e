/*
 * Tests the Backup and Restore menus end to end, through the real windows, on a copy of the
 * English test data. The backup helper drives the backup dialog and checks its confirmation and
 * result messages. The restore test changes the users table after a backup, restores the zip, and
 * checks both the file on disk and what the users dialog shows.
 */
package host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JFileChooser;

import org.junit.Test;

public class BackupRestoreTest {

  @Test
  public void backupZipsEveryTableOfTheXmlFolder() throws Exception {
    File dir = TestData.copy("en");
    FrmHost host = Gui.login("Casa"); // its commit leaves TblImpianto.xml.bck, which is no table

    File zip = backup(host, new File(dir, "backup/copia"));
    // The sets compare names in any order, so the zip must hold exactly the .xml files of the
    // folder, no more and no fewer.
    TreeSet<String> tables = new TreeSet<String>(Arrays.asList(new File(dir, "xml").list((d, name) -> name.endsWith(".xml"))));
    TreeSet<String> saved = new TreeSet<String>();
    try (ZipInputStream z = new ZipInputStream(new FileInputStream(zip))) {
      for (ZipEntry e = z.getNextEntry(); e != null; e = z.getNextEntry()) saved.add(e.getName());
    }
    assertEquals(tables, saved);
    // Keeps an empty or nearly empty folder from matching an empty zip.
    assertTrue(tables.size() > 30);
  }

  @Test
  public void restoreBringsTheTablesBackAndTheMainWindowReloadsThem() throws Exception {
    File dir = TestData.copy("en");
    FrmHost host = Gui.login("Casa");
    File zip = backup(host, new File(dir, "backup/copia"));
    Path utenti = new File(dir, "xml/TblUtente.xml").toPath();
    byte[] before = Files.readAllBytes(utenti);

    DlgUtenti users = openUsers(host);
    Gui.click(users, "Inserisci");
    // Inserisci adds a row, and row 1, column 0 receives the new user name.
    Gui.now(() -> users.tableUtenti.setValueAt("mario", 1, 0));
    Gui.click(users, "Ok");
    Gui.closed(users);
    assertTrue(new String(Files.readAllBytes(utenti), "UTF-8").contains("mario"));

    Gui.click(host.getJMenuBar(), "MenuRestore");
    DlgRestore dlg = Gui.window(DlgRestore.class);
    JFileChooser chooser = Gui.find(dlg, JFileChooser.class);
    Gui.now(() -> chooser.setSelectedFile(zip));
    Gui.click(dlg, "ButtonRestore");
    assertEquals(Gui.tr("MsgConfRestore", "copia.zip"), Gui.answer(Gui.tr("TitleMsgConfRestore"), "Si"));
    int n = new File(dir, "xml").list((d, name) -> name.endsWith(".xml")).length;
    assertEquals(Gui.tr("MsgOkRestore", String.valueOf(n)), Gui.message(Gui.tr("TitleMsgEsitoRestore")));
    Gui.closed(dlg);
    // The users file is byte for byte as it was when the backup was taken.
    assertArrayEquals(before, Files.readAllBytes(utenti));

    // The reopened dialog shows one row, so the running program reloaded the restored table and
    // not only the file on disk.
    assertEquals(1, openUsers(host).tableUtenti.getRowCount());
  }

  @Test
  public void restoreIsRefusedToAUserWhoIsNotTheMainAdministrator() throws Exception {
    File dir = TestData.copy("en");
    Path utenti = new File(dir, "xml/TblUtente.xml").toPath();
    // Moves the shipped user from group A1 to A2 before logging in.
    Files.write(utenti, new String(Files.readAllBytes(utenti), "UTF-8").replace("<gruppo> A1 </gruppo>", "<gruppo> A2 </gruppo>").getBytes("UTF-8"));
    FrmHost host = Gui.login("Casa");

    Gui.click(host.getJMenuBar(), "MenuRestore");
    assertEquals(Gui.tr("MsgErrRestoreAmm1"), Gui.message(Gui.tr("TitleErrore")));
    // An empty event-thread task lets pending events run before checking that no restore dialog
    // exists.
    Gui.now(() -> {});
    assertTrue(Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof DlgRestore));
  }

  /** Utility | Backup to this file (no extension); returns the zip. */
  private static File backup(FrmHost host, File name) throws Exception {
    Gui.click(host.getJMenuBar(), "MenuBackup");
    DlgBackup dlg = Gui.window(DlgBackup.class);
    JFileChooser chooser = Gui.find(dlg, JFileChooser.class);
    Gui.now(() -> chooser.setSelectedFile(name));
    Gui.click(dlg, "ButtonBackup");
    File zip = new File(name.getPath() + ".zip");
    assertEquals(Gui.tr("MsgConfBackup", zip.getName()), Gui.answer(Gui.tr("TitleMsgConfBackup"), "Si"));
    // The expected count comes from the xmldir folder as the program resolves it.
    int n = new File(FrmHost.getProperty("xmldir")).list((d, f) -> f.endsWith(".xml")).length;
    assertEquals(Gui.tr("MsgOkBackup", String.valueOf(n)), Gui.message(Gui.tr("TitleMsgEsitoBackup")));
    Gui.closed(dlg);
    return zip;
  }

  private static DlgUtenti openUsers(FrmHost host) throws Exception {
    Gui.click(host.getJMenuBar(), "MenuUtenti");
    return Gui.window(DlgUtenti.class);
  }
}
