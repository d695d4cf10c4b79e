package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;

/**
 * Scene button record with two layouts. The 7-byte layout is used when dbCentraleByMe is 1.
 * Otherwise the 8-byte layout adds version in byte 7; bytes 0..6 are identical in both.
 */
public class RecSceneButton extends CentraleRecord 
{
	public static final String MSG_SET_SCENE_INDEX = "The value of 'sceneIndex' must be a cardinal.";
	public static final String MSG_SET_PHYSICAL_ADDRESS = "The value of 'physicalAddress' must be a cardinal.";
	public static final String MSG_SET_FUNCTIONAL_BLOCK_INDEX = "The value of 'functionalBlockIndex' must be a cardinal.";
	public static final String MSG_SET_UP = "The value of 'up' must be a cardinal.";
	public static final String MSG_SET_DEVICE_TYPE = "The value of 'deviceType' must be a cardinal.";
	public static final String MSG_INVALID_PACKED_RECORD = "Invalid packed record";
	public static final String MSG_SET_VERSION = "The value of 'version' must be a cardinal.";
	
	/**
	 * Loghezza del record DATI in byte
	 */
	public static final int    DATA_LENGHT = 64;
	/**
	 * Recomputed from dbCentraleByMe on every getPhysicalTableRecordSize call, so it is only
	 * meaningful after such a call.
	 */
	protected int recordSize;
	
  /**
   * Identificativo Centrale
   */
  public int idCentraleByMe = 0;
  public int sceneIndex = 0;
  public int physicalAddress = 0;
  public int functionalBlockIndex = 0;
  public int up = 0;
  public int deviceType = 0;
  public int version = 0;
  /**
   * Versione del db: 1 = record da 7 byte, altrimenti record da 8 byte
   */
  protected int dbCentraleByMe = 1;
  
	public int getVersion() {
    return version;
  }
  
  /**
   * Range 0..255 because version fills one byte, and only the 8-byte layout stores it.
   */
  public void setVersion(int valVersion) throws Exception {
    if (valVersion >= 0 && valVersion <= 255) {
      this.version = valVersion;
    }
    else
      throw new Exception(RecSceneButton.MSG_SET_VERSION);
    // tipo: CardinalType
	// Cardinality: 1
  }
  
  private int firstDataBlock = -1;
  private int recordCount = -1;
   
	public int getSceneIndex() {
    return sceneIndex;
  }

  /**
   * The setters reject values that do not fit their byte width: 0..255 for one-byte fields,
   * 0..65535 for two-byte fields.
   */
  public void setSceneIndex(int valSceneIndex) throws Exception {
    if (valSceneIndex >= 0 && valSceneIndex <= 255) {
      this.sceneIndex = valSceneIndex;
    }
    else
      throw new Exception(RecSceneButton.MSG_SET_SCENE_INDEX);
  }

  public int getPhysicalAddress() {
    return physicalAddress;
  }

  public void setPhysicalAddress(int valPhysicalAddress) throws Exception {
    if (valPhysicalAddress >= 0 && valPhysicalAddress <= 65535) {
      this.physicalAddress = valPhysicalAddress;
    }
    else
      throw new Exception(RecSceneButton.MSG_SET_PHYSICAL_ADDRESS);
    // tipo: CardinalType
    // Cardinality: 2
  }

  public int getFunctionalBlockIndex() {
    return functionalBlockIndex;
  }

  public void setFunctionalBlockIndex(int valFunctionalBlockIndex) throws Exception {
    if (valFunctionalBlockIndex >= 0 && valFunctionalBlockIndex <= 255) {
      this.functionalBlockIndex = valFunctionalBlockIndex;
    }
    else
      throw new Exception(RecSceneButton.MSG_SET_FUNCTIONAL_BLOCK_INDEX);
    // tipo: CardinalType
    // Cardinality: 1
  }

  public int getUp() {
    return up;
  }

  public void setUp(int valUp) throws Exception {
    if (valUp >= 0 && valUp <= 255) {
      this.up = valUp;
    }
    else
      throw new Exception(RecSceneButton.MSG_SET_UP);
    // tipo: CardinalType
    // Cardinality: 1
  }

  public int getDeviceType() {
    return deviceType;
  }
   public void setDeviceType(int valDeviceType) throws Exception {
    if (valDeviceType >= 0 && valDeviceType <= 65535) {
      this.deviceType = valDeviceType;
    }
    else
      throw new Exception(RecSceneButton.MSG_SET_DEVICE_TYPE);
    // tipo: CardinalType
    // Cardinality: 2
  }
   
