/*
 * A variant of the voice message record with two slots, two phone entries and a fixed-message
 * table of its own. Its fixed messages cannot be edited, and each one is tied to an event.
 */
package host.sistemi.tracciati;

import host.LangInterface;

public class RecVocali_01942 extends RecVocali
{
    private static final int MAX_RECORDS = 2;
    private static final int MAX_INDEX_MODIFY = 0;
    private static final int MAX_INDEX_TEL = 2;
    
    /**
     * These rows have the same layout as the base table: slot index, translation key, edit mode
     * and event flag.
     */
    private static final Object[][] MESSAGGI_FISSI = {
        { new Integer(1), "DescGruppoVocaleAI", new Integer(NON_MODIFICA), Boolean.TRUE },
        { new Integer(2), "DescGruppoVocaleAT", new Integer(NON_MODIFICA), Boolean.TRUE }
    };
    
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
            // The description is always translated without arguments, because getMaxIndexModify
            // here is 0 and no row's index falls within it.
            descVocale = lang.getTranslation((String) messaggio[1]); 
            tipoModifica = ((Integer) messaggio[2]).intValue();
            evento = ((Boolean) messaggio[3]).booleanValue();
        }
    }
    
}
