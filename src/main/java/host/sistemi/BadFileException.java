/*
 * Checked DBMSCentraleException subtype with no fields, message or constructors of its own.
 */
package host.sistemi;

class BadFileException extends DBMSCentraleException {}
