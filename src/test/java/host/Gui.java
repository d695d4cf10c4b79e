package host;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives the program's windows from a test thread, as a user would. */
public class Gui {
  /** Windows whose WINDOW_OPENED has been dispatched: their windowOpened set-up has run (or is running). */
  private static final java.util.Set<Object> opened = java.util.Collections.synchronizedSet(new java.util.HashSet<Object>());

  static {
    // Windows are recorded from class load on. This lets window() wait until a window's opened
    // set-up has run, not only until it shows.
    java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
      if (e.getID() == java.awt.event.WindowEvent.WINDOW_OPENED) opened.add(e.getSource());
    }, java.awt.AWTEvent.WINDOW_EVENT_MASK);
  }

  public static String tr(String key, Object... args) {
    return args.length == 0 ? HostLang.getInstance().getTranslation(key) : HostLang.getInstance().getTranslation(key, args);
  }

  /**
   * Logs in (as the shipped administrator) and opens the plant, or creates it through the login's
   * "new plant" entry, then returns the main window (the serial port message of its start closed).
   */
  public static FrmHost login(String plant) throws Exception {
    return login("admin", "admin", plant);
  }

  public static FrmHost login(String user, String password, String plant) throws Exception {
    closeAll();
    FrmLogin login = new FrmLogin();
    boolean[] exists = new boolean[1];
    now(() -> {
      login.setVisible(true);
      login.textUtente.setText(user);
      login.textPassword.setText(password);
      // Starts at 1, past the login's new-plant entry; with no match, OK leads to the plant
      // dialog.
      for (int i = 1; i < login.comboImpianti.getItemCount(); i++)
        if (plant.equals(String.valueOf(login.comboImpianti.getItemAt(i)))) {
          login.comboImpianti.setSelectedIndex(i);
          exists[0] = true;
        }
    });
    click(login, "Ok");
    if (!exists[0]) {
      DlgImpianto dlg = window(DlgImpianto.class);
      now(() -> dlg.textDescrizione.setText(plant));
      click(dlg, "Ok");
    }
    FrmHost host = window(FrmHost.class);
    message(tr("TitleErrore"));
    return host;
  }

  /** Plant | Nuovo: types the description and presses OK (the main window then takes the new plant's title). */
  public static void newPlant(FrmHost host, String description) throws Exception {
    click(host.getJMenuBar(), "MenuNuovo");
    DlgImpianto dlg = window(DlgImpianto.class);
    now(() -> dlg.textDescrizione.setText(description));
    click(dlg, "Ok");
  }

  /** Closes the windows a previous test left open. */
  public static void closeAll() throws Exception {
    now(() -> { for (Window w : Window.getWindows()) w.dispose(); });
  }

  /** Runs on the event thread without waiting: a modal dialog it opens does not block the test. */
  public static void later(Runnable r) {
    SwingUtilities.invokeLater(r);
  }

  /** Runs on the event thread and waits for it. */
  public static void now(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /** Waits for a showing window with this title. */
  public static Window window(String title) throws Exception {
    return window(w -> title.equals(w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null), title);
  }

  /** Waits for a showing window of this class. */
  public static <T extends Window> T window(Class<T> type) throws Exception {
    return type.cast(window(type::isInstance, type.getSimpleName()));
  }

  private static Window window(java.util.function.Predicate<Window> match, String what) throws Exception {
    // Polls up to 200 times at 50 ms, about 10 seconds, before failing.
    for (int i = 0; i < 200; i++) {
      for (Window w : Window.getWindows())
        if (w.isShowing() && opened.contains(w) && match.test(w)) return w;
      Thread.sleep(50);
    }
    throw new AssertionError("no window " + what);
  }

  /** Waits until this window has been disposed. */
  public static void closed(Window w) throws Exception {
    for (int i = 0; i < 200 && w.isDisplayable(); i++) Thread.sleep(50);
    if (w.isDisplayable()) throw new AssertionError("window still open: " + w.getName());
  }

  /** Waits for a message box with this title (also over a window of the same title), closes it and returns its text. */
  public static String message(String title) throws Exception {
    JOptionPane pane = optionPane(title);
    // Disposing on the event thread closes the box without choosing a button; the text is read
    // afterwards from the pane still held here.
    now(SwingUtilities.getWindowAncestor(pane)::dispose);
    return String.valueOf(pane.getMessage());
  }

  /** Answers the message box with this title by pressing the button with this text, waits until it is closed and returns its message. */
  public static String answer(String title, String button) throws Exception {
    JOptionPane pane = optionPane(title);
    Window w = SwingUtilities.getWindowAncestor(pane);
    click(pane, button);
    // A box still showing after about 10 seconds is not reported; the message is returned anyway.
    for (int i = 0; i < 200 && w.isShowing(); i++) Thread.sleep(50);
    return String.valueOf(pane.getMessage());
  }

  private static JOptionPane optionPane(String title) throws Exception {
    // The window must contain a JOptionPane, so a main window or dialog with the same title is
    // passed over.
    Window w = window(x -> x instanceof Dialog && title.equals(((Dialog) x).getTitle()) && !all(x, JOptionPane.class).isEmpty(), title);
    return find(w, JOptionPane.class);
  }

  /** Presses the button with this text (translation key) or name, on the event thread, without waiting. */
  public static void click(Container c, String text) {
    // Text is tried as a translation key, then as literal text, then as a component name; the
    // first match in tree order wins.
    String label = HostLang.getInstance().getTranslation(text);
    for (AbstractButton b : all(c, AbstractButton.class))
      if (label.equals(b.getText()) || text.equals(b.getText()) || text.equals(b.getName())) {
        // Posted with later, so a modal dialog opened by the click does not block the test thread.
        later(b::doClick);
        return;
      }
    throw new AssertionError("no button " + text);
  }

  public static <T extends Component> T find(Container c, Class<T> type) {
    return find(c, type, 0);
  }

  public static <T extends Component> T find(Container c, Class<T> type, int index) {
    List<T> found = all(c, type);
    if (found.size() <= index) throw new AssertionError("no " + type.getSimpleName() + " #" + index);
    return found.get(index);
  }

  public static <T extends Component> List<T> all(Container c, Class<T> type) {
    List<T> found = new ArrayList<T>();
    collect(c, type, found);
    return found;
  }

  private static <T extends Component> void collect(Container c, Class<T> type, List<T> found) {
    // Menu items live in the popup, not among a JMenu's components, so menus are walked through
    // getMenuComponents.
    for (Component child : c instanceof javax.swing.JMenu ? ((javax.swing.JMenu) c).getMenuComponents() : c.getComponents()) {
      if (type.isInstance(child)) found.add(type.cast(child));
      if (child instanceof Container) collect((Container) child, type, found);
    }
  }
}
