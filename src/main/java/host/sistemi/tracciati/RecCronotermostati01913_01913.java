/*
 * Variant that allows exactly one thermostat record, so only index 1 passes.
 */
package host.sistemi.tracciati;

public class RecCronotermostati01913_01913 extends RecCronotermostati01913 {


	private static final int MAX_RECORDS = 1;
	

	public int getMaxRecords() {
		return MAX_RECORDS;
	}
}
