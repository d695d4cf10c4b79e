package host.sistemi.tracciati;

import host.LangInterface;
import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;

/**
  * Classe tracciato record.
  */
public class RecLogicProgramOutput extends CentraleRecord
{
	// ************************* Constraints ************************

	public static final String MSG_SET_PROGRAM_INDEX       = "The value of 'programIndex' must be a cardinal.";
	public static final String MSG_SET_OUTPUT1_GROUP_INDEX = "The value of 'output1GroupIndex' must be a cardinal.";
	public static final String MSG_SET_OUTPUT2_GROUP_INDEX = "The value of 'output2GroupIndex' must be a cardinal.";
	public static final String MSG_SET_OUTPUT1_GROUP_ADDRESS = "The value of 'output1GroupAddress' must be a cardinal.";
	
	public static final String MSG_SET_OUTPUT2_GROUP_ADDRESS = "The value of 'output2GroupAddress' must be a cardinal.";
	public static final String MSG_SET_OUTPUT1_TYPE        = "The value of 'output1Type' must be a cardinal.";
	public static final String MSG_SET_OUTPUT2_TYPE        = "The value of 'output2Type' must be a cardinal.";
	public static final String MSG_SET_MINUTE_LENGTH       = "The value of 'minuteLength' must be a cardinal.";
	public static final String MSG_SET_HOUR_LENGTH         = "The value of 'hourLength' must be a cardinal.";
	public static final String MSG_INVALID_PACKED_RECORD	= "Invalid packed record";
	
	public static final String MSG_SET_ACTUATOR				= "Invalid Actuator: it must be a cardinal.";
	public static final String MSG_SET_OUT1_TAPPARELLE			= "Invalid  out1Tapparelle: it must be a cardinal.";
	public static final String MSG_SET_OUT2_TAPPARELLE			= "Invalid out2Tapparelle: it must be a cardinal.";
	

	/**
	 * Output type codes, stored one byte each. setOutput1Type and setOutput2Type accept 0
	 * (OUT_GROUP_ON) to 9 (OUT_NOT_ACTIVE). validate requires a group index only for codes 0 to 4.
	 */
	public static final int OUT_GROUP_ON	= 0;
	public static final int OUT_GROUP_OFF	= 1;
	public static final int OUT_GROUP_ON_OFF= 2;
	public static final int OUT_GROUP_OFF_ON= 3;
	public static final int OUT_SCENE		= 4;
	public static final int OUT_SAI_ON		= 5;
	public static final int OUT_SAI_OFF		= 6;
	public static final int OUT_SAI_ON_OFF	= 7;
	public static final int OUT_SAI_OFF_ON	= 8;
	public static final int OUT_NOT_ACTIVE	= 9;

	/**
	 * Byte total of the layout written by packRecord(): 1 + 4*2 + 4 = 13. The DB3 layout adds one
	 * flag byte, for 14. getPhysicalTableRecordSize reports 14 only when dbCentraleByMe is 3.
	 */
	private static final int RECORD_SIZE	= 13;
	private static final int INDEX			= 11;
	/**
	 * The key is the single byte at offset 0, which holds programIndex.
	 */
	private static final int KEY_OFFSET		= 0;
	private static final int KEY_LENGTH		= 1;

	private static final int MAX_RECORDS	= 16;
	private static final int AGE			= 0;
	private static final int IS_VALID		= 1;

	// ********************** Attributes ****************************

	// proprietŕ dell'oggetto non presenti sulla centrale
	public int idCentraleByMe = 0;

	public int programIndex = 0;

	public int output1GroupIndex = 0;
	public int output2GroupIndex = 0;

	public int output1GroupAddress = 0;
	public int output2GroupAddress = 0;
	
	public int output1Type = 0;
	public int output2Type = 0;

	public int minuteLength = 0;
	public int hourLength = 0;
	
	// flag additional infos for DB3
	public int flagsOut1Tapparelle = 0;
	/**
	 * Only bit 0 of each flag reaches a packed record, and only in the DB3 layout. The 13-byte
	 * layout carries neither flag.
	 */
	public int flagsOut2Tapparelle = 0;
	
