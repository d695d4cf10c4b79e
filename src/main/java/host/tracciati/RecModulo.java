package host.tracciati;

import host.HostLang;
import host.xml.HostRecord;

import java.util.Vector;

/**
 * Record per la definizione di ogni modulo.
 */
public class RecModulo extends HostRecord {

  /** id del modulo. */
  public int id = -1;

  /** id del modulo padre (rif <code>RecModulo</code>).
   */
  public int idPadre = -1;

  /** descrizione lunga del modulo. */
  public String descrizione = null;

  /** descrizione breve (albero moduli) del modulo. */
  public String descrBreve = null;

  /** Stringa della versione.
   */
  public String versione = null;

  /**
   * Acceleratore.
   */
  public String accelerator = null;

  /** Tooltip di testo da mostrare col mouse. */
  public String tooltip = null;

  /** file dell'icona */
  public String icona = null;

  /**
   * file dell'icona mini
   */
  public String iconaMini = null;
  
  /** priorita' del modulo. */
  public int priorita = -1;
  
  /** Id del master del modulo se questo modulo è una copia. 0 se è il master. */
  public int idMasterCopia = -1;

  /**
   * classi del modulo
   */
  public Vector classi = null;

  /**
   * classi aggiuntive del modulo
   */
  public Vector classiAgg = null;

  /** tabella xml del modulo. */
  public String tabellaXml = null;

  private boolean bActivate = false;
  private Boolean check = null;

  /** Costruttore */
  public RecModulo() {
  }

  /**
   * A check that was never set reads as false.
   */
  public Boolean getCheck() {
    return check != null ? check : Boolean.FALSE;
  }

  public void setCheck(Object value) {
    // Values that are not Boolean are ignored and the previous state is kept.
    if (value instanceof Boolean)
      check = (Boolean)value;
  }

  public boolean isCheck() {
    return check == null ? false : check.booleanValue();
  }

  /**
   * Attiva o disattiva il nodo corrispondente al modulo.
   */
  public void setActivate(boolean value) { bActivate = value; }

  /**
   * Indica se il nodo corrispondente al modulo e' attivo.
   */
  public boolean isActivated() { return bActivate; }

  public String getDescrizione() {
    // Description, short description and tooltip are translation keys; an empty translation
    // becomes null.
    String desc= HostLang.getInstance().getTranslation(descrizione);
    if (desc != null && desc.length() == 0) {
      return null;
    } else {
      return desc;
    }
  }
  public String getDescrizioneBreve() {
    String desc = HostLang.getInstance().getTranslation(descrBreve);
    if (desc != null && desc.length() == 0) {
      return null;
    } else {
      return desc;
    }
  }
  public String getTooltip() {
    String desc = HostLang.getInstance().getTranslation(tooltip);
    if (desc != null && desc.length() == 0) {
      return null;
    } else {
      return desc;
    }
  }

  public char getAccelerator() {
    // Only the first character of the translated accelerator is used; an empty translation makes
    // charAt(0) throw StringIndexOutOfBoundsException.
    return HostLang.getInstance().getTranslation(accelerator).charAt(0);
  }
  
  public boolean isMasterCopia() {
    // Only 0 marks the master; the default -1 reads as not master.
    return(idMasterCopia == 0);
  }

  public String toString() {
    String desc = getDescrizione();
    // Falls back to the tooltip when there is no description; the result can still be null.
    return(desc != null ? desc : getTooltip());
  }
  
}
