/*
 * Holds one channel property record and converts it to and from an 11-byte packed form: a 16-bit
 * physical address, five single-byte fields, then four data bytes. The numeric setters limit each
 * value to the width of its slot. The four data bytes are kept in the data string as text made by
 * HexAsciiArrays, and getData turns them back into bytes whenever they are read. packRecord and
 * unpackRecord walk the same offsets in the same order. The getPhysicalTable methods describe the
 * table these records are stored in.
 */
package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;
import host.sistemi.HexAsciiArrays;

public class RecChannelProperty extends CentraleRecord
{
	public static final String MSG_SET_PHYSICAL_ADDRESS = "The value of 'physicalAddress' must be a cardinal.";
	public static final String MSG_SET_FUNCTIONAL_BLOCK_INDEX = "The value of 'functionalBlockIndex' must be a cardinal.";
	public static final String MSG_SET_PROPERTY_ID = "The value of 'propertyId' must be a cardinal.";
	public static final String MSG_SET_OBJECT_ID = "The value of 'objectId' must be a cardinal.";
	public static final String MSG_SET_NUMBER_OF_ELEMENTS = "The value of 'numberOfElements' must be a cardinal.";
	public static final String MSG_SET_START_INDEX = "The value of 'startIndex' must be a cardinal.";
	public static final String MSG_GET_DATA_OVER = "The index is larger than 'data' length";
	public static final String MSG_DATA_NOT_VALID = "The value of 'data' it isn't correct.";
	public static final String MSG_INVALID_PACKED_RECORD = "Invalid packed record";
	/**
	 * Number of raw bytes held in data; packRecord and unpackRecord copy a literal 4, so both must
	 * change together with this value.
	 */
	public static final int FIELD_DATA_SIZE = 4;

	/**
	 * Not part of the packed record or toString; packRecord and unpackRecord leave it untouched.
	 */
	public int idCentraleByMe = 0;
	public int physicalAddress = 0;
	public int functionalBlockIndex = 0;
	public int propertyId = 0;
	public int objectId = 0;
	public int numberOfElements = 0;
	public int startIndex = 0;
	/**
	 * Text form of the data bytes; it starts empty, and getData converts it back through
	 * HexAsciiArrays.asByteArray with a length of FIELD_DATA_SIZE.
	 */
	public String data = "";

	public int getPhysicalAddress() { return physicalAddress; }
	public void setPhysicalAddress(int val_physicalAddress) throws Exception
	{
		// 65535 bounds the value to the two bytes at offsets 0 and 1.
		if ((val_physicalAddress<0) || (val_physicalAddress>65535)) throw new Exception(MSG_SET_PHYSICAL_ADDRESS);
		physicalAddress = val_physicalAddress;
	}

	public int getFunctionalBlockIndex() { return functionalBlockIndex; }
	public void setFunctionalBlockIndex(int val_functionalBlockIndex) throws Exception
	{
		// Like the other single-byte fields below, it is limited to 0-255 so it fits its one-byte
		// slot, which together cover offsets 2 to 6.
		if ((val_functionalBlockIndex<0) || (val_functionalBlockIndex>255)) throw new Exception(MSG_SET_FUNCTIONAL_BLOCK_INDEX);
		functionalBlockIndex = val_functionalBlockIndex;
	}

	public int getPropertyId() { return propertyId; }
	public void setPropertyId(int val_propertyId) throws Exception
	{
		if ((val_propertyId<0) || (val_propertyId>255)) throw new Exception(MSG_SET_PROPERTY_ID);
		propertyId = val_propertyId;
	}

	public int getObjectId() { return objectId; }
	public void setObjectId(int val_objectId) throws Exception
	{
		if ((val_objectId<0) || (val_objectId>255)) throw new Exception(MSG_SET_OBJECT_ID);
		objectId = val_objectId;
	}

	public int getNumberOfElements() { return numberOfElements; }
	public void setNumberOfElements(int val_numberOfElements) throws Exception
	{
		if ((val_numberOfElements<0) || (val_numberOfElements>255)) throw new Exception(MSG_SET_NUMBER_OF_ELEMENTS);
		numberOfElements = val_numberOfElements;
	}

	public int getStartIndex() { return startIndex; }
	public void setStartIndex(int val_startIndex) throws Exception
	{
		if ((val_startIndex<0) || (val_startIndex>255)) throw new Exception(MSG_SET_START_INDEX);
		startIndex = val_startIndex;
	}

