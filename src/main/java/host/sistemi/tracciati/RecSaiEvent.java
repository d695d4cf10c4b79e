/*
 * Models one event-log entry as a 9-byte record: a 32-bit event time at offset 0, a 16-bit
 * physical address at 4, and one byte each for event type, alarm zone and event state at 6, 7 and
 * 8. packRecord and unpackRecord convert between the fields and that layout with ARMBinary. The
 * range-checked setters keep each value within its field width. The getPhysicalTable* methods
 * return fixed table metadata, with the event time as the key.
 */
package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;

public class RecSaiEvent extends CentraleRecord
{

    public static final String MSG_SET_PHYSICAL_ADDRESS = "The value of 'physicalAddress' must be a cardinal.";
    public static final String MSG_SET_EVENT_TYPE = "The value of 'eventType' must be a cardinal.";
    public static final String MSG_SET_ZONA_ALLARME = "The value of 'zonaAllarme' must be a cardinal.";
    public static final String MSG_SET_STATO_EVENTO = "The value of 'statoEvento' must be a cardinal.";
    public static final String MSG_INVALID_PACKED_RECORD = "Invalid packed record";
    /**
     * Event type codes stored in the eventType byte; setEventType accepts 0..81, which spans all
     * of them up to the highest, 81.
     */
    public static final int ATTIVAZIONE = 0;
    public static final int DISATTIVAZIONE = 1;
    public static final int WALK_TEST = 2;
    public static final int CHECK_DISPOSITIVI = 3;
    public static final int CAMBIO_PIN = 4;
    public static final int LOGIN_USER = 5;
    public static final int NO_ALLARME = 6;
    public static final int CANCELLAZIONE_LISTA_EVENTI = 8;
    public static final int ALLARME_INTRUSIONE_GENERICO = 21;
    public static final int ALLARME_TAMPER_GENERICO = 22;
    public static final int ALLARME_MICROSWITCH_GENERICO = 23;
    public static final int ALLARME_ANTIFIAMMA_GENERICO = 24;
    public static final int ALLARME_ANTISCHIUMA_GENERICO = 25;
    public static final int ALLARME_FILAMENTO_ROTTO_GENERICO = 26;
    public static final int ALLARME_MANCANZA_SPEAKER_GENERICO = 27;
    public static final int ALLARME_MANCANZA_RETE_GENERICO = 28;
    public static final int ALLARME_BATTERIA_BASSA_GENERICO = 29;
    public static final int ALLARME_TAMPER_ESTERNO_GENERICO = 30;
    public static final int ALLARME_TAPPARELLE_GENERICO = 31;
    public static final int ALLARME_TECNICO_GENERICO = 32;
    public static final int ALLARME_INTRUSIONE_RF_GENERICO = 33;
    public static final int ALLARME_TAMPER_RF_GENERICO = 34;
    public static final int ALLARME_TECNICO_RF_GENERICO = 35;
    public static final int ALLARME_BATTERIA_BASSA_RF_GENERICO = 36;
    public static final int DEVICE_FAULT_GENERICO = 37;
    public static final int DEVICE_FAULT_RF_GENERICO = 38;
    public static final int ALLARME_ANTIPANICO_GENERICO = 39;
    public static final int ALLARME_INTRUSIONE = 51;
    public static final int ALLARME_TAMPER = 52;
    public static final int ALLARME_MICROSWITCH = 53;
    public static final int ALLARME_ANTIFIAMMA = 54;
    public static final int ALLARME_ANTISCHIUMA = 55;
    public static final int ALLARME_FILAMENTO_ROTTO = 56;
    public static final int ALLARME_MANCANZA_SPEAKER = 57;
    public static final int ALLARME_MANCANZA_RETE = 58;
    public static final int ALLARME_BATTERIA_BASSA = 59;
    public static final int ALLARME_TAMPER_ESTERNO = 60;
    public static final int ALLARME_TAPPARELLE = 61;
    public static final int ALLARME_TECNICO = 62;
    public static final int ALLARME_INTRUSIONE_RF = 63;
    public static final int ALLARME_TAMPER_RF = 64;
    public static final int ALLARME_TECNICO_RF = 65;
    public static final int ALLARME_BATTERIA_BASSARF = 66;
    public static final int DEVICE_FAULT = 67;
    public static final int DEVICE_FAULTRF = 68;
    public static final int ALLARME_ANTIPANICO = 69;
    public static final int ALLARME_TAMPER_INGR1 = 79;
    public static final int ALLARME_TAMPER_INGR2 = 80;
    public static final int ALLARME_TAMPER_INGR3 = 81;
    /**
     * Values for statoEvento; they are the only two setStatoEvento accepts.
     */
    public static final int NUOVO_ALLARME = 0;
    public static final int VECCHIO_ALLARME = 1;
    /**
     * Equals MAX_RECORDS, the table capacity.
     */
    public static final int MAXNUMBEROFEVENTS = 80;

