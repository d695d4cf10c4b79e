package host.sistemi.tracciati;

import host.LangInterface;
import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;

/**
  * Classe tracciato record.
  */
public class RecLogicProgramInput extends CentraleRecord
{
	// ************************* Constraints ************************

	public static final String MSG_SET_PROGRAM_INDEX      = "The value of 'programIndex' must be a cardinal.";
	public static final String MSG_SET_INPUT1_GROUP_INDEX = "The value of 'input1GroupIndex' must be a cardinal.";
	public static final String MSG_SET_INPUT2_GROUP_INDEX = "The value of 'input2GroupIndex' must be a cardinal.";
	public static final String MSG_SET_INPUT1_GROUP_ADDRESS = "The value of 'input1GroupAddress' must be a cardinal.";
	
	public static final String MSG_SET_INPUT2_GROUP_ADDRESS = "The value of 'input2GroupAddress' must be a cardinal.";
	public static final String MSG_SET_INPUT1_TYPE        = "The value of 'input1Type' must be a cardinal.";
	public static final String MSG_SET_INPUT2_TYPE        = "The value of 'input2Type' must be a cardinal.";
	public static final String MSG_SET_INPUT_CONDITION    = "The value of 'inputCondition' must be a cardinal.";
	public static final String MSG_INVALID_PACKED_RECORD	= "Invalid packed record";

	/**
	 * Input type codes, stored one byte each. setInput1Type and setInput2Type accept exactly this
	 * span, 0 (IN_GROUP_ON) to 11 (IN_NOT_ACTIVE). validate requires a group index only for codes
	 * 0 to 5.
	 */
	public static final int IN_GROUP_ON		= 0;
	public static final int IN_GROUP_OFF	= 1;
	public static final int IN_GROUP_ON_OFF	= 2;
	public static final int IN_GROUP_OFF_ON	= 3;
	public static final int IN_GROUP_TOGGLE	= 4;
	public static final int IN_SCENE		= 5;
	public static final int IN_SAI_ALARM	= 6;
	public static final int IN_SAI_ON		= 7;
	public static final int IN_SAI_OFF		= 8;
	public static final int IN_SAI_ON_OFF	= 9;
	public static final int IN_SAI_OFF_ON	= 10;
	public static final int IN_NOT_ACTIVE	= 11;

	/**
	 * Codes for inputCondition. setInputCondition accepts exactly 0 to 2.
	 */
	public static final int BOOL_NONE		= 0;
	public static final int BOOL_AND		= 1;
	public static final int BOOL_OR			= 2;

	/**
	 * Byte total of the layout written by packRecord: one 8-bit program index, four 16-bit fields
	 * and three 8-bit fields, so 1 + 4*2 + 3 = 12. Change it together with the offsets there.
	 */
	private static final int RECORD_SIZE	= 12;
	private static final int INDEX			= 10;
	/**
	 * The key is the single byte at offset 0, which packRecord fills with programIndex.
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

	public int input1GroupIndex = 0;
	public int input2GroupIndex = 0;

	public int input1GroupAddress = 0;
	public int input2GroupAddress = 0;

	public int input1Type = 0;
	public int input2Type = 0;
	/**
	 * Starts at 2, the same value (BOOL_OR) that setDefault applies.
	 */
	public int inputCondition = 2;

