/*
 * Moves a central unit's configuration between a binary memory image and XML tables keyed by
 * idCentraleByMe. setDatabase chooses one of four layouts (table list, page size, page count,
 * descriptor slots) and derives the header offsets from that layout. The dialog and image-scan
 * choosers call it, and import, export and the copy search all read the fields it leaves. Import
 * picks the newest CRC-valid of four history copies, then follows each table's descriptor and
 * block chain to unpack records into XML. Export packs the unit's XML records into a new zeroed
 * image, allocating blocks in table order, chaining the remaining blocks into a free list and
 * writing the CRC last. The convertDatabaseXml methods rewrite one unit's XML records between
 * schema versions, and static helpers convert between bytes and bit arrays.
 */
package host.sistemi;

import host.sistemi.tracciati.RecByMeCentrale;
import host.sistemi.tracciati.RecChannelDescription;
import host.sistemi.tracciati.RecChannelProperty;
import host.sistemi.tracciati.RecClimaticZone;
import host.sistemi.tracciati.RecCoolingProgram;
import host.sistemi.tracciati.RecDeviceDescription;
import host.sistemi.tracciati.RecExternalCommand;
import host.sistemi.tracciati.RecGestioneMessaggi;
import host.sistemi.tracciati.RecGroupDescription;
import host.sistemi.tracciati.RecHeatingProgram;
import host.sistemi.tracciati.RecInterfacciaComunicatore;
import host.sistemi.tracciati.RecLines;
import host.sistemi.tracciati.RecLoadManagerEvent;
import host.sistemi.tracciati.RecLoadManagerPriority;
import host.sistemi.tracciati.RecLogicProgram;
import host.sistemi.tracciati.RecLogicProgramInput;
import host.sistemi.tracciati.RecLogicProgramOutput;
import host.sistemi.tracciati.RecLogicProgramTime;
import host.sistemi.tracciati.RecParzializzazione;
import host.sistemi.tracciati.RecPassword;
import host.sistemi.tracciati.RecRFDevices;
import host.sistemi.tracciati.RecSAIRFRemoteControl;
import host.sistemi.tracciati.RecSaiArmingUnit;
import host.sistemi.tracciati.RecSaiEvent;
import host.sistemi.tracciati.RecSaiMasterKey;
import host.sistemi.tracciati.RecSaiPin;
import host.sistemi.tracciati.RecSaiSlaveKey;
import host.sistemi.tracciati.RecSceneButton;
import host.sistemi.tracciati.RecSceneDescription;
import host.sistemi.tracciati.RecSceneGroup;
import host.sistemi.tracciati.RecSetup;
import host.sistemi.tracciati.RecStatoSistema;
import host.sistemi.tracciati.RecVideoPanel;
import host.sistemi.tracciati.RecVideocitofonoSetup;
import host.sistemi.tracciati.RecZoneTemporanee;
import host.xml.HostTable;

import java.io.IOException;
import java.util.Arrays;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

public class DBMSCentrale {

    /**
     * Shared named logger: this class logs the layout chosen by setDatabase at fine level, and the
     * swallowed lookup failure of chooseCentraleFromXml at finest.
     */
    private static final Logger LOG = Logger.getLogger("etbaseLog");

    /**
     * Gates only the prints that test it; the hex dumps, block-table dumps and table reports print
     * unconditionally.
     */
    private static final boolean DEBUG_CODE = true;    
    
    // Errori di lettura file per importazione lauterbase
    public static final int ERROR_NONE = 0;
    public static final int ERROR_FILE_NOT_FOUND = -1;
    public static final int ERROR_NO_DATABASE = -2;
    public static final int ERROR_BAD_FILE = -3;
    public static final int ERROR_BAD_VERSION = -4;


    /**
     * Address of the database image in the Intel HEX file and in the SparseBinaryArray. Import
     * takes DATABASE_SIZE bytes from here and export writes the packed image here.
     */
    public static final long DATABASE_ADDRESS = 2166095872L;
    /**
     * 0x40000 is 262144 bytes, equal to databasePages * nvmemoryPageSize for every layout
     * setDatabase picks. Versions 1 and 2 use 256 pages of 1024 bytes and versions 3 and 4 use 512
     * pages of 512 bytes, so an image read from this range passes the size check in every version.
     */
    public static final long DATABASE_SIZE = 0x40000;

    /**
     * 0 marks a version not yet chosen, and setDatabase maps it, like any value above 3, to the
     * version 4 layout. Versions 1 to 4 equal the dialog option index plus one.
     */
    public static final int DB_CENTRALE_VERSION_UNKNOWN = 0;
    public static final int DB_CENTRALE_VERSION_1 = 1;
    public static final int DB_CENTRALE_VERSION_2 = 2;
    public static final int DB_CENTRALE_VERSION_3 = 3;
    public static final int DB_CENTRALE_VERSION_4 = 4;


    // Offset di crc nel database (relativo all'inizio del database)
    private static final int CRC_OFFSET = 0;
    // Offset di versione nel database (relativo all'inizio del database)
    private static final int VERSION_OFFSET = CRC_OFFSET + 2;
    // Page size
    private int nvmemoryPageSize = 512;

    // Zero-page offset
    private static final int ZERO_PAGE_SIZE = 1024;
    // Dimensione header di un data block
    private static final int DATA_BLOCK_HEADER_SIZE = 5;
    // Dimensione in byte utilizzabile per i dati in un data block
    private int dataBlockAvailableSize;
    // Versione di database supportata
    private int databaseVersion = 1;
    // Massima dimensione di un record nel database
    private static final int MAX_RECORD_SIZE = 254;
    // Numero massimo di caratteri nel campo userCode
    private static final int USERCODE_SIZE = 10;
    // Valore nullo nella lista di data block
    private static final int NULL_BLOCK = 0;
    // Valore di data block non valido
    private static final int INVALID_BLOCK = 0xffff;
    // Numero di record non valido
    private static final int INVALID_RECORD_NUMBER = -1;
    // Numero di data page nel database
    private int nvram_pages = 128;
    // Numero di tabelle nel database
    private int maxTables = 34;
    // Profondità della storia del database
    private static final int DATABASE_HISTORY_DEPTH = 4;
    // Numero di data page nel database fisico
    private int databasePages;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Offset dei parametri nel database

    // Parametri tabella nel descrittore di tabella

    // Offset di inizio del descrittore di tabella
    private static final int TABLE_KEY_OFFSET = 0;
    // Offset della lunghezza della chiave (1 byte)
    private static final int TABLE_KEY_LENGTH_OFFSET = TABLE_KEY_OFFSET + 0;
    // Offset dell'offset della chiave (1 byte)
    private static final int TABLE_KEY_OFFSET_OFFSET = TABLE_KEY_OFFSET + 1;
    // Offset della dimensione massima di record nella tabella (1 byte)
    private static final int TABLE_RECORD_SIZE_OFFSET = TABLE_KEY_OFFSET + 2;
    // Offset del numero massimo di record nella tabella (4 byte)
    private static final int TABLE_MAX_RECORDS_OFFSET = TABLE_KEY_OFFSET + 3;
    // Offset della vita della tabella (4 byte)
    private static final int TABLE_LIFE_OFFSET = TABLE_KEY_OFFSET + 7;
    // Offset del primo data block della tabella (2 byte)
    private static final int TABLE_FIRST_DATA_BLOCK_OFFSET = TABLE_KEY_OFFSET + 8;
    // Offset del numero di record nella tabella (4 byte)
    private static final int TABLE_RECORD_COUNT_OFFSET = TABLE_KEY_OFFSET + 10;
    // Offset dell'età della tabella (4 byte)
    private static final int TABLE_AGE_OFFSET = TABLE_KEY_OFFSET + 14;
    // Offset del flag di validità della tabella (1 byte)
    private static final int TABLE_IS_VALID_OFFSET = TABLE_KEY_OFFSET + 18;
    // Dimansione totale di un descrittore di tabella nel database
    private static final int TABLE_RECORD_SIZE = 19;

    // Parametri database
    private static final int V1_OFFSET = VERSION_OFFSET + 2;
    
    // Offset dela lunghezza dello user code (1 byte)
    private static final int USER_CODE_LENGTH_OFFSET = V1_OFFSET;
    // Offset dello userCode (10 byte)
    private static final int USER_CODE_OFFSET = USER_CODE_LENGTH_OFFSET + 1;
    // Offset della lista dei descrittori delle tabelle nel database
    private static final int TABLES_OFFSET = USER_CODE_OFFSET + USERCODE_SIZE;
    // Offset della lista dei blochi del database
    private int blocksLinkOffset = TABLES_OFFSET + maxTables * TABLE_RECORD_SIZE;
    // Offset del primo blocco libero del database
    private int firstFreeBlockOffset;
    // Offset dell'età del database
    private int databaseAgeOffset;

    /**
     * Written into the image header by packDatabase when no TblSetup record supplied a non-empty
     * user code, and into imported TblSetup records when userCode is null.
     */
    private static final String USER_CODE_DEFAULT = "0123456789";

    /**
     * Image being parsed or built: DATABASE_HISTORY_DEPTH copies of nvram_pages blocks each. The
     * import methods store the caller's array reference here, and export allocates a new array.
     */
    private byte [] nvmemory;        // Dati binari del database
    /**
     * Byte offset of the history copy in use; descriptors, links and blocks are all addressed
     * relative to it. Import sets it to the newest valid copy, and export always uses 0.
     */
    private int databaseOffset;      // Offset nel database attualmente importato/esportato
    /**
     * Next block to allocate. newBlock only moves it forward, so blocks are handed out in
     * ascending order as tables and records are exported; packDatabase starts it just past the
     * zero page.
     */
    private int nextFreeBlock;       // Indice del prossimo data block libero

    /** Lo user code viene vuotato quando on creato un database e viene ricaricato dalla tabella TblSetup quando viene generato da esso un database. */
    private String userCode = USER_CODE_DEFAULT;    // Codice di programmazione
    /** Indica la versione del database creato da xml */
    public int versioneDatabase = 0;

