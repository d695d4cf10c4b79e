package host.sistemi.tracciati;

import host.xml.HostRecord;

/**
 * Record delle versioni
 */
public class RecVersioni extends HostRecord
{
  public final static String GRUPPO_GSM = "GSM";
  public final static String GRUPPO_RADIOCLIMA = "RAD";
  public final static String GRUPPO_ADOMESTICA = "AD";
  public final static String GRUPPO_ANTINTRUSIONE = "AI";
  public final static String GRUPPO_TOUCH = "TOUCH";

  public String codiceVersione;
  public String descrizione; // descrizione della versione
  public String codiceProdotto; // linea della versione
  public String gruppo;
  public String classe;

/**
 * Funzione che restituisce la descrizione della versione per il display
 */
public String toString()
{
  // A null description shows as empty, and three trailing spaces are always appended, so the
  // result is never empty.
  return (descrizione!=null?descrizione:"")+"   ";
}
}
