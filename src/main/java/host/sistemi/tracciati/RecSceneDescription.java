package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;
import host.sistemi.HexAsciiArrays;

import java.util.Arrays;

/**
 * RecSceneDescription class.
 * This class is an object representation of SceneDescription record.
 * <ul>
 *   <li><dt><b>Name of Table:</b><dd>SceneDescription</dd></li>
 *   <li><dt><b>Class name:</b><dd>RecSceneDescription</dd></li>
 *   <li><dt><b>Package name:</b><dd>host.sistemi.tracciati</dd></li>
 *   <li><dt><b>Base Class:</b><dd>CentraleRecord</dd></li>
 * </ul>
 */
 
public class RecSceneDescription extends CentraleRecord {

  /**
   * Value of exception message.
   * This is a constant under the public access level.
   */
  public final static String MSG_SET_SCENE_INDEX = "The value of 'sceneIndex' must be a cardinal.";
  /**
   * Value of exception message.
   * This is a constant under the public access level.
   */
  public final static String MSG_SET_SCENE_GROUP_ADDRESS = "The value of 'sceneGroupAddress' must be a cardinal.";
  /**
   * Value of exception message.
   * This is a constant under the public access level.
   */
  public final static String MSG_SET_SCENE_FLAGS_GLOBAL = "The value of 'sceneFlagsGlobal' must be a cardinal.";
  /**
   * Value of exception message.
   * This is a constant under the public access level.
   */
  public final static String MSG_SET_SCENE_FLAGS_LOCAL = "The value of 'sceneFlagsLocal' must be a cardinal.";
  /**
   * Value of exception message.
   * This is a constant under the public access level.
   */
  public final static String MSG_SCENE_NAME_SMALL = "The value of 'sceneName' is too small";
  /**
   * Value of exception message.
   * This is a constant under the public access level.
   */
  public final static String MSG_SCENE_NAME_LARGE = "The value of 'sceneName' is too large";
  /**
   * Value of exception message.
   * This is a constant under the public access level.
   */
  public final static String MSG_GET_SCENE_ICON_OVER = "The index is larger than 'sceneIcon' length";
  /**
   * Value of exception message.
   * This is a constant under the public access level.
   */
  public final static String MSG_SCENE_ICON_NOT_VALID = "The value of 'sceneIcon' it isn't correct.";
  
  public final static String MSG_INVALID_PACKED_RECORD = "Invalid packed record";
  /**
   * The name takes bytes 4..17 and the icon bytes 18..19 of a 22-byte record, so bytes 20 and 21
   * are always zero when packed.
   */
  public final static int FIELD_SCENE_NAME_SIZE = 14;
  public final static int FIELD_SCENE_ICON_SIZE = 2;
  /**
   * Identificativo Centrale
   */
  public int idCentraleByMe = 0;

  public int sceneIndex = 0;
  public int sceneGroupAddress = 0;
  public int sceneFlagsGlobal = 0;
  public int sceneFlagsLocal = 0;
  /**
   * setSceneName stores this padded to 14 characters, but unpackRecord stores it as read.
   * getSceneName pads on every read.
   */
  public String sceneName = "";
  /**
   * Kept as the string form produced by HexAsciiArrays.asString and converted back to 2 bytes on
   * each getSceneIcon call.
   */
  public String sceneIcon = "";
  private int firstDataBlock = -1;
  private int recordCount = -1;

  /**
   * Record Size
   */
  private final static int RECORD_SIZE = 22;
 
 	/**
	 * Index
	 */
	private final static int INDEX = 4;
	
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
	private final static int MAX_RECORDS = 32;
	
	/**
	 * Age
	 */
	private final static int AGE = 0;
	
