package host.sistemi.tracciati;

import host.LangInterface;
import host.xml.HostRecord;

/**
 *	Tabella con le definizioni dei relè.
 */
public class RecRele extends HostRecord {
	/**
	 * Subclasses override getMaxRecords(), and setDefault and validate go through it, so do not
	 * read this constant directly.
	 */
	private static final int MAX_RECORDS = 2;

	public static final int COMANDO_ABILITA = 1;
	public static final int COMANDO_DISABILITA = 0;

	public static final int MODALITA_MONOSTABILE = 1;
	public static final int MODALITA_BISTABILE = 2;
	
	public static final int TEMPO_MONO_DEFAULT = 2;

	private static final String ETICHETTA_SMS = "R";
	
	public static final String NOME_FILE_VOCALE = "Rele";
	
	/**
	 * La chiave primaria è costituita dal numero del relè.*/
	public int idRele;
	
	/** Identificativo del comunicatore cui il relè appartiene	 */
	public int idComunicatore;
 
	/** Indice del relè all'interno del comunicatore (da 1 a getMaxRecords()). */
	public int indice = 0;
	
	/** Campo testo che descrive il rele'.
	 * (Obbligatorio) */
	public String descRele = null;

	/** Campo testo inserito dall'utente che rappresenta l'etichetta vocale relativa al relè, e' 
	 * l'etichetta da pronunciare nelle comunicazioni con l'utente che prevedono l'utilizzo della 
	 * sintesi vocale */
	public String etichettaVoce = null;
	
	/** Etichetta SMS di default del relè, nella forma "R" seguito dall'indice
	 *  (es. "R1" per il relé n.1, "R2" per il relé n.2). */	
	public String etichettaSmsPred = null; 
	
	
	/** Etichetta SMS del relè impostata dall'utente. */
	public String etichettaSmsUtente = null; 	

	/** Comando del relè. */
	public int comando = COMANDO_ABILITA;   
	
	/** Modalita` di funzionamento del relè:
	 * 			--	1 --> monostabile;
	 *  	 	--  2 --> bistabile
	 *  Di default assume il valore 2 (MODALITA` BISTABILE)*/
	public int modalita = MODALITA_BISTABILE;
	
	/**
	 * Tempo per cui il relè deve restare attivo, significativo solo per i monostabili:
	 * deve essere maggiore di zero solo se la modalità è monostabile.
	 * */
	public int tempoAttivazione = 0;

	/** Stato corrente (-1 se non noto). */

	public int stato = -1;
	
	public RecRele() {
		// Both ids are -1 here, so validate fails until they are assigned.
		this(-1, -1);
	}
	
	public RecRele(int idRele, int idCom) {
		this.idRele = idRele; 
		this.idComunicatore = idCom; 
	}

	/**
	 * @return Numero massimo di relè.
	 */
	public int getMaxRecords() { 
		return MAX_RECORDS;
	}
	
	/**
	 * An index outside 1..getMaxRecords() is ignored silently. lang is only dereferenced when the
	 * index is in range.
	 */
	public void setDefault(int indiceRele, LangInterface lang) {
		if (indiceRele <= 0 || indiceRele > this.getMaxRecords())
			return;
		this.indice = indiceRele;
		String nomeRele = String.valueOf(indice);
		this.descRele =  lang.getTranslation("DescReleDefault", new Object[]{nomeRele});
	}
	

	/**
	 * This writes into the argument, using the argument's indice, not this record's fields.
	 */
	public void setEtichettaSmsPred(RecRele record) { 
		record.etichettaSmsPred = this.getEtichettaSmsPred(record.indice);
	}
	
	
	/**
	 * There is no range check: 2 gives "R2" and 0 gives "R0".
	 */
	public String getEtichettaSmsPred(int nRele) {  
		return ETICHETTA_SMS + nRele;
	}
	

	
	/**
	 * Checks run in this order, so only the first failing rule is reported.
	 */
	public void validate(LangInterface lang) throws Exception {		
		if (idRele < 0)
			throw new Exception(lang.getTranslation("MsgErrIdRele", new Object[]{String.valueOf(idRele)}));
		if (idComunicatore < 0)
			throw new Exception(lang.getTranslation("MsgErrIdComunicatore", new Object[]{String.valueOf(idComunicatore)}));
		if (indice < 1 || indice > this.getMaxRecords())
			throw new Exception(lang.getTranslation("MsgErrIndiceRele", new Object[]{String.valueOf(indice)}));
		if(isEmpty(descRele))
			throw new Exception(lang.getTranslation("MsgInsDescRele"));
		if (modalita != MODALITA_MONOSTABILE && modalita != MODALITA_BISTABILE)
			throw new Exception(lang.getTranslation("MsgErrModalitaRele", new Object[]{String.valueOf(modalita), String.valueOf(RecRele.MODALITA_MONOSTABILE), String.valueOf(RecRele.MODALITA_BISTABILE)}));
		if (comando != COMANDO_ABILITA && comando != COMANDO_DISABILITA)
			throw new Exception(lang.getTranslation("MsgErrComandoRele", new Object[]{String.valueOf(comando), String.valueOf(RecRele.COMANDO_ABILITA), String.valueOf(RecRele.COMANDO_DISABILITA)}));
		// For monostable relays, 0 or a negative value gives MsgInsTempoAttivaz and values above
		// 3600 give MsgErrTempoAttivaz. Bistable relays never check tempoAttivazione.
		if (modalita == MODALITA_MONOSTABILE) {
			if(tempoAttivazione <= 0)
				throw new Exception(lang.getTranslation("MsgInsTempoAttivaz"));
			if(tempoAttivazione < 1 || tempoAttivazione > 3600)
				throw new Exception(lang.getTranslation("MsgErrTempoAttivaz"));
		}
	}

	/**
	 * This returns null until descRele is set.
	 */
	public String toString() {
		return this.descRele;
	}
	
}
