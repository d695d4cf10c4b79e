package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;

import java.util.Arrays;

/**
 * Struttura di archivio corrispondente ad un'entry nel file password.
 */
public class RecPassword extends CentraleRecord {
	//
	// Avvisi e messaggi di errore.
	//
	public static final String MSG_SET_INDICE = "The value of 'indice' must be a cardinal.";
	public static final String MSG_SET_USER_MASK = "The value of 'userMask' must be a cardinal.";
	public static final String MSG_SET_ABILITAZIONI = "The value of 'abilitazioni' must be a cardinal.";
	public static final String MSG_INVALID_PACKED_RECORD = "Invalid packed record";

	//
	// Costanti.
	//
	public static final int USERNAMESIZE = 15;
	public static final int PASSWORD_MAX_SIZE = 9;
	public static final int MAXNUMEROUTENTI = 20;

	//
	// Dimensioni e lunghezze delle strutture fisiche.
	//
	private static final int RECORD_SIZE = 28;
	
	//
	// Valori delle chiavi e delle strutture dati.
	//
	protected int index;
	/**
	 * The sort key is byte 0 with length 1, which is the indice field in the packed layout.
	 */
	private static final int KEY_OFFSET = 0;
	private static final int KEY_LENGTH = 1;
	/**
	 * This is the same value as MAXNUMEROUTENTI; change both together.
	 */
	private static final int MAX_RECORDS = 20;
	private static final int AGE = 0;
	private static final int IS_VALID = 1;

	//
	// Valori globali.
	//
	public int idCentraleByMe = 0;
	
	//
	// Dati strutturali del record.
	//

	/**
	 * Indice dell'utente.
	 */
	public int indice;

	/**
	 * Maschera dell'utente.
	 */
	public int userMask;

	/**
	 * Abilitazioni dell'utente.
	 */
	public int abilitazioni;

	/**
	 * Nome dell'utente.
	 */
	public String nomeUtente;

	/**
	 * Password dell'utente.
	 */
	public String password;

	//
	// Dati interni al record.
	//
	private int firstDataBlock;
	private int recordCount;
	
	
	//
	// Parametri globali.
	//
	protected int dbCentraleByMe = 1;

	// costruttori
	
	/**
	 * Costruttore con in ingresso il numero del database da utilizzare
	 */
	public RecPassword(int _dbCentraleByMe) {
		super();
		if(!String.valueOf(_dbCentraleByMe).equals(null)){
			this.dbCentraleByMe = _dbCentraleByMe;	
		}
	}
	
	/**
	 * Costruttore vuoto.
	 */
	public RecPassword(){
		super();
	}
	

	/**
	 * Restituisce l'indice utente..
	 * @return Il dato richiesto.
	 */
	public int getIndice() {
		return indice;
	}

	/**
	 * Imposta un valore indice utente.
	 * @param valIndice Il dato da impostare.
	 * @throws Exception Si è verificato un errore.
	 */
	public void setIndice(int valIndice) throws Exception {
		// The range 0..255 matches the single byte written at offset 0 by packRecord.
		if (valIndice >= 0 && valIndice <= 255)
			indice = valIndice;
		else
			throw new Exception(MSG_SET_INDICE);
	}

	/**
	 * Restituisce la maschera dell'utente.
	 * @return Il dato richiesto.
	 */
	public int getUserMask() {
		return userMask;
	}

	/**
	 * Imposta un valore di maschera dell'utente.
	 * @param valUserMask Il dato da impostare.
	 * @throws Exception Si è verificato un errore.
	 */
	public void setUserMask(int valUserMask) throws Exception {
		// The range 0..255 matches the single byte written at offset 1.
		if (valUserMask >= 0 && valUserMask <= 255)
			userMask = valUserMask;
		else
			throw new Exception(MSG_SET_USER_MASK);
	}

	/**
	 * Restituisce le abilitazioni dell'utente.
	 * @return Il dato richiesto.
	 */
	public int getAbilitazioni() {
		return abilitazioni;
	}

