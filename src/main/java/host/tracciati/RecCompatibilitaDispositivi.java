package host.tracciati;

import host.HostLang;
import host.xml.HostRecord;

/**
 * Record che contiene le compatibilit&agrave; tra i vari tipi di
 * dispositivi.
 * Per ogni dispositivo definisce l'id del padre,
 * l'id del modulo master (vedi <code>RecModulo</code>),
 * il numero massimo di dispositivi inseribili (-1 senza limite),
 * il numero massimo di dispositivi di un certo tipo per un impianto (-1 senza limite),
 * il numero massimo di impianti su cui possono essere utilizzati (-1 senza limite),
 * versione del protocollo.
 * Il record con id = ROOT_ID definisce l'id del modulo master per default.
 *
 * @see host.tracciati.RecModulo
 */
public class RecCompatibilitaDispositivi extends HostRecord {

  /** Id non valido. */
  public static final int INVALID_ID = -1;

  /** Il record di default per il master quando non si e' ancora scelto. */
  public static final int ROOT_ID = 0;

  /** ID_COMUNICATORE */
  public static final int ID_COMUNICATORE_1941 = 1;

  /** ID_COMUNICATORE */
  public static final int ID_COMUNICATORE_1942 = 2;

  /** ID_COMUNICATORE */
  public static final int ID_COMUNICATORE_1913 = 3;

  /** ID_INTERFACCIA */
  public static final int ID_INTERFACCIA_1931 = 4;

  /** ID_INTERFACCIA */
  public static final int ID_INTERFACCIA_1848 = 5;

  /** ID_AUTOMAZIONE_DOMESTICA */
  public static final int ID_AUTOMAZIONE_DOMESTICA_1942 = 6;

  /** ID_ANTINTRUSIONE */
  public static final int ID_ANTINTRUSIONE_1942 = 7;

  /** ID_RADIOCLIMA */
  public static final int ID_RADIOCLIMA = 8;

  /** ID_AUTOMAZIONE_DOMESTICA */
  public static final int ID_AUTOMAZIONE_DOMESTICA_1941 = 9;

  /** ID_ANTINTRUSIONE */
  public static final int ID_ANTINTRUSIONE_1941 = 10;

  /** ID_CENTRALE_BYME */
  public static final int ID_CENTRALE_BYME = 11;

  /** ID_TOUCH_BW */
  public static final int ID_TOUCH_BW = 12;

  /** ID_TOUCH_COLOR */
  public static final int ID_TOUCH_COLOR = 13;

  /** NUMBERING_NONE */
  public static final int NUMBERING_NONE = 0;

  /** NUMBERING_BY_TYPE */
  public static final int NUMBERING_BY_TYPE = 1;

  /** NO_AUTO_INSERT */
  public static final int NO_AUTO_INSERT = 0;

  /** AUTO_INSERT_ON_PARENT_INSERT */
  public static final int AUTO_INSERT_ON_PARENT_INSERT = 1;

  /** NO_LIMIT */
  public static final int NO_LIMIT = -1;

  /**
   * id del dispositivo.
  */
  public int id = INVALID_ID;

  /**
   * id del dispositivo padre.
   */
  public int idPadre = INVALID_ID;

  /**
   * Descrizione utente della compatibilita&grave.
   */
  public String descrizione = null;

  /**
   * id del modulo da impositare quando si seleziona il dispositivo (rif <code>RecModulo</code>).
   */
  public int idModuloMaster = INVALID_ID;

  /**
   * file dell'icona mini del dispositivo
   */
  public String iconaMini = null;

  /**
   * Modalita' di numerazione (NUMBERING_NONE, NUMBERING_BY_TYPE).
   */
  public int numberingMode = NUMBERING_NONE;

  /**
   * Indica se, alla creazione di un dispositivo padre, debba
   * creare in automatico quello figlio.
   */
  public int autoInsertOnParentInsert = NO_AUTO_INSERT;

  /**
   * Il numero massimo di dispositivi inseribili per
   * un impianto (-1 senza limite).
   */
  public int maxDeviceCount = NO_LIMIT;

  /**
   * Il numero massimo di dispositivi di un certo
   * tipo inseribili per un impianto (-1 senza limite).
   */
  public int maxTypeCount = NO_LIMIT;

  /**
   * Il numero massimo di impianti in cui il
   * dispositivo puo' essere utilizzato (-1 senza limite).
   */
  public int maxPlantCount = NO_LIMIT;

  /**
   * Versione del protocollo.
   */
  public String codiceVersione = null;

  /**
   * Lingua del protocollo.
   */
  public String lingua = null;

/***********************************************************************
  Metodi
 ***********************************************************************/

  /**
   * Ritorna l'id dell'elemento
   *
   */
  public int getId() {
    // Any negative id is normalised to INVALID_ID, so callers only need to test against -1.
    return (id >= 0 ? id : INVALID_ID);
  }

  /**
   * Ritorna l'idPadre dell'elemento
   *
   */
  public int getIdPadre() {
    return (idPadre >= 0 ? idPadre : INVALID_ID);
  }

  /**
   * Ritorna la descrizione dell'elemento
   *
   */
  public String getDescrizione() {
    // descrizione is used as a translation key; an empty translation is turned into null.
    String desc= HostLang.getInstance().getTranslation(descrizione);
    if (desc != null && desc.length() == 0) {
      return null;
    } else {
      return desc;
    }
  }

  /**
   * Ritorna la icona mini dell'elemento
   *
   */
  public String getIconaMini() {
    // An empty icon name is treated as no icon and returned as null.
    return (iconaMini != null && iconaMini.length() == 0 ? null : iconaMini);
  }

  /**
   * Ritorna l'idModuloMaster dell'elemento
   *
   */
  public int getIdModuloMaster() {
    // Unlike getId and getIdPadre, this value is returned as stored, without normalising
    // negatives.
    return (idModuloMaster);
  }

  /**
   * Ritorna la modalita' di numerazione (NUMBERING_NONE, NUMBERING_BY_TYPE)
   *
   */
  public int getNumberingMode () {
    return (this.numberingMode);
  }

  /**
   * Indica se, alla creazione di un dispositivo padre, debba
   * creare in automatico quello figlio.
   */
  public int getAutoInsertOnParentInsert() {
    return (this.autoInsertOnParentInsert);
  }

  /**
   * Ritorna il numero massimo di dispositivi inseribili per
   * un impianto (-1 senza limite).
   */
  public int getMaxDeviceCount () {
    // NO_LIMIT (-1) means unlimited; test for it before comparing a count against this value.
    return (this.maxDeviceCount);
  }

  /**
   * Ritorna il numero massimo di dispositivi di un certo
   * tipo inseribili per un impianto (-1 senza limite).
   */
  public int getMaxTypeCount () {
    // Same NO_LIMIT convention as getMaxDeviceCount, counted per device type.
    return (this.maxTypeCount);
  }

  /**
   * Ritorna il numero massimo di impianti in cui il
   * dispositivo puo' essere utilizzato (-1 senza limite).
   */
  public int getMaxPlantCount () {
    // Same NO_LIMIT convention, counted over plants.
    return (this.maxPlantCount);
  }

  /**
   * Ritorna la versione del protocollo.
   */
  public String getCodiceVersione() {
    return (codiceVersione);
  }

  /**
   * Ritorna la lingua del protocollo.
   */
  public String getLingua() {
    return (lingua);
  }

  /**
   * To stamp values.
   *
   * @return  String to stamp
   */
  public String toString(){
    // Can return null when the description is missing or translates to an empty string.
    return getDescrizione();
  }

}
