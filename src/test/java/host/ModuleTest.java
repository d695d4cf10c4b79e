/*
 * Tests the host's work with plug-in modules: device configuration, the module window, configure,
 * import, delete, copy, copying into a new plant, the report, and export with import. Each test
 * installs the module into fresh test data and logs into Casa. The helpers drive the Sistemi
 * configuration dialog to add or remove devices, and read results from the dialog's tree or from
 * the TblDispositivi.xml table, keyed by plant id.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.xml.HostRecord;
import host.xml.HostTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Test;

/** The host's jobs that run through the plug-in modules, with the stand-in module of stubs/module in classdir. */
public class ModuleTest {
  /**
   * The device names the module shows after two additions, in order.
   */
  private static final List<String> DUE = Arrays.asList("Device - 1", "Device - 2");

  private File dir;
  private FrmHost host;

  @Before
  public void start() throws Exception {
    dir = TestData.copy("en");
    // The module is installed before login, so it is already in place when the plant opens.
    TestData.module(dir);
    host = Gui.login("Casa");
  }

  @Test
  public void systemsConfigurationAddsAndRemovesTheModulesDevices() throws Exception {
    DlgSistemiConfig dlg = configurazione();
    aggiungi(dlg);
    aggiungi(dlg);
    assertEquals(DUE, albero(dlg));
    // Adding a device puts the module's tab first in the main window.
    assertEquals(Gui.tr("ModDispositivi"), host.tabbedPaneHost.getTitleAt(0));
    esci(dlg);
    assertEquals(DUE, albero(configurazione()));

    // Logging in again shows the devices were saved, not only held by the open dialog.
    host = Gui.login("Casa");
    dlg = configurazione();
    assertEquals(DUE, albero(dlg));
    rimuovi(dlg, 0);
    assertEquals(Arrays.asList("Device - 2"), albero(dlg));
    esci(dlg);
    assertEquals(Arrays.asList("Device - 2"), albero(configurazione()));
    // Plant 1 is Casa; the table keeps only the second device.
    assertEquals(Arrays.asList("Device - 2"), dispositivi(1));
  }

  @Test
  public void removingTheLastDeviceTakesTheModuleOffThePlant() throws Exception {
    DlgSistemiConfig dlg = configurazione();
    aggiungi(dlg);
    rimuovi(dlg, 0);
    // With its last device gone, the module loses its tab and its entry in the plant's module
    // list.
    assertEquals(0, host.tabbedPaneHost.getTabCount());
    assertTrue(TestData.plant(1).idmoduli.isEmpty());
    assertEquals(Arrays.asList(), dispositivi(1));
  }

  @Test
  public void theModulesButtonOpensItsWindowAndThePlantWaitsUntilItIsClosed() throws Exception {
    conDispositivi(1);
    Gui.click(host.tabbedPaneHost, "ModElencoDispositivi");
    JFrame modulo = (JFrame) Gui.window("Casa - " + Gui.tr("ModElencoDispositivi"));
    assertEquals("Device - 1", Gui.find(modulo, JList.class).getModel().getElementAt(0));
    // The open module window adds a sixth menu, which goes away again when the window closes.
    assertEquals(6, host.getJMenuBar().getMenuCount());
    // A second press leaves the already open window showing.
    Gui.click(host.tabbedPaneHost, "ModElencoDispositivi");
    Gui.now(() -> {});
    assertTrue(modulo.isShowing());

    // Each pair is a menu that is refused while the module window is open, and the message it
    // gives.
    String[][] menus = {{"MenuConfigura", "MsgChiudiModuli7"}, {"MenuImporta", "MsgChiudiModuli6"}, {"MenuElimina", "MsgChiudiModuli4"}};
    for (String[] menu : menus) {
      Gui.click(host.getJMenuBar(), menu[0]);
      assertEquals(Gui.tr(menu[1]), Gui.message(Gui.tr("TitleErrore")));
    }
    Gui.click(host.getJMenuBar(), "MenuEsci");
    assertEquals(Gui.tr("MsgModuloAncoraAttivo", Gui.tr("ModElencoDispositivi")), Gui.message(Gui.tr("TitleErrore")));

    // The toolbar button closes the module window and leaves the toolbar empty.
    Gui.click(host.getToolBar(), "ButtonChiudiDispositivi");
    Gui.closed(modulo);
    assertEquals(5, host.getJMenuBar().getMenuCount());
    assertEquals(0, host.getToolBar().getComponentCount());
    Gui.click(host.getJMenuBar(), "MenuConfigura");
    // Configure works again once the window is closed; its confirmation is then cancelled.
    Gui.click(Gui.window(Gui.tr("TitleMsgConfiguraImpianto")), "Annulla");
  }

