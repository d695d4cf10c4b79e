/*
 * Holds one plant's descriptive fields and a vector of module id records, with validate requiring
 * a non-negative id and a non-empty description. The no-argument constructor sets id to -1 with a
 * translated default description, so such a record fails validate until a real id is set. The
 * check flag stays null until a Boolean is set, and both getters read null as false.
 */
package host.tracciati;

import host.HostLang;
import host.xml.HostRecord;

import java.util.Vector;

/**
 * Record per l'archivio impianti.
 *
 */
public class RecImpianto extends HostRecord {

  public int id;
  public String descrizione = null;
  public String cliente = null;
  public String indirizzo = null;
  public String telefono = null;
  public String email = null;
  public String note = null;
  
  public Vector idmoduli = null;
  
  private Boolean check = null;

  public RecImpianto() {
    this(-1, HostLang.getInstance().getTranslation("DescNuovoImpianto"));
  }

  public RecImpianto(int i) {
    this(i, null);
  }

  public RecImpianto(int i, String descr) {
    id = i;
    descrizione = descr;
  }

  /**
   * Appends to the vector passed in, which need not be idmoduli; a null vector throws instead of
   * creating one.
   */
  public RecIdModulo insertIdModulo(Vector vectormoduli, int idModulo) throws Exception {
    if (vectormoduli == null)
      throw new Exception("RecImpianto.insertIdModulo(): vectormoduli null!");
    RecIdModulo newId = new RecIdModulo(idModulo);
    vectormoduli.addElement(newId);
    return newId;
  }

  /**
   * Verifica l'integrita' del record.
   */
  public void validate() throws Exception {
    if (id < 0)
      throw new Exception(HostLang.getInstance().getTranslation("MsgErrIdImpianto", new Object[] {String.valueOf(id)}));
    if (isEmpty(descrizione))
      throw new Exception(HostLang.getInstance().getTranslation("MsgInsDescImpianto"));
  }

  public Boolean getCheck() {
    return check != null ? check : Boolean.FALSE;
  }

  /**
   * Any value that is not a Boolean, null included, is ignored and the previous flag is kept.
   */
  public void setCheck(Object value) {
    if (value instanceof Boolean)
      check = (Boolean)value;
  }
  
  public boolean isCheck() {
    return check == null ? false : check.booleanValue();
  }

  public String toString() {
    return descrizione;
  }

}
