/*
 * Stores bytes written at arbitrary long addresses in 4096-byte pages, kept in a map by page
 * number. A page is created and filled with the fill byte the first time one of its addresses is
 * written. Reading an address in a missing page returns the fill byte. The lowest and highest
 * written addresses are tracked to report the span.
 */
package host.sistemi;

import java.util.HashMap;

/********************************************************************************
*  SparseBinaryArray: immagine di memoria a indirizzi sparsi (file Intel HEX),
*  divisa in pagine allocate solo dove viene scritto qualcosa.
*  Gli indirizzi mai scritti valgono il byte di riempimento.
********************************************************************************/
public class SparseBinaryArray
{
  private static final int PAGE_SIZE=0x1000;

  private final HashMap pages=new HashMap();
  private final byte fill;
  private long firstAddress=-1;
  private long lastAddress=-1;

  public SparseBinaryArray()
  {
    this((byte)0);
  }

  public SparseBinaryArray(byte fill)
  {
    this.fill=fill;
  }

  public void setBytes(long address, byte[] bytes)
  {
    setBytes(address, bytes, bytes.length);
  }

  public void setBytes(long address, byte[] bytes, int count)
  {
    // An empty write returns before the extents are updated.
    if (count<=0)
      return;
    for (int i=0; i<count; i++)
    {
      Long pageNumber=new Long((address+i)/PAGE_SIZE);
      byte[] page=(byte[])pages.get(pageNumber);
      if (page==null)
      {
        page=new byte[PAGE_SIZE];
        java.util.Arrays.fill(page, fill);
        pages.put(pageNumber, page);
      }
      // Example: address 0x1005 falls in page 1 at offset 5.
      page[(int)((address+i)%PAGE_SIZE)]=bytes[i];
    }
    if (firstAddress<0 || address<firstAddress)
      firstAddress=address;
    if (address+count-1>lastAddress)
      lastAddress=address+count-1;
  }

  public byte getByte(long address)
  {
    byte[] page=(byte[])pages.get(new Long(address/PAGE_SIZE));
    return page==null ? fill : page[(int)(address%PAGE_SIZE)];
  }

  public byte[] getBytes(long address, long size)
  {
    byte[] result=new byte[(int)size];
    for (int i=0; i<result.length; i++)
      result[i]=getByte(address+i);
    return result;
  }

  public long getFirstAssignedAddress()
  {
    return firstAddress;
  }

  // Ultimo indirizzo scritto (incluso)
  public long getLastAssignedAddress()
  {
    return lastAddress;
  }

  public long getArraySize()
  {
    // The size is the span, gaps included: writes at 0x10 and 0x2000 give 0x2000 - 0x10 + 1 =
    // 0x1FF1.
    return firstAddress<0 ? 0 : lastAddress-firstAddress+1;
  }
}
