/*
 * Holds one channel description record and converts it to and from a fixed 6-byte packed form. The
 * setters limit each field to the width it takes in that form. packRecord writes the four fields
 * at offsets 0, 1, 3 and 5 through ARMBinary, and unpackRecord reads them back from the same
 * offsets. unpackRecord assigns the fields directly, without the setter checks. The
 * getPhysicalTable methods describe the layout of the table these packed records belong to.
 */
package host.sistemi.tracciati;

import host.sistemi.ARMBinary;
import host.sistemi.CentraleRecord;

public class RecChannelDescription extends CentraleRecord
{
	public static final String MSG_SET_CHANNEL_INFO = "The value of 'channelInfo' must be an enum.";
	public static final String MSG_SET_GROUP_INDEX = "The value of 'groupIndex' must be a cardinal.";
	public static final String MSG_SET_PHYSICAL_ADDRESS = "The value of 'physicalAddress' must be a cardinal.";
	public static final String MSG_SET_FUNCTIONAL_BLOCK_INDEX = "The value of 'functionalBlockIndex' must be a cardinal.";
	public static final String MSG_INVALID_PACKED_RECORD = "Invalid packed record";
	/**
	 * Channel type codes for channelInfo, with 0 meaning no channel; setChannelInfo accepts any
	 * value from 0 up to BYME_TOUCH_4M_SAI (48), checking the range rather than membership in this
	 * list.
	 */
	public static final int NULL_CHANNEL = 0;
	public static final int CONVIMAR_RELE = 1;
	public static final int CONVIMAR_BASCULANTE_SX = 2;
	public static final int CONVIMAR_BASCULANTE_DX = 3;
	public static final int CONVIMAR_PULSANTE_SX = 4;
	public static final int CONVIMAR_PULSANTE_DX = 5;
	public static final int CONVIMAR_TASTO_SX = 6;
	public static final int CONVIMAR_TASTO_DX = 7;
	public static final int CONVIMAR_ATTUATORE_DIMMER = 8;
	public static final int CONVIMAR_ATTUATORE_TAPPARELLE = 9;
	public static final int CONVIMAR_TERMOSTATO = 10;
	public static final int CONVIMAR_INTERFACCIA_CONTATTI = 11;
	public static final int CONVIMAR_RICEVITORE_IR = 12;
	public static final int CONVIMAR_SENSORE_LUX = 13;
	public static final int CONVIMAR_SENSORE_CORRENTE = 14;
	public static final int CONVIMAR_ATTUATORE_0_10V = 15;
	public static final int CONVIMAR_INTERFACCIA_COMUNICATORE = 16;
	public static final int CONVIMAR_SENSORE_IR = 17;
	public static final int CONVIMAR_ROUTER = 18;
	public static final int SAI_SENSORE_IR = 19;
	public static final int SAI_INSERITORE = 20;
	public static final int SAI_BACKUP = 21;
	public static final int SAI_INTERFACCIA_CONTATTI = 22;
	public static final int SAI_RELE = 23;
	public static final int SAI_SIRENA = 24;
	public static final int SAI_DOPPIA_TECNOLOGIA = 25;
	public static final int SAI_LETTORE_TRANSPONDER = 26;
	public static final int SAI_LETTORE_BADGE = 27;
	public static final int SAI_INTERFACCIA_RADIO = 28;
	public static final int SAI_COMUNICATORE_TELEFONICO = 29;
	public static final int SAI_TASTIERINO = 31;
	public static final int SAI_INTERFACCIA_CONTATTI_2IN = 32;
	public static final int SAI_INTERFACCIA_CONTATTI_12V = 33;
	public static final int CONVIMAR_SAI_INTERFACCIA_CONTATTI = 34;
	public static final int SAI_BACKUP_DIN = 35;
	public static final int SAI_SENS_DT_INCASSO = 36;
	public static final int SAI_MINI_PIR = 37;
	public static final int CONVIMAR_SAI_SENS_IR = 38;
	public static final int CONVIMAR_MINI_PIR = 39;
	public static final int SAI_SIRENA_INTERNO = 40;
	public static final int CONVIMAR_TERMOSTATO_FANCOIL = 41;
	public static final int CONVIMAR_BASCULANTE_CX = 42;
	public static final int CONVIMAR_PULSANTE_CX = 43;
	public static final int CONVIMAR_RELE_CIRCOLAZIONE = 44;
	public static final int CONVIMAR_INTERFACCIA_CONTATTI_2IN = 45;
	public static final int BYME_TOUCH_3M = 46;
	public static final int BYME_TOUCH_4M_LUCI = 47;
	public static final int BYME_TOUCH_4M_SAI = 48;
	/**
	 * Physical address value meaning no address, equal to the field's default of 0.
	 */
	public static final int NULL_PHYSICAL_ADDRESS = 0;