    // Vettore di coppie, il cui primo elemento è il nome del file xml della tabella, mentre
    // il secondo è il record prototipo della tabella.
    private Object[][] tablesDB1 = {
	    // DESCRIZIONI E PROGRAMMI
	    {"TblLogicProgramInput.xml", new RecLogicProgramInput()},				//  0
	    {"TblLogicProgramOutput.xml", new RecLogicProgramOutput()},				//  1
	    {"TblLogicProgramTime.xml", new RecLogicProgramTime()},				//  2
	    {"TblSaiMasterKey.xml", new RecSaiMasterKey()},					//  3
	    {"TblSceneDescription.xml", new RecSceneDescription()},				//  4
	    {"TblSceneGroup.xml", new RecSceneGroup()},						//  5
	    // DESCRIZIONI DI ZONE E XUSERS
	    {"TblChannelDescription.xml", new RecChannelDescription()},				//  6
	    {"TblChannelProperty.xml", new RecChannelProperty()},				//  7
	    {"TblClimaticZone.xml", new RecClimaticZone()},					//  8
	    {"TblCoolingProgram.xml", new RecCoolingProgram()},				//  9
	    {"TblGroupDescription.xml", new RecGroupDescription()},				// 10 
	    {"TblHeatingProgram.xml", new RecHeatingProgram()},				// 11 
	    // SETUP
	    {"TblGestioneMessaggi.xml", new RecGestioneMessaggi(DB_CENTRALE_VERSION_1)},		// 12
	    {"TblPassword.xml", new RecPassword(DB_CENTRALE_VERSION_1)},			// 13
	    {"TblRFDevices.xml", new RecRFDevices(DB_CENTRALE_VERSION_1)},				// 14
	    {"TblSetup.xml", new RecSetup(DB_CENTRALE_VERSION_1)},					// 15
	    {"TblVideocitofonoSetup.xml", new RecVideocitofonoSetup(DB_CENTRALE_VERSION_1)},		// 16
	    // ALTRO
	    {"TblLoadManagerPriority.xml", new RecLoadManagerPriority(DB_CENTRALE_VERSION_1)},		// 17
	    {"TblLogicProgram.xml", new RecLogicProgram(DB_CENTRALE_VERSION_1)},			// 18
	    {"TblLines.xml", new RecLines(DB_CENTRALE_VERSION_1)},					// 19
	    {"TblInterfacciaComunicatore.xml", new RecInterfacciaComunicatore(DB_CENTRALE_VERSION_1)},	// 20
	    {"TblZoneTemporanee.xml", new RecZoneTemporanee(DB_CENTRALE_VERSION_1)},			// 21
	    {"TblSaiEvent.xml", new RecSaiEvent()},						// 22
	    {"TblLoadManagerEvent.xml", new RecLoadManagerEvent()},				// 23
	    {"TblStatoSistema.xml", new RecStatoSistema()},					// 24
	    {"TblDeviceDescription.xml", new RecDeviceDescription()},				// 25
	    {"TblSaiArmingUnit.xml", new RecSaiArmingUnit()},				// 26
	    {"TblSaiSlaveKey.xml", new RecSaiSlaveKey()},					// 27
	    {"TblSceneButton.xml", new RecSceneButton()},					// 28
    };

    // Vettore passante in generazione per il db 2
    private Object[][] tablesDB2 = {
	    // DESCRIZIONI E PROGRAMMI
	    {"TblLogicProgramInput.xml", new RecLogicProgramInput()},				//  0
	    {"TblLogicProgramOutput.xml", new RecLogicProgramOutput()},				//  1
	    {"TblLogicProgramTime.xml", new RecLogicProgramTime()},				//  2
	    {"TblSaiMasterKey.xml", new RecSaiMasterKey()},					//  3
	    {"TblSceneDescription.xml", new RecSceneDescription()},				//  4
	    {"TblSceneGroup.xml", new RecSceneGroup()},						//  5
	    // DESCRIZIONI DI ZONE E XUSERS
	    {"TblChannelDescription.xml", new RecChannelDescription()},				//  6
	    {"TblChannelProperty.xml", new RecChannelProperty()},				//  7
	    {"TblClimaticZone.xml", new RecClimaticZone()},					//  8
	    {"TblCoolingProgram.xml", new RecCoolingProgram()},				//  9
	    {"TblGroupDescription.xml", new RecGroupDescription()},				// 10 
	    {"TblHeatingProgram.xml", new RecHeatingProgram()},				// 11 
	    // SETUP
	    {"TblGestioneMessaggi.xml", new RecGestioneMessaggi(DB_CENTRALE_VERSION_2)},		// 12
	    {"TblPassword.xml", new RecPassword(DB_CENTRALE_VERSION_2)},			// 13
	    {"TblRFDevices.xml", new RecRFDevices(DB_CENTRALE_VERSION_2)},				// 14
	    {"TblSetup.xml", new RecSetup(DB_CENTRALE_VERSION_2)},					// 15
	    {"TblVideocitofonoSetup.xml", new RecVideocitofonoSetup(DB_CENTRALE_VERSION_2)},		// 16
	    // ALTRO
	    {"TblLoadManagerPriority.xml", new RecLoadManagerPriority(DB_CENTRALE_VERSION_2)},		// 17
	    {"TblLogicProgram.xml", new RecLogicProgram(DB_CENTRALE_VERSION_2)},			// 18
	    {"TblLines.xml", new RecLines(DB_CENTRALE_VERSION_2)},					// 19
	    {"TblInterfacciaComunicatore.xml", new RecInterfacciaComunicatore(DB_CENTRALE_VERSION_2)},	// 20
	    {"TblZoneTemporanee.xml", new RecZoneTemporanee(DB_CENTRALE_VERSION_2)},			// 21
	    {"TblDeviceDescription.xml", new RecDeviceDescription(DB_CENTRALE_VERSION_2)},				// 22
	    {"TblSaiArmingUnit.xml", new RecSaiArmingUnit(DB_CENTRALE_VERSION_2)},				// 23
	    {"TblSaiSlaveKey.xml", new RecSaiSlaveKey(DB_CENTRALE_VERSION_2)},					// 24
	    {"TblSceneButton.xml", new RecSceneButton(DB_CENTRALE_VERSION_2)},					// 25
	    
	    //TABELLE nuove
	    {"TblParzializzazione.xml", new RecParzializzazione()},                 // 26
	    {"TblSaiPin.xml", new RecSaiPin()},                                     // 27
	    {"TblExternalCommand.xml", new RecExternalCommand()},                   // 28
	    {"TblVideoPanel.xml", new RecVideoPanel()},                             // 29
    };
    
    // Vettore passante in generazione per il db 3 incrementato di 1 tabella
    private Object[][] tablesDB3 = {
	    // DESCRIZIONI E PROGRAMMI
	    {"TblLogicProgramInput.xml", new RecLogicProgramInput()},				//  0
	    {"TblLogicProgramOutput.xml", new RecLogicProgramOutput(DB_CENTRALE_VERSION_3)},		//  1
	    {"TblLogicProgramTime.xml", new RecLogicProgramTime()},				//  2
	    {"TblSaiMasterKey.xml", new RecSaiMasterKey()},					//  3
	    {"TblSceneDescription.xml", new RecSceneDescription()},				//  4
	    {"TblSceneGroup.xml", new RecSceneGroup()},						//  5
	    // DESCRIZIONI DI ZONE E XUSERS
	    {"TblChannelDescription.xml", new RecChannelDescription()},				//  6
	    {"TblChannelProperty.xml", new RecChannelProperty()},				//  7
	    {"TblClimaticZone.xml", new RecClimaticZone()},					//  8
	    {"TblCoolingProgram.xml", new RecCoolingProgram()},				//  9
	    {"TblGroupDescription.xml", new RecGroupDescription()},				// 10 
	    {"TblHeatingProgram.xml", new RecHeatingProgram()},				// 11 
	    // SETUP
	    {"TblGestioneMessaggi.xml", new RecGestioneMessaggi(DB_CENTRALE_VERSION_2)},		// 12
	    {"TblPassword.xml", new RecPassword(DB_CENTRALE_VERSION_2)},			// 13
	    {"TblRFDevices.xml", new RecRFDevices(DB_CENTRALE_VERSION_3)},				// 14
	    {"TblSetup.xml", new RecSetup(DB_CENTRALE_VERSION_3)},					// 15
	    {"TblVideocitofonoSetup.xml", new RecVideocitofonoSetup(DB_CENTRALE_VERSION_2)},		// 16
	    // ALTRO
	    {"TblLoadManagerPriority.xml", new RecLoadManagerPriority(DB_CENTRALE_VERSION_2)},		// 17
	    {"TblLogicProgram.xml", new RecLogicProgram(DB_CENTRALE_VERSION_2)},			// 18
	    {"TblLines.xml", new RecLines(DB_CENTRALE_VERSION_2)},					// 19
	    {"TblInterfacciaComunicatore.xml", new RecInterfacciaComunicatore(DB_CENTRALE_VERSION_2)},	// 20
	    {"TblZoneTemporanee.xml", new RecZoneTemporanee(DB_CENTRALE_VERSION_2)},			// 21
	    {"TblDeviceDescription.xml", new RecDeviceDescription(DB_CENTRALE_VERSION_2)},		// 22
	    {"TblSaiArmingUnit.xml", new RecSaiArmingUnit(DB_CENTRALE_VERSION_2)},			// 23
	    {"TblSaiSlaveKey.xml", new RecSaiSlaveKey(DB_CENTRALE_VERSION_2)},				// 24
	    {"TblSceneButton.xml", new RecSceneButton(DB_CENTRALE_VERSION_2)},				// 25
	    
	    //TABELLE nuove
	    {"TblParzializzazione.xml", new RecParzializzazione()},                 // 26
	    {"TblSaiPin.xml", new RecSaiPin()},                                     // 27
	    {"TblExternalCommand.xml", new RecExternalCommand()},                   // 28
	    {"TblVideoPanel.xml", new RecVideoPanel()},                             // 29
	    {"TblSAIRFRemoteControl.xml", new RecSAIRFRemoteControl()},             // 30
    };

