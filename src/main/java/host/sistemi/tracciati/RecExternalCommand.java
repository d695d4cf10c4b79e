/*
 * Holds one external-command entry of seven integer fields and packs it into, or unpacks it from,
 * a 9-byte record. Bytes 0 to 4 hold five single-byte fields, then group index and group address
 * take 16 bits each at offsets 5 and 7. Setters range-check values before storing them. The table
 * getters report fixed values: table 29, a 1-byte key at offset 0 and at most 16 records.
 */
package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;

/**
 * Elenco dei comandi in esterno
 */

public class RecExternalCommand extends CentraleRecord 
{
	public static final String	MSG_SET_COMMAND_INDEX	= "The value of 'commandIndex' must be a cardinal.";
	public static final String	MSG_SET_APPLICATION_DOMAIN	= "The value of 'applicationDomain' must be a cardinal.";
	public static final String	MSG_SET_PHYSICAL_ADDRESS	= "The value of 'physicalAddress' must be a cardinal.";
	public static final String	MSG_SET_DIRECTION	= "The value of 'direction' must be a cardinal.";
	public static final String	MSG_SET_COMMAND	= "The value of 'command' must be a cardinal.";
	public static final String	MSG_SET_INDEX	= "The value of 'index' must be a cardinal.";
	public static final String	MSG_SET_GROUP_INDEX	= "The value of 'index' must be a cardinal.";
	public static final String	MSG_SET_GROUP_ADDRESS	= "The value of 'index' must be a cardinal.";	
	public static final String	MSG_INVALID_PACKED_RECORD	= "Invalid packed record";
	private static final int	AGE	= 0;
	private static final int	IS_VALID	= 1;
	/**
	 * These layout fields are overwritten with constants by their getters on every call, so they
	 * hold 0 until the matching getter has run.
	 */
	protected int					recordSize			;
	protected int		_index				;
    protected int		keyOffset			;
    protected int		keyLength			;
    protected int 		maxRecords	 	;
	
	public int idCentraleByMe						= 0;
		
	/**
	 * The key of the record, since the key is 1 byte at offset 0, where command_index is packed.
	 */
	public int command_index								= 0;
	public int application_domain							= 0;
	public int direction									= 0;
	public int command										= 0;
	public int index										= 0;
	public int groupIndex									= 0;
	public int groupAddress									= 0;

	public RecExternalCommand() 
	{
		super();
	}

	/**
	 * @return the command_index
	 */
	public int getCommand_index() {
		return command_index;
	}

	/**
	 * @param valCommand_index the command_index to set
	 * @throws Exception 
	 */
	public void setCommand_index(int valCommand_index) throws Exception {
		// The range 0 to 255 matches the single byte setCardinal8 writes for this field. A
		// negative value or 256 throws MSG_SET_COMMAND_INDEX and keeps the old value.
		if (valCommand_index >= 0 && valCommand_index <= 255) {
			command_index = valCommand_index;			
		} else {
			throw new Exception(MSG_SET_COMMAND_INDEX);
		}
	}

	/**
	 * @return the application_domain
	 */
	public int getApplication_domain() {
		return application_domain;
	}

	/**
	 * @param valApplication_domain the application_domain to set
	 * @throws Exception 
	 */
	public void setApplication_domain(int valApplication_domain) throws Exception {
		if (valApplication_domain >= 0 && valApplication_domain <= 255) {
			application_domain = valApplication_domain;			
		} else {
			throw new Exception(MSG_SET_APPLICATION_DOMAIN);
		}
	}

	/**
	 * @return the direction
	 */
	public int getDirection() {
		return direction;
	}

	/**
	 * @param valDirection the direction to set
	 * @throws Exception 
	 */
	public void setDirection(int valDirection) throws Exception {
		if (valDirection >= 0 && valDirection <= 255) {
			direction = valDirection;			
		} else {
			throw new Exception(MSG_SET_DIRECTION);
		}
	}

	/**
	 * @return the command
	 */
	public int getCommand() {
		return command;
	}

