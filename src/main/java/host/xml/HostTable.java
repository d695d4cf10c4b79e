package host.xml;

import host.FrmHost;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Gestione del file XML
 */
public class HostTable
{
	/**
	 * TABLE and SUBTABLE are also used as indexes into index, so they must stay 0 and 1.
	 */
	public static final int TABLE	 = 0;	// Insieme principale
	public static final int SUBTABLE = 1;	// Sotto-insieme
	
	protected Vector structures    = null;
	protected Vector records       = null;
	private Vector subrecords      = null;
	/**
	 * One cursor per set, indexed by TABLE and SUBTABLE. -1 means before the first record, so the
	 * next nextRecord returns element 0.
	 */
	private int[] index            = new int[] { -1,-1 };
	private String xmlFileName     = null;
	private String xmlTableName    = null;
	/**
	 * One snapshot is shared by TABLE and SUBTABLE. Whichever set last went through Record() owns
	 * it, and checkModified on either set compares against it.
	 */
	private String recordSave      = null;
	private boolean bModified      = false;
	
	/**
	 * Costruttore di default.
	 * Attenzione: per creare l'oggetto usare il metodo newInstance() di HostSaxParser.
	 */
	public HostTable()
	{
	}
	
	/**
	 * Caricamento da file della tabella.
	 * Assume la directory FrmHost.getProperty("xmldir")
	 * @param fileName il nome della tabella. Es. prima_note.xml
	 * @return l'oggetto
	 * @throws Exception 
	 */
	public static HostTable open(String fileName) throws Exception
	{
		// The xmldir property must therefore end with a path separator.
		return open(FrmHost.getProperty("xmldir"),fileName);
	}
	
	/**
	 * Caricamento da file della tabella.
	 * @param dirName il nome della directory della tabella
	 * @param fileName il nome della tabella. Es. prima_note.xml
	 * @return l'oggetto
	 * @throws Exception 
	 */
	public static HostTable open(String dirName,String fileName) throws Exception
	{
		HostTable table = null;
		// Joined without a separator, so dirName must end with one, as in dir/ + prima_note.xml.
		String fullName = dirName + fileName;
		table = (HostTable)HostSaxParser.newInstance(fullName);
		// The table name is the bare file name; the full path is kept for commit.
		table.setTableName(fileName);
		table.setFileName(fullName);
		return table;
	}
	
	/**
	 * Caricamento di un file della tabella. Se non esiste la copia dalla directory
	 * base della tabella.
	 * @param dirName directory della tabella
	 * @param fileName nome del file XML
	 * @param empty &egrave; <code>true</code> per rimuovere tutti i record trovati 
	 * e altrimenti <code>false</code>.
	 * @return l'oggetto appena caricato
	 * @throws Exception in caso di errore.
	 */
	public static HostTable copyAndOpen(String dirName,String fileName,boolean empty) throws Exception
	{
		// Returns null when either name is null.
		HostTable table = null;
		if(dirName != null && fileName != null)
		{
			// Puo' ripetere il giro una volta
			boolean bContinua = false;
			boolean bUsed     = false;
			// Any failure of the first open, including a parse error in an existing file,
			// overwrites the file in dirName with the same-named template from xmldir and tries
			// once more. A second failure is rethrown. A failing copy throws its IOException
			// straight out.
			do
			{
				bContinua = false;
				try{ table = open(dirName,fileName); }
				catch(Exception ex)
				{
					if(!bUsed){
						copyFile(FrmHost.getProperty("xmldir")+fileName,dirName+fileName);
						bContinua = true;
						bUsed     = true;
					}
					else
						throw ex;
				}
			}while(bContinua);
			// Only a freshly copied file is emptied and written back. An existing table is
			// returned as loaded, whatever empty says.
			if(bUsed && empty){
				table.deleteAllRecord();
				table.commit();
			}
		}// Chk parm
		//
		return table;
	}
	
	/**
	 * Assegna il file da usare
	 */
	private void setFileName(String fileName)
	  { xmlFileName = fileName; }
	
	/**
	 * Assegna il nome della tabella
	 */
	private void setTableName(String tableName)
	  { xmlTableName = tableName; }
	  
	/**
	 * Returns the xmlTableName.
	 * @return String
	 */
	public String getTableName()
	{
		return xmlTableName;
	}

	/**
	 * Impone di considerare solo come estratti i record contenenti determinati valori. <br>
	 * Questi dati sono desunti dallo stesso record della tabella principale.
	 * @param fieldsName l'array dei nomi dei campi da considerare
	 * @param values l'array dei valori di ogni campo (deve essere uguale alla length di <code>fieldsName</code>).
	 * @throws Exception in caso di errore.
	 */
	public void loadSubTable(String[] fieldsName,Object[] values) throws Exception
	{
		if(subrecords != null)
			subrecords.clear();
		// La ricerca sara' sempre dall'indice iniziale=0.
		index[SUBTABLE] = -1;
		// 
		Object record = findRecord(fieldsName,values);
		// The search runs over the main table, not the subset, so it moves the TABLE cursor and
		// snapshot. Once a scan has run, the TABLE cursor sits on the last record of the table.
		// Matches are appended in table order; with none, the subset ends up empty, or stays null
		// if it never existed.
		while(record != null){
			if(subrecords == null)
				subrecords = new Vector();
			subrecords.addElement(record);
			//
			record = findNextRecord(fieldsName,values);
		}
	}

	/**
	 * Ottiene l'insieme del vettore, principale (intera tabella) o sotto insieme (record filtrati).
	 * @param setType TABELLE_ (<code>TABLE</code> NORMAL, <code>SUBTABLE</code> Sottoinsieme).
	 * @return il Vector
	 */
	public Vector getTable(int setType)
	  { return (setType == TABLE ? records : subrecords); }

	/**
	 * Imposta il vettore dei record
	 * @param newRecords il nuovo vettore dei record
	 */
	public void setTable(Vector newRecords)
	{
		// The previous vector is emptied in place, so anyone still holding it sees it cleared.
		// Cursors and the subset are left as they were.
		if(records != null && records != newRecords)
			records.clear();
		records = newRecords;
	}

