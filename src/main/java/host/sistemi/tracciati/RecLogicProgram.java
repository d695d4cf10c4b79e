/*
 * Models one 19-byte logic-program record: a program index, a time type, a pause flag and a
 * 15-character program name. Setters bound the numeric fields, and the name is padded to 15
 * characters with spaces both when stored and when read. packRecord writes the three single bytes
 * and the name bytes at fixed offsets, and unpackRecord reverses this after a length check.
 * setDefault resets a record through the setters and gives it a translated default name. The table
 * index depends on the database type passed to the constructor.
 */
package host.sistemi.tracciati;

import host.LangInterface;
import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;

public class RecLogicProgram
   extends CentraleRecord

{
   
   // messages, used into set methods
   public static final String MSG_SET_PROGRAM_INDEX = "The value of 'programIndex' must be a cardinal.";
   public static final String MSG_SET_TIME_TYPE = "The value of 'timeType' must be a cardinal.";
   public static final String MSG_SET_PAUSE_FLAG = "The value of 'Pauseflag' must be a cardinal.";
   
   // messages, used into unpackRecord()
   public static final String MSG_INVALID_PACKED_RECORD = "Invalid packed record";
   
   // constants
   //--timeType
   public static final int TIME_NONE = 0;
   public static final int TIME_WEEK_CLOCK = 1; 
	public static final int TIME_PERIODICAL_CLOCK = 2;
	public static final int TIME_CYCLICAL_CLOCK = 3;
	public static final int TIME_TIMER = 4;
	public static final int TIME_MAX_VALUE = 5;
	//--string max length
	public static final int FIELD_PROGRAM_NAME_SIZE = 15;
	
	// table constants
	private static final int RECORD_SIZE = 19;
	protected int index;
	private static final int KEY_OFFSET = 0;
	/**
	 * The single key byte is programIndex at offset 0.
	 */
	private static final int KEY_LENGTH = 1;
	private static final int MAX_RECORDS = 16;
	private static final int AGE = 0;
	private static final int IS_VALID = 1;
	
	// record fields
	public int idCentraleByMe = 0;
	public int programIndex = 0;
	public int timeType = 0;
	public int Pauseflag = 0;
	public String programName = "";
	
	private int firstDataBlock = -1;
	private int recordCount = -1;
	protected int dbCentraleByMe = 1;

   public RecLogicProgram(int _dbCentraleByMe)
   {
      super();
      if (!String.valueOf(_dbCentraleByMe).equals(null))
         dbCentraleByMe = _dbCentraleByMe;
   }

   public RecLogicProgram()
   {
      super();
   }
	
	public int getProgramIndex()
	{
		return programIndex;
	}
	
	public void setProgramIndex (int valProgramIndex) throws Exception
	{
		if ( valProgramIndex < 0 || valProgramIndex > 255 )
			throw new Exception(MSG_SET_PROGRAM_INDEX);
		programIndex = valProgramIndex;
	}
	
	public int getTimeType()
	{
		return timeType;
	}
	
	public void setTimeType (int valTimeType) throws Exception
	{
		// The upper bound 5 equals TIME_MAX_VALUE, so that value is itself accepted along with the
		// named TIME_ constants 0 to 4.
		if ( valTimeType < 0 || valTimeType > 5 )
			throw new Exception(MSG_SET_TIME_TYPE);
		timeType = valTimeType;
	}
	
	public int getPauseflag()
	{
		return Pauseflag;
	}
	
	public void setPauseflag (int valPauseflag) throws Exception
	{
		if ( valPauseflag < 0 || valPauseflag > 255 )
			throw new Exception(MSG_SET_PAUSE_FLAG);
		Pauseflag = valPauseflag;
	}
	
	public String getProgramName()
	{
		// Padding again on read also covers a programName assigned directly or by unpackRecord,
		// since neither goes through setProgramName.
		return ARMBinary.pad(programName,FIELD_PROGRAM_NAME_SIZE,' ');
	}
	
	public void setProgramName (String valProgramName) throws Exception
	{
		programName = ARMBinary.pad(valProgramName,FIELD_PROGRAM_NAME_SIZE,' ');
	}
	
	public byte[] packRecord() throws Exception
	{
		byte[] packed = new byte[RECORD_SIZE];
		
		packed = ARMBinary.setCardinal8(packed,getProgramIndex(),0);
		packed = ARMBinary.setCardinal8(packed,getTimeType(),1);
		packed = ARMBinary.setCardinal8(packed,getPauseflag(),2);
		// The name occupies bytes 3 to 17. Byte 18 of the 19-byte record is never written and
		// stays zero from the array allocation.
		System.arraycopy(ARMBinary.setString(getProgramName(),FIELD_PROGRAM_NAME_SIZE),0,packed,3,FIELD_PROGRAM_NAME_SIZE);
		
		return packed;
	}
	
	public void unpackRecord(byte[] packed) throws Exception
	{
		// Buffer for the name bytes, copied out of offsets 3 to 17 before ARMBinary.getString
		// converts them.
		byte[] name = new byte[FIELD_PROGRAM_NAME_SIZE];
		
		// The length is checked before any field is assigned, so a rejected array leaves the
		// record unchanged.
		if ( packed.length != RECORD_SIZE )
			throw new Exception(MSG_INVALID_PACKED_RECORD);
		
		programIndex = ARMBinary.getCardinal8(packed,0);
		timeType = ARMBinary.getCardinal8(packed,1);
		Pauseflag = ARMBinary.getCardinal8(packed,2);
		System.arraycopy(packed,3,name,0,FIELD_PROGRAM_NAME_SIZE);
		programName = ARMBinary.getString(name);
		
	}
	
	public int getPhysicalTableRecordSize() { return RECORD_SIZE; }


	/**
	 * Types 2 and 3 give 24, and all other types, including the default 1, give 25. The value is
	 * also kept in index.
	 */
	public int getPhysicalTableIndex() {
		// table position depends on the central unit database type
		if (dbCentraleByMe == 2 || dbCentraleByMe == 3)
			index = 24;
		else
			index = 25;
		return index;
		
	}
	
	public int getPhysicalTableKeyOffset() { return KEY_OFFSET; }
	public int getPhysicalTableKeyLength() { return KEY_LENGTH; }
	public int getPhysicalTableMaxRecords() { return MAX_RECORDS; }
	/**
	 * Returns the same value as getPhysicalTableMaxRecords, which is 16.
	 */
	public int getMaxRecords() { return MAX_RECORDS; }
	public int getPhysicalTableAge() { return AGE; }
	public int getPhysicalTableIsValid() { return IS_VALID; }
	
	public String toString()
	{
		String record=new StringBuffer().append("programIndex = ").append(getProgramIndex()).append("  timeType = ").append(getTimeType()).append("  Pauseflag = ").append(getPauseflag()).append("  programName = ").append(getProgramName()).toString();
		return record;
	}
	
	
	
	public void validate() throws Exception
	{
	}
	
	public void setDefault(LangInterface lang) throws Exception
	{
		// The zero values always pass the setters' range checks. The name comes from the
		// translation key LabNewProgramName, and a null lang throws NullPointerException before
		// the name changes, after the numeric fields are already reset.
		this.idCentraleByMe=0;
		this.setProgramIndex(0);
		this.setTimeType(0);
		this.setPauseflag(0);
		this.setProgramName(lang.getTranslation("LabNewProgramName"));
	}
}