	/**
	 * @param valCommand the command to set
	 * @throws Exception 
	 */
	public void setCommand(int valCommand) throws Exception {
		if (valCommand >= 0 && valCommand <= 255) {
			command = valCommand;			
		} else {
			throw new Exception(MSG_SET_COMMAND);
		}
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
		if (valGroupIndex >= 0 && valGroupIndex <= 0) {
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
		if (valGroupAddress >= 0 && valGroupAddress <= 0) {
			groupAddress = valGroupAddress;			
		} else {
			throw new Exception(MSG_SET_GROUP_ADDRESS);
		}
	}


	/*************************** SPECIALIZED CODE ****************************/
	public byte[] packRecord() throws Exception 
	{
		// Layout: command_index at 0, application_domain at 1, direction at 2, command at 3 and
		// index at 4, then groupIndex in bytes 5-6 and groupAddress in bytes 7-8. That is 9 bytes,
		// matching getPhysicalTableRecordSize.
		byte[] buffer // output buffer with this object packed in binary format
			= new byte[getPhysicalTableRecordSize ()];		
		buffer = ARMBinary.setCardinal8(buffer,getCommand_index (), 0);
		buffer = ARMBinary.setCardinal8(buffer,getApplication_domain (), 1);
		buffer = ARMBinary.setCardinal8(buffer,getDirection (), 2);
		buffer = ARMBinary.setCardinal8(buffer,getCommand (), 3);
		buffer = ARMBinary.setCardinal8(buffer,getIndex (), 4);
		buffer = ARMBinary.setCardinal16(buffer,getGroupIndex (), 5);
		buffer = ARMBinary.setCardinal16(buffer,getGroupAddress (), 7);
		return buffer;
	}
	/**
	 * The buffer must be exactly 9 bytes, and any other length throws before any field is
	 * overwritten.
	 */
	public void unpackRecord(byte[] buffer) throws Exception 
	{
		if ((buffer.length == getPhysicalTableRecordSize ()))
		{
			command_index = ARMBinary.getCardinal8(buffer,0);
			application_domain = ARMBinary.getCardinal8(buffer,1);
			direction = ARMBinary.getCardinal8(buffer,2);
			command = ARMBinary.getCardinal8(buffer,3);
			index = ARMBinary.getCardinal8(buffer,4);
			groupIndex = ARMBinary.getCardinal16(buffer,5);
			groupAddress = ARMBinary.getCardinal16(buffer,7);
		}
		else
		{
		    throw new Exception(RecExternalCommand.MSG_INVALID_PACKED_RECORD);
		}
	}

	/**
	 * 9 comes from five 1-byte fields plus two 2-byte fields (5 + 4).
	 */
	public int getPhysicalTableRecordSize () 
	{
		recordSize = 9;
        return recordSize;
	}


	public int getPhysicalTableIndex() 
 	{
	_index = 29;
        return _index;
    }

    /**
     * Offset 0 with the 1-byte length from getPhysicalTableKeyLength makes command_index the key.
     */
    public int getPhysicalTableKeyOffset() 
 	{
	keyOffset = 0;
        return keyOffset;
    }

    public int getPhysicalTableKeyLength() 
 	{
	keyLength = 1;
        return keyLength;
    }

    public int getPhysicalTableMaxRecords() 
 	{
	maxRecords = 16;
        return maxRecords;
    }

    public int getPhysicalTableAge() {
        return AGE;
    }
    
    public int getPhysicalTableIsValid() {
      return IS_VALID;
    }

	/**
	 * Lists all seven fields, each preceded by two spaces.
	 */
	public String toString() {
		String record = "  command_index = " + getCommand_index() + "  application_domain = " + getApplication_domain() + "  direction = " + getDirection() + "  command = " + getCommand() + "  index = " + getIndex() + "  groupIndex = " + getGroupIndex() + "  groupAddress = " + getGroupAddress();
		return record;
	}
	
	public void validate() throws Exception {
	}
}
