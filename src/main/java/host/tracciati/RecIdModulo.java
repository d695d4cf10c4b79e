package host.tracciati;

import host.xml.HostRecord;

import java.util.Vector;

/**
 * Record che contiene l'id di un modulo di applicazione di livello basso
 * (vedi RecModulo).
 *
 */
public class RecIdModulo extends HostRecord {

  public int id;
  
  /**
   * contiene i record di tutti i moduli con priorita' inferiore
   */
  public Vector idmoduli = null;

  /**
   * priorita' del modulo.
   */
  public int priorita = -1;

  /** Costruttore */
  public RecIdModulo() {
    // Id -1 marks a record that has no module assigned yet.
    this(-1);
  }

  public RecIdModulo(int i) {
    id = i;
  }

}
