/*
 * Channel record pairing a numeric code with a translation label and a list of data point types.
 */
package host.sistemi.tracciati;

import host.LangInterface;
import host.xml.HostRecord;

import java.util.Vector;

public class RecByMeChannelInfo extends HostRecord {

  public int channelInfo;
  public String description  = null;
  public Vector listDataPointType;

  public String toString() {
    String record = "channelInfo = " + channelInfo +
                    "  description = " + description +
                    "  listDataPointType = " + listDataPointType;
    return record;
  }

  /**
   * Looks up the translation on every call and caches nothing.
   */
  public String getDescription(LangInterface lang) {
    return lang.getTranslation(this.description);
  }
}