	/**
	 * Ottiene il primo record; e diventa anche <i>current record</i>.
	 * @return il record trovato oppure <code>null</code>.
	 */
	public Object firstRecord()
	  { return firstRecord(TABLE); }
	
	/**
	 * Ottiene il primo record; e diventa anche <i>current record</i>.
	 * @param setType TABELLE_ (<code>TABLE</code> NORMAL, <code>SUBTABLE</code> Sottoinsieme).
	 * @return il record trovato oppure <code>null</code>.
	 */
	public Object firstRecord(int setType)
	{
		// Runs before the cursor moves, so an edit to the record being left is caught.
		checkModified(setType);
		Object object = null;
		
		// Set to 0 even when the set is empty.
		index[setType] = 0;	// First
		if(count(setType) > 0)
			object = (setType == TABLE ? records.firstElement() : subrecords.firstElement());
		return Record(setType,object);
	}
	
	/**
	 * Ottiene l'ultimo record; e diventa anche <i>current record</i>.
	 * @return il record trovato oppure <code>null</code>.
	 */
	public Object lastRecord()
	  { return lastRecord(TABLE); }
	
	/**
	 * Ottiene l'ultimo record; e diventa anche <i>current record</i>.
	 * @param setType TABELLE_ (<code>TABLE</code> NORMAL, <code>SUBTABLE</code> Sottoinsieme).
	 * @return il record trovato oppure <code>null</code>.
	 */
	public Object lastRecord(int setType)
	{
		checkModified(setType);
		Object object = null;
		// On an empty set the cursor ends at 0, not -1.
		index[setType] = count(setType);
		if(index[setType] > 0){
			index[setType] -= 1;
			object          = (setType == TABLE ? records.lastElement() : subrecords.lastElement());
		}
		return Record(setType,object);
	}
	
	/**
	 * Ottiene il <i>current record</i>.
	 * @return il record trovato oppure <code>null</code>.
	 */
	public Object currentRecord()
	  { return currentRecord(TABLE); }
	
	/**
	 * Ottiene il <i>current record</i>.
	 * @param setType TABELLE_ (<code>TABLE</code> NORMAL, <code>SUBTABLE</code> Sottoinsieme).
	 * @return il record trovato oppure <code>null</code> se l'indice corrente non e' valido.
	 */
	public Object currentRecord(int setType)
	  { return nextRecord(setType,0); }
	
	/**
	 * Ottiene il record successivo al corrente
	 * @return il record trovato oppure <code>null</code> se non trovato o se il current
	 * flag &egrave; all'ultimo della lista.
	 */
	public Object nextRecord()
	  { return nextRecord(TABLE); }
	
	/**
	 * Ottiene il record successivo al corrente
	 * @param setType TABELLE_ (<code>TABLE</code> NORMAL, <code>SUBTABLE</code> Sottoinsieme).
	 * @return il record trovato oppure <code>null</code> se non trovato o se il current
	 * flag &egrave; all'ultimo della lista.
	 */
	public Object nextRecord(int setType)
	  { return nextRecord(setType,1); }
	
	/**
	 * Ottiene il record in posizione tot.
	 * @param setType TABELLE_ (<code>TABLE</code> NORMAL, <code>SUBTABLE</code> Sottoinsieme).
	 * @param position indica in che posizione prendere l'elemento rispetto all'indice corrente.
	 * @return il record trovato oppure <code>null</code> se non trovato o se il current
	 * flag &egrave; all'ultimo della lista.
	 */
	public Object nextRecord(int setType,int position)
	{
		Object object = null;
		// Position 0 skips checkModified because checkModified reads the current record through
		// this same method, so checking here would recurse without end. The return also skips the
		// snapshot for position 0, so a plain read never overwrites the string being compared.
		if(position != 0)
			checkModified(setType);
		if(hasRecord(setType,position)){
			index[setType] += position;
			object = (setType == TABLE ? records.elementAt(index[setType]) : subrecords.elementAt(index[setType]));
		}
		// Con posizione 0 (record corrente) non memorizza lo stato del record
		return (position != 0 ? Record(setType,object) : object);
	}
	
	/**
	 * Ottiene il record precedente al corrente
	 * @return il record trovato oppure <code>null</code> se non trovato o se il current
	 * flag &egrave; al primo della lista.
	 */
	public Object previousRecord()
	  { return previousRecord(TABLE); }
	
	/**
	 * Ottiene l'indice corrente.
	 * @return l'indice
	 */
	public int getIndex(int setType)
	  { return index[setType]; }
	
	/**
	 * Ottiene il record precedente al corrente
	 * @param setType TABELLE_ (<code>TABLE</code> NORMAL, <code>SUBTABLE</code> Sottoinsieme).
	 * @return il record trovato oppure <code>null</code> se non trovato o se il current
	 * flag &egrave; al primo della lista.
	 */
	public Object previousRecord(int setType)
	  { return nextRecord(setType,-1); }
	
	/**
	 * Ottiene il record in posizione tot.
	 * @param setType TABELLE_ (<code>TABLE</code> NORMAL, <code>SUBTABLE</code> Sottoinsieme).
	 * @param position indica in che posizione prendere l'elemento rispetto all'indice corrente.
	 * @return il record trovato oppure <code>null</code> se non trovato.
	 */
	public Object previousRecord(int setType,int position)
	  { return nextRecord(setType,position * -1); }
	
	/**
	 * Verifica che esista il <i>next record</i>.
	 * @return <code>true</code> il record esiste, e altrimenti <code>false</code> se
	 * il current record e' l'ultimo o se non c'e' nessun record.
	 */
	public boolean hasNextRecord()
	  { return hasNextRecord(TABLE); }
	
	/**
	 * Verifica che esista il <i>next record</i>.
	 * @param setType TABELLE_ (<code>TABLE</code> NORMAL, <code>SUBTABLE</code> Sottoinsieme).
	 * @return <code>true</code> il record esiste, e altrimenti <code>false</code> se
	 * il current record e' l'ultimo o se non c'e' nessun record.
	 */
	public boolean hasNextRecord(int setType)
	  { return hasRecord(setType,1); }
	