    private static final int RECORD_SIZE = 9;

    private static final int INDEX = 16;

    private static final int KEY_OFFSET = 0;

    /**
     * The key covers bytes 0..3, which hold the event time.
     */
    private static final int KEY_LENGTH = 4;

    private static final int MAX_RECORDS = 80;

    private static final int AGE = 0;

    private static final int IS_VALID = 1;
    public int idCentraleByMe = 0;
    public long eventTime = 0;
    public int physicalAddress = 0;
    public int eventType = 0;
    public int zonaAllarme = 0;
    public int statoEvento = 0;

    private int firstDataBlock = -1;

    private int recordCount = -1;

    public long getEventTime()
    {
        return eventTime;
    }

    /**
     * Takes an int, which is widened to long; unpackRecord instead assigns the 32-bit value read
     * from a record directly.
     */
    public void setEventTime(int valEventTime)
    {
        eventTime = valEventTime;
    }

    public int getPhysicalAddress()
    {
        return physicalAddress;
    }

    public void setPhysicalAddress(int valPhysicalAddress) throws Exception
    {
        // 65535 is the top of the 16-bit field at offset 4.
        if( valPhysicalAddress < 0 || valPhysicalAddress > 65535 )
        {
            throw new Exception(MSG_SET_PHYSICAL_ADDRESS);
        }
        physicalAddress = valPhysicalAddress;
    }

    public int getEventType()
    {
        return eventType;
    }

    public void setEventType(int valEventType) throws Exception
    {
        if( valEventType < 0 || valEventType > 81 )
        {
            throw new Exception(MSG_SET_EVENT_TYPE);
        }
        eventType = valEventType;
    }

    public int getZonaAllarme()
    {
        return zonaAllarme;
    }

    public void setZonaAllarme(int valZonaAllarme) throws Exception
    {
        // 255 fits the single byte at offset 7.
        if( valZonaAllarme < 0 || valZonaAllarme > 255 )
        {
            throw new Exception(MSG_SET_ZONA_ALLARME);
        }
        zonaAllarme = valZonaAllarme;
    }

    public int getStatoEvento()
    {
        return statoEvento;
    }

    public void setStatoEvento(int valStatoEvento) throws Exception
    {
        // Only 0 (NUOVO_ALLARME) or 1 (VECCHIO_ALLARME) pass.
        if( valStatoEvento < 0 || valStatoEvento > 1 )
        {
            throw new Exception(MSG_SET_STATO_EVENTO);
        }
        statoEvento = valStatoEvento;
    }

    /**
     * Writes each field at its fixed offset. Values assigned directly to the public fields skip
     * the setter range checks and reach ARMBinary as they are.
     */
    public byte[] packRecord() throws Exception
    {
        byte[] packed = new byte[RECORD_SIZE];
        packed = ARMBinary.setCardinal32(packed, getEventTime(), 0 );
        packed = ARMBinary.setCardinal16(packed, getPhysicalAddress(), 4 );
        packed = ARMBinary.setCardinal8(packed, getEventType(), 6 );
        packed = ARMBinary.setCardinal8(packed, getZonaAllarme(), 7 );
        packed = ARMBinary.setCardinal8(packed, getStatoEvento(), 8 );
        return packed;
    }

    public void unpackRecord(byte[] packed) throws Exception
    {
        // Rejects any array that is not exactly 9 bytes before changing a field.
        if( packed.length != RECORD_SIZE )
        {
            throw new Exception(MSG_INVALID_PACKED_RECORD);
        }

        // Fields are assigned straight from the bytes without going through the setters. For
        // example, an event type byte of 90 is accepted here, though setEventType would reject it.
        this.eventTime = ARMBinary.getCardinal32(packed, 0);
        this.physicalAddress = ARMBinary.getCardinal16(packed, 4);
        this.eventType = ARMBinary.getCardinal8(packed, 6);
        this.zonaAllarme = ARMBinary.getCardinal8(packed, 7);
        this.statoEvento = ARMBinary.getCardinal8(packed, 8);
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
        String record = "eventTime = " + getEventTime() +
                        "  physicalAddress = " + getPhysicalAddress() +
                        "  eventType = " + getEventType() +
                        "  zonaAllarme = " + getZonaAllarme() +
                        "  statoEvento = " + getStatoEvento() ;
        return record;
    }
}
