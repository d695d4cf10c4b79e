/*
 * Converts a table record between fields and bytes in two layouts that share bytes 0–9: a 16-bit
 * physicalAddress, keyIndex, a six-byte keyCode and indiceSlaveAssoluto. The 15-byte layout,
 * chosen by selector 1 or the no-argument pack/unpack methods, puts thirty-two linkedZones flags
 * in bytes 10–13 and tipoChiaveSlave at 14. The 13-byte layout, chosen by any other selector, puts
 * sixteen pinParzial flags in bytes 10–11 and tipoChiaveSlave at 12. dbCentraleByMe only decides
 * which size getPhysicalTableRecordSize reports. The two conversion methods decode one layout into
 * the fields and encode the other, taking the field the source lacks from the object's current
 * state.
 */
package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;
import host.sistemi.HexAsciiArrays;

public class RecSaiSlaveKey extends CentraleRecord {

	public static final String MSG_SET_PHYSICAL_ADDRESS = "The value of 'physicalAddress' must be a cardinal.";
	public static final String MSG_SET_KEY_INDEX = "The value of 'keyIndex' must be a cardinal.";
	public static final String MSG_GET_KEY_CODE_OVER = "The index is larger than 'keyCode' length";
	public static final String MSG_KEY_CODE_NOT_VALID = "The value of 'keyCode' it isn't correct.";
	public static final String MSG_SET_INDICE_SLAVE_ASSOLUTO = "The value of 'indiceSlaveAssoluto' must be a cardinal.";
	public static final String MSG_GET_LINKED_ZONES_OVER = "The index is larger than 'linkedZones' length";
	public static final String MSG_LINKED_ZONES_NOT_VALID = "The value of 'linkedZones' it isn't correct.";
	public static final String MSG_SET_TIPO_CHIAVE_SLAVE = "The value of 'tipoChiaveSlave' must be an enum.";
	public static final String MSG_INVALID_PACKED_RECORD = "Invalid packed record";
      public static final String MSG_PIN_PARZIAL_NOT_VALID = "The value of 'pinParzial' isn't valid.";
	  public static final String MSG_GET_PIN_PARZIAL_OVER = "The index is larger than 'pinParzial' length.";
	   public final static int  FIELD_PIN_PARZIAL_SIZE = 2;
	/**
	 * The two values setTipoChiaveSlave accepts.
	 */
	public static final int CHIAVE_TRANSPONDER_SAI = 0;
	public static final int CHIAVE_BADGE_SAI = 1;
	public final static int FIELD_KEY_CODE_SIZE = 6;
	public final static int FIELD_LINKED_ZONES_SIZE = 4;
	protected  int recordSize;
 
	private static final int INDEX = 14;

	private static final int KEY_OFFSET = 0;

	private static final int KEY_LENGTH = 10;

	private static final int MAX_RECORDS = 64;

	private static final int AGE = 0;

	private static final int IS_VALID = 1;

	public int idCentraleByMe = 0;

	public int physicalAddress = 0;

	public int keyIndex = 0;

	public String keyCode = "";

	public int indiceSlaveAssoluto = 0;

	public String linkedZones = "";

	public int tipoChiaveSlave = 0;

  	public String pinParzial = "";  

	private int firstDataBlock = -1;

	private int recordCount = -1;

	/**
	 * A value of 1 makes getPhysicalTableRecordSize report 15 bytes; any other value makes it
	 * report 13. The no-argument constructor keeps 1.
	 */
	protected int dbCentraleByMe = 1;  //default
	
	public RecSaiSlaveKey( int _dbCentraleByMe) {
		
		// String.equals(null) is false for any string, so this test always passes and the argument
		// is always stored.
		if(!String.valueOf(_dbCentraleByMe).equals(null)){	
			dbCentraleByMe = _dbCentraleByMe;
		}
		
	}

	public RecSaiSlaveKey(){
		
	}

