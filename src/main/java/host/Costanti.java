/*
 * Holds shared constants: the image resource folder, the XML table file names, and the key name
 * for three of those tables.
 */
package host;

public interface Costanti {

	public static final String IMAGEDIR = "/image/";

	public static final String TBL_COMPATIBILITA_DISPOSITIVI =
		"TblCompatibilitaDispositivi.xml";
	public static final String TBL_IMPIANTO = "TblImpianto.xml";
	public static final String TBL_MODULO = "TblModulo.xml";
	public static final String TBL_PARAMETRI = "TblParametri.xml";
	public static final String TBL_UTENTE = "TblUtente.xml";

	/**
	 * All three key names hold the same string.
	 */
	public static final String ID_COMPATIBILITA_DISPOSITIVI = "id";
	public static final String ID_IMPIANTO = "id";
	public static final String ID_MODULO = "id";

}
