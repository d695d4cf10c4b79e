/*
 * Saves two blocks of an IntelHex image to a temporary file, loads it back and checks that the
 * start address, span and bytes match, with unset bytes between the blocks read as 0xFF.
 */
package host.sistemi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class IntelHexTest {

  @Test
  public void savedImageLoadsBackAtTheSameAddresses() throws Exception {
    // 17 bytes across a 64K segment boundary, then one byte alone in the image's last record
    byte[] block1 = new byte[17];
    for (int i = 0; i < block1.length; i++) block1[i] = (byte) (0xA0 + i);
    byte[] block2 = { 7 };
    IntelHex hex = new IntelHex();
    hex.setBinary(0x811BFFF8L, block1);
    hex.setBinary(0x811C0100L, block2);
    File file = File.createTempFile("image", ".hex");
    hex.saveFile(file.getPath(), null);

    IntelHex loaded = new IntelHex();
    loaded.loadFile(file.getPath(), null);
    file.delete();
    assertEquals(0x811BFFF8L, loaded.getBinaryOffset());
    // The span runs from block1's first byte to block2's lone byte: 0x108 + 1 = 265 bytes.
    assertEquals(0x811C0100L - 0x811BFFF8L + 1, loaded.getBinarySize());
    assertArrayEquals(block1, loaded.getBinary().getBytes(0x811BFFF8L, 17));
    assertArrayEquals(block2, loaded.getBinary().getBytes(0x811C0100L, 1));
    // 0x811C0050 lies in the unset gap between the blocks.
    assertEquals((byte) 0xFF, loaded.getBinary().getByte(0x811C0050L));
  }
}
