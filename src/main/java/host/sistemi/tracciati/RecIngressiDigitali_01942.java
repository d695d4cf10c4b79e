/*
 * Input variant with a limit of zero, so setDefault assigns nothing and validate rejects every
 * index.
 */
package host.sistemi.tracciati;

public class RecIngressiDigitali_01942 extends RecIngressiDigitali {
	
	/* Numero MASSIMO di ingressi */
	private final static int MAX_RECORDS = 0;
	
	public int getMaxRecords() {
		return MAX_RECORDS;
	}
	
}
