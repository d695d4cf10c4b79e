package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;
import host.sistemi.HexAsciiArrays;

import java.util.Arrays;

/**
 * Single record (MAX_RECORDS 1) of 81 bytes: a key byte, four 15-byte button names, four 1-byte
 * icons and a 16-byte icon set. The table index depends on dbCentraleByMe.
 */
public class RecVideocitofonoSetup extends CentraleRecord
{
  public final static String MSG_SET_CHIAVE="The value of 'chiave' must be a cardinal.";
  public final static String MSG_GET_ICON_LEFT_TOP_OVER="The index is larger than 'iconLeftTop' length";
  public final static String MSG_ICON_LEFT_TOP_NOT_VALID="The value of 'iconLeftTop' it isn't correct.";
  public final static String MSG_GET_ICON_LEFT_BOTTOM_OVER="The index is larger than 'iconLeftBottom' length";
  public final static String MSG_ICON_LEFT_BOTTOM_NOT_VALID="The value of 'iconLeftBottom' it isn't correct.";
  public final static String MSG_GET_ICON_RIGTH_TOP_OVER="The index is larger than 'iconRightTop' length";
  public final static String MSG_ICON_RIGHT_TOP_NOT_VALID="The value of 'iconRightTop' it isn't correct.";
  public final static String MSG_GET_ICON_RIGTH_BOTTOM_OVER="The index is larger than 'iconRightBottom' length";
  public final static String MSG_ICON_RIGHT_BOTTOM_NOT_VALID="The value of 'iconRightBottom' it isn't correct.";
  public final static String MSG_ICON_SET_NOT_VALID="The value of 'iconButtonSet' it isn't correct.";
  public final static String MSG_INVALID_PACKED_RECORD="Invalid packed record";
   
  protected int index;
  /**
   * 81 = 1 key + 4 × 15 names + 4 × 1 icons + 16 icon set (1 + 60 + 4 + 16).
   */
  private static final int RECORD_SIZE = 81;
  // Constants for the database stuff.
  private final static int KEY_OFFSET = 0; // When we have indexing. 
  private final static int KEY_LENGTH = 1; // Length of the indexing key
  private final static int MAX_RECORDS = 1; // Number of records
  private final static int AGE = 0; // Age of data
  private final static int IS_VALID = 1; //  1 if all records are valid, else 0
  
  /**
   * Length of the button name fields.
   */
  public final static int BUTTON_NAME_LENGTH = 15;
  /**
   * Length of the icon left/right bottom and top fields.
   */
  public final static int BUTTON_ICON_LENGTH = 1;
  /**
   * Length in bytes of the general icon set kept in buttonIconSet.
   */
  public final static int BUTTON_INFO_LENGTH = 16;
    
  public int idCentraleByMe = 0;
  public int chiave = 0; //(0-255)
  public String buttonLeftTop = ""; 
  public String buttonLeftBottom = "";  
  public String buttonRightTop = ""; 
  public String buttonRightBottom = ""; 
  /**
   * Icon fields keep the string form produced by HexAsciiArrays.asString. Read and write them
   * through the byte[] accessors so the conversion is applied in both directions.
   */
  public String iconLeftTop = ""; 
  public String iconLeftBottom = "";
  public String iconRightTop = "";
  public String iconRightBottom = "";
  public String buttonIconSet = "";
  
  private int firstDataBlock = -1;
  private int recordCount = -1;
  
  /**
   * Defaults to 1. Only the values 2 and 3 change the table index returned by
   * getPhysicalTableIndex.
   */
  protected int dbCentraleByMe = 1;
  
  public RecVideocitofonoSetup(int _dbCentraleByMe)
  {
    if (!String.valueOf(_dbCentraleByMe).equals(null)) this.dbCentraleByMe=_dbCentraleByMe; 
  }

  public RecVideocitofonoSetup()
  {
  }

