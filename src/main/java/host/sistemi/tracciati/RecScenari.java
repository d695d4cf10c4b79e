/*
 * Models one scenario record of a home-automation system, holding its index, description, voice
 * and SMS labels and device coordinates. Both ids start at -1 and indice at 0, and validate
 * rejects all of these until real values are set. Checks run cheapest first, then the area, line,
 * central and identifier checks go to getValueAD().
 */
package host.sistemi.tracciati;

import host.LangInterface;

/**
 =================================================================
 CLASSE pacchetto host.sistemi.tracciati.RecScenari

 Incapsula il record del database relativo agli scenari ad dispositivo aggiuntivo

 =================================================================
 */
public class RecScenari extends RecDispositiviAD{

  /**
	 * Massimo numero di records (scenari) per impianto
	 */
  private final static int MAX_RECORDS = 32;
  /**
	 * Massimo numero di records (scenari) per impianto utilizzabili con sms
	 */
  private final static int MAX_RECORDS_SMS = 8;
  /**
   * The SMS label is this prefix followed by the scenario number, so scenario 3 gets "SC3".
   */
  private final static String ETICHETTA_SMS = "SC"; // Etichetta per SMS
  /**
	  * Nome del file per i files audio
	  */
  public final static String NOME_FILE_VOCALE = "Scenari";

  public int idScenario;
  public int idSistemaADomestica;
  public int indice=0;
  public String descScenario=null;
  public String etichettaVoce=null;
  public String etichettaSmsPred=null;
  public String etichettaSmsUtente=null;
  public int area=-1;
  public int linea=-1;
  public int centrale=-1;
  public int identifScenario=-1;
  public boolean programmato=false;
  public boolean cancellato=false;

  public RecScenari() {
		this(-1,-1);
  }

  public RecScenari(int idScenario,int idSistemaADomestica) {
		this.idScenario=idScenario;
		this.idSistemaADomestica=idSistemaADomestica;
	}

	public int getMaxRecords() {
		return MAX_RECORDS;
	}

	/**
	 * An index outside 1..32 leaves the record unchanged, with no error; for i=5 the translated
	 * description receives "5".
	 */
	public void setDefault(int i,LangInterface lang){
		if(i>0 && i<=getMaxRecords()){
			indice=i;
		  descScenario=lang.getTranslation("DescScenarioDefault",new Object[]{String.valueOf(indice)});
		}
	}

	public int getMaxRecordsSms() {
		return MAX_RECORDS_SMS;
	}

  /**
   * Writes the label onto the passed record, using that record's indice, not this one's.
   */
  public void setEtichettaSmsPred(RecScenari record){
  	record.etichettaSmsPred=getEtichettaSmsPred(record.indice);
  }

  public String getEtichettaSmsPred(int nScenario){
  	return ETICHETTA_SMS+nScenario;
  }

  /**
   * Checks run in this order and the first failing one throws a translated message.
   */
  public void validate(LangInterface lang) throws Exception{
    if(idScenario<0)
			throw new Exception(lang.getTranslation("MsgErrIdScenario",new Object[]{String.valueOf(idScenario)}));
    if(idSistemaADomestica<0)
			throw new Exception(lang.getTranslation("MsgErrIdSistemaADomestica",new Object[]{String.valueOf(idSistemaADomestica)}));
    if(!checkNScenario(indice))
			throw new Exception(lang.getTranslation("MsgErrNumeroScenario",new Object[]{String.valueOf(indice)}));
    if (isEmpty(descScenario))
			throw new Exception(lang.getTranslation("MsgInsDescScenario"));
    if(!getValueAD().checkArea(area))
			throw new Exception(lang.getTranslation("MsgErrArea"));
    if(!getValueAD().checkLinea(linea))
			throw new Exception(lang.getTranslation("MsgErrLinea"));
    if(!getValueAD().checkCentrale(centrale))
			throw new Exception(lang.getTranslation("MsgErrCentrale"));
    if(!getValueAD().checkIdentifScenario(identifScenario))
			throw new Exception(lang.getTranslation("MsgErrIdentifScenario"));
	}

  /**
   * Accepts 1..32, so the default indice of 0 fails.
   */
  public boolean checkNScenario(int nScenario){
  	return (nScenario>=1 && nScenario<=getMaxRecords());
  }

  /**
   * Returns null until descScenario is set.
   */
  public String toString() {
	return descScenario;
  }

}
