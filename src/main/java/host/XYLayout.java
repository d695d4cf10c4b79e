/*
 * Places components at fixed positions inside the container's insets. Each goes at the x and y of
 * the XYConstraints it was added with, and takes the width and height given there or, where these
 * are not positive, its preferred size. The map from component to constraints is the only state.
 * Layout and preferred size both read it again on each call, so nothing is cached and
 * invalidateLayout has nothing to do.
 */
package host;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;

/********************************************************************************
*  XYLayout: posiziona ogni componente alle coordinate dei suoi XYConstraints.
*  I vincoli restano collegati al componente: una loro modifica vale al layout seguente.
********************************************************************************/
public class XYLayout implements LayoutManager2 {
  private Hashtable constraints = new Hashtable();

  public void addLayoutComponent(Component comp, Object constr) {
    // Constraints of any other type are ignored, so the component falls back to the origin and its
    // preferred size.
    if (constr instanceof XYConstraints) constraints.put(comp, constr);
  }
  public void addLayoutComponent(String name, Component comp) { }
  public void removeLayoutComponent(Component comp) { constraints.remove(comp); }

  private XYConstraints getConstraints(Component comp) {
    XYConstraints c = (XYConstraints) constraints.get(comp);
    // The default object is not stored, so a component added without XYConstraints is placed at
    // 0,0 on each layout.
    return c != null ? c : new XYConstraints(0, 0, -1, -1);
  }

  private Dimension getSize(Component comp, XYConstraints c) {
    Dimension pref = comp.getPreferredSize();
    return new Dimension(c.width > 0 ? c.width : pref.width, c.height > 0 ? c.height : pref.height);
  }

  public void layoutContainer(Container target) {
    synchronized (target.getTreeLock()) {
      Insets insets = target.getInsets();
      for (int i = 0; i < target.getComponentCount(); i++) {
        Component comp = target.getComponent(i);
        XYConstraints c = getConstraints(comp);
        Dimension d = getSize(comp, c);
        comp.setBounds(insets.left + c.x, insets.top + c.y, d.width, d.height);
      }
    }
  }

  public Dimension preferredLayoutSize(Container target) {
    synchronized (target.getTreeLock()) {
      Dimension dim = new Dimension(0, 0);
      for (int i = 0; i < target.getComponentCount(); i++) {
        Component comp = target.getComponent(i);
        XYConstraints c = getConstraints(comp);
        Dimension d = getSize(comp, c);
        // The preferred size reaches the farthest right and bottom edges. A component at x 10 with
        // width 50 and another at x 40 with preferred width 30 give a width of 70 before the
        // insets.
        dim.width = Math.max(dim.width, c.x + d.width);
        dim.height = Math.max(dim.height, c.y + d.height);
      }
      Insets insets = target.getInsets();
      dim.width += insets.left + insets.right;
      dim.height += insets.top + insets.bottom;
      return dim;
    }
  }

  public Dimension minimumLayoutSize(Container target) { return preferredLayoutSize(target); }
  public Dimension maximumLayoutSize(Container target) { return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE); }
  public float getLayoutAlignmentX(Container target) { return 0.5f; }
  public float getLayoutAlignmentY(Container target) { return 0.5f; }
  public void invalidateLayout(Container target) { }
}
