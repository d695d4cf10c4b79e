/*
 * Converts between byte arrays and lowercase two-digit hex text, filling missing positions with
 * zeros in both directions.
 */
package host.sistemi;

import java.util.Arrays;

public class HexAsciiArrays
{
  public static String asString(byte [] binary, int offset, int size)
    {
      String result;
      String hex;
      
      result="";
      // Positions past the array end give "00", so the result always has 2*size characters; for
      // example, {0xAB} with size 2 gives "ab00".
      for (int i=0; i<size; i++)
        if (i+offset<binary.length)
        {
          hex=Integer.toHexString(0x000000FF&binary[i+offset]);
          if (hex.length()<2)
            hex="0"+hex;
          result=result+hex;
        }
        else
          result=result+"00";
      return result;
    }

  public static String asString(byte [] binary, int size)
    {
      return asString(binary, 0, size);
    }
  
  public static String asString(byte [] binary)
    {
      return asString(binary, binary.length);
    }
  
  public static byte[] asByteArray(String hexAscii, int size) throws NumberFormatException
    {
      byte[] result;
      
      result=new byte[size];
      Arrays.fill(result, (byte)0);
      // Hex pairs beyond size bytes are skipped, and an odd-length string throws
      // StringIndexOutOfBoundsException at its last single digit.
      for (int i=0; i<hexAscii.length(); i+=2)
        if (i/2<result.length)
          result[i/2]=(byte)Integer.parseInt(hexAscii.substring(i, i+2), 16);
      return result;
    }

  public static byte[] asByteArray(String hexAscii) throws NumberFormatException
    {
      // The size is rounded up, so "abc" requests 2 bytes.
      return asByteArray(hexAscii, (hexAscii.length()+1)/2);
    }
}
