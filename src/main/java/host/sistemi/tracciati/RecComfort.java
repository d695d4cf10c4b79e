/*
 * Holds one numbered comfort entry with a description, labels and location values. It limits the
 * entry number to 1 to getMaxRecords and checks the record in validate against the object returned
 * by getValueAD. Subclasses change the maximum by overriding getMaxRecords, which setDefault and
 * checkNComfort both call.
 */
package host.sistemi.tracciati;

import host.LangInterface;

public class RecComfort extends RecDispositiviAD
{
	/**
	 * Default upper bound for indice; subclasses override getMaxRecords rather than this constant.
	 */
	private static final int MAX_RECORDS = 8;
	private static final int MAX_RECORDS_SMS = 8;
	private static final String ETICHETTA_SMS = "C";
	
	public static final String NOME_FILE_VOCALE = "Comfort";
	
	public int idComfort = -1;
	public int idSistemaADomestica = -1;
	
	public int indice = 0;
	public String descComfort  = null;
	public String etichettaVoce = null;
	public String etichettaSmsPred = null;
	public String etichettaSmsUtente = null;
	public int area = -1;
	public int linea = -1;
	public int centrale = -1;
	public int zonaClimatica = -1;
	
	// campi di servizio
	public boolean programmato = false;
	public boolean cancellato = false;
	
	public int getMaxRecords()
	{
		return MAX_RECORDS;
	}
	
	public void setDefault(int i_comfort, LangInterface lang)
	{
		// Out-of-range numbers, including 0, leave the record unchanged.
		if (i_comfort>0
		&&  i_comfort<=getMaxRecords())
		{
			indice = i_comfort;
			descComfort = lang.getTranslation("DescComfortDefault", new Object[] { String.valueOf(indice) });
		}
	}
	
	public int getMaxRecordsSms()
	{
		return MAX_RECORDS_SMS;
	}
	
	public void setEtichettaSmsPred(RecComfort comfort)
	{
		// Writes to the record passed in, not to this one; for example, a record with indice 3
		// gets "C3".
		comfort.etichettaSmsPred = getEtichettaSmsPred(comfort.indice);
	}
	
	public String getEtichettaSmsPred(int i_comfort)
	{
		return ETICHETTA_SMS + i_comfort;
	}

	public void validate(LangInterface lang) throws Exception
	{
		// Checks run in order and stop at the first failure, so a bad id is reported before the
		// number, description or location values.
		if (idComfort<0) throw new Exception(lang.getTranslation("MsgErrIdComfort", new Object[] { String.valueOf(idComfort) }));
		if (idSistemaADomestica<0) throw new Exception(lang.getTranslation("MsgErrIdSistemaADomestica", new Object[] { String.valueOf(idSistemaADomestica) }));
		if (!checkNComfort(indice)) throw new Exception(lang.getTranslation("MsgErrNComfort", new Object[] { String.valueOf(indice) }));
		if (isEmpty(descComfort)) throw new Exception(lang.getTranslation("MsgInsDescComfort"));

		// Location values are checked by the object getValueAD returns, which is defined outside
		// this class.
		if (!getValueAD().checkArea(area)) throw new Exception(lang.getTranslation("MsgErrArea"));
		if (!getValueAD().checkLinea(linea)) throw new Exception(lang.getTranslation("MsgErrLinea"));
		if (!getValueAD().checkCentrale(centrale)) throw new Exception(lang.getTranslation("MsgErrCentrale"));
		if (!getValueAD().checkZonaClimatica(zonaClimatica)) throw new Exception(lang.getTranslation("MsgErrZonaClimatica"));
	}

	public boolean checkNComfort(int i_comfort)
	{
		// Uses getMaxRecords, so the range is 1-8 here and 1-40 in subclasses that override it.
		return ((i_comfort >= 1) && (i_comfort <= getMaxRecords()));
	}

	public String toString()
	{
		// Returns null when no description has been set.
		return descComfort;
	}
	
}
