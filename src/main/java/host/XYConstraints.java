package host;

/********************************************************************************
*  XYConstraints: posizione e dimensione di un componente in un XYLayout;
*  larghezza o altezza -1 (o 0) indicano la dimensione preferita
********************************************************************************/
public class XYConstraints {
  /**
   * Package-visible so XYLayout reads the fields directly; x and y are offsets from the
   * container's insets.
   */
  int x, y, width, height;

  public XYConstraints(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public void setX(int x) { this.x = x; }
  public void setWidth(int width) { this.width = width; }
  public void setHeight(int height) { this.height = height; }
}
