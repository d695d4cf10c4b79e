/*
 * Technical-alarm record variant with a limit of eight records, so alarm numbers 1 to 8 pass
 * checkNAllarme.
 */
package host.sistemi.tracciati;

public class RecAllarmiTecnici_01942 extends RecAllarmiTecnici {

  private static final int MAX_RECORDS = 8;

  public RecAllarmiTecnici_01942() {
    super();
  }

  public int getMaxRecords() {
    return MAX_RECORDS;
  }

}
