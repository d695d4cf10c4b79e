/*
 * Checks the serial port chosen in Utility | Comunicazione through its life: stored in
 * TblParametri.xml, opened at start, shown ticked again, reported missing once the line is gone,
 * and closed when the main window exits. A SerialDevice gives each test a pseudo-terminal that
 * gnu.io can list. The @After step closes the GSM session and that device, so no port stays open
 * into the next test.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import host.gsm.GsmSerial;
import host.tracciati.RecImpianto;
import host.tracciati.RecParametri;
import host.tracciati.RecUtente;
import host.xml.HostTable;

import java.lang.reflect.InvocationTargetException;
import java.security.Permission;

import org.junit.After;
import org.junit.Test;

/** Choosing the port in Utility | Comunicazione, opening it at start and closing it on exit. */
public class SerialPortTest {
  /**
   * Null once a test has closed the device itself, so tearDown skips it.
   */
  private SerialDevice device;

  @After
  public void tearDown() throws Exception {
    GsmSerial.closeComunication(true);
    if (device != null) device.close();
  }

  /** Opens Utility | Comunicazione as FrmHost does (modal) and waits until it has listed the ports. */
  private static DlgComunicazione openDialog() throws Exception {
    Gui.later(() -> {
      DlgComunicazione dlg = new DlgComunicazione(null);
      dlg.setModal(true);
      dlg.show();
    });
    DlgComunicazione dlg = Gui.window(DlgComunicazione.class);
    Gui.now(() -> { });
    return dlg;
  }

  /**
   * Gives the tick cell of the row whose column 1 is this port: Boolean.FALSE when the port is
   * listed but not chosen, and null when it is not listed at all.
   */
  private static Object ticked(DlgComunicazione dlg, String port) {
    for (int i = 0; i < dlg.tableModel.getRowCount(); i++)
      if (port.equals(dlg.tableModel.getValueAt(i, 1))) return dlg.tableModel.getValueAt(i, 0);
    return null;
  }

  private static RecParametri parametri(HostTable tbl) throws Exception {
    return (RecParametri) tbl.firstRecord();
  }

  @Test
  public void choosePortStoreItAndFindItTickedAgain() throws Exception {
    TestData.copy("en");
    device = new SerialDevice();
    DlgComunicazione dlg = openDialog();
    assertEquals(Boolean.FALSE, ticked(dlg, device.port));
    Gui.now(() -> {
      for (int i = 0; i < dlg.tableModel.getRowCount(); i++)
        if (device.port.equals(dlg.tableModel.getValueAt(i, 1))) dlg.tableSeriali.setValueAt(Boolean.TRUE, i, 0);
    });
    Gui.click(dlg, "Ok");
    Gui.now(() -> { });
    assertFalse(dlg.isShowing());
    assertEquals(device.port, parametri(HostTable.open("TblParametri.xml")).nomeSeriale);

    HostSerial.openOnStartProgram();  // as at the start: gnu.io does not list an open port
    DlgComunicazione again = openDialog();
    assertEquals(Boolean.TRUE, ticked(again, device.port));
    assertTrue(HostSerial.isOpen());
    Gui.click(again, "Annulla");

    // The port is closed and its pseudo-terminal removed. Reopening the dialog then warns that the
    // stored port is unavailable and clears the chosen name, while TblParametri.xml still holds it
    // for the message.
    GsmSerial.closeComunication(true);
    device.close();
    device = null;
    openDialog();
    assertEquals(Gui.tr("MsgPortaNoDisp", parametri(HostTable.open("TblParametri.xml")).nomeSeriale), Gui.message(Gui.tr("TitleAvviso")));
    assertNull(HostSerial.getSerialName());
  }

  @Test
  public void startOpensTheChosenPortAndExitClosesIt() throws Exception {
    TestData.copy("en");
    device = new SerialDevice();
    HostTable tbl = HostTable.open("TblParametri.xml");
    parametri(tbl).nomeSeriale = device.port;
    // The port is stored before the main window is built, so the window finds it chosen when it
    // opens.
    tbl.commit();
    tbl.close();

    // the main window as FrmLogin opens it
    HostTable tblUtente = HostTable.open("TblUtente.xml");
    HostTable tblImpianto = HostTable.open("TblImpianto.xml");
    RecImpianto impianto = new RecImpianto();
    impianto.descrizione = "Casa";
    Gui.later(() -> new FrmHost(new RecUtente(), impianto, tblUtente, tblImpianto).setVisible(true));
    FrmHost host = Gui.window(FrmHost.class);
    Gui.now(() -> { });
    assertTrue(HostSerial.isOpen());

    // The manager allows everything except System.exit, which it turns into a SecurityException
    // carrying the status, so the exit menu cannot end the test JVM.
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission perm) { }
      public void checkExit(int status) { throw new SecurityException("exit " + status); }
    });
    try {
      // The exception from the event thread comes back from Gui.now wrapped in
      // InvocationTargetException. Status 0 shows a normal exit.
      Gui.now(host.menuFileEsci::doClick);
      fail();
    } catch (InvocationTargetException ex) {
      assertEquals("exit 0", ex.getCause().getMessage());
    } finally {
      // Reset even when the test fails, or every later System.exit in this JVM would throw.
      System.setSecurityManager(null);
    }
    // The exit path closed the port before calling System.exit.
    assertFalse(HostSerial.isOpen());
  }
}
