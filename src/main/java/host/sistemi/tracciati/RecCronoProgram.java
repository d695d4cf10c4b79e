/*
 * Stores one chrono program's setpoints: T0, three heating temperatures and three cooling
 * temperatures, plus the communicator id and a 1-based index. setDefault fills in the defaults and
 * validate checks the id and the index, and both bound the index by getMaxRecords. The base class
 * returns 0 from getMaxRecords, so on its own setDefault changes nothing and validate always
 * throws. Subclasses override getMaxRecords to allow records.
 */
package host.sistemi.tracciati;

import host.LangInterface;
import host.xml.HostRecord;

public class RecCronoProgram extends HostRecord {

	private static final int MAX_RECORDS = 0;
	
	/**
	 * These are the defaults applied by setDefault. The cooling defaults (220..300) sit above the
	 * heating defaults (150..200), and T0 is the lowest at 50.
	 */
	private static final int SETPOINT_T0_DEFAULT = 50;
	private static final int SETPOINT_T1_HEATING_DEFAULT = 150;
	private static final int SETPOINT_T2_HEATING_DEFAULT = 180;
	private static final int SETPOINT_T3_HEATING_DEFAULT = 200;
	private static final int SETPOINT_T1_COOLING_DEFAULT = 220;
	private static final int SETPOINT_T2_COOLING_DEFAULT = 260;
	private static final int SETPOINT_T3_COOLING_DEFAULT = 300;
	
	public int idComunicatore;
	
	/**
	 * This is a 1-based slot number, and validate requires it to be within 1..getMaxRecords().
	 */
	public int indice = 0;

	public int T0SetPoint = 0;
	public int T1SetPointHeating = 0;
	public int T2SetPointHeating = 0;
	public int T3SetPointHeating = 0;
	public int T1SetPointCooling = 0;
	public int T2SetPointCooling = 0;
	public int T3SetPointCooling = 0;


	
	public int getT0SetPoint () {
	    return this.T0SetPoint;
	}
	
	
	
	/**
	 * The setpoint setters store any value, and neither they nor validate check a range.
	 */
	public void setT0SetPoint (int valT0SetPoint) throws Exception {
	    this.T0SetPoint = valT0SetPoint;
	}


	
	public int getT1SetPointHeating () {
	    return this.T1SetPointHeating;
	}
	
	
	
	public void setT1SetPointHeating (int valT1SetPointHeating) throws Exception {
	    this.T1SetPointHeating = valT1SetPointHeating;
	}
	
	
	
	public int getT2SetPointHeating () {
	    return this.T2SetPointHeating;
	}
	
	
	
	public void setT2SetPointHeating (int valT2SetPointHeating) throws Exception {
	    this.T2SetPointHeating = valT2SetPointHeating;
	}


	
	public int getT3SetPointHeating () {
	    return this.T3SetPointHeating;
	}
	
	
	
	public void setT3SetPointHeating (int valT3SetPointHeating) throws Exception {
	    this.T3SetPointHeating = valT3SetPointHeating;
	}


	
	public int getT1SetPointCooling () {
	    return this.T1SetPointCooling;
	}
	
	
	
	public void setT1SetPointCooling (int valT1SetPointCooling) throws Exception {
	    this.T1SetPointCooling = valT1SetPointCooling;
	}
	
	
	
	public int getT2SetPointCooling () {
	    return this.T2SetPointCooling;
	}
	
	
	
	public void setT2SetPointCooling (int valT2SetPointCooling) throws Exception {
	    this.T2SetPointCooling = valT2SetPointCooling;
	}


	
	public int getT3SetPointCooling () {
	    return this.T3SetPointCooling;
	}
	
	
	
	public void setT3SetPointCooling (int valT3SetPointCooling) throws Exception {
	    this.T3SetPointCooling = valT3SetPointCooling;
	}
	
	
	
	public void setDefault (int i) throws Exception {

		// An index outside the range is ignored without an error and every field stays unchanged.
		// For example, with the 01913 subclass only i = 1 applies the defaults.
		if ( (i > 0) && (i <= this.getMaxRecords ()) ) {
			// Resetting idComunicatore to 0 lets it pass validate's non-negative check.
			this.idComunicatore = 0;
	 		this.indice = i;
	 		this.setT0SetPoint(SETPOINT_T0_DEFAULT);
			this.setT1SetPointHeating(SETPOINT_T1_HEATING_DEFAULT);
			this.setT2SetPointHeating(SETPOINT_T2_HEATING_DEFAULT);
			this.setT3SetPointHeating(SETPOINT_T3_HEATING_DEFAULT);
			this.setT1SetPointCooling(SETPOINT_T1_COOLING_DEFAULT);
			this.setT2SetPointCooling(SETPOINT_T2_COOLING_DEFAULT);
			this.setT3SetPointCooling(SETPOINT_T3_COOLING_DEFAULT);
	    }
	}
	

	
	/**
	 * Both setDefault and validate call this, so an override changes both limits together.
	 */
	public int getMaxRecords() {
		return MAX_RECORDS;
	}

	
	
	

	/**
	 * The text does not include indice.
	 */
	public String toString() {
	    String record = (new StringBuffer ())
	    	.append ("idComunicatore = ").append (idComunicatore)
	        .append ("  T0SetPoint = ").append (getT0SetPoint())
	        .append ("  T1SetPointHeating = ").append (getT1SetPointHeating())
	        .append ("  T2SetPointHeating = ").append (getT2SetPointHeating())
	        .append ("  T3SetPointHeating = ").append (getT3SetPointHeating())
	        .append ("  T1SetPointCooling = ").append (getT1SetPointCooling())
	        .append ("  T2SetPointCooling = ").append (getT2SetPointCooling())
	        .append ("  T3SetPointCooling = ").append (getT3SetPointCooling())
	        .toString ();
	
	    return record;
	}
	
	

	/**
	 * The checks run in order and the first failure throws, so a negative idComunicatore is
	 * reported before a bad index. Each message comes from lang, with the offending value as its
	 * single argument.
	 */
	public void validate(LangInterface lang) throws Exception {
		if (this.idComunicatore < 0)
			throw new Exception (
					lang.getTranslation(
							"MsgErrIdComunicatore",
							new Object[] { String.valueOf(this.idComunicatore) }));
		
		if((this.indice < 1)||(this.indice > this.getMaxRecords()))
			throw new Exception(
					lang.getTranslation(
							"MsgErrIndiceProgramma",
							new Object[] { String.valueOf(this.indice) }));
	}


	

}
