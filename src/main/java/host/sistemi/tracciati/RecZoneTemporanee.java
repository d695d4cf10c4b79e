package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;
import host.sistemi.HexAsciiArrays;

/**
 * RECORD: zonetemporanee
 * NOME FILE: ANTICLIM.CFG
 * AREA: 1
 * DESCRIZIONE: archivio zone temporanee.
 */
public class RecZoneTemporanee extends CentraleRecord {
  /** MSG_SET_CHIAVE_ZONE */
  public static final String MSG_SET_CHIAVE_ZONE =
    "The value of 'chiaveZone' must be a cardinal.";

  /** MSG_GET_ZONE_TEMPORANEE_OVER */
  public static final String MSG_GET_ZONE_TEMPORANEE_OVER =
    "The index is larger than 'zoneTemporanee' length";

  /** MSG_ZONE_TEMPORANEE_NOT_VALID */
  public static final String MSG_ZONE_TEMPORANEE_NOT_VALID =
    "The value of 'zoneTemporanee' it isn't correct.";

  /** MSG_INVALID_PACKED_RECORD */
  public static final String MSG_INVALID_PACKED_RECORD =
    "Invalid packed record";

  /** zone temporanee length */
  public static final int FIELD_ZONE_TEMPORANEE_SIZE =
    4;

  /**
   * Identifier of the central.
   */
  public int idCentraleByMe = 0;
  /**
   * One key byte plus FIELD_ZONE_TEMPORANEE_SIZE zone bytes, 1 + 4 = 5; packRecord and
   * unpackRecord both depend on this sum.
   */
  private static final int RECORD_SIZE = 5;

  /** pointer */
  protected int index;

  /** key offset */
  private static final int KEY_OFFSET = 0;

  /** key length */
  private static final int KEY_LENGTH = 1;

  /** max record */
  private static final int MAX_RECORDS = 1;

  /** age */
  private static final int AGE = 0;

  /** valido or no */
  private static final int IS_VALID = 1;

  /* --------------------
   * RecZoneTemporanee fields
   * ----------------- */

  /**
   * Key of the record (0..255).
   */
  public int chiaveZone = 0;

  /**
   * Zones stored as a hexadecimal string, one byte per zone
   * (FIELD_ZONE_TEMPORANEE_SIZE bytes).
   */
  public String zoneTemporanee = "";

  /** firstDataBlock */
  private int firstDataBlock = -1;

  /** recordCount */
  private int recordCount = -1;

  /** dbCentraleByMe */
  protected int dbCentraleByMe = 1;

  /* --------------------
   * RecZoneTemporanee constructors.
   * ----------------- */

  /**
   * Constructor RecZoneTemporanee.
   *
   * @param   _dbCentraleByMe  database type of the central
   */
  public RecZoneTemporanee(int _dbCentraleByMe) {
    if (String.valueOf(_dbCentraleByMe).equals(null)) {
      // no action
    } else {
      // This value only selects the physical table: 2 or 3 give index 26, any other value gives
      // 28.
      this.dbCentraleByMe = _dbCentraleByMe;
    }
  }

  /**
   * Constructor RecZoneTemporanee.
   *
   */
  public RecZoneTemporanee() {
  }

  /* --------------------
   * RecZoneTemporanee getters and setters
   * ----------------- */
  /**
   * getChiaveZone method
   *
   * @return  chiaveZone field
   */
  public int getChiaveZone() {
    return chiaveZone;
  }

  /**
   * setChiaveZone method
   *
   * @param   valChiaveZone
   * @throws  java.lang.Exception
   *          when the value is not in 0..255
   */
  public void setChiaveZone(int valChiaveZone)
                     throws java.lang.Exception {

    // The key is packed into a single byte by setCardinal8, so only 0..255 is accepted; on failure
    // the old key is kept.
    if ((valChiaveZone >= 0)
        && (valChiaveZone <= 255)) {
      chiaveZone = valChiaveZone;
    } else {
      throw new Exception(MSG_SET_CHIAVE_ZONE);
    }
  }

