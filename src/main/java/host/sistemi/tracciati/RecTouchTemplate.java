package host.sistemi.tracciati;

import host.xml.HostRecord;

import java.util.Vector;

/**
 * Rec TouchTemplate
 */
public class RecTouchTemplate extends HostRecord {
    // Costanti!!!!
	public static final int      TEMPLATE_ADD_ROOT  = 10;
    /**
     * Template action codes compared by value. Most are grouped by tens, but the three 640xx codes
     * fall outside that pattern.
     */
    public static final int      TEMPLATE_ADD_CLIMA_FUNCTION    = 20;
    public static final int      TEMPLATE_ADD_CLIMA_ROOT        = 21;
    public static final int      TEMPLATE_ADD_CLIMA_PAGE        = 25;
    public static final int      TEMPLATE_ADD_CLIMA_PAGE_FUNCTION = 26;
	public static final int      TEMPLATE_ADD_LOAD_FUNCTION     = 30;
	public static final int      TEMPLATE_ADD_LOAD_ROOT         = 31;
	public static final int      TEMPLATE_ADD_LOAD_PAGE         = 35;
    public static final int      TEMPLATE_ADD_LOAD_PAGE_FUNCTION= 36;
    public static final int      TEMPLATE_ADD_LOAD_PAGE_G11     = 38;
	public static final int      TEMPLATE_ADD_ALARM_FUNCTION    = 64016; // Solo Controlli iAreeD
	public static final int      TEMPLATE_ADD_ALARM_ROOT        = 41;
	public static final int      TEMPLATE_ADD_ALARM_PAGE        = 45;
	public static final int      TEMPLATE_ADD_SETUP_FUNCTION    = 64001; // Solo Controlli iAreeD
	public static final int      TEMPLATE_ADD_SETUP_ROOT        = 51;
	public static final int      TEMPLATE_ADD_USER_PAGE         = 60;
	public static final int      TEMPLATE_ADD_SCENARIO          = 70;
	public static final int      TEMPLATE_ADD_BYME_CLIMA_SINTETICO = 80;  // Templates by me: STM
	public static final int      TEMPLATE_ADD_BYME_CLIMA_SINTETICOF= 81;  // Templates by me: Fancoil Dual STM  
	public static final int      TEMPLATE_ADD_BYME_CLIMA_IMPOSTA_DATI = 82;
	public static final int      TEMPLATE_ADD_BYME_CLIMA_IMPOSTA_DATIF = 83;
	public static final int      TEMPLATE_ADD_BYME_CLIMA_IMPOSTA_BUTT = 84;
	public static final int      TEMPLATE_ADD_BYME_CARICHI      = 90;  // Templates by me: Carichi
	public static final int      TEMPLATE_ADD_BYME_CARICHI_G11  = 99;  // Templates by me: Carichi per G11	 	
	public static final int      TEMPLATE_ADD_BYME_LUCITAPP     = 100;  // Templates by me: ByMe LucieTapparelle
	public static final int      TEMPLATE_ADD_PARZIALIZZAZIONE  = 200; // aggiunta scena di parzializzazione
	public static final int      TEMPLATE_ADD_CLIMA_DETAIL      = 64020; // Solo Controlli iAreeD
	
    private static final int INVALID_ID  = -1;
    private static final int SI=1;
    private static final int NO=0;

	//-------------------------------------------------------------------------
	// dati
	//-------------------------------------------------------------------------

	// Fields
	public int         idTemplate=INVALID_ID; 
	public int         tipoTouch=0; // 0 ` = Tipo touch
	
	/**
	 * Uses the private SI/NO values 1 and 0.
	 */
	public int         linked=NO; // 0 = template non collegato;  1=>template collegato a uno scenario

	// Recordset correlato:
	public Vector      widgets=null;
	
	//-------------------------------------------------------------------------
	// Metodi
	//-------------------------------------------------------------------------
    /**
     * Validita' record
     */
    public static boolean isValid(int id) {
        // Only -1 is invalid. Any other id passes.
        return id!=INVALID_ID;
    }
    public boolean    isLinked(){
    	// Only the value 1 counts as linked. Any other value reads as not linked.
    	return linked==SI;
    }
	/**
	 * Elenco campi di reference
	 */
	public String[] getReferenceFields() {
		// A template is referenced by the id and touch type pair, so the same idTemplate may
		// repeat across touch types.
		return new String[] {"idTemplate","tipoTouch"};
	}
}
