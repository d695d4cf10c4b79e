/*
 * Record that builds its ValueADomestica holder once at construction through an overridable
 * factory method, letting subclasses supply their own.
 */
package host.sistemi.tracciati;

import host.xml.HostRecord;

public class RecDispositiviAD extends HostRecord {
	
	
	private ValueADomestica valueAD = null;
	
	protected RecDispositiviAD() {
		super();
		valueAD = getNewValueADomestica();
	}
	
	protected ValueADomestica getNewValueADomestica() 
	{
		return new ValueADomestica();
	}

	public ValueADomestica getValueAD() {
		return valueAD;
	}
	

}
