package host;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

/**
 * Keeps a tree of MenuStruct nodes that mirrors the frame's menu bar. Paths are dot-separated
 * names with one token per level, so "File.Open" is item Open at level 1 under the top-level File.
 */
public class HostMenu {

  // classe di utilita' per la gestione del menu
  // dell'interfaccia di Host
  // utilizza un menu costituito da un vector le cui voci sono oggetti MenuStruct
  //  vMenu(mb), vMenuItem(ml1,ml2,...);
  //             vMenuItem(ml1[mi1,mi2],ml2,...);
  //                       vMenuItem(ml1[mi1[mi11...],mi2[],...]);
  // dove mb = menuBar, ml* = menu, mi* = menu item
  // le singole voci sono oggetti MenuStruct che prevedono un vector di MenuItem

  private FrmHost hostFrame = null;

  // classe interna che definisce i singoli menu
  private class MenuStruct {

    /**
     * A node first lives only in the tree. Once component is set, each setter also pushes its
     * value onto that Swing object.
     */
    private int idModulo = -1; // modulo di cui fa parte il menu (usato in addItem)
    private String sName = null; // nome senza mnemonic
    private String sNameFull = null; // parametro d'inizializzazione
    private String sText = null; // testo visualizzato (senza '&')
    private char cAccelerator = ' ';
    private Vector vMenuItem = new Vector();
    private int iLevel = -1; // livello di profondita' (0 = topLevelElement)
    private int iPosition = -1; // posizione
    private boolean bModified = true; // menu aggiunto da un modulo
    private boolean bSeparator = false;
    private boolean bEnabled = true;
    private JComponent component = null; // relativo oggetto di Swing (JMenu, JMenuItem, JPopupMenu.Separator)
    private Method method = null; // metodo da eseguire al click del menu
    private Object methodObject = null; // oggetto su cui invocare il metodo
    private Object[] methodArgs = null; // argomenti del metodo
    private ActionListener menuListener = null; // listener assegnato al componente

    public MenuStruct(int id, String name, int level) {
      this(id, name, level, true); // inizializza menu con modifiche (cioe' relativo ad un modulo)
    }

    public MenuStruct(int id, String name, int level, boolean modified) {
      idModulo = id;
      sNameFull = name;
      sName = getTextNoMnemonic(name); // carica il nome senza l'eventuale mnemonic
      setText(name); // per cercare eventuale mnemonic
      iLevel = level;
      bModified = modified;
      bSeparator = false; // non e' un separatore
    }

    public void addMenu(MenuStruct menuStruct) {
      vMenuItem.add(menuStruct);
    }

    public String getName() {
      return sName;
    }

    public String getNameFull() {
      return sNameFull;
    }

    public String getText() {
      return sText;
    }

    public int getLevel() {
      return iLevel;
    }

    public char getAccelerator() {
      return cAccelerator;
    }

    public Vector getMenuItem() {
      return vMenuItem;
    }

    public int getMenuSize() { // ritorna la dimensione del menu (vector vMenuItem)
      return vMenuItem.size();
    }

    public JComponent getComponent() {
      return component;
    }

    public int getPosition() {
      return iPosition;
    }

    public boolean isModified() {
      return bModified;
    }

    public boolean isEnabled() {
      return bEnabled;
    }

    public boolean isSeparator() {
      return bSeparator;
    }

    /**
     * A node not yet built can still take children, since doMenuOnFrame turns any node with
     * children into a JMenu. A node already built as a plain item or separator cannot.
     */
    public boolean isInserible() { // verifica se si possono inserire sottomenu
      if (bSeparator) { // un separatore non puo' avere menu subordinati
        return false;
      }
      if ((component != null) && !(component instanceof JMenu)) {
        return false; // se l'oggetto non e' un menu non voglio andare avanti
      }
      return true;
    }

    /**
     * Matches either the stripped or the full name, so "&File" and "File" find the same node. A
     * null name matches only a node whose two names are both null, as with imported components
     * that have no Swing name.
     */
    public boolean isEqualsName(String name) {
      if (name != null) {
        if (name.equals(getName()) || name.equals(getNameFull())) {
          return true;
        }
        else {
          return false;
        }
      }
      else {
        if (getName() == null && getNameFull() == null) {
          return true;
        }
        else {
          return false;
        }
      }
    }

    public void setComponent(JComponent comp) {
      component = comp;
    }

