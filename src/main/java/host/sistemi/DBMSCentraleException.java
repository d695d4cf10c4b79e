/*
 * Checked base exception that each exception class in this package extends; it declares no
 * members.
 */
package host.sistemi;

  class DBMSCentraleException extends Exception {}