	/**
	 * 
	 * @return byte[]
	 * @throws Exception
	 */
	public byte[] getPinParzial() throws Exception {

		// Sixteen entries, one for each bit of the two pin bytes in the 13-byte layout.
		return HexAsciiArrays
				.asByteArray(pinParzial, FIELD_PIN_PARZIAL_SIZE * 8);

	}

	 /**
	 * 
	 * @param pinParzialArray
	 *            byte[]
	 * @throws Exception
	 */
	public void setPinParzial(byte[] pinParzialArray) throws Exception {
	
		// Of the three pinParzial setters, only this byte-array one checks the entry count, which
		// must be sixteen.
		if (pinParzialArray.length != FIELD_PIN_PARZIAL_SIZE * 8
				)
			throw new Exception(MSG_PIN_PARZIAL_NOT_VALID);
		pinParzial = HexAsciiArrays.asString(pinParzialArray,
				FIELD_PIN_PARZIAL_SIZE * 8);
	}

	/**
	 * Stores the string as given, with no length or content check; setDefaultPinParzial uses this
	 * overload.
	 */
	public void setPinParzial(String pinParzialString) throws Exception {
		pinParzial = pinParzialString;
	}

	/**
	 * 
	 * @param idx
	 *            int
	 * @return byte
	 * @throws Exception
	 */
	public byte getPinParzial(int idx) throws Exception {

		// Valid indexes are 0–15.
		if (idx < 0 || idx >= (FIELD_PIN_PARZIAL_SIZE * 8))
			throw new Exception(MSG_GET_PIN_PARZIAL_OVER);

		return getPinParzial()[idx];

	}

	/**
	 * 
	 * @param idx
	 *            int
	 * @param value
	 *            byte
	 * @throws Exception
	 */
	public void setPinParzial(int idx, byte value) throws Exception {

		if (idx < 0 || idx >= (FIELD_PIN_PARZIAL_SIZE * 8))
			throw new Exception(MSG_GET_PIN_PARZIAL_OVER);

		// The full array is decoded, one entry is replaced and the array is re-encoded, so the
		// other entries are kept.
		byte[] pinParzialArray = getPinParzial();

		pinParzialArray[idx] = value;

		setPinParzial(pinParzialArray);

	}



	/**
	 * 
	 * @return int
	 */
	public int getPhysicalAddress() {
		return physicalAddress;
	}

	/**
	 * 
	 * @param valPhysicalAddress
	 *            int
	 * @throws Exception
	 */
	public void setPhysicalAddress(int valPhysicalAddress) throws Exception {

		// Bounded to 0–65535 because the address occupies two bytes at offsets 0–1 in both
		// layouts.
		if (valPhysicalAddress < 0 || valPhysicalAddress > 65535)
			throw new Exception(MSG_SET_PHYSICAL_ADDRESS);

		physicalAddress = valPhysicalAddress;

	}

	/**
	 * 
	 * @return int
	 */
	public int getKeyIndex() {
		return keyIndex;
	}

	/**
	 * 
	 * @param valKeyIndex
	 *            int
	 * @throws Exception
	 */
	public void setKeyIndex(int valKeyIndex) throws Exception {

		// keyIndex is a single byte at offset 2.
		if (valKeyIndex < 0 || valKeyIndex > 255)
			throw new Exception(MSG_SET_KEY_INDEX);

		keyIndex = valKeyIndex;

	}


	/**
	 * 
	 * @return byte[]
	 * @throws Exception
	 */
	public byte[] getKeyCode() throws Exception {

		return HexAsciiArrays.asByteArray(keyCode, FIELD_KEY_CODE_SIZE);

	}

	/**
	 * 
	 * @param keyCodeArray
	 *            byte[]
	 * @throws Exception
	 */
	public void setKeyCode(byte[] keyCodeArray) throws Exception {

		// Six bytes, stored at offsets 3–8 in both layouts.
		if (keyCodeArray.length != FIELD_KEY_CODE_SIZE)
			throw new Exception(MSG_KEY_CODE_NOT_VALID);

		keyCode = HexAsciiArrays.asString(keyCodeArray, FIELD_KEY_CODE_SIZE);

	}