	private int firstDataBlock = -1;
	private int recordCount = -1;

	/**
	 * Chooses only the size reported by getPhysicalTableRecordSize. packRecord(int) and
	 * unpackRecord(byte[], int) take db per call, so callers must pass the same value to keep size
	 * and layout in step.
	 */
	protected int dbCentraleByMe = 1; // default as DB1
	
	
	// ************************** Constructors **********************************
	
	
	public RecLogicProgramOutput(int _dbCentraleByMe){
		
		if(!String.valueOf(_dbCentraleByMe).equals(null))
			this.dbCentraleByMe = _dbCentraleByMe;
		
	} //costruttore
	
	/**
	 * Leaves dbCentraleByMe at 1, so the 13-byte size is reported.
	 */
	public RecLogicProgramOutput(){
	
	} //costruttore vuoto

	// ************************* Methods ****************************
	

	/**
	  * Get proprietŕ 'programIndex'.
	  * @return il valore corrente della proprietŕ.
	  */
	public int getProgramIndex()
	{
		return this.programIndex;
	} // getProgramIndex
	
	/**
	  * Set proprietŕ 'programIndex'.
	  * @param valProgramIndex nuovo valore da settare.
	  * @throws Exception
	  */
	public void setProgramIndex(int valProgramIndex) throws Exception
	{
		if (valProgramIndex >= 0 && valProgramIndex <= 255)
			this.programIndex = valProgramIndex;
		else throw new Exception(MSG_SET_PROGRAM_INDEX);
	} // setProgramIndex

	/**
	  * Get proprietŕ 'output1GroupIndex'.
	  * @return il valore corrente della proprietŕ.
	  */
	public int getOutput1GroupIndex()
	{
		return this.output1GroupIndex;
	} // getOutput1GroupIndex
	
	/**
	  * Set proprietŕ 'output1GroupIndex'.
	  * @param valOutput1GroupIndex nuovo valore da settare.
	  * @throws Exception
	  */
	public void setOutput1GroupIndex(int valOutput1GroupIndex) throws Exception
	{
		if (valOutput1GroupIndex >= 0 && valOutput1GroupIndex <= 65535)
			this.output1GroupIndex = valOutput1GroupIndex;
		else throw new Exception(MSG_SET_OUTPUT1_GROUP_INDEX);
	} // setOutput1GroupIndex
	
	/**
	  * Get proprietŕ 'output2GroupIndex'.
	  * @return il valore corrente della proprietŕ.
	  */
	public int getOutput2GroupIndex()
	{
		return this.output2GroupIndex;
	} // getOutput2GroupIndex
	
	/**
	  * Set proprietŕ 'output2GroupIndex'.
	  * @param valOutput2GroupIndex nuovo valore da settare.
	  * @throws Exception
	  */
	public void setOutput2GroupIndex(int valOutput2GroupIndex) throws Exception
	{
		if (valOutput2GroupIndex >= 0 && valOutput2GroupIndex <= 65535)
			this.output2GroupIndex = valOutput2GroupIndex;
		else throw new Exception(MSG_SET_OUTPUT2_GROUP_INDEX);
	} // setOutput2GroupIndex
	
	
	
	/**
	  * Get proprietŕ 'output1GroupAddress'.
	  * @return il valore corrente della proprietŕ.
	  */
	public int getOutput1GroupAddress()
	{
		return this.output1GroupAddress;
	} // getOutput1GroupAddress
	
	/**
	  * Set proprietŕ 'output1GroupAddress'.
	  * @param valOutput1GroupAddress nuovo valore da settare.
	  * @throws Exception
	  */
	public void setOutput1GroupAddress(int valOutput1GroupAddress) throws Exception
	{
		if (valOutput1GroupAddress >= 0 && valOutput1GroupAddress <= 65535)
			this.output1GroupAddress = valOutput1GroupAddress;
		else throw new Exception(MSG_SET_OUTPUT1_GROUP_ADDRESS);
	} // setOutput1GroupAddress
	
