/*
 * Replaces the RecSms slot table with four non-editable messages and limits slots to 1..4 with no
 * editable slot. Because validate in RecSms reads the overridden getters, it accepts indice 1 to 4
 * and never asks for testoSms. Each row also lists the language keys whose translations
 * setPreviewSms joins into a preview text.
 */
package host.sistemi.tracciati;

import host.LangInterface;

import java.util.StringTokenizer;

public class RecSms_01913 extends RecSms {
  private static final int MAX_RECORDS = 4;
  /**
   * Zero means no slot is editable, so validate in RecSms never requires testoSms for these
   * records.
   */
  private static final int MAX_INDEX_MODIFY = 0;

  /**
   * A sixth column adds the semicolon-separated preview keys used by setPreviewSms.
   */
  private static final Object[][] MESSAGGI_FISSI =
      new Object[][] {

      // int / String desc / String testo / int modifica / boolean evento / String chiavi anteprima
      // Allarmi - Non modificabili
      {
      new Integer(1), "DescAllarmeSmsTSUP", null, new Integer(RecSms.NON_MODIFICA),
      Boolean.TRUE,
      "PreviewAllarmeSms01913;PreviewAllarmeSmsTEMP;PreviewAllarmeSmsTMIS;PreviewAllarmeSmsTSUP"},
      {
      new Integer(2), "DescAllarmeSmsTINF", null, new Integer(RecSms.NON_MODIFICA),
      Boolean.TRUE,
      "PreviewAllarmeSms01913;PreviewAllarmeSmsTEMP;PreviewAllarmeSmsTMIS;PreviewAllarmeSmsTINF"},
      {
      new Integer(3), "DescAllarmeSmsAR", null, new Integer(RecSms.NON_MODIFICA),
      Boolean.TRUE,
      "PreviewAllarmeSms01913;PreviewAllarmeSmsAR"},
      {
      new Integer(4), "DescAllarmeSmsIN", null, new Integer(RecSms.NON_MODIFICA),
      Boolean.TRUE,
      "PreviewAllarmeSms01913;PreviewAllarmeSmsIN"}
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
   * Out-of-range iMsg changes nothing. Only the description is translated; the text and radioclima
   * fields are cleared to null.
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

  /**
   * Writes to the record argument rather than this object and selects the row by that record's
   * 1-based indice. Example: indice 3 reads row 2, whose two keys give two translated lines, each
   * ending in a newline. An indice outside 1..4 leaves previewSms unchanged.
   */
  public void setPreviewSms(RecSms record, LangInterface lang) {
    if (record.indice > 0 && record.indice <= MESSAGGI_FISSI.length) {
      Object[] messaggio = MESSAGGI_FISSI[record.indice - 1];
      // Reset to empty before the translations are appended, so calling again rebuilds the preview
      // rather than extending it.
      record.previewSms = "";
      String msgKeys = (String) messaggio[5];
      if (!isEmpty(msgKeys)) {
        StringTokenizer st = new StringTokenizer(msgKeys,
                                                 ";");
        while (st.hasMoreTokens()) {
          String key = st.nextToken().trim();
          record.previewSms = record.previewSms + lang.getTranslation(key);
          record.previewSms = record.previewSms + "\n";
        }
      }
    }
  }
}
