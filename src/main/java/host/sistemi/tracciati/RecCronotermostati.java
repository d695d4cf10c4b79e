/*
 * Describes one of up to 8 chrono thermostats linked to a radio system: its ids, 1-based index,
 * description, voice and SMS labels, and temperature unit. setDefault sets the index and a
 * translated default description. validate checks the ids, then the index, then the description,
 * and throws the first translated error it finds.
 */
package host.sistemi.tracciati;

import host.LangInterface;
import host.xml.HostRecord;

public class RecCronotermostati extends HostRecord {

	private final static int MAX_RECORDS = 8;
	
	public final static String UM_CENTIGRADI = "C";
	public final static String UM_FAHRENHEIT = "F";
	
	private final static String ETICHETTA_SMS = "C";
	
	public final static String NOME_FILE_VOCALE = "Crono";
	

	public int idCronotermostato;
	public int idSistemaRadio;
	
	public int indice = 0;
   

	public String descCronotermostato = null;
	
	public String etichettaVoce = null;

	public String etichettaSmsPred = null;
	
	public String etichettaSmsUtente = null;
	
	/**
	 * New records default to Celsius, and UM_FAHRENHEIT is the other unit value.
	 */
	public String unitaMisura = UM_CENTIGRADI;
  	
	

	public RecCronotermostati() {
		this(-1, -1);
	}
   
	
	
	public RecCronotermostati(int idCronotermostato, int idSistemaRadio) {
		super();
		this.idCronotermostato = idCronotermostato;
		this.idSistemaRadio = idSistemaRadio;
	}

   

	public int getMaxRecords() {
		return MAX_RECORDS;
	}

	public void setDefault(int i, LangInterface lang) {

		// An index outside 1..8 leaves the record unchanged.
		if ( (i > 0) && (i <= this.getMaxRecords ()) ) {
	 		this.indice = i;
	 		this.descCronotermostato = lang.getTranslation("DescCronotermostatoDefault", new Object[] { String.valueOf(indice) });
		}
	}
	

	/**
	 * Writes the default SMS label into the record passed in, not into this one, using that
	 * record's indice.
	 */
	public void setEtichettaSmsPred(RecCronotermostati cronotermostato) {
		cronotermostato.etichettaSmsPred = getEtichettaSmsPred (cronotermostato.indice);
	}


	public String getEtichettaSmsPred(int nCronotermostato) {

		// The label is "C" followed by the number, so 3 gives "C3".
		return (new StringBuffer()).append(ETICHETTA_SMS).append(nCronotermostato).toString();
	}


	public void validate(LangInterface lang) throws Exception {
		
	if (this.idCronotermostato < 0)
		throw new Exception (
				lang.getTranslation(
						"MsgErrIdCronotermostato",
						new Object[] { String.valueOf(this.idCronotermostato) }));

	if (this.idSistemaRadio < 0)
		throw new Exception (
				lang.getTranslation(
						"MsgErrIdSistemaRadio", 
						new Object[] { String.valueOf(this.idSistemaRadio) }));
		
	if (!checkNCronotermostato(indice))
		throw new Exception (
				lang.getTranslation(
						"MsgErrNCronotermostato",
						new Object[] { String.valueOf (indice) }));
	
	if (isEmpty (this.descCronotermostato))
		throw new Exception (lang.getTranslation("MsgInsDescCronotermostato"));
	}

	public boolean checkNCronotermostato(int nCrono) {
	
		return (nCrono >= 1) && (nCrono <= this.getMaxRecords());
	}

	
	/**
	 * Returns only the description, which is null until it is set.
	 */
	public String toString() {
    return this.descCronotermostato;
	}
}
