/*
 * Converts one radio device entry to and from a fixed byte layout. There are two layouts: a 9-byte
 * one holding serial, interface address, group index and type, and a 10-byte one that adds flags
 * at byte 9. The versioned pack and unpack methods send versions 1 and 2 to the short layout and
 * any other version to the 10-byte one. The plain methods size the buffer from
 * getPhysicalTableRecordSize, which depends on dbCentraleByMe as set by the constructor. The
 * physical-table getters report the table number, key, capacity and flag positions.
 */
package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;

public class RecRFDevices extends CentraleRecord {
	//
	// Avvisi e messaggi di errore.
	//
	public static final String MSG_SET_SERIAL = "The value of 'serial' must be a cardinal.";
	public static final String MSG_SET_INTERFACE_PHYSICAL_ADDRESS = "The value of 'interfacePhysicalAddress' must be a cardinal.";
	public static final String MSG_SET_GROUP_INDEX = "The value of 'groupIndex' must be a cardinal.";
	public static final String MSG_SET_TYPE = "The value of 'type' must be a cardinal.";
	public static final String MSG_SET_FLAGS = "The value of 'flags' must be a cardinal.";
	public static final String MSG_INVALID_PACKED_RECORD = "Invalid packed record";
	// seguono dati di database di tabelle 
	protected int recordSize;
	protected int index;
	protected int maxRecords;
    private static final int KEY_OFFSET = 0;
	/**
	 * In both layouts the six key bytes span serial (bytes 0-3) and interfacePhysicalAddress
	 * (bytes 4-5).
	 */
	private static final int KEY_LENGTH = 6;
	private static final int AGE = 0;
	private static final int IS_VALID = 1;
	//
	// Valori globali.
	//
	public int idCentraleByMe = 0;
	//
	// Dati strutturali del record.
	//
	public long serial = 0;
	public int interfacePhysicalAddress = 0;
	public int groupIndex = 0;
	public int type = 0;
	public int flags = 0;
	//
	// Dati interni al record.
	//
	private int firstDataBlock=-1;
	private int recordCount=-1;
	/**
	 * With the empty constructor this stays 1, giving a 9-byte record, table 22 and 320 records.
	 */
	protected int dbCentraleByMe = 1;
	// costruttori
	
	/**
	 * Costruttore con in ingresso il numero del database da utilizzare
	 */
	public RecRFDevices(int _dbCentraleByMe) {
		super();
		if(!String.valueOf(_dbCentraleByMe).equals(null)){
			this.dbCentraleByMe = _dbCentraleByMe;
		}
			
	}
	
	/**
	 * Costruttore vuoto.
	 */
	public RecRFDevices(){
		super();
	}

	public long getSerial() {
		return serial;
	}

	/**
	 * There is no range check here: the int is widened to long, so a negative argument stays
	 * negative.
	 */
	public void setSerial(int valSerial) throws Exception {
		serial = (long) valSerial;
	}

	public int getInterfacePhysicalAddress() {
		return interfacePhysicalAddress;
	}

	public void setInterfacePhysicalAddress(int valInterfacePhysicalAddress)	throws Exception {
		// The bounds 0..65535 match the 16-bit field written at offset 4.
		if (!(valInterfacePhysicalAddress >= 0 && valInterfacePhysicalAddress <= 65535))
			throw new Exception(MSG_SET_INTERFACE_PHYSICAL_ADDRESS);
		interfacePhysicalAddress = valInterfacePhysicalAddress;
	}

	public int getGroupIndex() {
		return groupIndex;
	}

	public void setGroupIndex(int valGroupIndex) throws Exception {
		if (!(valGroupIndex >= 0 && valGroupIndex <= 65535))
			throw new Exception(MSG_SET_GROUP_INDEX);
		groupIndex = valGroupIndex;
	}

	public int getType() {
		return type;
	}

	/**
	 * The bounds 0..255 match the single byte written at offset 8.
	 */
	public void setType(int valType) throws Exception {
		if (!(valType >= 0 && valType <= 255))
			throw new Exception(MSG_SET_TYPE);
		type = valType;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int valFlags) throws Exception {
		if (!(valFlags >= 0 && valFlags <= 255))
			throw new Exception(MSG_SET_FLAGS);
		flags = valFlags;
	}

	/**
	 * Only versions 1 and 2 take the short path; for example 0 or 3 go to packRecordDb3. This
	 * choice does not consult dbCentraleByMe.
	 */
	public byte[] packRecord(int dbVersion) throws Exception{
		if (dbVersion != 1 && dbVersion != 2)
			return packRecordDb3();
		else
			return this.packRecord();
	}

	public byte[] packRecord() throws Exception {

		// This is 9 bytes unless dbCentraleByMe is 3. Only offsets 0-8 are written, so in a
		// 10-byte buffer byte 9 stays zero, as Java zero-fills new arrays.
		byte[] packed = new byte[getPhysicalTableRecordSize()];
		//
		// x serial 32
		packed = ARMBinary.setCardinal32(packed, getSerial(), 0);
		// x interfacePhysicalAddress 16
		packed = ARMBinary.setCardinal16(packed, getInterfacePhysicalAddress(), 4);
		// x groupIndex 16
		packed = ARMBinary.setCardinal16(packed, getGroupIndex(), 6);
		// x type 8
		packed = ARMBinary.setCardinal8(packed, getType(), 8);
		//
		return packed;
	}
	
