/*
 * Holds one device entry: a 16-bit physical address, a 16-bit device type and an 8-bit version. It
 * converts the entry to and from fixed-length byte records. The parameterless pack and unpack
 * methods size the record from dbCentraleByMe: 4 bytes when it is 1, otherwise 5. The mode-taking
 * variants use a fixed 5-byte layout unless mode is 1. The setters range-check each field against
 * the width it has in the packed record.
 */
package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;

/**
 * Device object
 */

public class RecDeviceDescription extends CentraleRecord {
	
	public static final String	MSG_SET_PHYSICAL_ADDRESS	= "The value of 'physicalAddress' must be a cardinal.";
	public static final String	MSG_SET_DEVICE_TYPE	= "The value of 'deviceType' must be a cardinal.";
	public static final String	MSG_INVALID_PACKED_RECORD	= "Invalid packed record";

	public static final String	MSG_SET_VERSION	= "Invalid 'version' value";

	public static final int NULL_DEVICE_TYPE  = 0;
	/**
	 * Holds the last size computed by getPhysicalTableRecordSize and is rewritten on each call, so
	 * reading it before any call gives 0.
	 */
	protected int	recordSize			;

	private static final int INDEX				= 0;
	private static final int KEY_OFFSET			= 0;
    private static final int KEY_LENGTH			= 2;
    private static final int MAX_RECORDS	 	= 255;
    private static final int AGE				= 0;
	private static final int IS_VALID			= 1;

	public int idCentraleByMe						= 0;
					
    public int physicalAddress				= 0;
    public int deviceType                   = 0;
	
    /**
     * Selects the layout for packRecord() and unpackRecord(byte[]). The default 1 gives a 4-byte
     * record and any other value gives 5 bytes. It can change after construction through
     * getPhysicalTableRecordSize(int).
     */
    protected int	dbCentraleByMe	= 1;

    public RecDeviceDescription(int _dbCentraleByMe) {
		if (!String.valueOf(_dbCentraleByMe).equals(null)) {
			dbCentraleByMe = _dbCentraleByMe;
		}
	}

	/**
	 * Leaves dbCentraleByMe at 1, so the parameterless pack and unpack work on 4-byte records.
	 */
	public RecDeviceDescription() {
		super();
	}

	/**
	 * @return the physicalAddress
	 */
	public int getPhysicalAddress() {
		return physicalAddress;
	}

    public int version                      = 0;

    /**
	 * @return the version
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * @param valVersion the version to set
	 * @throws Exception 
	 */
	public void setVersion(int valVersion) throws Exception {
		// The range 0 to 255 matches the single byte that packRecord(int) writes at offset 4. For
		// example, 256 throws MSG_SET_VERSION and keeps the old value.
		if (valVersion >= 0 && valVersion <= 255) {
			version = valVersion;			
		} else {
			throw new Exception(MSG_SET_VERSION);
		}
	}

	/**
	 * Any mode other than 1 writes a fixed 5-byte layout whatever dbCentraleByMe holds: physical
	 * address in bytes 0-1, device type in bytes 2-3 and version in byte 4.
	 */
	public byte[] packRecord(int mode) throws Exception 
	{
		if (mode == 1) {
			return packRecord();
		}
		byte[] buffer // output buffer with this object packed in binary format
			= new byte[5];		
		buffer = ARMBinary.setCardinal16(buffer,getPhysicalAddress (), 0);
		buffer = ARMBinary.setCardinal16(buffer,getDeviceType (), 2);
		buffer = ARMBinary.setCardinal8(buffer,getVersion (), 4);
		return buffer;
	}
	
    public void unpackRecord(byte[] buffer, int mode) throws Exception 
    {
		if (mode == 1) {
			unpackRecord(buffer);
		} else {
			// Only an exact 5-byte buffer is accepted, and any other length throws before a field
			// is changed.
			if ((buffer.length == 5))
			{
				physicalAddress = ARMBinary.getCardinal16(buffer,0);
				deviceType = ARMBinary.getCardinal16(buffer,2);
				version = ARMBinary.getCardinal8(buffer,4);
			}
			else
			{
			    throw new Exception(RecDeviceDescription.MSG_INVALID_PACKED_RECORD);
			}
		}
    }

	/**
	 * @param valPhysicalAddress the physicalAddress to set
	 * @throws Exception 
	 */
	public void setPhysicalAddress(int valPhysicalAddress) throws Exception {
		// The range 0 to 65535 matches the 16-bit slot the field occupies at offset 0 in every
		// packed layout.
		if (valPhysicalAddress >= 0 && valPhysicalAddress <= 65535) {
			physicalAddress = valPhysicalAddress;			
		} else {
			throw new Exception(MSG_SET_PHYSICAL_ADDRESS);
		}
	}

	/**
	 * @return the deviceType
	 */
	public int getDeviceType() {
		return deviceType;
	}

	/**
	 * @param valDeviceType the deviceType to set
	 * @throws Exception 
	 */
	public void setDeviceType(int valDeviceType) throws Exception {
		if (valDeviceType >= 0 && valDeviceType <= 65535) {
			deviceType = valDeviceType;			
		} else {
			throw new Exception(MSG_SET_DEVICE_TYPE);
		}
	}

	/*************************** SPECIALIZED CODE ****************************/
	public byte[] packRecord() throws Exception 
	{
		// The buffer length follows getPhysicalTableRecordSize(), but only the two 16-bit fields
		// at offsets 0 and 2 are written here. Version travels only through the mode-taking
		// variant.
		byte[] buffer // output buffer with this object packed in binary format
			= new byte[getPhysicalTableRecordSize ()];		
		buffer = ARMBinary.setCardinal16(buffer,getPhysicalAddress (), 0);
		buffer = ARMBinary.setCardinal16(buffer,getDeviceType (), 2);
		return buffer;
	}
	
	public void unpackRecord(byte[] buffer) throws Exception 
	{
		// The expected length is recomputed from dbCentraleByMe on each call, so a 4-byte record
		// is rejected once the layout has switched to 5 bytes, and the reverse.
		if (buffer.length == getPhysicalTableRecordSize ())
		{
			physicalAddress = ARMBinary.getCardinal16(buffer,0);
			deviceType = ARMBinary.getCardinal16(buffer,2);
		}
		else
		{
		    throw new Exception(RecDeviceDescription.MSG_INVALID_PACKED_RECORD);
		}
	}
	
	public int getPhysicalTableRecordSize () 
	{
		if (dbCentraleByMe == 1) {
			recordSize = 4;
		} else {
			recordSize = 5;
		}
        return recordSize;
	}
	

	public int getPhysicalTableRecordSize(int valDbCentraleByMe) {
		// The given value is stored and keeps driving every later size check and pack call on this
		// object.
		dbCentraleByMe = valDbCentraleByMe;
		return getPhysicalTableRecordSize();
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
		String record = "physicalAddress = " + getPhysicalAddress() + "  deviceType = " + getDeviceType();
		return record;
	}
	
	public void validate() throws Exception {
	}
	
	public String[] getReferenceFields()   
	{String[] temp =  {
		"physicalAddress"
	};		
	  return temp;
	} 
}
