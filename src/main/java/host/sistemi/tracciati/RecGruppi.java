/*
 * Holds one user group of a home automation system: its ids, its index 1..8, a description, voice
 * and SMS labels, and its area, line, central and group coordinates. setDefault fills the index
 * and a translated description. validate checks the fields in a fixed order and throws a
 * translated message for the first failure. The coordinate checks are delegated to the object
 * getValueAD() returns.
 */
package host.sistemi.tracciati;

import host.LangInterface;

public class RecGruppi extends RecDispositiviAD {

	private final static int MAX_RECORDS = 8;
	
	/**
	 * Prefix of the default SMS label; getEtichettaSmsPred(3) gives "GR3".
	 */
	private final static String ETICHETTA_SMS = "GR";
	public final static String NOME_FILE_VOCALE = "Gruppo";
	
	public int idGruppo; /* ID univoco del gruppo_utente */
	public int idSistemaADomestica; /* sistemaADomestica associato al gruppo_utente */ 
	
	public int indice = 0; /* N gruppo_utente da 1 a getMaxRecords() */
	public String descGruppo = null; /* Descrizione del gruppo_utente */
	public String etichettaVoce = null; /* Etichetta vocale gruppo_utente */
	public String etichettaSmsPred = null; /* Etichetta predefinita SMS gruppo_utente */
	public String etichettaSmsUtente = null; /* Etichetta secondaria predefinita SMS gruppo_utente */
	public int area = -1; /* Area gruppo_utente */
	public int linea = -1; /* Linea gruppo_utente */
	public int centrale = -1; /* Centrale gruppo_utente */
	public int gruppo = -1; /* Gruppo gruppo_utente */
	public boolean programmato = false; /* Gruppo programmato */
	public boolean cancellato = false; /* Gruppo cancellato */
	public int stato = -1; /* Stato del gruppo_utente */
	
	public RecGruppi() {
		this(-1, -1);
	}
	
	public RecGruppi(int idGruppo, int idSistemaADomestica) {
		this.idGruppo = idGruppo;
		this.idSistemaADomestica = idSistemaADomestica;
	}	
	
	public int getMaxRecords() {
		return MAX_RECORDS;
	}
	
	public void setDefault(int i, LangInterface lang) {
		// An out-of-range i is ignored silently, leaving indice and descGruppo as they were.
		if (i > 0 && i <= getMaxRecords()) {
			this.indice = i;
			this.descGruppo = lang.getTranslation("DescGruppoDefault", new Object[] {String.valueOf(indice)});
		}
	}
	
	/**
	 * Writes to the passed record, not to this one, using that record's indice.
	 */
	public void setEtichettaSmsPred(RecGruppi record) {
		record.etichettaSmsPred = getEtichettaSmsPred(record.indice);
	}
	
	public String getEtichettaSmsPred(int nGruppo) {
		return (ETICHETTA_SMS + nGruppo);
	}
	
	/**
	 * Stops at the first failing rule, so with idGruppo -1 and an empty description only the id
	 * message is thrown.
	 */
	public void validate(LangInterface lang) throws Exception {
		// regole di validazione
		if (idGruppo < 0) {
			throw new Exception(lang.getTranslation("MsgErrIdGruppo", new Object[] {String.valueOf(idGruppo)}));
		} else if (idSistemaADomestica < 0) {
			throw new Exception(lang.getTranslation("MsgErrIdSistemaADomestica", new Object[] {String.valueOf(idSistemaADomestica)}));
		} else if (!checkNGruppo(indice)) {
			throw new Exception(lang.getTranslation("MsgErrNGruppo", new Object[] {String.valueOf(indice)}));
		} else if (isEmpty(descGruppo)) {
			throw new Exception(lang.getTranslation("MsgInsDescGruppo"));
		} else if (!getValueAD().checkArea(area)) {
			throw new Exception(lang.getTranslation("MsgErrArea"));
		} else if (!getValueAD().checkLinea(linea)) {
			throw new Exception(lang.getTranslation("MsgErrLinea"));
		} else if (!getValueAD().checkCentrale(centrale)) {
			throw new Exception(lang.getTranslation("MsgErrCentrale"));
		} else if (!getValueAD().checkGruppoCentrale(gruppo)) {
			throw new Exception(lang.getTranslation("MsgErrGruppoCentrale"));
		}
	}
	
	public boolean checkNGruppo(int nGruppo) {
		// Uses getMaxRecords(), so a subclass that overrides it changes the accepted range; here
		// it is 1..8.
		return (nGruppo >= 1 && nGruppo <= getMaxRecords());
	}
	
	public String toString() {
		// May return null when no description was set.
		return this.descGruppo;
	}
	
}
