package host.sistemi.tracciati;

import host.xml.HostRecord;

import javax.swing.Icon;

/**
 * Rec TouchStandardIcons
 */
public class RecTouchStandardIcons extends HostRecord {
    
    private static final int INVALID_ID  = -1;
    // Costanti per il tipo di icona
    public static final String TIPOICON_CLIMA       = "CLM";
    /**
     * Icon type codes stored in tipoIcon.
     */
    public static final String TIPOICON_SCENARI     = "SCN";
    public static final String TIPOICON_LUCI        = "LCI";
    public static final String TIPOICON_DIMMER      = "DIM";
    public static final String TIPOICON_TAPPARELLE  = "TPR";
    // Costanti per i flag:
    public static final int NO_FILTER   = 0;
    /**
     * Values for filter. Any value other than NO_FILTER and SI_FILTER has no constant here.
     */
    public static final int SI_FILTER   = 1;
    
	//-------------------------------------------------------------------------
	// dati
	//-------------------------------------------------------------------------

	// Fields
	public int         idIcon=INVALID_ID; 
	public int         tipoTouch=0; // 0 ` = Tipo touch
	public String      filename=null;
	public String      tipoIcon=null;      // Tipo icona
	/**
	 * Starts at NO_FILTER, so new icons are unfiltered.
	 */
	public int         filter=NO_FILTER; // Icona visibile solo se compatibile con le Classi e i tipoTouch in recCompatibilita
	public int         idFeedback=INVALID_ID;    
	// Aree globali:   
	public int         width=0;  
	public int         height=0;
	// Immagine
	public Icon        icon=null;
	
	//-------------------------------------------------------------------------
	// Metodi
	//-------------------------------------------------------------------------
    /**
     * Validita' record
     */
    public static boolean isValid(int id) {
        // Only -1 counts as invalid. Other negative ids pass.
        return id!=INVALID_ID;
    } // isValid
    
}
