package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;
import host.sistemi.HexAsciiArrays;

/**
 * Contiene l'associazione tra un singolo utente del centralino (RecUtenti) e il
 * codice del telecomando associato (fino a 30 pin differenti).
 */

public class RecSAIRFRemoteControl extends CentraleRecord {
	//
	// Avvisi e messaggi di errore.
	//
	public static final String MSG_SET_ID_PIN = "The value of indiceUtente must be a cardinal.";

	public static final String MSG_GET_KEY_CODE_OVER = "The index is larger than 'keyCode' length";

	public static final String MSG_GET_PIN_PARZIAL_OVER = "The index is larger than 'pinParzial' length";

	public static final String MSG_KEY_CODE_NOT_VALID = "The value of 'keyCode' it isn't correct.";

	public static final String MSG_PIN_PARZIAL_NOT_VALID = "The value of 'pinParzial' it isn't correct.";

	public static final String MSG_INVALID_PACKED_RECORD = "Invalid packed record";

	//
	// Costanti
	//
	public static final int FIELD_KEY_CODE_SIZE = 2;
	/**
	 * pinParzial holds FIELD_PIN_PARZIAL_SIZE * 8 = 16 entries, one per bit, packed into 2 bytes.
	 */
	public static final int FIELD_PIN_PARZIAL_SIZE = 2;
	public static final int MAX_NUMBER_PIN = 30;

	//
	// Valori delle chiavi e delle strutture dati.
	//
	protected int recordSize;
	protected int index;
	protected int keyOffset;
	protected int keyLength;
	protected int maxRecords;

	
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
	 * Indice dell'utente da "incollare" all'interno del codice del telecomando.
	 */
	public int indiceUtente = 0;

	/**
	 * Codice del tasto selezionato
	 */
	public String keyCode = "";

	/**
	 * Pin parziale collegato al codice del tasto premuto.
	 */
	public String pinParzial = "";

	/**
	 * Restituisce l'indice dell'utente abbinato al telecomando.
	 * @return Il dato richiesto.
	 */
	public int getIndiceUtente() {
		return indiceUtente;
	}

	/**
	 * Imposta l'indice dell'utente abbinato al telecomando.
	 * @param valIndiceUtente il dato da impostare.
	 * @throws Exception Si e` verificato un errore.
	 */
	public void setIndiceUtente(int valIndiceUtente) throws Exception {
		// The range matches the byte written at offset 4 of the packed record.
		if (valIndiceUtente >= 0 && valIndiceUtente <= 255)
			indiceUtente = valIndiceUtente;
		else
			throw new Exception(MSG_SET_ID_PIN);
	}

	/**
	 * Restituisce il codice del tasto premuto all'interno del telecomando.
	 * @return Il dato richiesto.
	 */
	public String getKeyCode() {
		return keyCode;
	}
	
	public String getPinParzial() {
		return pinParzial;
	}
	
	/**
	 * Restituisce il campo keyCode come un vettore di byte.
	 * @return Il dato richiesto.
	 * @throws Exception Si e` verificato un errore.
	 */
	public byte[] getKeyCodeAsByteArray() throws Exception {	
		return HexAsciiArrays.asByteArray(keyCode, FIELD_KEY_CODE_SIZE);
	}
	
	/**
	 * Imposta il codice del tasto premuto come un vettore di byte.
	 * @param keyCodeArray Il dato da impostare.
	 * @throws Exception Si e` verificato un errore.
	 */
	public void setKeyCodeAsByteArray(byte[] keyCodeArray) throws Exception {
		// The byte form must be exactly 2 bytes, the width of bytes 0..1 in the packed record.
		if (keyCodeArray.length != FIELD_KEY_CODE_SIZE)
			throw new Exception(MSG_KEY_CODE_NOT_VALID);
		keyCode = HexAsciiArrays.asString(keyCodeArray, FIELD_KEY_CODE_SIZE);
	}

