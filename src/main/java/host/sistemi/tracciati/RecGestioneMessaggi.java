/*
 * Holds one message-management entry: an 8-bit index, a 16-bit group index, a 16-bit group address
 * and an 8-bit tempo. It converts the entry to and from a fixed 6-byte record. The record size
 * stays fixed, but the physical table index depends on dbCentraleByMe: 21 when it is 1, otherwise
 * 20. Setters range-check each field against the width it occupies in the packed record.
 */
package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;

public class RecGestioneMessaggi extends CentraleRecord 
{
	public static final String	MSG_INVALID_PACKED_RECORD	= "Invalid packed record";
	public static final String	MSG_SET_INDEX	= "The value of 'index' must be a cardinal.";	
	public static final String	MSG_SET_GROUP_INDEX	= "The value of 'groupIndex' must be a cardinal.";	
	public static final String	MSG_SET_GROUP_ADDRESS	= "The value of 'groupAddress' must be a cardinal.";	
	public static final String	MSG_SET_TEMPO	= "The value of 'tempo' must be a cardinal.";	

	/**
	 * 6 bytes are 1 for index, 2 for group index, 2 for group address and 1 for tempo.
	 */
	private static final int	RECORD_SIZE	= 6;
	/**
	 * Rewritten by each getPhysicalTableIndex call with 20 or 21.
	 */
	protected int _index;
    /**
     * Together with KEY_LENGTH 1, the key is byte 0, which holds the index field.
     */
    private static final int		KEY_OFFSET			= 0;
    private static final int		KEY_LENGTH			= 1;
    private static final int		MAX_RECORDS	 	= 5;
	private static final int	AGE	= 0;
	private static final int	IS_VALID	= 1;
	
	public int idCentraleByMe						= 0;
	
	public int index										= 0;
	public int groupIndex									= 0;
	public int groupAddress									= 0;
	public int tempo										= 0;
	
    private int	firstDataBlock			= -1;
    private int	recordCount				= -1;
	
	/**
	 * Default 1 selects table 21. Only the int constructor changes it, and it does not affect the
	 * record size.
	 */
	protected int	dbCentraleByMe	= 1;
	
	public RecGestioneMessaggi(int _dbCentraleByMe) {
		if (!String.valueOf(_dbCentraleByMe).equals(null)) {
			dbCentraleByMe = _dbCentraleByMe;
		}
	}	
	/**
	 * Keeps dbCentraleByMe at 1, so getPhysicalTableIndex returns 21.
	 */
	public RecGestioneMessaggi() 
	{
		super();
	}

	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @param valIndex the index to set
	 * @throws Exception 
	 */
	public void setIndex(int valIndex) throws Exception {
		if (valIndex >= 0 && valIndex <= 255) {
			index = valIndex;			
		} else {
			throw new Exception(MSG_SET_INDEX);
		}
	}

	/**
	 * @return the groupIndex
	 */
	public int getGroupIndex() {
		return groupIndex;
	}

	/**
	 * @param valGroupIndex the groupIndex to set
	 * @throws Exception 
	 */
	public void setGroupIndex(int valGroupIndex) throws Exception {
		// The range 0 to 65535 matches the 16 bits the field occupies at offset 1. For example,
		// 65536 throws MSG_SET_GROUP_INDEX.
		if (valGroupIndex >= 0 && valGroupIndex <= 65535) {
			groupIndex = valGroupIndex;			
		} else {
			throw new Exception(MSG_SET_GROUP_INDEX);
		}
	}

	/**
	 * @return the groupAddress
	 */
	public int getGroupAddress() {
		return groupAddress;
	}

	/**
	 * @param valGroupAddress the groupAddress to set
	 * @throws Exception 
	 */
	public void setGroupAddress(int valGroupAddress) throws Exception {
		if (valGroupAddress >= 0 && valGroupAddress <= 65535) {
			groupAddress = valGroupAddress;			
		} else {
			throw new Exception(MSG_SET_GROUP_ADDRESS);
		}
	}

	/**
	 * @return the tempo
	 */
	public int getTempo() {
		return tempo;
	}

	/**
	 * @param valTempo the tempo to set
	 * @throws Exception 
	 */
	public void setTempo(int valTempo) throws Exception {
		// Tempo fits the single byte packed at offset 5, so values above 255 throw.
		if (valTempo >= 0 && valTempo <= 255) {
			tempo = valTempo;			
		} else {
			throw new Exception(MSG_SET_TEMPO);
		}
	}


	/*************************** specialized code ****************************/
	public byte[] packRecord() throws Exception   
	{
		// Layout: index in byte 0, groupIndex in bytes 1-2, groupAddress in bytes 3-4 and tempo in
		// byte 5.
		byte[] buffer // output buffer with this object packed in binary format
		= new byte[RECORD_SIZE];
		buffer = ARMBinary.setCardinal8(buffer,getIndex (), 0);
		buffer = ARMBinary.setCardinal16(buffer,getGroupIndex (), 1);
		buffer = ARMBinary.setCardinal16(buffer,getGroupAddress (), 3);
		buffer = ARMBinary.setCardinal8(buffer,getTempo (), 5);
		return buffer;
	}
	public void unpackRecord(byte[] buffer) throws Exception 
	{
		// The buffer must be exactly RECORD_SIZE bytes, otherwise the call throws with every field
		// left unchanged.
		if (buffer.length == RECORD_SIZE)
		{
			index = ARMBinary.getCardinal8(buffer,0);
			groupIndex = ARMBinary.getCardinal16(buffer,1);
			groupAddress = ARMBinary.getCardinal16(buffer,3);
			tempo = ARMBinary.getCardinal8(buffer,5);
		}
		else
		{
		    throw new Exception(MSG_INVALID_PACKED_RECORD);
		}
	}

	public int getPhysicalTableRecordSize () 
	{
       	return RECORD_SIZE;
	}

	/**
	 * For example, new RecGestioneMessaggi(2) yields 20, while the no-argument constructor yields
	 * 21.
	 */
	public int getPhysicalTableIndex() {
		if (dbCentraleByMe == 1) {
			_index = 21;
		} else {
			_index = 20;
		}
        return _index;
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

	public String toString() 
	{
		String _string = "";
		_string = _string + "index = " + getPhysicalTableIndex();
		_string = _string + "  groupIndex = " + getGroupIndex();
		_string = _string + "  groupAddress = " + getGroupAddress();
		_string = _string + "  tempo = " + getTempo();
		return _string;
	}
	
	/**
	 * Performs no checks, so the ranges are enforced only by the setters and the fixed buffer
	 * length.
	 */
	public void validate() throws Exception {
	}
}
