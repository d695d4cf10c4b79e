/*
 * Models one arming-unit record: a 16-bit physical address, an 8-bit user index, and either 32
 * linked-zone flags or 16 partial-PIN flags. Each flag set is kept as hex text and converted
 * through HexAsciiArrays. packRecord and unpackRecord map the fields to a 7-byte layout with the
 * zones as four bit-packed bytes. The overloads taking in != 1 use a 5-byte layout with the PIN
 * flags as two bit-packed bytes. dbCentraleByMe picks which layout getPhysicalTableRecordSize
 * reports and which flag set toString prints. Two helpers convert between the 7-byte layout and a
 * 3-byte one holding only address and index.
 */
package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;
import host.sistemi.HexAsciiArrays;

public class RecSaiArmingUnit extends CentraleRecord
{

    public static final String MSG_SET_PHYSICAL_ADDRESS = "The value of physicalAddress must be a cardinal.";
    public static final String MSG_SET_INDICE_UTENTE = "The value of 'indiceUtente' must be a cardinal.";
    public static final String MSG_GET_LINKED_ZONES_OVER = "The index is larger than 'linkedZones' length";
    public static final String MSG_LINKED_ZONES_NOT_VALID = "The value of 'linkedZones' it isn't correct.";
    public static final String MSG_INVALID_PACKED_RECORD = "Invalid packed record";
    public static final String MSG_PIN_PARZIAL_NOT_VALID = "The value of 'pinParzial' isn't valid.";
    public static final String MSG_GET_PIN_PARZIAL_OVER = "The index is larger than 'pinParzial' length.";
    /**
     * Bytes of packed zone flags in the 7-byte layout; each holds 8 flags, giving the 32 entries
     * of getLinkedZones.
     */
    public static final int FIELD_LINKED_ZONES_SIZE = 4;
    public static final int MAXNUMEROUTENTI = 20;
    /**
     * Bytes of packed PIN flags in the 5-byte layout; 2 × 8 gives the 16 entries of getPinParzial.
     */
    public static final int FIELD_PIN_PARZIAL_SIZE = 2;

    /**
     * Cached by getPhysicalTableRecordSize each time it runs.
     */
    protected int recordSize;

    /**
     * INDEX through IS_VALID are fixed table metadata returned unchanged by the getPhysicalTable*
     * methods; the key is the first 3 bytes, which hold the address and user index in both
     * layouts.
     */
    private static final int INDEX = 15;

    private static final int KEY_OFFSET = 0;

    private static final int KEY_LENGTH = 3;

    private static final int MAX_RECORDS = 36;

    private static final int AGE = 0;

    private static final int IS_VALID = 1;
    public int idCentraleByMe = 0;
    public int physicalAddress = 0;
    public int indiceUtente = 0;
    /**
     * Hex text of the 32 zone flags; empty until set or unpacked.
     */
    public String linkedZones = "";
    public String pinParzial = "";

    private int firstDataBlock = -1;

    private int recordCount = -1;

    /**
     * Layout selector: 1 means the linked-zones layout and any other value the PIN layout;
     * defaults to 1.
     */
    protected int dbCentraleByMe = 1;

    /**
     * String.valueOf of an int never returns null, so the test below holds for every argument and
     * the value is always stored as the layout selector.
     */
    public RecSaiArmingUnit(int _dbCentraleByMe)
    {
        super();
        if( !String.valueOf(_dbCentraleByMe).equals(null))
        {
            this.dbCentraleByMe = _dbCentraleByMe;
        }
    }

    public RecSaiArmingUnit()
    {
        super();
    }

    /**
     * Decodes pinParzial into 16 entries; the per-index accessors and the 5-byte packing rely on
     * this length.
     */
    public byte[] getPinParzial() throws Exception
    {
        return HexAsciiArrays.asByteArray(pinParzial, 16);
    }

    public void setPinParzial(byte[] pinParzialArray) throws Exception
    {
        // Only the length is checked; entry values are stored as given, though packing later keeps
        // only bit 0 of each.
        if( pinParzialArray.length != 16 )
        {
            throw new Exception(MSG_PIN_PARZIAL_NOT_VALID);
        }
        this.pinParzial = HexAsciiArrays.asString(pinParzialArray, 16);
    }

    // setPinParzial() senza controllo di validita'
    public void setPinParzial(String pinParzialString) throws Exception
    {
        // getPinParzial later decodes this text as 16 entries, so the caller must supply text in
        // that form.
        this.pinParzial = pinParzialString;
    }

