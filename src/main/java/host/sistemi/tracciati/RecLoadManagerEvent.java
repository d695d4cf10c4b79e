/*
 * Describes one 7-byte load-manager event record made of a time, an event type and a group id,
 * packed at fixed offsets and read back after a length check. It has no database-type constructor,
 * so getPhysicalTableIndex always returns 26. The group status constants run from 0 to 5.
 */
package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;

public class RecLoadManagerEvent
extends CentraleRecord
{

   // messages, used into set methods
   public static final String MSG_SET_EVENT_TYPE = "The value of 'eventTime' must be a cardinal.";
   public static final String MSG_SET_GROUP_ID = "The value of 'groupId' must be a cardinal.";

   // messages, used into unpackRecord()
   public static final String MSG_INVALID_PACKED_RECORD = "Invalid packed record";

   // constants
   //--group status values
   public static final int GROUP_AUTO_OFF = 0;
   public static final int GROUP_AUTO_ON = 1;
   public static final int GROUP_FORCED_OFF = 2;
   public static final int GROUP_FORCED_ON = 3;
   public static final int GROUP_CLEAR = 4;
   public static final int EVENT_LIST_CLEARED = 5;

   // table constants
   private static final int RECORD_SIZE = 7;
   private static final int INDEX = 26;
   private static final int KEY_OFFSET = 0;
   /**
    * The four key bytes are exactly the eventTime field, so events are keyed by their time.
    */
   private static final int KEY_LENGTH = 4;
   private static final int MAX_RECORDS = 80;
   private static final int AGE = 0;
   private static final int IS_VALID = 1;

   // record fields
   public int idCentraleByMe = 0;
   public long eventTime = 0;
   public int eventType = 0;
   public int groupId = 0;

   private int firstDataBlock = -1;
   private int recordCount = -1;

   public long getEventTime()
   {
      return eventTime;
   }
   
   /**
    * Takes an int and widens it to long without a range check, whereas unpackRecord reads the same
    * four bytes straight into the long.
    */
   public void setEventTime (int valEventTime)
   {
      eventTime = valEventTime;
   }

   public int getEventType()
   {
      return eventType;
   }

   public void setEventType (int valEventType) throws Exception
   {
      if ( valEventType < 0 || valEventType > 255 )
         throw new Exception(MSG_SET_EVENT_TYPE);
      eventType = valEventType;
   }

   public int getGroupId()
   {
      return groupId;
   }

   public void setGroupId (int valGroupId) throws Exception
   {
      // Limited to 0 to 65535 so the value fits the two bytes at offsets 5 and 6.
      if ( valGroupId < 0 || valGroupId > 65535 )
         throw new Exception(MSG_SET_GROUP_ID);
      groupId = valGroupId;
   }

   public byte[] packRecord() throws Exception
   {
      byte[] packed = new byte[RECORD_SIZE];

      // The layout is eventTime at bytes 0 to 3, eventType at byte 4 and groupId at bytes 5 and 6,
      // making 7 bytes in all.
      packed = ARMBinary.setCardinal32(packed,getEventTime(),0);
      packed = ARMBinary.setCardinal8(packed,getEventType(),4);
      packed = ARMBinary.setCardinal16(packed,getGroupId(),5);

      return packed;
   }

   public void unpackRecord(byte[] packed) throws Exception
   {
      // A wrong length throws before any field is touched, so the record keeps its previous
      // values.
      if ( packed.length != RECORD_SIZE )
         throw new Exception(MSG_INVALID_PACKED_RECORD);

      eventTime = ARMBinary.getCardinal32(packed,0);
      eventType = ARMBinary.getCardinal8(packed,4);
      groupId = ARMBinary.getCardinal16(packed,5);

   }

   public int getPhysicalTableRecordSize() { return RECORD_SIZE; }
   public int getPhysicalTableIndex() { return INDEX; }
   public int getPhysicalTableKeyOffset() { return KEY_OFFSET; }
   public int getPhysicalTableKeyLength() { return KEY_LENGTH; }
   public int getPhysicalTableMaxRecords() { return MAX_RECORDS; }
   public int getPhysicalTableAge() { return AGE; }
   public int getPhysicalTableIsValid() { return IS_VALID; }

   public String toString()
   {
      String record=new StringBuffer().append("eventTime = ").append(getEventTime()).append("  eventType = ").append(getEventType()).append("  groupId = ").append(getGroupId()).toString();
      return record;
   }

   

   public void validate() throws Exception
   {
   }
}
