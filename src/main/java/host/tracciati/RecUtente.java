/*
 * User record holding a name, password and group code, with group checks and a validation step.
 * Group codes are matched against AMM1, AMM2 and INST, and their descriptions are fetched through
 * HostLang when the class loads.
 */
package host.tracciati;

import host.HostLang;
import host.xml.HostRecord;

/**
 * Classe utente
 */

public class RecUtente extends HostRecord  {

	//costanti
	public static final String AMM1 = "A1";
	public static final String AMM2 = "A2";
	public static final String INST = "I";
	public static final String AMM1_DESCR = HostLang.getInstance().getTranslation("DescrGruppoAmm1");
	public static final String AMM2_DESCR = HostLang.getInstance().getTranslation("DescrGruppoAmm2");
	public static final String INST_DESCR = HostLang.getInstance().getTranslation("DescrGruppoInst");

	//dati
	public String utente;
	public String password;
	public String gruppo;
	/**
	 * Starts false and is changed only by setNew.
	 */
	private boolean bNew = false;

	//--------------------------------------------
	public boolean isAmm() {
		// A null group gives false, and the match is exact and case sensitive.
		return (gruppo != null && (gruppo.compareTo(AMM1)==0 || gruppo.compareTo(AMM2)==0));
	}

	//--------------------------------------------
	public boolean isAmm1() {
		return (gruppo != null && gruppo.compareTo(AMM1)==0);
	}

	//--------------------------------------------
	public boolean isNew() {
		return bNew;
	}

	//--------------------------------------------
	public void setNew(boolean value) {
		bNew = value;
	}

	//--------------------------------------------
	public void validate() throws Exception {
		// A record missing both fields reports only the missing user, and the group message gets
		// the user name as its argument.
		if (utente==null) throw new Exception(HostLang.getInstance().getTranslation("MsgInsUtente"));
		if (gruppo==null) throw new Exception(HostLang.getInstance().getTranslation("MsgInsGruppoUtente", new Object[]{utente}));
	}

	//-----------------------------------------------------------
	public String toString() {
		return utente;
	}

}
