/*
 * Represents one 3-byte record of a central-unit table made of three single-byte values: area,
 * line and real. Each setter rejects values outside 0 to 255 so every field fits its byte.
 * packRecord writes the fields at offsets 0, 1 and 2, and unpackRecord reads them back after
 * checking the length. The table position returned by getPhysicalTableIndex depends on the
 * database type passed to the constructor, which is 1 by default.
 */
package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;

public class RecLines
extends CentraleRecord
{

   // messages, used into set methods
   public static final String MSG_SET_AREA = "The value of 'area' must be a cardinal.";
   public static final String MSG_SET_LINE = "The value of 'line' must be a cardinal.";
   public static final String MSG_SET_REAL = "The value of 'real' must be a cardinal.";

   // messages, used into unpackRecord()
   public static final String MSG_INVALID_PACKED_RECORD = "Invalid packed record";

   // table constants
   private static final int RECORD_SIZE = 3;
   protected int index = 0;
   private static final int KEY_OFFSET = 0;
   /**
    * The two key bytes are area and line, so records that differ only in real share the same key.
    */
   private static final int KEY_LENGTH = 2;
   private static final int MAX_RECORDS = 241;
   private static final int AGE = 0;
   private static final int IS_VALID = 1;

   // record fields
   public int idCentraleByMe = 0;
   public int area = 0;
   public int line = 0;
   public int real = 0;

   private int firstDataBlock = -1;
   private int recordCount = -1;
   
   /**
    * Changed only by the one-argument constructor; the no-argument constructor keeps 1.
    */
   protected int dbCentraleByMe = 1;

   public RecLines(int _dbCentraleByMe)
   {
      super();
      if (!String.valueOf(_dbCentraleByMe).equals(null))
         dbCentraleByMe = _dbCentraleByMe;
   }

   public RecLines()
   {
      super();
   }

   public int getArea()
   {
      return area;
   }

   public void setArea (int valArea) throws Exception
   {
      // The 0 to 255 bound matches the single byte each field occupies in the packed record, so
      // packing loses no bits from a value set through these setters.
      if ( valArea < 0 || valArea > 255 )
         throw new Exception(MSG_SET_AREA);
      area = valArea;
   }

   public int getLine()
   {
      return line;
   }

   public void setLine (int valLine) throws Exception
   {
      if ( valLine < 0 || valLine > 255 )
         throw new Exception(MSG_SET_LINE);
      line = valLine;
   }

   public int getReal()
   {
      return real;
   }

   public void setReal (int valReal) throws Exception
   {
      if ( valReal < 0 || valReal > 255 )
         throw new Exception(MSG_SET_REAL);
      real = valReal;
   }

   public byte[] packRecord() throws Exception
   {
      byte[] packed = new byte[RECORD_SIZE];

      packed = ARMBinary.setCardinal8(packed,getArea(),0);
      packed = ARMBinary.setCardinal8(packed,getLine(),1);
      packed = ARMBinary.setCardinal8(packed,getReal(),2);

      return packed;
   }

   public void unpackRecord(byte[] packed) throws Exception
   {
      // The check runs before any field is assigned, so a rejected array leaves the previous
      // values intact.
      if ( packed.length != RECORD_SIZE )
         throw new Exception(MSG_INVALID_PACKED_RECORD);

      area = ARMBinary.getCardinal8(packed,0);
      line = ARMBinary.getCardinal8(packed,1);
      real = ARMBinary.getCardinal8(packed,2);

   }

   public int getPhysicalTableRecordSize() { return RECORD_SIZE; }


	/**
	 * Types 2 and 3 give 17, while 1 (the default) and any other value give 18. The choice is also
	 * written to index.
	 */
	public int getPhysicalTableIndex() {
		// table position depends on the central unit database type
		if (dbCentraleByMe == 2 || dbCentraleByMe == 3)
			index = 17;
		else
			index = 18;
		return index;
	}
   public int getPhysicalTableKeyOffset() { return KEY_OFFSET; }
   public int getPhysicalTableKeyLength() { return KEY_LENGTH; }
   public int getPhysicalTableMaxRecords() { return MAX_RECORDS; }
   public int getPhysicalTableAge() { return AGE; }
   public int getPhysicalTableIsValid() { return IS_VALID; }

   public String toString()
   {
      String record=new StringBuffer().append("area = ").append(getArea()).append("  line = ").append(getLine()).append("  real = ").append(getReal()).toString();
      return record;
   }

   

   public void validate() throws Exception
   {
   }
}