    public void setText(String text) { // attribuisce nuovo nome

      // A null text leaves the previous text and component unchanged, so addItem without a text
      // keeps the label derived from the name.
      text = setMnemonicOnText(text, true); // e cerca eventuale mnemonic (modifica la stringa)
      if (text != null) { // non cancellare se non viene passata una stringa valida
        sText = text;
        setMenuText(); // attribuisce menu (non considera se e' modificato)
      }
    }

    public String getTextNoMnemonic(String text) { // ritorna il testo senza i mnemonic
      return setMnemonicOnText(text, false);
    }

    /**
     * Each '&' is dropped and the character after it becomes the mnemonic. The search resumes just
     * past the removed '&', so "&&" leaves one literal '&'. With several markers the last one
     * wins. Example: "Sa&ve" gives "Save" with 'v', and "A&&B" gives "A&B" with no mnemonic. A
     * trailing '&' stays in the text.
     */
    public String setMnemonicOnText(String text, boolean okMnemonic) { // attribuisce e rimuove il mnemonic dal testo
      // se okMnemonic == false rimuove solo i '&' senza attribuire il mnemonic
      int index = -1;
      char mnemonic = ' ';
      while ( (text != null) && (index = text.indexOf('&', index + 1)) >= 0) {
        if (index + 1 < text.length()) { // c'e' un altro carattere
          mnemonic = text.charAt(index + 1);
          if ( (mnemonic != '&') && okMnemonic) { // non sono due '&' consecutivi
            setAccelerator(mnemonic);
          }
          if (index == 0) {
            text = text.substring(index + 1);
          }
          else {
            text = text.substring(0, index).concat(text.substring(index + 1));
          }
        }
      }
      return text;
    }

    public void setAccelerator(char accelerator) {
      cAccelerator = accelerator;
      setMenuAccelerator(); // attribuisce menu
    }

    public void setMenuAccelerator() {
      if ( (component != null) && (component instanceof AbstractButton) && (cAccelerator != ' ')) { // se non trova mnemonic torna spazio!
        ( (AbstractButton) component).setMnemonic(cAccelerator);
      }
    }

    public void setMenuText() {
      if ( (component != null) && (component instanceof AbstractButton)) {
        ( (AbstractButton) component).setText(sText);
      }

    }

    public void setPosition(int position) {
      iPosition = position;
    }

    public void setSeparator(boolean separator) {
      bSeparator = separator;
    }

    public void setEnabled(boolean enabled) {
      bEnabled = enabled;
      setMenuEnabled();
    }

    public void setMenuEnabled() {
      if ( (component != null) && (component instanceof JMenuItem)) {
        ( (JMenuItem) component).setEnabled(bEnabled);
      }
    }

    public void setMethod(Method meth, Object methObject, Object[] methArgs) {
      method = meth;
      methodObject = methObject;
      methodArgs = methArgs;
      setMenuMethod();

    }

    public void setMenuMethod() { // aggiunge il listener che invoca il metodo
      if ( (component != null) && (component instanceof JMenuItem) && (method != null)) {
        // The previous listener is removed first, so that setting a method again replaces the
        // action instead of running both.
        if (menuListener != null) {
          ( (JMenuItem) component).removeActionListener(menuListener);
        }
        ( (JMenuItem) component).addActionListener(menuListener = new ActionListener() {
          public void actionPerformed(ActionEvent event) {
            // Failures of the invoked method are only printed; they never reach the code that
            // triggered the menu action.
            try {
              method.invoke(methodObject, methodArgs);
            }
            catch (Exception ex) {
              System.out.println("HostMenu.MenuStruct.setMenuMethod(" + method.getName() + ") ERROR on actionPerformed: " + ex.toString());
            }
          }
        });
      }
    }

  }

  private Vector vMenu = new Vector(); // memoria d'appoggio

  protected HostMenu(FrmHost frame) {
    hostFrame = frame;
    // Only the menus on the frame's bar at this moment are imported; later direct changes to the
    // bar are not tracked.
    initMenu(); // gestione dell'esistenza di un menu pre-esistente
  }

  private void initMenu() {
    if (hostFrame != null) {
      JMenuBar menuBar = hostFrame.getJMenuBar();
      if (menuBar != null) {
        // inizia la ricorsione dal menu principale
        // con parametro livello 0 (viene incrementato durante la ricorsione)
        initMenuElement(menuBar.getSubElements(), null, 0);
      }
    }
  }