    // Vettore passante in generazione per il db 4
    private Object[][] tablesDB4 = {
	    // DESCRIZIONI E PROGRAMMI
	    {"TblLogicProgramInput.xml", new RecLogicProgramInput()},				//  0
	    {"TblLogicProgramOutput.xml", new RecLogicProgramOutput(DB_CENTRALE_VERSION_3)},		//  1
	    {"TblLogicProgramTime.xml", new RecLogicProgramTime()},				//  2
	    {"TblSaiMasterKey.xml", new RecSaiMasterKey()},					//  3
	    {"TblSceneDescription.xml", new RecSceneDescription()},				//  4
	    {"TblSceneGroup.xml", new RecSceneGroup()},						//  5
	    // DESCRIZIONI DI ZONE E XUSERS
	    {"TblChannelDescription.xml", new RecChannelDescription()},				//  6
	    {"TblChannelProperty.xml", new RecChannelProperty()},				//  7
	    {"TblClimaticZone.xml", new RecClimaticZone()},					//  8
	    {"TblCoolingProgram.xml", new RecCoolingProgram()},				//  9
	    {"TblGroupDescription.xml", new RecGroupDescription()},				// 10 
	    {"TblHeatingProgram.xml", new RecHeatingProgram()},				// 11 
	    // SETUP
	    {"TblGestioneMessaggi.xml", new RecGestioneMessaggi(DB_CENTRALE_VERSION_2)},		// 12 
	    {"TblPassword.xml", new RecPassword(DB_CENTRALE_VERSION_2)},			// 13
	    {"TblSetup.xml", new RecSetup(DB_CENTRALE_VERSION_3)},					// 14
	    {"TblVideocitofonoSetup.xml", new RecVideocitofonoSetup(DB_CENTRALE_VERSION_2)},		// 15
	    // ALTRO
	    {"TblLoadManagerPriority.xml", new RecLoadManagerPriority(DB_CENTRALE_VERSION_2)},		// 16
	    {"TblLogicProgram.xml", new RecLogicProgram(DB_CENTRALE_VERSION_2)},			// 17
	    {"TblLines.xml", new RecLines(DB_CENTRALE_VERSION_2)},			    	// 18
	    {"TblZoneTemporanee.xml", new RecZoneTemporanee(DB_CENTRALE_VERSION_2)},			// 19
	    {"TblDeviceDescription.xml", new RecDeviceDescription(DB_CENTRALE_VERSION_2)},	    // 20
	    {"TblSaiArmingUnit.xml", new RecSaiArmingUnit(DB_CENTRALE_VERSION_2)},			// 21
	    {"TblSaiSlaveKey.xml", new RecSaiSlaveKey(DB_CENTRALE_VERSION_2)},				// 22
	    {"TblSceneButton.xml", new RecSceneButton(DB_CENTRALE_VERSION_2)},				// 23
	    //TABELLE nuove
	    {"TblParzializzazione.xml", new RecParzializzazione()},             // 24
	    {"TblSaiPin.xml", new RecSaiPin()},                                 // 25
	    {"TblExternalCommand.xml", new RecExternalCommand()},               // 26
			{"TblVideoPanel.xml", new RecVideoPanel()},                         // 27
	    {"TblRFDevices.xml", new RecRFDevices(DB_CENTRALE_VERSION_3)},      // 28
	    {"TblSAIRFRemoteControl.xml", new RecSAIRFRemoteControl()},         // 29 
	    {"TblInterfacciaComunicatore.xml", new RecInterfacciaComunicatore(DB_CENTRALE_VERSION_2)},	// 30
    };
    
    /**
     * Active table list chosen by setDatabase, and the version 1 list until then. Each row pairs
     * an XML file name with a prototype record. Row order sets processing order, block allocation
     * and progress, while the prototype's getPhysicalTableIndex picks the descriptor slot. The
     * four lists hold 29, 30, 31 and 31 rows, never more than that version's maxTables.
     */
    private Object[][] tables = tablesDB1;

    /**
     * Only prints. Layout fields keep their initial values, with databasePages 0, until
     * setDatabase runs, so before then any size check on a non-empty image throws
     * BadFileException.
     */
    public DBMSCentrale() {
	  	if(DEBUG_CODE) System.out.println("IB: DBMSCentrale di Base host!!!!");
	}
    
    
    /**
     * Lets the user pick a version. The first option carries the caller's label and stands for
     * version 1, the others stand for versions 2 to 4, and choosing one applies its layout through
     * setDatabase.
     */
    public int chooseCentraleFromDialog(String titoloDialog,String messaggio, String titoloMessaggio){

	    // Scelta operazione
	    Object [] options = {titoloDialog, "DB 2 (Firmware 2.X)", "DB 3 (Firmware 3.X)","DB 4 (Firmware > 4.X)"};
	    // Returns the chosen option string, or null when the dialog is closed or cancelled; the DB
	    // 2 option is preselected.
	    String s = (String) JOptionPane.showInputDialog(null, messaggio, titoloMessaggio,
		    JOptionPane.PLAIN_MESSAGE, null, options, options[1]);
	    int result = DB_CENTRALE_VERSION_UNKNOWN;

	    if (s != null) {
		// Option index i maps to version i+1, so the caller's label gives 1 and the last option
		// gives 4. If the caller's label equals another label, both match and the later
		// setDatabase call wins.
		for(int i = 0; i < options.length; i++) if (s.equals(options[i])) {
		    result = i+1;  
		    //devo passare il valore di versione del database al set
		    setDatabase(result);
		}
	    }
	    // On cancel this is DB_CENTRALE_VERSION_UNKNOWN and the previous layout stays in place.
	    return result;

    }
    /**
     * Cerca nel file il database valido più recente, assumendo inizialmente la versione indicata.
     *
     * @param fileHex immagine binaria della memoria della centrale
     * @param tempVer versione di database da assumere per la ricerca
     * @return la versione del database trovato.
     * @throws java.io.IOException
     * @throws java.lang.Exception
     * @throws host.sistemi.DBMSCentraleException
     */
    public int chooseCentraleFromFileHex(byte [] fileHex, int tempVer) throws IOException, Exception, DBMSCentraleException{
		
		// The layout must be set before the scan, because the size check, the copy stride and the
		// age offset all come from it.
		setDatabase(tempVer);
		
		// The image is kept by reference and must be exactly databasePages * nvmemoryPageSize,
		// which is 262144 bytes in every layout.
		nvmemory = fileHex;
		//controlla la dimensione del file
		if (nvmemory.length != databasePages * nvmemoryPageSize) 
		    throw new BadFileException();
		if (nvmemory.length != databasePages * nvmemoryPageSize) 
		    throw new BadFileException();

		// Candidate copies start at 0, 65536, 131072 and 196608, since the stride nvmemoryPageSize
		// * nvram_pages is 65536 in every layout. databaseAge starts at -1, so the first valid
		// copy is always taken.
		int tryOffset = 0;
		int databaseFound = -1;
		int databaseAge = -1;
				
		do {
		    // A copy is valid when the 16-bit CRC stored at its offset 0 equals the CRC of its
		    // bytes 2 to 1023. That range is the zero page holding the header, descriptors, block
		    // links, free-list head and age.
		    if (ARMBinary.getCardinal16(nvmemory, tryOffset + CRC_OFFSET) == computeCRC(tryOffset + 2, ZERO_PAGE_SIZE - 2)) {
			// Only a strictly greater age replaces the choice, so of two valid copies with equal
			// age the one at the lower offset is kept.
			if (ARMBinary.getCardinal16(nvmemory, tryOffset + databaseAgeOffset) > databaseAge) {
			    databaseAge = ARMBinary.getCardinal16(nvmemory, tryOffset + databaseAgeOffset);
			    databaseFound = tryOffset;
			}
		    }
		    tryOffset += nvmemoryPageSize * nvram_pages;
		} while (tryOffset < nvmemory.length);

		// With no valid copy there is nothing to import, so NoDatabaseException is thrown.
		if (databaseFound >= 0) {
		    databaseOffset = databaseFound;
		    if(DEBUG_CODE) System.out.println("Using database at " + databaseOffset);
		} else 
		    throw new NoDatabaseException();

		// The stored version sits at offset 2 of the chosen copy, right after the CRC.
		versioneDatabase = ARMBinary.getCardinal16(nvmemory, databaseOffset + 2);
		
		if(DEBUG_CODE) System.out.println("Using database version " + versioneDatabase);
		
		
		// Switches to the layout of the stored version. setDatabase rewrites versioneDatabase, so
		// a stored value outside 1 to 3 is returned as 4, and the result can differ from tempVer.
		setDatabase(versioneDatabase);
	
		
		return versioneDatabase;
	    }
    
    /**
     * Probes versions 1 to 4 in turn and returns the first whose own scan reports that same
     * version. A stored 2 fails at i=1, because that probe returns 2, and succeeds at i=2. An
     * exception from any probe, such as BadFileException or NoDatabaseException, ends the search.
     */
    public int chooseCentraleFromFileHex(byte [] fileHex) throws IOException, Exception, DBMSCentraleException{

	for (int i=DB_CENTRALE_VERSION_1;i < DB_CENTRALE_VERSION_4+1;i++){
	    if (chooseCentraleFromFileHex(fileHex,i) == i){
		versioneDatabase = i; 
		return i; 
	    }   	    
	}
	// Reached only when no probe confirmed its own version; the field then holds the last probe's
	// result.
	return versioneDatabase;	
    }

    /**
     * Reads the database version recorded for a unit in TblByMeCentrale. It only sets
     * versioneDatabase and does not call setDatabase, so the layout fields stay as they were.
     */
    public int chooseCentraleFromXml(int idCentrale){
	HostTable tblCentrale = null;
	RecByMeCentrale recCentrByMe = null;
	try {
	    tblCentrale = HostTable.open("TblByMeCentrale.xml");
	    recCentrByMe = (RecByMeCentrale) tblCentrale.findRecord(new String[]{"idCentraleByMe"}, new Object[]{new Integer(idCentrale)});
	} catch (Exception ex) {
		// Any failure opening or searching the table is logged at finest and treated as a missing
		// record.
		LOG.finest(ex.toString());
	}
	if (recCentrByMe == null) return DB_CENTRALE_VERSION_UNKNOWN;
	// The stored text must be a decimal number, otherwise Integer.parseInt throws
	// NumberFormatException.
	return (versioneDatabase = Integer.parseInt(recCentrByMe.getDatabase()));
    }

