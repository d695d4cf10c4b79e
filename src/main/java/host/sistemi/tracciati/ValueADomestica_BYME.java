package host.sistemi.tracciati;

/**
 * Questa classe estende ValueADomestica con i valori specifici 
 * per una centrale ByMe.
 */
public class ValueADomestica_BYME extends ValueADomestica {

  /** costruttore */
  public ValueADomestica_BYME() {
    super();
  }

  /** AREA_MIN default */
  private static final int AREA_MIN = 0;

  /**
   * Only the getters are overridden; the inherited checkArea calls them and so accepts 0..15 here.
   */
  public int getMinArea() { return AREA_MIN; }

  /** AREA_MAX default */
  private static final int AREA_MAX = 15;

  public int getMaxArea() { return AREA_MAX; }

  /** GRUPPO_CENTRALE_MAX */
  private static final int GRUPPO_CENTRALE_MAX = 480;

  public int getMaxGruppoCentrale() {
    return GRUPPO_CENTRALE_MAX;
  }

  /** ZONA_MAX */
  private static final int ZONA_MAX = 40;

  /**
   * With this override checkZonaClimatica accepts 1..40, while the minimum stays 1.
   */
  public int getMaxZonaClimatica() {
    return ZONA_MAX;
  }

}
