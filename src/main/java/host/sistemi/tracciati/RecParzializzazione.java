package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;
import host.sistemi.HexAsciiArrays;

/**
 * Centrale record RecParzializzazione.
 * <p>
 * Tracciato record utilizzato per codificare le parzializzazioni
 * <p>Data structure</p>
 * <UL>
 * <li><b>idParzializzazione</b> - identificativo parzializzazione  </li>
 * <li><b>zoneMask</b>   - 32 bit per la codifica delle zone </li>
 * <li><b>parzName</b>   - nome parzializzazione </li>
 *     </UL>
 */
public class RecParzializzazione extends CentraleRecord {

  /**
   * Empty constructor
   */
  public RecParzializzazione() {
  }

  public static final String MSG_SET_ID_PARZIALIZZAZIONE = "The value of idParzializzazione must be a cardinal.";
  public static final String MSG_GET_ZONE_MASK_OVER = "The index is larger than 'zoneMask' length";
  public static final String MSG_GET_PARZ_NAME_OVER = "The index is larger than 'parzName' length";
  public static final String MSG_ZONE_MASK_NOT_VALID = "The value of 'zoneMask' it isn't correct.";
  public static final String MSG_PARZ_NAME_NOT_VALID = "The value of 'parzName' it isn't correct.";
  public static final String MSG_INVALID_PACKED_RECORD = "Invalid packed record";

  public int idCentraleByMe = 0;  // id of the "centrale" record
  public int idParzializzazione = 0;
  public String zoneMask = "";
  public String parzName = "";

  /**
   * 4 bytes hold 32 zones; in memory each zone takes one byte of the zoneMask array (4 * 8 = 32).
   */
  public static final int FIELD_ZONE_MASK_SIZE = 4;
  public static final int FIELD_PARZ_NAME_SIZE = 20;

  /**
   * @return the idParzializzazione
   */
  public int getIdParzializzazione() {
    return idParzializzazione;
  }

  /**
   * @param valIdParzializzazione the idParzializzazione to set
   *
   */
  public void setIdParzializzazione(int valIdParzializzazione) throws Exception {
    if (valIdParzializzazione >= 0 && valIdParzializzazione <= 255) {
      this.idParzializzazione = valIdParzializzazione;
    } else {
      throw new Exception(MSG_SET_ID_PARZIALIZZAZIONE);
    }
  }

  /**
   * @return the zoneMask
   */
  public byte[] getZoneMask() throws Exception {
    return HexAsciiArrays.asByteArray(this.zoneMask, FIELD_ZONE_MASK_SIZE * 8);
  }

  /**
   * @param zoneMaskArray the zoneMask to set
   *
   */
  public void setZoneMask(byte[] zoneMaskArray) throws Exception {
    // Exactly 32 entries are needed; otherwise zoneMask is left unchanged.
    if (zoneMaskArray.length != FIELD_ZONE_MASK_SIZE * 8) {
      throw new Exception(MSG_ZONE_MASK_NOT_VALID);
    }
    this.zoneMask = HexAsciiArrays.asString(zoneMaskArray, FIELD_ZONE_MASK_SIZE * 8);
  }

  public byte getZoneMask(int idx) throws Exception {
    if (idx < 0 || idx >= FIELD_ZONE_MASK_SIZE * 8) {
      throw new Exception(MSG_GET_ZONE_MASK_OVER);
    } else {
      return getZoneMask()[idx];
    }
  }

  public void setZoneMask(int idx, byte value) throws Exception {
    if (idx < 0 || idx >= FIELD_ZONE_MASK_SIZE * 8) {
      throw new Exception(MSG_GET_ZONE_MASK_OVER);
    } else {
      // Read-modify-write of the whole array, stored back through setZoneMask so the length check
      // still applies.
      byte zoneMaskArray[] = getZoneMask();
      zoneMaskArray[idx] = value;
      setZoneMask(zoneMaskArray);
    }
  }

  /**
   * @return the parzName
   */
  public String getParzName() throws Exception {
    return ARMBinary.pad(this.parzName, FIELD_PARZ_NAME_SIZE, ' ');
  }

  /**
   * @param valParzName the parzName to set
   *
   */
  public void setParzName(String valParzName) throws Exception {
    this.parzName = ARMBinary.pad(valParzName, FIELD_PARZ_NAME_SIZE, ' ');
  }

  /**
   * @return the parzName as stored
   */
  public String getParzNameStr() throws Exception {
    return parzName;
  }