	/**
	 * Verifica che esista il <i>prior record</i>.
	 * @return <code>true</code> il record esiste, e altrimenti <code>false</code> se
	 * il current record e' il primo o se non c'e' nessun record.
	 */
	public boolean hasPriorRecord()
	  { return hasPriorRecord(TABLE); }
	
	/**
	 * Verifica che esista il <i>prior record</i>.
	 * @param setType TABELLE_ (<code>TABLE</code> NORMAL, <code>SUBTABLE</code> Sottoinsieme).
	 * @return <code>true</code> il record esiste, e altrimenti <code>false</code> se
	 * il current record e' il primo o se non c'e' nessun record.
	 */
	public boolean hasPriorRecord(int setType)
	  { return hasRecord(setType,-1); }
	
	/**
	 * Verifica che esista il <i>current record</i>.
	 * @return <code>true</code> il record esiste, e altrimenti <code>false</code> se
	 * il current flag non e' corretto o se non c'e' nessun record.
	 */
	public boolean hasCurrentRecord()
	  { return hasCurrentRecord(TABLE); }
	
	/**
	 * Verifica che esista il <i>current record</i>.
	 * @param setType TABELLE_ (<code>TABLE</code> NORMAL, <code>SUBTABLE</code> Sottoinsieme).
	 * @return <code>true</code> il record esiste, e altrimenti <code>false</code> se
	 * il current flag non e' corretto o se non c'e' nessun record.
	 */
	public boolean hasCurrentRecord(int setType)
	  { return hasRecord(setType,0); }
	
	/**
	 * Verifica se esiste il record in posizione tot.
	 * @param setType TABELLE_ (<code>TABLE</code> NORMAL, <code>SUBTABLE</code> Sottoinsieme).
	 * @param position indica in che posizione prendere l'elemento rispetto all'indice corrente.
	 * @return <code>true</code> il record esiste, e altrimenti <code>false</code> se
	 * il nuovo indice e' errato.
	 */
	private boolean hasRecord(int setType,int position)
	{
		// Valid when index + position lies in [0, count). For example, index -1 with position 1 on
		// 3 records gives 0, which is valid.
		if(index[setType] + position >= 0 && index[setType] + position < count(setType))
			return true;
		else
			return false;
	}
	
	/**
	 * Imposta il record corrente filtrato sull'oggetto passato
	 * @param object l'oggetto
	 */
	public void setCurrentRecord(Object object)
	  { setCurrentRecord(TABLE,object); }
	
	/**
	 * Imposta il record corrente filtrato sull'oggetto passato
	 * @param setType TABELLE_ (<code>TABLE</code> NORMAL, <code>SUBTABLE</code> Sottoinsieme).
	 * @param object l'oggetto
	 */
	public void setCurrentRecord(int setType,Object object)
	{
		checkModified(setType);
		int idx = -1;
		if(count(setType) > 0){
			// indexOf uses equals and takes the first equal element. An object that is not in the
			// set leaves the cursor and snapshot unchanged.
			idx = (setType == TABLE ? records.indexOf(object) : subrecords.indexOf(object));
			if(idx >= 0){
				index[setType] = idx;
				Record(setType,object);
			}
		}
	}
	
	/**
	 * Ottiene il record passato, senza controllare il filtro
	 * @param idx indice del record da estrarre
	 * @return l'oggetto estratto oppure <code>null</code> se l'indice &egrave; errato
	 */
	public Object getRecord(int idx)
	  { return getRecord(TABLE,idx); }
	
	/**
	 * Ottiene il record passato, senza controllare il filtro
	 * @param setType &egrave; il gruppo da dove prendere il record, che &egrave; uguale a TABELLE_ (<code>TABLE</code> NORMAL, <code>SUBTABLE</code> Sottoinsieme).
	 * @param idx indice del record da estrarre
	 * @return l'oggetto estratto oppure <code>null</code> se l'indice &egrave; errato
	 */
	public Object getRecord(int setType,int idx)
	{
		// Non controlla il filtro
		if(idx >= 0 && idx < count(setType))
			return (setType == TABLE ? records.elementAt(idx) : subrecords.elementAt(idx));
		else
			return null;
	}
	
	/**
	 * Trova con il record filtrato con il nome del campo passato uguale al valore
	 * passato. Non fa la <i>like</i>. Cerca da tutta la tabella/sotto-insieme.
	 * @param fieldsName la lista dei campi di <code>object</code> da considerare
	 * @param values la lista dei valori da controllare (lo stesso delle rispettive <code>field</code>)
	 * @return l'oggetto trovato oppure <code>null</code> se non lo trova
	 * @throws Exception 
	 * @see #findLikeRecord(int,String[],Object[])
	 */
	public Object findRecord(String[] fieldsName,Object[] values) throws Exception
	  { return findRecord(TABLE,fieldsName,values); }
	
	/**
	 * Trova con il record filtrato con il nome del campo passato uguale al valore
	 * passato. Non fa la <i>like</i>. Cerca da tutta la tabella/sotto-insieme.
	 * @param setType &egrave; il gruppo da dove prendere il record, che &egrave; uguale a TABELLE_ (<code>TABLE</code> NORMAL, <code>SUBTABLE</code> Sottoinsieme).
	 * @param fieldsName la lista dei campi di <code>object</code> da considerare
	 * @param values la lista dei valori da controllare (lo stesso delle rispettive <code>field</code>)
	 * @return l'oggetto trovato oppure <code>null</code> se non lo trova
	 * @throws Exception 
	 * @see #findLikeRecord(int,String[],Object[])
	 */
	public Object findRecord(int setType,String[] fieldsName,Object[] values) throws Exception
	  { return findRecord(setType,fieldsName,values,-1,false); }
	