	/**
	 * Restituisce il pin parziale come un vettore di byte.
	 * @return Il dato richiesto.
	 * @throws Exception Si e' verificato un errore.
	 */
	public byte[] getPinParzialAsByteArray() throws Exception {		
		// This always asks for 16 entries, one per pin bit.
		return HexAsciiArrays.asByteArray(pinParzial, FIELD_PIN_PARZIAL_SIZE * 8);
	}	

	
	/**
	 * Imposta il pin parziale a partire da un vettore di byte.
	 * @param pinParzialArray Il dato da impostare.
	 * @throws Exception Si e' verificato un errore.
	 */
	public void setPinParzialAsByteArray(byte[] pinParzialArray) throws Exception {
		// The array must have exactly 16 entries; any other length is rejected before keyCode or
		// pinParzial change.
		if (pinParzialArray.length != FIELD_PIN_PARZIAL_SIZE * 8)
			throw new Exception(MSG_PIN_PARZIAL_NOT_VALID);
		
		pinParzial = HexAsciiArrays.asString(pinParzialArray, FIELD_PIN_PARZIAL_SIZE * 8);
	}
	
	/**
	 * This converts the whole string on every call to read one entry.
	 */
	public byte getPinParzial(int idx) throws Exception {		
		if (idx < 0 || idx >= (FIELD_PIN_PARZIAL_SIZE * 8))
			throw new Exception(MSG_GET_PIN_PARZIAL_OVER);
		
		return getPinParzialAsByteArray()[idx];
	}

	/**
	 * Imposta un elemento del pin parziale.
	 * @param idx L'elemento da impostare.
	 * @param value Il valore da assegnare.
	 * @throws Exception Si e' verificato un errore.
	 */
	public void setPinParzial(int idx, byte value) throws Exception {
		if (idx < 0 || idx >= (FIELD_PIN_PARZIAL_SIZE * 8))
			throw new Exception(MSG_GET_PIN_PARZIAL_OVER);
		
		// Read-modify-write: the whole array is rebuilt and stored again through the
		// length-checked setter.
		byte[] pinParzialArray = getPinParzialAsByteArray();
		pinParzialArray[idx] = value;
		setPinParzialAsByteArray(pinParzialArray);
	}

	// ----------------------------------------------------------------------------------------------------
	// UTILITA' GENERALI
	// ----------------------------------------------------------------------------------------------------

	/**
	 * Restituisce un vettore contenente il record impacchettato.
	 * @return Il vettore contenente le informazioni del record.
	 * @throws Exception Si e` verificato un errore.
	 */
	public byte[] packRecord() throws Exception {
		
		byte[] pinParzialArray = new byte[FIELD_PIN_PARZIAL_SIZE * 8];

		// Layout, 5 bytes: 0-1 keyCode, 2-3 pin bits, 4 indiceUtente.
		byte[] packed = new byte[getPhysicalTableRecordSize()];
		
		//
		// Recupera la versione boolean dei pin parziali.
		//
		pinParzialArray = getPinParzialAsByteArray();

		//
		// Copia l'array contenente il codice del telecomando.
		//
		System.arraycopy(getKeyCodeAsByteArray(), 0, packed, 0, FIELD_KEY_CODE_SIZE);

		//
		// E' necessario "impacchettare" il pin parziale.
		//
		for (int i = 0; i < FIELD_PIN_PARZIAL_SIZE; i++) {
			// Entry 8*i+k becomes bit k of byte 2+i, least significant first, and only bit 0 of
			// each entry counts. The bits are disjoint, so the sum equals an OR. For example,
			// entries 0 and 2 set in the first group give 1 + 4 = 0x05, and entry 9 set gives byte
			// 3 = 0x02.
			packed[i + FIELD_KEY_CODE_SIZE] = (byte) ((((pinParzialArray[8 * i] & (byte) 0x01) + ((pinParzialArray[8 * i + 1] & (byte) 0x01) << 1) + 
									 ((pinParzialArray[8 * i + 2] & (byte) 0x01) << 2) + ((pinParzialArray[8 * i + 3] & (byte) 0x01) << 3) + 
									 ((pinParzialArray[8 * i + 4] & (byte) 0x01) << 4) + ((pinParzialArray[8 * i + 5] & (byte) 0x01) << 5) + 
									 ((pinParzialArray[8 * i + 6] & (byte) 0x01) << 6) + ((pinParzialArray[8 * i + 7] & (byte) 0x01) << 7)) & 
									 (byte) 0xFF));
		}
		
		//
		// Inserisce l'indice dell'utente.
		//
		packed = ARMBinary.setCardinal8(packed, getIndiceUtente(), FIELD_KEY_CODE_SIZE + FIELD_PIN_PARZIAL_SIZE);

		//
		// Restituisce il vettore con i dati del record.
		//
		return packed;
	}

