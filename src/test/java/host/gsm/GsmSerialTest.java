/*
 * Runs a GSM session through GsmSerial against a device on its own pseudo-terminal, with options
 * that make it silent or spoil a checksum. start() copies the data in English, starts the device
 * and chooses its port. tearDown closes the session and then the device, even when closing fails.
 */
package host.gsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import host.HostLang;
import host.HostSerial;
import host.SerialDevice;
import host.TestData;
import host.tracciati.RecSerialParam;

import org.junit.After;
import org.junit.Test;

/** A GSM session as a module runs it, against the communicator's stand-in. */
public class GsmSerialTest {
  private final RecSerialParam param = new RecSerialParam(57600, "GSM", "1234", false);
  private SerialDevice device;

  private void start(String... options) throws Exception {
    TestData.copy("en");
    device = new SerialDevice(options);
    device.choose();
  }

  @After
  public void tearDown() throws Exception {
    try {
      GsmSerial.closeComunication(true);
    } finally {
      device.close();
    }
  }

  @Test
  public void sessionOnThePortOpenedAtStart() throws Exception {
    start();
    HostSerial.openOnStartProgram();
    GsmSerial.openComunication(param);
    GsmMessage message = new GsmMessage((byte) 'c');
    message.add("12");
    GsmSerial.writeMessage(message);
    // The reply's first data byte echoes the command 'c', and the rest is "1".
    assertEquals('c', message.getDatiResponse(0));
    assertEquals("1", message.getDatiResponse());
    GsmSerial.closeComunication(true);
    assertFalse(HostSerial.isOpen());
  }

  @Test
  public void silentDeviceIsReportedOff() throws Exception {
    // With a silent device, opening fails with the MsgErrComSpento translation as its message.
    start("off");
    try {
      GsmSerial.openComunication(param);
      fail();
    } catch (Exception ex) {
      assertEquals(HostLang.getInstance().getTranslation("MsgErrComSpento"), ex.getMessage());
    }
  }

  @Test
  public void replyWithWrongChecksum() throws Exception {
    // With badcrc=c, the reply to a 'c' frame fails its second checksum, and the exception names
    // the frame type.
    start("badcrc=c");
    GsmSerial.openComunication(param);
    try {
      GsmSerial.writeMessage(new GsmMessage((byte) 'c'));
      fail();
    } catch (GsmMessageException ex) {
      assertEquals("CRC2", ex.getError());
      assertEquals('c', ex.getTipoFrame());
    }
  }
}