	/**
	 * Trova con il record filtrato con il nome del campo passato uguale al valore
	 * passato. Fa la <i>like</i>. Cerca da tutta la tabella/sotto-insieme.
	 * @param setType &egrave; il gruppo da dove prendere il record, che &egrave; uguale a TABELLE_ (<code>TABLE</code> NORMAL, <code>SUBTABLE</code> Sottoinsieme).
	 * @param fieldsName la lista dei campi di <code>object</code> da considerare
	 * @param values la lista dei valori da controllare (lo stesso delle rispettive <code>field</code>)
	 * @return l'oggetto trovato oppure <code>null</code> se non lo trova
	 * @throws Exception 
	 * @see #findRecord(int,String[],Object[])
	 */
	public Object findLikeRecord(int setType,String[] fieldsName,Object[] values) throws Exception
	  { return findRecord(setType,fieldsName,values,-1,true); }
	
	/**
	 * Trova con il record filtrato con il nome del campo passato uguale al valore passato.
	 * Entrambe le liste (<code>fieldsName</code> e <code>values</code>) deve essere uguale,
	 * e gli indici sono a coppie di valori; viene cercato l'oggetto che contemporaneamente
	 * cerca il campo con il valore. Questo campo deve essere un campo del record.
	 * @param setType &egrave; il gruppo da dove prendere il record, che &egrave; uguale a TABELLE_ (<code>TABLE</code> NORMAL, <code>SUBTABLE</code> Sottoinsieme).
	 * @param fieldsName la lista dei campi di <code>object</code> da considerare
	 * @param values la lista dei valori da controllare (lo stesso delle rispettive <code>field</code>)
	 * @param startIndex l'indice dal quale estrarre il record. E' un valore assoluto.
	 * @param like <code>true</code> se si cerca il record con il nome del campo simile al valore.
	 * @return l'oggetto trovato oppure <code>null</code> se non lo trova
	 * @throws Exception 
	 */
	private Object findRecord(int setType,String[] fieldsName,Object[] values,int startIndex,boolean like) throws Exception
	{
		Object record = null;
		if(fieldsName == null || values == null)
			return null;
		if(fieldsName.length != values.length)
			throw new Exception("HostTable.findRecord() ERROR: Parametri errati!");
		// La ricerca parte dal record successivo a startIndex
		index[setType] = startIndex;
		
		// The cursor is set to startIndex and each step goes through nextRecord. The scan
		// therefore starts at startIndex + 1 (element 0 for -1) and checks and re-takes the
		// snapshot at every step. It leaves the cursor on the match, or on the last record when
		// nothing matches. findNextRecord passes the current cursor, so any move between calls
		// changes where the search resumes.
		while((record = nextRecord(setType)) != null){
			if(record instanceof HostRecord){
				boolean bEqual = true;
				boolean bFind  = false;
				// All pairs must match. Pairs with a null field name are skipped. If every name is
				// null, or the arrays are empty, bFind stays false and no record matches.
				for(int i=0;i<fieldsName.length && bEqual;i++){
					if(fieldsName[i] != null){
						Object fieldValue = ((HostRecord)record).get(fieldsName[i]);
						// Like: il valore del campo deve iniziare con il valore cercato
						if(like && 
						   fieldValue instanceof String && values[i] instanceof String){
							// Check null
							if(fieldValue == null || values[i] == null)
								bEqual = (((String)fieldValue) == null && ((String)values[i]) == null);
							else{
								// Prefix match, case-sensitive: the field must start with the
								// searched value. For example, "AB" matches "ABC", but "ABC" does
								// not match "AB", because regionMatches fails when the field is
								// shorter than the value. Pairs that are not both strings fall
								// back to equality even in like mode.
								int len = ((String)values[i]).length();
								bEqual = ((String)values[i]).regionMatches(0,(String)fieldValue,0,len);
							}
						}
						else
							bEqual = isEqual(fieldValue,HostRecord.convertValue(values[i],fieldValue));
						bFind  = true;
					}
				}// for i
				// E' stato trovato un record. 
				// bFind e' a true solo se ho effettuato la find almeno su un elemento.
				if(bEqual && bFind)
					return record;
			}
			else
				throw new Exception("HostTable.findRecord() ERROR: La classe del record deve essere una classe derivata da HostRecord!");
		}
		// Non trovato
		return null;
	}
	
	/**
	 * Trova il prossimo record filtrato con il nome del campo passato uguale al valore
	 * passato. Non fa la <i>like</i>. Lavora con tutta la tabella/sotto-insieme.
	 * @param fieldsName il nome del campo da esaminare
	 * @param values il valore da controllare (lo stesso di <code>fieldName</code>)
	 * @return l'oggetto trovato oppure <code>null</code> se non lo trova
	 * @throws Exception 
	 * @see #findLikeNextRecord(int,String[],Object[])
	 */
	public Object findNextRecord(String[] fieldsName,Object[] values) throws Exception
	  { return findNextRecord(TABLE,fieldsName,values); }
	
	/**
	 * Trova il prossimo record filtrato con il nome del campo passato uguale al valore
	 * passato. Non fa la <i>like</i>. Lavora con tutta la tabella/sotto-insieme.
	 * @param setType &egrave; il gruppo da dove prendere il record, che &egrave; uguale a TABELLE_ (<code>TABLE</code> NORMAL, <code>SUBTABLE</code> Sottoinsieme).
	 * @param fieldsName il nome del campo da esaminare
	 * @param values il valore da controllare (lo stesso di <code>fieldName</code>)
	 * @return l'oggetto trovato oppure <code>null</code> se non lo trova
	 * @throws Exception 
	 */
	public Object findNextRecord(int setType,String[] fieldsName,Object[] values) throws Exception
	  { return findRecord(setType,fieldsName,values,index[setType],false); }
	
