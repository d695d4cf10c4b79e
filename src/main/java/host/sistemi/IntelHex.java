package host.sistemi;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

import javax.swing.JProgressBar;

/**
 * Reads and writes Intel HEX text through a SparseBinaryArray built with 0xFF, the erased-flash
 * value, as its fill.
 */
public class IntelHex
{
  private static final boolean DEBUG_CODE=false;
  public static final int ERROR_NONE=0;
  public static final int ERROR_FILE_NOT_FOUND=-1;
  public static final int ERROR_BAD_FORMAT=-2;
  public static final int ERROR_BAD_CHECKSUM=-3;

  /**
   * One count byte limits a record to 255 data bytes. This is also the size of the scratch buffer
   * in loadRecord.
   */
  private static final int MAX_RECORD_BYTES=0xFF;
  // Maximum number of data bytes per written record; records are also cut
  // so that they never cross a 64K segment boundary.
  //
  private static final int MAX_OUTPUT_RECORD_BYTES=16;
  //
  private static final byte FLASH_ERASED_BYTE_VALUE=(byte)0xFF;

  private SparseBinaryArray buffer=null;
  /**
   * Base from the last type 2 or type 4 record, added to each data record's 16-bit address. It
   * persists across loadFile calls until empty().
   */
  private long blockOffset=0;

  public IntelHex()
  {
    buffer=new SparseBinaryArray(FLASH_ERASED_BYTE_VALUE);
  }

  /**
   * Parses one line without its line ending and returns true only for the end-of-file record.
   * Non-hex digits throw NumberFormatException. Other errors throw with the error code and the
   * line appended.
   */
  private boolean loadRecord(String record) throws Exception
  {
    byte [] data=new byte[MAX_RECORD_BYTES];
    int count;
    int hex;
    int i;
    int j;
    int type;
    long address;
    int checkSum;

    // 11 is ':' plus five hex pairs: count, two address bytes, type and checksum. An odd length
    // means ':' followed by whole pairs.
    if (
      record.length()<11 ||     // Min length is 11
      record.length()>510 ||    // Max length is 510
      (record.length()&1)!=1 || // Records must have an odd length
      record.charAt(0)!=':' // Records must start with ':' character
    )
      throw new Exception("IntelHex.loadIntelRecord: error "+Integer.toString(ERROR_BAD_FORMAT)+record);

    i=1;
    count=Integer.parseInt(record.substring(i, i+2), 16);
    checkSum=count;
    i+=2;

    hex=Integer.parseInt(record.substring(i, i+2), 16);
    checkSum+=hex;
    // The record stores the address high byte first.
    address=hex<<8;
    i+=2;

    hex=Integer.parseInt(record.substring(i, i+2), 16);
    checkSum+=hex;
    address+=(long)hex;
    i+=2;

    hex=Integer.parseInt(record.substring(i, i+2), 16);
    checkSum+=hex;
    type=hex;
    i+=2;

    j=0;
    // Read the data bytes, stopping early if the line is shorter than count
    while (j<count && i<record.length())
    {
      hex=Integer.parseInt(record.substring(i, i+2), 16);
      checkSum+=hex;
      data[j]=(byte)(hex&0x000000FF);
      i+=2;
      j++;
    }

    // A checksum byte must follow the data
    if (i<record.length())
    {
      boolean endOfFileRecord=false;
      boolean isDataRecord=false;

      hex=Integer.parseInt(record.substring(i, i+2), 16);
      checkSum+=hex;
      //
      // The sum of all bytes including the checksum must be zero.
      //
      if ((checkSum&0x000000FF)!=0)
        throw new Exception("IntelHex.loadIntelRecord: error "+Integer.toString(ERROR_BAD_CHECKSUM)+record);

      switch (type)
      {
        case 0:
          // Data record
          //
          isDataRecord=true;
          break;
        case 1:
          // End-Of-File record (Must have count=0 and address=0)
          //
          if (address==0 && count==0)
          {
            // Return an end-of-file reached indicator
            //
            endOfFileRecord=true;
          }
          else
            throw new Exception("IntelHex.loadIntelRecord: error "+Integer.toString(ERROR_BAD_FORMAT)+record);
          break;
        // Segment base is the 16-bit value times 16: data 12 34 gives 0x12340.
        case 2:
          // Extended Segment Address Record (Must have address=0)
          //
          if (address==0 && count==2)
          {
            // Calculate the blockOffset
            //
            blockOffset=((long)0x000000FF&data[0])<<12|((long)0x000000FF&data[1])<<4;
          }
          else
            throw new Exception("IntelHex.loadIntelRecord: error "+Integer.toString(ERROR_BAD_FORMAT)+record);
          break;
        case 3:
          // Start Segment Address Record (Must have address=0)
          //
          // Since is only used to specify a starting address, we will ignore it
          //
          break;
        // Supplies the upper 16 bits of a 32-bit address: data 00 08 gives 0x00080000.
        case 4:
          // Extended Linear Address Record (Must have address=0)
          //
          if (address==0 && count==2)
          {
            // Calculate the blockOffset
            //
            blockOffset=((long)0x000000FF&data[0])<<24|((long)0x000000FF&data[1])<<16;
          }
          else
            throw new Exception("IntelHex.loadIntelRecord: error "+Integer.toString(ERROR_BAD_FORMAT)+record);
          break;
        case 5:
          // Start Linear Address Record (Must have address=0)
          //
          // Since is only used to specify a starting address, we will ignore it
          //
          break;
        default:
          throw new Exception("IntelHex.loadIntelRecord: error "+Integer.toString(ERROR_BAD_FORMAT)+record);
      }

      if (isDataRecord)
      {
        // Store count data bytes at the record address plus the current block offset
        //
        address+=blockOffset;
        // Example: blockOffset 0x80000 and record address 0x0100 store the bytes at 0x80100.
        buffer.setBytes((long)address, data, count);
      }
      return endOfFileRecord;
    }
    else
      throw new Exception("IntelHex.loadIntelRecord: error "+Integer.toString(ERROR_BAD_FORMAT)+record);
  }

