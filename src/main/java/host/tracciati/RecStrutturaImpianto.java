package host.tracciati;

import host.HostLang;
import host.xml.HostRecord;

/**
 * Record per la struttura di un impianto gerarchico. Contiene le informazioni 
 * relative ai singoli nodi di un impianto gerarchico. Una struttura &egrave;
 * definita dall'idImpianto, l'id del processo di cui fa parte (0 per 
 * l'impianto).
 *
 * @see host.tracciati.RecImpianto
 */
public class RecStrutturaImpianto extends HostRecord {

  /** Invalid id. */
	public static final int INVALID_ID = -1;
	
	/** The root node of the tree. */
	public static final int ROOT_ID = 0;
	
	/**
   * id dell'impianto.
  */
  public int idImpianto = INVALID_ID;

  /**
   * id univoco dell'elemento nell'impianto.
   */
  public int idNodo = INVALID_ID;
  
  /**
   * id del processo padre (abbraccia un contesto di elementi).
   */
  public int idPadre = INVALID_ID;
  
  /**
   * Descrizione utente dell'elemento.
   */
  public String descrizione = null;
  
  /**
   * Tipo di dispositivo 
   */
  public int tipoDispositivo = INVALID_ID;
  
  /**
   * id dell'entita' in database.
  */
  public int idRecord = INVALID_ID;

  /** Costruttore */
  public RecStrutturaImpianto() {
  	// Default node: no plant, node ROOT_ID, parent INVALID_ID, device type 0; validate rejects it
  	// until idImpianto is set.
  	this(INVALID_ID, ROOT_ID, INVALID_ID, null, ROOT_ID);
  }

  /**
   * Constructors without a description leave it null, and those without a record leave idRecord at
   * INVALID_ID.
   */
  public RecStrutturaImpianto(int impianto, int id, int padre, int tipoDispositivo) {
  	idImpianto = impianto;
  	idNodo = id;
  	idPadre = padre;
  	this.tipoDispositivo = tipoDispositivo;
  }
  
  public RecStrutturaImpianto(int impianto, int id, int padre, String desc, int tipoDispositivo) {
  	idImpianto = impianto;
  	idNodo = id;
  	idPadre = padre;
  	// Set through the setter so an empty description is stored as null.
  	setDescrizione(desc);
  	this.tipoDispositivo = tipoDispositivo;
  }
  
  public RecStrutturaImpianto(int impianto, int id, int padre, int tipoDispositivo, int record) {
  	idImpianto = impianto;
  	idNodo = id;
  	idPadre = padre;
  	this.tipoDispositivo = tipoDispositivo;
  	this.idRecord = record;
  }
  
  public RecStrutturaImpianto(int impianto, int id, int padre, 
  														String desc, int tipoDispositivo, int record) {
  	idImpianto = impianto;
  	idNodo = id;
  	idPadre = padre;
  	setDescrizione(desc);
  	this.tipoDispositivo = tipoDispositivo;
  	this.idRecord = record;
  }
  
	/**
	 * Return the id of the plant. 
	 *
	 * @return	the id of the plant.
	 */
  public int getIdImpianto() {
    // Negative ids are normalised to INVALID_ID.
    return (idImpianto >= 0 ? idImpianto : INVALID_ID);
  }

	/**
	 * Return the id of the node with respect to the plant. 
	 *
	 * @return	the id of the node.
	 */
  public int getIdNodo() {
    return (idNodo >= 0 ? idNodo : INVALID_ID);
  }

	/**
	 * Ritorna l'idPadre del nodo 
	 *
	 * @return	the id of the father node.
	 */
  public int getIdPadre() {
    // -1 is an accepted parent value; any lower value reads as INVALID_ID, which is also -1.
    return (idPadre >= -1 ? idPadre : INVALID_ID);
  }

	/**
	 * Return the description of the node element
	 *
	 * @return	the description of the node element
	 */
  public String getDescrizione() {
    // An empty description reads as null.
    return (descrizione != null && descrizione.length() == 0 ? null : descrizione);
  }

	/**
	 * Ritorna il tipo di dispositivo cui si rierisce il nodo
	 *
	 * @return	il tipo di dispositivo cui si riferisce il nodo.
	 */
  public int getTipoDispositivo() {
    return (tipoDispositivo >= 0 ? tipoDispositivo : INVALID_ID);
  }
  
