/*
 * Holds a single-record load-manager priority table: a one-byte key plus eight 16-bit group
 * entries. The entries are kept as a string and converted to bytes with HexAsciiArrays whenever
 * they are read. As a result, every indexed read decodes the whole string, and setGroup(int, int)
 * decodes it and then re-encodes it. packRecord places the key at byte 0 with the 16 group bytes
 * after it, and unpackRecord reads them back from the same positions. The table index depends on
 * the database type passed to the constructor.
 */
package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;
import host.sistemi.HexAsciiArrays;

public class RecLoadManagerPriority
extends CentraleRecord
{

   // messages, used into set methods
   public static final String MSG_SET_KEY = "The value of 'key' must be a cardinal.";

   // messages, used into get/setGroup
   public static final String MSG_GET_GROUP_OVER = "The index is larger than 'group' length";
   public static final String MSG_GROUP_NOT_VALID = "The value of 'group' it isn't correct.";

   // messages, used into unpackRecord()
   public static final String MSG_INVALID_PACKED_RECORD = "Invalid packed record";

   // constants
   //--field
   public static final int FIELD_GROUP_SIZE = 8;

   // table constants
   private static final int RECORD_SIZE = 17;
   protected int index = 0;
   private static final int KEY_OFFSET = 0;
   private static final int KEY_LENGTH = 1;
   private static final int MAX_RECORDS = 1;
   private static final int AGE = 0;
   private static final int IS_VALID = 1;

   // record fields
   public int idCentraleByMe = 0;
   public int key = 0;
   public String group = "";

   private int firstDataBlock = -1;
   private int recordCount = -1;
   
   protected int dbCentraleByMe = 1;

   public RecLoadManagerPriority(int _dbCentraleByMe)
   {
      super();
      if (!String.valueOf(_dbCentraleByMe).equals(null))
         dbCentraleByMe = _dbCentraleByMe;
   }

   public RecLoadManagerPriority()
   {
      super();
   }

   public int getKey()
   {
      return key;
   }

   public void setKey (int valKey) throws Exception
   {
      if ( valKey < 0 || valKey > 255 )
         throw new Exception(MSG_SET_KEY);
      key = valKey;
   }

   public byte[] getGroup() throws Exception
   {
      return HexAsciiArrays.asByteArray(group,16);
   }

   /**
    * Accepts exactly FIELD_GROUP_SIZE * 2 = 16 bytes; any other length throws and leaves group
    * unchanged.
    */
   public void setGroup(byte[] groupArray) throws Exception
   {
      // each group entry takes two bytes
      if ( groupArray.length != FIELD_GROUP_SIZE * 2 )
         throw new Exception(MSG_GROUP_NOT_VALID);

      group = HexAsciiArrays.asString(groupArray,16);
   }

   public int getGroup(int idx) throws Exception
   {
      if ( idx < 0 || idx >= FIELD_GROUP_SIZE )
         throw new Exception(MSG_GET_GROUP_OVER);
      // Entries are little-endian, with the low byte at idx*2 and the high byte at idx*2+1. Each
      // byte is masked to 0 to 255 to undo sign extension. For example, bytes 0x34 and 0x12 give
      // 0x34 + 0x12 * 256 = 4660.
      return (((int)getGroup()[idx*2+0])&0x00ff) + ((((int)getGroup()[idx*2+1])&0x00ff)*256);
   }

   public void setGroup(int idx, int value) throws Exception
   {
      if ( idx < 0 || idx >= FIELD_GROUP_SIZE )
         throw new Exception(MSG_GET_GROUP_OVER);
      // Works on a decoded copy and stores it back through setGroup, so only the two bytes of
      // entry idx change.
      byte[]groupArray = getGroup();
      // Only the low 16 bits of value are kept; for example, 70000 is stored as 70000 - 65536 =
      // 4464.
      groupArray[idx*2+0] = (byte)(value & 0xff);
      groupArray[idx*2+1] = (byte)((value >> 8) & 0xff);
      setGroup(groupArray);
   }

   public byte[] packRecord() throws Exception
   {
      byte[] packed = new byte[RECORD_SIZE];

      packed = ARMBinary.setCardinal8(packed,getKey(),0);
      // The group bytes fill offsets 1 to 16, so 1 + 16 = 17 = RECORD_SIZE.
      System.arraycopy(getGroup(),0,packed,1,16);

      return packed;
   }

   public void unpackRecord(byte[] packed) throws Exception
   {
      if ( packed.length != RECORD_SIZE )
         throw new Exception(MSG_INVALID_PACKED_RECORD);

      key = ARMBinary.getCardinal8(packed,0);
      // Reads the 16 bytes after the key straight into the string form, without the length check
      // done by setGroup.
      group = HexAsciiArrays.asString(packed,1,16);

   }

   public int getPhysicalTableRecordSize() { return RECORD_SIZE; }


	/**
	 * Types 2 and 3 give 22, and all other types, including the default 1, give 23. The result is
	 * kept in index.
	 */
	public int getPhysicalTableIndex() {
		// table position depends on the central unit database type
		if (dbCentraleByMe == 2 || dbCentraleByMe == 3)
			index = 22;
		else
			index = 23;
		return index;
		
	}
   public int getPhysicalTableKeyOffset() { return KEY_OFFSET; }
   public int getPhysicalTableKeyLength() { return KEY_LENGTH; }
   public int getPhysicalTableMaxRecords() { return MAX_RECORDS; }
   public int getPhysicalTableAge() { return AGE; }
   public int getPhysicalTableIsValid() { return IS_VALID; }

   public String toString()
   {
      String record=new StringBuffer().append("key = ").append(getKey()).append("  group = ").append(group).toString();
      return record;
   }

   

   public void validate() throws Exception
   {
   }
}
