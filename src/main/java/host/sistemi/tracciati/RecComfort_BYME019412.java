/*
 * Comfort record variant whose value object is a ValueADomestica_BYME.
 */
package host.sistemi.tracciati;

public class RecComfort_BYME019412 extends RecComfort
{
	protected ValueADomestica getNewValueADomestica()
	{
		return new ValueADomestica_BYME();
	}
}