	/**
	 * 
	 * @return int
	 */
	public int getIndiceSlaveAssoluto() {
		return indiceSlaveAssoluto;
	}

	/**
	 * 
	 * @param valIndiceSlaveAssoluto
	 *            int
	 * @throws Exception
	 */
	public void setIndiceSlaveAssoluto(int valIndiceSlaveAssoluto)
			throws Exception {

		// Stored as the single byte at offset 9.
		if (valIndiceSlaveAssoluto < 0 || valIndiceSlaveAssoluto > 255)
			throw new Exception(MSG_SET_INDICE_SLAVE_ASSOLUTO);

		indiceSlaveAssoluto = valIndiceSlaveAssoluto;

	}

	/**
	 * 
	 * @return byte[]
	 * @throws Exception
	 */
	public byte[] getLinkedZones() throws Exception {

		// Thirty-two entries: four bytes times eight flags, one flag per bit of bytes 10–13 in the
		// 15-byte layout.
		return HexAsciiArrays.asByteArray(linkedZones,
				FIELD_LINKED_ZONES_SIZE * 8);

	}

	/**
	 * 
	 * @param linkedZonesArray
	 *            byte[]
	 * @throws Exception
	 */
	public void setLinkedZones(byte[] linkedZonesArray) throws Exception {

		if (linkedZonesArray.length != FIELD_LINKED_ZONES_SIZE * 8)
			throw new Exception(MSG_LINKED_ZONES_NOT_VALID);

		linkedZones = HexAsciiArrays.asString(linkedZonesArray,
				FIELD_LINKED_ZONES_SIZE * 8);

	}

	/**
	 * 
	 * @param idx
	 *            int
	 * @return byte
	 * @throws Exception
	 */
	public byte getLinkedZones(int idx) throws Exception {

		// Valid indexes are 0–31.
		if (idx < 0 || idx >= (FIELD_LINKED_ZONES_SIZE * 8))
			throw new Exception(MSG_GET_LINKED_ZONES_OVER);

		return getLinkedZones()[idx];

	}

	/**
	 * 
	 * @param idx
	 *            int
	 * @param value
	 *            byte
	 * @throws Exception
	 */
	public void setLinkedZones(int idx, byte value) throws Exception {

		if (idx < 0 || idx >= (FIELD_LINKED_ZONES_SIZE * 8))
			throw new Exception(MSG_GET_LINKED_ZONES_OVER);

		// Same read-modify-write as the indexed pinParzial setter: decode all 32 entries, change
		// one, re-encode through the length-checked setter.
		byte[] linkedZonesArray = getLinkedZones();

		linkedZonesArray[idx] = value;

		setLinkedZones(linkedZonesArray);

	}

	/**
	 * 
	 * @return int
	 */
	public int getTipoChiaveSlave() {
		return tipoChiaveSlave;
	}

	/**
	 * 
	 * @param valTipoChiaveSlave
	 *            int
	 * @throws Exception
	 */
	public void setTipoChiaveSlave(int valTipoChiaveSlave) throws Exception {

		// Only 0 and 1 are accepted, the values of CHIAVE_TRANSPONDER_SAI and CHIAVE_BADGE_SAI.
		if (valTipoChiaveSlave < 0 || valTipoChiaveSlave > 1)
			throw new Exception(MSG_SET_TIPO_CHIAVE_SLAVE);

		tipoChiaveSlave = valTipoChiaveSlave;

	}

