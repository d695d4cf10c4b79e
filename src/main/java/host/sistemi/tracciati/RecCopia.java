/*
 * Carries the parameters of one copy request: old and new plant ids, old and new record ids, and a
 * system code and a table code taken from the constants below. The class only holds these values,
 * and nothing in it checks them.
 */
package host.sistemi.tracciati;

import host.xml.HostRecord;

public class RecCopia extends HostRecord {
	
	public int idImpiantoOld;
	public int idImpiantoNew;
    public int idOld = -1;
    public int idNew = -1;

	public int sistema;
	public int tabella;

	public final static int SISTEMA_COMUNICATORE = 1;
	public final static int SISTEMA_RADIOCLIMA = 2;
	public final static int SISTEMA_ADOMESTICA = 3;
	public final static int SISTEMA_ANTINTRUSIONE = 4;
	public final static int SISTEMA_CENTRALE_BYME = 5;
	public final static int SISTEMA_DISP_TOUCH_SCREEN = 6;
	
	
	public final static int TABELLA_GSM = 1;
	public final static int TABELLA_NUMERI_TELEFONO = 2;
	public final static int TABELLA_SMS = 3;
	public final static int TABELLA_VOCALI = 4;
	public final static int TABELLA_SISTEMI_RADIO = 5;
	public final static int TABELLA_SISTEMI_ADOMESTICA = 6;
	public final static int TABELLA_SISTEMI_ANTINTRUSIONE = 7;
	public final static int TABELLA_CENTRALE_BYME = 8;
	public final static int TABELLA_TOUCH = 9;
	public final static int TABELLA_TOUCH_PAGINE = 10;
	
	
	public RecCopia (int idImpOld, int idImpNew, int sistema, int tabella) {
		this.idImpiantoOld = idImpOld;
		this.idImpiantoNew = idImpNew;
		this.sistema = sistema;
		this.tabella = tabella;
	}
	
	
	/**
	 * All four constructor values default to -1. idOld and idNew also start at -1 from their
	 * initializers.
	 */
	public RecCopia () {
		this(-1, -1, -1, -1);
	}

}
