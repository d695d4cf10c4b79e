package host;

/**
 * Requires report classes to provide a single no-argument help method.
 */
public interface HostReportInterface {
  public void help();
}
