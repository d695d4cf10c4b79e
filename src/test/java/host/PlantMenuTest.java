/*
 * Drives the plant menu of the main window and checks both the screens and TblImpianto.xml
 * afterwards. Before each test the data is copied fresh in English and the user is logged into
 * "Casa", which the table holds as plant 1, so a plant created in a test gets id 2.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

public class PlantMenuTest {
  private File dir;
  private FrmHost host;

  @Before
  public void start() throws Exception {
    dir = TestData.copy("en");
    host = Gui.login("Casa");
  }

  @Test
  public void newPlantNeedsADescriptionAndBecomesTheCurrentOne() throws Exception {
    // An empty description is refused with an error, and the plant dialog stays open for a second
    // try.
    Gui.newPlant(host, "");
    assertEquals(Gui.tr("MsgInsDescImpianto"), Gui.message("Error"));
    DlgImpianto dlg = Gui.window(DlgImpianto.class);
    Gui.now(() -> dlg.textDescrizione.setText("Villa"));
    Gui.click(dlg, "Ok");
    // The main window takes the new plant's title, as it is now the current plant.
    Gui.window("Villa");
    assertEquals("Villa", TestData.plant(2).descrizione);
  }

  @Test
  public void editSavesTheFieldsAndRetitlesTheWindow() throws Exception {
    Gui.click(host.getJMenuBar(), "MenuModifica");
    DlgImpianto dlg = Gui.window(DlgImpianto.class);
    Gui.now(() -> { dlg.textDescrizione.setText("Casa al mare"); dlg.textCliente.setText("Rossi"); });
    Gui.click(dlg, "Ok");
    Gui.window("Casa al mare");
    assertEquals("Casa al mare", TestData.plant(1).descrizione);
    assertEquals("Rossi", TestData.plant(1).cliente);
  }

  @Test
  public void chooseLoadsAnotherPlant() throws Exception {
    Gui.newPlant(host, "Villa");
    Gui.window("Villa");
    Gui.click(host.getJMenuBar(), "MenuScegli");
    DlgImpiantoScegli dlg = Gui.window(DlgImpiantoScegli.class);
    JTable table = Gui.find(dlg, JTable.class);
    // Row 0 of the chooser is "Casa". Ticking its first column and pressing Ok brings the window
    // back to that title.
    Gui.now(() -> table.setValueAt(Boolean.TRUE, 0, 0));
    Gui.click(dlg, "Ok");
    Gui.window("Casa");
  }

  @Test
  public void deleteRemovesThePlantThenAsksWhatNext() throws Exception {
    Gui.click(host.getJMenuBar(), "MenuElimina");
    // After confirming the deletion, the program asks what to do next. Annulla leaves the main
    // window with no plant, under its plain title.
    assertEquals(Gui.tr("MsgEliminaImpianto3", "Casa"), Gui.answer(Gui.tr("TitleMsgEliminaImpianto"), "Ok"));
    assertEquals(Gui.tr("SelezOperazione"), Gui.answer(Gui.tr("TitleMsgScegliImpianto"), "Annulla"));
    Gui.window(Gui.tr("TitleHost"));
    assertEquals(null, TestData.plant(1));
  }

  @Test
  public void reportWritesTheTextFileShowsItAndPrintsIt() throws Exception {
    Gui.click(host.getJMenuBar(), "MenuReport");
    DlgReport dlg = Gui.window(DlgReport.class);
    Gui.click(dlg, "Ok");
    HostDlgReportVis vis = Gui.window(HostDlgReportVis.class);
    // The report is written under report/ and named after the plant description; the view must
    // show the same text, ends trimmed.
    File report = new File(dir, "report/Casa.txt");
    String text = new String(Files.readAllBytes(report.toPath()), "UTF-8");
    assertTrue(text.contains("Casa"));
    assertEquals(text.trim(), vis.textReport.getText().trim());
    Gui.click(vis, "Stampa");
    // no printer on this machine: the print job's own message answers
    assertFalse(Gui.message("Message").isEmpty());
  }
}
