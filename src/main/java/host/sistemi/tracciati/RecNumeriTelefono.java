/*
 * Holds one phone-number entry of a communicator: the phone and communicator ids given to the
 * constructor, a 1-based slot index, a description, the number and three nullable checkbox states.
 * setDefault fills the index and a translated default description, and validate checks the ids,
 * then the index range, then the description, throwing a translated message for the first failure.
 * The checkbox accessors treat out-of-range indexes and unset entries as false.
 */
package host.sistemi.tracciati;

import host.LangInterface;
import host.xml.HostRecord;

public class RecNumeriTelefono extends HostRecord {

  public RecNumeriTelefono() {
    // Both ids start at -1, so validate rejects the record until real ids are given.
    this(-1, -1);
  }

  public RecNumeriTelefono(int idTel, int idCom) {
    super();

    this.idNumeroTelefono = idTel;
    this.idComunicatore = idCom;
  }

  /** Numero numTelefoni che un comunicatore può gestire */
    private static final int MAX_RECORDS = 8;


  public int idNumeroTelefono;
  public int idComunicatore;
  public int indice = 0;
  public String descNumeroTelefono = null;
  public String numNumeroTelefono = null;

  private Boolean check[] = {
      null, null, null
  }; // stati checkbox

  public int getMaxRecords() {
    return MAX_RECORDS;
  }

  /**
   * @param i  indice del numero di telefono (da 1 a getMaxRecords())
   */
  public void setDefault(int i, LangInterface lang) {
    // An out-of-range i such as 0 or 9 leaves the record unchanged.
    if (i > 0 && i <= getMaxRecords()) {
      this.indice = i;
      this.descNumeroTelefono = lang.getTranslation("DescTelefonoDefault", new Object[] {String.valueOf( indice) } );
    }
  }

  /**
   * Check for correctness of the main fields of this object.
   */
  public void validate(LangInterface lang) throws Exception {

    if (idNumeroTelefono < 0) {
      throw new Exception(lang.getTranslation("MsgErrIdTelefono", new Object[] {String.valueOf( idNumeroTelefono) } ));
    } else if (idComunicatore < 0) {
      throw new Exception(lang.getTranslation("MsgErrIdComunicatore", new Object[] {String.valueOf( idComunicatore) } ));
    } else if ( (indice < 1) || (indice > getMaxRecords())) {
      throw new Exception(lang.getTranslation("MsgErrIndiceTelefono", new Object[] {String.valueOf( indice) } ));
    }

    else if (isEmpty(descNumeroTelefono)) {
      throw new Exception(lang.getTranslation("MsgInsDescTelefono", new Object[] {String.valueOf( indice) } ));
    }
  }

  public Boolean getCheck(int i) {

    // For example, getCheck(3) or an unset entry returns Boolean.FALSE, never null.
    return (i >= 0 && i < check.length && check[i] != null) ? check[i] : Boolean.
        FALSE;

  }

  public void setCheck(int i, Object value) {
    // Non-Boolean values, null included, are ignored, so an entry cannot be reset to null through
    // this method.
    if (value instanceof Boolean && i >= 0 && i < check.length) {
      check[i] = (Boolean) value;
    }
  }

  public boolean isCheck(int i) {
    return i >= 0 && i < check.length && check[i] != null && check[i].booleanValue();
  }

  public String toString() {
      // A null field prints as empty, so a null number gives "desc ()".
      return  ((descNumeroTelefono != null) ? descNumeroTelefono : "") + " (" +
              ((numNumeroTelefono != null ) ? numNumeroTelefono : "") + ")";
  }
}
