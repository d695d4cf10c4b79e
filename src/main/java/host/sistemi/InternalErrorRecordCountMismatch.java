/*
 * Checked DBMSCentraleException subtype; it holds no state or message.
 */
package host.sistemi;

class InternalErrorRecordCountMismatch extends DBMSCentraleException {}