	private int firstDataBlock = -1;
	private int recordCount = -1;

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
		// This range is what fits the one unsigned byte at offset 0 of the packed record.
		if (valProgramIndex >= 0 && valProgramIndex <= 255)
			this.programIndex = valProgramIndex;
		else throw new Exception(MSG_SET_PROGRAM_INDEX);
	} // setProgramIndex

	/**
	  * Get proprietŕ 'input1GroupIndex'.
	  * @return il valore corrente della proprietŕ.
	  */
	public int getInput1GroupIndex()
	{
		return this.input1GroupIndex;
	} // getInput1GroupIndex
	
	/**
	  * Set proprietŕ 'input1GroupIndex'.
	  * @param valInput1GroupIndex nuovo valore da settare.
	  * @throws Exception
	  */
	public void setInput1GroupIndex(int valInput1GroupIndex) throws Exception
	{
		// This range is what fits the two bytes the value takes at offsets 1 and 2.
		if (valInput1GroupIndex >= 0 && valInput1GroupIndex <= 65535)
			this.input1GroupIndex = valInput1GroupIndex;
		else throw new Exception(MSG_SET_INPUT1_GROUP_INDEX);
	} // setInput1GroupIndex

	/**
	  * Get proprietŕ 'input2GroupIndex'.
	  * @return il valore corrente della proprietŕ.
	  */
	public int getInput2GroupIndex()
	{
		return this.input2GroupIndex;
	} // getInput2GroupIndex
	
	/**
	  * Set proprietŕ 'input2GroupIndex'.
	  * @param valInput2GroupIndex nuovo valore da settare.
	  * @throws Exception
	  */
	public void setInput2GroupIndex(int valInput2GroupIndex) throws Exception
	{
		if (valInput2GroupIndex >= 0 && valInput2GroupIndex <= 65535)
			this.input2GroupIndex = valInput2GroupIndex;
		else throw new Exception(MSG_SET_INPUT2_GROUP_INDEX);
	} // setInput2GroupIndex

	
	/**
	  * Get proprietŕ 'input1GroupAddress'.
	  * @return il valore corrente della proprietŕ.
	  */
	public int getInput1GroupAddress()
	{
		return this.input1GroupAddress;
	} // getInput1GroupAddress
	
	/**
	  * Set proprietŕ 'input1GroupAddress'.
	  * @param valInput1GroupAddress nuovo valore da settare.
	  * @throws Exception
	  */
	public void setInput1GroupAddress(int valInput1GroupAddress) throws Exception
	{
		if (valInput1GroupAddress >= 0 && valInput1GroupAddress <= 65535)
			this.input1GroupAddress = valInput1GroupAddress;
		else throw new Exception(MSG_SET_INPUT1_GROUP_ADDRESS);
	} // setInput1GroupAddress
	
	/**
	  * Get proprietŕ 'input2GroupAddress'.
	  * @return il valore corrente della proprietŕ.
	  */
	public int getInput2GroupAddress()
	{
		return this.input2GroupAddress;
	} // getInput2GroupAddress
	
	/**
	  * Set proprietŕ 'input2GroupAddress'.
	  * @param valInput2GroupAddress nuovo valore da settare.
	  * @throws Exception
	  */
	public void setInput2GroupAddress(int valInput2GroupAddress) throws Exception
	{
		if (valInput2GroupAddress >= 0 && valInput2GroupAddress <= 65535)
			this.input2GroupAddress = valInput2GroupAddress;
		else throw new Exception(MSG_SET_INPUT2_GROUP_ADDRESS);
	} // setInput2GroupAddress

	/**
	  * Get proprietŕ 'input1Type'.
	  * @return il valore corrente della proprietŕ.
	  */
	public int getInput1Type()
	{
		return this.input1Type;
	} // getInput1Type
	
	/**
	  * Set proprietŕ 'input1Type'.
	  * @param valInput1Type nuovo valore da settare.
	  * @throws Exception
	  */
	public void setInput1Type(int valInput1Type) throws Exception
	{
		// The upper bound 11 is IN_NOT_ACTIVE, the highest input type code.
		if (valInput1Type >= 0 && valInput1Type <= 11)
			this.input1Type = valInput1Type;
		else throw new Exception(MSG_SET_INPUT1_TYPE);
	} // setInput1Type

	/**
	  * Get proprietŕ 'input2Type'.
	  * @return il valore corrente della proprietŕ.
	  */
	public int getInput2Type()
	{
		return this.input2Type;
	} // getInput2Type
	
	/**
	  * Set proprietŕ 'input2Type'.
	  * @param valInput2Type nuovo valore da settare.
	  * @throws Exception
	  */
	public void setInput2Type(int valInput2Type) throws Exception
	{
		if (valInput2Type >= 0 && valInput2Type <= 11)
			this.input2Type = valInput2Type;
		else throw new Exception(MSG_SET_INPUT2_TYPE);
	} // setInput2Type


	/**
	  * Get proprietŕ 'inputCondition'.
	  * @return il valore corrente della proprietŕ.
	  */
	public int getInputCondition()
	{
		return this.inputCondition;
	} // getInputCondition
	
	/**
	  * Set proprietŕ 'inputCondition'.
	  * @param valInputCondition nuovo valore da settare.
	  * @throws Exception
	  */
	public void setInputCondition(int valInputCondition) throws Exception
	{
		// The upper bound 2 is BOOL_OR, the highest condition code.
		if (valInputCondition >= 0 && valInputCondition <= 2)
			this.inputCondition = valInputCondition;
		else throw new Exception(MSG_SET_INPUT_CONDITION);
	} // setInputCondition


	/**
	  * Impacchetta il record.
	  * @return Il tracciato record impacchetto.
	  * @throws Exception
	  */
	@Override
	public byte[] packRecord() throws Exception
	{
		// Offsets must not overlap. Each 16-bit field takes its offset and the next byte, so they
		// use 1-2, 3-4, 5-6 and 7-8. That leaves 9, 10 and 11 for the remaining single-byte
		// fields.
		byte[] ret = new byte[RECORD_SIZE];
		
		ret = ARMBinary.setCardinal8 (ret, this.getProgramIndex(), 0);
		ret = ARMBinary.setCardinal16(ret, this.getInput1GroupIndex(), 1);
		ret = ARMBinary.setCardinal16(ret, this.getInput2GroupIndex(), 3);
		
		ret = ARMBinary.setCardinal16(ret, this.getInput1GroupAddress(), 5);
		ret = ARMBinary.setCardinal16(ret, this.getInput2GroupAddress(), 7);
		ret = ARMBinary.setCardinal8 (ret, this.getInput1Type(), 9);
		ret = ARMBinary.setCardinal8 (ret, this.getInput2Type(), 10);
		ret = ARMBinary.setCardinal8 (ret, this.getInputCondition(), 11);

		return ret;
	} // packRecord

	/**
	  * Spacchetta il record.
	  * @param record Il tracciato record impacchettato.
	  * @throws Exception
	  */
	@Override
	public void unpackRecord(byte[] record) throws Exception
	{
		// Any other length, shorter or longer, is rejected before a field changes, so a failed
		// call leaves the object as it was.
		if (record.length != RECORD_SIZE)
	        throw new Exception(MSG_INVALID_PACKED_RECORD);
		
		// Fields are assigned directly, bypassing the setters' range checks. A type byte of, say,
		// 200 is kept as read.
		this.programIndex	 = ARMBinary.getCardinal8 (record, 0);
		this.input1GroupIndex = ARMBinary.getCardinal16(record, 1);
		this.input2GroupIndex = ARMBinary.getCardinal16(record, 3);
		
		this.input1GroupAddress = ARMBinary.getCardinal16(record, 5);
		this.input2GroupAddress = ARMBinary.getCardinal16(record, 7);
		this.input1Type		 = ARMBinary.getCardinal8 (record, 9);
		this.input2Type		 = ARMBinary.getCardinal8 (record, 10);
		this.inputCondition	 = ARMBinary.getCardinal8 (record, 11);
	} // unpackRecord


	@Override
	public int getPhysicalTableRecordSize()
	{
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
						"  input1GroupIndex = " + this.getInput1GroupIndex() +
						"  input2GroupIndex = " + this.getInput2GroupIndex() +
						"  input1GroupAddress = " + this.getInput1GroupAddress() +
						"  input2GroupAddress = " + this.getInput2GroupAddress() +
						"  input1Type = " + this.getInput1Type() +
						"  input2Type = " + this.getInput2Type() +
						"  inputCondition = " + this.getInputCondition();
		return record;
	} // toString


	// ************************* Validate ***************************
	
	/**
	  * Effettua la validazione formale del programma di logica indicato.
	  * @throws Exception
	  */
	public void validate(LangInterface lang) throws Exception
	{	
		// Only group and scene inputs (types 0 to 5) need a group index. SAI and not-active types
		// skip the check.
		if (this.getInput1Type() >= IN_GROUP_ON && this.getInput1Type() <= IN_SCENE)
			if (this.getInput1GroupIndex() < 0)
				throw new Exception(lang.getTranslation("MsgInsNomeIngresso", new Object[]{"1"}));
		
		if (this.getInput2Type() >= IN_GROUP_ON && this.getInput2Type() <= IN_SCENE)
			if (this.getInput2GroupIndex() < 0)
				throw new Exception(lang.getTranslation("MsgInsNomeIngresso", new Object[]{"2"}));
	} // validate
	
	
	// ************************* Default value **********************
	
	/**
	  * Applica i valori di default all'oggetto.
	  * @throws Exception
	  */
	public void setDefault() throws Exception
	{
		// idCentraleByMe is not part of the packed record, so this reset affects only the local
		// object.
		this.idCentraleByMe = 0;

		// Defaults go through the setters, so each one is range-checked. None of these values can
		// make them throw.
		this.setProgramIndex(0);

		this.setInput1GroupIndex(0);
		this.setInput2GroupIndex(0);

		this.setInput1GroupAddress(0);
		this.setInput2GroupAddress(0);

		this.setInput1Type(IN_NOT_ACTIVE);
		this.setInput2Type(IN_NOT_ACTIVE);
		
		this.setInputCondition(this.BOOL_OR);
	} // setDefault

} // RecLogicProgramInput
