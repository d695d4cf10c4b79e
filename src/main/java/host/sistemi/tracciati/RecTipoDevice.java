package host.sistemi.tracciati;

import host.xml.HostRecord;

/**
 * Contiene una classificazione dei tipi di device
 */
public class RecTipoDevice extends HostRecord {

  /**
   * Type code and its description, with no checks or behaviour of its own.
   */
  public String tipoDevice;

  public String descrizione;

}
