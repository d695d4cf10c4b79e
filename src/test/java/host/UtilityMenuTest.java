/*
 * Exercises the Utility menu of the main window: the user table and its rules, the refresh time,
 * the language, and the help and about windows. Each test copies the data in English and logs in
 * to the plant "Casa". It then checks the saved tables or files as well as the dialogs.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import host.tracciati.RecParametri;
import host.tracciati.RecUtente;
import host.xml.HostTable;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.Test;

public class UtilityMenuTest {

  /**
   * The stored user with this name, or null when there is none, which the checks after a deletion
   * rely on.
   */
  private static RecUtente user(String name) throws Exception {
    return (RecUtente) HostTable.open("TblUtente.xml").findRecord(new String[] {"utente"}, new Object[] {name});
  }

  private static DlgUtenti openUsers(FrmHost host) throws Exception {
    Gui.click(host.getJMenuBar(), "MenuUtenti");
    return Gui.window(DlgUtenti.class);
  }

  @Test
  public void usersAddChangePasswordAndDelete() throws Exception {
    TestData.copy("en");
    DlgUtenti dlg = openUsers(Gui.login("Casa"));
    // Inserisci adds a row at index 1, below admin in row 0. Column 0 holds the name and column 2
    // the group description.
    Gui.click(dlg, "Inserisci");
    Gui.now(() -> {
      dlg.tableModel.setValueAt("mario", 1, 0);
      dlg.tableModel.setValueAt(RecUtente.AMM2_DESCR, 1, 2);
      // Selecting the row and then starting and stopping an edit ends the change to it, so the
      // dialog takes row 1 as the user whose password changes.
      dlg.tableUtenti.setRowSelectionInterval(1, 1); // a click on the row
      dlg.tableUtenti.editCellAt(1, 0);
      dlg.tableUtenti.getCellEditor().stopCellEditing();
    });
    Gui.click(dlg, "CambiaPassword");
    DlgPassword pwd = Gui.window(DlgPassword.class);
    Gui.now(() -> { pwd.textNuova.setText("rossi"); pwd.textConferma.setText("rossi"); });
    Gui.click(pwd, "Ok");
    Gui.window(DlgUtenti.class);
    // Applica saves the rows. The group is shown by its description but stored as the code A2.
    Gui.click(dlg, "Applica");
    Gui.now(() -> {});
    assertEquals("A2", user("mario").gruppo);
    assertEquals("rossi", user("mario").password);

    Gui.now(() -> dlg.tableUtenti.setRowSelectionInterval(1, 1));
    Gui.click(dlg, "Elimina");
    assertEquals(Gui.tr("MsgConfEliminaUtente", "mario"), Gui.answer(Gui.tr("TitleEliminaUtente"), "Si"));
    // Ok saves the deletion, and admin is left as it was.
    Gui.click(dlg, "Ok");
    Gui.now(() -> {});
    assertNull(user("mario"));
    assertNotNull(user("admin"));
  }

  @Test
  public void usersRulesRefuseEmptyDuplicateSecondMainAdministratorAndItsDeletion() throws Exception {
    TestData.copy("en");
    DlgUtenti dlg = openUsers(Gui.login("Casa"));
    Gui.click(dlg, "Inserisci");
    // On Applica an empty name is refused first, then a name that already exists.
    Gui.click(dlg, "Applica");
    assertEquals(Gui.tr("MsgInsUtente"), Gui.message("Error"));
    Gui.now(() -> dlg.tableModel.setValueAt("admin", 1, 0));
    Gui.click(dlg, "Applica");
    assertEquals(Gui.tr("MsgEsisteUtente", "admin"), Gui.message("Error"));
    // Choosing the main administrator group is refused as soon as the cell changes. That error is
    // modal, so the change is queued with later instead of waited on with now.
    Gui.later(() -> dlg.tableModel.setValueAt(RecUtente.AMM1_DESCR, 1, 2));
    assertEquals(Gui.tr("MsgNoInsAmm1"), Gui.message("Error"));
    // Row 0 is admin, the main administrator, whose deletion is refused even after the
    // confirmation.
    Gui.now(() -> dlg.tableUtenti.setRowSelectionInterval(0, 0));
    Gui.click(dlg, "Elimina");
    Gui.answer(Gui.tr("TitleEliminaUtente"), "Si");
    assertEquals(Gui.tr("MsgNoDelAmm1"), Gui.message("Error"));
  }

  @Test
  public void usersCannotDeleteTheLoggedInUser() throws Exception {
    TestData.copy("en");
    // mario is added straight to the table with group A2, so he logs in with no password and
    // appears in row 1.
    HostTable users = HostTable.open("TblUtente.xml");
    RecUtente mario = new RecUtente();
    mario.utente = "mario";
    mario.gruppo = "A2";
    users.insertRecord(mario);
    users.commit();
    DlgUtenti dlg = openUsers(Gui.login("mario", null, "Casa"));
    Gui.now(() -> dlg.tableUtenti.setRowSelectionInterval(1, 1));
    Gui.click(dlg, "Elimina");
    Gui.answer(Gui.tr("TitleEliminaUtente"), "Si");
    assertEquals(Gui.tr("MsgNoDelUtenteLogin"), Gui.message("Error"));
  }

  @Test
  public void refreshTimeAcceptsThirtySecondsOrMore() throws Exception {
    TestData.copy("en");
    FrmHost host = Gui.login("Casa");
    Gui.click(host.getJMenuBar(), "MenuTempoRefresh");
    DlgTempoRefresh dlg = Gui.window(DlgTempoRefresh.class);
    // 29 is below the minimum of 30 seconds, so the message gets the minimum appended. Text that
    // is not a number gets only the first part.
    Gui.now(() -> dlg.textTempoRefresh.setText("29"));
    Gui.click(dlg, "Ok");
    assertEquals(Gui.tr("MsgErrTempoRefresh") + Gui.tr("MsgValoreMinSecondi", 30), Gui.message("Error"));
    Gui.now(() -> dlg.textTempoRefresh.setText("abc"));
    Gui.click(dlg, "Ok");
    assertEquals(Gui.tr("MsgErrTempoRefresh"), Gui.message("Error"));
    Gui.now(() -> dlg.textTempoRefresh.setText("45"));
    Gui.click(dlg, "Ok");
    Gui.now(() -> {});
    // 45 is saved in TblParametri.xml and taken up at once by the running window.
    assertEquals(45, ((RecParametri) HostTable.open("TblParametri.xml").firstRecord()).tempoRefresh);
    assertEquals(45, host.getTempoRefresh());
  }

  @Test
  public void languageChoiceIsSavedForTheNextStart() throws Exception {
    File dir = TestData.copy("en");
    FrmHost host = Gui.login("Casa");
    Gui.click(host.getJMenuBar(), "MenuLingua");
    DlgLingua dlg = Gui.window(DlgLingua.class);
    Gui.now(() -> Gui.find(dlg, JTable.class).setValueAt(Boolean.TRUE, 0, 0)); // Italian
    Gui.click(dlg, "Ok");
    assertEquals(Gui.tr("MsgScegliLingua"), Gui.message(Gui.tr("TitleAvviso")));
    assertTrue(Files.readAllLines(new File(dir, "classes/language.ini").toPath()).contains("Lingua=it"));
    // Reloading reads the saved file, as the next start would.
    HostLang.loadLanguage();
    assertEquals("it", HostLang.getLingua());
  }

  @Test
  public void helpAndAboutOpenTheirWindows() throws Exception {
    TestData.copy("en");
    FrmHost host = Gui.login("Casa");
    Gui.click(host.getJMenuBar(), "MenuLinea");
    DlgHelp help = Gui.window(DlgHelp.class);
    assertEquals("Help", help.getTitle());
    assertEquals(Gui.tr("TextHelp_descrizione"), Gui.find(help, JTextArea.class).getText());
    assertTrue(help.getWidth() > 200 && help.getHeight() > 100);
    Gui.now(help::dispose);
    Gui.click(host.getJMenuBar(), "MenuTempoRefresh");
    DlgTempoRefresh refresh = Gui.window(DlgTempoRefresh.class);
    // F1 sent to the refresh dialog's first key listener opens the help for that dialog's own
    // topic.
    KeyEvent f1 = new KeyEvent(refresh, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED);
    Gui.now(() -> refresh.getKeyListeners()[0].keyPressed(f1));
    DlgHelp own = Gui.window(DlgHelp.class);
    assertEquals(Gui.tr("TextHelp_temporefresh"), Gui.find(own, JTextArea.class).getText());
    Gui.now(own::dispose);
    Gui.click(refresh, "Annulla");
    Gui.closed(refresh);
    // A topic with no text of its own shows the general help.
    DlgHelp general = new DlgHelp("nessuna");
    assertEquals(Gui.tr("TextHelp"), Gui.find(general, JTextArea.class).getText());

    Gui.click(host.getJMenuBar(), "MenuAbout");
    DlgAboutBox about = Gui.window(DlgAboutBox.class);
    assertEquals("About Host", about.getTitle());
    assertEquals(Gui.tr("About_Host"), about.jLabel1.getText());
    assertNotNull(about.LblLogo.getIcon());
  }
}
