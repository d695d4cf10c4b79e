package modulo.dispositivi;

import host.xml.HostRecord;

/**
 * A device of a plant, a record of the table TblDispositivi.xml of the stand-in module
 * (see ModuloDispositivi).
 */
public class RecDispositivo extends HostRecord {

  /** id of the device, unique in the table (the idRecord of the node in Sistemi | Configurazione). */
  public int id = -1;

  /** id of the plant (RecImpianto). */
  public int idImpianto = -1;

  /** device type (RecCompatibilitaDispositivi). */
  public int tipo = -1;

  /** id of the communicator the device hangs off, -1 if none. */
  public int idComunicatore = -1;

  public String descrizione = null;
}