  /** La funzione filterASCII trasforma tutti i caratteri non stampabili in caratteri SPACE (ASCII 0x20).
   * @param toFilter stringa di caratteri qualsiasi.
   */
  private String filterASCII( String toFilter) {
      
        StringBuffer result = new StringBuffer();
       
        if( toFilter == null)
            return "";
        
        for( int index = 0; index < toFilter.length(); index++) {
            int c = toFilter.charAt( index);

            /** Blank the non printable ASCII chars, 0x00 - 0x1F. */

            if( c < 0x20)
                c = (int) ' ';
            
            result.append((char) c);            
        }

        return result.toString();
    }
  
/**Getting methods
 * Return: the value of int.
 */
  public int getChiave()
  {
    return chiave;
  }
    
/**Setting methods
 * Set: int.
 * 
 */
  public void setChiave(int valChiave) throws Exception
  {
    if (valChiave>=0 && valChiave<=255) 
      this.chiave=valChiave;
    else throw new Exception(MSG_SET_CHIAVE);
  }

/** Getting methods
* Return: the value of String.
*/
  public String getButtonLeftTop ()
  {
      // Filtering and padding again on read also covers values assigned directly to the public
      // field.
      return ARMBinary.pad( filterASCII(buttonLeftTop), BUTTON_NAME_LENGTH, ' ' );
  }
    
/** Setting methods
* Set, pad, and filter .
*/
  public void setButtonLeftTop (String valButtonLeftTop) 
  {
      // Stored already filtered and padded to BUTTON_NAME_LENGTH. packRecord trims the name before
      // writing, so leading and trailing spaces are not written as such.
      this.buttonLeftTop = ARMBinary.pad( filterASCII( valButtonLeftTop), BUTTON_NAME_LENGTH, ' ' );            
  }

/** Getting methods
* Return: the value of String.
*/
  public String getButtonLeftBottom ()
  {
      return ARMBinary.pad( filterASCII(buttonLeftBottom), BUTTON_NAME_LENGTH, ' ' );
  }
    
/** Setting methods
* Set, pad, and filter .
*/
  public void setButtonLeftBottom (String valButtonLeftBottom) 
  {
      this.buttonLeftBottom = ARMBinary.pad( filterASCII( valButtonLeftBottom), BUTTON_NAME_LENGTH, ' ' );
  }


/** Getting methods
* Return: the value of String.
*/
  public String getButtonRightTop ()
  {
      return ARMBinary.pad( filterASCII(buttonRightTop), BUTTON_NAME_LENGTH, ' ' );
  }
    
/** Setting methods
* Set, pad, and filter ButtonRightTop.
*/
  public void setButtonRightTop (String valButtonRightTop) 
  {
      this.buttonRightTop = ARMBinary.pad( filterASCII( valButtonRightTop), BUTTON_NAME_LENGTH, ' ' );
  }

/** Getting the methods
* Return: the value of String.
*/
  public String getButtonRightBottom ()
  {
      return ARMBinary.pad( filterASCII(buttonRightBottom), BUTTON_NAME_LENGTH, ' ' );
  }
    
/** Setting the methods
* Set, pad, and filter ButtonRightBottom.
*/
  public void setButtonRightBottom (String valButtonRightBottom) 
  {
      this.buttonRightBottom = ARMBinary.pad( filterASCII( valButtonRightBottom), BUTTON_NAME_LENGTH, ' ' );
  }
  
  /** Getting the methods
   * Return the byte array containing the icon set for Left Top .
   */
  public byte[] getIconLeftTop() 
  {              
      // Decodes the stored string into BUTTON_ICON_LENGTH bytes.
      return HexAsciiArrays.asByteArray(iconLeftTop, BUTTON_ICON_LENGTH);
  }
  
  /** Setting the methods
   * Setting of the Left Top icon.
   */
  public void setIconLeftTop(byte[] iconLeftTopArray) throws Exception
  {
     // The length must be exactly BUTTON_ICON_LENGTH (1). A null array throws NullPointerException
     // at this check.
     if (iconLeftTopArray.length != BUTTON_ICON_LENGTH )
       throw new Exception(MSG_ICON_LEFT_TOP_NOT_VALID);      
       iconLeftTop = HexAsciiArrays.asString(iconLeftTopArray, BUTTON_ICON_LENGTH);
  }
  
  /** Get the index of the Left top icon array
   * 
   */
  public byte getIconLeftTop(int idx) throws Exception
  {
      // idx is accepted only in 0..BUTTON_ICON_LENGTH-1, which with a length of 1 means only 0.
      if (idx >=0 && idx <= BUTTON_ICON_LENGTH -1)  
        return getIconLeftTop()[idx];
      else
          throw new Exception(MSG_GET_ICON_LEFT_TOP_OVER);
  }
  