    /**
     * Rejects indexes outside 0..15 before decoding the full set and returning one entry.
     */
    public byte getPinParzial(int idx) throws Exception
    {
        if( idx < 0 || idx >= 16 )
        {
            throw new Exception(MSG_GET_PIN_PARZIAL_OVER);
        }
        return getPinParzial()[idx] ;
    }

    public void setPinParzial(int idx, byte value) throws Exception
    {
        if( idx < 0 || idx >= 16 )
        {
            throw new Exception(MSG_GET_PIN_PARZIAL_OVER);
        }
        // Read-modify-write: decode all 16 entries, replace one, then re-encode through the
        // length-checked array setter.
        byte[] pinParzialArray = getPinParzial();
        pinParzialArray[idx] = value;
        setPinParzial(pinParzialArray);
    }

    public int getPhysicalAddress()
    {
        return physicalAddress;
    }

    public void setPhysicalAddress(int valPhysicalAddress) throws Exception
    {
        // The upper bound 65535 keeps the value within the 16-bit field written at offset 0.
        if( valPhysicalAddress < 0 || valPhysicalAddress > 65535 )
        {
            throw new Exception(MSG_SET_PHYSICAL_ADDRESS);
        }
        physicalAddress = valPhysicalAddress;
    }

    public int getIndiceUtente()
    {
        return indiceUtente;
    }

    public void setIndiceUtente(int valIndiceUtente) throws Exception
    {
        // 255 is the largest value the 8-bit field at offset 2 holds.
        if( valIndiceUtente < 0 || valIndiceUtente > 255 )
        {
            throw new Exception(MSG_SET_INDICE_UTENTE);
        }
        indiceUtente = valIndiceUtente;
    }

    public byte[] getLinkedZones() throws Exception
    {
        return HexAsciiArrays.asByteArray(linkedZones, 32);
    }

    public void setLinkedZones(byte[] linkedZonesArray) throws Exception
    {
        // Same rule as the PIN array setter, but the set must have exactly 32 entries.
        if( linkedZonesArray.length != 32 )
        {
            throw new Exception(MSG_LINKED_ZONES_NOT_VALID);
        }
        this.linkedZones = HexAsciiArrays.asString(linkedZonesArray, 32);
    }

    public byte getLinkedZones(int idx) throws Exception
    {
        if( idx < 0 || idx >= 32 )
        {
            throw new Exception(MSG_GET_LINKED_ZONES_OVER);
        }
        return getLinkedZones()[idx] ;
    }

    public void setLinkedZones(int idx, byte value) throws Exception
    {
        if( idx < 0 || idx >= 32 )
        {
            throw new Exception(MSG_GET_LINKED_ZONES_OVER);
        }
        // Same read-modify-write as setPinParzial(int, byte), over 32 entries.
        byte[] linkedZonesArray = getLinkedZones();
        linkedZonesArray[idx] = value;
        setLinkedZones(linkedZonesArray);
    }
    /**
     * in == 1 delegates to the 7-byte linked-zones layout; any other value builds the 5-byte PIN
     * layout, whatever dbCentraleByMe holds.
     */
    public byte[] packRecord(int in) throws Exception
    {
        if( in == 1)
        {
            return packRecord();
        }
        else
        {
            byte[] packed = new byte[5];
            byte[] pinParzialArray = new byte[FIELD_PIN_PARZIAL_SIZE * 8];

            pinParzialArray = getPinParzial();
            packed = ARMBinary.setCardinal16(packed, getPhysicalAddress(), 0 );
            packed = ARMBinary.setCardinal8(packed, getIndiceUtente(), 2 );
            // Each output byte gathers eight flags, with entry i*8+k going to bit k and only its
            // lowest bit counting. For example, entries 0 and 2 set to 1 and entries 8..15 zero
            // give packed[3] = 0x05 and packed[4] = 0x00.
            for( int i = 0 ; i < FIELD_PIN_PARZIAL_SIZE ; i ++)
            {
                packed[3 + i] = (byte) (( pinParzialArray[i * 8] & 0x01 ) +
                                        ((pinParzialArray[i * 8 + 1] & 0x01) << 1) +
                                        ((pinParzialArray[i * 8 + 2] & 0x01) << 2) +
                                        ((pinParzialArray[i * 8 + 3] & 0x01) << 3) +
                                        ((pinParzialArray[i * 8 + 4] & 0x01) << 4) +
                                        ((pinParzialArray[i * 8 + 5] & 0x01) << 5) +
                                        ((pinParzialArray[i * 8 + 6] & 0x01) << 6) +
                                        ((pinParzialArray[i * 8 + 7] & 0x01) << 7) & 0xFF);
            }
            return packed;
        }
    }

