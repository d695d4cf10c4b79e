package host.tracciati;

import host.HostClassLoader;
import host.xml.HostRecord;

/**
 * Classe di supporto al caricamento tramite parser Xml del file
 * di congfigurazione XMLMODULI.CFG. Sostanzialmente serve a caricare
 * le classi di model relative al pannello oggetto del caricamento, e quindi
 * viene utilizzato nel parsing temporaneo di tale file <br>
 * Campi fondamentali sono <code>nomeclasse</code> in input e
 * <code>classObject</code> in output che permettono di caricare in memoria
 * la classe vera e propria.
*/

public class RecClasse extends HostRecord {

  /** Nome classe */
  public String nomeclasse = null;

  /** Oggetto */
  private Object object = null;

  /** Classe */
  private Class classObject = null;

  /**
   * Costruttore
   */
  public RecClasse() {
  }

  /**
   * Carica la classe
   * @param classdir Directory di partenza per il caricamento
   */
  public void newObject(String classdir) throws Exception{
    // Loading happens once per record; later calls ignore classdir until clearObject resets both
    // fields.
    if (classObject == null)
    {
      ClassLoader loader = new HostClassLoader(classdir);
      // nomeclasse must be set first; load or instantiation errors propagate, and newInstance
      // needs an accessible no-argument constructor.
      classObject = loader.loadClass(nomeclasse);
      object = classObject.newInstance();
    }
  }
  /**
   * Ritorna la classe
   * @return la classe
   */
  public Class getClassObject() {
    return(classObject);
  }
  /**
   * Ritorna l'istanza della classe
   * @return l'istanza della classe
   * @see #newObject
   */
  public Object getObject() {
    return(object);
  }
  /**
   * Azzera i campi della classe e dell'istanza
   */
  public void clearObject() {
    // Both fields are cleared together so the next newObject loads and instantiates again.
    classObject = null;
    object = null;
  }
  /**
   * Ritorna il descrittore testuale della classe per la sua
   * identificazione nei modelli
   */
  public String toString() {
    return nomeclasse;
  }
}
