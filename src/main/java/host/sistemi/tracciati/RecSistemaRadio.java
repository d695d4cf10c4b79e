/*
 * Holds one radio-system record keyed by idSistemaRadio and linked to idImpianto and to a
 * communicator by idComunicatore. Communicator details are read only through an attached
 * RecComunicatore. validate rejects negative ids, an empty description and an unset communicator,
 * and it asks for a version code only when FrmHost.gestVersione() is on.
 */
package host.sistemi.tracciati;

import host.FrmHost;
import host.LangInterface;
import host.tracciati.RecSerialParam;
import host.xml.HostRecord;

public class RecSistemaRadio extends HostRecord {

  /**
   * Returned by getMaxRecords; the trailing comment reads -1 as allowing zero to n records.
   */
  private static final int MAX_RECORDS = -1;       // 0..n

  // Dati visibili
  public int idSistemaRadio;
  public int idImpianto;
  public String descSistemaRadio = null;
  /**
   * Starts at -1, which validate rejects, so a communicator must be chosen before the record
   * passes.
   */
  public int idComunicatore = -1;
  public String codiceVersione = null;
  private RecComunicatore recComunicatore = null;

  /**
   * The ids default to -1 and fail validate, so real ids must be set before validation.
   */
  public RecSistemaRadio() {
    this(-1, -1);
  }

  // Costruttore
  public RecSistemaRadio(int idSistema, int idImpianto) {
    idSistemaRadio = idSistema;
    this.idImpianto = idImpianto;
  }

  public int getMaxRecords() {
    return MAX_RECORDS;
  }

  public void setRecComunicatore(RecComunicatore record) {
    this.recComunicatore = record;
  }

  /**
   * Both communicator getters give null when setRecComunicatore has not been called or was given
   * null.
   */
  public String getDescComunicatore() {
    return (this.recComunicatore != null ? recComunicatore.descComunicatore : null);
  }

  public RecSerialParam getSerialParam() {
    return (this.recComunicatore != null ? recComunicatore.getSerialParam() : null);
  }

  /**
   * The checks run in a fixed order and stop at the first failure, so only one translated message
   * is raised per call.
   */
  public void validate(LangInterface lang) throws Exception {
    if (idSistemaRadio < 0)
      throw new Exception(lang.getTranslation("MsgErrIdSistemaRadio",
                                              new Object[] {String.valueOf(idSistemaRadio)}));
    if (idImpianto < 0)
      throw new Exception(lang.getTranslation("MsgErrIdImpianto",
                                              new Object[] {String.valueOf(idImpianto)}));
    if (isEmpty(descSistemaRadio))
      throw new Exception(lang.getTranslation("MsgInsDescSistemaRadio"));
    if (FrmHost.gestVersione()) {
      if (isEmpty(codiceVersione))
        throw new Exception(lang.getTranslation("MsgInsVersione"));
    }
    if (idComunicatore < 0)
      throw new Exception(lang.getTranslation("MsgInsPuntoAccesso"));
  }
}
