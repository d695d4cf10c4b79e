package host.sistemi.tracciati;

import host.LangInterface;
import host.xml.HostRecord;

public class RecByMeZona extends HostRecord {

  public int idZona = -1;
  public String labDescrizione = null;
  public String descrizione = null;

  public void setDescrizione(LangInterface lang) {
    descrizione = null;
    if(!isEmpty(labDescrizione)) {
      // A translation of exactly "###" means none exists, and the label itself is used.
      descrizione = lang.getTranslation(labDescrizione);
      //Se per casi particolari l'etichetta non prevede
      //una traduzione, imposta la descrizione
      //all'etichetta
      if(descrizione != null && descrizione.compareTo("###") == 0)
        descrizione = labDescrizione;
    }
  }

  public String toString() {
    // Zone codes below 10, the default -1 included, get two extra spaces.
    String record = idZona + (idZona < 10 ? "  ": "") +" " +//Allineo il codice zona a due cifre
                    (descrizione != null ? descrizione :
                    labDescrizione);
    return record;
  }
}
