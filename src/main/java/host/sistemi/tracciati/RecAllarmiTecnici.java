package host.sistemi.tracciati;

import host.LangInterface;

/**
 * Technical alarm record. The alarm number range comes from getMaxRecords, which subclasses
 * override.
 */
public class RecAllarmiTecnici extends RecDispositiviAD {

  /**
   * With 0, no alarm number passes checkNAllarme and setDefault changes nothing.
   */
  private static final int MAX_RECORDS = 0;
  private static final String ETICHETTA_SMS = "AT";

  public int idAllarmeTecnico; //Allineato alla PRIMARY KEY del tracciato
  public int idComunicatore; //Allineato alla FOREIGN KEY del tracciato
  public int idSistemaAntintrusione; //Allineato alla FOREIGN KEY del tracciato
  public int idSistemaADomestica; //Allineato alla FOREIGN KEY del tracciato
  public int indice = 0; //Campo NumeroAllarme per dispositivi AD
  public String descAllarme = null;
  public String descAllarmeUtente = null;
  public String etichettaSmsPred = null; //Non presente del tracciato
  //Campo per le gestione dell'indirizzo di gruppo 1
  public int gruppoNum = 0;
  public String gruppoHex = null;
  //Campo per la farm di sincronizzazione
  public boolean programmato = false;
  //Campo per la cancellazione logica
  public boolean cancellato = false;

  /**
   * The -1 ids and zero system ids fail validate until real values are set.
   */
  public RecAllarmiTecnici() {
    this(-1, -1, 0, 0);
  }

  public RecAllarmiTecnici(int idAllarmeTecnico, int idComunicatore,
      int idSistemaAntintrusione, int idSistemaADomestica) {
    super();
    this.idAllarmeTecnico = idAllarmeTecnico;
    this.idComunicatore = idComunicatore;
    this.idSistemaAntintrusione = idSistemaAntintrusione;
    this.idSistemaADomestica = idSistemaADomestica;
  }

  public int getMaxRecords() {
    return MAX_RECORDS;
  }

  /**
   * Numbers outside 1..getMaxRecords() are ignored and leave the record unchanged.
   */
  public void setDefault(int i, LangInterface lang) {
    if(i > 0 && i <= getMaxRecords()) {
      indice = i;
      descAllarme = lang.getTranslation("DescAllarmeDefault", new Object[] {String.valueOf(indice)});
    }
  }

  /**
   * Writes the label into the given record, not into this one.
   */
  public void setEtichettaSmsPred(RecAllarmiTecnici record) {
    record.etichettaSmsPred = getEtichettaSmsPred(record.indice);
  }

  /**
   * Label prefix plus alarm number, e.g. 3 gives "AT3".
   */
  public String getEtichettaSmsPred(int nAllarme) {
    return new StringBuffer().append(ETICHETTA_SMS).append(nAllarme).toString();
  }

  /**
   * Checks run in order and stop at the first failure, thrown with a translated message.
   */
  public void validate(LangInterface lang) throws Exception {

    if(idAllarmeTecnico < 0)
      throw new Exception(lang.getTranslation("MsgErrIdAllarme", new Object[] {String.valueOf(idAllarmeTecnico)}));

    if(idComunicatore < 0)
      throw new Exception(lang.getTranslation("MsgErrIdComunicatore", new Object[] {String.valueOf(idComunicatore)}));

    //Almeno uno dei due deve essere > 0
    if(idSistemaAntintrusione < 0 || idSistemaADomestica < 0 ||
      (idSistemaAntintrusione == 0 &&
      idSistemaADomestica == 0))
      throw new Exception(lang.getTranslation("MsgErrIdSistemiAIAD",
        new Object[] {String.valueOf(idSistemaAntintrusione), String.valueOf(idSistemaADomestica)}));

    if(!checkNAllarme(indice))
      throw new Exception(lang.getTranslation("MsgErrNAllarme", new Object[] {String.valueOf(indice)}));

    if(isEmpty(descAllarme))
      throw new Exception(lang.getTranslation("MsgInsDescAllarme"));

    //Il test su campo gruppoNum è fatto in maniera diversa se il file comandi
    //utilizza indirizzi di gruppo 2 byte o 1 byte
    if((!existsGruppoHex(gruppoHex) && !getValueAD().checkGruppoAllarme1(gruppoNum)) ||
      (existsGruppoHex(gruppoHex) && gruppoNum != 0))
      throw new Exception(lang.getTranslation("MsgErrGruppo"));

  }

  public boolean checkNAllarme(int nAllarme) {

    return nAllarme >= 1 && nAllarme <= getMaxRecords();

  }

  /**
   * Null, whitespace-only or exactly "0000" counts as no hex group address, and gruppoNum is then
   * checked instead.
   */
  public static boolean existsGruppoHex(String gruppoHex) {

    return (gruppoHex != null) && (gruppoHex.compareTo("0000") != 0) &&
      (gruppoHex.trim().length() > 0);

  }

  public String toString() {
    return descAllarme;
  }

}
