/*
 * Replaces the RecSms slot table with three non-editable messages and limits slots to 1..3.
 * Because getMaxIndexModify returns 0, validate in RecSms needs only a description.
 * setMessaggioFisso translates only the description and clears the text and radioclima fields.
 */
package host.sistemi.tracciati;

import host.LangInterface;

public class RecSms_01942 extends RecSms {
  private static final int MAX_RECORDS = 3;
  private static final int MAX_INDEX_MODIFY = 0;

  /**
   * Every row uses NON_MODIFICA and a null text key, so no row carries text.
   */
  private static final Object[][] MESSAGGI_FISSI =
      new Object[][] {

      // int / String desc / String testo / int modifica / boolean evento
      // Allarmi - Non modificabili
      {
      new Integer(1), "DescGruppoSmsAI", null, new Integer(RecSms.NON_MODIFICA),
      Boolean.TRUE}, {
      new Integer(2), "DescGruppoSmsAT", null, new Integer(RecSms.NON_MODIFICA),
      Boolean.TRUE}, {
      new Integer(3), "DescGruppoSmsAR", null, new Integer(RecSms.NON_MODIFICA),
      Boolean.TRUE},
  };

  public int getMaxRecords() {
    return MAX_RECORDS;
  }

  public int getMaxIndexModify() {
    return MAX_INDEX_MODIFY;
  }

  public int getNumMsgFissi() {
    return MESSAGGI_FISSI.length;
  }

  /**
   * iMsg is 0-based and stores slot iMsg+1; out-of-range values leave the record unchanged.
   */
  public void setMessaggioFisso(int iMsg, LangInterface lang) {
    if (iMsg >= 0 && iMsg < MESSAGGI_FISSI.length) {
      Object[] messaggio = MESSAGGI_FISSI[iMsg];
      indice = ( (Integer) messaggio[0]).intValue();
      // Non modificabili
      descSms = lang.getTranslation( (String) messaggio[1]);
      testoSms = null;
      descSmsRadioclima = null;
      testoSmsRadioclima = null;
      tipoModifica = ( ( (Integer) messaggio[3]).intValue());
      evento = ( (Boolean) messaggio[4]).booleanValue();
    }
  }
}
