/*
 * Application record with an id, a translation label, a cached description and a nullable check
 * flag for table display that reads as false while unset.
 */
package host.sistemi.tracciati;

import host.LangInterface;
import host.xml.HostRecord;

public class RecByMeApplicazione extends HostRecord {

  public int idApplicazione = -1;
  public String labDescrizione = null;
  public String descrizione = null;
  private Boolean check = null; //Utilizzato nella visualizzazione in tabella

  public String getDescrizione(LangInterface lang) {
    // Translates the label only while no description is held, then keeps the result, so later
    // calls skip the lookup.
    if(isEmpty(descrizione) && !isEmpty(labDescrizione))
      descrizione = lang.getTranslation(labDescrizione);
    return (descrizione != null ? descrizione : "");
  }

  public Boolean getCheck() {
    return (check != null ? check : Boolean.FALSE);
  }

  /**
   * Anything that is not a Boolean, null included, is ignored and the flag keeps its value.
   */
  public void setCheck(Object value) {
    if(value instanceof Boolean)
      check = (Boolean)value;
  }

  public boolean isCheck() {
    return (check != null && check.booleanValue());
  }



  public String toString() {
    return descrizione != null ? descrizione : labDescrizione;

  }

}