  /**
   * Reads one character at a time. CR or LF ends a line, and empty lines, such as between CR and
   * LF, are skipped. Reading stops after the end-of-file record. Neither the buffer nor
   * blockOffset is reset here; empty() does that.
   */
  public void loadFile(String fileName, JProgressBar progressBar) throws IOException, Exception
  {
    File intelFile=null;
    FileReader intelReader=null;

    intelFile=new File(fileName);
    if (intelFile.exists())
    {
      int fileSize=(int)intelFile.length();
      int readBytes=0;

      intelReader=new FileReader(intelFile);

      String record="";
      int inChar;
      boolean eof=false;

      try
      {
        do
        {
          inChar=intelReader.read();
          if (inChar>=0)
          {
            readBytes++;
            if (inChar==0x0A || inChar==0x0D)
            {
              if (record.length()!=0)
                eof=loadRecord(record);
              record="";
            }
            else
              record=""+record+(char)inChar;
          }
          // The progress bar is updated every 256 characters. The fileSize check avoids dividing
          // by zero.
          if (progressBar!=null && (readBytes&0xFF)==0 && fileSize!=0)
            progressBar.setValue(progressBar.getMinimum()+(progressBar.getMaximum()-progressBar.getMinimum())*readBytes/fileSize);
        } while (!eof && inChar>=0); // stop at the end-of-file record or at the end of the file
      }
      finally
      {
        intelReader.close();
      }
    }
    else
      throw new java.io.FileNotFoundException("IntelHex.loadFile: file not found: "+fileName);
  }

