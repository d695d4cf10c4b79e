/*
 * Holds one system record keyed by idSistemaADomestica and linked to idImpianto and to a
 * communicator by idComunicatore. The communicator's description and serial parameters are read
 * through a RecComunicatore object attached with setRecComunicatore. validate checks the fields in
 * a fixed order and throws a translated message for the first one that fails.
 */
package host.sistemi.tracciati;

import host.FrmHost;
import host.LangInterface;
import host.tracciati.RecSerialParam;
import host.xml.HostRecord;

public class RecSistemaADomestica extends HostRecord {

  /**
   * Returned by getMaxRecords; the trailing comment reads -1 as allowing any number of records,
   * from 0 to n.
   */
  private static final int MAX_RECORDS = -1;       // 0..n

  // Dati visibili
  public int idSistemaADomestica;
  public int idImpianto;
  public String descADomestica = null;
  /**
   * Starts at -1, which validate rejects, so a communicator id must be assigned before the record
   * passes.
   */
  public int idComunicatore = -1;
  private RecComunicatore recComunicatore = null;

  public String codiceVersione = null;

  /**
   * Both ids start at -1, so a record built this way fails validate on idSistemaADomestica until
   * real ids are set.
   */
  public RecSistemaADomestica() {
    this(-1, -1);
  }

  // Costruttore
  public RecSistemaADomestica(int idSistema, int idImpianto) {
    idSistemaADomestica = idSistema;
    this.idImpianto = idImpianto;
  }

  public int getMaxRecords() {
    return MAX_RECORDS;
  }

  public void setRecComunicatore(RecComunicatore record) {
    this.recComunicatore = record;
  }

  /**
   * Gives null while no RecComunicatore is attached, even if idComunicatore has been set.
   */
  public String getDescComunicatore() {
    return (this.recComunicatore != null ? recComunicatore.descComunicatore : null);
  }

  public RecSerialParam getSerialParam() {
    return (this.recComunicatore != null ? recComunicatore.getSerialParam() : null);
  }

  public void validate(LangInterface lang) throws Exception {
    if (idSistemaADomestica < 0)
      throw new Exception(lang.getTranslation("MsgErrIdSistemaADomestica",
                                              new Object[] {String.valueOf(idSistemaADomestica)}));
    if (idImpianto < 0)
      throw new Exception(lang.getTranslation("MsgErrIdImpianto",
                                              new Object[] {String.valueOf(idImpianto)}));
    if (isEmpty(descADomestica))
      throw new Exception(lang.getTranslation("MsgInsDescADomestica"));
    // The version code is required only while FrmHost.gestVersione() returns true; otherwise an
    // empty codiceVersione passes.
    if (FrmHost.gestVersione()) {
      if (isEmpty(codiceVersione))
        throw new Exception(lang.getTranslation("MsgInsVersione"));
    }

    if (idComunicatore < 0)
      throw new Exception(lang.getTranslation("MsgInsPuntoAccesso"));
  }
}
