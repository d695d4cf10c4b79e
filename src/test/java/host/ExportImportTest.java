/*
 * Tests File export and import through their dialogs, on a copy of the English test data. The
 * export helper ticks plant rows, types a file name without an extension and confirms. The tests
 * then read the resulting zip directly, or feed it back through the import dialog, whose file
 * chooser is driven by the choose helper.
 */
package host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import host.tracciati.RecImpianto;
import host.xml.HostTable;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JFileChooser;

import org.junit.Test;

public class ExportImportTest {

  @Test
  public void exportZipsTheTickedPlants() throws Exception {
    File dir = TestData.copy("en");
    FrmHost host = Gui.login("Casa");
    Gui.newPlant(host, "Ufficio");
    Gui.window("Ufficio");
    Gui.newPlant(host, "Garage");
    Gui.window("Garage");

    // Rows 0 and 2 of the sorted list are Casa and Ufficio, so Garage must stay out.
    File zip = export(host, new File(dir, "impexp/scelti"), 0, 2); // Casa, Garage, Ufficio
    String xml = null;
    try (ZipInputStream z = new ZipInputStream(new FileInputStream(zip))) {
      for (ZipEntry e = z.getNextEntry(); e != null; e = z.getNextEntry())
        if (e.getName().equals("TblImpianto.xml")) xml = new String(z.readAllBytes(), "UTF-8");
    }
    assertNotNull(xml);
    assertTrue(xml.contains("<descrizione> Casa </descrizione>"));
    assertTrue(xml.contains("<descrizione> Ufficio </descrizione>"));
    assertFalse(xml.contains("Garage"));
    // The export folder holds only its placeholder and the new zip, so no working files are left
    // behind.
    assertArrayEquals(new String[] {".gitkeep", "scelti.zip"}, sorted(new File(dir, "impexp").list()));
  }

  @Test
  public void importAddsTheExportedPlantsWithNewIds() throws Exception {
    File dir = TestData.copy("en");
    FrmHost host = Gui.login("Casa");
    Gui.newPlant(host, "Ufficio");
    Gui.window("Ufficio");
    File zip = export(host, new File(dir, "impexp/tutti"), 0, 1);

    Gui.click(host.getJMenuBar(), "MenuImportaFile");
    DlgImportaFile dlg = Gui.window(DlgImportaFile.class);
    choose(dlg, zip);
    // The import dialog lists the two plants read from the zip.
    assertEquals(2, dlg.tableImpianti.getRowCount());
    Gui.now(() -> { dlg.tableImpianti.setValueAt(Boolean.TRUE, 0, 0); dlg.tableImpianti.setValueAt(Boolean.TRUE, 1, 0); });
    Gui.click(dlg, "Ok");
    assertEquals(Gui.tr("MsgConfImportaFile", zip.getPath()), Gui.answer(Gui.tr("TitleImportaFile"), "Si"));
    assertEquals(Gui.tr("MsgOkImportaFile"), Gui.message(Gui.tr("TitleImportaFile")));
    Gui.closed(dlg);

    HostTable plants = HostTable.open("TblImpianto.xml");
    // Two plants existed already, so the imported ones take ids 3 and 4.
    assertEquals(4, plants.count());
    assertEquals("Casa", ((RecImpianto) plants.findRecord(new String[] {"id"}, new Object[] {"3"})).descrizione);
    assertEquals("Ufficio", ((RecImpianto) plants.findRecord(new String[] {"id"}, new Object[] {"4"})).descrizione);
    assertArrayEquals(new String[] {".gitkeep", "tutti.zip"}, sorted(new File(dir, "impexp").list()));
  }

  @Test
  public void importRefusesANameThatIsNotZipAndAFileThatDoesNotExist() throws Exception {
    File dir = TestData.copy("en");
    FrmHost host = Gui.login("Casa");
    Gui.click(host.getJMenuBar(), "MenuImportaFile");
    DlgImportaFile dlg = Gui.window(DlgImportaFile.class);

    choose(dlg, new File(dir, "xml/TblImpianto.xml"));
    assertEquals(Gui.tr("MsgNoNomeZipFile"), Gui.message(Gui.tr("TitleErrore")));
    Gui.now(() -> dlg.textFile.setText(""));
    // The message names nessuno.zip, so the dialog adds the extension before checking that the
    // file exists.
    choose(dlg, new File(dir, "impexp/nessuno"));
    assertEquals(Gui.tr("MsgFileNonEs", "nessuno.zip"), Gui.message(Gui.tr("TitleErrore")));
    Gui.now(() -> dlg.textFile.setText(""));
    assertEquals(0, dlg.tableImpianti.getRowCount());
    // After both refusals nothing is listed and Ok stays disabled.
    assertFalse(dlg.buttonOk.isEnabled());
  }

  /** Plant | New with this description. */
  /** File | Export: ticks these rows of the plant list, names the file (no extension) and confirms; returns the zip. */
  private static File export(FrmHost host, File name, int... rows) throws Exception {
    Gui.click(host.getJMenuBar(), "MenuEsportaFile");
    DlgEsportaFile dlg = Gui.window(DlgEsportaFile.class);
    Gui.now(() -> {
      // Ticking the rows and setting the name happen in one event-thread task, before Ok is
      // pressed.
      for (int row : rows) dlg.tableImpianti.setValueAt(Boolean.TRUE, row, 0);
      dlg.textFile.setText(name.getPath());
    });
    Gui.click(dlg, "Ok");
    File zip = new File(name.getPath() + ".zip");
    // The confirmation shows the full zip path, extension included.
    assertEquals(Gui.tr("MsgConfEsporta", zip.getPath()), Gui.answer(Gui.tr("TitleEsportaFile"), "Si"));
    assertEquals(Gui.tr("MsgOkEsportaFile"), Gui.message(Gui.tr("TitleEsportaFile")));
    return zip;
  }

  /** Picks the file through the import dialog's file chooser. */
  private static void choose(DlgImportaFile dlg, File file) throws Exception {
    // The file dialog is modal, so it is opened without waiting; otherwise the test thread would
    // block.
    Gui.later(dlg.buttonFile::doClick);
    JFileChooser chooser = Gui.find(Gui.window(Gui.tr("TitleDlgCercaFile")), JFileChooser.class);
    Gui.now(() -> chooser.setSelectedFile(file));
    Gui.click(chooser, "Ok");
    // Lets the chooser's selection reach the import dialog before the caller checks it.
    Gui.now(() -> {});
  }

  private static String[] sorted(String[] names) {
    // File.list has no fixed order, so the names are sorted in place before they are compared.
    Arrays.sort(names);
    return names;
  }
}