    public void unpackRecord(byte[] packed, int in) throws Exception
    {
        if( in == 1)
        {
            unpackRecord(packed);
        }
        else
        {
            // Only a 5-byte array is accepted in the PIN layout.
            if( packed.length != 5 )
            {
                throw new Exception(MSG_INVALID_PACKED_RECORD);
            }
            byte[] pinParzialArray = new byte[16];

            this.physicalAddress = ARMBinary.getCardinal16(packed, 0);
            this.indiceUtente = ARMBinary.getCardinal8(packed, 2);            
            // Reverses the packing: bit k of packed[3+i] becomes entry i*8+k. The & 0x01 removes
            // the sign extension that >> applies to a negative byte, so 0x80 still yields 1 for
            // entry 7.
            for( int i = 0 ; i < 2 ; i ++)
            {
                pinParzialArray[i * 8] = (byte) (packed[i + 3] &  0x01);
                pinParzialArray[i * 8 + 1] = (byte) (( packed[i + 3] >> 1 ) &  0x01);
                pinParzialArray[i * 8 + 2] = (byte) (( packed[i + 3] >> 2 ) &  0x01);
                pinParzialArray[i * 8 + 3] = (byte) (( packed[i + 3] >> 3 ) &  0x01);
                pinParzialArray[i * 8 + 4] = (byte) (( packed[i + 3] >> 4 ) &  0x01);
                pinParzialArray[i * 8 + 5] = (byte) (( packed[i + 3] >> 5 ) &  0x01);
                pinParzialArray[i * 8 + 6] = (byte) (( packed[i + 3] >> 6 ) &  0x01);
                pinParzialArray[i * 8 + 7] = (byte) (( packed[i + 3] >> 7 ) &  0x01);
            }
            this.pinParzial =  HexAsciiArrays.asString(pinParzialArray);
        }
    }

    public byte[] packRecord() throws Exception
    {
        // Three header bytes (address at 0, index at 2) plus four zone bytes make 7.
        byte[] packed = new byte[3 + FIELD_LINKED_ZONES_SIZE];
        byte[] linkedZonesArray = getLinkedZones();

        packed = ARMBinary.setCardinal16(packed, getPhysicalAddress(), 0 );
        packed = ARMBinary.setCardinal8(packed, getIndiceUtente(), 2 );
        // Same bit packing as the PIN layout, but over four bytes: zone 8i+k is bit k of
        // packed[3+i]. For example, zone 9 alone set gives packed[4] = 0x02.
        for( int i = 0 ; i < FIELD_LINKED_ZONES_SIZE ; i ++)
        {
            packed[3 + i] = (byte) (( linkedZonesArray[i * 8] & 0x01 ) +
                                    ((linkedZonesArray[i * 8 + 1] & 0x01) << 1) +
                                    ((linkedZonesArray[i * 8 + 2] & 0x01) << 2) +
                                    ((linkedZonesArray[i * 8 + 3] & 0x01) << 3) +
                                    ((linkedZonesArray[i * 8 + 4] & 0x01) << 4) +
                                    ((linkedZonesArray[i * 8 + 5] & 0x01) << 5) +
                                    ((linkedZonesArray[i * 8 + 6] & 0x01) << 6) +
                                    ((linkedZonesArray[i * 8 + 7] & 0x01) << 7) & 0xFF);
        }

        return packed;
    }

