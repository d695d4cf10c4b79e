/*
 * RecCentrali variant whose getNewValueADomestica also returns a new ValueADomestica_BYME.
 */
package host.sistemi.tracciati;

public class RecCentrali_BYME019413 extends RecCentrali {

  protected ValueADomestica getNewValueADomestica() {
    return new ValueADomestica_BYME();
  }

}
