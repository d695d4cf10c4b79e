/*
 * Event record holding an id, a label key and the description resolved from that key through a
 * language interface.
 */
package host.sistemi.tracciati;

import host.LangInterface;
import host.xml.HostRecord;

public class RecEvento extends HostRecord {
	
	
	public int idEvento						= -1;
	public String labDescrizione			= null;
	public String descrizione			= null;

	/**
	 * Resets the description first. An empty label leaves it null, and a translation equal to
	 * "###" falls back to the label itself.
	 */
	public void setDescrizione(LangInterface lang) {
		descrizione = null;
		if (!isEmpty(labDescrizione)){
			descrizione = lang.getTranslation(labDescrizione);
			if (descrizione != null && descrizione.compareTo("###") == 0) {
				descrizione = labDescrizione;
			}
		}		
	}
	
	public int getIdEvento() {
		return idEvento;
	}
	
	public String getDescrizione() {
		return descrizione;
	}
	

}