	/**
	  * Get proprietŕ 'output2GroupAddress'.
	  * @return il valore corrente della proprietŕ.
	  */
	public int getOutput2GroupAddress()
	{
		return this.output2GroupAddress;
	} // getOutput2GroupAddress
	
	/**
	  * Set proprietŕ 'output2GroupAddress'.
	  * @param valOutput2GroupAddress nuovo valore da settare.
	  * @throws Exception
	  */
	public void setOutput2GroupAddress(int valOutput2GroupAddress) throws Exception
	{
		if (valOutput2GroupAddress >= 0 && valOutput2GroupAddress <= 65535)
			this.output2GroupAddress = valOutput2GroupAddress;
		else throw new Exception(MSG_SET_OUTPUT2_GROUP_ADDRESS);
	} // setOutput2GroupAddress
	
	
	
	/**
	  * Get proprietŕ 'output1Type'.
	  * @return il valore corrente della proprietŕ.
	  */
	public int getOutput1Type()
	{
		return this.output1Type;
	} // getOutput1Type
	
	/**
	  * Set proprietŕ 'output1Type'.
	  * @param valOutput1Type nuovo valore da settare.
	  * @throws Exception
	  */
	public void setOutput1Type(int valOutput1Type) throws Exception
	{
		if (valOutput1Type >= 0 && valOutput1Type <= 9)
			this.output1Type = valOutput1Type;
		else throw new Exception(MSG_SET_OUTPUT1_TYPE);
	} // setOutput1Type
	
	/**
	  * Get proprietŕ 'output2Type'.
	  * @return il valore corrente della proprietŕ.
	  */
	public int getOutput2Type()
	{
		return this.output2Type;
	} // getOutput2Type
	
	/**
	  * Set proprietŕ 'output2Type'.
	  * @param valOutput2Type nuovo valore da settare.
	  * @throws Exception
	  */
	public void setOutput2Type(int valOutput2Type) throws Exception
	{
		if (valOutput2Type >= 0 && valOutput2Type <= 9)
			this.output2Type = valOutput2Type;
		else throw new Exception(MSG_SET_OUTPUT2_TYPE);
	} // setOutput2Type

	
	/**
	  * Get proprietŕ 'minuteLength'.
	  * @return il valore corrente della proprietŕ.
	  */
	public int getMinuteLength()
	{
		return this.minuteLength;
	} // getMinuteLength
	
	/**
	  * Set proprietŕ 'minuteLength'.
	  * @param valMinuteLength nuovo valore da settare.
	  * @throws Exception
	  */
	
	public void setMinuteLength(int valMinuteLength) throws Exception
	{
		// Accepts the whole byte. The tighter 0 to 59 limit lives in checkMinuteLength and is not
		// applied here.
		if (valMinuteLength >= 0 && valMinuteLength <= 255)
			this.minuteLength = valMinuteLength;
		else throw new Exception(MSG_SET_MINUTE_LENGTH);
	} // setMinuteLength
	
	
	/**
	  * Get proprietŕ 'hourLength'.
	  * @return il valore corrente della proprietŕ.
	  */
	public int getHourLength()
	{
		return this.hourLength;
	} // getHourLength
	
	/**
	  * Set proprietŕ 'hourLength'.
	  * @param valHourLength nuovo valore da settare.
	  * @throws Exception
	  */
	
	public void setHourLength(int valHourLength) throws Exception
	{
		// Accepts the whole byte. The tighter 0 to 99 limit lives in checkHourLength and is not
		// applied here.
		if (valHourLength >= 0 && valHourLength <= 255)
			this.hourLength = valHourLength;
		else throw new Exception(MSG_SET_HOUR_LENGTH);
	} // setHourLength
	
	
	public int getFlagsOut1Tapparelle() {
		return flagsOut1Tapparelle;
	}

