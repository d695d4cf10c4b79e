/*
 * Holds one 8-byte group description record of a central's physical table: a group index, its
 * application, four name bytes (type, number, room, zone) and a remote flag. Range-checked setters
 * load the fields, packRecord writes them at fixed byte offsets, and unpackRecord reads them back
 * from a record of exactly that size. The CentraleRecord getters report the table layout: record
 * size, table index, key position and record limit. Callers may attach type, room and zone lookup
 * records, which getDescription joins into a display text. Static helpers map channel info and
 * datapoint types to the light, dimmer and shutter types.
 */
package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;

import java.util.Vector;

public class RecGroupDescription extends CentraleRecord {
	
	//properties
	
	public final static String MSG_SET_GROUP_INDEX = "The value of 'groupIndex' must be a cardinal.";
	public final static String MSG_SET_APPLICATION = "The value of 'application' must be a cardinal.";
	public final static String MSG_SET_GROUP_NAME_TYPE = "Field 'groupNameType' must be a value.";
	public final static String MSG_SET_GROUP_NAME_NUMBER = "Field 'groupNameNumber' must be a value.";
	public final static String MSG_SET_GROUP_NAME_ROOM = "Field 'groupNameRoom' must be a value.";
	public final static String MSG_SET_GROUP_NAME_ZONE = "Field 'groupNameZone' must be a value.";
	public final static String MSG_SET_REMOTE_FLAG = "The value of 'remoteFlag' must be a cardinal.";
	/**
	 * Thrown by unpackRecord when the input is not exactly RECORD_SIZE bytes long.
	 */
	public final static String MSG_INVALID_PACKED_RECORD = "Invalid packed record";

	// Applications
	public final static int APP_LUCI = 1;
	public final static int APP_CONTROLLO_CARICHI = 2;
	public final static int APP_CLIMA = 3;
	public final static int APP_SAI = 4;
	public final static int APP_RF_SAI = 5;
	public final static int APP_ROUTER = 6;
	public final static int APP_INTERFACCE = 7;
	/**
	 * Highest application code; setApplication accepts only values from APP_LUCI (1) up to this
	 * one (8).
	 */
	public final static int APP_RICHIAMO_SCENARIO = 8;

	//Types Luci
	public final static int TYPE_LUCE = 3;
	/**
	 * TYPE_LUCE, TYPE_DIMMER and TYPE_TAPPARELLA are the codes getTipoFromChannelInfo returns for
	 * the lights application and the cases isValidDataPointType switches on.
	 */
	public final static int TYPE_DIMMER = 5;
	public final static int TYPE_TAPPARELLA = 6;
	
	//Remote flag
	public final static int MAX_REMOTE_FLAG = 8; //0..7

	/** Length of record indicated in byte. */
	private final static int RECORD_SIZE = 8;
	
	/** Field index position. */
	private final static int KEY_OFFSET = 0;
	/**
	 * The record key is the two bytes at offset 0, which packRecord fills with groupIndex.
	 */
	private final static int KEY_LENGTH = 2;
	private final static int INDEX = 2;
	private final static int MAX_RECORDS = 500;
	
	private final static int AGE = 0;
	private final static int IS_VALID = 1;
	
	//fields
	/** ID of Central reference */
	public int idCentraleByMe;
	/** Group index (local identification) */
	public int groupIndex;
	/** Application associated with the group. */
	public int application;
	/** Semantic of the group: type */
	public int groupNameType;
	/** Semantic of the group: number */
	public int groupNameNumber;
	/** Semantic of the group: room */
	public int groupNameRoom;
	/** Semantic of the group: zone */
	public int groupNameZone;
	/** Remote flag; only the lowest bit is written when packing */
	public int remoteFlag;
	
	/** Address */
	public int addr;
	
	public String descApplication = null;
	/**
	 * Lookup records set by callers; getDescription reads descrizione from recType, recRoom and
	 * recZone and skips any that is null.
	 */
	public RecByMeTipo recType = null;
	public RecByMeStanza recRoom = null;
	public RecByMeZona recZone = null;
	
	/* additional properties */
	private int firstDataBlock;
	private int recordCount;
	
