/*
 * Checked DBMSCentraleException subtype; it declares no fields or constructors.
 */
package host.sistemi;

class InternalErrorCreatingBlocksList extends DBMSCentraleException {}
