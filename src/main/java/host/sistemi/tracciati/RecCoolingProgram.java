/*
 * Holds one cooling program row: a zone index, a weekday and 72 small values kept as a hex text
 * string. It converts that row to and from a 20-byte packed record. The accessors decode the
 * string with HexAsciiArrays, change it and encode it back, so the string is the only stored copy
 * of the values. packRecord and unpackRecord both use a 2-byte header followed by 18 bytes that
 * each hold four values.
 */
package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;
import host.sistemi.HexAsciiArrays;

public class RecCoolingProgram extends CentraleRecord {

	
   	public static final String MSG_SET_ZONE_INDEX = "The value of 'zoneIndex' must be a cardinal.";
   	public static final String MSG_SET_WEEKDAY = "The value of 'weekday' must be a cardinal.";
   	public static final String MSG_GET_DATA_OVER = "The index is larger than 'data' length";
   	public static final String MSG_DATA_NOT_VALID = "The value of 'data' it isn't correct.";

   	public static final int WEEKDAY_MIN_VALUE = 1;
   	public static final int WEEKDAY_MAX_VALUE = 7;
	/**
	 * Evaluates to 18, the number of packed bytes that hold the 72 two-bit values after the 2-byte
	 * header.
	 */
	public static final int FIELD_DATA_SIZE = (3 * 24 / 4);

	public static final String MSG_INVALID_PACKED_RECORD = "Invalid packed record";
	
	private static final int RECORD_SIZE = 20;

   	private static final int INDEX = 9;
   	private static final int KEY_OFFSET = 0;
	private static final int KEY_LENGTH = 2;
	private static final int MAX_RECORDS = 4*70;
	
	private static final int AGE = 0;
	private static final int IS_VALID = AGE + 1;
	
	public int idCentraleByMe = 0;
	
	public int zoneIndex = 0;
	
   	public int weekday = 0;
   	
   	private int firstDataBlock = -1;
   	private int recordCount = -1;	
   	

	
   	
    public int getZoneIndex () {
        return this.zoneIndex;
    }

    
    
    public void setZoneIndex (int valZoneIndex) throws Exception {
        // The range 0..255 matches the single byte that packRecord stores the zone in.
        if ((valZoneIndex < 0) || (valZoneIndex > 255)) throw new Exception (MSG_SET_ZONE_INDEX);
        this.zoneIndex = valZoneIndex;
    }

    
    
    public int getWeekday () {
        return this.weekday;
    }

    
    
    public void setWeekday (int valWeekday) throws Exception {
        if ((valWeekday < WEEKDAY_MIN_VALUE) || (valWeekday > WEEKDAY_MAX_VALUE)) throw new Exception (MSG_SET_WEEKDAY);
        this.weekday = valWeekday;
    }

    
    
    public String data = "";
    
    
    
    public byte[] getData () throws Exception {
        return HexAsciiArrays.asByteArray(this.data, 72);
    }
    
    
    
    public void setData (byte[] dataArray) throws Exception {
   		// Exactly 72 bytes are required, and any other length is rejected before the string is
   		// changed.
   		if (dataArray.length != 72) throw new Exception (MSG_DATA_NOT_VALID);
   		this.data = HexAsciiArrays.asString(dataArray, 72); 
    }
    
    
    
    public byte getData (int idx) throws Exception {
        if ((idx < 0) || (idx >= 72)) throw new Exception (MSG_GET_DATA_OVER);
        return getData()[idx];
    }
    
    
    
    public void setData (int idx, byte value) throws Exception {
        if ((idx < 0) || (idx >= 72)) throw new Exception (MSG_GET_DATA_OVER);
        // Changing one entry is a full round trip: all 72 bytes are decoded, one is replaced, and
        // the whole string is re-encoded through setData.
        byte[] dataArray = getData();
        dataArray[idx] = value;
        setData (dataArray);
    }
    
    
    
    public void setDefault () throws Exception {
        byte[] dataValue = new byte[72];
        for (int i=0; i<72; i++) dataValue[i] = (byte) (0);
        this.setData (dataValue);
    }
    

    
	public byte[] packRecord () throws Exception {
		byte[] packed = new byte[RECORD_SIZE];
		byte[] dataArray = getData();
		
		packed = ARMBinary.setCardinal8 (packed, getZoneIndex(), 0);
		packed = ARMBinary.setCardinal8 (packed, getWeekday(), 1);
		
		// four 2-bit values per packed byte
		for (int i=0; i<18; i++) {
			// Only the low two bits of each value survive. For example, values 1,2,3,0 give 1 +
			// (2<<2) + (3<<4) + (0<<6) = 1 + 8 + 48 = 57.
			packed [i+2] = (byte) ( ( ( dataArray[i*4] & 0x03 ) +
				( ( dataArray[i*4+1] & 0x03 ) << 2) +
				( ( dataArray[i*4+2] & 0x03 ) << 4 ) +
				( ( dataArray[i*4+3] & 0x03 ) << 6 ) ) & 0xff ) ;		
		}
		
		return packed;
	}
	
	
	
	public void unpackRecord (byte[] packed) throws Exception {
		byte[] dataArray = new byte[72];
		
		// The length is checked before any field is assigned, so a rejected record leaves
		// zoneIndex, weekday and data unchanged.
		if (packed.length != RECORD_SIZE) throw new Exception (MSG_INVALID_PACKED_RECORD);
		
		zoneIndex = ARMBinary.getCardinal8 (packed,0);
		weekday = ARMBinary.getCardinal8 (packed, 1);
		
		for (int i=0; i<18; i++) {
			dataArray[i*4] = (byte) ( packed[i+2] & 0x03 );
			// The byte is sign-extended when shifted, but masking with 0x03 after the shift keeps
			// just the wanted two bits. For example, 0xC0 >> 6 gives -1, and -1 & 0x03 is 3.
			dataArray[i*4+1] = (byte) ( ( packed[i+2] >> 2 ) & 0x03 );
			dataArray[i*4+2] = (byte) ( ( packed[i+2] >> 4 ) & 0x03 );
			dataArray[i*4+3] = (byte) ( ( packed[i+2] >> 6 ) & 0x03 );
		}

		data = HexAsciiArrays.asString (dataArray);
		
	}
    
    
    
    
   	/**
   	 * These getters report fixed layout values: 20-byte records, table index 9, a 2-byte key at
   	 * offset 0 and at most 280 records. Given packRecord's layout, the key bytes are the zone and
   	 * weekday bytes.
   	 */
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
	
	
	
	public String toString() {

		String record = (new StringBuffer ())
			.append ("zoneIndex = ").append (getZoneIndex ())
			.append ("  weekday = ").append (getWeekday ())
			.append ("  data = ").append (data)
			.toString ();

		return record;
	}



	public void validate() throws Exception {
	}

}