  /**
   * Return the id of the entity with respect to the database.
   * The id of the node can't be the same of the entity. Yet an
   * entity can apper in multiple nodes;
   *
   * @return	the id of the entity in the database
   */
  public int getIdRecord() {
    return (this.idRecord >= 0 ? this.idRecord : INVALID_ID);
  }
  
  /**
   * Set the id of the plant (surrounding the node tree) this node belongs to.
   *
   * @param	impianto the plant id. It cannot be lower than ROOT_ID. 
   */
  public void setIdImpianto(int impianto) throws Exception {
    // Zero is accepted; a negative value throws and the field keeps its old value.
    if (impianto >= 0)
      idImpianto = impianto;
    else
    	throw new Exception(HostLang.getInstance().getTranslation("MsgErrNodoIdImpianto", 
                  new Object[] {String.valueOf(idImpianto)}));
  }
    
  /**
   * Set the id of the node with respect to the plant.
   *
   * @param	nodo the id of the node. It cannot be lower than RecStrutturaImpianto.ROOT_ID.
   */
  public void setIdNodo(int nodo) throws Exception  {
    // Zero (ROOT_ID) is a valid node id; negatives throw and leave the field unchanged.
    if (nodo >= 0)
      idNodo = nodo;
    else
    	throw new Exception(HostLang.getInstance().getTranslation("MsgErrNodoIdNodo", 
                  new Object[] {String.valueOf(idNodo)}));
  }
    
  /**
   * Set the father of this node.
   *
   * @param padre the id of the father
   */
  public void setIdPadre(int padre) throws Exception  {
    // -1 is allowed here, matching getIdPadre and validate; lower values throw.
    if (padre >= -1)
      idPadre = padre;
    else
    	throw new Exception(HostLang.getInstance().getTranslation("MsgErrNodoIdPadre", 
                  new Object[] {String.valueOf(idPadre)}));
  }
  
  /**
   * Set the description of this node.
   *
   * @param desc the description
   */
  public void setDescrizione(String desc) {
    // An empty string is stored as null so stored and returned values agree.
    descrizione = (desc != null && desc.length() == 0 ? null : desc);
  }
  
	/**
	 * Set the device type the node is related to. 
	 *
	 * @param	tipoDisp the device type.
	 */
  public void setTipoDispositivo(int tipoDisp) throws Exception  {
    if (tipoDisp >= 0)
      tipoDispositivo = tipoDisp;
    else
    	throw new Exception(HostLang.getInstance().getTranslation("MsgErrNodoTipoDispositivo", 
        	                          new Object[] {String.valueOf(tipoDispositivo)}));
  }
  
  /**
   * Set the id of the entity with respect to the database.
   *
   * @param record the id in the database of this node. Must be >= 0.
   */
  public void setIdRecord(int record) throws Exception  {
    // Negative record ids throw and leave the field unchanged.
    if (record >= 0)
      idRecord = record;
    else
    	throw new Exception(HostLang.getInstance().getTranslation("MsgErrNodoIdRecord", 
                  new Object[] {String.valueOf(idRecord)}));
  }
  
  /**
	 * Check for the validity of the node.
   */
  public void validate() throws Exception {
    // Only plant, node, parent and device type are checked; idRecord and descrizione may stay
    // unset.
    if (idImpianto < 0)
    	throw new Exception(HostLang.getInstance().getTranslation("MsgErrNodoIdImpianto", 
                  new Object[] {String.valueOf(idImpianto)}));
    if (idNodo < 0)
    	throw new Exception(HostLang.getInstance().getTranslation("MsgErrNodoIdNodo", 
                  new Object[] {String.valueOf(idNodo)}));
    if (idPadre < -1)
    	throw new Exception(HostLang.getInstance().getTranslation("MsgErrNodoIdPadre", 
                  new Object[] {String.valueOf(idPadre)}));
    if (tipoDispositivo < 0)
    	throw new Exception(HostLang.getInstance().getTranslation("MsgErrNodoTipoDispositivo", 
                  new Object[] {String.valueOf(tipoDispositivo)}));
  }

  /**
   * Return a string representing the node.
   *
   * @return the node description.
   */
  public String toString() {
    // Returns null when there is no description.
    return getDescrizione() != null ? getDescrizione() : null;
  }

}