    /**
     * Selects the table list and memory geometry for a version and derives every layout-dependent
     * offset. All import, export and scan code reads these fields, so this must run before them.
     * Values 1, 2 and 3 pick their own layout; any other value, including 0, picks version 4.
     */
    public void setDatabase(int dataV){
	
	switch(dataV){
    case 1:	
	// settaggio versioni database schemas
	tables = tablesDB1;
	versioneDatabase = DB_CENTRALE_VERSION_1;

	databaseVersion = DB_CENTRALE_VERSION_1;
	// Dimensione in bytes della pagina di memoria
	nvmemoryPageSize = 1024;
	nvram_pages = 64;
	maxTables = 32;
	LOG.fine("Setting database version to 1");
	break;
    case 2:
	// settaggio versioni database schemas
	tables = tablesDB2;
	versioneDatabase = DB_CENTRALE_VERSION_2;

	databaseVersion = DB_CENTRALE_VERSION_2;
	// Dimensione in bytes della pagina di memoria
	nvmemoryPageSize = 1024;
	nvram_pages = 64;
	maxTables = 32;
	LOG.fine("Setting database version to 2");
	break;
    case 3:
	// settaggio versioni database schemas
	tables = tablesDB3;
	versioneDatabase = DB_CENTRALE_VERSION_3;

	databaseVersion = DB_CENTRALE_VERSION_3;
	// Dimensione in bytes della pagina di memoria
	nvmemoryPageSize = 512;
	nvram_pages = 128;
	maxTables = 32;
	LOG.fine("Setting database version to 3");
	break;
    default:
	// settaggio versioni database schemas
	tables = tablesDB4;
	versioneDatabase = DB_CENTRALE_VERSION_4;

	databaseVersion = DB_CENTRALE_VERSION_4;
	// Dimensione in bytes della pagina di memoria
	nvmemoryPageSize = 512;
	nvram_pages = 128;
	maxTables = 34;
	LOG.fine("Setting database version to 4");
	break;
	}
	// Settando automaticamente la pagesize dei database ed il suo numero devo calcolare nuovamente l'offset dei blocchi e dei blok liberi
	blocksLinkOffset  = TABLES_OFFSET + maxTables * TABLE_RECORD_SIZE;
	// Worked values for versions 1 and 2: blocksLinkOffset 15 + 32*19 = 623, databasePages 256,
	// firstFreeBlockOffset 751, age offset 753 and 1019 usable bytes. Version 3 gives 623, 512,
	// 879, 881 and 507. Version 4, with 34 descriptors, gives 661, 512, 917, 919 and 507. All of
	// these offsets lie inside the 1024-byte zero page covered by the CRC.
	databasePages = nvram_pages * DATABASE_HISTORY_DEPTH;
	firstFreeBlockOffset = blocksLinkOffset + 2 * nvram_pages;
	databaseAgeOffset = firstFreeBlockOffset + 2;
	// spazio utile per i dati in un data block
	dataBlockAvailableSize = nvmemoryPageSize - DATA_BLOCK_HEADER_SIZE;
	
    }

    /**
     * Computes a 16-bit CRC with polynomial 0x1021 and initial value 0 over size bytes from
     * offset. The register is kept in bits 8 to 23 of crc, so each new byte can be ORed into the
     * empty low byte.
     */
    private int computeCRC(int offset, int size) {
	int crc = 0;

	while (size > 0) {
	    // The byte enters bits 0 to 7 and reaches the register bits only through the eight shifts
	    // below.
	    crc |= nvmemory[offset++] & 0xff;
	    for (int i = 0; i < 8; i++) {
		crc <<= 1;
		// Bit 24 is the bit just shifted out of the register; when it is set, the polynomial
		// aligned to bits 8 to 23 is XORed in.
		if ((crc & 0x1000000) != 0)
		    crc ^= 0x102100; // x^16 + x^12 + x^5 + 1
	    }
	    --size;
	}
	// Drops the low byte and any bits above 23, leaving the 16-bit register.
	return crc >> 8 & 0xffff;
    }

    /**
     * Formats length bytes as two-digit lowercase hex separated by spaces; for example, bytes 10
     * and 255 become "0a ff ".
     */
    private String hexDump(String prefix, int offset, int length) {
	String text = prefix + " " + offset + ": ";

	for (int index = offset; index < offset + length; index++) {
	    if ((nvmemory[index] & 0xff) < 16) {
		text += "0" + Integer.toHexString(nvmemory[index] & 0xff) + " ";
	    } else {
		text += Integer.toHexString(nvmemory[index] & 0xff) + " ";
	    }
	}
	return text;
    }

    // Restituisce l'indirizzo di un blocco dati nel database
    private int offsetOfBlock(int blockNumber) {
	// Block n starts n pages after the copy start, so block 0 is the zero page itself; with
	// 512-byte pages the zero page spans blocks 0 and 1.
	return databaseOffset + blockNumber * nvmemoryPageSize;
    }

    // Restituisce il numero di blocco successivo a quello indicato
    private int blocksListNext(int block) {
	// The link table in the zero page holds one 16-bit successor per block; for version 4, block
	// 5's entry is at 661 + 10 = 671 from the copy start. A successor of 0 ends a chain, and
	// export never allocates block 0 as a data block.
	int offset = offsetOfBlock(0) + blocksLinkOffset + 2 * block;

	return ARMBinary.getCardinal16(nvmemory, offset);
    }

    // Collega un blocco dati ad un altro e restituisce il blocco a cui era collegato prima
    private int blocksListLink(int block, int nextBlock) {
	// Returns the old successor so newBlock can check that it linked onto the real end of a chain.
	int previousLink = blocksListNext(block);
	int offset = offsetOfBlock(0) + blocksLinkOffset + 2 * block;
	ARMBinary.setCardinal16(nvmemory, nextBlock, offset);
	return previousLink;
    }

    /**
     * Prints every block's successor, padded to width three; newBlock calls it before and after
     * each allocation.
     */
    private void dumpBlocksTable(String title) {
	int i;

	System.out.print(title + ":");
	for (i = 0; i < nvram_pages; i++)
	    System.out.print(ARMBinary.pad(" " + blocksListNext(i), 3, ' '));
	System.out.println();
    }

    // Alloca un nuovo blocco di memoria che continui quello dato.
    // Il blocco viene preso dalla lista di blocchi liberi.
    // Il blocco indicato come argomento deve essere quello in fondo alla catena
    // dei blocchi, oppure, se l'argomento è 0, viene allocato il primo blocco di un nuovo
    // ramo
    private int newBlock(int block) throws DBMSCentraleException {
	int result;

	dumpBlocksTable("Before newBlock");

	// Allocation fails once all nvram_pages blocks are used; in version 4 that leaves 126 data
	// blocks after the two zero-page blocks.
	if (nextFreeBlock >= nvram_pages)
	    throw new BinaryDatabaseTooLarge();
	result = nextFreeBlock;
	// Appending to a chain: the tail's successor must have been 0, otherwise the chain was already
	// longer and InternalErrorCreatingBlocksList is thrown.
	if (block != NULL_BLOCK) {
	    if (blocksListLink(block, nextFreeBlock++) != NULL_BLOCK)
		throw new InternalErrorCreatingBlocksList();
	    blocksListLink(nextFreeBlock, NULL_BLOCK);
	} else {
	    // Starting a new chain: nothing links to this block here, so the caller must record it.
	    // appendBinaryRecord stores it in the table descriptor and packDatabase uses it as the
	    // free-list head.
	    nextFreeBlock++;
	}
	dumpBlocksTable("After newBlock");
	return result;
    }

    // Restituisce il numero del blocco successivo a quello indicato
    private int getNextBlock(int block) throws DBMSCentraleException {
	// Thin wrapper over blocksListNext; the record walks follow chains through it.
	return blocksListNext(block);
    }

    // Ottiene il record dati di numero recordNumber da una tabella 
    private byte[] getBinaryRecord(int firstBlock, int recordSize, int recordNumber) throws DBMSCentraleException {

	int block;
	int firstBlockRecordNumber;
	int recordOffset;
	int recordsPerBlock;
	byte[] bytes = null;

	firstBlockRecordNumber = 0;
	// Records never straddle blocks: each block holds floor(usable / recordSize) of them. With 507
	// usable bytes and 20-byte records that is 25 per block, so record 60 lies in the third block
	// at slot 10, 200 bytes after that block's start.
	recordsPerBlock = dataBlockAvailableSize / recordSize;
	block = firstBlock;
	// Skips whole blocks until it reaches the block covering recordNumber or the chain ends.
	while (block != NULL_BLOCK && firstBlockRecordNumber + recordsPerBlock <= recordNumber) {
	    block = getNextBlock(block);
	    firstBlockRecordNumber += recordsPerBlock;
	}
	// A chain shorter than the record number means the descriptor and links disagree, which is
	// reported as StructureCorrupted.
	if (block != NULL_BLOCK) {
	    recordOffset = offsetOfBlock(block) + (recordNumber - firstBlockRecordNumber) * recordSize;

	    bytes = new byte[recordSize];

	    System.arraycopy(nvmemory, recordOffset, bytes, 0, recordSize);

	    System.out.println(hexDump("  Record[" + recordNumber + "] @" + recordOffset + ": ", recordOffset, recordSize));
	} else {
	    throw new StructureCorrupted();
	}
	return bytes;
    }

    // Aggiunge un record dati ad una tabella 
    private void appendBinaryRecord(int tableDescriptorOffset, byte[] binaryRecord) throws DBMSCentraleException {
	int recordSize;
	int block;
	int previousBlock;
	int recordsPerBlock;
	int firstBlockRecordNumber;
	int firstDataBlock;
	long recordOffset;
	long recordNumber;

	// The record count stored in the descriptor is the index of the new record. Reaching the
	// descriptor's maximum throws TooMuchRecordsInTable before any block is allocated.
	recordNumber = ARMBinary.getCardinal32(nvmemory, tableDescriptorOffset + TABLE_RECORD_COUNT_OFFSET);
	if (recordNumber >= ARMBinary.getCardinal32(nvmemory, tableDescriptorOffset + TABLE_MAX_RECORDS_OFFSET))
	    throw new TooMuchRecordsInTable();

	firstDataBlock = ARMBinary.getCardinal16(nvmemory, tableDescriptorOffset + TABLE_FIRST_DATA_BLOCK_OFFSET);
	recordSize = ARMBinary.getCardinal8(nvmemory, tableDescriptorOffset + TABLE_RECORD_SIZE_OFFSET);

	firstBlockRecordNumber = 0;
	// Uses the same packing rule as getBinaryRecord, so import finds records where export put
	// them.
	recordsPerBlock = dataBlockAvailableSize / recordSize;
	block = firstDataBlock;
	previousBlock = NULL_BLOCK;
	// previousBlock ends as the last block visited, which is the chain's tail whenever the walk
	// runs off the end.
	while (block != NULL_BLOCK && firstBlockRecordNumber + recordsPerBlock <= recordNumber) {
	    previousBlock = block;
	    block = getNextBlock(block);
	    firstBlockRecordNumber += recordsPerBlock;
	}
	// With no room in existing blocks, a new block is allocated after the tail, and for an empty
	// table it becomes the descriptor's first data block. For example, with 25 records per block
	// and a count of 25, the walk passes the only block, so record 25 starts a second block at
	// slot 0.
	if (block == NULL_BLOCK) {
	    block = newBlock(previousBlock);
	    if (previousBlock == NULL_BLOCK)
		ARMBinary.setCardinal16(nvmemory, block, tableDescriptorOffset + TABLE_FIRST_DATA_BLOCK_OFFSET);
	}
	// The offset within the block is the record's slot times recordSize.
	recordOffset = offsetOfBlock(block) + (recordNumber - firstBlockRecordNumber) * recordSize;

	System.arraycopy(binaryRecord, 0, nvmemory, (int) recordOffset, recordSize);

	System.out.println(hexDump("  Record[" + recordNumber + "] @" + recordOffset + ": ", (int) recordOffset, recordSize));

	// The count is written last, so it advances only once the bytes are in place.
	ARMBinary.setCardinal32(nvmemory, recordNumber + 1, tableDescriptorOffset + TABLE_RECORD_COUNT_OFFSET);
    }

