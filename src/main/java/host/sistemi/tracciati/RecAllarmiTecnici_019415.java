/*
 * Technical-alarm record variant with a limit of one record, so checkNAllarme accepts only alarm
 * number 1.
 */
package host.sistemi.tracciati;

public class RecAllarmiTecnici_019415 extends RecAllarmiTecnici {

  private static final int MAX_RECORDS = 1;

  public RecAllarmiTecnici_019415() {
    super();
  }

  public int getMaxRecords() {
    return MAX_RECORDS;
  }

}
