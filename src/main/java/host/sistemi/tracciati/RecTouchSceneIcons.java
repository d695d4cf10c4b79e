/*
 * Record pairing a scene icon string with an icon id; the id stays at INVALID_ID until one is set.
 */
package host.sistemi.tracciati;

import host.xml.HostRecord;

/**
 * Rec TouchSceneIcons
 */
public class RecTouchSceneIcons extends HostRecord {
    
    public static final int INVALID_ID  = -1;
    
	//-------------------------------------------------------------------------
	// dati
	//-------------------------------------------------------------------------
    // Fields
	public String      sceneIcon="";
	/**
	 * Starts at -1, so RecTouchStandardIcons.isValid reports it invalid until a real icon id is
	 * assigned.
	 */
	public int         idIcon=INVALID_ID;
    
}
