package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;
import host.sistemi.HexAsciiArrays;

/**
 * RecSceneGroup class.
 * This class is an object representation of SceneGroup record.
 * <ul>
 *   <li><dt><b>Name of Table:</b><dd>SceneGroup</dd></li>
 *   <li><dt><b>Class name:</b><dd>RecSceneGroup</dd></li>
 *   <li><dt><b>Package name:</b><dd>host.sistemi.tracciati</dd></li>
 *   <li><dt><b>Base Class:</b><dd>CentraleRecord</dd></li>
 * </ul>
 */
public class RecSceneGroup extends CentraleRecord {

  /**
   * Value of exception message.
   * This is a constant under the public access level.
   */
  public final static String MSG_SET_SCENE_INDEX = "The value of sceneIndex must be a cardinal.";
  /**
   * Value of exception message.
   * This is a constant under the public access level.
   */
  public final static String MSG_GET_DATA_OVER = "The index is larger than 'data' length";
  /**
   * Value of exception message.
   * This is a constant under the public access level.
   */
  public final static String MSG_DATA_NOT_VALID = "The value of 'data' it isn't correct.";
  
  public final static String MSG_INVALID_PACKED_RECORD = "Invalid packed record";
  /**
   * The 64 packed data bytes hold 512 one-bit flags, giving a 65-byte record with sceneIndex
   * first.
   */
  public final static int FIELD_DATA_SIZE = 64;
  /**
   * Identificativo Centrale
   */
  public int idCentraleByMe = 0;

  public int sceneIndex = 0;
  /**
   * Un bit per elemento, memorizzato come un byte per bit
   */
  public String data = "";

	/**
	 * Record Size
	 */
	private final static int RECORD_SIZE = 65;
  /**
   * Index
   */
	private final static int INDEX = 5;
  /**
   * Key Offset (0)
   */
	private final static int KEY_OFFSET = 0;
	/**
	 * Key Length (0 means all bytes in record)
	 */
	private final static int KEY_LENGTH = 1;

	/**
	 * Max Records
	 */
	private final static int MAX_RECORDS = 33;
	/**
	 * Age
	 */
	private final static int AGE = 0;
	/**
	 * Is Valid
	 */
	private final static int IS_VALID = 1;
  private int firstDataBlock = -1;
	private int recordCount = -1;

  /**
   * sceneIndex field accessor method.
   * This method returns the sceneIndex field.
   * @return int - sceneIndex field
   */
  public int getSceneIndex() {
    return sceneIndex;
  }
  
  /**
   * sceneIndex field mutator method.
   * This method sets the sceneIndex field.
   * @param  valSceneIndex sceneIndex field
   */
  public void setSceneIndex(int valSceneIndex) throws Exception {
    if (valSceneIndex >= 0 && valSceneIndex <= 255) {
      this.sceneIndex = valSceneIndex;
    }
    else
      throw new Exception(RecSceneGroup.MSG_SET_SCENE_INDEX);
    // tipo: CardinalType
    // Cardinality: 1
  }
  
  /**
   * data field accessor method.
   * This method returns the data field as a byte array.
   * @return byte[] - data field
   */
  public byte[] getData() throws Exception  {
    // Expanded view of 512 entries, one byte per flag, rebuilt from the string on each call.
    return HexAsciiArrays.asByteArray(data, FIELD_DATA_SIZE*8);
  }
  
  /**
   * data field mutator method.
   * This method sets the data field.
   * @param  valData data field
   */
  public void setData(byte valData[]) throws Exception {
    // Exactly 512 entries are required. Entries are stored as given, and only bit 0 of each is
    // kept when packing.
    if (valData.length != FIELD_DATA_SIZE*8)
      throw new Exception(RecSceneGroup.MSG_DATA_NOT_VALID);
   
    data = HexAsciiArrays.asString(valData, FIELD_DATA_SIZE*8);
    // tipo: ArrayType
    // Cardinality: 512
  }
  
  /**
   * data field accessor method.
   * This method returns the data field indicised with i position.
   * @param i Index of data
   * @return byte - data field
   */
  public byte getData(int i) throws Exception {
		// Valid indices are 0..511. Every call expands the whole 512-entry array to read one
		// entry.
		if (i >= 0 && i < FIELD_DATA_SIZE*8) {
			byte[] dataTmp = getData();
		  return dataTmp[i];
		}
		else {
			throw new Exception (RecSceneGroup.MSG_GET_DATA_OVER);
		}
	}

	/**
   * data field mutator method.
   * This method sets the data field indicised with i position.
   * @param i Index of data
   * @param  val data field
   */
  public void setData(int i, byte val) throws Exception {
		// Read-modify-write of the whole array: expand, change one entry, then store all 512
		// again.
		if (i >= 0 && i < FIELD_DATA_SIZE*8) {
			byte[] dataTmp = getData();
		  dataTmp[i]= val;
			setData(dataTmp);
		}
		else {
			throw new Exception (RecSceneGroup.MSG_GET_DATA_OVER);
		}
	}
  