  // metodo ricorsivo che carica i menu preesistenti della menuBar
  private void initMenuElement(MenuElement[] menuElement, MenuStruct menuPadre, int level) {

    if (menuElement != null) {
      for (int i = 0; i < menuElement.length; i++) {
        // A JPopupMenu only holds a JMenu's items, so its children are attached to the same parent
        // at the same level.
        if (menuElement[i] instanceof JPopupMenu) {
          initMenuElement(menuElement[i].getSubElements(), menuPadre, level); // chiama lei stessa
        }
        else {
          // Imported nodes get module id -1 and modified false, so removeItem and removeAllItem
          // never detach them and doMenuOnFrame never rebuilds them. Their name is the component's
          // Swing name, not its label.
          MenuStruct menuStruct = new MenuStruct(-1, (menuElement[i].getComponent()).getName(), level, false); // collega il menu esistente
          menuStruct.setComponent( (JComponent) menuElement[i]);
          initMenuElement(menuElement[i].getSubElements(), menuStruct, level + 1); // crea ricorsivamente le varie voci
          if (menuPadre == null) {
            vMenu.add(menuStruct);
          }
          else {
            menuPadre.addMenu(menuStruct);
          }
        }
      }
    }
  }

  // ############## ADD MENU

  public void addItem(int idModulo, String completeMenuName) throws Exception {
    addItem(idModulo, completeMenuName, -1);
  }

  public void addItem(int idModulo, String completeMenuName, int position) throws Exception {
    addItem(idModulo, completeMenuName, position, null);
  }

  public void addItem(int idModulo, String completeMenuName, int position, Object methodObject, String methodName) throws Exception {
    addItem(idModulo, completeMenuName, position, null, methodObject, methodName);
  }

  public void addItem(int idModulo, String completeMenuName, String text) throws Exception {
    addItem(idModulo, completeMenuName,  -1, text);
  }

  public void addItem(int idModulo, String completeMenuName, int position, String text) throws Exception {
    addItem(idModulo, completeMenuName, position, text, null, null);
  }

  public void addItem(int idModulo, String completeMenuName, int position, String text, Object methodObject, String methodName) throws Exception {
    addItem(idModulo, completeMenuName, position, text, methodObject, methodName, false);
  }

  /**
   * Walks the path, reusing existing nodes and creating missing ones with the given module id. If
   * the whole path already exists nothing changes, and text, position, separator and method are
   * ignored. StringTokenizer skips empty tokens, so "File..Open" equals "File.Open" and a name
   * cannot contain '.'.
   */
  private void addItem(int idModulo, String completeMenuName, int position, String text, Object methodObject, String methodName, boolean separator) throws Exception {

    try {
      Vector vFindMenu = vMenu; // punto d'attacco
      MenuStruct menuPadre = null;
      StringTokenizer st = new StringTokenizer(completeMenuName, "."); // scompone il nome del menu nei vari livelli
      String menuName = null;
      int level = 0; // 0 e' il top level del menu (topLevelElement)
      // cerca o inserisce ogni livello di menu passato come parametro
      while (st.hasMoreTokens()) {
        menuName = st.nextToken();
        MenuStruct menuStruct = findMenu(vFindMenu, menuName, level);
        if (menuStruct == null) { //inserisce il menu non trovato
          // A missing node cannot be created under a parent already built as a plain item or
          // separator.
          if ( (menuPadre != null) && !menuPadre.isInserible()) {
            throw new Exception(HostLang.getInstance().getTranslation("MsgErrInsMenu1", new Object[] {menuName, menuPadre.getName()}));
          }
          // testo, posizione, separatore e metodo solo per il nodo finale dell'albero
          MenuStruct newMenu = new MenuStruct(idModulo, menuName, level);
          // Intermediate nodes created here keep the text derived from their token and position
          // -1, which appends them at the end when built.
          if (!st.hasMoreTokens()) {
            newMenu.setText(text);
            newMenu.setPosition(position);
            newMenu.setSeparator(separator);
            // The method is looked up before the node is added. If the lookup throws, this node is
            // not added, but intermediate nodes created earlier on this path stay in the tree.
            setMethod(newMenu, methodObject, methodName, null, null);
          }
          vFindMenu.add(newMenu);
          vFindMenu = newMenu.getMenuItem();
          menuPadre = newMenu;
        }
        else {
          vFindMenu = menuStruct.getMenuItem();
          menuPadre = menuStruct;
        }
        level++;
      }
    }
    catch (Exception e) {
      // Wraps any failure with the method name, keeping the inner message when there is one.
      throw new Exception("HostMenu.addItem(): " + (e.getMessage() != null ? e.getMessage() : e.toString()));
    }
    return;
  }

