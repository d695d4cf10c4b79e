package host;

/********************************************************************************
*  NoCloseException: Eccezione per la bloccare la chiusura del programma
********************************************************************************/
public class NoCloseException extends Exception {
}