  @Test
  public void configureAndImportRunTheModulesToTheirOkMessage() throws Exception {
    conDispositivi(1);
    Gui.click(host.getJMenuBar(), "MenuConfigura");
    Gui.click(Gui.window(Gui.tr("TitleMsgConfiguraImpianto")), "Ok");
    assertEquals(Gui.tr("MsgOkConfigura"), Gui.message(Gui.tr("TitleAvviso")));
    Gui.click(host.getJMenuBar(), "MenuImporta");
    Gui.click(Gui.window(Gui.tr("TitleMsgImportaImpianto")), "Ok");
    assertEquals(Gui.tr("MsgOkImporta"), Gui.message(Gui.tr("TitleAvviso")));
  }

  @Test
  public void deleteAsksTheModuleAndDeletesThePlantsDevices() throws Exception {
    conDispositivi(1);
    Gui.click(host.getJMenuBar(), "MenuElimina");
    // The confirmation names the plant; after the deletion a prompt to choose a plant appears and
    // is cancelled.
    assertEquals(Gui.tr("MsgEliminaImpianto1", "Casa"), Gui.answer(Gui.tr("TitleMsgEliminaImpianto"), "Ok"));
    Gui.answer(Gui.tr("TitleMsgScegliImpianto"), "Annulla");
    // Plant 1 and its devices are gone.
    assertEquals(null, TestData.plant(1));
    assertEquals(Arrays.asList(), dispositivi(1));
  }

  @Test
  public void systemsCopyCopiesTheDevicesToTheCurrentPlant() throws Exception {
    conDispositivi(2);
    Gui.newPlant(host, "Villa");
    Gui.window("Villa");
    Gui.click(host.getJMenuBar(), "MenuCopia");
    DlgSistemiCopia dlg = Gui.window(DlgSistemiCopia.class);
    // Row 0 of the plant table is the source plant, and row 0 of the module table is the module to
    // copy.
    Gui.now(() -> dlg.tableImpianti.setValueAt(Boolean.TRUE, 0, 0)); // Casa
    Gui.now(() -> dlg.tableModuli.setValueAt(Boolean.TRUE, 0, 0));
    Gui.click(dlg, "Copia");
    assertEquals(Gui.tr("MsgCopiaTerminata"), Gui.message(Gui.tr("TitleAvviso")));
    assertEquals(DUE, dispositivi(2));
    // The copy leaves the source plant's devices in place.
    assertEquals(DUE, dispositivi(1));
    assertEquals(Gui.tr("ModDispositivi"), host.tabbedPaneHost.getTitleAt(0));
  }

  @Test
  public void aNewPlantCopiedFromAnotherGetsItsDevices() throws Exception {
    conDispositivi(2);
    Gui.click(host.getJMenuBar(), "MenuNuovo");
    DlgImpianto dlg = Gui.window(DlgImpianto.class);
    Gui.now(() -> dlg.textDescrizione.setText("Villa"));
    // Copia on the new-plant dialog opens a chooser for the plant to take the devices from.
    Gui.click(dlg, "Copia");
    DlgImpiantoScegli scegli = Gui.window(DlgImpiantoScegli.class);
    Gui.now(() -> Gui.find(scegli, JTable.class).setValueAt(Boolean.TRUE, 0, 0));
    Gui.click(scegli, "Ok");
    Gui.window("Villa");
    assertEquals(DUE, dispositivi(2));
    assertEquals(Gui.tr("ModDispositivi"), host.tabbedPaneHost.getTitleAt(0));
  }

  @Test
  public void theReportListsThePlantsDevices() throws Exception {
    conDispositivi(2);
    Gui.click(host.getJMenuBar(), "MenuReport");
    Gui.click(Gui.window(DlgReport.class), "Ok");
    String report = Gui.window(HostDlgReportVis.class).textReport.getText();
    // The report holds a Devices heading underlined with dashes, then one line per device.
    assertTrue(report, report.contains("Devices\n-------\nDevice - 1\nDevice - 2\n"));
  }