  /**
   * Pack record.
   * @return byte[] - Packed record
   */

  public byte[] packRecord() throws Exception {
    byte[] packedRecord = new byte[getPhysicalTableRecordSize()];
    byte[] dataTmp = getData();
    packedRecord = ARMBinary.setCardinal8 (packedRecord, getSceneIndex (), 0);
    // Byte i+1 holds flags i*8..i*8+7, with flag i*8 in bit 0. Flags 0 and 3 set and the rest
    // clear give byte 1 = 0x09.
    for(int i=0; i<FIELD_DATA_SIZE; i++){
      packedRecord[i+1] = (byte)((dataTmp[i*8]&0x01) + ((dataTmp[(i*8)+1]&0x01)<<1) + ((dataTmp[(i*8)+2]&0x01)<<2) +
                          ((dataTmp[(i*8)+3]&0x01)<<3) + ((dataTmp[(i*8)+4]&0x01)<<4) + ((dataTmp[(i*8)+5]&0x01)<<5) +
                          ((dataTmp[(i*8)+6]&0x01)<<6) + ((dataTmp[(i*8)+7]&0x01)<<7) & 0xFF);
    }
    return packedRecord;
  }

  /**
   * Unpack record.
   * @param packedRecord Packed record
   */
  public void unpackRecord(byte[] packedRecord) throws Exception {
    byte [] dataFields = new byte[FIELD_DATA_SIZE*8];
    sceneIndex = ARMBinary.getCardinal8(packedRecord, 0);
    System.arraycopy(packedRecord, 1, dataFields, 0, FIELD_DATA_SIZE);
    // This loop writes all 512 entries, including the first 64 filled by the arraycopy above.
    for(int i=0; i<FIELD_DATA_SIZE; i++){
		      // A negative byte is sign-extended when shifted. Masking with 0x01 after shifts of
		      // 0..7 still yields its own bits 0..7, so each entry is 0 or 1.
		      dataFields[i*8 + 0] = (byte)(packedRecord[i+1] & 0x01);
		      dataFields[i*8 + 1] = (byte)((packedRecord[i+1] >> 1) & 0x01);
		      dataFields[i*8 + 2] = (byte)((packedRecord[i+1] >> 2) & 0x01);
		      dataFields[i*8 + 3] = (byte)((packedRecord[i+1] >> 3) & 0x01);
		      dataFields[i*8 + 4] = (byte)((packedRecord[i+1] >> 4) & 0x01);
		      dataFields[i*8 + 5] = (byte)((packedRecord[i+1] >> 5) & 0x01);
		      dataFields[i*8 + 6] = (byte)((packedRecord[i+1] >> 6) & 0x01);
		      dataFields[i*8 + 7] = (byte)((packedRecord[i+1] >> 7) & 0x01);
		}
		// The length is 512 here, so the setter's check passes and data is replaced as a whole.
		setData(dataFields);
  }
  
  /**
   * Get physical table record size.
   * This method returns the physical table record size.
   * @return int - Physical table record size
   */
  public int getPhysicalTableRecordSize() {
    return RECORD_SIZE;
  }

	/**
	 * Get physical table index.
	 * This method returns the physical table index.
	 * @return int - Physical table index
	 */
	public int getPhysicalTableIndex() {
  	// Table 5 is keyed on byte 0 alone, the sceneIndex.
  	return INDEX;
	}
	
  /**
   * Get physical table key offset.
   * This method returns the physical table key offset.
   * @return int - Physical table key offset
   */
  public int getPhysicalTableKeyOffset() {
    return KEY_OFFSET;
  }
      /**
   * Get physical table key length.
   * This method returns the physical table key length.
   * @return int - Physical table key length
   */
  public int getPhysicalTableKeyLength() {
    return KEY_LENGTH;
  }
      /**
   * Get physical table maximum records.
   * This method returns the physical table maximum records.
   * @return int - Physical table maximum records
   */
  public int getPhysicalTableMaxRecords() {
    return MAX_RECORDS;
  }

  /**
   * Get physical table age.
   * This method returns the physical table age.
   * @return int - Physical table age
   */
  public int getPhysicalTableAge() {
    return AGE;
  }
      /**
   * Get physical table is valid.
   * This method returns the physical table is valid.
   * @return int - Physical table is valid
   */
  public int getPhysicalTableIsValid() {
    return IS_VALID;
  }
    /**
   * Returns the string representation of this object.
   * @return java.lang.String - String representation of this object
   */
  public String toString() {
    String record = "sceneIndex = " + getSceneIndex () + "  data = " + data ;
    return record;
  }
  
  /**
   * Validate record.
   */
  public void validate() throws Exception {
  }
}