	/**
	 * Trova il prossimo record filtrato con il nome del campo passato uguale al valore passato.
	 * Fa la <i>like</i>. Lavora con tutta la tabella/sotto-insieme.
	 * @param setType &egrave; il gruppo da dove prendere il record, che &egrave; uguale a TABELLE_ (<code>TABLE</code> NORMAL, <code>SUBTABLE</code> Sottoinsieme).
	 * @param fieldsName il nome del campo da esaminare
	 * @param values il valore da controllare (lo stesso di <code>fieldName</code>)
	 * @return l'oggetto trovato oppure <code>null</code> se non lo trova
	 * @throws Exception 
	 * @see #findRecord(int,String[],Object[])
	 */
	public Object findLikeNextRecord(int setType,String[] fieldsName,Object[] values) throws Exception
	  { return findRecord(setType,fieldsName,values,index[setType],true); }
	
	/**
	 * Trova il valore massimo all'interno del campo dei record della modalita' di tabelle normali.
	 * Effettua un controllo sintattico sul campo indicato, se non &egrave; un intero oppure e' <b>null</b>.
	 * @param fieldName il nome della <code>field</code> all'interno del record
	 * @return il valore intero trovato oppure 0 se non lo trova
	 * @throws Exception se il valore non e' di tipo intero o il record non e' un HostRecord
	 */
	public int findMaxInt(String fieldName) throws Exception
	{
		Object enumer         = null;
		Object record         = null;
		Object maxValue       = null;
		try{
			// Searches the main table only; a null field name or a null table yields 0.
			if(fieldName != null && records != null){
				enumer   = records.elements();
				while(((Enumeration)enumer).hasMoreElements()){
					record = ((Enumeration)enumer).nextElement();
					if(record instanceof HostRecord){
						Object fieldValue = ((HostRecord)record).get(fieldName);
						// I valori null vengono ignorati
						if(fieldValue != null){
							// Only Integer values count: nulls are skipped, and any other type
							// aborts. With no non-null value the result is 0, which cannot be told
							// apart from a real maximum of 0. With only negative values, the
							// largest negative one is returned.
							if(fieldValue instanceof Integer){
								if(maxValue == null || 
								   (maxValue != null && ((Integer)fieldValue).compareTo((Integer)maxValue) > 0))
									maxValue = fieldValue;
							}
							else
								throw new Exception("Campo di tipo diverso da int o java.lang.Integer!");
						}
					}
					else
						throw new Exception("La classe del record deve essere una classe derivata da HostRecord!");
				}
			}
		}
		catch(Exception ex){
			// Every failure is rethrown as a plain Exception carrying this prefix and the original
			// toString.
			throw new Exception("HostTable.findMaxInt() ERROR: "+ex.toString());
		}
		//
		return (maxValue == null ? 0 : ((Integer)maxValue).intValue());
	}
	
	/**
	 * Trova il primo valore NON trovato all'interno del campo dei record della modalita' di TABELLE_.
	 * Effettua un controllo sintattico sul campo indicato, se non &egrave; un intero oppure &egrave; <b>null</b>.
	 * @param setType la tabella (nuova modalit&agrave;) oppure sottoinsieme (vecchia modalit&agrave;)
	 * @param fieldName il nome della <code>field</code> all'interno del record
	 * @return il primo valore intero <b>non</b> trovato (es. 1 invece di 5)
	 * @throws Exception in caso di errore
	 */
	public int findFirstIndex(int setType,String fieldName) throws Exception
	{
		// Works on either set; a null set returns 1.
		Vector vRecords       = getTable(setType);
		Enumeration enumer    = null;
		Object fieldValue     = null;
		Object record         = null;
		int firstIndex        = 1;
		boolean bFound        = false;
		//
		try
		{
			if(fieldName != null && vRecords != null){
				// Finds the smallest integer from 1 upward that no record holds. Each hit bumps
				// the candidate and restarts the scan, so the vector is scanned once per hit. For
				// example, values 1, 2 and 4 give 3, and a single 5 gives 1. Values below 1 never
				// match.
				do{
					bFound = false;
					enumer = vRecords.elements();
					while(enumer.hasMoreElements()){
						record = enumer.nextElement();
						if(record instanceof HostRecord){
							// A null field value is not an Integer, so it aborts the search,
							// unlike findMaxInt, which skips nulls.
							fieldValue = ((HostRecord)record).get(fieldName);
							// Attenzione true se fieldValue == null
							if(!(fieldValue instanceof Integer))
								throw new Exception("Campo di tipo diverso da int o java.lang.Integer!");
							// Ok, quello esistente e' sicuramente un int
							if(fieldValue != null){
								if(firstIndex == ((Integer)fieldValue).intValue()){
									firstIndex++;
									bFound = true;
									break;
								}
							}
						}
						else
							throw new Exception("La classe del record deve essere una classe derivata da HostRecord!");
					}
				}while(bFound);
			}// Chk chiavi
		}// try
		catch(Exception ex)
		{
			throw new Exception("HostTable.findFirstIndex() ERROR: "+ex.toString());
		}
		//
		return firstIndex;
	}
	
	/**
	 * Controlla se ALMENO UN record di questa tabella e' da configurare.
	 * @return <code>true</code> se trova almeno un record da configurare altrimenti
	 * <code>false</code> se non trova nessun elemento nella tabella, anche nel caso
	 * non siano record di tipo HostRecord.
	 */
	public boolean isToConfig(int setType)
	{
		boolean toConfig      = false;
		Vector vRecords       = getTable(setType);
		Enumeration enumer    = null;
		Object record         = null;
		//
		if(vRecords != null){
			enumer = vRecords.elements();
			// Stops at the first record that needs configuration. Elements that are not HostRecord
			// are skipped.
			while(enumer.hasMoreElements() && !toConfig){
				record = enumer.nextElement();
				if(record instanceof HostRecord)
					toConfig = ((HostRecord)record).isToConfig();
			}// while
		}// Chk
		//
		return toConfig;
	}

	/**
	 * Cancella il record con il nome del campo passato uguale al valore
	 * passato. <b>Anche se la tabella &egrave; in modalita' sottoinsieme cancella anche dall'insieme.</b>
	 * @param fieldsName il nome del campo da esaminare
	 * @param values il valore da controllare (lo stesso di <code>fieldName</code>)
	 * @param cascade <code>true</code> cancella tutti i record corrispondenti, altrimenti solo il primo.
	 * @return il numero di record cancellati
	 * @throws Exception 
	 * @see #deleteRecord(Object)
	 */
	public int deleteRecord(String[] fieldsName,Object[] values,boolean cascade) throws Exception
	  { return deleteRecord(TABLE,fieldsName,values,cascade); }
	
