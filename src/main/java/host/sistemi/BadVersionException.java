/*
 * Checked DBMSCentraleException subtype; it adds no members or message text.
 */
package host.sistemi;

class BadVersionException extends DBMSCentraleException {}