    // Legge i dati di una tabella 
    private void importTable(int idCentrale, String tableName, CentraleRecord tableRecord) throws Exception, DBMSCentraleException {
	int tableDescriptorOffset;
	int tableIndex;
	int recordSize;
	int firstDataBlock;
	int isValid;
	long recordCount;
	long maxRecords;
	long age;

	// The descriptor slot comes from the prototype, not from the row's position in tables.
	tableIndex = tableRecord.getPhysicalTableIndex();

	// Descriptors are 19 bytes each, starting 15 bytes into the copy; index 3 lives at 15 + 57 =
	// 72 from the copy start.
	tableDescriptorOffset = databaseOffset + TABLES_OFFSET + tableIndex * TABLE_RECORD_SIZE;

	isValid = ARMBinary.getCardinal8(nvmemory, tableDescriptorOffset + TABLE_IS_VALID_OFFSET);

	System.out.println(hexDump(
		"Table descriptor (" + tableName + "): index=" + tableIndex + ", valid=" + isValid + " is:",
		tableDescriptorOffset,
		TABLE_RECORD_SIZE));

	// A table flagged invalid is skipped, and its XML records for this unit are left untouched.
	if (isValid == 0) {
	    return;
	}

	firstDataBlock = ARMBinary.getCardinal16(nvmemory, tableDescriptorOffset + TABLE_FIRST_DATA_BLOCK_OFFSET);
	recordCount = ARMBinary.getCardinal32(nvmemory, tableDescriptorOffset + TABLE_RECORD_COUNT_OFFSET);
	maxRecords = ARMBinary.getCardinal32(nvmemory, tableDescriptorOffset + TABLE_MAX_RECORDS_OFFSET);
	age = ARMBinary.getCardinal32(nvmemory, tableDescriptorOffset + TABLE_AGE_OFFSET);
	recordSize = ARMBinary.getCardinal8(nvmemory, tableDescriptorOffset + TABLE_RECORD_SIZE_OFFSET);
	int keyOffset = ARMBinary.getCardinal8(nvmemory, tableDescriptorOffset + TABLE_KEY_OFFSET_OFFSET);
	int keyLength = ARMBinary.getCardinal8(nvmemory, tableDescriptorOffset + TABLE_KEY_LENGTH_OFFSET);

	System.out.println("  FirstDataBlock=" + firstDataBlock + " RecordCount=" + recordCount + " MaxRecords=" + maxRecords + " Age=" + age + " RecordSize=" + recordSize + " KeyOffset=" + keyOffset + " KeyLength=" + keyLength);
	System.out.println("  Expecetd values are: MaxRecords=" + tableRecord.getPhysicalTableMaxRecords() + " RecordSize=" + tableRecord.getPhysicalTableRecordSize(versioneDatabase) + " KeyOffset=" + tableRecord.getPhysicalTableKeyOffset() + " KeyLength=" + tableRecord.getPhysicalTableKeyLength());

	// The table's shape in the image must match what the prototype expects for this version. On
	// any mismatch the table is reported and skipped, and the XML table stays as it was.
	if (maxRecords != tableRecord.getPhysicalTableMaxRecords()
		|| recordSize != tableRecord.getPhysicalTableRecordSize(versioneDatabase)
		|| keyOffset != tableRecord.getPhysicalTableKeyOffset()
		|| keyLength != tableRecord.getPhysicalTableKeyLength()) {
	    System.out.println("Table: " + tableName + " ************************ MISMATCH!!!!!");
	    return;
	}

	// The unit's existing XML records are deleted before reinserting, so importing twice does not
	// duplicate rows.
	HostTable table = HostTable.open(tableName);
	// Cancello tutti i record della centrale nella tabella xml
	table.deleteRecord(new String[]{"idCentraleByMe"}, new Object[]{new Integer(idCentrale)}, true);

	// Leggo ogni record della tabella binaria e lo inserisco nella tabella xml
	for (int record = 0; record < recordCount; record++) {
	    /**
	     * Each record gets a fresh instance from the prototype, is filled from the binary record
	     * for this version, and is tagged with the unit id so the XML table can hold several
	     * units.
	     */
	    CentraleRecord newRecord = (CentraleRecord) tableRecord.newRecord();
	    newRecord.unpackRecord(getBinaryRecord(firstDataBlock, recordSize, record), versioneDatabase);
	    // Righe di procedura che servono a identificare quale centrale possiede questo particolare record nel database xml
	    newRecord.set("idCentraleByMe", idCentrale);
	    // Se lo userCode non è definito uso il valore di default
	    if (tableName.equals("TblSetup.xml")) {
		// TblSetup records get the user code read from the image header, or the default when it is
		// null.
		if (userCode == null) userCode = USER_CODE_DEFAULT;
		newRecord.set("userCode", userCode);
	    }

	    table.insertRecord(newRecord);
	}
	// Changes are committed and the table closed only on success; an exception on the way leaves
	// them uncommitted here.
	table.commit();
	table.close();
    }

    // Importa le tabelle del database binario nelle tabelle xml
    private void unpackTables(int idCentrale, JProgressBar progressBar) throws Exception, DBMSCentraleException {
	// Progress is the fraction of rows done: with 31 rows and a 0 to 100 bar, row 15 sets 100 * 15
	// / 31 = 48 by integer division.
	for (int table = 0; table < tables.length; table++) {
	    System.out.println("tabella n. " + table + tables[table][1].toString());
	    if (progressBar != null)
		progressBar.setValue(progressBar.getMinimum()
			+ (progressBar.getMaximum() - progressBar.getMinimum()) * table / tables.length);
	    importTable(idCentrale, (String) tables[table][0], (CentraleRecord) tables[table][1]);
	}
    }

    // Separa le tabelle che sono presenti in un ingresso arraybyte ed esporta i contenuti in un database xml
    private void unpackDatabase(int idCentrale, JProgressBar progressBar) throws IOException, Exception, DBMSCentraleException {
	// Repeats the copy search of chooseCentraleFromFileHex with the current layout, so the layout
	// must already match the image.
	int tryOffset = 0;
	int databaseFound = -1;
	int databaseAge = -1;

	if (progressBar != null) {
	    progressBar.setString("Exploding...");
	    progressBar.setValue(progressBar.getMinimum());
	}

	// Checks the size against the current layout; a layout never set leaves databasePages at 0 and
	// fails here.
	if (nvmemory.length != databasePages * nvmemoryPageSize) {
	    throw new BadFileException();
	}

	do {
	    if (ARMBinary.getCardinal16(nvmemory, tryOffset + CRC_OFFSET) == computeCRC(tryOffset + 2, ZERO_PAGE_SIZE - 2)) 	{
		if (ARMBinary.getCardinal16(nvmemory, tryOffset + databaseAgeOffset) > databaseAge) {
		    databaseAge = ARMBinary.getCardinal16(nvmemory, tryOffset + databaseAgeOffset);
		    databaseFound = tryOffset;
		}
	    }
	    tryOffset += nvmemoryPageSize * nvram_pages;
	} while (tryOffset < nvmemory.length);

	if (databaseFound >= 0) {
	    databaseOffset = databaseFound;
	    System.out.println("Using database at " + databaseOffset);
	} else {
	    throw new NoDatabaseException();
	}

	// The user code's length and text come from the header of the chosen copy, at 4 and 5 bytes
	// from its start.
	int userCodeLen = ARMBinary.getCardinal8(nvmemory, USER_CODE_LENGTH_OFFSET + databaseOffset);
	userCode = ARMBinary.getString(nvmemory, USER_CODE_OFFSET + databaseOffset, userCodeLen);
	// Tables are unpacked only after databaseOffset and userCode are set, since importTable reads
	// both.
	unpackTables(idCentrale, progressBar);

	if (progressBar != null) {
	    progressBar.setString(null);
	    progressBar.setValue(progressBar.getMaximum());
	}
    }

    /**
     * Imports a raw image. An unknown version is first detected from the image; otherwise the
     * layout last set by setDatabase is used.
     */
    public void importDatabase(int idCentrale, byte[] binary, JProgressBar progressBar) throws IOException, Exception, DBMSCentraleException {
	if (versioneDatabase == DB_CENTRALE_VERSION_UNKNOWN) { 
	    chooseCentraleFromFileHex(binary);
	    if(DEBUG_CODE) System.out.println("ib: DBMSCentrale.importDatabase 1");
	}
	
	// Stored by reference, so unpacking reads the caller's array.
	nvmemory = binary;
	unpackDatabase(idCentrale, progressBar);
    }
    
    /**
     * Imports from an Intel HEX file. The version must already be known or the user is asked,
     * because the HEX content is not probed here.
     */
    public void importDatabase(int idCentrale, String filename, JProgressBar progressBar) throws IOException, Exception, DBMSCentraleException {
		//Preparazione dell'alloco per importare un IntelHex
		IntelHex hexDB = new IntelHex();
		if (versioneDatabase == DB_CENTRALE_VERSION_UNKNOWN) { 
			// Picking the first option, labelled "Attenzione", selects version 1; cancelling
			// leaves the version unknown and the layout unchanged.
			chooseCentraleFromDialog("Attenzione","Attenziione: versioneDatabase=vuoto","Attenzione importDatabase");
			if(DEBUG_CODE) System.out.println("ib: DBMSCentrale.importDatabase 2");
		}

		//carico il file IntelHex ed estraggo l'immagine di memoria della centrale
		hexDB.loadFile(filename, progressBar);
		// Takes DATABASE_SIZE bytes from DATABASE_ADDRESS, which matches the image size of every
		// layout.
		nvmemory = hexDB.getBinary().getBytes(DATABASE_ADDRESS, DATABASE_SIZE);
		unpackDatabase(idCentrale, progressBar);
    }
    
