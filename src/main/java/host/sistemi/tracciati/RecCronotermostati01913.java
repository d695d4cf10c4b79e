/*
 * Describes a chrono thermostat linked to a communicator, with lower and upper temperature
 * thresholds, an alarm delta and alarm enable flags. Index bounds come from getMaxRecords, which
 * returns 0 here. Without a subclass that raises the limit, setDefault therefore does nothing and
 * validate rejects every index. validate checks the ids, the index and the description, then the
 * temperature ranges, and throws the first failure.
 */
package host.sistemi.tracciati;

import host.LangInterface;
import host.xml.HostRecord;

public class RecCronotermostati01913 extends HostRecord {

	
	private final static int MAX_RECORDS = 0;
	
	private final static String ETICHETTA_SMS = "C";
	
	
	public final static int COMANDO_ABILITA = 1;
	public final static int COMANDO_DISABILITA = 0;
	
	/**
	 * Both thresholds accept 0..400. Their defaults span that whole range, with Tinf at the bottom
	 * and Tsup at the top.
	 */
	private static final int TEMP_TINF_MIN = 0;
	private static final int TEMP_TINF_MAX = 400;
	private static final int TEMP_TINF_DEF = 0;
	
	private static final int TEMP_TSUP_MIN = TEMP_TINF_MIN;
	private static final int TEMP_TSUP_MAX = 400;
	private static final int TEMP_TSUP_DEF = 400;

	/**
	 * The delta must be 1..20, which checkValue's messages show as 0.1 to 2.0.
	 */
	private static final int DELTA_TEMP_ALARM_MIN = 1;
	private static final int DELTA_TEMP_ALARM_MAX = 20;
	private static final int DELTA_TEMP_ALARM_DEF = 5;

	public int idCronotermostato;
	public int idComunicatore;

	public String descCronotermostato = null;
	
	public int indice = 0;

	public String etichettaSmsPred = null;
	
	public String etichettaSmsUtente = null;
	
	public int tempTinf = TEMP_TINF_DEF;
	
	public int tempTsup = TEMP_TSUP_DEF;
	
	public int deltaTemp = DELTA_TEMP_ALARM_DEF;
	
	/**
	 * Both alarm flags start disabled, and validate does not check them.
	 */
	public int allarmeTinf = COMANDO_DISABILITA;
	
	public int allarmeTsup = COMANDO_DISABILITA;
  	
	
	public RecCronotermostati01913() {
		this(-1, -1);
	}
   
	
	
	public RecCronotermostati01913(int idTermostato, int idComunicatore) {
		super();
		this.idCronotermostato = idTermostato;
		this.idComunicatore = idComunicatore;
	}

   

	public int getMaxRecords() {
		return MAX_RECORDS;
	}

	public void setDefault(int i, LangInterface lang) {

		if ( (i > 0) && (i <= this.getMaxRecords ()) ) {
	 		this.indice = i;
	 		this.descCronotermostato = lang.getTranslation("DescCronotermostatoDefault", new Object[] { String.valueOf(indice) });
		}
	}
	

	/**
	 * Sets the label on the record passed in, using that record's indice, so indice 1 gives "C1".
	 */
	public void setEtichettaSmsPred(RecCronotermostati01913 cronotermostato01913) {
		cronotermostato01913.etichettaSmsPred = getEtichettaSmsPred (cronotermostato01913.indice);
	}


	public String getEtichettaSmsPred(int nCronotermostato) {

		return (new StringBuffer()).append(ETICHETTA_SMS).append(nCronotermostato).toString();
	}


	public void validate(LangInterface lang) throws Exception {
		
	if (this.idCronotermostato < 0)
		throw new Exception (
				lang.getTranslation(
						"MsgErrIdCronotermostato",
						new Object[] { String.valueOf(this.idCronotermostato) }));

	if (this.idComunicatore < 0)
		throw new Exception (
				lang.getTranslation(
						"MsgErrIdComunicatore", 
						new Object[] { String.valueOf(this.idComunicatore) }));
		
	if (!checkNCronotermostato(indice))
		throw new Exception (
				lang.getTranslation(
						"MsgErrNCronotermostato",
						new Object[] { String.valueOf (indice) }));
	
	if (isEmpty (this.descCronotermostato))
		throw new Exception (lang.getTranslation("MsgInsDescCronotermostato"));
	
	
	// The range checks run after the identity checks, in this order: Tsup, Tinf, then the delta.
	// Each threshold is checked only against its own bounds.
	checkValue(this.tempTsup, TEMP_TSUP_MIN, TEMP_TSUP_MAX, "MsgErrTempTsup", lang);
	
	checkValue(this.tempTinf, TEMP_TINF_MIN, TEMP_TINF_MAX, "MsgErrTempTinf", lang);

	checkValue(this.deltaTemp, DELTA_TEMP_ALARM_MIN, DELTA_TEMP_ALARM_MAX, "MsgErrDeltaTempAlarm", lang);
	}

	public boolean checkNCronotermostato(int nCrono) {
	
		return (nCrono >= 1) && (nCrono <= this.getMaxRecords());
	}
	
	// values are stored in tenths of a degree
	private void checkValue(int value, int minValue, int maxValue, String msgErr, LangInterface lang) throws Exception {

		// The bounds are inclusive. The message joins the translated value error and the range
		// text, with every value divided by 10.0, so 405 shows as "40.5" against "0.0" and "40.0".
		if((value < minValue)||(value > maxValue))
			throw new Exception(
					(new StringBuffer())
					.append(lang.getTranslation(msgErr, new Object[]{ String.valueOf(value/10.0)}))
					.append(lang.getTranslation("MsgRangeValori", 
							new Object[]{String.valueOf(minValue/10.0), String.valueOf(maxValue/10.0)}))
					.toString());
	}
	
	public String toString() {
    return this.descCronotermostato;
	}
}
