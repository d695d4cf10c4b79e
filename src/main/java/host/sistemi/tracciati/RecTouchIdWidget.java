/*
 * Pairs a widget type id with a data string; the shorter constructors give INVALID_ID and/or empty
 * data, and the full one stores the given data as is.
 */
package host.sistemi.tracciati;

import host.xml.HostRecord;

public class RecTouchIdWidget extends HostRecord {
	
	public static final int INVALID_ID = -1;
	
	public int idWidgetType;
	public String data;
	
	public RecTouchIdWidget() {
		this(INVALID_ID);
	}

	public RecTouchIdWidget(int id) {
		idWidgetType = id;
		data = "";
	}
	
	public RecTouchIdWidget(int id,
							String widgetData) {
		idWidgetType = id;
		data = widgetData;
	}

	public String getData() {
		return data;
	}
}