	//
	// Default constructor
	//
	public RecGroupDescription() {
		this.idCentraleByMe = 0;
		this.groupIndex = 0;
		this.application = 0;
		this.groupNameType = 0;
		this.groupNameNumber = 0;
		this.groupNameRoom = 0;
		this.groupNameZone = 0;
		this.remoteFlag = 0;
		
		this.firstDataBlock = -1;
		this.recordCount = -1;
		
		this.addr = 0;
	}	
	
	
	public int getGroupIndex() {
		return groupIndex;
	}
	
	/**
	 * Accepts 0..65535, the range of the 16-bit slot packRecord writes at offset 0; anything else
	 * throws and leaves the field unchanged.
	 */
	public void setGroupIndex(int valGroupIndex) throws Exception {
		if(valGroupIndex >= 0 && valGroupIndex <= 65535){
			groupIndex = valGroupIndex;
		}
		else {
			throw new Exception(MSG_SET_GROUP_INDEX);
		}
	}
	
	public int getApplication() {
		return application;
	}
	
	/**
	 * Set application
	 * @param valApplication
	 * @throws Exception
	 */
	public void setApplication(int valApplication) throws Exception {
		if(valApplication >= APP_LUCI && valApplication <= APP_RICHIAMO_SCENARIO){
			application = valApplication;
		}
		else {
			throw new Exception(MSG_SET_APPLICATION);
		}
	}
	
	public int getGroupNameType() {
		return groupNameType;
	}
	
	public void setGroupNameType(int valGroupNameType) throws Exception {
		// The name fields accept 0..255 because each one fills a single byte of the packed record.
		if(valGroupNameType >= 0 && valGroupNameType <= 255){
			groupNameType = valGroupNameType;
		}
		else {
			throw new Exception(MSG_SET_GROUP_NAME_TYPE);
		}
	}
	
	public int getGroupNameNumber() {
		return groupNameNumber;
	}
	
	public void setGroupNameNumber(int valGroupNameNumber) throws Exception {
		if(valGroupNameNumber >= 0 && valGroupNameNumber <= 255){
			groupNameNumber = valGroupNameNumber;
		}
		else {
			throw new Exception(MSG_SET_GROUP_NAME_NUMBER);
		}
	}
	
	/**
	 * Checks the group name number value.
	 * It returns true if number is valid; false otherwise.
	 */
	public boolean checkGroupNameNumber(int number) {
		// Narrower than setGroupNameNumber, which accepts 0..255: here only 1..63 pass, so both 0
		// and 64 return false.
		return (number >= 1) && (number <= 63);
	}
	
	public int getGroupNameRoom() {
		return groupNameRoom;
	}
	
	public void setGroupNameRoom(int valGroupNameRoom) throws Exception {
		if(valGroupNameRoom >= 0 && valGroupNameRoom <= 255){
			groupNameRoom = valGroupNameRoom;
		}
		else {
			throw new Exception(MSG_SET_GROUP_NAME_ROOM);
		}
	}
	
	public int getGroupNameZone() {
		return groupNameZone;
	}
	
	public void setGroupNameZone(int valGroupNameZone) throws Exception {
		if(valGroupNameZone >= 0 && valGroupNameZone <= 255){
			groupNameZone = valGroupNameZone;
		}
		else {
			throw new Exception(MSG_SET_GROUP_NAME_ZONE);
		}
	}
	
	public int getRemoteFlag() {
		return remoteFlag;
	}
	
	/**
	 * Set remote flag
	 * @param valRemoteFlag
	 * @throws Exception
	 */
	public void setRemoteFlag(int valRemoteFlag) throws Exception {
		// The whole 0..255 range is stored, but packRecord keeps only bit 0, so 2 is written as 0
		// and 3 as 1.
		if(valRemoteFlag >= 0 && valRemoteFlag <= 255){
			remoteFlag = valRemoteFlag;
		}
		else {
			throw new Exception(MSG_SET_REMOTE_FLAG);
		}
	}
	
	//
	// record methods
	//
	
