/*
 * Record numbered 1 to 8 by indice and linked to a system through idSistemaADomestica, with area,
 * linea and centrale address fields that start at -1. setDefault fills in the number and a
 * translated default description. validate then checks the ids, the number, the description and
 * the three address fields, the last three through the object returned by getValueAD().
 */
package host.sistemi.tracciati;

import host.LangInterface;

public class RecCentrali extends RecDispositiviAD {

  private static final int MAX_RECORDS = 8;
  public static final String NOME_FILE_VOCALE = "Centrale";

  public int idCentrale;
  public int idSistemaADomestica;
  public int indice = 0;
  public String descCentrale = null;
  public int area = -1;
  public int linea = -1;
  public int centrale = -1;
  //Campo per la farm di sincronizzazione
  public boolean programmato = false;
  //Campo per la cancellazione logica
  public boolean cancellato = false;

  public RecCentrali() {
    this(-1, -1);
  }

  public RecCentrali(int idCentrale, int idSistemaADomestica) {
    super();
    this.idCentrale = idCentrale;
    this.idSistemaADomestica = idSistemaADomestica;
  }

  public int getMaxRecords() {
    return MAX_RECORDS;
  }

  /**
   * An i outside 1 to 8 is ignored and indice and descCentrale keep their values. setDefault(3,
   * lang) sets indice to 3 and passes "3" to the DescCentraleDefault translation.
   */
  public void setDefault(int i, LangInterface lang) {
    if(i > 0 && i <= getMaxRecords()) {
      indice = i;
      descCentrale = lang.getTranslation("DescCentraleDefault", new Object[] {String.valueOf(indice)});
    }
  }

  public boolean checkNCentrale(int nCentrale) {

    return nCentrale >= 1 && nCentrale <= getMaxRecords();

  }

  /**
   * Checks run in a fixed order and the first failure throws. A record built with the default
   * constructor therefore reports MsgErrIdCentrale before any other error.
   */
  public void validate(LangInterface lang) throws Exception {

    if(idCentrale < 0)
      throw new Exception(lang.getTranslation("MsgErrIdCentrale", new Object[] {String.valueOf(idCentrale)}));

    if(idSistemaADomestica < 0)
      throw new Exception(lang.getTranslation("MsgErrIdSistemaADomestica",
        new Object[] {String.valueOf(idSistemaADomestica)}));

    if(!checkNCentrale(indice))
      throw new Exception(lang.getTranslation("MsgErrNCentrale", new Object[] {String.valueOf(indice)}));

    if(isEmpty(descCentrale))
      throw new Exception(lang.getTranslation("MsgInsDescCentrale"));

    // The allowed area, line and unit ranges come from the object getValueAD() returns, not from
    // this class, so the address fields still at -1 pass only if that object accepts -1.
    if(!getValueAD().checkArea(area))
      throw new Exception(lang.getTranslation("MsgErrArea"));

    if(!getValueAD().checkLinea(linea))
      throw new Exception(lang.getTranslation("MsgErrLinea"));

    if(!getValueAD().checkCentrale(centrale))
      throw new Exception(lang.getTranslation("MsgErrCentrale"));

  }

  public String toString() {
    return descCentrale;
  }

}