  /**
   * Pack record.
   * @param dbVersion Versione del db a cui appartiene il tracciato
   * @return byte[] - Packed record
   */
  public byte[] packRecord(int dbVersion) throws Exception {
  	// This path ignores dbVersion for sizing. The array length follows dbCentraleByMe, so it can
  	// still be 8 bytes with byte 7 left zero.
  	if (dbVersion == 1) {
  		return this.packRecord();
    }
  	else {
      // The 8-byte layout: same bytes 0..6 as the 7-byte one, plus version in byte 7.
      byte[] packedRecord = new byte[8];
      packedRecord = ARMBinary.setCardinal8 (packedRecord, getSceneIndex (), 0); // occupa un byte: da 0 a 0
      packedRecord = ARMBinary.setCardinal16 (packedRecord, getPhysicalAddress (), 1); // occupa due byte: da 1 a 2
      packedRecord = ARMBinary.setCardinal8 (packedRecord, getFunctionalBlockIndex (), 3); // occupa un byte: da 3 a 3
      packedRecord = ARMBinary.setCardinal8 (packedRecord, getUp (), 4); // occupa un byte: da 4 a 4
      packedRecord = ARMBinary.setCardinal16 (packedRecord, getDeviceType (), 5); // occupa due byte: da 5 a 6
      packedRecord = ARMBinary.setCardinal8 (packedRecord, getVersion (), 7); // occupa un byte: da 7 a 7
      
      return packedRecord;
    }
  }
  
  /**
   * Unpack record.
   * @param packedRecord Packed record
   * @param dbVersion Versione del db a cui appartiene il tracciato
   */
  public void unpackRecord(byte[] packedRecord, int dbVersion) throws Exception {
  	// There is no length check on this path, and version keeps its previous value because only
  	// bytes 0..6 are read.
  	if (dbVersion == 1) {
  		this.unpackRecord(packedRecord);
    }
  	else {
	  	// Only exactly 8 bytes are accepted; any other length throws before any field changes.
	  	if (packedRecord.length != 8)
	      throw new Exception(RecSceneButton.MSG_INVALID_PACKED_RECORD);
	    
	    sceneIndex = ARMBinary.getCardinal8(packedRecord, 0);
	    physicalAddress = ARMBinary.getCardinal16(packedRecord, 1);
	    functionalBlockIndex = ARMBinary.getCardinal8(packedRecord, 3);
	    up = ARMBinary.getCardinal8(packedRecord, 4);
	    deviceType = ARMBinary.getCardinal16(packedRecord, 5);
	    version = ARMBinary.getCardinal8(packedRecord,  7);
  	}
  }
  
  /**
   * Pack record.
   * @return byte[] - Packed record
   */
  public byte[] packRecord() throws Exception {
    // version is never written here, so in an 8-byte buffer byte 7 stays zero.
    byte[] packedRecord = new byte[getPhysicalTableRecordSize ()];
    
    packedRecord = ARMBinary.setCardinal8 (packedRecord, getSceneIndex (), 0); // occupa un byte: da 0 a 0
    packedRecord = ARMBinary.setCardinal16 (packedRecord, getPhysicalAddress (), 1); // occupa due byte: da 1 a 2
    packedRecord = ARMBinary.setCardinal8 (packedRecord, getFunctionalBlockIndex (), 3); // occupa un byte: da 3 a 3
    packedRecord = ARMBinary.setCardinal8 (packedRecord, getUp (), 4); // occupa un byte: da 4 a 4
    packedRecord = ARMBinary.setCardinal16 (packedRecord, getDeviceType (), 5); // occupa due byte: da 5 a 6

    return packedRecord;
  }

  /**
   * Unpack record.
   * @param packedRecord Packed record
   */
  public void unpackRecord(byte[] packedRecord) throws Exception {
    // Reads bytes 0..6 only. version is left untouched.
    sceneIndex = ARMBinary.getCardinal8(packedRecord, 0); // occupa un byte: da 0 a 0
    physicalAddress = ARMBinary.getCardinal16(packedRecord, 1); // occupa due byte: da 1 a 2
    functionalBlockIndex = ARMBinary.getCardinal8(packedRecord, 3); // occupa un byte: da 3 a 3
    up = ARMBinary.getCardinal8(packedRecord, 4);// occupa un byte: da 4 a 4
    deviceType = ARMBinary.getCardinal16(packedRecord, 5); // occupa due byte: da 5 a 6
  }

  public RecSceneButton (int _dbCentraleByMe) {
		if (!(String.valueOf(_dbCentraleByMe).equals(null)))
	    this.dbCentraleByMe = _dbCentraleByMe;	
	}

  public RecSceneButton () {
	}
  
	/**
	 * Get physical table record size.
	 * This method returns the physical table record size.
	 * @return int - Physical table record size
	 */

