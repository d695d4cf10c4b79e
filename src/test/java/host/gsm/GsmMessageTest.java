/*
 * Checks GsmMessage byte by byte: the frame it builds and the checks setResponse runs on a reply,
 * each failure named by a GsmMessageException code. A frame is 2A for the host or 21 for a reply,
 * then n+4, three zeros, AB, n, the type and n data bytes. Then come c1, the sum from byte 6 on,
 * and c2, which makes all bytes sum to 0 mod 256.
 */
package host.gsm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The frame the host writes and the checks on the device's reply. */
public class GsmMessageTest {

  private static byte[] bytes(int... values) {
    byte[] b = new byte[values.length];
    for (int i = 0; i < b.length; i++) b[i] = (byte) values[i];
    return b;
  }

  /** A reply 21,n+4,0,0,0,AB,n,type,data,c1,c2 with the right checksums. */
  private static byte[] reply(int type, String data) {
    byte[] r = new byte[data.length() + 10];
    r[0] = 0x21;
    r[1] = (byte) (data.length() + 4);
    r[5] = (byte) 0xab;
    r[6] = (byte) data.length();
    r[7] = (byte) type;
    System.arraycopy(data.getBytes(), 0, r, 8, data.length());
    for (int i = 6; i < r.length - 2; i++) r[r.length - 2] += r[i];
    // c2 covers c1 too, so the whole reply sums to 0 mod 256.
    for (int i = 0; i < r.length - 1; i++) r[r.length - 1] -= r[i];
    return r;
  }

  /** The error code checkResponse() finds in the reply, null if none. */
  private static String check(GsmMessage message, byte[] response) {
    try {
      message.setResponse(response);
      return null;
    } catch (GsmMessageException ex) {
      return ex.getError();
    }
  }

  @Test
  public void frameCarriesBothChecksums() throws Exception {
    GsmMessage start = new GsmMessage((byte) '^');
    start.add((byte) '0');
    start.add("1234");
    // Worked: c1 = 5+'^'+'0'..'4' = 349, which is 0x5d mod 256. The bytes before c2 sum to 664,
    // which is 152 mod 256, and 256-152 = 0x68.
    assertArrayEquals(bytes(0x2a, 9, 0, 0, 0, 0xab, 5, '^', '0', '1', '2', '3', '4', 0x5d, 0x68), start.getMessage());
  }

  @Test
  public void replyChecksums() {
    GsmMessage start = new GsmMessage((byte) '^');
    // Here c1 = 2+'i'+'^'+'1' = 250 = 0xfa. The next case moves one unit from c2 to c1, so only c1
    // fails, and the last case breaks only c2.
    assertNull(check(start, bytes(0x21, 6, 0, 0, 0, 0xab, 2, 'i', '^', '1', 0xfa, 0x3a)));
    assertEquals("CRC1", check(start, bytes(0x21, 6, 0, 0, 0, 0xab, 2, 'i', '^', '1', 0xfb, 0x39)));
    assertEquals("CRC1", check(start, bytes(0x21, 6, 0, 0, 0, 0xab, 2, 'i', '_', '1', 0xfa, 0x3a)));
    assertEquals("CRC2", check(start, bytes(0x21, 6, 0, 0, 0, 0xab, 2, 'i', '^', '1', 0xfa, 0x3b)));
  }

  @Test
  public void replyType() throws Exception {
    GsmMessage start = new GsmMessage((byte) '^');
    // A reply with correct checksums still fails for another type, a first data byte other than
    // the command, or 0 in place of 1.
    assertEquals("TF1R", check(start, reply('j', "^1")));
    assertEquals("TF2R", check(start, reply('i', "_1")));
    assertEquals("ERR", check(start, reply('i', "^0")));

    GsmMessage read = new GsmMessage((byte) 'r', (byte) 'R', 1);
    read.add("5");
    // The reply data must begin with the request's "5", and what follows becomes getDatiResponse.
    assertEquals("CDR", check(read, reply('R', "6ab")));
    assertNull(check(read, reply('R', "5ab")));
    assertEquals("ab", read.getDatiResponse());
  }

  @Test
  public void replyShape() {
    GsmMessage start = new GsmMessage((byte) '^');
    byte[] ok = reply('i', "^1");
    // Changing bytes 0, 1, 5 or 6 also breaks a checksum, yet the shape code is reported, so shape
    // is checked first.
    assertEquals("LR0", check(start, null));
    assertEquals("LR1", check(start, reply('i', "^")));
    ok[0] = 0x2a;
    assertEquals("HR", check(start, ok));
    ok = reply('i', "^1");
    ok[5] = 0;
    assertEquals("HCR", check(start, ok));
    ok = reply('i', "^1");
    ok[1] = 7;
    assertEquals("LCR", check(start, ok));
    ok = reply('i', "^1");
    ok[6] = 3;
    assertEquals("LDR", check(start, ok));
  }
}