	public void setFlagsOut1Tapparelle(int valFlagsOut1Tapparelle) throws Exception {
		// Any byte value is accepted, but packRecordDb3 keeps only bit 0. For example, 2 packs as
		// 0 and 3 packs as 1.
		if (valFlagsOut1Tapparelle >= 0 && valFlagsOut1Tapparelle <= 255)
			this.flagsOut1Tapparelle = valFlagsOut1Tapparelle;
		else throw new Exception(MSG_SET_OUT1_TAPPARELLE);
	}


	public int getFlagsOut2Tapparelle() {
		return flagsOut2Tapparelle;
	}

	public void setFlagsOut2Tapparelle(int valFlagsOut2Tapparelle) throws Exception {
		if (valFlagsOut2Tapparelle >= 0 && valFlagsOut2Tapparelle <= 255)
			this.flagsOut2Tapparelle = valFlagsOut2Tapparelle;
		else throw new Exception(MSG_SET_OUT2_TAPPARELLE);
	}
	

	/**
	  * Impacchetta il record.
	  * @return Il tracciato record impacchetto.
	  * @throws Exception
	  */
	@Override
	public byte[] packRecord() throws Exception
	{
		byte[] ret = new byte[RECORD_SIZE];
			
		ret = ARMBinary.setCardinal8 (ret, this.getProgramIndex(), 0);
		ret = ARMBinary.setCardinal16(ret, this.getOutput1GroupIndex(), 1);
		ret = ARMBinary.setCardinal16(ret, this.getOutput2GroupIndex(), 3);
		
		ret = ARMBinary.setCardinal16(ret, this.getOutput1GroupAddress(), 5);
		ret = ARMBinary.setCardinal16(ret, this.getOutput2GroupAddress(), 7);
		
		ret = ARMBinary.setCardinal8 (ret, this.getOutput1Type(), 9);
		ret = ARMBinary.setCardinal8 (ret, this.getOutput2Type(), 10);
		ret = ARMBinary.setCardinal8 (ret, this.getMinuteLength(), 11);
		ret = ARMBinary.setCardinal8 (ret, this.getHourLength(), 12);

		return ret;
	} // packRecord
	
	
	/**
	 * Only 1 and 2 select the 13-byte layout. Every other value, including 0 or a negative number,
	 * gives the 14-byte DB3 layout.
	 */
	public byte[] packRecord(int db) throws Exception
	{
		//impacchetta il recod secondo il formato corretto (db1, db2 o db3)
		
		byte[] ret;
		
		if(db == 1 || db == 2){
			ret = packRecord();
		}else{
			ret = packRecordDb3();
		}
		
		return ret;
		
	} // packRecord


	public byte[] packRecordDb3() throws Exception {
		
		// This is the 13-byte layout plus a flag byte at offset 13. Out1's bit 0 goes in bit 0 and
		// out2's bit 0 goes in bit 4. For example, both flags at 1 give 0x11 (17), and only out2
		// set gives 0x10 (16).
		byte[] ret = new byte[14];
		
		ret = ARMBinary.setCardinal8 (ret, this.getProgramIndex(), 0);
		ret = ARMBinary.setCardinal16(ret, this.getOutput1GroupIndex(), 1);
		ret = ARMBinary.setCardinal16(ret, this.getOutput2GroupIndex(), 3);
		
		ret = ARMBinary.setCardinal16(ret, this.getOutput1GroupAddress(), 5);
		ret = ARMBinary.setCardinal16(ret, this.getOutput2GroupAddress(), 7);
		
		ret = ARMBinary.setCardinal8 (ret, this.getOutput1Type(), 9);
		ret = ARMBinary.setCardinal8 (ret, this.getOutput2Type(), 10);
		ret = ARMBinary.setCardinal8 (ret, this.getMinuteLength(), 11);
		ret = ARMBinary.setCardinal8 (ret, this.getHourLength(), 12);
		
		// flag additional infos for DB3
		ret = ARMBinary.setCardinal8 (ret, ((this.getFlagsOut1Tapparelle() & 0x01) + ((this.getFlagsOut2Tapparelle() & 0x01) << 4)), 13);

		return ret;
	} // packRecordDb3

