package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;
import host.sistemi.HexAsciiArrays;

/**
 * Centrale record RecLogicProgramTime.
 * <p>
 * Questo tipo di record viene utilizzato ad esempio per i classici programmi automatici 
 * (domotica)
 * <p>Data structure</p>
 * <UL>
 * <li><b>programIndex</b> - indice del programma  </li>
 * <li><b>weekday</b> - quale giorno della settimana (0: tutti)  </li>
 * <li><b>data</b>   - (0: sempre, 1: mai) programma per evento 0-143 </li>
 *     </UL>
 */
public class RecLogicProgramTime extends CentraleRecord {

  /**
   * Empty constructor
   */
  public RecLogicProgramTime() {
  }

  public static final String MSG_SET_PROGRAM_INDEX = "The value of 'programIndex' must be a cardinal.";
  public static final String MSG_SET_WEEKDAY = "The value of 'weekday' must be a cardinal.";
  public static final String MSG_GET_DATA_OVER = "The index is larger than 'data' length";
  public static final String MSG_DATA_NOT_VALID = "The value of 'data' it isn't correct.";
  public static final String MSG_INVALID_PACKED_RECORD = "Invalid packed record";

  public int idCentraleByMe = 0;  // id of the "centrale" record
  public int programIndex = 0; // indice del programma
  public int weekday = 0; // quale giorno della settimana (0: tutti)  
  public String data = ""; // (0: sempre, 1: mai) programma per evento 0-143  

  /**
   * Each event flag takes one byte, so data holds 18 * 8 = 144 flags (events 0-143) and packs down
   * to 18 bytes, one bit per event.
   */
  public static final int PROGRAM_EVENT_SIZE = 18;

  /**
   * @return the programIndex
   */
  public int getProgramIndex() {
    return programIndex;
  }

  /**
   * @param valProgramIndex the programIndex to set
   *
   */
  public void setProgramIndex(int valProgramIndex) throws Exception {
    // Limited to 0-255 because packRecord writes it as a single byte at offset 0.
    if (valProgramIndex >= 0 && valProgramIndex <= 255) {
      this.programIndex = valProgramIndex;
    } else {
      throw new Exception(MSG_SET_PROGRAM_INDEX);
    }
  }

  /**
   * @return the weekday
   */
  public int getWeekday() {
    return weekday;
  }

  /**
   * @param valWeekday the weekday to set
   *
   */
  public void setWeekday(int valWeekday) throws Exception {
    if (valWeekday >= 0 && valWeekday <= 255) {
      this.weekday = valWeekday;
    } else {
      throw new Exception(MSG_SET_WEEKDAY);
    }
  }

  /**
   * @return the data
   */
  public byte[] getData() throws Exception {
    return HexAsciiArrays.asByteArray(this.data, PROGRAM_EVENT_SIZE * 8);
  }

  /**
   * @param dataArray the data to set
   *
   */
  public void setData(byte[] dataArray) throws Exception {
    // Exactly 144 entries are needed; shorter or longer arrays are rejected and data is left
    // unchanged.
    if (dataArray.length != PROGRAM_EVENT_SIZE * 8) {
      throw new Exception(MSG_DATA_NOT_VALID);
    }
    this.data = HexAsciiArrays.asString(dataArray, PROGRAM_EVENT_SIZE * 8);
  }

  public byte getData(int idx) throws Exception {
    if (idx < 0 || idx >= PROGRAM_EVENT_SIZE * 8) {
      throw new Exception(MSG_GET_DATA_OVER);
    } else {
      // Each call decodes the whole data string again and returns a single flag.
      return getData()[idx];
    }
  }

  public void setData(int idx, byte value) throws Exception {
    if (idx < 0 || idx >= PROGRAM_EVENT_SIZE * 8) {
      throw new Exception(MSG_GET_DATA_OVER);
    } else {
      // Read-modify-write of the whole array, stored back through setData so the length check
      // still applies.
      byte dataArray[] = getData();
      dataArray[idx] = value;
      setData(dataArray);
    }
  }

