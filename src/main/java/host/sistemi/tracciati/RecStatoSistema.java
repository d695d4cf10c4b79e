/*
 * Holds one fixed-size binary record made of a key byte, a zonaZero byte and a statoZone field of
 * four bytes. statoZone is stored as a String and converted to and from bytes through
 * HexAsciiArrays. packRecord and unpackRecord map the fields to a 6-byte array: byte 0 holds the
 * key, byte 1 holds zonaZero and bytes 2 to 5 hold statoZone. The physical-table getters describe
 * that layout.
 */
package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;
import host.sistemi.HexAsciiArrays;

public class RecStatoSistema extends CentraleRecord {

  public static final String MSG_SET_CHIAVE_STATO_SISTEMA =
      "The value of 'chiaveStatoSistema' must be a cardinal.";
  public static final String MSG_SET_ZONA_ZERO =
      "The value of 'zonaZero' must be a cardinal.";
  public static final String MSG_GET_STATO_ZONE_OVER =
      "The index is larger than 'statoZone' length";
  public static final String MSG_STATO_ZONE_NOT_VALID =
      "The value of 'statoZone' it isn't correct.";
  public static final String MSG_INVALID_PACKED_RECORD =
      "Invalid packed record";

  // Numero di byte in cui viene salvato lo statoZone
  public static final int FIELD_STATO_ZONE_SIZE = 4;

  // Attributes valid only for physical table
  private static final int RECORD_SIZE = 6;
  private static final int INDEX = 29;
  /**
   * With offset 0 and length 1, the table key is the chiaveStatoSistema byte.
   */
  private static final int KEY_OFFSET = 0;
  private static final int KEY_LENGTH = 1;
  private static final int MAX_RECORDS = 1;
  private static final int AGE = 0;
  private static final int IS_VALID = 1;

  // Persistent attributes
  public int idCentraleByMe = 0;
  public int chiaveStatoSistema = 0;
  public int zonaZero = 0;
  /**
   * Starts empty and holds the string form produced by HexAsciiArrays.asString from the four zone
   * bytes.
   */
  public String statoZone = "";

  // Transient attributes
  private int firstDataBlock = -1;
  private int recordCount = -1;

  // Methods
  public int getChiaveStatoSistema() {
    return chiaveStatoSistema;
  }

  /**
   * Accepts 0..255 so that the value fits the single unsigned byte written by setCardinal8.
   * Example: 256 throws and leaves the old value in place.
   */
  public void setChiaveStatoSistema(int valChiaveStatoSistema) throws Exception {
    if (valChiaveStatoSistema >= 0 && valChiaveStatoSistema <= 255) {
      chiaveStatoSistema = valChiaveStatoSistema;
    }
    else {
      throw (new Exception(MSG_SET_CHIAVE_STATO_SISTEMA));
    }
  }

  public int getZonaZero() {
    return zonaZero;
  }

  public void setZonaZero(int valZonaZero) throws Exception {
    if (valZonaZero >= 0 && valZonaZero <= 255) {
      zonaZero = valZonaZero;
    }
    else {
      throw (new Exception(MSG_SET_ZONA_ZERO));
    }
  }

  /**
   * Decodes the stored string into a new 4-byte array on each call, so changing the returned array
   * does not change the record.
   */
  public byte[] getStatoZone() throws Exception {
    return (HexAsciiArrays.asByteArray(statoZone, FIELD_STATO_ZONE_SIZE));
  }

  /**
   * Any length other than 4 throws before statoZone is touched.
   */
  public void setStatoZone(byte[] statoZoneArray) throws Exception {
    if (statoZoneArray.length != FIELD_STATO_ZONE_SIZE) {
      throw (new Exception(MSG_STATO_ZONE_NOT_VALID));
    }
    statoZone = HexAsciiArrays.asString(statoZoneArray, FIELD_STATO_ZONE_SIZE);
  }

  /**
   * Decodes the whole field to read a single byte; idx must be 0..3.
   */
  public byte getStatoZone(int idx) throws Exception {
    if (idx < 0 || idx >= FIELD_STATO_ZONE_SIZE) {
      throw (new Exception(MSG_GET_STATO_ZONE_OVER));
    }
    return (getStatoZone()[idx]);
  }

  /**
   * Works by read, modify and write: the field is decoded, one byte is replaced, and all four
   * bytes are re-encoded. Example: idx 2 changes only the third zone byte.
   */
  public void setStatoZone(int idx, byte value) throws Exception {
    if (idx < 0 || idx >= FIELD_STATO_ZONE_SIZE) {
      throw (new Exception(MSG_GET_STATO_ZONE_OVER));
    }
    byte[] statoZoneArray = getStatoZone();
    statoZoneArray[idx] = value;
    setStatoZone(statoZoneArray);
  }

  /**
   * Builds the 6-byte layout by writing the key at offset 0 and zonaZero at offset 1, then copying
   * the four zone bytes to offsets 2 through 5.
   */
  public byte[] packRecord() throws Exception {
    byte[] packed = new byte[RECORD_SIZE];

    packed = ARMBinary.setCardinal8(packed, getChiaveStatoSistema(), 0);
    packed = ARMBinary.setCardinal8(packed, getZonaZero(), 1);
    System.arraycopy(getStatoZone(), 0, packed, 2, FIELD_STATO_ZONE_SIZE);
    return packed;
  }

  /**
   * The field values are restored directly instead of through the range-checked setters. statoZone
   * is re-encoded from bytes 2 to 5.
   */
  public void unpackRecord(byte[] packed) throws Exception {
    byte[] temp = new byte[FIELD_STATO_ZONE_SIZE];

    // A packed array that is not exactly 6 bytes long is rejected before any field changes.
    if (packed.length != RECORD_SIZE) {
      throw (new Exception(MSG_INVALID_PACKED_RECORD));
    }
    chiaveStatoSistema = ARMBinary.getCardinal8(packed, 0);
    zonaZero = ARMBinary.getCardinal8(packed, 1);
    System.arraycopy(packed, 2, temp, 0, FIELD_STATO_ZONE_SIZE);
    setStatoZone(temp);
  }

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

  /**
   * Shows statoZone in its stored string form, not as decoded bytes.
   */
  public String toString() {
    String record = "chiaveStatoSistema = " + getChiaveStatoSistema() + "  zonaZero = " +
        getZonaZero() + "  statoZone = " + statoZone;
    return (record);
  }

  /**
   * No cross-field checks apply; range limits are enforced only by the setters.
   */
  public void validate() throws Exception {
    // Nothing to-do
  }
}