    // Esporta una tabella ad un file binario
    private void exportTable(int idCentrale, String tableName, CentraleRecord tableRecord) throws Exception, DBMSCentraleException {
	// Rewrites this table's descriptor from the prototype and resets its first block and count to
	// 0, so the records appended below build the chain from scratch.
	int tableDescriptorOffset;
	int tableIndex;
	int writtenRecords;

	System.out.println("Creating table " + tableName);

	tableIndex = tableRecord.getPhysicalTableIndex();
	tableDescriptorOffset = databaseOffset + TABLES_OFFSET + tableIndex * TABLE_RECORD_SIZE;

	ARMBinary.setCardinal16(nvmemory, 0, tableDescriptorOffset + TABLE_FIRST_DATA_BLOCK_OFFSET);
	ARMBinary.setCardinal32(nvmemory, 0, tableDescriptorOffset + TABLE_RECORD_COUNT_OFFSET);
	ARMBinary.setCardinal8(nvmemory, tableRecord.getPhysicalTableIsValid(), tableDescriptorOffset + TABLE_IS_VALID_OFFSET);
	ARMBinary.setCardinal32(nvmemory, tableRecord.getPhysicalTableMaxRecords(), tableDescriptorOffset + TABLE_MAX_RECORDS_OFFSET);
	ARMBinary.setCardinal32(nvmemory, tableRecord.getPhysicalTableAge(), tableDescriptorOffset + TABLE_AGE_OFFSET);
	ARMBinary.setCardinal8(nvmemory, tableRecord.getPhysicalTableRecordSize(versioneDatabase), tableDescriptorOffset + TABLE_RECORD_SIZE_OFFSET);
	ARMBinary.setCardinal8(nvmemory, tableRecord.getPhysicalTableKeyOffset(), tableDescriptorOffset + TABLE_KEY_OFFSET_OFFSET);
	ARMBinary.setCardinal8(nvmemory, tableRecord.getPhysicalTableKeyLength(), tableDescriptorOffset + TABLE_KEY_LENGTH_OFFSET);

	// Every record of the XML table is scanned, and only those tagged with this unit's id are
	// packed, in table order.
	HostTable table = HostTable.open(tableName);

	table.firstRecord();

	CentraleRecord record = (CentraleRecord) table.currentRecord();
	writtenRecords = 0;

	while (record != null) {
	    if (((Integer) record.get("idCentraleByMe")).intValue() == idCentrale) {
		appendBinaryRecord(tableDescriptorOffset, record.packRecord(versioneDatabase));
		// When several TblSetup records match, the header keeps the user code of the last one
		// packed.
		if (tableName.equals("TblSetup.xml")) {
		    userCode = (String) record.get("userCode");
		}
		writtenRecords++;
	    }
	    record = (CentraleRecord) table.nextRecord();
	}

	// appendBinaryRecord increments the descriptor count once per record, so any difference from
	// the local tally means the image is inconsistent, and InternalErrorRecordCountMismatch is
	// thrown.
	if (writtenRecords != ARMBinary.getCardinal32(nvmemory, tableDescriptorOffset + TABLE_RECORD_COUNT_OFFSET)) {
	    throw new InternalErrorRecordCountMismatch();
	}

	// The table is closed only on the normal path.
	table.close();

	System.out.println("  Descriptor: IsValid=" + ARMBinary.getCardinal8(nvmemory, tableDescriptorOffset + TABLE_IS_VALID_OFFSET)
		+ " FirstDataBlock=" + ARMBinary.getCardinal16(nvmemory, tableDescriptorOffset + TABLE_FIRST_DATA_BLOCK_OFFSET)
		+ " RecordCount=" + ARMBinary.getCardinal32(nvmemory, tableDescriptorOffset + TABLE_RECORD_COUNT_OFFSET)
		+ " MaxRecords=" + ARMBinary.getCardinal32(nvmemory, tableDescriptorOffset + TABLE_MAX_RECORDS_OFFSET)
		+ " Age=" + ARMBinary.getCardinal32(nvmemory, tableDescriptorOffset + TABLE_AGE_OFFSET)
		+ " RecordSize=" + ARMBinary.getCardinal8(nvmemory, tableDescriptorOffset + TABLE_RECORD_SIZE_OFFSET)
		+ " KeyOffset=" + ARMBinary.getCardinal8(nvmemory, tableDescriptorOffset + TABLE_KEY_OFFSET_OFFSET)
		+ " KeyLength=" + ARMBinary.getCardinal8(nvmemory, tableDescriptorOffset + TABLE_KEY_LENGTH_OFFSET));
    }

    // Scrive ogni tabella nel binario finale
    private void packTables(int idCentrale, JProgressBar progressBar) throws Exception, DBMSCentraleException {
	// Tables are packed in row order, so earlier rows get the lower block numbers.
	for (int table = 0; table < tables.length; table++) {
	    if (progressBar != null) {
		progressBar.setValue(progressBar.getMinimum()
			+ (progressBar.getMaximum() - progressBar.getMinimum()) * table / tables.length);
	    }
	    exportTable(idCentrale, (String) tables[table][0], (CentraleRecord) tables[table][1]);
	}
    }

        // Esporta un database xml in formato binario 
    private void packDatabase(int idCentrale, JProgressBar progressBar, int versioneDatabase) throws IOException, Exception, DBMSCentraleException {

	// The parameter shadows the versioneDatabase field. setDatabase then sets both databaseVersion
	// and the field, so an unknown 0 ends up written as version 4.
	databaseVersion = versioneDatabase;
	// imposto lo schema del database per la versione richiesta
	setDatabase(versioneDatabase);

	if (progressBar != null) {
	    progressBar.setString("Creating binary database");
	    progressBar.setValue(progressBar.getMinimum());
	}

	// Allocates a fresh zeroed 262144-byte image; only the copy at offset 0 is filled, and the
	// other history slots stay zero.
	nvmemory = new byte[databasePages * nvmemoryPageSize];
	Arrays.fill(nvmemory, (byte)0);
	
	databaseOffset = 0;
	// Data blocks start after the zero page: at block 1 with 1024-byte pages and at block 2 with
	// 512-byte pages.
	nextFreeBlock = ZERO_PAGE_SIZE / nvmemoryPageSize;
	// Cleared so that only a packed TblSetup record can set the header's user code; otherwise the
	// default is used below.
	userCode = "";

	packTables(idCentrale, progressBar);

	// Creo la catena dei blocchi liberi
	int firstFreeBlock = nextFreeBlock;
	int freeList = NULL_BLOCK;
	// Chains all remaining blocks into the free list: the first newBlock call starts it and each
	// later call links onto the previous tail. For example, if tables used blocks 2 to 40 in
	// version 4, the free list runs 41, 42 and so on up to 127.
	while (nextFreeBlock < nvram_pages) {
	    freeList = newBlock(freeList);
	}

	// Header fields are written before the CRC because the CRC covers them.
	ARMBinary.setCardinal16(nvmemory, firstFreeBlock, databaseOffset + firstFreeBlockOffset);
	ARMBinary.setCardinal16(nvmemory, databaseVersion, databaseOffset + VERSION_OFFSET);
	// Age 1 makes this copy win the scan on import. The untouched zero slots also pass the CRC
	// check, since an all-zero range yields CRC 0, but their age of 0 is lower.
	ARMBinary.setCardinal16(nvmemory, 1, databaseOffset + databaseAgeOffset);
	if (userCode == null) {
	    userCode = USER_CODE_DEFAULT;
	} else if (userCode.equals("")) {
	    // if userCode was not set by TblSetup reset to default value
	    userCode = USER_CODE_DEFAULT;
	}

	// The length byte holds the code's character count, and the text goes into the 10-byte field.
	// databaseOffset is 0 here, so USER_CODE_OFFSET is also the absolute position.
	ARMBinary.setCardinal8(nvmemory, userCode.length(), databaseOffset + USER_CODE_LENGTH_OFFSET);
	System.arraycopy(ARMBinary.setString(userCode, USERCODE_SIZE), 0, nvmemory, USER_CODE_OFFSET, USERCODE_SIZE);

	// Computed last, over bytes 2 to 1023, so every header, descriptor and link written above is
	// covered.
	ARMBinary.setCardinal16(nvmemory, computeCRC(databaseOffset + 2, ZERO_PAGE_SIZE - 2), databaseOffset + CRC_OFFSET);

	if (progressBar != null) {
	    progressBar.setString(null);
	    progressBar.setValue(progressBar.getMaximum());
	}
    }

    // Esporta un database xml in formato binario scrivendo il contenuto in un oggetto sparseBinaryArray
    public SparseBinaryArray exportDatabase(int idCentrale, JProgressBar progressBar) throws IOException, Exception, DBMSCentraleException {
	// Builds the image for the current version and places it at DATABASE_ADDRESS in a sparse
	// array. With an unknown version, setDatabase picks version 4, and a version 4 image is
	// packed.
	SparseBinaryArray result = new SparseBinaryArray();
	if (versioneDatabase == DB_CENTRALE_VERSION_UNKNOWN) if(DEBUG_CODE) System.out.println("ib: DBMSCentrale.exportDatabase 1");
	
	// imposto il database in corrispondenza della versione del database 
	setDatabase(versioneDatabase);
	
	packDatabase(idCentrale, progressBar, versioneDatabase);
	result.setBytes(DATABASE_ADDRESS, nvmemory);
	return result;
    }

    // Esporta un database xml in formato binario scrivendo il contenuto in un file IntelHex
    public void exportDatabase(int idCentrale, String filename, JProgressBar progressBar) throws IOException, Exception, DBMSCentraleException {
		IntelHex hexDB = new IntelHex();
		if (versioneDatabase == DB_CENTRALE_VERSION_UNKNOWN) if(DEBUG_CODE) System.out.println("ib: DBMSCentrale.exportDatabase 2");
	
		// Packs with the current version field directly; packDatabase calls setDatabase itself, so
		// a value of 0 still yields a version 4 image.
		packDatabase(idCentrale, progressBar, versioneDatabase);
		// Writes the image into the HEX file at DATABASE_ADDRESS.
		hexDB.setBinary(DATABASE_ADDRESS, nvmemory);
		hexDB.saveFile(filename, progressBar);
    }

    // Cancello tutti i record ad un indice di centrale assegnato per le tabelle della versione di database indicata
    public void deleteAllCentraleTablesInXml(int idCentrale, String verDB) {

	// Removes this unit's records from every XML table in the list for the given version.
	Object[][] tablesToCancel;
	
	// Reads the version from the first character as a digit, so "3" selects version 3. Any other
	// character, or the digits 0 and 4 to 9, selects the version 4 list, and an empty string
	// throws StringIndexOutOfBoundsException.
	switch(verDB.charAt(0)-'0'){
	case DB_CENTRALE_VERSION_1:
	    tablesToCancel = tablesDB1;
	    break;
	case DB_CENTRALE_VERSION_2:
	    tablesToCancel = tablesDB2;
	    break;
	case DB_CENTRALE_VERSION_3:
	    tablesToCancel = tablesDB3;
	    break;
	default:
	    tablesToCancel = tablesDB4;
	    break;
	}

	for (int table = 0; table < tablesToCancel.length; table++) {

	    try {
		HostTable tblToCancel = HostTable.open((String) tablesToCancel[table][0]);
		// Empty tables are skipped. For the others, records are deleted only when at least one
		// belongs to this unit, and the table is committed either way.
		if (tblToCancel.count()!= 0) {
		    if (tblToCancel.findNextRecord(new String[]{"idCentraleByMe"}, new Object[]{new Integer(idCentrale)})!=null){
			tblToCancel.deleteRecord(new String[]{"idCentraleByMe"}, new Object[]{new Integer(idCentrale)}, true);
		    }
		    tblToCancel.commit();
		}
	    } catch (Exception e) {
		// A failure in one table is printed and the loop moves on to the next.
		System.out.println("errore di cancellazione record in tabella " + (String) tablesToCancel[table][0]);
	    }
	}

    }