  /**
   * getZoneTemporanee method
   *
   * @return   zoneTemporanee field
   * @throws  java.lang.Exception
   *          when the conversion fails
   */
  public byte[] getZoneTemporanee()
                           throws java.lang.Exception {
    // Decodes the hex string into FIELD_ZONE_TEMPORANEE_SIZE bytes; a conversion error comes back
    // as the declared exception.
    return HexAsciiArrays.asByteArray(zoneTemporanee,
                                       FIELD_ZONE_TEMPORANEE_SIZE);
  }

  /**
   * setZoneTemporanee method
   *
   * @param   zoneTemporaneeArray
   * @throws  java.lang.Exception
   *          when the array length is wrong
   */
  public void setZoneTemporanee(byte[] zoneTemporaneeArray)
                         throws java.lang.Exception {

    // Exactly four bytes are required; any other length throws and leaves the stored string
    // unchanged.
    if (zoneTemporaneeArray.length != FIELD_ZONE_TEMPORANEE_SIZE) {
      throw new Exception(MSG_ZONE_TEMPORANEE_NOT_VALID);
    } else {
      zoneTemporanee = HexAsciiArrays.asString(zoneTemporaneeArray,
                                                FIELD_ZONE_TEMPORANEE_SIZE);
    }
  }

  /**
   * getZoneTemporanee method
   *
   * @param   idx index
   * @return   element of the zoneTemporanee
   * field[idx]
   * @throws  java.lang.Exception
   *          when the index is out of range
   */
  public byte getZoneTemporanee(int idx)
                         throws java.lang.Exception {

    // Range check is done here so callers get MSG_GET_ZONE_TEMPORANEE_OVER rather than an array
    // index error.
    if ((idx < 0) || (idx >= FIELD_ZONE_TEMPORANEE_SIZE)) {
      throw new Exception(MSG_GET_ZONE_TEMPORANEE_OVER);
    } else {
      // Every single-byte read decodes the whole hex string and then picks one element.
      return getZoneTemporanee()[idx];
    }
  }

  /**
   * setZoneTemporanee method
   *
   * @param   idx index
   * @param   value element
   * @throws  java.lang.Exception
   *          when the index is out of range
   */
  public void setZoneTemporanee(int idx,
                                 byte value)
                         throws java.lang.Exception {

    if ((idx < 0) || (idx >= FIELD_ZONE_TEMPORANEE_SIZE)) {
      throw new Exception(MSG_GET_ZONE_TEMPORANEE_OVER);
    } else {
      // Read-modify-write: all four bytes are decoded, one is replaced and all are re-encoded, so
      // the other zones keep their values.
      byte[]  zoneTemporaneeArray = getZoneTemporanee();
      zoneTemporaneeArray[idx] = value;
      setZoneTemporanee(zoneTemporaneeArray);
    }
  }

  /* --------------------
   * RecZoneTemporanee methods
   * ----------------- */

  /**
   * packRecord method
   *
   * @return   byte array for insertion in the table
   * @throws  java.lang.Exception
   *          when the conversion fails
   */
  public byte[] packRecord()
             throws java.lang.Exception {

    // Layout is byte 0 key, bytes 1..4 zones; for example key 7 with zones {1,2,3,4} packs to
    // {7,1,2,3,4}.
    byte[] packed = new byte[RECORD_SIZE];

    packed = ARMBinary.setCardinal8(packed,
                                     getChiaveZone(),
                                     KEY_OFFSET);

    // Zones start at KEY_LENGTH because the key takes exactly one byte in front of them.
    System.arraycopy(getZoneTemporanee(), 0,
                     packed, KEY_LENGTH,
                     FIELD_ZONE_TEMPORANEE_SIZE);

    return packed;
  }

