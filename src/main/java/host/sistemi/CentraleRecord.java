/*
 * Describes a HostRecord's packed byte layout. This base class returns null from packRecord, zero
 * from the layout getters and 1 from getPhysicalTableIsValid. The overloads that take a version or
 * id hand off to their plain forms. Only getPhysicalTableRecordSize(int) first stores its version
 * in dbCentraleByMe, so later calls can read it. The version conversion methods return the buffer
 * unchanged.
 */
package host.sistemi;

import host.xml.HostRecord;

public class CentraleRecord extends HostRecord
  {
    int dbCentraleByMe=1; // The dbCentraleByMe version to be used by methods

    public int RECORD_SIZE;
    public int INDEX;
    public int KEY_OFFSET;
    public int KEY_LENGTH;
    public int MAX_RECORDS;
    public int AGE;
    public int IS_VALID;

    /**
     * These bounds match what ARMBinary's setCardinal8 and setCardinal16 can store without losing
     * bits.
     */
    public final static int CARDINAL8_MIN_VALUE=0;
    public final static int CARDINAL8_MAX_VALUE=255;
    public final static int CARDINAL16_MIN_VALUE=0;
    public final static int CARDINAL16_MAX_VALUE=65535;

    public CentraleRecord()
      {
      }

    public byte[] packRecord() throws Exception
      {
        return null;
      }

    /**
     * The version is ignored and not stored, unlike in getPhysicalTableRecordSize(int).
     */
    public byte[] packRecord(int dbCentraleByMe) throws Exception
      {
        return packRecord();
      }

    public void unpackRecord(byte[] recordBuffer) throws Exception
      {
      }

    public void unpackRecord(byte[] recordBuffer, int id) throws Exception
      {
        unpackRecord(recordBuffer);
      }

    public int getPhysicalTableRecordSize()
      {
        return 0;
      }

    /**
     * The version is stored before delegating, so an overriding no-argument form sees it.
     */
    public int getPhysicalTableRecordSize(int dbCentraleByMe)
      {
        this.dbCentraleByMe=dbCentraleByMe;
        return getPhysicalTableRecordSize();
      }

    public int getPhysicalTableIndex()
      {
        return 0;
      }

    public int getPhysicalTableKeyOffset()
      {
        return 0;
      }

    public int getPhysicalTableKeyLength()
      {
        return 0;
      }

    public int getPhysicalTableMaxRecords()
      {
        return 0;
      }

    public int getPhysicalTableAge()
      {
        return 0;
      }

    public int getPhysicalTableIsValid()
      {
        return 1;
      }

    public byte[] unpackAndPackRecordFrom1To2(byte[] recordBuffer) throws Exception
      {
        return recordBuffer;
      }

    public byte[] unpackAndPackRecordFrom2To1(byte[] recordBuffer) throws Exception
      {
        return recordBuffer;
      }
    
    public int findVersionDbCentraleByMeFromXml(int id) throws Exception
      {
        // A new DBMSCentrale is built on every call.
        DBMSCentrale dbmsC=new DBMSCentrale();
        return dbmsC.chooseCentraleFromXml(id);
      }    
  }
