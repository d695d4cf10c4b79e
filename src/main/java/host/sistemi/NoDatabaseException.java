/*
 * Checked DBMSCentraleException subtype that adds no members of its own.
 */
package host.sistemi;

class NoDatabaseException extends DBMSCentraleException {}