  /**
   * Keeps only the low byte and always returns two lowercase digits: 0x1A5 gives "a5".
   */
  private String toHexAscii(int hex)
  {
    String result;

    hex&=0x000000FF;

    // Always two hex digits
    if (hex<0x10)
      result="0"+Integer.toHexString(hex);
    else
      result=Integer.toHexString(hex);
    return result;
  }

  /**
   * Expects the record body without ':' as hex pairs. Example: "00000001" sums to 1, giving "ff";
   * a zero sum gives "00" because of the final mask.
   */
  private String intelRecordComputeChecksum(String intelRecord)
  {
    int checkSum=0;

    for (int j=0; j<intelRecord.length(); j+=2)
    {
      int hex=Integer.parseInt(intelRecord.substring(j, j+2), 16);
      checkSum+=hex;
    }
    // Two's complement of the low byte of the sum
    checkSum=0x00000100-(0x000000FF&checkSum)&0x000000FF;
    return toHexAscii(checkSum);
  }

  /**
   * Only type 1 is accepted, producing ":00000001ff".
   */
  private String toIntelRecord(int type) throws Exception
  {
    String record;

    if (type==0x00000001)
    {
      // End-Of-File Record
      //
      record="000000"+toHexAscii(type);
      record=":"+record+intelRecordComputeChecksum(record);
    }
    else
      throw new Exception("IntelHex.toIntelRecord: internal error: illegal type "+Integer.toString(type));
    return record;
  }

  private String toIntelRecord(int type, int value) throws IOException, Exception
  {
    String result;

   switch (type)
   {
   case 0x00000004: // Extended Linear Address Record
   case 0x00000002: // Extended Segment Address Record
     // Writes the low 16 bits of value high byte first. Segment 8 as type 4 becomes
     // ":020000040008F2".
     result="0000"+toHexAscii(type)+toHexAscii(value>>8)+toHexAscii(value);
     break;
   case 0x00000003: // Start Segment Address Record
     result=toHexAscii(value>>8)+toHexAscii(value)+toHexAscii(value>>24)+toHexAscii(value>>16)+"03";
     break;
   case 0x00000005: // Start Linear Address Record: 32-bit start address
     result="000005"+toHexAscii(value>>24)+toHexAscii(value>>16)+toHexAscii(value>>8)+toHexAscii(value);
     break;
   default:
     throw new Exception("IntelHex.toIntelRecord: internal error: illegal type "+type);
   }
   // The count is the body length minus 4 address and 2 type digits, halved. A 10-character type-4
   // body gives 02.
   result=toHexAscii((result.length()-6)/2)+result;

   result=":"+result+intelRecordComputeChecksum(result);

   return result.toUpperCase(Locale.ENGLISH);
  }

  private String toIntelRecord(int type, int address, byte[] data) throws IOException, Exception
  {
    String result;

    if (type==0x00000000)
    {
      if (data.length<=MAX_RECORD_BYTES)
      {
        result=toHexAscii(data.length)+toHexAscii(address>>8)+toHexAscii(address)+"00";

        for (int i=0; i<data.length; i++)
          result+=toHexAscii(data[i]);

        result=":"+result+intelRecordComputeChecksum(result);
      }
      else
        throw new Exception("IntelHex.toIntelRecord: internal error: more than "+MAX_RECORD_BYTES+" bytes on data record: "+data.length);
    }
    else
      throw new Exception("IntelHex.toIntelRecord: internal error: illegal type "+type);
    return result;
  }

  /**
   * address is the 16-bit offset printed in the header. buffer_offset is the absolute position the
   * bytes are read from.
   */
  private String toIntelRecord(int address, long buffer_offset, int record_bytes) throws IOException, Exception
  {
    String result;

    if (record_bytes<=MAX_RECORD_BYTES)
    {
      result=toHexAscii(record_bytes)+toHexAscii(address>>8)+toHexAscii(address)+"00";
      for (int i=0; i<record_bytes; i++)
        result+=toHexAscii((int)buffer.getByte(buffer_offset+i));
      result=":"+result+intelRecordComputeChecksum(result);
    }
    else
      throw new Exception("IntelHex.toIntelRecord: internal error: more than "+MAX_RECORD_BYTES+" bytes on data record: "+record_bytes);
    return result;
  }