	/**
	 * Not part of the packed record, toString or getReferenceFields; packRecord and unpackRecord
	 * leave it untouched.
	 */
	public int idCentraleByMe;
	public int channelInfo = 0;
	public int groupIndex = 0;
	public int physicalAddress = 0;
	public int functionalBlockIndex = 0;

	public int getChannelInfo() { return channelInfo; }
	public void setChannelInfo(int val_channelInfo) throws Exception
	{
		// The upper bound is the highest type code, so any accepted value fits the single byte
		// packRecord writes at offset 0.
		if ((val_channelInfo<0) || (val_channelInfo>BYME_TOUCH_4M_SAI)) throw new Exception(MSG_SET_CHANNEL_INFO);
		channelInfo = val_channelInfo;
	}

	public int getGroupIndex() { return groupIndex; }
	public void setGroupIndex(int val_groupIndex) throws Exception
	{
		// 65535 is the largest 16-bit cardinal, matching the two bytes at offsets 1 and 2 of the
		// packed record.
		if ((val_groupIndex<0) || (val_groupIndex>65535)) throw new Exception(MSG_SET_GROUP_INDEX);
		groupIndex = val_groupIndex;
	}

	public int getPhysicalAddress() { return physicalAddress; }
	public void setPhysicalAddress(int val_physicalAddress) throws Exception
	{
		if ((val_physicalAddress<0) || (val_physicalAddress>65535)) throw new Exception(MSG_SET_PHYSICAL_ADDRESS);
		physicalAddress = val_physicalAddress;
	}

	public int getFunctionalBlockIndex() { return functionalBlockIndex; }
	public void setFunctionalBlockIndex(int val_functionalBlockIndex) throws Exception
	{
		// 255 keeps the value within the one byte at offset 5.
		if ((val_functionalBlockIndex<0) || (val_functionalBlockIndex>255)) throw new Exception(MSG_SET_FUNCTIONAL_BLOCK_INDEX);
		functionalBlockIndex = val_functionalBlockIndex;
	}

	public RecChannelDescription()
	{
	}

	public byte[] packRecord() throws Exception
	{
		// Offsets 0, 1-2, 3-4 and 5 fill exactly six bytes; this size must stay equal to
		// getPhysicalTableRecordSize and to the length check in unpackRecord.
		final int RECORD_SIZE = 6;

		byte[] packed = new byte[RECORD_SIZE];


		// Each call's returned array replaces packed, so the next field is written into that
		// result.
		packed = ARMBinary.setCardinal8(packed, getChannelInfo(), 0);
		packed = ARMBinary.setCardinal16(packed, getGroupIndex(), 1);
		packed = ARMBinary.setCardinal16(packed, getPhysicalAddress(), 3);
		packed = ARMBinary.setCardinal8(packed, getFunctionalBlockIndex(), 5);

		return packed;
	}

	public void unpackRecord(byte[] packed) throws Exception
	{
		final int RECORD_SIZE = 6;

		// Any other length is rejected before reading, so a short array is never read past its end
		// and a longer one is never partly read.
		if (packed.length != RECORD_SIZE) throw new Exception(MSG_INVALID_PACKED_RECORD);


		// Fields are assigned directly from the bytes, bypassing the setters' range checks.
		channelInfo = ARMBinary.getCardinal8(packed, 0);
		groupIndex = ARMBinary.getCardinal16(packed, 1);
		physicalAddress = ARMBinary.getCardinal16(packed, 3);
		functionalBlockIndex = ARMBinary.getCardinal8(packed, 5);
	}

	private int firstDataBlock = -1;
	private int recordCount = -1;
	public int getPhysicalTableRecordSize() { return 6; }
	public int getPhysicalTableIndex() { return 1; }
	/**
	 * Key offset 1 with length 5 spans bytes 1 through 5, that is groupIndex, physicalAddress and
	 * functionalBlockIndex, leaving channelInfo outside the key.
	 */
	public int getPhysicalTableKeyOffset() { return 1; }
	public int getPhysicalTableKeyLength() { return 5; }
	public int getPhysicalTableMaxRecords() { return 1200; }
	public int getPhysicalTableAge() { return 0; }
	public int getPhysicalTableIsValid() { return 1; }



	public void validate() throws Exception
	{

	}

	public String[] getReferenceFields()
	{
		// Each string is the exact name of a field declared above.
		return new String[] { "groupIndex", "channelInfo", "physicalAddress", "functionalBlockIndex"
};
	}
	public String toString()
	{
		String record = "";
		record += "channelInfo = "+getChannelInfo();
		record += "  groupIndex = "+getGroupIndex();
		record += "  physicalAddress = "+getPhysicalAddress();
		record += "  functionalBlockIndex = "+getFunctionalBlockIndex();
		return record;
	};
}
