/*
 * A subclass of DBMSCentraleException with no fields or methods of its own.
 */
package host.sistemi;

class TooMuchRecordsInTable extends DBMSCentraleException {}