  /**
   * Returns the node of the last token, or null when any segment is missing or the path has no
   * tokens.
   */
  private MenuStruct getMenuStruct(String completeMenuName) { // ritorna oggetto MenuStruct
    Vector vFindMenu = vMenu; // punto d'attacco
    StringTokenizer st = new StringTokenizer(completeMenuName, "."); // scompone il nome del menu nei vari livelli
    String menuName = null;
    int level = 0; // 0 e' il top level del menu (topLevelElement)
    while (st.hasMoreTokens()) {
      menuName = st.nextToken();
      MenuStruct menuStruct = findMenu(vFindMenu, menuName, level);
      if (menuStruct == null) {
        break;
      }
      if (!st.hasMoreTokens()) { // ultimo oggetto menu
        return menuStruct;
      }
      vFindMenu = menuStruct.getMenuItem();
      level++;
    }
    return null;
  }

  public JComponent getComponent(String completeMenuName) { // ritorna componente di menu
    MenuStruct menuStruct = getMenuStruct(completeMenuName);
    if (menuStruct != null) {
      return menuStruct.getComponent();
    }
    else {
      return null;
    }
  }

  public void setText(String completeMenuName, String text) throws Exception { // cambia il nome di una voce di menu
    try {
      MenuStruct menuStruct = getMenuStruct(completeMenuName);
      // se non trova l'oggetto menu da modificare avvisa!
      if (menuStruct == null) {
        throw new Exception(HostLang.getInstance().getTranslation("MsgErrNoMenu", new Object[] {completeMenuName}));
      }
      else {
        menuStruct.setText(text);
      }
    }
    catch (Exception e) {
      throw new Exception("HostMenu.setText(" + text + "): " + (e.getMessage() != null ? e.getMessage() : e.toString()));
    }
  }

  public void setAccelerator(String completeMenuName, char accelerator) throws Exception { // cambia il carattere d'acceleratore per una voce di menu
    try {
      MenuStruct menuStruct = getMenuStruct(completeMenuName);
      // se non trova l'oggetto menu da modificare avvisa!
      if (menuStruct == null) {
        throw new Exception(HostLang.getInstance().getTranslation("MsgErrNoMenu", new Object[] {completeMenuName}));
      }
      else {
        menuStruct.setAccelerator(accelerator);
      }
    }
    catch (Exception e) {
      throw new Exception("HostMenu.setAccelerator(" + accelerator + "): " + (e.getMessage() != null ? e.getMessage() : e.toString()));
    }
  }

  public void setEnabled(String completeMenuName, boolean enabled) throws Exception { // rende attivo menu
    try {
      MenuStruct menuStruct = getMenuStruct(completeMenuName);
      // se non trova l'oggetto menu da modificare avvisa!
      if (menuStruct == null) {
        throw new Exception(HostLang.getInstance().getTranslation("MsgErrNoMenu", new Object[] {completeMenuName}));
      }
      else {
        menuStruct.setEnabled(enabled);
      }
    }
    catch (Exception e) {
      throw new Exception("HostMenu.setEnabled(" + enabled + "): " + (e.getMessage() != null ? e.getMessage() : e.toString()));
    }
  }

  // con methodObject o methodName null non fa nulla
  public void setMethod(String completeMenuName, Object methodObject, String methodName) throws Exception {
    setMethod(completeMenuName,  methodObject, methodName, null, null);
  }

  /**
   * With null parameterTypes getMethod looks for a public no-argument method. args are passed
   * unchanged to invoke on every click.
   */
  public void setMethod(String completeMenuName, Object methodObject, String methodName, Class[] parameterTypes, Object[] args) throws Exception {
    try {
      if ( (methodObject != null) && (methodName != null)) {
        MenuStruct menuStruct = getMenuStruct(completeMenuName);
        // se non trova l'oggetto menu da modificare avvisa!
        if (menuStruct == null) {
          throw new Exception(HostLang.getInstance().getTranslation("MsgErrNoMenu", new Object[] {completeMenuName}));
        }
        else {
          setMethod(menuStruct, methodObject, methodName, parameterTypes, args);
        }
      }
    }
    catch (Exception e) {
      throw new Exception("HostMenu.setMethod(" + methodName + "): " + (e.getMessage() != null ? e.getMessage() : e.toString()));
    }
  }

