/*
 * Package-local checked exception, distinct from java.io.FileNotFoundException despite the same
 * simple name.
 */
package host.sistemi;

class FileNotFoundException extends DBMSCentraleException {}
