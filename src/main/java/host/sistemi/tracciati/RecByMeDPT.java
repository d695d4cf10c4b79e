/*
 * Record holding a single data point type string, printed with a label.
 */
package host.sistemi.tracciati;

import host.xml.HostRecord;

public class RecByMeDPT extends HostRecord {

  public String dataPointType;

  public String toString() {
    String record = "dataPointType = " + dataPointType;
    return record;
  }
}