  // con methodObject o methodName null non fa nulla
  private void setMethod(MenuStruct menuStruct, Object methodObject, String methodName, Class[] parameterTypes, Object[] args) throws Exception {
    if ( (menuStruct != null) && (methodObject != null) && (methodName != null)) {
      // getMethod finds only public methods, inherited ones included.
      Method method = methodObject.getClass().getMethod(methodName, parameterTypes);
      menuStruct.setMethod(method, methodObject, args);
    }
  }

  public void addSeparator(int idModulo, String completeMenuName, int position) throws Exception {
    addItem(idModulo, completeMenuName, position, null, null, null, true); // inserisce un nodo separatore
  }


  // ############## REMOVE MENU

  public boolean removeItem(String completeMenuName) {
    // Only the node at the end of the path is removed, together with its whole subtree. The frame
    // is revalidated only when something was removed.
    Vector vFindMenu = vMenu; // punto d'attacco
    boolean bRemove = false;
    StringTokenizer st = new StringTokenizer(completeMenuName, "."); // scompone il nome del menu nei vari livelli
    String menuName = null;
    int level = 0; // 0 -> vMenu e' il top level del menu
    while (st.hasMoreTokens()) {
      menuName = st.nextToken();
      MenuStruct menuStruct = findMenu(vFindMenu, menuName, level);
      if (menuStruct == null) {
        break;
      }
      if (!st.hasMoreTokens()) { // ultimo oggetto menu (cioe' è proprio quello da rimuovere)
        bRemove = removeItem(menuStruct, vFindMenu);
        break;
      }
      vFindMenu = menuStruct.getMenuItem();
      level++;
    }
    if (bRemove) { // se c'e' qualcosa da rimuovere
      refreshFrame();
    }
    return bRemove;
  }

  private boolean removeItem(MenuStruct menuStruct, Vector vFindMenu) {
    if (! (menuStruct.isModified())) {
      return false; // posso rimuovere solo i menu che appartengono ad un modulo
    }
    JComponent component = menuStruct.getComponent();
    if (component != null) { // cancella la voce dal menu di swing
      // The Swing component is detached before the node, so the bar and the tree stay in step.
      component.getParent().remove(component);
    }
    boolean bRemoveStruct = vFindMenu.removeElement(menuStruct);
    return bRemoveStruct;
  }

  public void removeAllItem(int idModulo) throws Exception { // rimuove le voci di menu assegnate al modulo ( e sottomenu di questi)
    removeAllItem(idModulo, vMenu); // include ricorsivamente tutti i livelli successivi
    refreshFrame();
  }

  private void removeAllItem(int idModulo, Vector vectorMenu) throws Exception {
    try {
      int i = 0;
      // The index advances only when nothing was removed, because removeElement shifts the
      // following entries down by one. A removed node takes its whole subtree with it, including
      // entries of other modules. A kept node is searched recursively.
      while (i < vectorMenu.size()) {
        MenuStruct menuStruct = (MenuStruct) vectorMenu.elementAt(i);
        boolean remove = false;
        if (idModulo == menuStruct.idModulo) {
          remove = removeItem(menuStruct, vectorMenu); // se lo rimuove l'indice non viene incrementato
        }
        if (!remove) {
          removeAllItem(idModulo, menuStruct.getMenuItem());
          i++;
        }
      }
    }
    catch (Exception e) {
      throw new Exception("HostMenu.removeAllItem(): " + (e.getMessage() != null ? e.getMessage() : e.toString()));
    }
  }

  /**
   * Matches only nodes at exactly this level. Shallower nodes are searched through their children;
   * deeper ones are skipped.
   */
  private MenuStruct findMenu(Vector vectorMenu, String menuName, int level) { // ricerca ricorsiva di un menu alla stessa profondita' e uguale nome
    Enumeration enumMenu = vectorMenu.elements();
    while (enumMenu.hasMoreElements()) {
      MenuStruct menuStruct = (MenuStruct) enumMenu.nextElement();
      if (menuStruct.getLevel() < level) {
        MenuStruct findMenuStruct = findMenu(menuStruct.getMenuItem(), menuName, level);
        if (findMenuStruct != null) {
          return findMenuStruct;
        }
      }
      else {
        if (menuStruct.getLevel() == level) {
          if (menuStruct.isEqualsName(menuName)) {
            return menuStruct;
          }
        }
      }
    }
    return null;
  }

