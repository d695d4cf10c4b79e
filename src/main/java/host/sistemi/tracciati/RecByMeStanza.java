/*
 * Room record whose description setDescrizione rebuilds from its label and whose toString prints
 * it after a padded id.
 */
package host.sistemi.tracciati;

import host.LangInterface;
import host.xml.HostRecord;

public class RecByMeStanza extends HostRecord {

  public int idStanza = -1;
  public String labDescrizione = null; //Etichette stanze
  public String descrizione = null;

  public void setDescrizione(LangInterface lang) {
    // Clearing first means an empty label leaves descrizione null, so toString falls back to the
    // label.
    descrizione = null;
    if(!isEmpty(labDescrizione)) {
      descrizione = lang.getTranslation(labDescrizione);
    }
  }

  public String toString() {
    // An id of 7 is followed by three spaces and an id of 12 by one.
    String record = idStanza + (idStanza < 10 ? "  ": "") +" " +//Allineo l'id stanza a due cifre
                    (descrizione != null ? descrizione :
                    labDescrizione);
    return record;
  }
}