	/**
	 * 
	 * @return byte[]
	 * @throws Exception
	 */
	public byte[] packRecord(int in) throws Exception {
		
		// Selector 1 delegates to the 15-byte packRecord(). Every other value, including 0 and 2,
		// builds the 13-byte layout below, and dbCentraleByMe is not consulted.
		if(in==1)
			return packRecord();
		
		// Offsets: address 0–1, keyIndex 2, keyCode 3–8, indiceSlaveAssoluto 9, pin flags 10–11,
		// tipoChiaveSlave 12.
		byte[] packed = new byte[13];

		byte[] pinParzialArray = new byte[FIELD_PIN_PARZIAL_SIZE * 8];

		pinParzialArray = getPinParzial();

		packed = ARMBinary.setCardinal16(packed, getPhysicalAddress(), 0);

		packed = ARMBinary.setCardinal8(packed, getKeyIndex(), 0 + 2);

		System.arraycopy(getKeyCode(), 0, packed, 2 + 1, FIELD_KEY_CODE_SIZE);

		packed = ARMBinary.setCardinal8(packed, getIndiceSlaveAssoluto(),
				2 + 1 + FIELD_KEY_CODE_SIZE);
		for (int i = 0; i < FIELD_PIN_PARZIAL_SIZE; i++) {

			// 4 + FIELD_KEY_CODE_SIZE = 10, so flag i*8+k becomes bit k of byte 10+i. For example,
			// only entry 15 set gives byte 10 = 0x00 and byte 11 = 0x80.
			packed[i + 4 + FIELD_KEY_CODE_SIZE] = (byte) ((pinParzialArray[i
					* 8] & 0x01)
					+ ((pinParzialArray[i * 8 + 1] & 0x01) << 1)
					+ ((pinParzialArray[i * 8 + 2] & 0x01) << 2)
					+ ((pinParzialArray[i * 8 + 3] & 0x01) << 3)
					+ ((pinParzialArray[i * 8 + 4] & 0x01) << 4)
					+ ((pinParzialArray[i * 8 + 5] & 0x01) << 5)
					+ ((pinParzialArray[i * 8 + 6] & 0x01) << 6)
					+ ((pinParzialArray[i * 8 + 7] & 0x01) << 7) & 0xFF);


		}

		// Written at 12, the last byte of the 13-byte buffer.
		packed = ARMBinary.setCardinal8(packed, getTipoChiaveSlave(), 12);

		return packed;

	}

	/**
	 * 
	 * @param packed
	 *            byte[]
	 * @throws Exception
	 */
	public void unpackRecord(byte[] packed, int in) throws Exception {

		// Same selector rule as packRecord(int): 1 hands the buffer to the 15-byte decoder, which
		// checks for length 15.
		if(in==1)
			unpackRecord(packed);
		else
		{
		byte[] keyCodeArray = new byte[FIELD_KEY_CODE_SIZE];

		byte[] pinParzialArray = new byte[FIELD_PIN_PARZIAL_SIZE * 8];
		 // Checked before any offset is read, so a 15-byte buffer passed with a selector other
		 // than 1 is rejected.
		 if (packed.length != 13)
			throw new Exception(MSG_INVALID_PACKED_RECORD);

		physicalAddress = ARMBinary.getCardinal16(packed, 0);

		keyIndex = ARMBinary.getCardinal8(packed, 0 + 2);

		System.arraycopy(packed, 2 + 1, keyCodeArray, 0, FIELD_KEY_CODE_SIZE);

		// Goes through setKeyCode so the six bytes are stored in the string form that getKeyCode
		// decodes.
		setKeyCode(keyCodeArray);

		indiceSlaveAssoluto = ARMBinary.getCardinal8(packed, 2 + 1
				+ FIELD_KEY_CODE_SIZE);
		for (int i = 0; i < FIELD_PIN_PARZIAL_SIZE; i++) {

			// Bit k of byte 10+i becomes flag i*8+k as 0 or 1; masking after the shift makes bit 7
			// of a negative byte read as 1.
			pinParzialArray[i * 8] = (byte) (packed[i + 4 + FIELD_KEY_CODE_SIZE] & 0x01);
			pinParzialArray[i * 8 + 1] = (byte) ((packed[i + 4
					+ FIELD_KEY_CODE_SIZE] >> 1) & 0x01);
			pinParzialArray[i * 8 + 2] = (byte) ((packed[i + 4
					+ FIELD_KEY_CODE_SIZE] >> 2) & 0x01);
			pinParzialArray[i * 8 + 3] = (byte) ((packed[i + 4
					+ FIELD_KEY_CODE_SIZE] >> 3) & 0x01);
			pinParzialArray[i * 8 + 4] = (byte) ((packed[i + 4
					+ FIELD_KEY_CODE_SIZE] >> 4) & 0x01);
			pinParzialArray[i * 8 + 5] = (byte) ((packed[i + 4
					+ FIELD_KEY_CODE_SIZE] >> 5) & 0x01);
			pinParzialArray[i * 8 + 6] = (byte) ((packed[i + 4
					+ FIELD_KEY_CODE_SIZE] >> 6) & 0x01);
			pinParzialArray[i * 8 + 7] = (byte) ((packed[i + 4
					+ FIELD_KEY_CODE_SIZE] >> 7) & 0x01);

		}
		// pinParzial is rebuilt from the two flag bytes, and linkedZones keeps whatever value it
		// held before.
		pinParzial = HexAsciiArrays.asString(pinParzialArray);

		tipoChiaveSlave = ARMBinary.getCardinal8(packed, 12);
		}

	}
	