	public byte[] packRecord() throws Exception {
		// Layout: bytes 0-1 hold groupIndex, byte 2 the application, bytes 3-6 type, number, room
		// and zone, and byte 7 the low bit of remoteFlag.
		byte[] outputByte = new byte[RECORD_SIZE];
		
		outputByte = ARMBinary.setCardinal16(outputByte, getGroupIndex(), 0);
		outputByte = ARMBinary.setCardinal8(outputByte, getApplication(), 2);
		outputByte = ARMBinary.setCardinal8(outputByte, getGroupNameType(), 3);
		outputByte = ARMBinary.setCardinal8(outputByte, getGroupNameNumber(), 4);
		outputByte = ARMBinary.setCardinal8(outputByte, getGroupNameRoom(), 5);
		outputByte = ARMBinary.setCardinal8(outputByte, getGroupNameZone(), 6);
		outputByte = ARMBinary.setCardinal8(outputByte, getRemoteFlag() & 0x01, 7);
		
		return outputByte;		
	}
	
	public void unpackRecord(byte[] packedRecord) throws Exception {	
		
		// The length is checked before any field is assigned, so a wrong-sized input leaves this
		// record unchanged.
		if (packedRecord.length != RECORD_SIZE) {
			throw new Exception(MSG_INVALID_PACKED_RECORD);
		}		
		
		groupIndex 	= 		ARMBinary.getCardinal16(packedRecord, 0);
		application = 		ARMBinary.getCardinal8(packedRecord, 2);
		groupNameType = 	ARMBinary.getCardinal8(packedRecord, 3);
		groupNameNumber = 	ARMBinary.getCardinal8(packedRecord, 4);
		groupNameRoom = 	ARMBinary.getCardinal8(packedRecord, 5);
		groupNameZone = 	ARMBinary.getCardinal8(packedRecord, 6);
		// Reads the whole byte, so a record produced by packRecord yields only 0 or 1 here.
		remoteFlag = 		ARMBinary.getCardinal8(packedRecord, 7);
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
	
	/***********************
	 * Group addressing
	 ***********************/
	
	public void setAddr(RecSetup recSetup) {
		// Without a setup record the offset is 0.
		int offset = 0;
		if (recSetup != null) {
			offset = recSetup.getGroupAddressOffset();
		}
		// Each group takes RECORD_SIZE bytes after a base of 64 plus one. With offset 0 and
		// groupIndex 3 the result is 0 + 64 + 8*2 + 1 = 81, and group 1 maps to 65.
		this.addr = offset  + 64 + (RECORD_SIZE)*(getGroupIndex()-1) + 1;
	}
	
	/**
	 * Joins the type text, the group number (left out when 0), the room and the zone with spaces;
	 * each text is trimmed and skipped when its record or descrizione is null. Example: type
	 * "Luce", number 2, room "Cucina" and no zone give "Luce 2 Cucina " with a trailing space.
	 */
	public String getDescription() {
		String descr = "";
		if ((recType != null) && (recType.descrizione != null)) {
			descr += recType.descrizione.trim() + " ";
		}
		int groupNN = getGroupNameNumber();
		if (groupNN != 0) {
			descr += String.valueOf(groupNN) + " ";
		}
		if ((recRoom != null) && (recRoom.descrizione != null)) {
			descr += recRoom.descrizione.trim() + " ";
		}
		if ((recZone != null) && (recZone.descrizione != null)) {
			descr += recZone.descrizione.trim();
		}
		return descr;
	}
	
    //
	// Object overriding
	//
	
	public String toString(){
		
		// Lists the seven packed fields; idCentraleByMe, addr and the lookup records are not
		// included.
		String record = "groupIndex = " + getGroupIndex() + 
				        "  application = " + getApplication() + 
				        "  groupNameType = " + getGroupNameType() + 
						"  groupNameNumber = " + getGroupNameNumber() + 
				        "  groupNameRoom = " + getGroupNameRoom() + 
				        "  groupNameZone = " + getGroupNameZone() + 
				        "  remoteFlag = " + getRemoteFlag();
		return record;
	}

	public void validate() throws Exception {
		// noop
	}
	
	/**
	 * Names groupIndex as the only reference field, matching the 2-byte key at offset 0.
	 */
	public String[] getReferenceFields() {
		return new String[] {
			"groupIndex"
		};
	}	
	
	/**
	 * Returns the device type for the given application and channelInfo value, -1 if unknown
	 */
	public static int getTipoFromChannelInfo(int application, int channelInfo) {
		// Starts at -1, so any application or channelInfo not listed below stays unknown. For
		// example, lights with 44 give TYPE_LUCE, climate with 41 gives 0, and climate with 1
		// gives -1.
		int tipo = -1;
		if (application == APP_LUCI) {
			switch (channelInfo) {
			case 1:
			case 44:
				tipo = TYPE_LUCE;
			    break; 
			case 8:
			case 15:
				tipo = TYPE_DIMMER;
			    break;
			case 9:
				tipo = TYPE_TAPPARELLA;
				break;
			}
		} else if (application == APP_CLIMA) {
			switch (channelInfo) {
			case 10:
			case 41:
				// Climate and load control have no sub-type; 0 marks a known channel, and
				// isValidDataPointType tells the two apart by application.
				tipo = 0;
				break;
			}
		} else if (application == APP_CONTROLLO_CARICHI) {
			if (channelInfo == 14) {
				tipo = 0;
			}
		}
		return tipo;
	}
	
	/** 
	 * Returns default tipo
	 */
	public static int getTipoDefault(int application) {
		// Only lights have a default, TYPE_LUCE; every other application returns -1.
		int tipo = -1;
		if (application == APP_LUCI) {
			tipo = TYPE_LUCE;		
		}
		return tipo;
	}
	
	/**
	 * True only when dataPointType is one of the names allowed for tipo. A null name, an unknown
	 * tipo, or tipo 0 with an application other than climate or load control all give false.
	 * Example: TYPE_DIMMER with "DPT_ControlDimming" is true, while TYPE_LUCE with the same name
	 * is false.
	 */
	public static boolean isValidDataPointType(int tipo, int application, String dataPointType) {
		boolean isValid = false;
		if (dataPointType != null) {
			switch (tipo) {
			case TYPE_LUCE:
				isValid = (dataPointType.compareTo("DPT_Switch") == 0);
				break;
			case TYPE_DIMMER:
				isValid = (dataPointType.compareTo("DPT_Switch") == 0) ||
						  (dataPointType.compareTo("DPT_ControlDimming") == 0);
				break;
			case TYPE_TAPPARELLA:
				isValid = (dataPointType.compareTo("DPT_Step") == 0) ||
						  (dataPointType.compareTo("DPT_UpDown") == 0);
				break;
			case 0:
				if (application == APP_CLIMA) {
					isValid = (dataPointType.compareTo("VIMAR_DPT_ClimaReport") == 0) ||
							  (dataPointType.compareTo("VIMAR_DPT_ClimaReportFanCoil") == 0);		
				} else if (application == APP_CONTROLLO_CARICHI) {
					isValid = (dataPointType.compareTo("VIMAR_DPT_LoadManagerOnOff") == 0);
				}
				break;
			}
		}

		return isValid;
	}
	
	/**
	 * Returns a valid datapoint type
	 */
	public static String getValidDataPointType(int tipo, int application) {
		// Only TYPE_LUCE gets a name, DPT_Switch, which isValidDataPointType accepts for that
		// type; other types return null.
		String dataPointType = null;
		if (tipo == TYPE_LUCE) {
			dataPointType = "DPT_Switch";		
		}
		return dataPointType;
	}
	
	// dispositivi
	private Vector vDispositivi = null;
	/**
	 * The list is created on the first non-null add; null arguments are ignored.
	 */
	public void addDispositivo(Object dispositivo) {
		if (dispositivo != null) {
			if (vDispositivi == null) {
				vDispositivi = new Vector();
			}
			vDispositivi.addElement(dispositivo);
		}
	}
	/**
	 * Empties the list but keeps it, so getDispositivi then returns an empty Vector rather than
	 * null.
	 */
	public void deleteDispositivi() {
		if (vDispositivi != null) {
			vDispositivi.clear();
		}
	}
	/**
	 * Returns null until addDispositivo has stored an element; the caller receives the Vector
	 * itself, so changes made to it change this record.
	 */
	public Vector getDispositivi() {
		return vDispositivi;
	}
	public int getSizeDispositivi() {
		// Counts 0 when the list was never created.
		return (vDispositivi != null) ? vDispositivi.size() : 0;
	}
	
}