  public byte getDataAsByte(int idx) throws Exception {
    if (idx < 0 || idx >= PROGRAM_EVENT_SIZE) {
      throw new Exception(MSG_GET_DATA_OVER);
    } else {
      byte r, dataArray[] = getData();
      // Folds flags idx*8 to idx*8+7 into one byte, with the lowest flag in bit 0 and only the low
      // bit of each entry counted. For example, flags 1,0,1,0,0,0,0,1 give 0x85. The & 0xFF
      // applies to the whole sum.
      r = (byte) (
              ((dataArray[(idx * 8) + 0] & 0x01) << 0) +
              ((dataArray[(idx * 8) + 1] & 0x01) << 1) +
              ((dataArray[(idx * 8) + 2] & 0x01) << 2) +
              ((dataArray[(idx * 8) + 3] & 0x01) << 3) +
              ((dataArray[(idx * 8) + 4] & 0x01) << 4) +
              ((dataArray[(idx * 8) + 5] & 0x01) << 5) +
              ((dataArray[(idx * 8) + 6] & 0x01) << 6) +
              ((dataArray[(idx * 8) + 7] & 0x01) << 7) & 0x000000FF
      );
      return r;
    }
  }

  public void setDataAsByte(int idx, byte value) throws Exception {
    if (idx < 0 || idx >= PROGRAM_EVENT_SIZE) {
      throw new Exception(MSG_GET_DATA_OVER);
    } else {
      byte dataArray[] = getData();
      // The inverse of getDataAsByte. Sign extension of a negative value is harmless because each
      // shift is masked to one bit, so bit 7 still yields 0 or 1.
      dataArray[(idx * 8) + 0] = (byte) ((value >> 0) &
              0x01);
      dataArray[(idx * 8) + 1] = (byte) ((value >> 1) &
              0x01);
      dataArray[(idx * 8) + 2] = (byte) ((value >> 2) &
              0x01);
      dataArray[(idx * 8) + 3] = (byte) ((value >> 3) &
              0x01);
      dataArray[(idx * 8) + 4] = (byte) ((value >> 4) &
              0x01);
      dataArray[(idx * 8) + 5] = (byte) ((value >> 5) &
              0x01);
      dataArray[(idx * 8) + 6] = (byte) ((value >> 6) &
              0x01);
      dataArray[(idx * 8) + 7] = (byte) ((value >> 7) &
              0x01);
      setData(dataArray);
    }
  }

  /**
   * Packs the 144 event flags into 18 bytes, one bit per event.
   */
  public byte[] packRecord() throws Exception {
    // Layout: byte 0 programIndex, byte 1 weekday, bytes 2-19 the 18 packed event bytes.
    byte packed[] = new byte[RECORD_SIZE];
    byte dataArray[] = getData();
    packed = ARMBinary.setCardinal8(packed, getProgramIndex(), 0);
    packed = ARMBinary.setCardinal8(packed, getWeekday(), 1);
    for (int i = 0; i < PROGRAM_EVENT_SIZE; i++) {
      // Uses the same bit order as getDataAsByte: flag i*8 goes to bit 0 of packed[i + 2].
      packed[i + 2] = (byte) (((dataArray[(i * 8) + 0] & 0x01) << 0) +
              ((dataArray[(i * 8) + 1] & 0x01) << 1) +
              ((dataArray[(i * 8) + 2] & 0x01) << 2) +
              ((dataArray[(i * 8) + 3] & 0x01) << 3) +
              ((dataArray[(i * 8) + 4] & 0x01) << 4) +
              ((dataArray[(i * 8) + 5] & 0x01) << 5) +
              ((dataArray[(i * 8) + 6] & 0x01) << 6) +
              ((dataArray[(i * 8) + 7] & 0x01) << 7) & 0x000000FF
      );
    }
    return packed;
  }