  /**
   * unpackRecord method
   *
   * @param   packed byte array for insertion in the table
   * @throws  java.lang.Exception
   *          when the packed record is invalid
   */
  public void unpackRecord(byte[] packed)
                    throws java.lang.Exception {

    byte[] temp = new byte[FIELD_ZONE_TEMPORANEE_SIZE];

    // The length is checked before any field is written, so a rejected record leaves this object
    // unchanged.
    if (packed.length != RECORD_SIZE) {
      throw new java.lang.Exception(MSG_INVALID_PACKED_RECORD);
    }

    chiaveZone = ARMBinary.getCardinal8(packed,
                                         KEY_OFFSET);

    System.arraycopy(packed, KEY_LENGTH,
                     temp, 0,
                     FIELD_ZONE_TEMPORANEE_SIZE);

    // Stored through the setter so the zones are kept as a hex string like every other write.
    setZoneTemporanee(temp);
  }

  /* --------------------
   * RecZoneTemporanee getPhysicalTableRecordSize
   * ----------------- */
  /**
   * getPhysicalTableRecordSize method
   *
   * @return PhysicalTableRecordSize frm db
   */
  public int getPhysicalTableRecordSize() {
    return RECORD_SIZE;
  }

  /* --------------------
   * RecZoneTemporanee getPhysicalTableIndex
   * ----------------- */
  /**
   * getPhysicalTableIndex method
   *
   * @return PhysicalTableIndex frm db
   */
  public int getPhysicalTableIndex() {

    // Database types 2 and 3 use table 26; every other type, including the default 1, uses 28. The
    // result is also kept in index.
    if ((this.dbCentraleByMe == 2)
        || (this.dbCentraleByMe == 3)) {
      index = 26;
    }
    else {
      index = 28;  // default
    }
    return index;
  }

  /* --------------------
   * RecZoneTemporanee getPhysicalTableKeyOffset
   * ----------------- */
  /**
   * getPhysicalTableKeyOffset method
   *
   * @return PhysicalTableKeyOffset frm db
   */
  public int getPhysicalTableKeyOffset() {
    return KEY_OFFSET;
  }

  /* --------------------
   * RecZoneTemporanee getPhysicalTableKeyLength
   * ----------------- */
  /**
   * getPhysicalTableKeyLength method
   *
   * @return PhysicalTableKeyLength frm db
   */
  public int getPhysicalTableKeyLength() {
    return KEY_LENGTH;
  }

  /* --------------------
   * RecZoneTemporanee getPhysicalTableMaxRecords
   * ----------------- */
  /**
   * getPhysicalTableMaxRecords method
   *
   * @return PhysicalTableMaxRecords frm db
   */
  public int getPhysicalTableMaxRecords() {
    return MAX_RECORDS;
  }

  /* --------------------
   * RecZoneTemporanee getPhysicalTableAge
   * ----------------- */
  /**
   * getPhysicalTableAge method
   *
   * @return PhysicalTableAge frm db
   */
  public int getPhysicalTableAge() {
    return AGE;
  }

  /* --------------------
   * RecZoneTemporanee getPhysicalTableIsValid
   * ----------------- */
  /**
   * getPhysicalTableIsValid method
   *
   * @return PhysicalTableIsValid frm db
   */
  public int getPhysicalTableIsValid() {
    return IS_VALID;
  }

  /* --------------------
   * RecZoneTemporanee toString
   * ----------------- */
  /**
   * toString method
   *
   * @return  String to read
   */
  public String toString() {
    // build the row
    String record = new StringBuffer().

                    append("chiaveZone = ").
                    append(getChiaveZone()).

                    append("  zoneTemporanee = ").
                    append(zoneTemporanee)

                    .toString();
    return record;
  }

  /* --------------------
   * RecZoneTemporanee validate
   * ----------------- */
  /**
   * validate method
   */
  public void validate() throws Exception{
  }
}