	public byte[] getData() throws Exception
	{
		// Decodes the stored text on each call; because data is a String, changing the returned
		// array does not alter the record until it is passed to setData.
		return HexAsciiArrays.asByteArray(data, FIELD_DATA_SIZE);
	}
	public void setData(byte[] val_data) throws Exception
	{
		// Exactly four bytes are required; a null array fails here with a NullPointerException.
		if (val_data.length != FIELD_DATA_SIZE) throw new Exception(MSG_DATA_NOT_VALID);
		data = HexAsciiArrays.asString(val_data, FIELD_DATA_SIZE);
	}
	public byte getData(int idx) throws Exception
	{
		// Valid indexes are 0 to 3; index 4 throws before the text is decoded.
		if ((idx<0) || (idx>=FIELD_DATA_SIZE)) throw new Exception(MSG_GET_DATA_OVER);
		return getData()[idx];
	}
	public void setData(int idx, byte val_data) throws Exception
	{
		if ((idx<0) || (idx>=FIELD_DATA_SIZE)) throw new Exception(MSG_GET_DATA_OVER);

		// Read-modify-write: decode all four bytes, replace one, then re-encode the whole array;
		// for example, setData(2, b) keeps bytes 0, 1 and 3 as they were.
		byte[] dataArray = getData();
		dataArray[idx] = val_data;
		setData(dataArray);
	}
	public RecChannelProperty()
	{
	}

	public byte[] packRecord() throws Exception
	{
		final int RECORD_SIZE = 11;

		byte[] packed = new byte[RECORD_SIZE];


		packed = ARMBinary.setCardinal16(packed, getPhysicalAddress(), 0);
		packed = ARMBinary.setCardinal8(packed, getFunctionalBlockIndex(), 2);
		packed = ARMBinary.setCardinal8(packed, getPropertyId(), 3);
		packed = ARMBinary.setCardinal8(packed, getObjectId(), 4);
		packed = ARMBinary.setCardinal8(packed, getNumberOfElements(), 5);
		packed = ARMBinary.setCardinal8(packed, getStartIndex(), 6);
		// The decoded data fills bytes 7 to 10; arraycopy throws if getData returns fewer than
		// four bytes.
		System.arraycopy(getData(), 0, packed, 7, 4);

		return packed;
	}

	public void unpackRecord(byte[] packed) throws Exception
	{
		final int RECORD_SIZE = 11;
		// Scratch buffer for packed bytes 7 to 10.
		byte[] temp = new byte[4];

		if (packed.length != RECORD_SIZE) throw new Exception(MSG_INVALID_PACKED_RECORD);


		physicalAddress = ARMBinary.getCardinal16(packed, 0);
		functionalBlockIndex = ARMBinary.getCardinal8(packed, 2);
		propertyId = ARMBinary.getCardinal8(packed, 3);
		objectId = ARMBinary.getCardinal8(packed, 4);
		numberOfElements = ARMBinary.getCardinal8(packed, 5);
		startIndex = ARMBinary.getCardinal8(packed, 6);
		// Data bytes go through setData so the data string is rebuilt in its text form, unlike the
		// numeric fields assigned directly above.
		System.arraycopy(packed, 7, temp, 0, 4);
		setData(temp);
	}

	private int firstDataBlock = -1;
	private int recordCount = -1;
	public int getPhysicalTableRecordSize() { return 11; }
	public int getPhysicalTableIndex() { return 3; }
	/**
	 * Offset 0 with length 5 spans bytes 0 to 4: physicalAddress, functionalBlockIndex, propertyId
	 * and objectId.
	 */
	public int getPhysicalTableKeyOffset() { return 0; }
	public int getPhysicalTableKeyLength() { return 5; }
	public int getPhysicalTableMaxRecords() { return 800; }
	public int getPhysicalTableAge() { return 0; }
	public int getPhysicalTableIsValid() { return 1; }



	public void validate() throws Exception
	{

	}


	public String toString()
	{
		String record = "";
		record += "physicalAddress = "+getPhysicalAddress();
		record += "  functionalBlockIndex = "+getFunctionalBlockIndex();
		record += "  propertyId = "+getPropertyId();
		record += "  objectId = "+getObjectId();
		record += "  numberOfElements = "+getNumberOfElements();
		record += "  startIndex = "+getStartIndex();
		// Prints the stored text form of data rather than the decoded bytes.
		record += "  data = "+data;
		return record;
	};
}
