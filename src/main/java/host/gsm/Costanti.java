/*
 * Shared single-byte frame types, reply codes and session markers, plus the expected mode-entry
 * reply text, used by GsmMessage when building and checking frames and by GsmSerial when opening
 * and closing a session.
 */
package host.gsm;

//      ============================================================
interface Costanti {
//      ============================================================
    public static final byte COMMAND_RESPONSE          = 'i';
    public static final byte OK                        = '1';
    public static final byte ERROR                     = '0';
    public static final byte COD_UTENTE                = '0';
    public static final byte INIZIO_COMUNICAZIONE      = '^';
    public static final byte FINE_COMUNICAZIONE        = '_';
    public static final byte MOD_COMUNICAZIONE         = 'b';
    public static final byte MOD_TEST[]                = { ')', ((byte)0xd7) };

    /**
     * GsmSerial matches incoming bytes against this text, encoded with the default charset, to
     * confirm the switch into communication mode.
     */
    public static final byte OK_MOD_COMUNICAZIONE[] = "Entering PC comunication mode.\r\n".getBytes();

    public static final byte CR                        = '\r';
    public static final byte LF                        = '\n';
}