	/**
	 * Cancella il record nel gruppo passato con il nome del campo passato uguale al valore
	 * passato. <b>Anche se e' in modalita' sottoinsieme cancella anche dall'insieme.</b>
	 * @param setType &egrave; il set da cancellare, TABELLE_ (<code>TABLE</code> NORMAL, <code>SUBTABLE</code> Sottoinsieme).
	 * @param fieldsName il nome del campo da esaminare
	 * @param values il valore da controllare (lo stesso di <code>fieldName</code>)
	 * @param cascade <code>true</code> cancella tutti i record corrispondenti, altrimenti solo il primo.
	 * @return il numero di record cancellati
	 * @throws Exception 
	 * @see #deleteRecord(int,Object)
	 */
	public int deleteRecord(int setType,String[] fieldsName,Object[] values,boolean cascade) throws Exception
	{
		int iDel     = 0;
		// Se non esiste neanche un primo record ritorna 0
		Object record = findRecord(setType,fieldsName,values);
		if(record != null){
			do{
				// deleteRecord(record) is the TABLE form, so the record leaves both the main table
				// and the subset whatever setType is. It also steps the cursor back by one, so
				// findNextRecord resumes at the element that slid into the freed slot.
				if(deleteRecord(record))
					iDel++;
				if(cascade)
					record = findNextRecord(setType,fieldsName,values);
			}while(record != null && cascade);
		}
		return iDel;
	}
	
	/**
	 * Cancella il record passato.
	 * @return <code>true</code> cancellato oppure <code>false</code> se non &egrave; stato trovato.
	 * @see #deleteRecord(String[],Object[],boolean)
	 */
	public boolean deleteRecord(Object object)
	  { return deleteRecord(TABLE,object); }
	
	/**
	 * Cancella il record passato.
	 * @param setType TABELLE_ (<code>TABLE</code> NORMAL, <code>SUBTABLE</code> Sottoinsieme)
	 * @return <code>true</code> cancellato oppure <code>false</code> se non &egrave; stato trovato.
	 * @see #deleteRecord(int,String[],Object[],boolean)
	 */
	public boolean deleteRecord(int setType,Object object)
	{
		boolean bDelete = false;
		// Cancellando dall'insieme principale cancella anche dal sottoinsieme
		if(setType == TABLE && records != null){
			// Only the first element equal to object is removed. After a removal the cursor steps
			// back by one whatever the position of the removed element, or resets to -1 when the
			// set becomes empty. bModified is set directly, since a removal never shows up in the
			// snapshot comparison.
			if(records.remove(object)){
				bModified = true;
				bDelete   = true;
				// Se la lista e' vuota allora non ha senso avere l'indice
				if(count(TABLE) == 0)
					index[TABLE] = -1;
				else if(  count(TABLE) > 0 &&
						  index[TABLE] >= 0)
					index[TABLE] -= 1;
			}
		}
		// Runs for either setType, so deleting from the main table also drops the record from the
		// subset. Deleting with SUBTABLE touches the subset only.
		if(subrecords != null){
			if(subrecords.remove(object)){
				bModified = true;
				bDelete   = true;
				// Se la lista e' vuota allora non ha senso avere l'indice
				if(count(SUBTABLE) == 0)
					index[SUBTABLE] = -1;
				else if(  count(SUBTABLE) > 0 &&
						  index[SUBTABLE] >= 0)
					index[SUBTABLE] -= 1;
			}
		}
		return bDelete;
	}
	
	/**
	 * Cancella tutti i record dell'insieme.
	 */
	public void deleteAllRecord()
	{
		// The vectors are emptied, not replaced, so vectors returned earlier by getTable see the
		// change.
		if(records != null)
			records.clear();		// Non setto a null
		if(subrecords != null)
			subrecords.clear();	// Non setto a null
		index[TABLE]    = -1;
		index[SUBTABLE] = -1;
		bModified       = true;
	}
	
	/**
	 * Inserisce il record passato
	 * @param object l'oggetto
	 * @see #deleteRecord(Object)
	 */
	public void insertRecord(Object object)
	  { insertRecord(TABLE,object); }
	
	/**
	 * Inserisce il record passato
	 * @param setType TABELLE_ (<code>TABLE</code> NORMAL, <code>SUBTABLE</code> Sottoinsieme)
	 * @param object l'oggetto
	 * @see #deleteRecord(int,Object)
	 */
	public void insertRecord(int setType,Object object)
	{
		// A null object is ignored. The record is always appended to the main table, and SUBTABLE
		// also appends it to the subset. Cursors do not move.
		if(object != null){
			if(records == null)
				records = new Vector();
			records.addElement(object);
			if(setType == SUBTABLE){
				if(subrecords == null)
					subrecords = new Vector();
				subrecords.addElement(object);
			}
			bModified = true;
		}
	}

	/**
	 * Ottiene il numero di <i>record</i> della lista
	 * @return numero di record totali
	 */
	public int count()
	  { return count(TABLE); }
	   
	/**
	 * Ottiene il numero di <i>record</i> della lista
	 * @param setType l'insieme
	 * @return numero di record totali
	 */
	public int count(int setType)
	{
		if(setType == TABLE)
			return (records != null ? records.size() : 0); 
		else
			return (subrecords != null ? subrecords.size() : 0);
	}
	
	/**
	 * Ordina i record dell'insieme principale in base al loro valore in stringa.
	 * @see #sort(int,String,boolean)
	 */
	public void sort()
	  { sort(TABLE,null,false); }
	  
