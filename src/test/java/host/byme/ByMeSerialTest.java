/*
 * Runs the By-me channel, on the port opened at start, against a device that echoes what it
 * receives. It checks text lines, single bytes and the receive timeout.
 */
package host.byme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.HostSerial;
import host.SerialDevice;

import org.junit.After;
import org.junit.Test;

/** The By-me channel against a stand-in that sends back what it receives. */
public class ByMeSerialTest {
  private SerialDevice device;

  @After
  public void tearDown() throws Exception {
    device.close();
  }

  @Test
  public void bytesGoBothWaysOnThePortOpenedAtStart() throws Exception {
    device = new SerialDevice("echo");
    device.choose();
    HostSerial.openOnStartProgram();
    ByMeSerial.openComunication();
    ByMeSerial byMe = new ByMeSerial();
    byMe.send("ON 12\r\n");
    // The echoed line comes back without its CR LF.
    assertEquals("ON 12", byMe.receiveLineTimed(2000));
    byMe.send(0xd7);
    // 0xd7 comes back as 215, not as a negative byte.
    assertEquals(0xd7, byMe.receiveTimed(2000));

    long start = System.currentTimeMillis();
    // With nothing sent, the read waits the full 300 ms and returns TIMEDOUT.
    assertEquals(ByMeSerial.TIMEDOUT, byMe.receiveTimed(300));
    assertTrue(System.currentTimeMillis() - start >= 300);
    ByMeSerial.closeComunication(true);
    assertFalse(HostSerial.isOpen());
  }
}