  /**
   * Packs the 32 zone flags into 4 bytes, one bit per zone, followed by the name.
   */
  public byte[] packRecord() throws Exception {
    // Layout: 0 idParzializzazione, 1-4 zone mask bytes, 5-24 name.
    byte packed[] = new byte[getPhysicalTableRecordSize()];
    byte zoneMaskArray[] = getZoneMask();
    packed = ARMBinary.setCardinal8(packed, getIdParzializzazione(), 0);
    for (int i = 0; i < FIELD_ZONE_MASK_SIZE; i++) {
      // Zone i*8 goes to bit 0 of packed[i + 1]. For example, zones 0 and 3 set give packed[1] =
      // 0x09. The & 0xFF applies to the whole sum.
      packed[i + 1] = (byte) (((zoneMaskArray[(i * 8) + 0] & 0x01) << 0) +
              ((zoneMaskArray[(i * 8) + 1] & 0x01) << 1) +
              ((zoneMaskArray[(i * 8) + 2] & 0x01) << 2) +
              ((zoneMaskArray[(i * 8) + 3] & 0x01) << 3) +
              ((zoneMaskArray[(i * 8) + 4] & 0x01) << 4) +
              ((zoneMaskArray[(i * 8) + 5] & 0x01) << 5) +
              ((zoneMaskArray[(i * 8) + 6] & 0x01) << 6) +
              ((zoneMaskArray[(i * 8) + 7] & 0x01) << 7) & 0x000000FF
      );
    }
    // The name is trimmed first and then written into the fixed 20-byte field starting at offset 5
    // (FIELD_ZONE_MASK_SIZE + 1).
    System.arraycopy(ARMBinary.setString(getParzName().trim(), FIELD_PARZ_NAME_SIZE), 0, packed, FIELD_ZONE_MASK_SIZE +
                     1, FIELD_PARZ_NAME_SIZE);
    return packed;
  }

  /**
   * Expands each packed zone byte into 8 single-bit flags and reads the name.
   */
  public void unpackRecord(byte[] packed) throws Exception {
    byte zoneMaskArray[] = new byte[FIELD_ZONE_MASK_SIZE * 8];
    byte parzNameArray[] = new byte[FIELD_PARZ_NAME_SIZE];
    // Only a 25-byte record is accepted, so offsets 1-24 below stay in range.
    if (packed.length != getPhysicalTableRecordSize()) {
      throw new Exception(MSG_INVALID_PACKED_RECORD);
    }
    idParzializzazione = ARMBinary.getCardinal8(packed, 0);
    for (int i = 0; i < FIELD_ZONE_MASK_SIZE; i++) {
      // packed bytes are signed and >> sign-extends them, but & 0x01 keeps one bit, so every zone
      // flag is 0 or 1.
      zoneMaskArray[(i * 8) + 0] = (byte) ((packed[i + 1] >> 0) & 0x01);
      zoneMaskArray[(i * 8) + 1] = (byte) ((packed[i + 1] >> 1) & 0x01);
      zoneMaskArray[(i * 8) + 2] = (byte) ((packed[i + 1] >> 2) & 0x01);
      zoneMaskArray[(i * 8) + 3] = (byte) ((packed[i + 1] >> 3) & 0x01);
      zoneMaskArray[(i * 8) + 4] = (byte) ((packed[i + 1] >> 4) & 0x01);
      zoneMaskArray[(i * 8) + 5] = (byte) ((packed[i + 1] >> 5) & 0x01);
      zoneMaskArray[(i * 8) + 6] = (byte) ((packed[i + 1] >> 6) & 0x01);
      zoneMaskArray[(i * 8) + 7] = (byte) ((packed[i + 1] >> 7) & 0x01);
    }
    zoneMask = HexAsciiArrays.asString(zoneMaskArray);
    // The name occupies the last 20 bytes, from offset 5 to 24.
    System.arraycopy(packed, FIELD_ZONE_MASK_SIZE + 1, parzNameArray, 0, FIELD_PARZ_NAME_SIZE);
    parzName = ARMBinary.getString(parzNameArray);
  }

  protected int recordSize;

  public int getPhysicalTableRecordSize() {
    // 1 id byte + 4 zone bytes + 20 name bytes = 25.
    recordSize = 25;
    return recordSize;
  }

  /**
   * Like recordSize, keyOffset, keyLength and maxRecords, this field is only set when its getter
   * runs and is 0 before that.
   */
  protected int index;

  public int getPhysicalTableIndex() {
    index = 27;
    return index;
  }

  /**
   * Record key offset.
   */
  protected int keyOffset;

  public int getPhysicalTableKeyOffset() {
    keyOffset = 0;
    return keyOffset;
  }

  /**
   * Record key length.
   */
  protected int keyLength;

  public int getPhysicalTableKeyLength() {
    // The key is the single idParzializzazione byte at offset 0.
    keyLength = 1;
    return keyLength;
  }

  /**
   * Function that returns the maximum number of records
   * allowed for this type of dbase.
   */
  protected int maxRecords;

  public int getPhysicalTableMaxRecords() {
    maxRecords = 9;
    return maxRecords;
  }

  /**
   * For fixed table always return 0;
   * For exchange table time-based age for pushing;
   */
  private static final int AGE = 0;

  public int getPhysicalTableAge() {
    return AGE;
  }

  /**
   * Flag for record's validity: 0 - the record is valid,
   * 1 - not valid (freed slot).
   */
  private static final int IS_VALID = 1;

  public int getPhysicalTableIsValid() {
    return IS_VALID;
  }

  public String toString() {
    String record = "idParzializzazione = " + getIdParzializzazione() + "  zoneMask = " + zoneMask + "  parzName = " + parzName;
    return record;
  }

  public byte[] convertIntoLinkedZones(byte pinParzial[], byte zoneMask[]) {
    byte linkedZones[] = new byte[4];
    return linkedZones;
  }

  public void validate() throws Exception {
  }

  /**
   * Tabella di riferimento utilizzata per ri-popolare gli indici utilizzati con delle query.
   * @return i campi composti delle tabelle di riferimento utilizzati nelle pagine html e
   * utilizzati negli indici
   */
  public String[] getReferenceFields() {
    // Names the same field that forms the one-byte record key.
    return new String[] {
        "idParzializzazione"};
  }
}
