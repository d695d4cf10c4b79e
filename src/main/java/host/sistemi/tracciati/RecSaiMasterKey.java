/*
 * Models an 8-byte master-key record: a one-byte key index at offset 0, six key-code bytes at 1..6
 * and a one-byte key type at 7. The key code is kept as hex text and converted through
 * HexAsciiArrays when packing and unpacking. The table key is the index byte alone.
 */
package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;
import host.sistemi.HexAsciiArrays;

public class RecSaiMasterKey extends CentraleRecord
{

    public static final String MSG_SET_KEY_INDEX = "The value of 'keyIndex' must be a cardinal.";
    public static final String MSG_GET_KEY_CODE_OVER = "The index is larger than 'keyCode' length";
    public static final String MSG_KEY_CODE_NOT_VALID = "The value of 'keyCode' it isn't correct.";
    public static final String MSG_SET_TIPO_CHIAVE_MASTER = "The value of 'tipoChiaveMaster' must be an enum.";
    public static final String MSG_INVALID_PACKED_RECORD = "Invalid packed record";
    /**
     * Accepted values of tipoChiaveMaster; the setter rejects anything else.
     */
    public static final int CHIAVE_TRANSPONDER_SAI = 0;
    public static final int CHIAVE_BADGE_SAI = 1;
    public static final int FIELD_KEY_CODE_SIZE = 6;

    private static final int RECORD_SIZE = 8;

    private static final int INDEX = 13;

    private static final int KEY_OFFSET = 0;

    private static final int KEY_LENGTH = 1;

    private static final int MAX_RECORDS = 24;

    private static final int AGE = 0;

    private static final int IS_VALID = 1;
    public int idCentraleByMe = 0;
    public int keyIndex = 0;
    /**
     * Hex text of the six key-code bytes; empty until set or unpacked.
     */
    public String keyCode = "";
    public int tipoChiaveMaster = 0;

    private int firstDataBlock = -1;

    private int recordCount = -1;

    public int getKeyIndex()
    {
        return keyIndex;
    }

    public void setKeyIndex(int valKeyIndex) throws Exception
    {
        if( valKeyIndex < 0 || valKeyIndex > 255 )
        {
            throw new Exception(MSG_SET_KEY_INDEX);
        }
        keyIndex = valKeyIndex;
    }

    /**
     * Decodes keyCode into FIELD_KEY_CODE_SIZE bytes, the count packRecord copies into the record.
     */
    public byte[] getKeyCode() throws Exception
    {
        return HexAsciiArrays.asByteArray(keyCode, FIELD_KEY_CODE_SIZE);
    }

    public void setKeyCode(byte[] keyCodeArray) throws Exception
    {
        // Arrays of any other length are rejected; their contents are not checked.
        if( keyCodeArray.length != FIELD_KEY_CODE_SIZE )
        {
            throw new Exception(MSG_KEY_CODE_NOT_VALID);
        }
        this.keyCode = HexAsciiArrays.asString(keyCodeArray, FIELD_KEY_CODE_SIZE);
    }

    public int getTipoChiaveMaster()
    {
        return tipoChiaveMaster;
    }

    public void setTipoChiaveMaster(int valTipoChiaveMaster) throws Exception
    {
        if( valTipoChiaveMaster < 0 || valTipoChiaveMaster > 1 )
        {
            throw new Exception(MSG_SET_TIPO_CHIAVE_MASTER);
        }
        tipoChiaveMaster = valTipoChiaveMaster;
    }

    public byte[] packRecord() throws Exception
    {
        byte[] packed = new byte[RECORD_SIZE];
        packed = ARMBinary.setCardinal8(packed, getKeyIndex(), 0 );
        // Key-code bytes fill offsets 1..6, between the index byte and the type byte.
        System.arraycopy(getKeyCode(), 0, packed, 1, FIELD_KEY_CODE_SIZE);
        packed = ARMBinary.setCardinal8(packed, getTipoChiaveMaster(), 7 );
        return packed;
    }

    public void unpackRecord(byte[] packed) throws Exception
    {
        byte[] temp = new byte[FIELD_KEY_CODE_SIZE];

        // The size check comes before any field is written, so a bad array leaves the record
        // unchanged.
        if( packed.length != RECORD_SIZE )
        {
            throw new Exception(MSG_INVALID_PACKED_RECORD);
        }

        keyIndex = ARMBinary.getCardinal8(packed, 0);
        System.arraycopy(packed, 1, temp, 0, FIELD_KEY_CODE_SIZE);
        // temp holds exactly the six copied bytes, so it is converted without an explicit length.
        keyCode = HexAsciiArrays.asString(temp);
        tipoChiaveMaster = ARMBinary.getCardinal8(packed, 7);
    }

    public int getPhysicalTableRecordSize()
    {
        return RECORD_SIZE;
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

    public String toString()
    {
        String record = "KeyIndex = " + getKeyIndex() +
                        "  keyCode = " + keyCode +
                        "  tipoChiaveMaster = " + getTipoChiaveMaster() ;
        return record;
    }
}
