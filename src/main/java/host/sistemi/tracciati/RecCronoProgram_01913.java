/*
 * Chrono program variant that allows exactly one record, index 1.
 */
package host.sistemi.tracciati;

public class RecCronoProgram_01913 extends RecCronoProgram {


	private static final int MAX_RECORDS = 1;
	
	

	public int getMaxRecords() {
		return MAX_RECORDS;
	}
}