	public int getPhysicalTableRecordSize() {
    // 1 selects 7 bytes; every other value, including 0 and negatives, selects 8.
    if (dbCentraleByMe == 1)
			recordSize = 7;
		else
  		recordSize = 8;
	
	  return recordSize;
	}

	/**
	 * Side effect: changes dbCentraleByMe for all later packRecord calls on this object.
	 */
	public int getPhysicalTableRecordSize(int dbCentraleByMe) {
		this.dbCentraleByMe = dbCentraleByMe;
		return getPhysicalTableRecordSize(); 
	}

	/**
	 * Get physical table index.
	 * This method returns the physical table index.
	 * @return int - Physical table index
	 */
	public int getPhysicalTableIndex() {
  	return 6;
	}
  
	/**
	 * Get physical table key offset.
	 * This method returns the physical table key offset.
	 * @return int - Physical table key offset
	 */
	public int getPhysicalTableKeyOffset() {
	  return 0;
	}
	
	/**
	 * Get physical table key length.
	 * This method returns the physical table key length.
	 * @return int - Physical table key length
	 */
	public int getPhysicalTableKeyLength() {
	  // Offset 0 and length 5 cover bytes 0..4: sceneIndex, physicalAddress, functionalBlockIndex
	  // and up. deviceType and version lie outside.
	  return 5;
	}
	
	/**
	 * Get physical table maximum records.
	 * This method returns the physical table maximum records.
	 * @return int - Physical table maximum records
	 */
	public int getPhysicalTableMaxRecords() {
	  return 128;
	}
	
	/**
	 * Get physical table age.
	 * This method returns the physical table age.
	 * @return int - Physical table age
	 */
	public int getPhysicalTableAge() {
	  return 0;
	}
  
	/**
	 * Get physical table is valid.
	 * This method returns the physical table is valid.
	 * @return int - Physical table is valid
	 */
  public int getPhysicalTableIsValid() {
    return 1;
  }
  
  /**
   * Returns the string representation of this object.
   * @return java.lang.String - String representation of this object
   */
  public String toString() {
		// version is not included in this text.
		String record = "sceneIndex = " + getSceneIndex () + "  physicalAddress" + getPhysicalAddress() + "  functionalBlockIndex = " + getFunctionalBlockIndex () 
		+ "  up = " + getUp () + "  deviceType = " + getDeviceType () ;
    return record;
  }
  
  /**
   * Validate record.
   */
  public void validate() throws Exception {
  }
  
  /**
   * The input must be exactly 7 bytes. It overwrites this object's fields except version. The
   * output length follows dbCentraleByMe: 7 bytes if it is 1, otherwise 8 with byte 7 zero.
   */
  public byte [] unpackAndPackRecordFrom1To2 (byte [] packedRecord1) throws Exception{
  
    if (packedRecord1.length != 7)
      throw new Exception(RecSceneButton.MSG_INVALID_PACKED_RECORD);
    
    sceneIndex = ARMBinary.getCardinal8(packedRecord1, 0); // occupa un byte: da 0 a 0
    physicalAddress = ARMBinary.getCardinal16(packedRecord1, 1); // occupa due byte: da 1 a 2
    functionalBlockIndex = ARMBinary.getCardinal8(packedRecord1, 3);// occupa un byte: da 3 a 3
    up = ARMBinary.getCardinal8(packedRecord1, 4); // occupa un byte: da 4 a 4
    deviceType = ARMBinary.getCardinal16(packedRecord1, 5);// occupa due byte: da 5 a 6
    
    byte[] packedRecord2 = packRecord();
    
    return  packedRecord2;    
  }
  
  /**
   * The input length is not checked. Byte 7, if present, is dropped, and the result is always 7
   * bytes.
   */
  public byte [] unpackAndPackRecordFrom2To1 (byte [] packedRecord2) throws Exception{
    
    unpackRecord (packedRecord2);
  
    byte[] packedRecord1 = new byte[7];
    
    packedRecord1 = ARMBinary.setCardinal8 (packedRecord1, sceneIndex, 0); // occupa un byte: da 0 a 0
    packedRecord1 = ARMBinary.setCardinal16 (packedRecord1, physicalAddress, 1); // occupa due byte: da 1 a 2
    packedRecord1 = ARMBinary.setCardinal8 (packedRecord1, functionalBlockIndex, 3); // occupa un byte: da 3 a 3
    packedRecord1 = ARMBinary.setCardinal8 (packedRecord1, up, 4); // occupa un byte: da 4 a 4
    packedRecord1 = ARMBinary.setCardinal16 (packedRecord1, deviceType, 5); // occupa due byte: da 5 a 6
       
    return  packedRecord1;
  }
}
