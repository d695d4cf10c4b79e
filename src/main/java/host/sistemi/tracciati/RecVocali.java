/*
 * Describes one voice message of a communicator: its ids, its slot index, its description, an
 * optional sound file name, how far it may be edited, whether it is tied to an event, and its
 * linked phone numbers. The limit getters and setMessaggioFisso are overridable, so subclasses can
 * change the slot counts and the fixed-message table while validate keeps working. A fixed message
 * is loaded by calling setMessaggioFisso with a row number, and validate is then run before the
 * record is used.
 */
package host.sistemi.tracciati;

import host.FrmHost;
import host.LangInterface;
import host.xml.HostRecord;

import java.util.Vector;

public class RecVocali extends HostRecord
{
    private static final int MAX_RECORDS = 6;
    private static final int MAX_INDEX_MODIFY = 4;
    private static final int MAX_INDEX_TEL = 5;
    public final static int MODIFICA_TUTTO = 0;
    public final static int MODIFICA_TESTO = 1;
    public final static int NON_MODIFICA = 2;
    public final static String NOME_FILE_VOCALE = "Vocale";
    
    /**
     * Read from the host property "vocaldir" on the first call to getNomeFileVocale with a
     * non-null name, then reused by every instance because it is static.
     */
    private static String vocaldir = null;
    
    /**
     * Each row holds the slot index, a translation key, the edit mode and the event flag, and
     * setMessaggioFisso reads them by position in that order.
     */
    private static final Object[][] MESSAGGI_FISSI = {
        { new Integer(1), "DescVocaleFisso", new Integer(MODIFICA_TESTO), Boolean.TRUE },
        { new Integer(2), "DescVocaleFisso", new Integer(MODIFICA_TESTO), Boolean.TRUE },
        { new Integer(3), "DescVocaleFisso", new Integer(MODIFICA_TESTO), Boolean.TRUE },
        { new Integer(4), "DescVocaleFisso", new Integer(MODIFICA_TESTO), Boolean.TRUE },
        { new Integer(5), "DescVocaleFisso5", new Integer(NON_MODIFICA), Boolean.FALSE },  
        { new Integer(6), "DescVocaleFisso6", new Integer(NON_MODIFICA), Boolean.FALSE }
    };
    
    public int idVocale;
    public int idComunicatore;
    public int indice = 0;
    public String descVocale = null;
    public String fileVocale = null; //solitamente il record in questione non ha il nome del file vocale (solo nei fissi)
    public int tipoModifica; //solitamente ha MODIFICA_TUTTO 
    public boolean evento; // true (default) se messaggio vocale collegato con evento allarme o altro
    public Vector numeriTelefono = null;        // Vector di RecIdNumeroTelefono
    
    
    public RecVocali()
    {
        // Both ids start at -1, so validate rejects the record until real ids are assigned.
        this(-1, -1);
    }
    
    public RecVocali(int idVoc, int idCom)
    {
    	super();
    	idVocale = idVoc;
        idComunicatore = idCom;
        tipoModifica = MODIFICA_TUTTO;
        evento = true;
    }
    
    
    /**
     * @return int
     */
    public int getMaxRecords()
    {
    	return MAX_RECORDS;
    }
    
    /**
     * @return int
     */
    public int getMaxIndexModify()
    {
        return MAX_INDEX_MODIFY;
    }
    
    /**
     * @return int
     */
    public int getMaxIndexTel()
    {
        return MAX_INDEX_TEL;
    }
    
    /**
     * @return int
     */
    public int getNumMsgFissi()
    {
        return MESSAGGI_FISSI.length;
    }
    /**
     * @param iMsg int
     */
    public void setMessaggioFisso(int iMsg, LangInterface lang)
    {
        if(iMsg >= 0 && iMsg < MESSAGGI_FISSI.length) {
            Object[] messaggio = MESSAGGI_FISSI[iMsg];
            indice = ( (Integer) messaggio[0]).intValue();
        
            // Rows whose index is within getMaxIndexModify get the index as a translation
            // argument; for example row 0 gives indice 1, which is at most 4, so "DescVocaleFisso"
            // is filled with "1", while row 4 gives indice 5 and its key is translated with no
            // argument.
            if (indice <= getMaxIndexModify())
                descVocale = lang.getTranslation((String) messaggio[1], new Object[] { String.valueOf(indice) }); 
            else
                descVocale = lang.getTranslation((String) messaggio[1]);
            tipoModifica = ((Integer) messaggio[2]).intValue();
            evento = ((Boolean) messaggio[3]).booleanValue();
        }
    }
    
    /**
     * @param filename String
     * @param id int
     */
    public static String getNomeFileVocale(String filename, int id)
        throws Exception
    {
        String nomeVocale = null;

        if (filename != null)
        {
            // The property is looked up once the cache is still null, so later calls skip the
            // lookup.
            if (vocaldir == null)
            {
                vocaldir = FrmHost.getProperty("vocaldir");
            }
            
            // For example, filename "Vocale" with id 3 gives vocaldir + "Vocale_3.wav", while a
            // negative id drops the suffix and gives "Vocale.wav"; a null filename skips all this
            // and returns null.
            nomeVocale = vocaldir + filename + (id >= 0 ? "_" + id : "") + ".wav";
        }

        return (nomeVocale);
    }
    
    /*
     * Validazione dei campi
     */
    public void validate(LangInterface lang)
        throws Exception
    {
        if(idVocale < 0)
            throw new Exception(lang.getTranslation("MsgErrIdVocale", new Object[] { String.valueOf(idVocale) }));
      	if(idComunicatore < 0)
            throw new Exception(lang.getTranslation("MsgErrIdComunicatore", new Object[] { String.valueOf(idComunicatore) }));
      	// The upper bound comes from getMaxRecords, so a subclass that lowers it narrows the
      	// accepted indexes without changing this check.
      	if(indice < 1 || indice > getMaxRecords())
            throw new Exception(lang.getTranslation("MsgErrIndiceVocale", new Object[] { String.valueOf(indice) }));
      	if(isEmpty(descVocale))
            throw new Exception(lang.getTranslation("MsgInsDescVocale"));
        // passati tutti i test
    }
    
    
    /**
     * @return boolean. Vero se la riga in analisi è la stessa.
     */
    public boolean isEqualVectorElem(Object e1, Object e2)
    {
        boolean isEqual = false;
        
        // Two phone number rows count as equal only when both are RecIdNumeroTelefono with the
        // same idNumeroTelefono; null or any other type gives false.
        if(e1 != null && e2 != null && e1 instanceof RecIdNumeroTelefono &&
                                                    e2 instanceof RecIdNumeroTelefono) {
            int idx1 = ((RecIdNumeroTelefono) e1).idNumeroTelefono;
            int idx2 = ((RecIdNumeroTelefono) e2).idNumeroTelefono;
            isEqual = (idx1 == idx2);
        }
        
        return isEqual;
    }
    
    public String toString()
    {
        // Returns null while no description has been set, for example before setMessaggioFisso
        // runs.
        return descVocale;
    }
    
}
