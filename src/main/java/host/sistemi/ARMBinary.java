/*
 * Reads and writes unsigned 8-, 16- and 32-bit values in little-endian order at a byte offset, and
 * turns fixed-length byte fields into ISO-8859-1 strings and back. The setters change the array
 * they are given and return it, so calls can be chained. String fields end at the first zero byte
 * when read and are zero-filled when written.
 */
package host.sistemi;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class ARMBinary
{
  public static byte[] setCardinal8(byte[] binary, int value, int offset)
    {
      // Only the low 8 bits are kept, so a value of 300 (0x12C) stores 0x2C.
      binary[offset]=(byte)(0x0000000FF&value);
      return binary;
    }

  public static byte[] setCardinal16(byte[] binary, int value, int offset)
    {
      binary[offset]=(byte)(0x0000000FF&value);
      // The low byte goes first: 0x1234 puts 0x34 at offset and 0x12 at offset+1, and bits above
      // 16 are dropped.
      binary[offset+1]=(byte)(0x0000000FF&(value>>8));
      return binary;
    }

  public static byte[] setCardinal32(byte[] binary, long value, int offset)
    {
      binary[offset]=(byte)(0x0000000FFL&value);
      binary[offset+1]=(byte)(0x0000000FFL&(value>>8));
      binary[offset+2]=(byte)(0x0000000FFL&(value>>16));
      binary[offset+3]=(byte)(0x0000000FFL&(value>>24));
      return binary;
    }

  public static int getCardinal8(byte[] binary, int offset)
    {
      // The mask turns a signed byte such as -1 into 255.
      return (int)(0x000000FF&binary[offset]);
    }

  public static int getCardinal16(byte[] binary, int offset)
    {
      return
        (int)
        (
          (0x000000FF&binary[offset])+
          ((0x000000FF&binary[offset+1])<<8)
        );
    }

  /**
   * The result is a long, so 0xFFFFFFFF reads as 4294967295 instead of a negative int.
   */
  public static long getCardinal32(byte[] binary, int offset)
    {
      return
        (
          (0x000000FFL&binary[offset])+
          ((0x000000FFL&binary[offset+1])<<8)+
          ((0x000000FFL&binary[offset+2])<<16)+
          ((0x000000FFL&binary[offset+3])<<24)
        );
    }

  public static String getString(byte[] binary) throws UnsupportedEncodingException
    {
      String result;
      result=new String(binary, "ISO-8859-1");
      // The text is cut at the first NUL; with no zero byte, the whole array is kept.
      if (result.indexOf(0)>=0)
        result=result.substring(0, result.indexOf(0));
      return result;
    }

  public static String getString(byte[] binary, int offset, int length) throws UnsupportedEncodingException
    {
      byte [] stringBytes=new byte [length];

      // An IndexOutOfBoundsException is thrown if offset+length runs past the array.
      System.arraycopy(binary, offset, stringBytes, 0, length);
      return getString(stringBytes);
    }

  public static String pad(String string, int length, char padChar)
    {
      String result;

      result="";
      if (string!=null)
        result=string.substring(0, Math.min(string.length(), length));
      // Strings that are too long are cut to length, and null becomes length copies of padChar.
      while (result.length()<length)
        result=result+padChar;
      return result;
    }

  public static byte[] setString(String string, int length) throws UnsupportedEncodingException
    {
      byte[] result;

      result=new byte[length];
      Arrays.fill(result, (byte)0);
      if (string!=null)
        System.arraycopy(string.getBytes("ISO-8859-1"), 0, result, 0, Math.min(string.length(), length));
      return result;
    }
}
