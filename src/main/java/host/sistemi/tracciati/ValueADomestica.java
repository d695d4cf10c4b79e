package host.sistemi.tracciati;

/**
 * Classe contenente i valori di default dei campi del record
 * stringa di attivazione impianto automazione domestica.
 * Visto che i min ed i max cambiano in base al dispositivo,
 * ho pensato di fare delle classi che implementassero queste
 * costanti.
 */
public class ValueADomestica {

  /** AREA_MIN default */
  private static final int AREA_MIN = 1;

  /**
   * Default area range is 1..3, both ends inclusive.
   */
  public int getMinArea() { return AREA_MIN; }

  /**
   * Checks call the getters, not the constants, so a subclass that overrides a getter changes the
   * accepted range too.
   */
  public boolean checkArea(int area) {
    return ( area >= getMinArea() && area <= getMaxArea() );
  }

  /** AREA_MAX default */
  private static final int AREA_MAX = 3;

  public int getMaxArea() { return AREA_MAX; }

  /** LINEA_MIN default */
  private static final int LINEA_MIN = 0;

  public int getMinLinea() { return LINEA_MIN; }

  /**
   * Line numbers 0..15 inclusive are accepted.
   */
  public boolean checkLinea(int linea) {
    return ( linea >= getMinLinea() && linea <= getMaxLinea() );
  }

  /** LINEA_MAX default */
  private static final int LINEA_MAX = 15;

  public int getMaxLinea() { return LINEA_MAX; }

  /** CENTRALE_MIN default */
  private static final int CENTRALE_MIN = 0;

  public int getMinCentrale() { return CENTRALE_MIN; }

  public boolean checkCentrale(int centrale) {
    return ( centrale >= getMinCentrale() && centrale <= getMaxCentrale() );
  }

  /** CENTRALE_MAX default */
  private static final int CENTRALE_MAX = 255;

  public int getMaxCentrale() { return CENTRALE_MAX; }

  /** GRUPPO_ALLARME1_MIN default */
  private static final int GRUPPO_ALLARME1_MIN = 1;

  public int getMinGruppoAllarme1() { return GRUPPO_ALLARME1_MIN; }

  public boolean checkGruppoAllarme1(int gruppo) {
    return ( gruppo >= getMinGruppoAllarme1() && gruppo <= getMaxGruppoAllarme1() );
  }

  /** GRUPPO_ALLARME1_MAX default */
  private static final int GRUPPO_ALLARME1_MAX = 31;

  public int getMaxGruppoAllarme1() { return GRUPPO_ALLARME1_MAX; }

  /** GRUPPO_ALLARME2_MIN default */
  private static final int GRUPPO_ALLARME2_MIN = 1;

  public int getMinGruppoAllarme2() { return GRUPPO_ALLARME2_MIN; }

  public boolean checkGruppoAllarme2(int gruppo) {
    return ( gruppo >= getMinGruppoAllarme2() && gruppo <= getMaxGruppoAllarme2() );
  }

  /** GRUPPO_ALLARME2_MAX */
  private static final int GRUPPO_ALLARME2_MAX = 480;

  /**
   * The second alarm group allows up to 480, far more than the 31 of the first group.
   */
  public int getMaxGruppoAllarme2() { return GRUPPO_ALLARME2_MAX; }

  /** GRUPPO_CENTRALE_MIN */
  private static final int GRUPPO_CENTRALE_MIN = 1;

  public int getMinGruppoCentrale() {
    return GRUPPO_CENTRALE_MIN;
  }

  /** checkGruppoCentrale */
  public boolean checkGruppoCentrale(int gruppo) {
    return (gruppo >= getMinGruppoCentrale() && gruppo <= getMaxGruppoCentrale());
  }

  /** GRUPPO_CENTRALE_MAX */
  private static final int GRUPPO_CENTRALE_MAX = 255;

  /** getMaxGruppoCentrale */
  public int getMaxGruppoCentrale() {
    return GRUPPO_CENTRALE_MAX; 
  }

  /** ZONA_MIN */
  private static final int ZONA_MIN = 1;

  /** getMinZonaClimatica */
  public int getMinZonaClimatica() { 
    return ZONA_MIN; 
  }

  /** checkZonaClimatica */
  public boolean checkZonaClimatica(int zona) {
    // Default climate zones are 1..4 inclusive; ValueADomestica_BYME raises the maximum.
    return (zona >= getMinZonaClimatica() && zona <= getMaxZonaClimatica());
  }

  /** ZONA_MAX */
  private static final int ZONA_MAX = 4;

  /** getMaxZonaClimatica */
  public int getMaxZonaClimatica() {
    return ZONA_MAX;
  }

  /** IDSCENARIO_MIN */
  private static final int IDSCENARIO_MIN = 1;

  /** getMinIdentifScenario */
  public int getMinIdentifScenario() {
    return IDSCENARIO_MIN; 
  }

  /** checkIdentifScenario */
  public boolean checkIdentifScenario(int identifscenario) {
    // Scenario identifiers 1..32 inclusive are accepted.
    return (identifscenario >= getMinIdentifScenario() && identifscenario <= getMaxIdentifScenario());
  }

  /** IDSCENARIO_MAX */
  private static final int IDSCENARIO_MAX = 32;

  /** getMaxIdentifScenario method */
  public int getMaxIdentifScenario() {
    return IDSCENARIO_MAX; 
  }

}
