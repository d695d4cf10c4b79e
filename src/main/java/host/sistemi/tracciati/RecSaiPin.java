/*
 * Maps a 7-byte table record to fields and back: a one-byte idPin, a four-byte keyCode and sixteen
 * pinParzial flags. keyCode and pinParzial are held as strings and turned into byte arrays through
 * HexAsciiArrays whenever a getter or packRecord needs them. Because of that, each indexed setter
 * decodes, changes and re-encodes the whole string. packRecord writes idPin at byte 0 and keyCode
 * at bytes 1–4, then folds the flags into bytes 5–6, one bit each with the lowest index in bit 0.
 * unpackRecord reverses this after checking the length against getPhysicalTableRecordSize, and the
 * getPhysicalTable methods supply fixed layout values to the CentraleRecord base.
 */
package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;
import host.sistemi.HexAsciiArrays;

public class RecSaiPin extends CentraleRecord {

	public static final String MSG_SET_ID_PIN = "The value of idPin must be a cardinal.";
	public static final String MSG_GET_KEY_CODE_OVER = "The index is larger than 'keyCode' length";
	public static final String MSG_GET_PIN_PARZIAL_OVER = "The index is larger than 'pinParzial' length";
	public static final String MSG_KEY_CODE_NOT_VALID = "The value of 'keyCode' it isn't correct.";
	public static final String MSG_PIN_PARZIAL_NOT_VALID = "The value of 'pinParzial' it isn't correct.";
	public static final String MSG_INVALID_PACKED_RECORD = "Invalid packed record";
	public final static int FIELD_KEY_CODE_SIZE = 4;
	public final static int FIELD_PIN_PARZIAL_SIZE = 2;
	/**
	 * Equal to the value getPhysicalTableMaxRecords returns.
	 */
	public final static int MAX_NUMBER_PIN = 30;

	protected int recordSize;

	protected int index;

	protected int keyOffset;

	protected int keyLength;

	protected int maxRecords;

	private static final int AGE = 0;

	private static final int IS_VALID = 1;

	public int idCentraleByMe = 0;

	public int idPin = 0;

	public String keyCode = "";

	public String pinParzial = "";

	/**
	 * 
	 * @return int
	 */
	public int getIdPin() {
		return idPin;
	}

	/**
	 * 
	 * @param valIdPin
	 *            int
	 * @throws Exception
	 */
	public void setIdPin(int valIdPin) throws Exception {

		// Limited to 0–255 because packRecord stores idPin in the single byte at offset 0.
		if (valIdPin < 0 || valIdPin > 255)
			throw new Exception(MSG_SET_ID_PIN);

		idPin = valIdPin;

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

		// Exactly four bytes are required, the width of bytes 1–4 in the packed record.
		if (keyCodeArray.length != FIELD_KEY_CODE_SIZE)
			throw new Exception(MSG_KEY_CODE_NOT_VALID);

		keyCode = HexAsciiArrays.asString(keyCodeArray, FIELD_KEY_CODE_SIZE);

	}

	/**
	 * 
	 * @return byte[]
	 * @throws Exception
	 */
	public byte[] getPinParzial() throws Exception {

		// Sixteen entries: FIELD_PIN_PARZIAL_SIZE bytes times eight flags, one flag per bit of the
		// packed form.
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

		// Requires exactly sixteen entries, the count that packRecord reads when it folds them
		// into two bytes.
		if (pinParzialArray.length != FIELD_PIN_PARZIAL_SIZE * 8
				)
			throw new Exception(MSG_PIN_PARZIAL_NOT_VALID);

		pinParzial = HexAsciiArrays.asString(pinParzialArray,
				FIELD_PIN_PARZIAL_SIZE * 8);
  
	}

	/**
	 * 
	 * @param idx
	 *            int
	 * @return byte
	 * @throws Exception
	 */
	public byte getPinParzial(int idx) throws Exception {

		// Valid indexes are 0–15, and the whole string is decoded just to read one entry.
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

		// The full array is decoded, one entry is replaced and the array is re-encoded through the
		// length-checked setter, so the other fifteen entries are kept.
		byte[] pinParzialArray = getPinParzial();

		pinParzialArray[idx] = value;

		setPinParzial(pinParzialArray);

	}

