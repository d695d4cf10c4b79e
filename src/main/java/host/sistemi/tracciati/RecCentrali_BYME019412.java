/*
 * RecCentrali variant whose getNewValueADomestica returns a new ValueADomestica_BYME.
 */
package host.sistemi.tracciati;

public class RecCentrali_BYME019412 extends RecCentrali {

  protected ValueADomestica getNewValueADomestica() {
    return new ValueADomestica_BYME();
  }

}
