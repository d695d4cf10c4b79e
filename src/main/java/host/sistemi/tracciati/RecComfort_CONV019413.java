/*
 * Comfort record variant raising the entry limit from 8 to 40.
 */
package host.sistemi.tracciati;

public class RecComfort_CONV019413 extends RecComfort
{
	private static final int MAX_RECORDS = 40;
	
	public int getMaxRecords()
	{
		return MAX_RECORDS;
	}
}
