/*
 * Holds one 7-byte record of a central-unit table that pairs a code with an interface physical
 * address and a user index, and converts it to and from its packed byte form. Setters range-check
 * the two narrow fields, while packRecord and unpackRecord use fixed offsets through ARMBinary.
 * The getPhysicalTable methods describe the table's record size, key span and capacity. The table
 * index is chosen from the database type passed to the constructor, and the no-argument
 * constructor leaves that type at 1.
 */
package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;

public class RecInterfacciaComunicatore
extends CentraleRecord
{

   // messages, used into set methods
   public static final String MSG_SET_INTERFACE_PHYSICAL_ADDRESS = "The value of 'interfacePhysicalAddress' must be a cardinal.";
   public static final String MSG_SET_INDICE_UTENTE = "The value of 'indiceUtente' must be a cardinal.";

   // messages, used into unpackRecord()
   public static final String MSG_INVALID_PACKED_RECORD = "Invalid packed record";

   // table constants
   private static final int RECORD_SIZE = 7;
   protected int index = 0;
   private static final int KEY_OFFSET = 0;
   /**
    * The key covers bytes 0 to 5, which hold codice and interfacePhysicalAddress, so indiceUtente
    * is not part of the key.
    */
   private static final int KEY_LENGTH = 6;
   private static final int MAX_RECORDS = 5;
   private static final int AGE = 0;
   private static final int IS_VALID = 1;

   // record fields
   public int idCentraleByMe = 0;
   public long codice = 0;
   public int interfacePhysicalAddress = 0;
   public int indiceUtente = 0;

   /**
    * Database type read by getPhysicalTableIndex: 2 and 3 select one table position, and every
    * other value selects the other.
    */
   protected int dbCentraleByMe = 1;
   

   public RecInterfacciaComunicatore(int _dbCentraleByMe)
   {
      super();
      if (!String.valueOf(_dbCentraleByMe).equals(null))
         dbCentraleByMe = _dbCentraleByMe;
   }

   public RecInterfacciaComunicatore()
   {
      super();
   }

   private int firstDataBlock = -1;
   private int recordCount = -1;

   public long getCodice()
   {
      return codice;
   }
   
   /**
    * Unlike the other setters this one has no range check, and the int argument is widened to
    * long.
    */
   public void setCodice (int valCodice)
   {
      codice = valCodice;
   }

   public int getInterfacePhysicalAddress()
   {
      return interfacePhysicalAddress;
   }

   public void setInterfacePhysicalAddress (int valInterfacePhysicalAddress) throws Exception
   {
      // The range 0 to 65535 matches the two bytes this field gets in the packed record.
      if ( valInterfacePhysicalAddress < 0 || valInterfacePhysicalAddress > 65535 )
         throw new Exception(MSG_SET_INTERFACE_PHYSICAL_ADDRESS);
      interfacePhysicalAddress = valInterfacePhysicalAddress;
   }

   public int getIndiceUtente()
   {
      return indiceUtente;
   }

   public void setIndiceUtente (int valIndiceUtente) throws Exception
   {
      if ( valIndiceUtente < 0 || valIndiceUtente > 255 )
         throw new Exception(MSG_SET_INDICE_UTENTE);
      indiceUtente = valIndiceUtente;
   }

   public byte[] packRecord() throws Exception
   {
      byte[] packed = new byte[RECORD_SIZE];

      // Offsets 0, 4 and 6 give codice four bytes, the address two bytes and indiceUtente one
      // byte, which fills RECORD_SIZE exactly.
      packed = ARMBinary.setCardinal32(packed,getCodice(),0);
      packed = ARMBinary.setCardinal16(packed,getInterfacePhysicalAddress(),4);
      packed = ARMBinary.setCardinal8(packed,getIndiceUtente(),6);

      return packed;
   }

   public void unpackRecord(byte[] packed) throws Exception
   {
      // A wrong length throws before any field is assigned, so a rejected array leaves the
      // previous values intact.
      if ( packed.length != RECORD_SIZE )
         throw new Exception(MSG_INVALID_PACKED_RECORD);

      codice = ARMBinary.getCardinal32(packed,0);
      interfacePhysicalAddress = ARMBinary.getCardinal16(packed,4);
      indiceUtente = ARMBinary.getCardinal8(packed,6);

   }

   public int getPhysicalTableRecordSize() { return RECORD_SIZE; }


	/**
	 * For example, a record built with the no-argument constructor keeps type 1, so this returns
	 * 27, while type 3 returns 25. The result is also stored in index.
	 */
	public int getPhysicalTableIndex() {
		// table position depends on the central unit database type
		if (dbCentraleByMe == 2 || dbCentraleByMe == 3)
			index = 25;
		else
			index = 27;
		return index;
		
		
	}
   public int getPhysicalTableKeyOffset() { return KEY_OFFSET; }
   public int getPhysicalTableKeyLength() { return KEY_LENGTH; }
   public int getPhysicalTableMaxRecords() { return MAX_RECORDS; }
   public int getPhysicalTableAge() { return AGE; }
   public int getPhysicalTableIsValid() { return IS_VALID; }

   public String toString()
   {
      String record=new StringBuffer().append("codice = ").append(getCodice()).append("  interfacePhysicalAddress = ").append(getInterfacePhysicalAddress()).append("  indiceUtente = ").append(getIndiceUtente()).toString();
      return record;
   }

   

   public void validate() throws Exception
   {
   }
}