	/**
	 * Imposta un valore di abilitazioni dell'utente.
	 * @param valAbilitazioni Il dato da impostare.
	 * @throws Exception Si è verificato un errore.
	 */
	public void setAbilitazioni(int valAbilitazioni) throws Exception {
		// The range 0..65535 matches the 16-bit field written at offset 2.
		if (valAbilitazioni >= 0 && valAbilitazioni <= 65535)
			abilitazioni = valAbilitazioni;
		else
			throw new Exception(MSG_SET_ABILITAZIONI);
	}

	/**
	 * Restituisce la stringa con il nome utente, completata con spazi fino
	 * alla dimensione del campo.
	 * @return Il dato richiesto.
	 */
	public String getNomeUtente() {
		return ARMBinary.pad(nomeUtente, USERNAMESIZE, ' ');
	}

	/**
	 * Imposta una stringa con il nome utente, completata con spazi fino alla
	 * dimensione del campo.
	 * @param valNomeUtente Il dato da impostare.
	 * @throws Exception Si è verificato un errore.
	 */
	public void setNomeUtente(String valNomeUtente) throws Exception {
		nomeUtente = ARMBinary.pad(valNomeUtente, USERNAMESIZE, ' ');
	}

	/**
	 * Restituisce una stringa che contenente la password, completata con spazi
	 * fino alla dimensione del campo.
	 * @return Il dato richiesto.
	 */
	public String getPassword() {
		return ARMBinary.pad(password, PASSWORD_MAX_SIZE, ' ');
	}

	/**
	 * Imposta il valore della password, completato con spazi fino alla
	 * dimensione del campo.
	 * @param valPassword Il dato da impostare.
	 * @throws Exception Si è verificato un errore.
	 */
	public void setPassword(String valPassword) throws Exception {
		password = ARMBinary.pad(valPassword, PASSWORD_MAX_SIZE, ' ');
	}

	/**
	 * Restituisce un vettore contenente il record impacchettato.
	 * @return Il vettore di byte contenente il record.
	 * @throws Exception Si è verificato un errore.
	 */
	public byte[] packRecord() throws Exception {
		// Layout, 28 bytes in total: byte 0 indice, byte 1 userMask, bytes 2-3 abilitazioni, bytes
		// 4-18 nomeUtente (15), bytes 19-27 password (9). That gives 4 + 15 + 9 = RECORD_SIZE.
		byte[] packed = new byte[RECORD_SIZE];
		Arrays.fill(packed, (byte) 0);

		//
		// Imposta il vettore con i dati del record.
		//
		packed = ARMBinary.setCardinal8(packed, getIndice(), 0);
		packed = ARMBinary.setCardinal8(packed, getUserMask(), 1);
		packed = ARMBinary.setCardinal16(packed, getAbilitazioni(), 2);
		// trim() strips the padding the getter adds before setString sets the width to 15. It also
		// drops leading and trailing spaces of the value itself.
		System.arraycopy(ARMBinary.setString(getNomeUtente().trim(), USERNAMESIZE), 0, packed, 4,
				USERNAMESIZE);
		System.arraycopy(ARMBinary.setString(getPassword().trim(), PASSWORD_MAX_SIZE), 0, packed, 19,
				PASSWORD_MAX_SIZE);

		//
		// Restituisce il vettore con i dati del record.
		//
		return packed;
	}