	/**
	  * Spacchetta il record.
	  * @param record Il tracciato record impacchettato.
	  * @throws Exception
	  */
	@Override
	public void unpackRecord(byte[] record) throws Exception
	{
		// Only the 13-byte layout is accepted here, so a 14-byte DB3 record throws. The check runs
		// before any field changes.
		if (record.length != RECORD_SIZE)
	        throw new Exception(MSG_INVALID_PACKED_RECORD);
		
		// Direct assignment bypasses the setters' ranges. Both flags keep their previous values,
		// since this layout has no flag byte.
		this.programIndex	  = ARMBinary.getCardinal8 (record, 0);
		this.output1GroupIndex = ARMBinary.getCardinal16(record, 1);
		this.output2GroupIndex = ARMBinary.getCardinal16(record, 3);
		
		this.output1GroupAddress = ARMBinary.getCardinal16(record, 5);
		this.output2GroupAddress = ARMBinary.getCardinal16(record, 7);
		this.output1Type	   = ARMBinary.getCardinal8 (record, 9);
		this.output2Type	   = ARMBinary.getCardinal8 (record, 10);
		this.minuteLength	   = ARMBinary.getCardinal8 (record, 11);
		this.hourLength	   = ARMBinary.getCardinal8 (record, 12);
	} // unpackRecord
	
	
	/**
	 * Follows the same db rule as packRecord(int): 1 or 2 expects 13 bytes, and any other value
	 * expects 14.
	 */
	public void unpackRecord(byte[] record, int db) throws Exception
	{
		//splitta il record in input secondo il formato corretto (db1, db2 o db3)
		
		if(db == 1 || db == 2){
			unpackRecord(record);
		}else{
			unpackRecordDb3(record);
		}
		
	} // unpackRecord

	
	public void unpackRecordDb3(byte[] record) throws Exception {
		
		// The length check comes before any assignment, so a wrong length leaves the object
		// unchanged.
		if (record.length != 14)
	        throw new Exception(MSG_INVALID_PACKED_RECORD);
		
		this.programIndex	  = ARMBinary.getCardinal8 (record, 0);
		this.output1GroupIndex = ARMBinary.getCardinal16(record, 1);
		this.output2GroupIndex = ARMBinary.getCardinal16(record, 3);
		
		this.output1GroupAddress = ARMBinary.getCardinal16(record, 5);
		this.output2GroupAddress = ARMBinary.getCardinal16(record, 7);
		this.output1Type	   = ARMBinary.getCardinal8 (record, 9);
		this.output2Type	   = ARMBinary.getCardinal8 (record, 10);
		this.minuteLength	   = ARMBinary.getCardinal8 (record, 11);
		this.hourLength	   = ARMBinary.getCardinal8 (record, 12);
		// Each flag comes back as 0 or 1, from bit 0 for out1 and bit 4 for out2. For example, a
		// flag byte of 0x10 gives out1 0 and out2 1. Other bits are ignored.
		this.flagsOut1Tapparelle = (ARMBinary.getCardinal8(record, 13) & 0x01);
		this.flagsOut2Tapparelle = ((ARMBinary.getCardinal8(record, 13) >> 4) & 0x01); 
		
	}


	@Override
	public int getPhysicalTableRecordSize()
	{
		// Adds the DB3 flag byte, 13 + 1 = 14, matching packRecordDb3 and unpackRecordDb3.
		if (this.dbCentraleByMe == 3) return this.RECORD_SIZE+1; // comprende i flag su DB3
		return this.RECORD_SIZE;
	} // getPhysicalTableRecordSize
	
	@Override
	public int getPhysicalTableIndex()
	{
		return this.INDEX;
	} // getPhysicalTableIndex
	
	@Override
	public int getPhysicalTableKeyOffset()
	{
		return this.KEY_OFFSET;
	} // getPhysicalTableKeyOffset
	
	@Override
	public int getPhysicalTableKeyLength()
	{
		return this.KEY_LENGTH;
	} // getPhysicalTableKeyLength
	
