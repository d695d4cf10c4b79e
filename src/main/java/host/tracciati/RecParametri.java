/*
 * Holds a refresh interval in seconds and a serial port name; validate rejects intervals below 30
 * with a translated message naming the minimum.
 */
package host.tracciati;

import host.HostLang;
import host.xml.HostRecord;

public class RecParametri extends HostRecord {

  public static int TEMPO_DEFAULT = 60;

  private static int TEMPO_MIN = 30;

  /** Intervallo di refresh in secondi (minimo TEMPO_MIN). */
  public int tempoRefresh = TEMPO_DEFAULT;
  
  public String nomeSeriale = null;

  public void validate() throws Exception {
    // The default 60 passes; 29 throws.
    if (tempoRefresh < TEMPO_MIN) {
      throw new Exception(HostLang.getInstance().getTranslation("MsgErrTempoRefresh") +
                          HostLang.getInstance().getTranslation("MsgValoreMinSecondi", new Object[] {new Integer(TEMPO_MIN)}));
    }
  }
}