  @Test
  public void exportAndImportCarryTheDevicesToTheImportedPlant() throws Exception {
    conDispositivi(2);
    Gui.click(host.getJMenuBar(), "MenuEsportaFile");
    DlgEsportaFile esporta = Gui.window(DlgEsportaFile.class);
    File zip = new File(dir, "impexp/casa.zip");
    Gui.now(() -> {
      esporta.tableImpianti.setValueAt(Boolean.TRUE, 0, 0);
      esporta.textFile.setText(zip.getPath());
    });
    Gui.click(esporta, "Ok");
    Gui.answer(Gui.tr("TitleEsportaFile"), "Si");
    assertEquals(Gui.tr("MsgOkEsportaFile"), Gui.message(Gui.tr("TitleEsportaFile")));

    Gui.click(host.getJMenuBar(), "MenuImportaFile");
    DlgImportaFile importa = Gui.window(DlgImportaFile.class);
    Gui.now(() -> {
      importa.textFile.setText(zip.getPath());
      // Calls the field's focus handler directly, so the zip is read without going through the
      // file chooser.
      importa.textFile_focusLost(null);
      importa.tableImpianti.setValueAt(Boolean.TRUE, 0, 0);
    });
    Gui.click(importa, "Ok");
    Gui.answer(Gui.tr("TitleImportaFile"), "Si");
    assertEquals(Gui.tr("MsgOkImportaFile"), Gui.message(Gui.tr("TitleImportaFile")));
    // The imported plant becomes plant 2, next to Casa, and carries both devices.
    assertEquals("Casa", TestData.plant(2).descrizione);
    assertEquals(DUE, dispositivi(2));
  }

  // ---- Sistemi | Configurazione

  private DlgSistemiConfig configurazione() throws Exception {
    Gui.click(host.getJMenuBar(), "MenuConfigurazione");
    return Gui.window(DlgSistemiConfig.class);
  }

  /** Adds the module's device under the plant (the root of the tree). */
  private static void aggiungi(DlgSistemiConfig dlg) throws Exception {
    // Row 0 of the tree is the plant, and index 0 of the list is the module's device.
    Gui.now(() -> {
      dlg.treeModuli.setSelectionRow(0);
      dlg.listaOggettiDisponibili.setSelectedIndex(0);
    });
    Gui.click(dlg, "HintAggiungiDispositivo");
    Gui.answer(Gui.tr("TitleConfigImpianto"), "Si");
  }

  private static void rimuovi(DlgSistemiConfig dlg, int index) throws Exception {
    Gui.now(() -> {
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) dlg.treeModuli.getModel().getRoot();
      // Selects the plant's child at this index, counted from 0.
      dlg.treeModuli.setSelectionPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(index)).getPath()));
    });
    Gui.click(dlg, "HintEliminaDispositivo");
    Gui.answer(Gui.tr("TitleMsgConfermaCancellazione"), "Si");
  }

  /** The devices under the plant in the dialog's tree. */
  private static List<String> albero(DlgSistemiConfig dlg) throws Exception {
    List<String> devices = new ArrayList<String>();
    // The tree is read on the event thread into a list that the test thread then returns.
    Gui.now(() -> {
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) dlg.treeModuli.getModel().getRoot();
      for (int i = 0; i < root.getChildCount(); i++) devices.add(root.getChildAt(i).toString());
    });
    return devices;
  }

  /** Gives the current plant this many devices through Sistemi | Configurazione. */
  private void conDispositivi(int count) throws Exception {
    DlgSistemiConfig dlg = configurazione();
    // All additions go through one dialog, which is closed only at the end.
    for (int i = 0; i < count; i++) aggiungi(dlg);
    esci(dlg);
  }

  private static void esci(DlgSistemiConfig dlg) throws Exception {
    Gui.click(dlg, "Esci");
    // Waits until the dialog is disposed, so the next step sees its result.
    Gui.closed(dlg);
  }

  // ---- the tables

  /** The devices of the plant in the module's table. */
  private static List<String> dispositivi(int plant) throws Exception {
    List<String> devices = new ArrayList<String>();
    HostTable table = HostTable.open("TblDispositivi.xml");
    // Walks every record of the table instead of searching, keeping those of the plant.
    for (int i = 0; i < table.count(); i++) {
      HostRecord record = (HostRecord) table.getRecord(i);
      // The int plant id is boxed to an Integer for the equals call.
      if (record.get("idImpianto").equals(plant)) devices.add((String) record.get("descrizione"));
    }
    return devices;
  }
}
