/*
 * Host record carrying only a phone number id, which is -1 when the record is built without one.
 */
package host.sistemi.tracciati;

import host.xml.HostRecord;

public class RecIdNumeroTelefono extends HostRecord {

	public int idNumeroTelefono;
	
	public RecIdNumeroTelefono() {
		this(-1);
	}
	
	public RecIdNumeroTelefono(int id) {
		this.idNumeroTelefono = id;
	}
	
}