	/**
	 * Ordina in base al fieldName (del vettore dell'oggetto HostRecord) passato.
	 * @param setType l'insieme
	 * @param fieldName il nome del campo da ordinare. Pu&ograve; essere <code>null</code>
	 * se lavora su oggetti che NON siano di tipo HostRecord.
	 * @param numericField <code>true</code> se il campo da ordinare contiene dati di esclusivo carattere numerico.
	 */
	public void sort(int setType,String fieldName,boolean numericField)
	{
		// Cursors keep their numeric positions, so after sorting they may sit on different
		// records. The next checkModified then compares the snapshot against whatever record is
		// now there.
		Vector vRecords = getTable(setType);
		if(vRecords != null)
		{
			class myComparator implements Comparator
			{
				private String fieldName   = null;
				private boolean numericField = false;
				//
				public myComparator(String fieldName,boolean numericField)
				{
					this.fieldName = fieldName;
					this.numericField = numericField;
				}
				public int compare(Object o1, Object o2)
				{
					// Null keys sort before all others, and two null keys compare equal. A missing
					// field, a null value or an element that is not a HostRecord all yield a null
					// key. Collections.sort is stable, so equal keys keep their order.
					String s1 = null;
					String s2 = null;
					// E' un oggetto base
					if(this.fieldName == null){
						s1 = o1.toString();
						s2 = o2.toString();
					}
					else{
						// E' un oggetto HostRecord
						try{ Object value = ((HostRecord)o1).get(fieldName);
						     s1 = value.toString(); }
						catch(Exception ex){ s1 = null; }
						try{ Object value = ((HostRecord)o2).get(fieldName);
						     s2 = value.toString(); }
						catch(Exception ex){ s2 = null; }
					}
					// Verifico che siano valori esistenti
					if(s1 != null && s2 != null){
						// Trattamento numerico
						if(this.numericField){
							// Keys are trimmed, then parsed as int, and a key that is not an
							// integer throws NumberFormatException out of sort. For example, "10"
							// sorts after "9" here, but before it as text.
							return (Integer.valueOf(s1.trim())).compareTo(
							       (Integer.valueOf(s2.trim())));
						}
						// Trattamento testo da trattare come un qualsiasi oggetto
						else
							return s1.compareTo(s2);
					}
					// NULLs
					else{
						if(s1 == null && s2 == null){
							return 0;
						}
						else{
							return (s1 == null ? -1 : 1);
						}
					}
				}// compare
				//
				public boolean equals(Object obj)
				  { return this.equals(obj); }
			}
			//
			Collections.sort(vRecords,new myComparator(fieldName,numericField));
		}// Chk vRecords
	}
	
	// ****************************************
	// METODI DI GESTIONE - SCRITTURA FILE XML

