/*
 * Checked DBMSCentraleException subtype; it carries no data beyond its type.
 */
package host.sistemi;

class BinaryDatabaseTooLarge extends DBMSCentraleException {}
