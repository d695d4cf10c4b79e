/*
 * Type record whose description setDescrizione rebuilds from its label and whose toString prints
 * it after a padded id.
 */
package host.sistemi.tracciati;

import host.LangInterface;
import host.xml.HostRecord;

public class RecByMeTipo extends HostRecord {

  public int idTipo = -1;
  public String labDescrizione = null; //Etichette tipi
  public String descrizione = null;

  public void setDescrizione(LangInterface lang) {
    // Reset first, so an empty label leaves null and toString shows the raw label.
    descrizione = null;
    if(!isEmpty(labDescrizione))
      descrizione = lang.getTranslation(labDescrizione);
  }

  public String toString() {

    // An idTipo of 4 is followed by three spaces and 15 by one.
    String record = idTipo + (idTipo < 10 ? "  ": "") +" " +//Allineo il tipo a due cifre
                    (descrizione != null ? descrizione :
                    labDescrizione);
    return record;
  }
}