	/**
	 * 
	 * @return byte[]
	 * @throws Exception
	 */
	public byte[] packRecord() throws Exception {

		// Offsets: address 0–1, keyIndex 2, keyCode 3–8, indiceSlaveAssoluto 9, zone flags 10–13,
		// tipoChiaveSlave 14.
		byte[] packed = new byte[15];

		byte[] linkedZonesArray = new byte[FIELD_LINKED_ZONES_SIZE * 8];

		linkedZonesArray = getLinkedZones();

		packed = ARMBinary.setCardinal16(packed, getPhysicalAddress(), 0);

		packed = ARMBinary.setCardinal8(packed, getKeyIndex(), 0 + 2);

		System.arraycopy(getKeyCode(), 0, packed, 2 + 1, FIELD_KEY_CODE_SIZE);

		packed = ARMBinary.setCardinal8(packed, getIndiceSlaveAssoluto(),
				2 + 1 + FIELD_KEY_CODE_SIZE);

		for (int i = 0; i < FIELD_LINKED_ZONES_SIZE; i++) {

			// Byte 10+i collects flags i*8 through i*8+7, with the lowest index in bit 0. For
			// example, only entries 0 and 9 set give byte 10 = 0x01 and byte 11 = 0x02.
			packed[i + 4 + FIELD_KEY_CODE_SIZE] = (byte) ((linkedZonesArray[i
					* 8] & 0x01)
					+ ((linkedZonesArray[i * 8 + 1] & 0x01) << 1)
					+ ((linkedZonesArray[i * 8 + 2] & 0x01) << 2)
					+ ((linkedZonesArray[i * 8 + 3] & 0x01) << 3)
					+ ((linkedZonesArray[i * 8 + 4] & 0x01) << 4)
					+ ((linkedZonesArray[i * 8 + 5] & 0x01) << 5)
					+ ((linkedZonesArray[i * 8 + 6] & 0x01) << 6)
					+ ((linkedZonesArray[i * 8 + 7] & 0x01) << 7) & 0xFF);

		}

		// 4 + 4 + 6 = 14, the last byte of the 15-byte buffer.
		packed = ARMBinary.setCardinal8(packed, getTipoChiaveSlave(),
				4 + FIELD_LINKED_ZONES_SIZE + FIELD_KEY_CODE_SIZE);

		return packed;

	}

