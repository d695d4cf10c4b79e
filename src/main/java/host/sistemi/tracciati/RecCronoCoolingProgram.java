/*
 * Cooling variant of the hourly day program; inherits everything from RecCronoProgramData.
 */
package host.sistemi.tracciati;

public class RecCronoCoolingProgram extends RecCronoProgramData {
}
