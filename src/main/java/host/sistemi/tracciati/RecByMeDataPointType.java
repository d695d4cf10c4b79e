/*
 * Data point type record with a description, a group-address validity flag, an offset and addr.
 * addr starts at 0 and is the one field toString leaves out.
 */
package host.sistemi.tracciati;

import host.xml.HostRecord;

public class RecByMeDataPointType extends HostRecord {

  public String dataPointType;
  public String description  = null;
  public boolean validGroupAddress;
  public int offset;
  public int addr = 0;  

  public String toString() {
    String record = "dataPointType = " + dataPointType +
                    "  description = " + description +
                    "  validGroupAddress = " + validGroupAddress +
                    "  offset = " + offset;    
    return record;
  }
}
