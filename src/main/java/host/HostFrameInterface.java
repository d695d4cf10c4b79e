package host;

import javax.swing.JToolBar;

/**
 *   Contiene le funzioni comuni alle finestre dell'applicazione
 */
public interface HostFrameInterface {
  public JToolBar getToolBar();
  /**
   * Same signature as Component.validate, so AWT windows already satisfy it.
   */
  public void validate();
  public void refreshFrame();
}