	/**
	 * Imposta un record a partire dalla stringa di input. Esegue un controllo
	 * dei dati impostati.
	 * @param packed Vettore di byte contenente il record.
	 * @throws Exception Si è verificato un errore.
	 */
	public void unpackRecord(byte[] packed) throws Exception {
		// This scratch buffer is 28 bytes long, but only the first 15 (name) or 9 (password) bytes
		// are filled; the rest stays zero. All fields are assigned directly here, so the setter
		// range checks do not apply.
		byte[] name = new byte[RECORD_SIZE];

		//
		// Verifica la dimensione del vettore in input.
		//
		if (packed.length != RECORD_SIZE)
			throw new Exception(MSG_INVALID_PACKED_RECORD);

		//
		// Estrae i dati.
		//
		indice = ARMBinary.getCardinal8(packed, 0);
		userMask = ARMBinary.getCardinal8(packed, 1);
		abilitazioni = ARMBinary.getCardinal16(packed, 2);
		System.arraycopy(packed, 4, name, 0, USERNAMESIZE);
		nomeUtente = ARMBinary.getString(name);
		// The password copy only overwrites positions 0..8. Without this clear, bytes 9..14 of the
		// username would remain after the password and be read by getString.
		Arrays.fill(name, (byte) 0);
		System.arraycopy(packed, 19, name, 0, PASSWORD_MAX_SIZE);
		password = ARMBinary.getString(name);
	}

	// ---------------------------------------------------------------------------------------------
	// SOVRASCRIZIONE DEI METODI GENERICI PER LA GESTIONE DEI RECORD.
	// ---------------------------------------------------------------------------------------------

	/**
	 * Restituisce la dimensione del record fisico.
	 * @return Dimensione del record fisico.
	 */
	public int getPhysicalTableRecordSize() {
		return RECORD_SIZE;
	}

	/**
	 * Restituisce l'indice del record.
	 * @return Indice del record.
	 */
	public int getPhysicalTableIndex() {
		// The table index depends on dbCentraleByMe: 19 for databases 2 and 3, 20 for any other
		// value. It is also stored in index.
		if (dbCentraleByMe == 2  ||  dbCentraleByMe == 3) {
			index = 19;
		} else {
			index = 20;
		}
		return index;
	}

	/**
	 * Restituisce l'offset della chiave di ordinamento.
	 * @return offset della chiave di ordinamento.
	 */
	public int getPhysicalTableKeyOffset() {
		return KEY_OFFSET;
	}

	/**
	 * Restituisce la lunghezza della chiave di ordinamento.
	 * @return Lunghezza della chiave di ordinamento.
	 */
	public int getPhysicalTableKeyLength() {
		return KEY_LENGTH;
	}

	/**
	 * Restituisce il numero massimo di record.
	 * @return Numero massimo di record.
	 */
	public int getPhysicalTableMaxRecords() {
		return MAX_RECORDS;
	}

	/**
	 * Restituisce la posizione del flag age.
	 * @return Posizione del flag age.
	 */
	public int getPhysicalTableAge() {
		return AGE;
	}

	/**
	 * Restituisce la posizione della flag isValid.
	 * @return Posizione della flag isValid.
	 */
	public int getPhysicalTableIsValid() {
		return IS_VALID;
	}

	/**
	 * Ridefinizione del metodo generico per la visualizzazione del contenuto
	 * del record in formato stringa.
	 * @return Stringa con il contenuto del record di archivio.
	 */
	public String toString() {
		String record = "indice = " + getIndice() + "  userMask = " + getUserMask()
				+ "  abilitazioni = " + getAbilitazioni() + "  nomeUtente = " + getNomeUtente()
				+ "  password = " + getPassword();
		return record;
	}

	/**
	 * Esegue la convalida del record.
	 * @throws Exception Si è verificato un errore.
	 */
	public void validate() throws Exception {
	}
	/**
	 * Metodo che simula un utente fittizio in sicurezza per un certo oggetto
	 * che non ha l'utente associato e usa dei diritti di abilitazione per l' 
	 * accesso agli oggetti.
	 */
	public void setUserUtProgEven(int idC) {
		// Any exception is printed and swallowed, and fields set before the failure keep their new
		// values. All the constants used here are within the setter ranges. idCentraleByMe is
		// assigned before anything that can throw.
		try {
			idCentraleByMe = idC;
			setNomeUtente("Ut. Prog. Even");
			setPassword("11111");
			setAbilitazioni(10920);
			setUserMask(1);
			setIndice(3);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
		
}