	public byte[] packRecordDb3() throws Exception {
		// The length is fixed at 10 whatever dbCentraleByMe is, so this layout always carries
		// flags at byte 9.
		byte[] packed = new byte[10];
		//
		// x serial 32
		packed = ARMBinary.setCardinal32(packed, getSerial(), 0);
		// x interfacePhysicalAddress 16
		packed = ARMBinary.setCardinal16(packed, getInterfacePhysicalAddress(), 4);
		// x groupIndex 16
		packed = ARMBinary.setCardinal16(packed, getGroupIndex(), 6);
		// x type 8
		packed = ARMBinary.setCardinal8(packed, getType(), 8);
		// x flags 8
		packed = ARMBinary.setCardinal8(packed, getFlags(), 9);
		//
		return packed;
	}

	/**
	 * Versions are routed the same way as in packRecord(int), so a record packed with one version
	 * must be unpacked with the same one.
	 */
	public void unpackRecord(byte[] packed, int dbVersion) throws Exception{
		if (dbVersion != 1 && dbVersion != 2)
			unpackRecordDb3(packed);
		else
			this.unpackRecord(packed);
	}
	
	/**
	 * The length must equal getPhysicalTableRecordSize, so a 10-byte array passes only when
	 * dbCentraleByMe is 3. Flags are never read here and keep their previous value.
	 */
	public void unpackRecord(byte[] packed) throws Exception {
		//
		// Verifica la dimensione del vettore in input.
		//
		if (packed.length != getPhysicalTableRecordSize())
			throw new Exception(MSG_INVALID_PACKED_RECORD);
		//
		//Estrae i dati
		// x serial 32
		serial = ARMBinary.getCardinal32(packed, 0);
		// x interfacePhysicalAddress 16
		interfacePhysicalAddress = ARMBinary.getCardinal16(packed, 4);
		// x groupIndex 16
		groupIndex = ARMBinary.getCardinal16(packed, 6);
		// x type 8
		type = ARMBinary.getCardinal8(packed, 8);
	}
	
	/**
	 * Exactly 10 bytes are required, and flags come from the last byte.
	 */
	public void unpackRecordDb3(byte[] packed) throws Exception{
		//
		// Verifica la dimensione del vettore in input.
		//
		if (packed.length != 10)
			throw new Exception(MSG_INVALID_PACKED_RECORD);
		//
		//Estrae i dati
		// x serial 32
		serial = ARMBinary.getCardinal32(packed, 0);
		// x interfacePhysicalAddress 16
		interfacePhysicalAddress = ARMBinary.getCardinal16(packed, 4);
		// x groupIndex 16
		groupIndex = ARMBinary.getCardinal16(packed, 6);
		// x type 8
		type = ARMBinary.getCardinal8(packed, 8);
		// x flags 8
		flags = ARMBinary.getCardinal8(packed, 9);
	}
	
	// ----------------------------------------------------------------------------------------------------
	// SOVVRASCRIZIONE METODI GENERICI PER LA GESTIONE DEI RECORD.
	// ----------------------------------------------------------------------------------------------------
	public int getPhysicalTableRecordSize() {
		// The value is recomputed on every call, so changing dbCentraleByMe changes the size the
		// plain pack and unpack methods expect.
		if(dbCentraleByMe == 3)
		    this.recordSize = 10;
		else 
			this.recordSize = 9;
		return (this.recordSize);
	}

	public int getPhysicalTableIndex() {
		// Database 1 maps to table 22 and every other value to 21.
		if(dbCentraleByMe == 1) {
			index = 22;
		} else {
			index = 21;
		}
		return (this.index);
	}

	public int getPhysicalTableKeyOffset() {
	     return (KEY_OFFSET);
	}
	
	public int getPhysicalTableKeyLength() {
		 return (KEY_LENGTH);
	}

	/**
	 * Capacity is 350 entries when dbCentraleByMe is 3, otherwise 320.
	 */
	public int getPhysicalTableMaxRecords() {
		// forse da restituire un valore uguale al numero di interfacce
		if(dbCentraleByMe == 3)
		    this.maxRecords = 350;
		else 
		    this.maxRecords = 320;
		return (this.maxRecords);
	}
	public int getPhysicalTableAge() {
		return (AGE);
	}
	
	public int getPhysicalTableIsValid() {
		 return (IS_VALID);
	}
   /**
    * Flags are printed even for the 9-byte layout, where they are 0 unless set by hand.
    */
   public String toString(){
	   String record="serial = "+this.getSerial()+"  interfacePhysicalAddress = "+this.getInterfacePhysicalAddress()+
	           "  groupIndex = "+this.getGroupIndex()+"  type = "+this.getType()+"  flags = "+this.getFlags();
	   return record;
  }
	/**
	 * Esegue la convalida del record.
	 * @throws Exception Si e` verificato un errore.
	 */
	public void validate() throws Exception {
	}
}
