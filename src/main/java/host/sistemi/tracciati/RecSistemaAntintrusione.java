/*
 * Holds the single system record of this kind, keyed by idSistemaAntintrusione and linked to
 * idImpianto and to a communicator by idComunicatore. Communicator details come from an attached
 * RecComunicatore, and gruppo selects an optional technical-alarm group. validate checks the
 * fields in a fixed order and throws on the first failure. The group check depends on getValueAD()
 * from RecDispositiviAD.
 */
package host.sistemi.tracciati;

import host.FrmHost;
import host.LangInterface;
import host.tracciati.RecSerialParam;

public class RecSistemaAntintrusione
    extends RecDispositiviAD {

  /**
   * Returned by getMaxRecords; the trailing comment reads 1 as allowing zero or one record.
   */
  private static final int MAX_RECORDS = 1;       // 0..1

  // Dati visibili
  public int idSistemaAntintrusione;
  public int idImpianto;
  public String descAntintrusione = null;
  public int idComunicatore = -1;
  private RecComunicatore recComunicatore = null;

  /**
   * Zero means no technical alarm is selected; any other value is the chosen group and is checked
   * in validate.
   */
  public int gruppo = 0;
  public String codiceVersione = null;

  /**
   * Both ids start at -1, so validate fails on idSistemaAntintrusione until real ids are assigned.
   */
  public RecSistemaAntintrusione() {
    this(-1, -1);
  }

  // Costruttore
  public RecSistemaAntintrusione(int idSistema, int idImpianto) {
    this.idSistemaAntintrusione = idSistema;
    this.idImpianto = idImpianto;
  }

  public int getMaxRecords() {
    return MAX_RECORDS;
  }

  public void setRecComunicatore(RecComunicatore record) {
    this.recComunicatore = record;
  }

  /**
   * Both communicator getters give null while no RecComunicatore has been attached.
   */
  public String getDescComunicatore() {
    return (this.recComunicatore != null ? recComunicatore.descComunicatore : null);
  }

  public RecSerialParam getSerialParam() {
    return (this.recComunicatore != null ? recComunicatore.getSerialParam() : null);
  }

  public void validate(LangInterface lang) throws Exception {
    if (idSistemaAntintrusione < 0)
      throw new Exception(lang.getTranslation("MsgErrIdSistemaAntintrusione",
                                              new Object[] {String.valueOf(idSistemaAntintrusione)}));
    if (idImpianto < 0)
      throw new Exception(lang.getTranslation("MsgErrIdImpianto",
                                              new Object[] {String.valueOf(idImpianto)}));
    if (isEmpty(descAntintrusione))
      throw new Exception(lang.getTranslation("MsgInsDescAntintrusione"));
    // codiceVersione is required only when FrmHost.gestVersione() returns true.
    if (FrmHost.gestVersione()) {
      if (isEmpty(codiceVersione))
        throw new Exception(lang.getTranslation("MsgInsVersione"));
    }
    if (idComunicatore < 0)
      throw new Exception(lang.getTranslation("MsgInsPuntoAccesso"));

    // Allarme Tecnico -> gruppo del sistema antintrusione
    if (isSelAllarmeTecnico()
        && !getValueAD().checkGruppoAllarme1(gruppo))
      throw new Exception(lang.getTranslation("MsgErrGruppo"));
  }

  /**
   * Clearing gruppo to 0 makes isSelAllarmeTecnico false, so validate no longer checks the group.
   */
  public void setNoAllarmeTecnico() {
    gruppo = 0;
  }

  public boolean isSelAllarmeTecnico() {
    return (gruppo != 0);
  }
}
