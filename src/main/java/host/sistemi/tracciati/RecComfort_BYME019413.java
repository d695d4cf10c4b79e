/*
 * Comfort record variant allowing up to 40 entries and using a ValueADomestica_BYME value object.
 */
package host.sistemi.tracciati;

public class RecComfort_BYME019413 extends RecComfort
{
	private static final int MAX_RECORDS = 40;
	
	public int getMaxRecords()
	{
		return MAX_RECORDS;
	}

	// versione BY.ME
	protected ValueADomestica getNewValueADomestica()
	{
		return new ValueADomestica_BYME();
	}
}
