/*
 * Tests for DBMSCentrale that work on the record tables opened by name through HostTable, after
 * setUp has called TestData.copy(). The helpers insert records, register a central in
 * TblByMeCentrale, export it to an Intel HEX file and read values back, keeping only the rows
 * whose idCentraleByMe matches. The tests cover four things: an export read back by another
 * central, version detection from the binary image, the 1→2 and 2→3 conversions, and deletion of
 * one central's tables. Exported files are written into the directory that setUp stores in dir.
 */
package host.sistemi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import host.TestData;
import host.sistemi.tracciati.RecByMeCentrale;
import host.sistemi.tracciati.RecChannelDescription;
import host.sistemi.tracciati.RecLoadManagerEvent;
import host.sistemi.tracciati.RecPassword;
import host.sistemi.tracciati.RecSaiArmingUnit;
import host.sistemi.tracciati.RecSaiEvent;
import host.sistemi.tracciati.RecSetup;
import host.sistemi.tracciati.RecStatoSistema;
import host.xml.HostRecord;
import host.xml.HostTable;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class DBMSCentraleTest {

  /**
   * The three tables that fillCentrale writes; the round-trip and deletion tests compare them one
   * by one.
   */
  private static final String[] TABLES = { "TblSetup.xml", "TblPassword.xml", "TblChannelDescription.xml" };

  /**
   * Replaced before every test; exportCentrale writes its centrale<id>.hex files here.
   */
  private File dir;

  @Before
  public void setUp() throws Exception {
    dir = TestData.copy();
  }

  @Test
  public void version4ExportImportsAsAnotherCentral() throws Exception {
    exportImportsAsAnotherCentral(DBMSCentrale.DB_CENTRALE_VERSION_4);
  }

  @Test
  public void version1ExportImportsAsAnotherCentral() throws Exception {
    exportImportsAsAnotherCentral(DBMSCentrale.DB_CENTRALE_VERSION_1);
  }

  /**
   * Central 3 puts extra rows in the tables, and the export of central 1 must leave them out. The
   * record for central 2 with indice 9 must be gone after the import, because the comparison at
   * the end expects central 2 to hold exactly central 1's records.
   */
  private void exportImportsAsAnotherCentral(int version) throws Exception {
    fillCentrale(1);
    fillCentrale(3);
    // un record vecchio della centrale 2, che l'importazione sostituisce
    insert("TblPassword.xml", new HostRecord[] { password(2, 9, "Vecchio") });
    String hex = exportCentrale(1, version);

    DBMSCentrale db = new DBMSCentrale();
    // The fresh instance is given the same version the image was exported with before
    // importDatabase is called on it.
    db.setDatabase(version);
    db.importDatabase(2, hex, null);

    // Whole record lists are compared, so any order, count or field difference fails; fillCentrale
    // names user 2 "Utente <id>", so a row taken from central 3 would show.
    for (int i = 0; i < TABLES.length; i++)
      assertEquals(TABLES[i], records(TABLES[i], 1), records(TABLES[i], 2));
  }

  @Test
  public void exportRefusesATableFullerThanItsMaximum() throws Exception {
    fillCentrale(1);
    // This gives central 1 two TblSetup rows, so the export is expected to throw
    // TooMuchRecordsInTable.
    fillCentrale(1); // TblSetup ammette un solo record per centrale
    try {
      exportCentrale(1, DBMSCentrale.DB_CENTRALE_VERSION_4);
      fail("a second setup record was exported");
    } catch (TooMuchRecordsInTable expected) {
    }
  }

  @Test
  public void fileImageTellsItsVersion() throws Exception {
    String hex = exportCentrale(1, DBMSCentrale.DB_CENTRALE_VERSION_4);
    byte[] image = load(hex);

    // The image is the DATABASE_SIZE bytes that load reads at DATABASE_ADDRESS; cutting 512 bytes
    // off it must raise BadFileException rather than produce a version.
    assertEquals(DBMSCentrale.DB_CENTRALE_VERSION_4, new DBMSCentrale().chooseCentraleFromFileHex(image));
    try {
      new DBMSCentrale().chooseCentraleFromFileHex(Arrays.copyOf(image, image.length - 512));
      fail("an image of the wrong size was accepted");
    } catch (BadFileException expected) {
    }
  }

  @Test
  public void conversionFrom1To2AddsTheEventProgrammerAndExportsAsVersion2() throws Exception {
    // Central 1 gets users with indices 1, 3 and 20, and central 3 gets index 3, which must come
    // through the conversion of central 1 unchanged.
    insert("TblPassword.xml", new HostRecord[] {
        password(1, 1, "Installatore"), password(1, 3, "Mario"), password(1, 20, "Ultimo"), password(3, 3, "Altro") });
    insert("TblSaiArmingUnit.xml", new HostRecord[] { armingUnit(1, 3), armingUnit(1, 20) });

    DBMSCentrale db = new DBMSCentrale();
    // The conversion runs twice on the same central; the expected values below are the state after
    // both calls.
    db.convertDatabaseXmlFrom1To2(1);
    db.convertDatabaseXmlFrom1To2(1);

    // l'utente 3 diventa il programmatore eventi: gli altri scalano, il ventesimo esce
    assertEquals(Arrays.asList(new Object[] { 1, 4, 3 }), column("TblPassword.xml", 1, "indice"));
    // Traced on table order: index 1 stays, 3 becomes 4, 20 is dropped, and a new row with index 3
    // named "Ut. Prog. Even" is placed third.
    assertEquals("Ut. Prog. Even", column("TblPassword.xml", 1, "nomeUtente").get(2));
    assertEquals(Arrays.asList(new Object[] { 3 }), column("TblPassword.xml", 3, "indice"));
    // The arming unit of user 3 follows it to 4, and the one of user 20 ends up with index 3.
    assertEquals(Arrays.asList(new Object[] { 4, 3 }), column("TblSaiArmingUnit.xml", 1, "indiceUtente"));
    List pins = column("TblSaiArmingUnit.xml", 1, "pinParzial");
    assertEquals(Arrays.asList(new Object[] { "00000000000000000000000000000001", "00000000000000000000000000000001" }), pins);

    // The converted central must export as version 2, be recognised as version 2, and import into
    // central 2 with the same passwords, user indices and pins.
    String hex = exportCentrale(1, DBMSCentrale.DB_CENTRALE_VERSION_2);
    db = new DBMSCentrale();
    assertEquals(DBMSCentrale.DB_CENTRALE_VERSION_2, db.chooseCentraleFromFileHex(load(hex)));
    db.importDatabase(2, hex, null);
    assertEquals(records("TblPassword.xml", 1), records("TblPassword.xml", 2));
    assertEquals(column("TblSaiArmingUnit.xml", 1, "indiceUtente"), column("TblSaiArmingUnit.xml", 2, "indiceUtente"));
    assertEquals(pins, column("TblSaiArmingUnit.xml", 2, "pinParzial"));
  }

  @Test
  public void conversionFrom2To3FillsTheEmptyVimarAddresses() throws Exception {
    // Both setup records are built with the argument 2, and every public field whose name starts
    // with "Vimar" is set to 0 by reflection.
    RecSetup centrale = new RecSetup(2);
    centrale.idCentraleByMe = 1;
    RecSetup altra = new RecSetup(2);
    altra.idCentraleByMe = 3;
    Field[] fields = RecSetup.class.getFields();
    for (int i = 0; i < fields.length; i++)
      if (fields[i].getName().startsWith("Vimar")) { // elementi vuoti nell'xml della versione 2
        fields[i].setInt(centrale, 0);
        fields[i].setInt(altra, 0);
      }
    insert("TblSetup.xml", new HostRecord[] { centrale, altra });

    // Only central 1 is converted: its Vimar fields must take the values of a default RecSetup,
    // while central 3 keeps 0.
    new DBMSCentrale().convertDatabaseXmlFrom2To3(1);

    for (int i = 0; i < fields.length; i++)
      if (fields[i].getName().startsWith("Vimar")) {
        assertEquals(fields[i].getName(), Arrays.asList(new Object[] { fields[i].get(new RecSetup()) }), column("TblSetup.xml", 1, fields[i].getName()));
        assertEquals(fields[i].getName(), Arrays.asList(new Object[] { 0 }), column("TblSetup.xml", 3, fields[i].getName()));
      }
  }

  @Test
  public void deletingACentralLeavesTheOthers() throws Exception {
    fillCentrale(1);
    fillCentrale(2);
    List kept = new ArrayList();
    for (int i = 0; i < TABLES.length; i++) kept.add(records(TABLES[i], 2));

    // The version is passed as the string "4"; central 2's rows, saved beforehand, must survive
    // untouched.
    new DBMSCentrale().deleteAllCentraleTablesInXml(1, "4");

    for (int i = 0; i < TABLES.length; i++) {
      assertEquals(TABLES[i], 0, records(TABLES[i], 1).size());
      assertEquals(TABLES[i], kept.get(i), records(TABLES[i], 2));
    }
  }

  @Test
  public void deletingAVersion1CentralClearsItsEventTables() throws Exception {
    RecSaiEvent sai = new RecSaiEvent();
    sai.idCentraleByMe = 1;
    insert("TblSaiEvent.xml", new HostRecord[] { sai });
    RecLoadManagerEvent carichi = new RecLoadManagerEvent();
    carichi.idCentraleByMe = 1;
    insert("TblLoadManagerEvent.xml", new HostRecord[] { carichi });
    RecStatoSistema stato = new RecStatoSistema();
    stato.idCentraleByMe = 1;
    insert("TblStatoSistema.xml", new HostRecord[] { stato });

    // With version "1" the three event tables are checked as a whole, so the counts must reach 0,
    // not just lose central 1's rows.
    new DBMSCentrale().deleteAllCentraleTablesInXml(1, "1");

    assertEquals(0, HostTable.open("TblSaiEvent.xml").count());
    assertEquals(0, HostTable.open("TblLoadManagerEvent.xml").count());
    assertEquals(0, HostTable.open("TblStatoSistema.xml").count());
  }

  /** Registra la centrale in TblByMeCentrale con la versione data e la esporta in un file Intel HEX. */
  private String exportCentrale(int idCentrale, int version) throws Exception {
    // After the central is registered, chooseCentraleFromXml must report the same version before
    // the export runs.
    RecByMeCentrale centrale = new RecByMeCentrale(idCentrale, 1);
    centrale.setDatabase(String.valueOf(version));
    insert("TblByMeCentrale.xml", new HostRecord[] { centrale });
    DBMSCentrale db = new DBMSCentrale();
    assertEquals(version, db.chooseCentraleFromXml(idCentrale));
    String hex = new File(dir, "centrale" + idCentrale + ".hex").getPath();
    db.exportDatabase(idCentrale, hex, null);
    return hex;
  }

  /**
   * Parses the HEX file and cuts out the database area, DATABASE_SIZE bytes starting at
   * DATABASE_ADDRESS.
   */
  private static byte[] load(String hex) throws Exception {
    IntelHex file = new IntelHex();
    file.loadFile(hex, null);
    return file.getBinary().getBytes(DBMSCentrale.DATABASE_ADDRESS, DBMSCentrale.DATABASE_SIZE);
  }

  /**
   * One setup row, two users with indices 1 and 2, and one channel description, all tagged with
   * the given central id.
   */
  private static void fillCentrale(int id) throws Exception {
    RecSetup setup = new RecSetup();
    setup.idCentraleByMe = id;
    setup.setUserCode("1234567890");
    setup.setLingua(2);
    setup.setPhysicalAddress(0x1234);
    insert("TblSetup.xml", new HostRecord[] { setup });
    RecPassword installatore = password(id, 1, "Installatore");
    installatore.setPassword("123456789"); // riempie il campo: nessuno zero finale
    insert("TblPassword.xml", new HostRecord[] { installatore, password(id, 2, "Utente " + id) });
    RecChannelDescription channel = new RecChannelDescription();
    channel.idCentraleByMe = id;
    channel.setGroupIndex(7);
    channel.setPhysicalAddress(0x0102);
    insert("TblChannelDescription.xml", new HostRecord[] { channel });
  }

  /**
   * Every helper password shares the same password, user mask 1 and abilitazioni 3, so only id,
   * indice and name tell records apart.
   */
  private static RecPassword password(int id, int indice, String nome) throws Exception {
    RecPassword p = new RecPassword();
    p.idCentraleByMe = id;
    p.setIndice(indice);
    p.setNomeUtente(nome);
    p.setPassword("12345");
    p.setUserMask(1);
    p.setAbilitazioni(3);
    return p;
  }

  /**
   * The physical address depends on the user index, e.g. user 3 gives 0x0203; the 32 linked-zone
   * bytes are all zero.
   */
  private static RecSaiArmingUnit armingUnit(int id, int indiceUtente) throws Exception {
    RecSaiArmingUnit unit = new RecSaiArmingUnit();
    unit.idCentraleByMe = id;
    unit.setPhysicalAddress(0x0200 + indiceUtente);
    unit.setIndiceUtente(indiceUtente);
    unit.setLinkedZones(new byte[32]);
    return unit;
  }

  /**
   * Records are inserted in array order and committed once after the last one.
   */
  private static void insert(String table, HostRecord[] records) throws Exception {
    HostTable t = HostTable.open(table);
    for (int i = 0; i < records.length; i++) t.insertRecord(records[i]);
    t.commit();
  }

  /** I valori di un campo nei record della centrale, nell'ordine della tabella. */
  private static List column(String table, int idCentrale, String field) throws Exception {
    List result = new ArrayList();
    HostTable t = HostTable.open(table);
    // Walks the table from firstRecord until nextRecord returns null; a non-Integer idCentraleByMe
    // would throw ClassCastException.
    for (Object r = t.firstRecord(); r != null; r = t.nextRecord())
      if (((Integer) ((HostRecord) r).get("idCentraleByMe")).intValue() == idCentrale)
        result.add(((HostRecord) r).get(field));
    return result;
  }

  /** I record della centrale come liste dei valori dei campi pubblici, tranne idCentraleByMe. */
  private static List records(String table, int idCentrale) throws Exception {
    List result = new ArrayList();
    HostTable t = HostTable.open(table);
    for (Object r = t.firstRecord(); r != null; r = t.nextRecord()) {
      if (((Integer) ((HostRecord) r).get("idCentraleByMe")).intValue() != idCentrale) continue;
      List values = new ArrayList();
      // Values are written as "name=value" in the order getFields returns; records of the same
      // class give lists that line up field by field.
      Field[] fields = r.getClass().getFields();
      for (int i = 0; i < fields.length; i++)
        if (!Modifier.isStatic(fields[i].getModifiers()) && !fields[i].getName().equals("idCentraleByMe"))
          values.add(fields[i].getName() + "=" + fields[i].get(r));
      result.add(values);
    }
    return result;
  }
}