  /**
   * Replaces any existing file. Every address from the first to the last assigned one is written,
   * gaps included, as whatever getByte returns there. A type 1 record closes the file, and lines
   * use the platform separator.
   */
  public void saveFile(String fileName, JProgressBar progressBar) throws IOException, Exception
  {
    File intelFile=null;
    FileWriter intelWriter=null;
    String nl=System.getProperty("line.separator");

    if (progressBar!=null)
      progressBar.setValue(progressBar.getMinimum());

    intelFile=new File(fileName);
    if (intelFile.exists())
      intelFile.delete();

    if (intelFile.createNewFile())
    {
      intelWriter=new FileWriter(intelFile);

      long address=buffer.getFirstAssignedAddress();

      // Starts at 0, so no type 4 record appears while addresses stay below 0x10000.
      long currentSegment=0;
      long segment;
      int data_bytes;
      long writtenBytes=0;

      // Widened to long, this int mask sign-extends, so it keeps every bit above bit 15.
      final int ADDRESS_HIGH_MASK=0xFFFF0000;
      final int ADDRESS_LOW_MASK=0x0000FFFF;

      while (address<=buffer.getLastAssignedAddress())
      {
        // Is there a segment change between current and next byte?
        //
        segment=(address&ADDRESS_HIGH_MASK)>>16;
        if (segment!=currentSegment)
        {
          intelWriter.write(toIntelRecord(4, (int)segment)+nl);
          currentSegment=segment;
        }
        // The last record may be short: last address 0x1009 with address 0x1000 gives 10 bytes. A
        // record that would cross 64K is cut: 0x1FFF8 with 16 pending becomes 8 bytes.
        data_bytes=(int)Math.min(MAX_OUTPUT_RECORD_BYTES, buffer.getLastAssignedAddress()-address+1);
        // Is the line crossing 64KB boundary?
        //
        if (((address+data_bytes)&ADDRESS_HIGH_MASK)>>16!=currentSegment)
        {
          // If the line crosses a boundary, truncate it to end on boundary
          //
          data_bytes=(int)(0x00010000-(address&ADDRESS_LOW_MASK));
        }

        // The header carries the offset inside the segment: 0x80100 in segment 8 gives 0x0100.
        intelWriter.write(toIntelRecord((int)(address-(segment<<16)), address, data_bytes)+nl);

        address+=data_bytes;

        writtenBytes+=data_bytes;
        if (progressBar!=null && (writtenBytes&0x000000FF)==0)
          progressBar.setValue((int)(progressBar.getMinimum()+(progressBar.getMaximum()-progressBar.getMinimum())*writtenBytes/buffer.getArraySize()));
      }

      // Write an End Of File record to the HEX file
      //
      intelWriter.write(toIntelRecord(1)+nl);

      intelWriter.close();
      if (progressBar!=null)
        progressBar.setValue(progressBar.getMaximum());
    }
    else
      throw new IOException("IntelHex.saveFile: Cannot write '"+fileName+"'");
  }

  public SparseBinaryArray getBinary()
  {
    return buffer;
  }

  public long getBinaryOffset()
  {
    return buffer.getFirstAssignedAddress();
  }

  public long getBinarySize()
  {
    return buffer.getArraySize();
  }

  public void setBinary(long offset, byte[] bytes)
  {
    buffer.setBytes(offset, bytes);
  }

  /**
   * Resets both the buffer and blockOffset, so the next loadFile starts from an empty image.
   */
  public void empty()
  {
    buffer=new SparseBinaryArray(FLASH_ERASED_BYTE_VALUE);
    blockOffset=0;
  }
}
