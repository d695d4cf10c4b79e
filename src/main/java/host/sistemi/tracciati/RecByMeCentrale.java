/*
 * Record with its own id, a plant id, a description, a version code and a database name. Both ids
 * default to -1. validate stops at the first failing check, in the order own id, plant id,
 * description, and throws a translated message.
 */
package host.sistemi.tracciati;

import host.LangInterface;
import host.xml.HostRecord;

public class RecByMeCentrale extends HostRecord {

  private static final int MAX_RECORDS = -1;

  public int idCentraleByMe;
  public int idImpianto;
  public String descCentrale = null;
  public String codiceVersione = null;
  public String database = null;

  public RecByMeCentrale() {
    this(-1, -1);
  }

  /**
   * The no-argument constructor passes -1 for both ids, which validate rejects until real ids are
   * assigned.
   */
  public RecByMeCentrale(int idCentrale, int idImpianto) {
    super();
    this.idCentraleByMe = idCentrale;
    this.idImpianto = idImpianto;
  }

  public int getMaxRecords() {
    return MAX_RECORDS;
  }

  public String getDatabase() { return this.database; }

  public void setDatabase(String dbCentrale) { this.database = dbCentrale; }

  public void validate(LangInterface lang) throws Exception {

    if(idCentraleByMe < 0)
      throw new Exception(lang.getTranslation("MsgErrIdCentraleByMe", new Object[] {String.valueOf(idCentraleByMe)}));

    // Zero passes this check as a plant id, while -1 from the default constructor fails.
    if(idImpianto < 0)
      throw new Exception(lang.getTranslation("MsgErrIdImpianto", new Object[] {String.valueOf(idImpianto)}));

    if(isEmpty(descCentrale))
      throw new Exception(lang.getTranslation("MsgInsDescCentrale"));

  }

  public String toString() {
    return descCentrale;
  }

  /**
   * Builds a new one-element array on each call, naming idCentraleByMe as the field that
   * identifies this record.
   */
  public String[] getReferenceFields() {
    String[] fields = {"idCentraleByMe"};
    return fields;
  }

}