  /** Setting the Left top icon array index 
   * 
   */
  public void setIconLeftTop(int idx, byte value) throws Exception
  {
      if (idx >=0 && idx <= (BUTTON_ICON_LENGTH - 1)) 
      {
          // Read-modify-write: decode the whole array, change one byte, then re-encode it through
          // the length-checked setter.
          byte [] IconLeftTopArray = getIconLeftTop();
          IconLeftTopArray[idx] = value;
          setIconLeftTop(IconLeftTopArray);
      }
      else
        throw new Exception(MSG_GET_ICON_LEFT_TOP_OVER);  
  }

  
  /** Return the byte array containing the icon set for Left Bottom .
   * 
   */
  public byte[] getIconLeftBottom() 
  {              
      return HexAsciiArrays.asByteArray(iconLeftBottom, BUTTON_ICON_LENGTH);
  }
  
  /** Setting the methods
   * Setting of the Left Bottom icon.
   */
  public void setIconLeftBottom(byte[] iconLeftBottomArray) throws Exception
  {
     if (iconLeftBottomArray.length != BUTTON_ICON_LENGTH )
       throw new Exception(MSG_ICON_LEFT_BOTTOM_NOT_VALID);  
       iconLeftBottom = HexAsciiArrays.asString(iconLeftBottomArray, BUTTON_ICON_LENGTH);
  }
  
  /** Get the Left Bottom icon array index 
   * 
   */
  public byte getIconLeftBottom(int idx) throws Exception
  {
      if (idx >=0 && idx <= BUTTON_ICON_LENGTH -1)  
        return getIconLeftBottom()[idx];
      else
          throw new Exception(MSG_GET_ICON_LEFT_BOTTOM_OVER);
  }
  
  /** Setting the Left Bottom icon array index 
   * 
   */
  public void setIconLeftBottom(int idx, byte value) throws Exception
  {
      if (idx >=0 && idx <= (BUTTON_ICON_LENGTH - 1)) 
      {
          byte [] IconLeftBottomArray = getIconLeftBottom();
          IconLeftBottomArray[idx] = value;
          setIconLeftBottom(IconLeftBottomArray);
      }
      else
        throw new Exception(MSG_GET_ICON_LEFT_BOTTOM_OVER);
  }
  
  /** Getting methods
   * Return the byte array containing the icon set for Right Top .
   */
  public byte[] getIconRightTop() 
  {              
      return HexAsciiArrays.asByteArray(iconRightTop, BUTTON_ICON_LENGTH);
  }
  
  /** Setting the Methods
   * Setting of the Right Top icon.
   */
  public void setIconRightTop(byte[] iconRightTopArray) throws Exception
  {
     if (iconRightTopArray.length != BUTTON_ICON_LENGTH )
       throw new Exception(MSG_ICON_RIGHT_TOP_NOT_VALID);  
       iconRightTop = HexAsciiArrays.asString(iconRightTopArray, BUTTON_ICON_LENGTH);
  }
  
  /** Get the Right Top icon array index.
   * 
   */
  public byte getIconRightTop(int idx) throws Exception
  {
      if (idx >=0 && idx <= BUTTON_ICON_LENGTH -1)  
        return getIconRightTop()[idx];
      else
          throw new Exception(MSG_GET_ICON_RIGTH_TOP_OVER);
  }
  
  /** Setting the Right top icon array index.
   * 
   */
  public void setIconRightTop(int idx, byte value) throws Exception
  {
      if (idx >=0 && idx <= (BUTTON_ICON_LENGTH - 1)) 
      {
          byte [] IconRightTopArray = getIconRightTop();
          IconRightTopArray[idx] = value;
          setIconRightTop(IconRightTopArray);
      }
      else
        throw new Exception(MSG_GET_ICON_RIGTH_TOP_OVER);
  }
  
  /** Getting the Methods
   * Return the byte array containing the icon set for Right Bottom .
   */
  public byte[] getIconRightBottom() 
  {              
      return HexAsciiArrays.asByteArray(iconRightBottom, BUTTON_ICON_LENGTH);
  }
  
  /** Setting methods
   * Setting of the Right Bottom icon.
   */
  public void setIconRightBottom(byte[] iconRightBottomArray) throws Exception
  {
     if (iconRightBottomArray.length != BUTTON_ICON_LENGTH )
       throw new Exception(MSG_ICON_RIGHT_BOTTOM_NOT_VALID);  
       iconRightBottom = HexAsciiArrays.asString(iconRightBottomArray, BUTTON_ICON_LENGTH);
  }
  
  /** Get the Right Bottom icon array index.
   * 
   */
  public byte getIconRightBottom(int idx) throws Exception
  {
      if (idx >=0 && idx <= BUTTON_ICON_LENGTH -1)  
        return getIconRightBottom()[idx];
      else
          throw new Exception(MSG_GET_ICON_RIGTH_BOTTOM_OVER);
  }
  
