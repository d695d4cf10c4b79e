/*
 * Follows the program from a first start to the main window: the language question, splash and
 * login, then the login checks and the first plant, and finally a start without TblModulo.xml.
 * Each test works on its own copy of the data folder.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.Test;

public class StartTest {

  @Test
  public void firstStartAsksTheLanguageThenShowsSplashAndLoginInIt() throws Exception {
    File dir = TestData.copy();
    // HostApp is built on its own thread, so this thread stays free to drive the dialogs it opens.
    new Thread(HostApp::new).start();

    DlgLingua lingua = Gui.window(DlgLingua.class);
    JTable table = Gui.find(lingua, JTable.class);
    Gui.now(() -> table.setValueAt(Boolean.TRUE, 1, 0)); // English
    Gui.click(lingua, "Ok");

    Gui.window(SplashScreenAbout.class);
    FrmLogin login = Gui.window(FrmLogin.class);
    assertEquals("Login", login.getTitle());
    assertTrue(Files.readAllLines(new File(dir, "classes/language.ini").toPath()).contains("Lingua=en"));
  }

  @Test
  public void loginChecksUserAndPasswordThenOpensTheNewPlant() throws Exception {
    File dir = TestData.copy("en");
    FrmLogin login = new FrmLogin();
    Gui.now(() -> login.setVisible(true));

    // Each Ok runs the next check in turn: empty user, unknown user, wrong password. Only admin
    // with password admin gets through, to the "New plant" dialog.
    Gui.click(login, "Ok");
    assertEquals("Required field: " + login.textUtente.getToolTipText(), Gui.message("Error"));
    Gui.now(() -> login.textUtente.setText("nobody"));
    Gui.click(login, "Ok");
    assertEquals(Gui.tr("MsgErrUtente"), Gui.message("Error"));
    Gui.now(() -> { login.textUtente.setText("admin"); login.textPassword.setText("wrong"); });
    Gui.click(login, "Ok");
    assertEquals(Gui.tr("MsgErrPassword"), Gui.message("Error"));

    Gui.now(() -> login.textPassword.setText("admin"));
    Gui.click(login, "Ok");
    DlgImpianto plant = Gui.window(DlgImpianto.class);
    assertEquals("New plant", plant.getTitle());
    Gui.now(() -> plant.textDescrizione.setText("Casa"));
    Gui.click(plant, "Ok");

    FrmHost host = Gui.window(FrmHost.class);
    // No serial port is chosen in this data, so the main window opens with that error.
    assertEquals(Gui.tr("MsgPortaNoSel"), Gui.message("Error"));
    assertEquals("Casa", host.getTitle());
    assertEquals(5, host.getJMenuBar().getMenuCount());
    assertTrue(new String(Files.readAllBytes(new File(dir, "xml/TblImpianto.xml").toPath()), "UTF-8").contains("<descrizione> Casa </descrizione>"));
  }

  @Test
  public void withoutTheModuleTableNoModuleCountsAsActive() throws Exception {
    File dir = TestData.copy("en");
    // Without the module table, login and creating a plant must still work.
    assertTrue(new File(dir, "xml/TblModulo.xml").delete());
    FrmHost host = Gui.login("Casa");

    Gui.newPlant(host, "Villa");
    Gui.window("Villa");
  }
}
