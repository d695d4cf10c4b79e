/*
 * Stacks a container's visible components in one column, stretching each to the inner width and
 * giving it its preferred height. The size methods and layoutContainer use one measure: child
 * heights plus a vertical gap between the children and around the column. layoutContainer compares
 * the preferred height with the real height to find the space left over for the alignment offset.
 */
package host;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/********************************************************************************
*  VerticalFlowLayout: dispone i componenti dall'alto in basso, ognuno largo
*  quanto il contenitore e alto quanto la sua dimensione preferita.
*  L'allineamento (0 alto, 1 centro, 2 basso) posiziona la colonna in verticale.
********************************************************************************/
public class VerticalFlowLayout extends FlowLayout {

  public VerticalFlowLayout() {
    super(0, 5, 5);
  }

  public Dimension preferredLayoutSize(Container target) {
    return layoutSize(target, true);
  }

  public Dimension minimumLayoutSize(Container target) {
    return layoutSize(target, false);
  }

  private Dimension layoutSize(Container target, boolean preferred) {
    synchronized (target.getTreeLock()) {
      Dimension dim = new Dimension(0, 0);
      for (int i = 0; i < target.getComponentCount(); i++) {
        Component c = target.getComponent(i);
        if (!c.isVisible()) continue;
        Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
        dim.width = Math.max(dim.width, d.width);
        // Each visible child adds its height plus one gap, and the total then adds one more gap.
        // Children 20 and 30 tall with no insets give 20+5+30+5+5 = 65.
        dim.height += d.height + getVgap();
      }
      Insets insets = target.getInsets();
      dim.width += insets.left + insets.right + getHgap() * 2;
      dim.height += insets.top + insets.bottom + getVgap();
      return dim;
    }
  }

  public void layoutContainer(Container target) {
    synchronized (target.getTreeLock()) {
      Insets insets = target.getInsets();
      int width = target.getWidth() - insets.left - insets.right - getHgap() * 2;
      int free = target.getHeight() - preferredLayoutSize(target).height;
      // Example: a container 100 pixels tall with a preferred height of 65 leaves 35 free, so
      // centred alignment starts the column at 5 + 17 = 22.
      int y = insets.top + getVgap() + (getAlignment() == 1 ? free / 2 : getAlignment() == 2 ? free : 0);
      for (int i = 0; i < target.getComponentCount(); i++) {
        Component c = target.getComponent(i);
        if (!c.isVisible()) continue;
        int h = c.getPreferredSize().height;
        c.setBounds(insets.left + getHgap(), y, width, h);
        y += h + getVgap();
      }
    }
  }
}