	@Override
	public int getPhysicalTableMaxRecords()
	{
		return this.MAX_RECORDS;
	} // getPhysicalTableMaxRecords
	
	@Override
	public int getPhysicalTableAge()
	{
		return this.AGE;
	} // getPhysicalTableAge
	
	@Override
	public int getPhysicalTableIsValid()
	{
		return this.IS_VALID;
	} // getPhysicalTableIsValid


	/**
	  * Traduce in stringa il contenuto del record.
	  * @return Il record in formato stringa.
 	  */
	@Override
	public String toString()
	{
		String record = "programIndex = " + this.getProgramIndex() +
						"  output1GroupIndex = " + this.getOutput1GroupIndex() +
						"  output2GroupIndex = " + this.getOutput2GroupIndex() +
						"  output1GroupAddress = " + this.getOutput1GroupAddress() +
						"  output2GroupAddress = " + this.getOutput2GroupAddress() +
						"  output1Type = " + this.getOutput1Type() +
						"  output2Type = " + this.getOutput2Type() +
						"  minuteLength = " + this.getMinuteLength() +
						"  hourLength = " + this.getHourLength() +
						"  flagsOut1Tapparelle = " + this.getFlagsOut1Tapparelle() +
						"  flagsOut2Tapparelle = " + this.getFlagsOut2Tapparelle(); 
						
		return record;
	} // toString


	// ************************* Validate ***************************
	
	/**
	  * Effettua la validazione formale del programma di logica indicato.
	  * @throws Exception
	  */
	public void validate(LangInterface lang) throws Exception
	{
		// Only group and scene outputs (types 0 to 4) need a group index. SAI and not-active types
		// skip the check.
		if (this.getOutput1Type() >= OUT_GROUP_ON && this.getOutput1Type() <= OUT_SCENE)
			if (this.getOutput1GroupIndex() < 0)
				throw new Exception(lang.getTranslation("MsgInsNomeUscita", new Object[]{"1"}));
		
		if (this.getOutput2Type() >= OUT_GROUP_ON && this.getOutput2Type() <= OUT_SCENE)
			if (this.getOutput2GroupIndex() < 0)
				throw new Exception(lang.getTranslation("MsgInsNomeUscita", new Object[]{"2"}));
	} // validate
	
	
	/**
	  * Controlla i limiti del parametro hourLength.
	  */
	public boolean checkHourLength (int hh)
	{
		// Nothing here calls this. setHourLength accepts up to 255, so callers that need the 0 to
		// 99 limit must check first.
		if (hh >= 0 && hh <= 99)
			return true;
		else return false;
	} // checkHourLength
	
	
	/**
	  * Controlla i limiti del parametro minuteLength.
	  */
	public boolean checkMinuteLength (int mm)
	{
		// Same as checkHourLength: setMinuteLength accepts up to 255, so callers that need the 0
		// to 59 limit must call this.
		if (mm >= 0 && mm <= 59)
			return true;
		else return false;
	} // checkMinuteLength
	
	
	// ************************* Default value **********************
	
	/**
	  * Applica i valori di default all'oggetto.
	  * @throws Exception
	  */
	public void setDefault() throws Exception
	{
		// idCentraleByMe is not packed, so this reset affects only the local object.
		// dbCentraleByMe is not reset here and keeps the constructor's value.
		this.idCentraleByMe = 0;

		this.setProgramIndex(0);

		this.setOutput1GroupIndex(0);
		this.setOutput2GroupIndex(0);

		this.setOutput1GroupAddress(0);
		this.setOutput2GroupAddress(0);
		
		this.setOutput1Type(OUT_NOT_ACTIVE);
		this.setOutput2Type(OUT_NOT_ACTIVE);
		
		this.setMinuteLength(0);
		this.setHourLength(0);

		// The flags are reset too, so a later DB3 pack writes a zero flag byte.
		this.setFlagsOut1Tapparelle(0);
		this.setFlagsOut2Tapparelle(0);
	} // setDefault


} // RecLogicProgramOutput
