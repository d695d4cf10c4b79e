/*
 * Holds the settings of one digital input of a communicator: ids, index, description, voice and
 * SMS labels, enable command, alarm setting, and on and off times. The limits come from
 * getMaxRecords, getTempoMin and getTempoMax, which subclasses override, and both setDefault and
 * validate read them through those methods. validate checks, in order, the ids, the index, the
 * description, the command, the alarm and then the two times. It throws a translated message for
 * the first rule broken.
 */
package host.sistemi.tracciati;

import host.LangInterface;
import host.xml.HostRecord;

public class RecIngressiDigitali extends HostRecord {
	
	/* Numero MASSIMO di ingressi */
	private final static int MAX_RECORDS = 2;
	
	public final static int COMANDO_ABILITA = 1;
	public final static int COMANDO_DISABILITA = 0;
	
	public final static int ALLARME_APERTO = 1;
	public final static int ALLARME_CHIUSO = 2;
	
	/* Tempo di eccitazione/diseccitazione di default */
	public final static double TEMPO_DEFAULT = 1;
	/* Tempo minimo di eccitazione/diseccitazione */
	private final static double TEMPO_MIN = TEMPO_DEFAULT;
	/* Tempo massimo di eccitazione/diseccitazione */
	private final static double TEMPO_MAX = 600;

	/**
	 * Prefix of the default SMS label; input 2 gets "I2".
	 */
	private final static String ETICHETTA_SMS = "I";
	public final static String NOME_FILE_VOCALE = "Contatto";
	
	public int idIngresso; /* ID univoco dell'ingresso */
	public int idComunicatore; /* comunicatore associato */ 
	
	public int indice = 0; /* N ingresso da 1 a getMaxRecords() */
	public String descIngresso = null; /* Descrizione del ingresso */
	public String etichettaVoce = null; /* Etichetta vocale ingresso */
	public String etichettaSmsPred = null; /* Etichetta predefinita SMS ingresso */
	public String etichettaSmsUtente = null; /* Etichetta secondaria SMS ingresso */
	public int comando = COMANDO_ABILITA; /* Comando attivazione ingresso */
	public int allarme = ALLARME_CHIUSO; /* Allarme ingresso */
	/**
	 * Both times default to TEMPO_DEFAULT, which equals the minimum, so a fresh record passes the
	 * time checks.
	 */
	public double tempoAttivazione = TEMPO_DEFAULT; /* Tempo di eccitazione */
	public double tempoDisattivazione = TEMPO_DEFAULT; /* Tempo di diseccitazione */
	public int idVocale = -1; /* ID del vocale associato */
	public int idSms = -1; /* ID dell'sms associato */
	public int stato = -1; /* Stato dell'ingresso */
	
	public RecIngressiDigitali() {
		this(-1, -1);
	}
	
	public RecIngressiDigitali(int idIngresso, int idCom) {
		this.idIngresso = idIngresso;
		this.idComunicatore = idCom;
	}	
	
	public int getMaxRecords() {
		return MAX_RECORDS;
	}
	
	public double getTempoMin() {
		return TEMPO_MIN;
	}
	
	public double getTempoMax() {
		return TEMPO_MAX;
	}
	
	public void setDefault(int i, LangInterface lang) {
		// Ignores any i outside 1..getMaxRecords(); with a subclass limit of 0, nothing is ever
		// set.
		if (i > 0 && i <= getMaxRecords()) {
			this.indice = i;
			this.descIngresso = lang.getTranslation("DescIngressoDefault", new Object[] {String.valueOf(indice)});
		}
	}
	
	/**
	 * Fills the passed record's label from that record's own indice.
	 */
	public void setEtichettaSmsPred(RecIngressiDigitali record) {
		record.etichettaSmsPred = getEtichettaSmsPred(record.indice);
	}
	
	public String getEtichettaSmsPred(int nIngresso) {
		return (ETICHETTA_SMS + nIngresso);
	}
	
	public void validate(LangInterface lang) throws Exception {
		// regole di validazione
		if (idIngresso < 0) {
			throw new Exception(lang.getTranslation("MsgErrIdIngresso", new Object[] {String.valueOf(idIngresso)}));
		} else if (idComunicatore < 0) {
			throw new Exception(lang.getTranslation("MsgErrIdComunicatore", new Object[] {String.valueOf(idComunicatore)}));
		} else if (indice < 1 || indice > getMaxRecords()) {
			throw new Exception(lang.getTranslation("MsgErrIndiceIngresso", new Object[] {String.valueOf(indice)}));
		} else if (isEmpty(descIngresso)) {
			throw new Exception(lang.getTranslation("MsgInsDescIngresso"));
		} else if (comando != COMANDO_ABILITA && comando != COMANDO_DISABILITA) {
			throw new Exception(lang.getTranslation("MsgErrComandoIngresso", new Object[] {String.valueOf(comando), String.valueOf(COMANDO_DISABILITA), String.valueOf(COMANDO_ABILITA)}));
		} else if (allarme != ALLARME_APERTO && allarme != ALLARME_CHIUSO) {
			throw new Exception(lang.getTranslation("MsgErrAllarme", new Object[] {String.valueOf(allarme), String.valueOf(ALLARME_APERTO), String.valueOf(ALLARME_CHIUSO)}));
		} else if (tempoAttivazione < getTempoMin() || tempoAttivazione > getTempoMax()) {
			throw new Exception(lang.getTranslation("MsgErrTempoAttIng", new Object[] {new Double(getTempoMin()), new Double(getTempoMax())}));
		} else if (tempoDisattivazione < getTempoMin() || tempoDisattivazione > getTempoMax()) {
			throw new Exception(lang.getTranslation("MsgErrTempoDisattIng", new Object[] {new Double(getTempoMin()), new Double(getTempoMax())}));
		}
	}
	
	public String toString() {
		// Returns null when no description was set.
		return this.descIngresso;
	}
	
}