  /**
   * Expands each packed byte into 8 single-bit event flags.
   */
  public void unpackRecord(byte[] packed) throws Exception {
    byte dataArray[] = new byte[PROGRAM_EVENT_SIZE * 8];
    // Only a full 20-byte record is accepted, so every packed[i + 2] read below stays in range.
    if (packed.length != RECORD_SIZE) {
      throw new Exception(MSG_INVALID_PACKED_RECORD);
    }
    programIndex = ARMBinary.getCardinal8(packed, 0);
    weekday = ARMBinary.getCardinal8(packed, 1);
    for (int i = 0; i < PROGRAM_EVENT_SIZE; i++) {
      // packed bytes are signed and >> sign-extends them, but & 0x01 keeps one bit, so every flag
      // is 0 or 1.
      dataArray[(i * 8) + 0] = (byte) ((packed[i + 2] >> 0) & 0x01);
      dataArray[(i * 8) + 1] = (byte) ((packed[i + 2] >> 1) & 0x01);
      dataArray[(i * 8) + 2] = (byte) ((packed[i + 2] >> 2) & 0x01);
      dataArray[(i * 8) + 3] = (byte) ((packed[i + 2] >> 3) & 0x01);
      dataArray[(i * 8) + 4] = (byte) ((packed[i + 2] >> 4) & 0x01);
      dataArray[(i * 8) + 5] = (byte) ((packed[i + 2] >> 5) & 0x01);
      dataArray[(i * 8) + 6] = (byte) ((packed[i + 2] >> 6) & 0x01);
      dataArray[(i * 8) + 7] = (byte) ((packed[i + 2] >> 7) & 0x01);
    }
    data = HexAsciiArrays.asString(dataArray);
  }

  /**
   * 2 header bytes + 18 event bytes.
   */
  private static final int RECORD_SIZE = 20;

  public int getPhysicalTableRecordSize() {
    return RECORD_SIZE;
  }

  private static final int INDEX = 12;

  public int getPhysicalTableIndex() {
    return INDEX;
  }

  private int firstDataBlock = -1;

  /**
   * Record key offset.
   */
  private static final int KEY_OFFSET = 0;

  public int getPhysicalTableKeyOffset() {
    return KEY_OFFSET;
  }

  /**
   * Record key length.
   */
  private static final int KEY_LENGTH = 2;

  public int getPhysicalTableKeyLength() {
    return KEY_LENGTH;
  }

  /**
   * Function that returns the maximum number of records allowed for this type of dbase.
   */
  private static final int MAX_RECORDS = 112;

  public int getPhysicalTableMaxRecords() {
    return MAX_RECORDS;
  }

  /**
   * For fixed table, dBaseTable returns current items count; For exchange table always return -1;
   */
  private int recordCount = -1;

  /**
   * For fixed table always return 0; For exchange table time-based age for pushing;
   */
  private static final int AGE = 0;

  public int getPhysicalTableAge() {
    return AGE;
  }

  /**
   * Flag for record's validity: 0 - the record is valid, 1 - not valid (freed slot).
   */
  private static final int IS_VALID = 1;

  public int getPhysicalTableIsValid() {
    return IS_VALID;
  }

  public String toString() {
    String record = "programIndex = " + getProgramIndex() + "  weekday = " + getWeekday() + "  data = " + data;
    return record;
  }

  public void validate() throws Exception {
  }

  /**
   * Both bounds are inclusive.
   */
  public static boolean checkHour(int hh) {
    return hh >= 0 && hh <= 23;
  }

  public static boolean checkMinute(int mm) {
    return mm >= 0 && mm <= 59;
  }

  /**
   * Sets default for custom types of records.<br>
   * @throws Exception
   */
  public void setDefault() throws Exception {
    // All 144 event flags are cleared to 0.
    byte dataValue[] = new byte[PROGRAM_EVENT_SIZE * 8];
    for (int i = 0; i < PROGRAM_EVENT_SIZE * 8; i++) dataValue[i] = (byte) 0;
    setData(dataValue);
  }
}