	/**
	 * Copia di un file.
	 * @param fileOrig
	 * @param fileNew
	 */
	private static void copyFile(String fileOrig,String fileNew) throws java.io.IOException
	{
		// REPLACE_EXISTING overwrites the target if present. A missing source throws and nothing
		// is copied.
		java.nio.file.Files.copy(java.nio.file.Paths.get(fileOrig),java.nio.file.Paths.get(fileNew),java.nio.file.StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Scrive la lista dei record (records) su file utilizzando
	 * i parametri contenuti nella lista delle strutture (structures).
	 * Salva il File nello stesso nome in cui era stato aperto.
	 * Il record corrente resta quello filtrato.
	 * @throws Exception 
	 */
	public void commit() throws Exception
	{
		FileOutputStream fileOut = null;
		OutputStreamWriter outputStreamWriter = null;
		PrintWriter ps			 = null;
		//
		try
		{
			// Salva una copia di backup
			copyFile(xmlFileName,xmlFileName+".bck");
			// 
			fileOut 			= new FileOutputStream(xmlFileName);
			// By this point the old content has been copied to .bck and the file has been
			// truncated. An exception from here on leaves a partial file, with the previous
			// content in the .bck copy. If xmlFileName does not exist, the backup copy throws and
			// commit stops before truncating anything.
			outputStreamWriter  = new OutputStreamWriter(fileOut,"UTF-8");
			ps 		     		= new PrintWriter(new BufferedWriter(outputStreamWriter));
			int iTab     		= 0;
			String line  		= "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
			// <xml %version...>
			ps.println(line);
			ps.println();
			// <Table>
			ps.println(startTag("Table"));
			ps.println();
			iTab++;
			ps.println(getTab(iTab)+startTag("Structure"));
			iTab++;
			// Scrive: <Structure>
			Structure structure = null;
			Enumeration enumer = structures.elements();
			while(enumer.hasMoreElements()){
				structure = (Structure)enumer.nextElement();
				if(structure.listTag == null)
					throw new Exception("Nome lista null in structures!");
				// Se e' records non serve in quanto e' l'insieme principale delle strutture! 
				if(structure.listTag.compareTo("Records") != 0){
					//
					ps.println();
					// Structures other than the one tagged "Records" get their own list tag and a
					// recordtag line. The "Records" one writes classname and fields directly under
					// Structure. The test is case-sensitive.
					ps.println(getTab(iTab)+startTag(structure.listTag));
					iTab++;
					// <recordtag> rowitem </recordtag>
					line = getTab(iTab)+startTag("recordtag")+" "+structure.recordTag+" "+endTag("recordtag");
					ps.println(line);
				}
				// <classname> nome.della.ClasseRecord </classname>
				line = getTab(iTab)+startTag("classname")+" "+structure.classname+" "+endTag("classname");
				ps.println(line);
				// <fields> field1=indietro, field2=text/pwd:name,field3=combo:field3_0:field3_1:field3_2 </fields>
				line = getTab(iTab)+startTag("fields")+" "+structure.fields+" "+endTag("fields");
				ps.println(line);
				// </listlevel_0>
				if(structure.listTag.compareTo("Records") != 0){
					iTab--;
					ps.println(getTab(iTab)+endTag(structure.listTag));
				}
			}// while
			iTab--;
			ps.println(getTab(iTab)+endTag("Structure"));
			//
			ps.println();
			// 1) Scrive <records>
			// 2) Scrive: </Table>
			writeXmlRecords("records",records,structures,ps,iTab);
			iTab--;
			ps.println(getTab(iTab)+endTag("Table"));
			// Memorizza il nuovo valore
			bModified = false;
			// recordSave is shared, so the SUBTABLE call decides the final snapshot. When the
			// subset has no current record it sets the snapshot to null, and checkModified stays
			// idle until the next move.
			Record(TABLE,currentRecord(TABLE));
			Record(SUBTABLE,currentRecord(SUBTABLE));
		}
		catch(Exception ex)
		{
			throw new Exception("HostTable.commit() ERROR: "+ex.toString());
		}
		finally
		{
			// Closing the PrintWriter also closes the BufferedWriter, the OutputStreamWriter and
			// fileOut beneath it.
			if(ps != null){
				ps.flush();
				ps.close();
			}
		}
	}

	/**
	 * Scrive la lista dei records da gestire con il nome lista e dei fields
	 * da gestire.
	 * @throws Exception 
	 */
	protected static void writeXmlRecords(String listname,Vector records,Vector structures,PrintWriter ps,int iTab)
	  throws Exception
	{
		// A null vector writes nothing, not even the list tags.
		if(records == null)
			return;
		if(listname == null)
			throw new Exception("Nome lista non indicato!");
		if(structures == null)
			throw new Exception("Vettore structures null!");
		// Cerco la lista
		boolean found      = false;
		Structure structure     = null;
		Enumeration enumer = structures.elements(); 
		// Store della tabella
		while(enumer.hasMoreElements()){
			structure = (Structure)enumer.nextElement();
			// Matched on listName, not listTag, case-sensitive; the first match wins.
			if(structure.listName != null && listname.compareTo(structure.listName) == 0){
				found = true;
				break;
			}
		}
		if(!found || structure == null)
			throw new Exception("Lista "+listname+" non trovata in structures!");
		else
			ps.println(getTab(iTab)+startTag(structure.listTag));
		// Record
		Enumeration enumer1 = records.elements();
		HostRecord record		= null;
		//
		while(enumer1.hasMoreElements()){
			// Every element must be a HostRecord; any other type stops the write with
			// ClassCastException.
			record = (HostRecord)enumer1.nextElement();
			record.writeXmlFields(structure,structures,ps,iTab+1);
		}
		ps.println(getTab(iTab)+endTag(structure.listTag));
	}

	/**
	 * Restituisce il tag <XX>
	 * @param tagName il nome del tag, come: recordtag
	 * @return il tag di partenza, come: <recordtag>
	 */
	protected static String startTag(String tagName)
	  { return "<"+tagName+">"; }
	
	/**
	 * Restituisce il tag </XX>
	 * @param tagName il nome del tag, come: recordtag
	 * @return il tag di fine, come: </recordtag>
	 */
	protected static String endTag(String tagName)
	  { return "</"+tagName+">"; }

	/**
	 *  Restituisce la stringa composta dai separatori di Tab relativa
	 *  al livello proprio nella struttura gerarchica.
	 */
	protected static String getTab(int iTab)
	{
		String sTab = "";
		for(int i=0;i<iTab;i++){
			sTab = sTab.concat("\t");
		}
		return sTab;
	}

	// ***********************************************
	// METODI DI GESTIONE - ENUM DELL'ULTIMO ELEMENTO

	public HostTable close()
	{
		// Discards the records without writing, so commit must come first to keep changes.
		// Cursors, snapshot and bModified are left as they were.
		if(records != null){
			records.clear();
			records = null;
		}
		if(subrecords != null){
			subrecords.clear();
			subrecords = null;
		}
		// Returns null so a caller can write table = table.close().
		return null;
	}

	public boolean isModified()
	  { return isModified(TABLE); }
	
	public boolean isModified(int setType)
	{
		// Catches an edit to the current record first. The flag returned is shared by both sets.
		checkModified(setType);
		return bModified;
	}
	
	/**
	 * Effettua lo store del puntatore del record con la stringa
	 * del record attuale.
	 * @param record l'oggetto da memorizzare
	 * @return il valore passato (!)
	 */
	private Object Record(int setType,Object record)
	{
		// A null record clears the snapshot only when the cursor is not on a valid record. A
		// failed move from a valid position keeps the earlier snapshot. The argument is returned
		// unchanged so callers can return Record(...) directly.
		if(record != null){
			if(record instanceof HostRecord)
				recordSave = ((HostRecord)record).print();
			else
				recordSave = record.toString();
		}// Chk records
		else if(!hasCurrentRecord(setType))
			recordSave = null;
		return record;
	}
	
	/**
	 * Effettua l'esame tra ultimo record passato tramite Record()
	 * con quello corrente (currentRecord).
	 * Se i due record sono diversi pone il flag modificato.
	 */
	private void checkModified(int setType)
	{
		// Detects in-place edits: the record under the cursor is printed again and compared with
		// the string saved by Record(). Only the record under the cursor is compared, so edits to
		// other records leave bModified unchanged. Once set, bModified stays true until commit.
		if(!bModified && recordSave != null){
			Object record = currentRecord(setType);
			if(record != null){
				String printRecord = null;
				if(record instanceof HostRecord)
					printRecord = ((HostRecord)record).print();
				else
					printRecord = record.toString();
				if(recordSave.compareTo(printRecord) != 0)
					bModified = true;
			}
		}// Chk bModified
	}
	
	/**
	 * Confronta 2 oggetti per l'uguaglianza
	 * @param o1 primo oggetto
	 * @param o2 secondo oggetto
	 * @return <code>true</code> uguali, altrimenti <code>false</code>
	 */
	private boolean isEqual(Object o1,Object o2)
	{
		// Two nulls are equal, and a null o1 never equals a non-null o2.
		if(o1 == null && o2 == null)
			return true;
		else
			return (o1 != null ? o1.equals(o2) : false);
	}
	
	public String toString()
	{
		String out = "";
		for(int i=0;i<count();i++){
			// Null elements are printed without the trailing space that other elements get.
			if(records.elementAt(i) == null)
				out += "["+i+"]="+"(null)";
			else
				out += "["+i+"]="+records.elementAt(i).toString()+" ";
		}
		return out;
	}
}