  /**
   * Builds Swing components for every node of this module not yet built. If an exception is
   * thrown, components built before it stay on the bar and the frame is not revalidated.
   */
  public void doMenuOnFrame(int idModulo) throws Exception {
    try {
      doMenuOnFrame(idModulo, vMenu, null);
      refreshFrame();
    }
    catch (Exception e) {
      throw new Exception("HostMenu.doMenuOnFrame(): " + (e.getMessage() != null ? e.getMessage() : e.toString()));
    }
  }

  /**
   * Pre-order walk: a node is built before its children, so each child finds its parent's
   * component. Children are visited whatever module the parent belongs to, so a module can add
   * items under another module's menu or an imported one.
   */
  private void doMenuOnFrame(int idModulo, Vector vectorMenu, JComponent compPadre) throws Exception {
    Enumeration enumMenu = vectorMenu.elements();
    while (enumMenu.hasMoreElements()) {
      MenuStruct menuStruct = (MenuStruct) enumMenu.nextElement();
      if (menuStruct.idModulo == idModulo) {
        if (menuStruct.isModified() && (menuStruct.getComponent() == null)) {
          JComponent newComp;
          if (menuStruct.isSeparator()) { // controlla prima se c'e' un separatore
            if (menuStruct.getLevel() == 0) { // un separatore non puo' stare al top level
              throw new Exception(HostLang.getInstance().getTranslation("MsgErrInsSeparatore"));
            }
            newComp = new JPopupMenu.Separator();
          }
          else { // controlla se dev'essere una voce di Menu o no
            // The menu bar accepts only JMenu, so top-level nodes are always menus, even without
            // children.
            if ( (menuStruct.getMenuSize() > 0) || (menuStruct.getLevel() == 0)) {
              newComp = new JMenu(menuStruct.getText());
            }
            else {
              newComp = new JMenuItem(menuStruct.getText());
            }
          }
          menuStruct.setComponent(newComp);
          menuStruct.setMenuAccelerator();
          menuStruct.setMenuMethod();
          if (menuStruct.getLevel() == 0) {
            // A position of -1 appends at the end.
            hostFrame.getJMenuBar().add( (JMenu) newComp, menuStruct.getPosition()); // JMenu utilizzato per assegnare direttamente il componente
          }
          else if (menuStruct.getLevel() > 0) {
            if (compPadre == null) {
              // The parent node exists but has no component yet, for instance a menu of another
              // module whose doMenuOnFrame has not run.
              throw new Exception(HostLang.getInstance().getTranslation("MsgErrInsMenu2", new Object[] {menuStruct.getName()}));
            }
            else if (! (compPadre instanceof JMenu)) { // il sotto-menu deve appartenere ad un menu...
              throw new Exception(HostLang.getInstance().getTranslation("MsgErrInsMenu3", new Object[] {menuStruct.getName(), compPadre.getClass()}));
            }
            ((JMenu) compPadre).add(newComp, menuStruct.getPosition());
          } else {
              throw new Exception(HostLang.getInstance().getTranslation("MsgErrInsMenu4", new Object[] {menuStruct.getName(), String.valueOf(menuStruct.getLevel())}));
          }
        }
        // Also applied to nodes built earlier, so an enabled state set before building takes
        // effect here.
        menuStruct.setMenuEnabled();
      }
      doMenuOnFrame(idModulo, menuStruct.getMenuItem(), menuStruct.getComponent()); // agisce ricorsivamente
    }
  }

  /**
   * Debug dump of the tree, indented two spaces per level.
   */
  private void printMenu(Vector vectorMenu) {
    Enumeration enumMenu = vectorMenu.elements();
    while (enumMenu.hasMoreElements()) {
      MenuStruct menuStruct = (MenuStruct) enumMenu.nextElement();
      System.out.println(menuStruct.getLevel() + " | Modified " + menuStruct.isModified() + " | Menu " + getBlank(menuStruct.getLevel()) + (menuStruct.getName()));
      printMenu(menuStruct.getMenuItem());
    }
  }

  private String getBlank(int iBlank) {
    String sBlank = new String("");
    for (int i = 0; i < iBlank; i++) {
      sBlank = sBlank.concat("  ");
    }
    return sBlank;
  }

  private void refreshFrame() {
    // Lays the frame out again after menu components were added or removed.
    hostFrame.validate();
  }


}
