/*
 * Holds one 20-byte heating program record: a zone index, a weekday and 72 two-bit entries kept in
 * the data string. getData and setData convert between that string and a 72-byte array through
 * HexAsciiArrays. Every single-entry read or write goes through a full conversion. packRecord
 * squeezes each run of four entries into one byte after the two header bytes, and unpackRecord
 * splits them back out, so 18 bytes carry all 72 entries.
 */
package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;
import host.sistemi.HexAsciiArrays;

public class RecHeatingProgram extends CentraleRecord {

	//properties

	public final static String MSG_SET_ZONE_INDEX = "The value of 'zoneIndex' must be a cardinal.";
	public final static String MSG_SET_WEEKDAY = "The value of 'weekday' must be a cardinal.";
	public final static String MSG_GET_DATA_OVER = "The index is larger than 'data' length";
	public final static String MSG_DATA_NOT_VALID = "The value of 'data' it isn't correct.";
	public final static String MSG_INVALID_PACKED_RECORD = "Invalid packed record";

	/**
	 * Number of packed data bytes; the unpacked array has four times as many entries (72).
	 */
	public final static int FIELD_DATA_SIZE = 18;
	
	/** Length of record indicated in byte. */
	private final static int RECORD_SIZE = 20;

	/** Field index position. */
	private final static int KEY_OFFSET = 0;
	private final static int KEY_LENGTH = 2;
	private final static int INDEX = 8;
	private final static int MAX_RECORDS = 280;
	
	private final static int AGE = 0;
	private final static int IS_VALID = 1;
	
	//fields
	/** ID of Central Byme reference */
	public int idCentraleByMe;
	
	/** Zone index (local identification) */
	public int zoneIndex;

	/** The day of the week */
	public int weekday;

	/** Heating program values (FIELD_DATA_SIZE * 4 entries of 2 bits each), kept as text.
	 * In the packed record every byte holds four consecutive 2-bit values.
	 * */
	public String data;

	/* additional properties */
	private int firstDataBlock;
	private int recordCount;

	//
	// Default constructor
	//
	public RecHeatingProgram() {
		this.idCentraleByMe = 0;
		this.zoneIndex = 0;
		this.weekday = 0;
		// Starts empty; setDefault fills it with 72 zero entries.
		this.data = "";
		this.firstDataBlock = -1;
		this.recordCount = -1;
	}	

	public int getZoneIndex() {
		return zoneIndex;
	}

	public void setZoneIndex(int valZoneIndex) throws Exception {
		if(valZoneIndex >= 0 && valZoneIndex <= 255){
			zoneIndex = valZoneIndex;
		}
		else {
			throw new Exception(MSG_SET_ZONE_INDEX);
		}
	}

	public int getWeekday() {
		return weekday;
	}

	public void setWeekday(int valWeekday) throws Exception {
		if(valWeekday >= 0 && valWeekday <= 255){
			weekday = valWeekday;
		}
		else {
			throw new Exception(MSG_SET_WEEKDAY);
		}
	}

	public byte[] getData() throws Exception {
		// Requests 72 entries, the count that packRecord and the indexed accessors index into.
		int dataHexLength = FIELD_DATA_SIZE * 4;
		byte[] outputByte = HexAsciiArrays.asByteArray(data, dataHexLength);
		return outputByte;
	}

	public void setData(byte[] valData) throws Exception {
		int dataHexLength = FIELD_DATA_SIZE * 4;
		// Only an array of exactly 72 entries is accepted; any other length throws and leaves data
		// unchanged.
		if (valData.length == dataHexLength){
			data = HexAsciiArrays.asString(valData, dataHexLength);
		}
		else {
			throw new Exception(MSG_DATA_NOT_VALID);
		}
	}

	/**
	 * Provides a data byte in the selected position.
	 */
	public byte getData(int idx) throws Exception {
		int dataHexLength = FIELD_DATA_SIZE * 4;
		// Valid idx runs 0..71, and the whole string is decoded on each call.
		if (idx >= 0 && idx < dataHexLength) {
			byte[] dataArray = getData();
			return dataArray[idx];
		}
		else {
			throw new Exception(MSG_GET_DATA_OVER);
		}
	}