    public void unpackRecord(byte[] packed) throws Exception
    {
        byte[] linkedZonesArray = new byte[32];

        // The length is checked before any field changes, so a wrong-sized array leaves the record
        // untouched.
        if( packed.length != 3 + FIELD_LINKED_ZONES_SIZE )
        {
            throw new Exception(MSG_INVALID_PACKED_RECORD);
        }

        this.physicalAddress = ARMBinary.getCardinal16(packed, 0);
        this.indiceUtente = ARMBinary.getCardinal8(packed, 2);

        for( int i = 0 ; i < FIELD_LINKED_ZONES_SIZE ; i ++)
        {
            linkedZonesArray[i * 8] = (byte) (packed[i + 3] &  0x01);
            linkedZonesArray[i * 8 + 1] = (byte) (( packed[i + 3] >> 1 ) &  0x01);
            linkedZonesArray[i * 8 + 2] = (byte) (( packed[i + 3] >> 2 ) &  0x01);
            linkedZonesArray[i * 8 + 3] = (byte) (( packed[i + 3] >> 3 ) &  0x01);
            linkedZonesArray[i * 8 + 4] = (byte) (( packed[i + 3] >> 4 ) &  0x01);
            linkedZonesArray[i * 8 + 5] = (byte) (( packed[i + 3] >> 5 ) &  0x01);
            linkedZonesArray[i * 8 + 6] = (byte) (( packed[i + 3] >> 6 ) &  0x01);
            linkedZonesArray[i * 8 + 7] = (byte) (( packed[i + 3] >> 7 ) &  0x01);
        }

        this.linkedZones = HexAsciiArrays.asString(linkedZonesArray);
    }

    /**
     * Reports 7 for selector 1 and 5 otherwise, also caching the result in recordSize.
     */
    public int getPhysicalTableRecordSize()
    {
        if(dbCentraleByMe == 1)
        {
            recordSize = 3 + FIELD_LINKED_ZONES_SIZE;
        }
        else
        {
            recordSize = 3 + FIELD_PIN_PARZIAL_SIZE;
        }

        return recordSize;
    }

    public int getPhysicalTableRecordSize(int i)
    {
        // Stores the selector permanently, so later toString calls and size queries use this
        // layout too.
        this.dbCentraleByMe = i;
        return getPhysicalTableRecordSize();
    }

    public int getPhysicalTableIndex()
    {
        return INDEX;
    }

    public int getPhysicalTableKeyOffset()
    {
        return KEY_OFFSET;
    }

    public int getPhysicalTableKeyLength()
    {
        return KEY_LENGTH;
    }

    public int getPhysicalTableMaxRecords()
    {
        return MAX_RECORDS;
    }

    public int getPhysicalTableAge()
    {
        return AGE;
    }

    public int getPhysicalTableIsValid()
    {
        return IS_VALID;
    }

    public void validate() throws Exception
    {}

    /**
     * Resets the record to address 0, user index 3 and the default PIN text, tagging it with idC.
     * Any exception from the setters is printed, not thrown, so fields set before it keep their
     * new values.
     */
    public void setUserUtProgEven(int idC)
    {
        try
        {
            this.idCentraleByMe  = idC;
            setPhysicalAddress(0);
            setIndiceUtente(3);
            setPinParzial("00000000000000000000000000000001");
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Changes only pinParzial, to the same default text setUserUtProgEven writes; address and
     * index stay as they are.
     */
    public void setDefaultPinParzial()
    {
        try
        {
            setPinParzial("00000000000000000000000000000001");
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public String toString()
    {
        String record = "physicalAddress = " + getPhysicalAddress() +
                        "  indiceUtente = " + getIndiceUtente() ;
        // Prints only the flag set that matches the current layout selector.
        if( dbCentraleByMe == 1 )
            record += "linkedZones = " + linkedZones ;
        else
            record += "pinParzial = " + pinParzial ;

        return record;
    }

    /**
     * Reads address and index from a 3-byte record into this object, then repacks them in the
     * 7-byte layout. The zone bytes come from whatever linkedZones the object already holds, not
     * from packed1.
     */
    public byte[] unpackAndPackRecordFrom1To2(byte[] packed1) throws Exception
    {
        if( packed1.length != 3 )
        {
            throw new Exception(MSG_INVALID_PACKED_RECORD);
        }

        this.physicalAddress = ARMBinary.getCardinal16(packed1, 0);
        this.indiceUtente = ARMBinary.getCardinal8(packed1, 2);

        byte[] packed2 = packRecord();
        return packed2;
    }

    /**
     * Unpacks a 7-byte record into this object, updating all three fields, and emits only the
     * 3-byte header, so the zone flags are dropped.
     */
    public byte[] unpackAndPackRecordFrom2To1(byte[] packed2) throws Exception
    {
        unpackRecord(packed2);

        byte[] packed1 = new byte[3];

        packed1 = ARMBinary.setCardinal16(packed1, this.physicalAddress, 0 );
        packed1 = ARMBinary.setCardinal8(packed1, this.indiceUtente, 2);

        return packed1;
    }
}