	/**
	 * 
	 * @return byte[]
	 * @throws Exception
	 */
	public byte[] packRecord() throws Exception {

		// The size comes from getPhysicalTableRecordSize, so the buffer is 7 bytes.
		byte[] packed = new byte[getPhysicalTableRecordSize()];

		byte[] pinParzialArray = new byte[FIELD_PIN_PARZIAL_SIZE * 8
				];
  
		pinParzialArray = getPinParzial();

		packed = ARMBinary.setCardinal8(packed, getIdPin(), 0);

		System.arraycopy(getKeyCode(), 0, packed, 1, FIELD_KEY_CODE_SIZE);

		for (int i = 0; i < FIELD_PIN_PARZIAL_SIZE; i++) {

			// Only the low bit of each flag is kept, and flag i*8+k becomes bit k of byte 5+i. For
			// example, flags 1,0,1,1,0,0,0,0 give 1+4+8 = 13 (0x0D). The trailing & 0xFF applies
			// to the whole sum, because + binds tighter than &.
			packed[i + 1 + FIELD_KEY_CODE_SIZE] = (byte) ((pinParzialArray[i
					* 8] & 0x01)
					+ ((pinParzialArray[i * 8 + 1] & 0x01) << 1)
					+ ((pinParzialArray[i * 8 + 2] & 0x01) << 2)
					+ ((pinParzialArray[i * 8 + 3] & 0x01) << 3)
					+ ((pinParzialArray[i * 8 + 4] & 0x01) << 4)
					+ ((pinParzialArray[i * 8 + 5] & 0x01) << 5)
					+ ((pinParzialArray[i * 8 + 6] & 0x01) << 6)
					+ ((pinParzialArray[i * 8 + 7] & 0x01) << 7) & 0xFF);


		}

		return packed;

	}

	/**
	 * 
	 * @param packed
	 *            byte[]
	 * @throws Exception
	 */
	public void unpackRecord(byte[] packed) throws Exception {

		byte[] keyCodeArray = new byte[FIELD_KEY_CODE_SIZE];
		byte[] pinParzialArray = new byte[FIELD_PIN_PARZIAL_SIZE * 8
				];

		// Rejects any buffer that is not exactly 7 bytes before any offset is read.
		if (packed.length != getPhysicalTableRecordSize())
			throw new Exception(MSG_INVALID_PACKED_RECORD);

		idPin = ARMBinary.getCardinal8(packed, 0);

		System.arraycopy(packed, 1, keyCodeArray, 0, FIELD_KEY_CODE_SIZE);

		// Goes through setKeyCode so that the four bytes are stored in the same string form the
		// getters decode.
		setKeyCode(keyCodeArray);

		for (int i = 0; i < FIELD_PIN_PARZIAL_SIZE; i++) {

			// Bit k of byte 5+i becomes flag i*8+k as 0 or 1. The mask applied after the shift
			// lets bit 7 of a negative, sign-extended byte still read as 1.
			pinParzialArray[i * 8] = (byte) (packed[i + 1
					+ FIELD_KEY_CODE_SIZE] & 0x01);
			pinParzialArray[i * 8 + 1] = (byte) ((packed[i + 1
					+ FIELD_KEY_CODE_SIZE] >> 1) & 0x01);
			pinParzialArray[i * 8 + 2] = (byte) ((packed[i + 1
					+ FIELD_KEY_CODE_SIZE] >> 2) & 0x01);
			pinParzialArray[i * 8 + 3] = (byte) ((packed[i + 1
					+ FIELD_KEY_CODE_SIZE] >> 3) & 0x01);
			pinParzialArray[i * 8 + 4] = (byte) ((packed[i + 1
					+ FIELD_KEY_CODE_SIZE] >> 4) & 0x01);
			pinParzialArray[i * 8 + 5] = (byte) ((packed[i + 1
					+ FIELD_KEY_CODE_SIZE] >> 5) & 0x01);
			pinParzialArray[i * 8 + 6] = (byte) ((packed[i + 1
					+ FIELD_KEY_CODE_SIZE] >> 6) & 0x01);
			pinParzialArray[i * 8 + 7] = (byte) ((packed[i + 1
					+ FIELD_KEY_CODE_SIZE] >> 7) & 0x01);

		}

		// Assigned directly instead of through setPinParzial, so no length check runs here; the
		// array built above always has sixteen entries.
		pinParzial = HexAsciiArrays.asString(pinParzialArray);

	}

	/**
	 * 
	 * @return int
	 */
	public int getPhysicalTableRecordSize() {
		// Seven bytes: one for idPin, four for keyCode and two for the sixteen flags. Each of
		// these getters also stores its constant in the matching protected field.
		recordSize = 7;
		return recordSize;
	}

	/**
	 * 
	 * @return int
	 */
	public int getPhysicalTableIndex() {
		index = 28;
		return index;
	}

	/**
	 * 
	 * @return int
	 */
	public int getPhysicalTableKeyOffset() {
		keyOffset = 0;
		return keyOffset;
	}

	/**
	 * 
	 * @return int
	 */
	public int getPhysicalTableKeyLength() {
		// Five bytes from offset 0 span idPin and keyCode, bytes 0–4 of the record.
		keyLength = 5;
		return keyLength;
	}

	/**
	 * 
	 * @return int
	 */
	public int getPhysicalTableMaxRecords() {
		maxRecords = 30;
		return maxRecords;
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

		// keyCode and pinParzial appear in their stored string form, not as byte arrays.
		String record = "idPin = " + getIdPin() + "  keyCode = " + keyCode
				+ "  pinParzial = " + pinParzial;

		return record;

	}

}
