package host.xml;

/**
 * Struttura che permette di mantenere le informazioni di una lista.
 * Memorizza il file di input XML.
 */
public class Structure
{
  /**
   * A listTag of "Records" makes commit write classname and fields directly under Structure,
   * without a wrapper tag or recordtag.
   */
  protected String listTag    = null;  // <records> (tutti i record della tabella)
  /**
   * Matched exactly, case-sensitive, by writeXmlRecords.
   */
  protected String listName   = null;  // Nome della lista
  protected String recordTag  = null;  // <rowtag>  (tag record)
  protected String classname  = null;  // <classname>  (nome della classe)
  protected String fields     = null;  // <field>      (lista dei fields)

  /**
   * Rappresentazione in stringa della struttura
   */
  public String toString()
  {
    return (listTag   + ", " +
            listName  + ", " +
            recordTag + ", " +
            classname + ", " +
            fields);
  }
}