	/**
	 * 
	 * @param packed
	 *            byte[]
	 * @throws Exception
	 */
	public void unpackRecord(byte[] packed) throws Exception {

		byte[] temp1 = new byte[FIELD_KEY_CODE_SIZE];
		byte[] linkedZonesArray = new byte[FIELD_LINKED_ZONES_SIZE * 8];

		// Only 15-byte input is accepted; it is checked before any field is overwritten.
		if (packed.length != 15)
			throw new Exception(MSG_INVALID_PACKED_RECORD);

		physicalAddress = ARMBinary.getCardinal16(packed, 0);

		keyIndex = ARMBinary.getCardinal8(packed, 0 + 2);

		System.arraycopy(packed, 2 + 1, temp1, 0, FIELD_KEY_CODE_SIZE);

		setKeyCode(temp1);

		indiceSlaveAssoluto = ARMBinary.getCardinal8(packed, 2 + 1
				+ FIELD_KEY_CODE_SIZE);

		for (int i = 0; i < FIELD_LINKED_ZONES_SIZE; i++) {

			// Each bit of bytes 10–13 is spread back into its own entry, 0 or 1, in the same index
			// order packRecord uses.
			linkedZonesArray[i * 8] = (byte) (packed[i + 4 + FIELD_KEY_CODE_SIZE]
					& 0x01);
			linkedZonesArray[i * 8 + 1] = (byte) ((packed[i + 4
					+ FIELD_KEY_CODE_SIZE] >> 1) & 0x01);
			linkedZonesArray[i * 8 + 2] = (byte) ((packed[i + 4
					+ FIELD_KEY_CODE_SIZE] >> 2) & 0x01);
			linkedZonesArray[i * 8 + 3] = (byte) ((packed[i + 4
					+ FIELD_KEY_CODE_SIZE] >> 3) & 0x01);
			linkedZonesArray[i * 8 + 4] = (byte) ((packed[i + 4
					+ FIELD_KEY_CODE_SIZE] >> 4) & 0x01);
			linkedZonesArray[i * 8 + 5] = (byte) ((packed[i + 4
					+ FIELD_KEY_CODE_SIZE] >> 5) & 0x01);
			linkedZonesArray[i * 8 + 6] = (byte) ((packed[i + 4
					+ FIELD_KEY_CODE_SIZE] >> 6) & 0x01);
			linkedZonesArray[i * 8 + 7] = (byte) ((packed[i + 4
					+ FIELD_KEY_CODE_SIZE] >> 7) & 0x01);

		}

		// pinParzial has no slot in this layout, so it keeps its previous value.
		linkedZones = HexAsciiArrays.asString(linkedZonesArray);

		tipoChiaveSlave = ARMBinary.getCardinal8(packed, 14);

	}

	/**
	 * 
	 * @return int
	 */
	public int getPhysicalTableRecordSize() {
		// Reports 15 or 13 according to dbCentraleByMe, the two buffer sizes that packRecord
		// builds, and also caches the result in recordSize.
		if(dbCentraleByMe==1 )
		recordSize = 15;
		else
			recordSize = 13;
		
		
		return recordSize;
	}

	public int getPhysicalTableRecordSize(int i) {
		// Changes dbCentraleByMe for every later getPhysicalTableRecordSize call on this object,
		// not just this one.
		dbCentraleByMe = i;
		return getPhysicalTableRecordSize();
	}

	/**
	 * 
	 * @return int
	 */
	public int getPhysicalTableIndex() {
		return INDEX;
	}

	/**
	 * 
	 * @return int
	 */
	public int getPhysicalTableKeyOffset() {
		return KEY_OFFSET;
	}

	/**
	 * 
	 * @return int
	 */
	public int getPhysicalTableKeyLength() {
		// Ten bytes from offset 0 cover address, keyIndex, keyCode and indiceSlaveAssoluto, which
		// sit at the same offsets in both layouts.
		return KEY_LENGTH;
	}

	/**
	 * 
	 * @return int
	 */
	public int getPhysicalTableMaxRecords() {
		return MAX_RECORDS;
	}

	/**
	 * 
	 * @return int
	 */
	public int getPhysicalTableAge() {
		return AGE;
	}