  /** Setting the Right Bottom icon array index.
   * 
   */
  public void setIconRightBottom(int idx, byte value) throws Exception
  {
      if (idx >=0 && idx <= (BUTTON_ICON_LENGTH - 1)) 
      {
          byte [] IconRightBottomArray = getIconRightBottom();
          IconRightBottomArray[idx] = value;
          setIconRightBottom(IconRightBottomArray);
      }
      else
        throw new Exception(MSG_GET_ICON_RIGTH_BOTTOM_OVER);
  }
 
  /** Getting methods
 * Return: 16 bytes iconSet.
 * 
 */
  public byte[] getButtonIconSet() 
  {              
      // Decodes the stored string into the 16 bytes of the icon set.
      return HexAsciiArrays.asByteArray( buttonIconSet, BUTTON_INFO_LENGTH);            
  }
  
  /** Setting methods
 * Set: 16 bytes iconSet.
 * 
 */
  public void setButtonIconSet(byte[] valButtonIconSet) throws Exception
  {              
     // Exactly BUTTON_INFO_LENGTH (16) bytes are required.
     if (valButtonIconSet.length != BUTTON_INFO_LENGTH )
       throw new Exception(MSG_ICON_SET_NOT_VALID);  
       buttonIconSet = HexAsciiArrays.asString(valButtonIconSet, BUTTON_INFO_LENGTH);              
  }

    public byte[] packRecord() throws Exception
    {
        //Costruisce un record vuoto con tutti i valori azzerati.
        byte[] packed = new byte[RECORD_SIZE];
        // Any byte not written below stays zero.
        Arrays.fill(packed, (byte) 0);
  
        // Layout: 0 key, 1-15 LeftTop, 16-30 LeftBottom, 31-45 RightTop, 46-60 RightBottom, 61-64
        // icons LT/LB/RT/RB, 65-80 icon set. These offsets must match unpackRecord.
        packed = ARMBinary.setCardinal8(packed, getChiave(), 0);
        //setString prende una variabile di tipo STRING e non una Cardinal 8.
        System.arraycopy(ARMBinary.setString(getButtonLeftTop().trim(), BUTTON_NAME_LENGTH ), 0, packed, 1, BUTTON_NAME_LENGTH);
        // Each name offset is the previous one plus BUTTON_NAME_LENGTH: 1+15=16, 16+15=31,
        // 31+15=46.
        System.arraycopy(ARMBinary.setString(getButtonLeftBottom().trim(), BUTTON_NAME_LENGTH ), 0, packed, 16, BUTTON_NAME_LENGTH );
        System.arraycopy(ARMBinary.setString(getButtonRightTop().trim(), BUTTON_NAME_LENGTH ), 0, packed, 31, BUTTON_NAME_LENGTH );
        System.arraycopy(ARMBinary.setString(getButtonRightBottom().trim(), BUTTON_NAME_LENGTH ), 0, packed, 46, BUTTON_NAME_LENGTH);
        System.arraycopy(getIconLeftTop(), 0, packed, 61, BUTTON_ICON_LENGTH );
        System.arraycopy(getIconLeftBottom(), 0, packed, 62, BUTTON_ICON_LENGTH );
        System.arraycopy(getIconRightTop(), 0, packed, 63, BUTTON_ICON_LENGTH );
        System.arraycopy(getIconRightBottom(), 0, packed, 64, BUTTON_ICON_LENGTH);
        // 65 + 16 = 81, so the last field ends exactly at RECORD_SIZE.
        System.arraycopy(getButtonIconSet(), 0, packed, 65, BUTTON_INFO_LENGTH  );
       return packed;
    }

