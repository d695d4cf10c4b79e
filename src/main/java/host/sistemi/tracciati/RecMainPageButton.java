package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;

public class RecMainPageButton extends CentraleRecord {

  /**
   * Construct the object.
   */
  public RecMainPageButton(int _dbCentraleByMe) {
    // String.valueOf of an int is never null, so the argument is always stored.
    if (!String.valueOf(_dbCentraleByMe).equals(null))
      this.dbCentraleByMe = _dbCentraleByMe;
  }

  /**
   * Empty constructor
   */
  public RecMainPageButton() {
  }

  public static final String MSG_SET_INDEX = "The value of index must be a cardinal.";
  public static final String MSG_SET_PAGE_ID = "The value of 'pageId' must be a cardinal.";
  public static final String MSG_SET_BUTTON_POSITION = "The index is larger than 'buttonPosition' length";
  public static final String MSG_SET_CAPTION = "The value of 'caption' it isn't correct.";
  public static final String MSG_INVALID_PACKED_RECORD = "Invalid packed record";
  public static final String MSG_SET_ICON = "The value of 'icon' isn't valid.";
  public static final String MSG_SET_APPLICATION = "The value of 'application' isn't valid.";
  protected int recordSize;

  protected static final int SIZE = 8;

  public int idCentraleByMe = 0;  // id of the "centrale" record
  public int index = 0; // 00-ff
  public int pageId = 0; // 00-ff: id pagina
  public int buttonPosition = 0; // 00-ff
  /**
   * Only the low 8 bits of each entry reach the packed record; for example, 0x141 is written as
   * 0x41.
   */
  public int caption[] = new int[SIZE]; // long 8: nome application utilizzata
  public int icon = 0; // 00-ff
  public int application = 0; // 1-8
  /**
   * @return the index
   */
  public int getindex() {
    return index;
  }

  /**
   * @param valIndex the index to set
   *
   */
  public void setIndex(int valIndex) throws Exception {
    if (valIndex >= 0 && valIndex <= 255)
      this.index = valIndex;
    else
      throw new Exception(MSG_SET_INDEX);
  }

  /**
   * @return the pageId
   */
  public int getPageId() {
    return pageId;
  }

  /**
   * @param valPageId the pageId to set
   *
   */
  public void setPageId(int valPageId) throws Exception {
    if (valPageId >= 0 && valPageId <= 255)
      this.pageId = valPageId;
    else
      throw new Exception(MSG_SET_PAGE_ID);
  }

  /**
   * @return the buttonPosition
   */
  public int getButtonPosition() {
    return buttonPosition;
  }

  /**
   * @param valButtonPosition the buttonPosition to set
   *
   */
  public void setButtonPosition(int valButtonPosition) throws Exception {
    if (valButtonPosition >= 0 && valButtonPosition <= 255)
      this.buttonPosition = valButtonPosition;
    else
      throw new Exception(MSG_SET_BUTTON_POSITION);
  }

  /**
   * @return the caption
   */
  public int[] getCaption() {
    return caption;
  }

  /**
   * Does nothing; the caption is not stored from a byte array.
   */
  public void setCaption(byte[] captionArray) throws Exception {
  }

  /**
   * @return the icon
   */
  public int getIcon() {
    return icon;
  }

  /**
   * @param valIcon the icon to set
   *
   */
  public void setIcon(int valIcon) throws Exception {
    if (valIcon >= 0 && valIcon <= 255)
      this.icon = valIcon;
    else
      throw new Exception(MSG_SET_ICON);
  }

  /**
   * @return the application
   */
  public int getApplication() {
    return application;
  }

  /**
   * @param valApplication the application to set
   *
   */
  public void setApplication(int valApplication) throws Exception {
    // Valid values run from APP_LUCI (1) to APP_RICHIAMO_SCENARIO (8).
    if (valApplication >= 1 && valApplication <= 8)
      this.application = valApplication;
    else
      throw new Exception(MSG_SET_APPLICATION);
  }

  public byte[] packRecord() throws Exception {
    // Layout: 0 index, 1 pageId, 2 buttonPosition, 3-10 caption, 11 icon, 12 application.
    byte packed[] = new byte[getPhysicalTableRecordSize()];
    packed = ARMBinary.setCardinal8(packed, getindex(), 0);
    packed = ARMBinary.setCardinal8(packed, getPageId(), 1);
    packed = ARMBinary.setCardinal8(packed, getButtonPosition(), 2);
    // caption must have at least SIZE entries, or this throws an out-of-bounds exception.
    for (int i = 0; i < SIZE; i++) packed[3 + i] = (byte) getCaption()[i];

    packed = ARMBinary.setCardinal8(packed, getIcon(), SIZE + 3);
    packed = ARMBinary.setCardinal8(packed, getApplication(), SIZE + 4);
    return packed;
  }

  public void unpackRecord(byte[] packed) throws Exception {
    byte captionArray[] = new byte[64];
    // The record must be exactly 13 bytes, matching the layout written by packRecord.
    if (packed.length != getPhysicalTableRecordSize()) {
      throw new Exception(MSG_INVALID_PACKED_RECORD);
    }
    index = ARMBinary.getCardinal8(packed, 0);
    pageId = ARMBinary.getCardinal8(packed, 1);
    buttonPosition = ARMBinary.getCardinal8(packed, 2);
    // Only the first SIZE bytes of the 64-byte buffer are filled; the rest stay zero.
    System.arraycopy(packed, 3, captionArray, 0, SIZE);
    setCaption(captionArray);
    icon = ARMBinary.getCardinal8(packed, SIZE + 3);
    application = ARMBinary.getCardinal8(packed, SIZE + 4);
  }

  public int getPhysicalTableRecordSize() {
    // 8 caption bytes + 5 one-byte fields = 13.
    this.recordSize = SIZE + 5;
    return recordSize;
  }

  public static final int APP_LUCI = 1;
  public static final int APP_RICHIAMO_SCENARIO = 8;

  private static final int INDEX = 40;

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
  private static final int KEY_LENGTH = 1;

  public int getPhysicalTableKeyLength() {
    return KEY_LENGTH;
  }

  /**
   * Function that returns the maximum number of records allowed for this type of dbase.
   */
  private static final int MAX_RECORDS = 12;

  public int getPhysicalTableMaxRecords() {
    return MAX_RECORDS;
  }

  /**
   * dbCentraleByMe: nDB
   * recordCount: Se la tabella è fissa è utilizzato questo
   */
  private int recordCount = -1;
  protected int dbCentraleByMe = 1;

  /**
   * This is set 0 for fixed tables sizes (indexed)
   * and for dinamyc tables its a time value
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
    String record =
            "index = " + getindex() + " pageId = " + getPageId() + " buttonPosition = " + getButtonPosition() +
            " caption = " + getCaption() + " icon = " + getIcon() + " application = " + getApplication();
    return record;
  }

  public void validate() throws Exception {
  }
}