	/**
	 * Is Valid
	 */
	private final static int IS_VALID = 1;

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
      throw new Exception(RecSceneDescription.MSG_SET_SCENE_INDEX);
    // tipo: CardinalType
    // Cardinality: 1
  }
  
  /**
   * sceneGroupAddress field accessor method.
   * This method returns the sceneGroupAddress field.
   * @return int - sceneGroupAddress field
   */
  public int getSceneGroupAddress() {
    return sceneGroupAddress;
  }
  
  /**
   * sceneGroupAddress field mutator method.
   * This method sets the sceneGroupAddress field.
   * @param  valSceneGroupAddress sceneGroupAddress field
   */
  public void setSceneGroupAddress(int valSceneGroupAddress) throws Exception {
    if (valSceneGroupAddress >= 0 && valSceneGroupAddress <= 65535) {
      this.sceneGroupAddress = valSceneGroupAddress;
    }
    else
      throw new Exception(RecSceneDescription.MSG_SET_SCENE_GROUP_ADDRESS);
    // tipo: CardinalType
    // Cardinality: 2
  }
  
  /**
   * sceneFlagsGlobal field accessor method.
   * This method returns the sceneFlagsGlobal field.
   * @return int - sceneFlagsGlobal field
   */
  public int getSceneFlagsGlobal() {
    return sceneFlagsGlobal;
  }
  
  /**
   * sceneFlagsGlobal field mutator method.
   * This method sets the sceneFlagsGlobal field.
   * @param  valSceneFlagsGlobal sceneFlagsGlobal field
   */
  public void setSceneFlagsGlobal(int valSceneFlagsGlobal) throws Exception {
    if (valSceneFlagsGlobal >= 0 && valSceneFlagsGlobal <= 255) {
      this.sceneFlagsGlobal = valSceneFlagsGlobal;
    }
    else
      throw new Exception(RecSceneDescription.MSG_SET_SCENE_FLAGS_GLOBAL);
    // tipo: CardinalType
    // Cardinality: 1
  }
  
  /**
   * sceneFlagsLocal field accessor method.
   * This method returns the sceneFlagsLocal field.
   * @return int - sceneFlagsLocal field
   */
  public int getSceneFlagsLocal() {
    return sceneFlagsLocal;
  }

  /**
   * sceneFlagsLocal field mutator method.
   * This method sets the sceneFlagsLocal field.
   * @param  valSceneFlagsLocal sceneFlagsLocal field
   */
  public void setSceneFlagsLocal(int valSceneFlagsLocal) throws Exception {
    if (valSceneFlagsLocal >= 0 && valSceneFlagsLocal <= 255) {
      this.sceneFlagsLocal = valSceneFlagsLocal;
    }
    else
      throw new Exception(RecSceneDescription.MSG_SET_SCENE_FLAGS_LOCAL);
    // tipo: CardinalType
    // Cardinality: 1
  }
  
  /**
   * sceneName field accessor method.
   * This method returns the sceneName field.
   * @return String - sceneName field
   */
  public String getSceneName() {
    // Pads with spaces to 14 characters, so callers see the padded width whichever path set the
    // field.
    return ARMBinary.pad(sceneName, FIELD_SCENE_NAME_SIZE, ' ');
  }
  
  /**
   * sceneName field mutator method.
   * This method sets the sceneName field.
   * @param  valSceneName sceneName field
   */
  public void setSceneName(String valSceneName) throws Exception {
    this.sceneName = ARMBinary.pad(valSceneName, FIELD_SCENE_NAME_SIZE, ' ');
    // tipo: StringType
    // Cardinality: 14
  }
  
  /**
   * sceneIcon field accessor method.
   * This method returns the sceneIcon field as a byte array.
   * @return byte[] - sceneIcon field
   */
  public byte[] getSceneIcon() throws Exception  {
    return HexAsciiArrays.asByteArray(sceneIcon, FIELD_SCENE_ICON_SIZE);
  }
  
  /**
   * sceneIcon field mutator method.
   * This method sets the sceneIcon field.
   * @param  valSceneIcon sceneIcon field
   */
  public void setSceneIcon(byte valSceneIcon[]) throws Exception {
    // Exactly 2 bytes are required. A null array fails on the length access itself.
    if (valSceneIcon.length != FIELD_SCENE_ICON_SIZE)
      throw new Exception(RecSceneDescription.MSG_SCENE_ICON_NOT_VALID);
   
    sceneIcon = HexAsciiArrays.asString(valSceneIcon, FIELD_SCENE_ICON_SIZE);
    // tipo: ArrayType
    // Cardinality: 2
  }
  
  /**
   * Pack record.
   * @return byte[] - Packed record
   */

  public byte[] packRecord() throws Exception {
    // The array is 22 bytes. The fill leaves every byte the code below does not write at zero,
    // including 20 and 21.
    byte[] packedRecord = new byte[getPhysicalTableRecordSize()];
    
    Arrays.fill(packedRecord,(byte)0);
    packedRecord = ARMBinary.setCardinal8 (packedRecord, getSceneIndex (), 0); // occupa un byte: da 0 a 0
    packedRecord = ARMBinary.setCardinal16 (packedRecord, getSceneGroupAddress (), 1); // occupa due byte: da 1 a 2
    // Only bit 0 of each flag survives: global goes to bit 0 and local to bit 1. Global 1 and
    // local 1 give 3. Global 2 packs as 0, even though the setter accepts up to 255.
    packedRecord = ARMBinary.setCardinal8 (packedRecord, ((getSceneFlagsLocal()& 0x01)<<1) + (getSceneFlagsGlobal()& 0x01), 3); // occupa un byte: da 3 a 3
    
    // The padding spaces are trimmed before ARMBinary.setString lays the name into a 14-byte field
    // copied to bytes 4..17.
    byte [] sceneNameField = ARMBinary.setString(getSceneName().trim(), FIELD_SCENE_NAME_SIZE);
    System.arraycopy(sceneNameField,0, packedRecord, 4, FIELD_SCENE_NAME_SIZE); // occupa FIELD_SCENE_NAME_SIZE byte: da 4 a FIELD_SCENE_NAME_SIZE+3
    
    // The icon bytes go to offsets 18 and 19.
    System.arraycopy(getSceneIcon(), 0, packedRecord, FIELD_SCENE_NAME_SIZE + 4, FIELD_SCENE_ICON_SIZE);
    return packedRecord;
  }

  /**
   * Unpack record.
   * @param packedRecord Packed record
   */
  public void unpackRecord(byte[] packedRecord) throws Exception {
    byte [] sceneNameField = new byte[FIELD_SCENE_NAME_SIZE];
    byte [] sceneIconField = new byte[FIELD_SCENE_ICON_SIZE];
    sceneIndex = ARMBinary.getCardinal8(packedRecord, 0);
    sceneGroupAddress = ARMBinary.getCardinal16(packedRecord, 1);
    // Bits 0 and 1 of byte 3 are split back into the two flags, and higher bits are discarded.
    // Byte 3 = 6 gives global 0 and local 1.
    sceneFlagsGlobal = ARMBinary.getCardinal8(packedRecord, 3) % 2; 
    sceneFlagsLocal = (ARMBinary.getCardinal8(packedRecord, 3)>> 1) % 2;
    System.arraycopy(packedRecord, 4, sceneNameField, 0, FIELD_SCENE_NAME_SIZE);
    // Stored without padding; getSceneName adds the padding on read.
    sceneName = ARMBinary.getString(sceneNameField);
    System.arraycopy(packedRecord, FIELD_SCENE_NAME_SIZE + 4, sceneIconField, 0, FIELD_SCENE_ICON_SIZE);
    // Goes through the setter so the icon is held in the same string form as when set directly.
    // The length check always passes here.
    setSceneIcon(sceneIconField);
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
  	// Table 4 is keyed on byte 0 alone, the sceneIndex, with at most 32 records.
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
 * Returns the same limit as getPhysicalTableMaxRecords, 32.
 */
public int getMaxRecords() {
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
    // Shows the padded name and the icon in its stored string form.
    String record = "sceneIndex = " + getSceneIndex () + " sceneGroupAddress = " + getSceneGroupAddress () + " sceneFlagsGlobal = " + getSceneFlagsGlobal () + " sceneFlagsLocal = " + getSceneFlagsLocal () + " sceneName = " + getSceneName ()+ " sceneIcon = " + sceneIcon ;
    return record;
  }
  
  /**
   * Validate record.
   */
  public void validate() throws Exception {
  }
  
  
  public String[] getReferenceFields() {
    String[] fields = { "sceneIndex", "sceneGroupAddress" };
    return fields;
  }
}