	/**
	 * 
	 * @return int
	 */
	public int getPhysicalTableIsValid() {
		return IS_VALID;
	}

	public void validate() throws Exception {
	};

	/**
	 * 
	 * @return String
	 */
	public String toString() {

		// linkedZones is included but pinParzial is not, so the text does not show the 13-byte
		// layout's flags.
		String record = "physicalAddress = " + getPhysicalAddress()
				+ "  keyIndex = " + getKeyIndex() + "  keyCode = " + keyCode
				+ "  indiceSlaveAssoluto = " + getIndiceSlaveAssoluto()
				+ "  linkedZones = " + linkedZones + "  tipoChiaveSlave = "
				+ getTipoChiaveSlave();

		return record;

	}
	
	public byte[] unpackAndPackRecordFrom1To2(byte[] packed1)throws Exception{
		 // Input must be the 15-byte layout; it is checked before any field changes.
		 if (packed1.length != 15)
			throw new Exception(MSG_INVALID_PACKED_RECORD);

		byte[] temp1 = new byte[FIELD_KEY_CODE_SIZE]; // 6
		byte[] linkedZonesArray = new byte[FIELD_LINKED_ZONES_SIZE * 8]; // 4*8=32;

		// Decoding writes into this object's fields, so after the call the object holds the source
		// record's values.
		physicalAddress = ARMBinary.getCardinal16(packed1, 0);

		keyIndex = ARMBinary.getCardinal8(packed1, 2);

		System.arraycopy(packed1, 2 + 1, temp1, 0, FIELD_KEY_CODE_SIZE);
		setKeyCode(temp1);

		// Offset 9 equals 2 + 1 + FIELD_KEY_CODE_SIZE, the same place unpackRecord reads.
		indiceSlaveAssoluto = ARMBinary.getCardinal8(packed1, 9);

		for (int i = 0; i < FIELD_LINKED_ZONES_SIZE; i++) { // 4
			linkedZonesArray[i * 8] = (byte) (packed1[i + 4 + FIELD_KEY_CODE_SIZE] & 0x01);
			linkedZonesArray[i * 8 + 1] = (byte) ((packed1[i + 4 + FIELD_KEY_CODE_SIZE] >> 1) & 0x01);
			linkedZonesArray[i * 8 + 2] = (byte) ((packed1[i + 4 + FIELD_KEY_CODE_SIZE] >> 2) & 0x01);
			linkedZonesArray[i * 8 + 3] = (byte) ((packed1[i + 4 + FIELD_KEY_CODE_SIZE] >> 3) & 0x01);
			linkedZonesArray[i * 8 + 4] = (byte) ((packed1[i + 4 + FIELD_KEY_CODE_SIZE] >> 4) & 0x01);
			linkedZonesArray[i * 8 + 5] = (byte) ((packed1[i + 4 + FIELD_KEY_CODE_SIZE] >> 5) & 0x01);
			linkedZonesArray[i * 8 + 6] = (byte) ((packed1[i + 4 + FIELD_KEY_CODE_SIZE] >> 6) & 0x01);
			linkedZonesArray[i * 8 + 7] = (byte) ((packed1[i + 4 + FIELD_KEY_CODE_SIZE] >> 7) & 0x01);
		}

		// linkedZones is kept on the object even though the 13-byte output has no room for it.
		linkedZones = HexAsciiArrays.asString(linkedZonesArray);

		tipoChiaveSlave = ARMBinary.getCardinal8(packed1, 12 + 2); // 14

		byte[] packed = new byte[13];

		byte[] pinParzialArray = new byte[FIELD_PIN_PARZIAL_SIZE * 8];

		// The 15-byte source carries no pin flags, so the output takes them from the object's
		// current pinParzial, set for example by setDefaultPinParzial or an earlier 13-byte
		// unpack.
		pinParzialArray = getPinParzial();

		packed = ARMBinary.setCardinal16(packed, physicalAddress, 0);

		packed = ARMBinary.setCardinal8(packed, keyIndex, 0 + 2);

		System.arraycopy(getKeyCode(), 0, packed, 2 + 1, FIELD_KEY_CODE_SIZE);

		packed = ARMBinary.setCardinal8(packed, indiceSlaveAssoluto,
				2 + 1 + FIELD_KEY_CODE_SIZE);

		for (int i = 0; i < FIELD_PIN_PARZIAL_SIZE; i++) {
			packed[i + 4 + FIELD_KEY_CODE_SIZE] = (byte) ((pinParzialArray[i * 8] & 0x01)
					+ ((pinParzialArray[i * 8 + 1] & 0x01) << 1)
					+ ((pinParzialArray[i * 8 + 2] & 0x01) << 2)
					+ ((pinParzialArray[i * 8 + 3] & 0x01) << 3)
					+ ((pinParzialArray[i * 8 + 4] & 0x01) << 4)
					+ ((pinParzialArray[i * 8 + 5] & 0x01) << 5)
					+ ((pinParzialArray[i * 8 + 6] & 0x01) << 6)
					+ ((pinParzialArray[i * 8 + 7] & 0x01) << 7) & 0xFF);
		}

		// Offset 12 closes the 13-byte buffer, two bytes earlier than in the source layout.
		packed = ARMBinary.setCardinal8(packed, tipoChiaveSlave, 12);

		return packed;
		
	}
	/**
	 * Decodes through unpackRecord with selector 2, so packed2 must be 13 bytes, and its fields,
	 * including pinParzial, overwrite this object's.
	 */
	public byte[] unpackAndPackRecordFrom2To1(byte[] packed2)throws Exception{
		unpackRecord(packed2, 2);
		byte[] packed = new byte[15];
		
		byte[] linkedZonesArray = new byte[FIELD_LINKED_ZONES_SIZE * 8]; // 4*8=32;

		// The 13-byte source has no zone flags, so the output uses the object's current
		// linkedZones.
		linkedZonesArray = getLinkedZones();			
		
		packed = ARMBinary.setCardinal16(packed, physicalAddress, 0);

		packed = ARMBinary.setCardinal8(packed, keyIndex, 0 + 2);

		System.arraycopy(getKeyCode(), 0, packed, 2 + 1, FIELD_KEY_CODE_SIZE);

		packed = ARMBinary.setCardinal8(packed, getIndiceSlaveAssoluto(),
				2 + 1 + FIELD_KEY_CODE_SIZE);

		for (int i = 0; i < FIELD_LINKED_ZONES_SIZE; i++) {

			packed[i + 4 + FIELD_KEY_CODE_SIZE] = (byte) ((linkedZonesArray[i
					* 8] & 0x01)
					+ ((linkedZonesArray[i * 8 + 1] & 0x01) << 1)
					+ ((linkedZonesArray[i * 8 + 2] & 0x01) << 2)
					+ ((linkedZonesArray[i * 8 + 3] & 0x01) << 3)
					+ ((linkedZonesArray[i * 8 + 4] & 0x01) << 4)
					+ ((linkedZonesArray[i * 8 + 5] & 0x01) << 5)
					+ ((linkedZonesArray[i * 8 + 6] & 0x01) << 6)
					+ ((linkedZonesArray[i * 8 + 7] & 0x01) << 7) & 0xFF);

		}

		// 4 + 4 + 6 = 14, the last byte of the 15-byte output.
		packed = ARMBinary.setCardinal8(packed, tipoChiaveSlave,
				4 + FIELD_LINKED_ZONES_SIZE + FIELD_KEY_CODE_SIZE);

				
		return packed;
		
	}
	public void setDefaultPinParzial()
	{
		// default to 0000...1
		  try {
			  // Stored directly through the unchecked String overload, bypassing HexAsciiArrays;
			  // any exception is printed, not passed to the caller.
			  setPinParzial("00000000000000000000000000000001");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