	/**
	 * Imposta un record a partire dalla stringa di input. Esegue un controllo
	 * dei dati impostati.
	 * @param packed Vettore di byte contenente il record.
	 * @throws Exception Si e` verificato un errore.
	 */
	public void unpackRecord(byte[] packed) throws Exception {
		byte[] keyCodeArray = new byte[FIELD_KEY_CODE_SIZE];
		byte[] pinParzialArray = new byte[FIELD_PIN_PARZIAL_SIZE * 8];

		//
		// Verifica la dimensione del vettore in input.
		//
		if (packed.length != getPhysicalTableRecordSize())
			throw new Exception(MSG_INVALID_PACKED_RECORD);

		//
		// Estrae i dati da assegnare ai parametri del pin.
		//
		System.arraycopy(packed, 0, keyCodeArray, 0, FIELD_KEY_CODE_SIZE);
		// The setter re-checks the length, which is always 2 after the copy above.
		setKeyCodeAsByteArray(keyCodeArray);

		//
		// Estrae i dati relativi al pin parziale.
		//
		for (int i = 0; i < FIELD_PIN_PARZIAL_SIZE; i++) {
			// Shifting a negative byte sign-extends, but masking with 0x01 keeps only the wanted
			// bit. For example, 0x80 >> 7 is -1, and -1 & 1 is 1.
			pinParzialArray[8 * i] = (byte) ((packed[i + FIELD_KEY_CODE_SIZE] >> 0) & (byte) 0x01);
			pinParzialArray[8 * i + 1] = (byte) ((packed[i + FIELD_KEY_CODE_SIZE] >> 1) & (byte) 0x01);
			pinParzialArray[8 * i + 2] = (byte) ((packed[i + FIELD_KEY_CODE_SIZE] >> 2) & (byte) 0x01);
			pinParzialArray[8 * i + 3] = (byte) ((packed[i + FIELD_KEY_CODE_SIZE] >> 3) & (byte) 0x01);
			pinParzialArray[8 * i + 4] = (byte) ((packed[i + FIELD_KEY_CODE_SIZE] >> 4) & (byte) 0x01);
			pinParzialArray[8 * i + 5] = (byte) ((packed[i + FIELD_KEY_CODE_SIZE] >> 5) & (byte) 0x01);
			pinParzialArray[8 * i + 6] = (byte) ((packed[i + FIELD_KEY_CODE_SIZE] >> 6) & (byte) 0x01);
			pinParzialArray[8 * i + 7] = (byte) ((packed[i + FIELD_KEY_CODE_SIZE] >> 7) & (byte) 0x01);
		}
		
		// Each entry is 0 or 1 at this point. indiceUtente below is assigned without the setter
		// range check.
		pinParzial = HexAsciiArrays.asString(pinParzialArray);

		//
		// Estrae l'indice dell'utente associo al telecomando.
		//
		indiceUtente = ARMBinary.getCardinal8(packed, FIELD_KEY_CODE_SIZE + FIELD_PIN_PARZIAL_SIZE);
	}

	// ----------------------------------------------------------------------------------------------------
	// SOVRASCRIZIONE DEI METODI GENERICI PER LA GESTIONE DEI RECORD.
	// ----------------------------------------------------------------------------------------------------

	public int getPhysicalTableRecordSize() {
		// The size is 5 = 2 (keyCode) + 2 (pin bits) + 1 (indiceUtente).
		recordSize = 5;
		return (recordSize);
	}

	public int getPhysicalTableIndex() {
		index = 31;
		return (index);
	}

	public int getPhysicalTableKeyOffset() {
		keyOffset = 0;
		return (keyOffset);
	}

	public int getPhysicalTableKeyLength() {
		// The key covers bytes 0..1, which are the keyCode bytes.
		keyLength = 2;
		return (keyLength);
	}

	public int getPhysicalTableMaxRecords() {
	    maxRecords = 30;
	    return maxRecords;
	}

	public int getPhysicalTableAge() {
		return (AGE);
	}

	public int getPhysicalTableIsValid() {
		return (IS_VALID);
	}

	/**
	 * Ridefinizione del metodo generico per la visualizzazione del contenuto
	 * del record in formato stringa.
	 * @return Stringa con il contenuto del record di archivio.
	 */
	public String toString() {
		String record = "indiceUtente = " + this.getIndiceUtente() 
						+ "  keyCode = " + keyCode 
						+ "  pinParzial = " + pinParzial;
		
		return (record);
	}
	

	/**
	 * Esegue la convalida del record.
	 * @throws Exception Si è verificato un errore.
	 */
	public void validate() throws Exception {
	}
	
	
}
