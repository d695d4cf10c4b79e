package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;

/**
 * Three-byte record of table 30 holding index, panelIndex and tlcIndex as one unsigned byte each,
 * in that order. There are up to 16 records, keyed by the first byte.
 */
public class RecVideoPanel extends CentraleRecord
{
  public final static String MSG_SET_INDEX="The value of index must be a cardinal.";
  public final static String MSG_SET_PANEL_INDEX="The value of 'panelIndex' must be a cardinal.";
  public final static String MSG_SET_TLC_INDEX="The value of 'tlcIndex' must be a cardinal.";
  public final static String MSG_INVALID_PACKED_RECORD="invalid packed record length";
    
  protected int recordSize;
  
  // Constants for the database stuff.
  private final static int INDEX = 30; // The database ID
  private final static int KEY_OFFSET = 0; // When we have indexing. 
  private final static int KEY_LENGTH = 1; // Length of the indexing key
  private final static int MAX_RECORDS = 16; // Number of records
  private final static int AGE = 0; // Age of data
  private final static int IS_VALID = 1; //  1 if all records are valid, else 0
    
  public int idCentraleByMe = 0; 
  
  /**
   * The setters keep each value in 0-255, the range of one byte. These public fields can also be
   * assigned directly without that check, and packRecord writes them as they stand.
   */
  public int index = 0; //(0-255)
  public int panelIndex = 0; //(0-255).
  public int tlcIndex = 0; //(0-255). 
 
/**Getting methods
 * Return: the value of index.
 */
  public int getindex()
  {
    return index;
  }
    
/**Setting methods
 * Set: int.
 * 
 */
  public void setIndex(int valIndex) throws Exception
  {
    if (valIndex>=0 && valIndex<=255) 
      this.index=valIndex;
    else throw new Exception(MSG_SET_INDEX);
  }

/**Getting methods
 * Return: the value of panelIndex.
 */
  public int getPanelIndex()
  {
    return panelIndex;
  }
    
/**Setting methods
 * Set: int.
 * 
 */
  public void setPanelIndex(int valPanelIndex) throws Exception
  {
    if (valPanelIndex>=0 && valPanelIndex<=255) 
      this.panelIndex=valPanelIndex;
    else throw new Exception(MSG_SET_PANEL_INDEX);
  }
  
/**Getting methods
 * Return: the value of tlcIndex.
 */
  public int getTlcIndex()
  {
    return tlcIndex;
  }
    
/**Setting methods
 * Set: int.
 * 
 */
  public void setTlcIndex(int valTlcIndex) throws Exception
  {
    if (valTlcIndex>=0 && valTlcIndex<=255) 
      this.tlcIndex=valTlcIndex;
    else throw new Exception(MSG_SET_TLC_INDEX);
  }

/**
 * Return a byte array containing this object as packed ARM record data.
 */
public byte[] packRecord() throws Exception
{
  // Make a byte array to hold the packed record.
  byte[] packed = new byte[getPhysicalTableRecordSize()];
  // Byte offsets 0, 1 and 2 must match unpackRecord. The key is byte 0 (KEY_OFFSET 0, KEY_LENGTH
  // 1), so index identifies the record in the table.
  packed = ARMBinary.setCardinal8(packed, getindex(), 0);
  packed = ARMBinary.setCardinal8(packed, getPanelIndex(), 1);
  packed = ARMBinary.setCardinal8(packed, getTlcIndex(), 2);
  return packed;
}

/** 
 * Unpack a byte array containing ARM packed record data.
 */
public void unpackRecord(byte[] packed) throws Exception
{
  // Any length other than exactly 3 bytes is rejected before reading, so a short or long array
  // never updates only some of the fields.
  if (packed.length != getPhysicalTableRecordSize())
    throw new Exception(MSG_INVALID_PACKED_RECORD);
  index = ARMBinary.getCardinal8(packed, 0);
  panelIndex = ARMBinary.getCardinal8(packed, 1);
  tlcIndex = ARMBinary.getCardinal8(packed, 2);
}

    
/** The size (in bytes) of a record in the physical database table 
 */
public int getPhysicalTableRecordSize()
{
  // Always 3, one byte for each field; the value is also kept in recordSize.
  recordSize = 3;
  return recordSize;
}

/** The index (id, number) of the physical database table. 
 */
public int getPhysicalTableIndex()
{
  return INDEX;
}

/** The Key Offset of the key in the physical database table record.
 * The key offset is the byte offset from the start of the 
 * record to the start of the key.
 */
public int getPhysicalTableKeyOffset()
{
  return KEY_OFFSET;
}

/** The Key Length of the key in the physical database table record.
 */
public int getPhysicalTableKeyLength()
{
  return KEY_LENGTH;
}

/**
 * Physical table maximum records
 */
public int getPhysicalTableMaxRecords()
{
  return MAX_RECORDS;
}

/**
 * Physical table Age
 */
public int getPhysicalTableAge()
{
  return AGE;
}

/**
 * Physical table true if the record is valid.
 */
public int getPhysicalTableIsValid()
{
  return IS_VALID;
}


/**
 * Validate (parameters domain check).
 */
public void validate() throws Exception
{
}

/** Overrides java.lang.Object.toString()
 */
public String toString()
{
  String record = "index = " + getindex()+" "+
                  "panelIndex = " + getPanelIndex()+" "+
                  "tlcIndex = "+ getTlcIndex();
                   return record;
}
        
}
