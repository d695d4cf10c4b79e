/*
 * A subclass of DBMSCentraleException with no fields or methods of its own.
 */
package host.sistemi;

class StructureCorrupted extends DBMSCentraleException {}