	/**
	 * Sets a index, value 'value'. The unselected fields remain set to their old values.
	 */
	public void setData(int idx, byte value) throws Exception {
		int dataHexLength = FIELD_DATA_SIZE * 4;
		if (idx >= 0 && idx < dataHexLength) {
			// Decodes the array, changes one entry and re-encodes it, so the other 71 entries keep
			// their values.
			byte[] dataArray = getData();
			dataArray[idx] = value;
			setData(dataArray);

		}
		else {
			throw new Exception(MSG_GET_DATA_OVER);
		}
	}

	/**
	 * Sets all data values of this record to zero.
	 */
	public void setDefault() throws Exception {
		int dataLength = FIELD_DATA_SIZE * 4;
		byte[] dataValue = new byte[dataLength];
		for (int i = 0; i < dataLength; i += 1) {
			dataValue[i] = 0;
		}
		setData(dataValue);
	}

	//
	// record methods
	//

	public byte[] packRecord() throws Exception {
		byte[] outputByte = new byte[RECORD_SIZE];
		byte[] dataArray = getData();
		outputByte = ARMBinary.setCardinal8(outputByte, getZoneIndex(), 0);
		outputByte = ARMBinary.setCardinal8(outputByte, getWeekday(), 1);

		// Byte i+2 holds entries 4i..4i+3, lowest bits first. Entries 1, 2, 3, 0 give 1 + (2<<2) +
		// (3<<4) + (0<<6) = 0x39. Only the low two bits of each entry are kept.
		for (int i = 0; i < FIELD_DATA_SIZE; i += 1){
			byte b0, b1, b2, b3;
			b0 = dataArray[i * 4];
			b1 = dataArray[i * 4 + 1];
			b2 = dataArray[i * 4 + 2];
			b3 = dataArray[i * 4 + 3];

			outputByte[i + 2] = (byte)(((b0 & 0x03) 
					+ ((b1 & 0x03) << 2)
					+ ((b2 & 0x03) << 4)
					+ ((b3 & 0x03) << 6)) & 0xff);
		}
		return outputByte;
	}

	public void unpackRecord(byte[] packedRecord) throws Exception {	
		int dataLength = FIELD_DATA_SIZE * 4;
		byte[] dataArray = new byte[dataLength];
		// The check comes before any field is written, so a wrong-sized record leaves this one
		// unchanged.
		if (packedRecord.length != RECORD_SIZE) {
			throw new Exception(MSG_INVALID_PACKED_RECORD);
		}
		zoneIndex = 		ARMBinary.getCardinal8(packedRecord, 0);
		weekday = 		ARMBinary.getCardinal8(packedRecord, 1);
		// Each entry reads the same byte and shifts it by 0, 2, 4 or 6, so 0x39 splits back into
		// 1, 2, 3, 0.
		for (int i = 0; i < FIELD_DATA_SIZE; i += 1){
			byte b0, b1, b2, b3;
			b0 = packedRecord[i + 2];
			b1 = packedRecord[i + 2];
			b2 = packedRecord[i + 2];
			b3 = packedRecord[i + 2];

			dataArray[i * 4] = (byte)(b0 & 0x03);
			dataArray[i * 4 + 1] = (byte)((b1 >> 2) & 0x03);
			dataArray[i * 4 + 2] = (byte)((b2 >> 4) & 0x03);
			// The & 0x03 drops the sign bits that >> copies in when the byte is negative; 0xC0
			// gives 3 here.
			dataArray[i * 4 + 3] = (byte)((b3 >> 6) & 0x03);
		}
		data = HexAsciiArrays.asString(dataArray);
	}


	//
	// CentraleRecord methods
	//

	public int getPhysicalTableRecordSize() {
		return RECORD_SIZE;
	}

	public int getPhysicalTableIndex() {
		return INDEX;
	}

	public int getPhysicalTableKeyOffset() {
		return KEY_OFFSET;
	}

	public int getPhysicalTableKeyLength() {
		return KEY_LENGTH;
	}

	public int getPhysicalTableMaxRecords() {
		return MAX_RECORDS;
	}

	public int getPhysicalTableAge() {
		return AGE;
	}

	public int getPhysicalTableIsValid() {
		return IS_VALID;
	}	

	//
	// Object overriding
	//

	/**
	 * Shows all data values in text form.
	 */
	public String toString(){
		// data is shown as its stored text, not as the decoded entries.
		String record = "zoneIndex = " + getZoneIndex() + "  weekday = " + getWeekday();		
		record += "  data = " + data;
	
		return record;
	}
	public void validate() throws Exception {
		// noop
	}

}
