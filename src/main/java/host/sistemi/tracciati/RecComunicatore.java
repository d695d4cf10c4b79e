/*
 * Holds the settings of one communicator and checks them in validate, reporting each problem as a
 * translated message. Version checks come in two forms. isVers01942 and isVers01913 test the
 * prefix of codiceVersione, while the static isFwVers methods test the suffix of a firmware
 * version string. getSerialParam uses the 01913 prefix to choose the serial settings and copies
 * the user code and version into them.
 */
package host.sistemi.tracciati;

import host.FrmHost;
import host.LangInterface;
import host.tracciati.RecSerialParam;
import host.xml.HostRecord;

public class RecComunicatore extends HostRecord
{
	// parametri archivio
	private static final int MAX_RECORDS = -1;

	public static final int OFF = 0;
	public static final int ON  = 1;
	
	// suffissi delle versioni FW
	private static final String[] VERSFW_01942 = { "C", "D" };
	private static final String[] VERSFW_UNICODE = { "D" };

	// campi principali
	public int idComunicatore;
	public int idImpianto;
	
	// campi
	public String descComunicatore = null;
	public String codiceUtente = null;
	public int tamper = 0;
	public int ridirezione = 0;
	public int idNumeroTelefono = -1;
	public int modalita = 0;
	public int allarmeAR = 1;
	public int puntoAccesso = 1;
	public String codiceVersione = null;
	public String indirizzo = null;
	public String lingua = null;
	
	public RecComunicatore()
	{
		// Both ids start at -1, which validate rejects, so they must be set before validating.
		this(-1, -1);
	}
	
	public RecComunicatore(int i_comunicatore, int i_impianto)
	{
		super();
		idComunicatore = i_comunicatore;
		idImpianto = i_impianto;
	}
	
	public int getMaxRecords()
	{
		return MAX_RECORDS;
	}

	public void validate(LangInterface lang) throws Exception
	{
		if (idComunicatore<0) throw new Exception(lang.getTranslation("MsgErrIdComunicatore", new Object[] { String.valueOf(idComunicatore) }));
		if (idImpianto<0) throw new Exception(lang.getTranslation("MsgErrIdImpianto", new Object[] { String.valueOf(idImpianto) }));
		if (isEmpty(descComunicatore)) throw new Exception(lang.getTranslation("MsgInsDescComunicatore"));
		checkCodiceUtente(codiceUtente, lang);
		// The version is required only when FrmHost.gestVersione() is true.
		if (FrmHost.gestVersione()
		&&  isEmpty(codiceVersione))  throw new Exception(lang.getTranslation("MsgInsVersione"));
		if ((tamper!=0) && (tamper!=1)) throw new Exception(lang.getTranslation("MsgErrTamper", new Object[] { String.valueOf(tamper), String.valueOf(0), String.valueOf(1) }));
		if ((ridirezione!=0) && (ridirezione!=1)) throw new Exception(lang.getTranslation("MsgErrRidirezione", new Object[] { String.valueOf(ridirezione), String.valueOf(0), String.valueOf(1) }));
		// Redirection set to 1 needs a phone number id; the default of -1 fails here.
		if (ridirezione==1 && idNumeroTelefono<0) throw new Exception(lang.getTranslation("MsgInsTelRidirezSms"));
		if ((modalita!=0) && (modalita!=1)) throw new Exception(lang.getTranslation("MsgErrModalitaGsm", new Object[] { String.valueOf(modalita), String.valueOf(0), String.valueOf(1) }));
		if ((allarmeAR!=0) && (allarmeAR!=1)) throw new Exception(lang.getTranslation("MsgErrAllarmeAR", new Object[] { String.valueOf(allarmeAR), String.valueOf(0), String.valueOf(1) }));

	}
	
	public void checkCodiceUtente(String codUtente, LangInterface lang) throws Exception
	{
		if (isEmpty(codUtente)) throw new Exception(lang.getTranslation("MsgInsCodiceUtente"));
		
		int len = codUtente.length();
		
		// The length check comes before the digit check; for example, "123" fails on length and
		// "12a4" fails on digits.
		if (len<4 || len>10) throw new Exception(lang.getTranslation("MsgErrLungCodiceUtente"));
		
		for (int i=0; i<len; i++)
		{
			// Character.isDigit also accepts non-ASCII digit characters.
			if (!Character.isDigit(codUtente.charAt(i))) throw new Exception(lang.getTranslation("MsgErrNumCodiceUtente"));
		}
	}

	public boolean isVers01942()
	{
		return codiceVersione!=null && codiceVersione.startsWith("01942");
	}
	
	public boolean isVers01913()
	{
		return codiceVersione!=null && codiceVersione.startsWith("01913");
	}
	
	// versione FW 01942 riconosciuta dal suffisso
	public static boolean isFwVers01942(String fwVers)
	{
		boolean is01942 = false;
		if (fwVers != null)
		{
			// Stops at the first matching suffix; a null string returns false.
			for (int i=0; !is01942 && i<VERSFW_01942.length; i++)
			{
				if (fwVers.endsWith(VERSFW_01942[i])) is01942 = true;			
			}	
		}
		return is01942;
	}
	
	// versione FW con supporto caratteri Unicode
	public static boolean isFwVersUnicode(String fwVers)
	{
		boolean isUnicode = false;
		if (fwVers != null)
		{
			for (int i=0; !isUnicode && i<VERSFW_UNICODE.length; i++)
			{
				if (fwVers.endsWith(VERSFW_UNICODE[i])) isUnicode = true;			
			}	
		}
		return isUnicode;
	}

	public RecSerialParam getSerialParam()
	{
		RecSerialParam recParam = RecSerialParam.getInstance();
		// A version starting with 01913 gets 57600 baud and the change signal on; any other
		// version, or none, gets 9600 baud and the signal off.
		recParam.setBaudRate(isVers01913() ? 57600 : 9600);
		recParam.setChangeSignal(isVers01913());
		recParam.setCodiceUtente(codiceUtente);
		recParam.setCodiceVersione(codiceVersione);
		return recParam;
	}
}