    /**
     * Names are read through ARMBinary.getString without the filtering and padding of the setters.
     * Icons and the icon set go through their setters, which check the lengths again.
     */
    public void unpackRecord(byte[] packed) throws Exception
    {
        //Costruiamo un byte array per ciascun campo di nome, icona e set di icone
        byte[] BLTName = new byte[BUTTON_NAME_LENGTH];
        byte[] BLBName = new byte[BUTTON_NAME_LENGTH];
        byte[] BRTName = new byte[BUTTON_NAME_LENGTH];
        byte[] BRBName = new byte[BUTTON_NAME_LENGTH];
        byte[] ILTName = new byte[BUTTON_ICON_LENGTH];
        byte[] ILBName = new byte[BUTTON_ICON_LENGTH];
        byte[] IRTName = new byte[BUTTON_ICON_LENGTH];
        byte[] IRBName = new byte[BUTTON_ICON_LENGTH];
        byte[] ISet = new byte[BUTTON_INFO_LENGTH];
  
        // The length is checked before any field is assigned, so a wrong size leaves the record
        // unchanged.
        if (packed.length != RECORD_SIZE)
            throw new Exception(MSG_INVALID_PACKED_RECORD);

        chiave = ARMBinary.getCardinal8(packed, 0);

        System.arraycopy(packed, 1, BLTName, 0, BUTTON_NAME_LENGTH);
        buttonLeftTop = ARMBinary.getString(BLTName); 
        
        System.arraycopy(packed, 16, BLBName, 0, BUTTON_NAME_LENGTH);
        buttonLeftBottom = ARMBinary.getString(BLBName);
        
        System.arraycopy(packed, 31, BRTName, 0, BUTTON_NAME_LENGTH);
        buttonRightTop = ARMBinary.getString(BRTName);
        
        System.arraycopy(packed, 46, BRBName, 0, BUTTON_NAME_LENGTH);
        buttonRightBottom = ARMBinary.getString(BRBName);
        
        
         //################  Left Top icon ###############
        System.arraycopy(packed, 61, ILTName, 0, BUTTON_ICON_LENGTH);
        // Goes through the setter so the byte is stored in the same string form that
        // getIconLeftTop decodes.
        setIconLeftTop(ILTName);
        
        
        //###############  Left Bottom icon ##############
        System.arraycopy(packed,62 , ILBName, 0, BUTTON_ICON_LENGTH);
        setIconLeftBottom(ILBName);
        
        //##############  Right Top icon ##################
        System.arraycopy(packed, 63, IRTName, 0, BUTTON_ICON_LENGTH);
        setIconRightTop(IRTName);

        //################ Right Bottom icon ##############
        System.arraycopy(packed, 64, IRBName, 0, BUTTON_ICON_LENGTH);
        setIconRightBottom(IRBName);
        
        //################# Set generale delle icone #############
        System.arraycopy(packed, 65, ISet, 0, BUTTON_INFO_LENGTH);
        setButtonIconSet(ISet);
    }
    
    /** The size (in bytes) of a record in the physical database table 
     */
    public int getPhysicalTableRecordSize()
    {
        return RECORD_SIZE;
    }
    
    /** The index (id, number) of the physical database table. 
    */
    public int getPhysicalTableIndex()
    {
        // dbCentraleByMe 2 or 3 selects table 23, and every other value selects table 24. The
        // result is also kept in index.
        if ((dbCentraleByMe != 2) && (dbCentraleByMe != 3)) index = 24;
        else index = 23;
        
        return index;
    }
    /** The Key Offset of the key in the physical database table record.
     * The key offset is the byte offset from the start of the 
     * record to the start of the key.
     */
    public int getPhysicalTableKeyOffset()
    {
        return KEY_OFFSET;
    }
    /** The Key Length of the key in the physical database table record.
     */
    public int getPhysicalTableKeyLength()
    {
        return KEY_LENGTH;
    }
    /**
     * Physical table maximum records
     */
    public int getPhysicalTableMaxRecords()
    {
        return MAX_RECORDS;
    }
    /**
     * Physical table Age
     */
    public int getPhysicalTableAge()
    {
        return AGE;
    }
    /**
     * Physical table true if the record is valid.
     */
    public int getPhysicalTableIsValid()
    {
        return IS_VALID;
    }
    
    /** Overrides java.lang.Object.toString()
    */
    public String toString()
    {
      // Names are shown filtered and padded. Icon fields are shown in their stored string form,
      // not decoded.
      String record = "chiave = " + getChiave() + "  " +
                      "buttonLeftTop = " +  getButtonLeftTop() + "  " +
                      "buttonLeftBottom = " + getButtonLeftBottom() + "  " +
                      "buttonRightTop = " + getButtonRightTop() + "  " +
                      "buttonRightBottom = " + getButtonRightBottom() + "  " +
                      "iconLeftTop = " + iconLeftTop + "  " +
                      "iconLeftBottom = " + iconLeftBottom + "  " +
                      "iconRightTop = " + iconRightTop + "  " +
                      "iconRightBottom = " + iconRightBottom + "  " +
                      "buttonIconSet = " + buttonIconSet; 
                         
      return record;
    }

    /** Validate (parameter domain check).
    */
    public void validate() throws Exception
      {
      }
}