    // conversioni del database
	public void convertDatabaseXmlFrom1To2(int _idCentrale){
		// Migrates one unit's XML data from version 1 to 2. The password, arming unit and
		// communicator interface changes run only when the unit has no password record named "Ut.
		// Prog. Even ", so calling it again does not shift indices twice. The per-table pass
		// afterwards runs every time.
		int idCentrale = _idCentrale;
		Object[][] tables = tablesDB1;

		try {
	    	HostTable tblPSW = HostTable.open("TblPassword.xml");
	    	RecPassword recPSW;
	    	recPSW = (RecPassword) tblPSW.firstRecord();
		boolean found = false;
	    	while (recPSW!=null && !found){
				if(recPSW.idCentraleByMe == idCentrale && recPSW.getNomeUtente().equals("Ut. Prog. Even ")){
		    		found = true;
				}
		recPSW = (RecPassword) tblPSW.nextRecord();
	    	}

	    	// User indices above 2 move up by one in the password table, so no record of this unit
	    	// keeps index 3. A record pushed past 20, for example from 20 to 21, is deleted.
	    	if (!found){
				recPSW = (RecPassword) tblPSW.firstRecord();
				while (recPSW!=null){
		    		if(recPSW.idCentraleByMe == idCentrale && recPSW.getIndice()>2){
						recPSW.setIndice(recPSW.getIndice()+1);
			
			    		if (recPSW.getIndice()>20){
			    			tblPSW.deleteRecord(recPSW);
						}
	    			}
		    		recPSW = (RecPassword) tblPSW.nextRecord();
				}
	    
	    		HostTable tblSAU = HostTable.open("TblSaiArmingUnit.xml");
	
	    		RecSaiArmingUnit recSAU = (RecSaiArmingUnit) tblSAU.firstRecord();
				try
				{
		    		while (recSAU!=null){
						if(recSAU.idCentraleByMe == idCentrale){

		    				// Arming units of this unit without a partial PIN get the default one,
		    				// and then their user index is shifted the same way as the passwords.
		    				if (recSAU.pinParzial == null)
		    					recSAU.setDefaultPinParzial();
			
			    			if(recSAU.indiceUtente>2){
							recSAU.setIndiceUtente(recSAU.indiceUtente+1);
							if(recSAU.getIndiceUtente()>20){
			    					tblSAU.deleteRecord(recSAU);
							}
	    					}
                			}
		    				recSAU = (RecSaiArmingUnit) tblSAU.nextRecord();
					}
					tblSAU.commit(); 
				}	
				catch(Exception ee)
				{ System.out.print("tblSAU1 arming unit eccezzione:");
					ee.printStackTrace();
				}
	    
	    
	    		// Communicator interface records get the same index shift. Failures here and in
	    		// the arming unit pass are printed, and the migration carries on.
	    		HostTable tblICOM = HostTable.open("TblInterfacciaComunicatore.xml");
	
	    		RecInterfacciaComunicatore recICOM = (RecInterfacciaComunicatore) tblICOM.firstRecord();
				try {
	    		    while (recICOM!=null){
	
		    			if(recICOM.idCentraleByMe == idCentrale){
			    			if(recICOM.indiceUtente>2){
							recICOM.setIndiceUtente(recICOM.indiceUtente+1);
							if(recICOM.getIndiceUtente()>20){
			    				tblICOM.deleteRecord(recICOM);
							}
			    			}
					}
		    		recICOM = (RecInterfacciaComunicatore) tblICOM.nextRecord();
				}
					tblICOM.commit(); 
				}catch(Exception ee)
				{ System.out.print("tblICOM eccezzione:");
					ee.printStackTrace();
				}

				//Inserimento del ut. prog. even.
				RecPassword newRecordPSW = new RecPassword();
				// New password and arming unit records for this unit are inserted and both tables
				// are committed.
				newRecordPSW.setUserUtProgEven(idCentrale);
				tblPSW.insertRecord(newRecordPSW);

				//Inserimento dell'arming unit per ut. prog. even
				RecSaiArmingUnit newRecordSAU = new RecSaiArmingUnit();
				newRecordSAU.setUserUtProgEven(idCentrale);
				tblSAU.insertRecord(newRecordSAU);
				tblSAU.commit();
				tblPSW.commit();
	    	}
		} catch (Exception ex) {
	    		ex.printStackTrace();
		}

		//ESEGUO LA CONVERSIONE PER LE ALTRE TABELLE
		for (int table = 25; table < tables.length; table++) {
		    try {
			// Case labels are row positions 25 to 28 in tablesDB1: device descriptions, slave keys
			// and scene buttons are visited, and row 26 has no case.
			switch(table){
			    case 25: {HostTable tblDD1 = HostTable.open("TblDeviceDescription.xml");

				    RecDeviceDescription recDD1 = (RecDeviceDescription) tblDD1.firstRecord();
				    while (recDD1!=null){
					if(recDD1.idCentraleByMe == idCentrale && recDD1.getVersion()==0){

					    recDD1.setVersion((byte) 0);
					}
				    recDD1 = (RecDeviceDescription) tblDD1.nextRecord();
				    }
				    tblDD1.commit(); 
			    }
			    break;
			    case 27: {HostTable tblSSK1 = HostTable.open("TblSaiSlaveKey.xml");

				    RecSaiSlaveKey recSSK1 = (RecSaiSlaveKey) tblSSK1.firstRecord(); 
				    while (recSSK1!=null){
					// Slave keys of this unit lacking a partial PIN get the default one.
					if(recSSK1.idCentraleByMe == idCentrale && recSSK1.pinParzial == null){

					    recSSK1.setDefaultPinParzial();
					}
				    recSSK1 = (RecSaiSlaveKey) tblSSK1.nextRecord();
				    }
				    tblSSK1.commit(); 
			    }
			    break;
			    case 28: {HostTable tblSB1 = HostTable.open("TblSceneButton.xml");

				    RecSceneButton recSB1 = (RecSceneButton) tblSB1.firstRecord();
				    while (recSB1!=null){
					if(recSB1.idCentraleByMe == idCentrale && recSB1.getVersion()==0){

					    recSB1.setVersion((byte) 0);
					}
				    recSB1 = (RecSceneButton) tblSB1.nextRecord();
				    }
				    tblSB1.commit(); 
			    }
			    break;
			    default: break;
			}
			// Set after each row whose step did not throw.
			this.databaseVersion=2;
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
    }
    
    // Converte il database versione 1 per farlo diventare versione 3
    public void convertDatabaseXmlFrom1To3(int _idCentrale){
	// Converts from version 1 to 3 by going through version 2, in order.
	convertDatabaseXmlFrom1To2(_idCentrale);
	convertDatabaseXmlFrom2To3(_idCentrale);
    }
    
    // Converte il database versione 1 per farlo diventare versione 4
    public void convertDatabaseXmlFrom1To4(int _idCentrale){
	// Chains the single-step conversions 1 to 2, 2 to 3 and 3 to 4.
	convertDatabaseXmlFrom1To2(_idCentrale);
	convertDatabaseXmlFrom2To3(_idCentrale);
	convertDatabaseXmlFrom3To4(_idCentrale);
    }

    // Converte il database versione 2 per farlo diventare versione 1
    public void convertDatabaseXmlFrom2To1(int _idCentrale){
	int idCentrale = _idCentrale;
	Object[][] tables = tablesDB2;
	
	// Rows 22 to 25 of tablesDB2: device descriptions, arming units, slave keys and scene buttons.
	for (int table = 22; table < 26; table++) {
	    try {
		switch(table){
		    case 22: {
			HostTable tblDD2 = HostTable.open("TblDeviceDescription.xml");

			RecDeviceDescription recDD2 = (RecDeviceDescription) tblDD2.firstRecord();
			while (recDD2!=null){
			    if(recDD2.idCentraleByMe == idCentrale && recDD2.getVersion()==0){

				recDD2.setVersion((byte) 0);
			    }
			recDD2 = (RecDeviceDescription) tblDD2.nextRecord();
			}
			tblDD2.commit(); 
		    }
		    break;
		    case 23: {
			HostTable tblSAU2 = HostTable.open("TblSaiArmingUnit.xml");

			RecSaiArmingUnit recSAU2 = (RecSaiArmingUnit) tblSAU2.firstRecord();
			while (recSAU2!=null){
			    // Arming units of this unit without linked zones get them rebuilt from their
			    // partial PIN, by ORing the zone masks of the matching TblParzializzazione
			    // entries.
			    if(recSAU2.idCentraleByMe == idCentrale && recSAU2.linkedZones == null){
				// ottengo la mia tabella con le zone da interpolare 
				HostTable tblParzializzazione = HostTable.open("TblParzializzazione.xml");
				recSAU2.setLinkedZones(convertFromPinParzialToLinkedZones(tblParzializzazione,idCentrale,recSAU2.getPinParzial()));
			    }
			recSAU2 = (RecSaiArmingUnit) tblSAU2.nextRecord();
			}
			tblSAU2.commit(); 
		    }
		    break;
		    case 24: {
			HostTable tblSSK2 = HostTable.open("TblSaiSlaveKey.xml");

			RecSaiSlaveKey recSSK2 = (RecSaiSlaveKey) tblSSK2.firstRecord();
			while (recSSK2!=null){
			    // Slave keys get the same rebuild from their partial PIN.
			    if(recSSK2.idCentraleByMe == idCentrale && recSSK2.linkedZones == null){
				
				// ottengo la mia tabella con le zone da interpolare 
				HostTable tblParzializzazione = HostTable.open("TblParzializzazione.xml");
				recSSK2.setLinkedZones(convertFromPinParzialToLinkedZones(tblParzializzazione,idCentrale,recSSK2.getPinParzial()));
			    }
			recSSK2 = (RecSaiSlaveKey) tblSSK2.nextRecord();
			}
			tblSSK2.commit(); 
		    }
		    break;
		    case 25: {
			HostTable tblSB2 = HostTable.open("TblSceneButton.xml");

			RecSceneButton recSB2 = (RecSceneButton) tblSB2.firstRecord();
			while (recSB2!=null){
			    if(recSB2.idCentraleByMe == idCentrale && recSB2.getVersion()==0){

				recSB2.setVersion((byte) 0);
			    }
			recSB2 = (RecSceneButton) tblSB2.nextRecord();
			}
			tblSB2.commit(); 
		    }
		    break;
		    default: break;
		}
		// Set after each row whose step did not throw.
		this.databaseVersion=1;
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	    
    }
    // Converte il database versione 3 per farlo diventare versione 1
    public void convertDatabaseXmlFrom3To1(int _idCentrale){
	// Goes down through version 2.
	convertDatabaseXmlFrom3To2(_idCentrale);
	convertDatabaseXmlFrom2To1(_idCentrale);
    }

    // Cambiamenti rispetto a versione 2->3:
    public void convertDatabaseXmlFrom2To3(int _idCentrale){
	// Fills version 3 fields of this unit's records. Each table has its own try, so a failure in
	// one does not stop the other.
	int idCentrale = _idCentrale;
	Object[][] tables = tablesDB2;

	//TblLogicProgramOutput
	try {
	    HostTable tblPO2 = HostTable.open("TblLogicProgramOutput.xml");
	    RecLogicProgramOutput recPO2;
	    recPO2 = (RecLogicProgramOutput) tblPO2.firstRecord();

	    // Only this unit's output records are visited, and the table is committed after the full
	    // pass.
	    while (recPO2!=null){
		if (recPO2.idCentraleByMe == idCentrale){

		    if (recPO2.getFlagsOut1Tapparelle()==0){
			recPO2.setFlagsOut1Tapparelle((byte) 0);
		    }
		    if (recPO2.getFlagsOut2Tapparelle()==0){
			recPO2.setFlagsOut2Tapparelle((byte) 0);
		    }
		}recPO2 = (RecLogicProgramOutput) tblPO2.nextRecord();
	    } 
	    tblPO2.commit(); 
	} catch (Exception ex) {
	    System.out.println("Errore in convertDatabaseXmlFrom2To3 -> conversione LogicProgramOutput:");
	    ex.printStackTrace();
	}

	//s.c. tblSetup
	try {
	    HostTable tblSET = HostTable.open("TblSetup.xml");
	    RecSetup recSET;
	    recSET = (RecSetup) tblSET.firstRecord();
	    while (recSET!=null){
		if (recSET.idCentraleByMe == idCentrale){
		    // Each setup address still at 0 gets a fixed default between 2561 and 2578. Addresses
		    // already set are kept, so a second run changes nothing.
		    if (recSET.getVimarStatoSaiAddress()==0){
			recSET.setVimarStatoSaiAddress(2561);
		    }
		    if (recSET.getVimarDeviceStatusAddress()==0){
			recSET.setVimarDeviceStatusAddress(2562);
		    }
		    if (recSET.getVimarDemandAddress()==0){
			recSET.setVimarDemandAddress(2563);
		    }
		    if (recSET.getVimarInsDisinsAddress()==0){
			recSET.setVimarInsDisinsAddress(2564);
		    }
		    
		    if (recSET.getVimarAllarmePanicoAddress()==0){
			recSET.setVimarAllarmePanicoAddress(2566);
		    }
		    if (recSET.getVimarAllarmeIntrusioneAdress()==0){
			recSET.setVimarAllarmeIntrusioneAdress(2567);
		    }
		    if (recSET.getVimarAllarmeTamperAddress()==0){
			recSET.setVimarAllarmeTamperAddress(2568);
		    }
		    if (recSET.getVimarAllarmeDeviceFaultAddress()==0){
			recSET.setVimarAllarmeDeviceFaultAddress(2569);
		    }
		    if (recSET.getVimarAllarmeTecnicoAddress()==0){
			recSET.setVimarAllarmeTecnicoAddress(2570);
		    }
		    if (recSET.getVimarListaEventiCountAddress()==0)
			recSET.setVimarListaEventiCountAddress(2571);
		    if (recSET.getVimarListaEventiReportAddress()==0)
			recSET.setVimarListaEventiReportAddress(2572);
		    if (recSET.getVimarCarichiEventCountAddress()==0)
			recSET.setVimarCarichiEventCountAddress(2574);
		    if (recSET.getVimarAttivazioneDisattivazioneAddress()==0)
			recSET.setVimarAttivazioneDisattivazioneAddress(2573);
		    if (recSET.getVimarCarichiEventReportAddress()==0)
			recSET.setVimarCarichiEventReportAddress(2575);
		    if (recSET.getVimarVideocitofonoCommandAddress()==0)
			recSET.setVimarVideocitofonoCommandAddress(2576);
		    if (recSET.getVimarSystemStatusLedAddress()==0)
			recSET.setVimarSystemStatusLedAddress(2577);
		    if (recSET.getVimarSystemSoundAddress()==0)
			recSET.setVimarSystemSoundAddress(2578);
		}recSET = (RecSetup) tblSET.nextRecord();
	    } 
	    // A commit failure is reported separately from a failure while reading the table.
	    try {
		tblSET.commit(); 
	    } catch (Exception ex) {
		System.out.println("Errore in convertDatabaseXmlFrom2To3 -> conversione TblSetup -> commit");
		ex.printStackTrace();
	    }
	} catch (Exception ex) {
	    System.out.println("Errore in convertDatabaseXmlFrom2To3 -> conversione TblSetup:");
	    ex.printStackTrace();
	}
    }

    // Cambiamenti rispetto a versione 2->4:
    public void convertDatabaseXmlFrom2To4(int _idCentrale){
	    // Chains 2 to 3 and then 3 to 4.
	    convertDatabaseXmlFrom2To3(_idCentrale);
	    convertDatabaseXmlFrom3To4(_idCentrale); 
    }

    public void convertDatabaseXmlFrom3To2(int _idCentrale){
	
    }
    
    public void convertDatabaseXmlFrom3To4(int _idCentrale){
	
    }

    //PARTE PER DB4////////////////////////////////////////////////////////////////////////////////
    
    public void convertDatabaseXmlFrom4To1(int _idCentrale){
	// Goes down step by step: 4 to 3, 3 to 2, then 2 to 1.
	convertDatabaseXmlFrom4To3(_idCentrale);
	convertDatabaseXmlFrom3To2(_idCentrale);
	convertDatabaseXmlFrom2To1(_idCentrale);
    }

    public void convertDatabaseXmlFrom4To2(int _idCentrale){
	// Goes down through version 3.
	convertDatabaseXmlFrom4To3(_idCentrale);
	convertDatabaseXmlFrom3To2(_idCentrale);
    }

    public void convertDatabaseXmlFrom4To3(int _idCentrale){
	
    }
    
    /**
     * Bit i of b goes to bits[i], least significant first, so 5 gives true, false, true and then
     * five false.
     */
    public static boolean[] byteToBits(byte b) {
		boolean[] bits = new boolean[8];
		for (int i = 0; i < bits.length; i++) {
			bits[i] = (b & (1 << i)) != 0;
		}
		return bits;
    }

    public static byte bitsToByte(boolean[] bits) {
		return bitsToByte(bits, 0);
    }
    
    /**
     * Inverse of byteToBits over bits[offset] to bits[offset+7]. The array needs at least offset +
     * 8 entries, or ArrayIndexOutOfBoundsException is thrown; true, false, true followed by falses
     * gives 5.
     */
    public static byte bitsToByte(boolean[] bits, int offset) {
		int b = 0;
		for (int i = 0; i < 8; i++) {
		    if (bits[offset + i]) {
				b |= 1 << i;
		    }
		}
		return (byte) b;
    }
    
    /**
     * ORs comparetor into destination in place and returns destination itself. Arrays of different
     * length raise a plain Exception before any byte changes; {1, 0} with {2, 8} gives {3, 8}.
     */
    public byte[] compareBytesWithBitwiseOr(byte[] destination,byte[] comparetor) throws Exception{
	if (destination.length != comparetor.length){
	    throw new Exception();
	}else{
	    for (int i = 0; i < destination.length; i++) {
		destination[i] = (byte) (destination[i] | comparetor[i]);
	    }
	}
	
	return destination;
    }
    
    // Restituisce un pin parziale azzerato
    public byte[] convertFromLinkedZonesToPinParzial() throws Exception, DBMSCentraleException {
	
	// Returns 16 zero bytes; nothing else is read.
	byte[] pinParzial = new byte[16];
	
        for (int i = 0; i < pinParzial.length; i++) {
	    pinParzial[i] = Byte.parseByte("0");
	}
	
	return pinParzial;
    }
    
    // Per ogni parzializzazione attiva nel pin parziale unisce in or le zoneMask della tabella
    public byte[] convertFromPinParzialToLinkedZones(HostTable tblParzializzazione,int idCentrale,byte[] newPinParzial) throws Exception, DBMSCentraleException {
	// The result is a 32-byte zone mask that starts all zero. Every zone mask from
	// TblParzializzazione must also be 32 bytes, or the OR throws.
	byte[] oldLinkedZones = new byte[32];
	int pinParzialBits = 16;
        for (int i = 0; i < oldLinkedZones.length; i++) {
	    oldLinkedZones[i] = Byte.parseByte("0");
	}
	
	RecParzializzazione recParz = (RecParzializzazione) tblParzializzazione.firstRecord();
	
	// Each of the first 16 PIN entries equal to 1, as a byte value and not a bit, selects
	// partition j. The whole table is scanned, and every record of this unit with that partition
	// id is ORed in, so entries 0 and 3 set to 1 give the OR of the masks of partitions 0 and 3.
	// newPinParzial needs at least 16 entries.
	for (int j = 0; j < pinParzialBits; j++) {
	    //se il bit è 1 vado a fare l'or con tutti i byte delle linkZones dell'associazione alla zona
	    if (newPinParzial[j]==1){
		while (recParz!=null){
		    if(recParz.idCentraleByMe == idCentrale && recParz.idParzializzazione == j){
			oldLinkedZones = compareBytesWithBitwiseOr(oldLinkedZones,recParz.getZoneMask());
		    }
		    recParz = (RecParzializzazione) tblParzializzazione.nextRecord();
		}
	    }recParz = (RecParzializzazione) tblParzializzazione.firstRecord();
	}
	// Partitions with no matching record add nothing to the mask.
	return oldLinkedZones;
    }
}
