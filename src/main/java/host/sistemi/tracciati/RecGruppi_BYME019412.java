/*
 * Group record variant whose value checks use a ValueADomestica_BYME.
 */
package host.sistemi.tracciati;

public class RecGruppi_BYME019412 extends RecGruppi {
	protected ValueADomestica getNewValueADomestica() {
		return new ValueADomestica_BYME();
	}	
}
