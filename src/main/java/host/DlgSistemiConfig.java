/*
 * Shows and edits a plant's device hierarchy in a dialog, with a JTree on top and, below it, a
 * list of device kinds that may be added under the selected node. On construction the device list
 * is reloaded from the plant's modules into the static listaDispositivi, turned into tree nodes,
 * and the compatibility table is then queried to fill the list. Adding or removing nodes goes
 * through addItem/applyConfiguration/saveDeviceTree and
 * eliminaDatiDispositivo/eliminaModuliImpianto, which call module methods through frameHost and
 * commit the plant record. treeRoot, treeModel and listaDispositivi are static, so every instance
 * of the dialog shares them. tblCompatibilitaDispositivi must be open before any lookup or tree
 * rendering runs.
 */
package host;

import host.tracciati.RecCompatibilitaDispositivi;
import host.tracciati.RecIdModulo;
import host.tracciati.RecImpianto;
import host.tracciati.RecModulo;
import host.tracciati.RecStrutturaImpianto;
import host.ui.HostMsg;
import host.xml.HostTable;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Button and action handling for Esci goes through this class's actionPerformed, while the other
 * controls use anonymous adapters that forward to the named handler methods.
 */
public class DlgSistemiConfig extends JDialog implements ActionListener {
  JPanel contentPane;
  JPanel panel2 = new JPanel();
  JPanel panel1 = new JPanel();
  JButton buttonEsci = new JButton();
  BorderLayout borderLayout1 = new BorderLayout();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  FlowLayout flowLayout1 = new FlowLayout();
  JLabel labelModuliDisp = new JLabel();
  JScrollPane scrollPane2 = new JScrollPane();
  JList listaOggettiDisponibili = new JList();
  JPanel panelButton = new JPanel();
  JButton buttonRemove = new JButton();
  JButton buttonAdd = new JButton();
  JPanel panelTree = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  JScrollPane scrollpaneTree = new JScrollPane();
  JTree treeModuli = null;
  GridBagLayout gridBagLayout2 = new GridBagLayout();

  /**
   * frameHost is the owner frame and the gateway for executeMethodModuli, commitImpianto and
   * chiudiNuovoImpianto; tblModulo is read when the module list is rebuilt.
   */
  private FrmHost frameHost = null;
  private HostTable tblModulo = null;
  private HostTable tblImpianto = null;
  private HostTable tblCompatibilitaDispositivi = null;
  private RecImpianto recordImpianto = null;
  private RecStrutturaImpianto recordRootImpianto = null;
  /**
   * Holds the entries shown in listaOggettiDisponibili; it is cleared and refilled by
   * loadCompatibleDevices on every selection change.
   */
  private Vector compatibleDevices = new Vector();

  /**
   * Node id 0 is the plant root built by loadAndDisplayDeviceTree. The same value is also compared
   * against device types, where type 0 marks the root node. The -1 constants serve as "no parent",
   * "no record yet" and "no module master" markers.
   */
  private static final int    ROOT_NODE_ID             = 0;
  private static final int    INVALID_NODE_ID          = -1;
  private static final int    INVALID_IMPIANTO_ID      = -1;
  /**
   * Static, so a second dialog opened while this one exists would share and overwrite the same
   * tree, model and device list.
   */
  private static DefaultMutableTreeNode treeRoot = null;
  private static DefaultTreeModel treeModel = null;
  private static Vector listaDispositivi = new Vector();

  private String translate(String words){
    String translated = HostLang.getInstance().getTranslation(words);
    return translated;
  }

  private String getTranslation(String key,Object[] dati){
    String translated = HostLang.getInstance().getTranslation(key,dati);
    return translated;
  }

  /**
   * Looks up the compatibility record whose id equals the given device type; returns null when no
   * record has that id, which addItem uses to end its scan.
   */
  private RecCompatibilitaDispositivi getRecordCompatibilitaDispositivo(int nodeId) throws Exception {
    RecCompatibilitaDispositivi result =
        (RecCompatibilitaDispositivi) tblCompatibilitaDispositivi.findRecord(new String[]{"id"},
        new Object[]{Integer.toString(nodeId)});
    return result;
  }

  private RecCompatibilitaDispositivi getNextRecordCompatibilitaDispositivo(int nodeId) throws Exception {
    RecCompatibilitaDispositivi result =
        (RecCompatibilitaDispositivi) tblCompatibilitaDispositivi.findRecord(new String[]{"id"},
        new Object[]{Integer.toString(nodeId)});
    return result;
  }

  /**
   * Opens a search on idPadre; the matching getNext...ByFatherId call must follow with the same
   * key to walk the rest of the matches, as loadCompatibleDevices does in its loop.
   */
  private RecCompatibilitaDispositivi getRecordCompatibilitaDispositivoByFatherId(int nodeId) throws Exception {
    RecCompatibilitaDispositivi result =
        (RecCompatibilitaDispositivi) tblCompatibilitaDispositivi.findRecord(new String[]{"idPadre"},
        new Object[]{Integer.toString(nodeId)});
    return result;
  }

  /**
   * Continues the search started by getRecordCompatibilitaDispositivoByFatherId and returns null
   * once no further record has this idPadre.
   */
  private RecCompatibilitaDispositivi getNextRecordCompatibilitaDispositivoByFatherId(int nodeId) throws Exception {
    RecCompatibilitaDispositivi result =
        (RecCompatibilitaDispositivi) tblCompatibilitaDispositivi.findNextRecord(new String[]{"idPadre"},
        new Object[]{Integer.toString(nodeId)});
    return result;
  }

  /**
   * Called from outside the dialog to register one device; the list is cleared just before
   * elementListModule is invoked in loadAndDisplayDeviceTree, and whatever the list holds
   * afterwards is turned into tree nodes.
   */
  public static void aggiungiDispositivo(int idTipoDispositivo,int idImpianto,int idComunicatore,
                                         int idDispositivo,String descrizione) {
    listaDispositivi.addElement(new ListaDispositivi(idTipoDispositivo,idImpianto,idComunicatore,
                                                     idDispositivo,descrizione));
  }

  /**
   * Returns the first listed device of type 1 or 2 whose idDispositivo matches, or null. The
   * trovato flag stops the loop right after the match, so dispositivo still references the
   * matching entry when the loop exits.
   */
  private ListaDispositivi cercaComunicatore(int idComunicatore) {
    ListaDispositivi dispositivo = null;
    boolean trovato = false;
    for (Enumeration enumer = listaDispositivi.elements(); enumer.hasMoreElements() && !trovato; ) {
      dispositivo = (ListaDispositivi)enumer.nextElement();
      if ((dispositivo.idTipoDispositivo == 1) ||
          (dispositivo.idTipoDispositivo == 2)) {
        if (dispositivo.idDispositivo == idComunicatore) {
          trovato = true;
        }
      }
    }
    return (trovato)?dispositivo:null;
  }

  /**
   * Walks the subtree in pre-order, deleting each node's module data before its children's. Types
   * 4 and 5 are skipped because those interface nodes take their record from the parent
   * communicator and have no module element of their own.
   */
  private void eliminaDatiDispositivo(DefaultMutableTreeNode node) throws Exception {
    if (node != null) {
      RecStrutturaImpianto recStrutturaImpianto = (RecStrutturaImpianto)node.getUserObject();
      if ((recStrutturaImpianto != null) &&
          (recStrutturaImpianto.getTipoDispositivo() != 4) &&
          (recStrutturaImpianto.getTipoDispositivo() != 5)) {
        // The node's device type is the key into the compatibility table; the record's master
        // module selects which submodule list receives deleteElementModule.
        RecCompatibilitaDispositivi recCompatibilitaDispositivi = getRecordCompatibilitaDispositivo(recStrutturaImpianto.getTipoDispositivo());
        if ((recCompatibilitaDispositivi != null) &&
            (recCompatibilitaDispositivi.getIdModuloMaster() != INVALID_NODE_ID)) {
          Vector idmoduli = getSottomoduli(recCompatibilitaDispositivi.getIdModuloMaster(),
              recordImpianto.idmoduli);
          if (idmoduli != null) {
            // deleteElementModule receives the plant id, the node's idRecord and the owner frame,
            // matching the int, int, Frame signature given in the Class array.
            frameHost.executeMethodModuli("deleteElementModule",idmoduli,
                        new Class[] {int.class,int.class,Frame.class},
                        new Object[] {new Integer(recStrutturaImpianto.getIdImpianto()),
                        new Integer(recStrutturaImpianto.getIdRecord()),
                        frameHost},null,null,0,0);
          }
        }
      }
      // Controllo il sottoalbero
      for (Enumeration enumer = node.children(); enumer.hasMoreElements(); ) {
        eliminaDatiDispositivo((DefaultMutableTreeNode)enumer.nextElement());
      }
    }
  }


  /**
   * Drops every top-level module entry that no remaining tree node maps to through its type's
   * idModuloMaster. It must run after the node has been removed from the tree, or the removed
   * devices would still be counted.
   */
  private void eliminaModuliImpianto() throws Exception {
    if (recordImpianto.idmoduli != null) {
      boolean aggiornaImpianto = false;
      // The index only advances when an entry is kept: removeElement shifts the later entries down
      // one slot, so after a removal the same index already holds the next entry. Example: for
      // entries [A,B,C] with B unused, i goes 0→1, B is removed, and C is then read at index 1.
      for (int i = 0,size = recordImpianto.idmoduli.size(); i < size; ) {
        RecIdModulo recIdModulo = (RecIdModulo)recordImpianto.idmoduli.elementAt(i);
        if (countChildByFunction(null, recIdModulo.id) <= 0) {
          recordImpianto.idmoduli.removeElement(recIdModulo);
          size--;
          aggiornaImpianto = true;
        }
        else {
          i++;
        }
      }
      // The plant is only committed and reopened when at least one entry was removed.
      if (aggiornaImpianto) {
        frameHost.commitImpianto();
        frameHost.chiudiNuovoImpianto(recordImpianto);
      }
    }
  }

  /**
   * Debug output to standard out: each node in pre-order, indented two spaces per level, followed
   * by the plant id, node id, parent id, type and record id. The root parameter is reused as the
   * loop variable.
   */
  private void dumpTree(DefaultMutableTreeNode root) {
    System.out.println("-------------------------------------------------------");
    if (root != null) {
      for (Enumeration enumer = root.preorderEnumeration(); enumer.hasMoreElements(); ) {
        root = (DefaultMutableTreeNode)enumer.nextElement();
        for (int i = 0; i < root.getLevel(); i++) {
          System.out.print("  ");
        }
        System.out.print("[" + root.toString() + "] ");
        RecStrutturaImpianto dev = (RecStrutturaImpianto)root.getUserObject();
        System.out.println(dev.getIdImpianto() + " " + dev.getIdNodo() + " " +
                           dev.idPadre + " " + dev.tipoDispositivo + " " +
                           dev.idRecord);
      }
    }
    else {
      System.out.println("<empty>");
    }
  }

  /**
   * Counts the given node and all its descendants in pre-order; returns 0 for null.
   */
  private int countNodes(DefaultMutableTreeNode root) {
    int result = 0;
    if (root != null) {
      for (Enumeration enumer = root.preorderEnumeration(); enumer.hasMoreElements(); ) {
        result++;
        enumer.nextElement();
      }
    }
    return result;
  }

  /**
   * Counts nodes of the given type anywhere in the tree, root included. addItem uses this for
   * numbering: with two type-3 nodes present, the next one is described as "<description> - 3".
   */
  private int countDevicesByType(int deviceType) {
    int result = 0;
    if (treeRoot != null) {
      for (Enumeration enumer = treeRoot.preorderEnumeration(); enumer.hasMoreElements(); ) {
        RecStrutturaImpianto device = (RecStrutturaImpianto)((DefaultMutableTreeNode)
            enumer.nextElement()).getUserObject();
        if (device.tipoDispositivo == deviceType) {
          result++;
        }
      }
    }
    return result;
  }

  /**
   * With a node, only its direct children are counted. With null, the whole tree is counted
   * including the root. Both cases return 0 when the tree is empty or the type is -1.
   */
  private int countChildByType(DefaultMutableTreeNode root, int deviceType) {
    int result = 0;
    if (treeRoot != null && deviceType != -1) {
      Enumeration enumer;
      if (root != null) {
        enumer = root.children();
      }
      else {
        enumer = treeRoot.preorderEnumeration();
      }
      for (; enumer.hasMoreElements(); ) {
        RecStrutturaImpianto device = (RecStrutturaImpianto)((DefaultMutableTreeNode)
            enumer.nextElement()).getUserObject();
        if (device.tipoDispositivo == deviceType) {
          result++;
        }
      }
    }
    return result;
  }

  /**
   * Counts nodes whose type's compatibility record has idModuloMaster equal to functionality. The
   * scope is direct children of root, or the whole tree when root is null. A separate local
   * instance of the compatibility table is opened and closed, shadowing the field.
   */
  private int countChildByFunction(DefaultMutableTreeNode root, int functionality) throws
      Exception {
    int result = 0;
    if (treeRoot != null && functionality != -1) {
      Enumeration enumer;
      if (root != null) {
        enumer = root.children();
      }
      else {
        enumer = treeRoot.preorderEnumeration();
      }
      HostTable tblCompatibilitaDispositivi = HostTable.open("TblCompatibilitaDispositivi.xml");
      for (; enumer.hasMoreElements(); ) {
        RecStrutturaImpianto device = (RecStrutturaImpianto)((DefaultMutableTreeNode)
            enumer.nextElement()).getUserObject();
        if (device != null) {
          RecCompatibilitaDispositivi compatible =
              (RecCompatibilitaDispositivi) tblCompatibilitaDispositivi.findRecord(new String[]{"id"},
              new Object[]{Integer.toString(device.tipoDispositivo)});
          if (compatible != null && compatible.idModuloMaster == functionality) {
            result++;
          }
        }
      }
      // close() returns a value that is assigned back to the local variable, in the same way as
      // closeTables does for the field.
      if (tblCompatibilitaDispositivi != null) {
        tblCompatibilitaDispositivi = tblCompatibilitaDispositivi.close();
      }
    }
    return result;
  }

  /**
   * Returns the highest idNodo in the tree plus one. For an empty tree it returns -1 + 1 = 0, and
   * for nodes with ids 0, 1 and 4 it returns 5, so ids removed from the middle are not reused.
   */
  private int computeNewNodeId() {
    int newId = INVALID_NODE_ID;
    if (treeRoot != null) {
      for (Enumeration enumer = treeRoot.preorderEnumeration(); enumer.hasMoreElements(); ) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumer.nextElement();
        RecStrutturaImpianto recStrutturaImpianto = (RecStrutturaImpianto)node.
            getUserObject();
        if (recStrutturaImpianto != null &&
            recStrutturaImpianto.getIdNodo() > newId) {
          newId = recStrutturaImpianto.getIdNodo();
        }
      }
    }
    return newId + 1;
  }

  /**
   * Searches every node in depth-first (post-order) order and returns the first whose idNodo
   * matches. It returns null when none matches or the tree is empty; that null is what makes
   * addDevice start a new root.
   */
  private DefaultMutableTreeNode findTreeNodeByNodeId(int nodeId) {
    DefaultMutableTreeNode result = null;
    if (treeRoot != null) {
      for (Enumeration enumer = treeRoot.depthFirstEnumeration();
           enumer.hasMoreElements(); ) {
        result = (DefaultMutableTreeNode)enumer.nextElement();
        RecStrutturaImpianto node = (RecStrutturaImpianto)result.
            getUserObject();
        if (node != null && nodeId == node.getIdNodo()) {
          return result;
        }
        // Reset so that a fully exhausted loop returns null rather than the last node visited.
        result = null;
      }
    }
    return result;
  }

  /**
   * When no node has the record's idPadre (for example -1), the new node replaces treeRoot and the
   * whole JTree is rebuilt. Otherwise it is appended as the father's last child and the model is
   * reloaded. Any exception yields null.
   */
  private DefaultMutableTreeNode addDevice(RecStrutturaImpianto device) {
    DefaultMutableTreeNode result;
    try {
      DefaultMutableTreeNode father = findTreeNodeByNodeId(device.getIdPadre());
      result = new DefaultMutableTreeNode(device);
      if (father == null) {
        treeRoot = result;
        initializeDeviceTree();
      }
      else {
        treeModel.insertNodeInto(result,father,father.getChildCount());
        treeModel.reload();
      }
    }
    catch (Exception e) {
      result = null;
    }
    return result;
  }

  /**
   * Convenience overload that stamps the record with the current plant id; reference becomes the
   * record's idRecord.
   */
  private DefaultMutableTreeNode addDevice(int idNodo,int idPadre,String descrizione,
                                           int tipoDispositivo,int reference) {
    return addDevice(new RecStrutturaImpianto(recordImpianto.id, idNodo, idPadre,
                                              descrizione, tipoDispositivo,
                                              reference));
  }


  /**
   * Creates one node of the given compatibility kind under fatherId, after confirmation, and
   * returns it, or null if the user declines. Kinds 4 and 5 are inserted without asking. The new
   * node is saved through applyConfiguration, and any kinds marked for auto-insert under it are
   * added recursively.
   */
  private DefaultMutableTreeNode addItem(int fatherId,
                                         RecCompatibilitaDispositivi item) throws
      Exception {
    DefaultMutableTreeNode newNode = null;
    RecStrutturaImpianto newDevice = null;
    int newId = computeNewNodeId();
    String newNodeDescription = item.getDescrizione();
    // Numbering mode 1 appends a running number, based on how many nodes of this type already
    // exist, to the description.
    switch (item.getNumberingMode()) {
      case 1:
         newNodeDescription = newNodeDescription + " - " + Integer.toString(1 + countDevicesByType(item.getId()));
         break;
      default:
         break;
    }
    int button = JOptionPane.YES_OPTION;
    if (item.getId()!=4 && item.getId()!=5)
      button = HostMsg.showConfirm(this,HostLang.getInstance().getTranslation("MsgConfInsNuovoDisp",
                                        new Object[]{newNodeDescription}),
                                    HostLang.getInstance().getTranslation("TitleConfigImpianto"));
    if (button == JOptionPane.YES_OPTION) {
      // idRecord starts as -1, which is what lets saveDeviceTree recognise the node as not yet
      // created in its module.
      newDevice = new RecStrutturaImpianto(recordImpianto.id, newId, fatherId, newNodeDescription, item.getId(), -1);
      newNode = addDevice(newDevice);
      applyConfiguration(newNode, item);
      int i = 0;
      // Scans compatibility records by id 0, 1, 2, … and stops at the first id with no record, so
      // only the kinds before the first gap are considered for auto-insertion. Each child is
      // placed under newId, captured before the recursion, while the child's own id is recomputed
      // inside addItem.
      for (RecCompatibilitaDispositivi compatibleItem = getRecordCompatibilitaDispositivo(i);
           compatibleItem != null;
           compatibleItem = getRecordCompatibilitaDispositivo(++i)) {
        if (compatibleItem.getIdPadre() == item.getId() &&
            compatibleItem.getAutoInsertOnParentInsert() == 1) {
          addItem(newId,compatibleItem);
        }
      }
    }

    return newNode;
  }

  /**
   * Builds a fresh model and JTree around treeRoot each time it runs, attaching the selection and
   * key listeners, single selection, 32-pixel rows and the icon renderer. The new tree is then
   * placed in scrollpaneTree. With no root, both the model and the tree references are cleared.
   */
  private void initializeDeviceTree() {
    if (treeRoot != null) {
      treeModel = new DefaultTreeModel(treeRoot);
      treeModuli = new JTree(treeModel);
      treeModuli.setUI( (MetalTreeUI)MetalTreeUI.createUI(treeModuli));
      treeModuli.putClientProperty("JTree.lineStyle", "Angled");
      treeModuli.addTreeSelectionListener(new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent e) {
          treeModuli_valueChanged(e);
        }
      });
      treeModuli.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyPressed(KeyEvent e) {
          this_treeKeyPressed(e);
        }
      });
      treeModuli.getSelectionModel().setSelectionMode(
          TreeSelectionModel.SINGLE_TREE_SELECTION);
      treeModuli.setRowHeight(32);
      scrollpaneTree.getViewport().add(treeModuli, null);
      DispositiviTreeCellRenderer renderer = new DispositiviTreeCellRenderer();
      treeModuli.setCellRenderer(renderer);
    }
    else {
      treeModel = null;
      treeModuli = null;
    }
  }

  /**
   * Rebuilds the tree from the module data. The root gets node id 0 and type 0, and each listed
   * device gets the next sequential id. Devices of types 7–10 and 6 are hung under their
   * communicator, found through idComunicatore. Devices whose communicator is not found get no
   * node.
   */
  private void loadAndDisplayDeviceTree(int idImpianto) {
    DefaultMutableTreeNode node = null;
    int nodeId = 0;
    if (recordImpianto != null) {
      try {
        listaDispositivi.clear();
        // Module calls are made first; a failure here is reported and loading continues with
        // whatever listaDispositivi holds.
        frameHost.executeMethodModuli("elementListModule",
                              recordImpianto.idmoduli, new Class[] {int.class,Frame.class},
                              new Object[] {new Integer(recordImpianto.id), frameHost}, null,
                              null, 0, 0);
      }
      catch (Exception ex) {
        HostMsg.showError(this, ex);
      }
      node = addDevice(nodeId++, -1, recordImpianto.descrizione, 0, recordImpianto.id);
      try {
        for (Enumeration enumDisp = listaDispositivi.elements(); enumDisp.hasMoreElements(); ) {
          ListaDispositivi dispositivo = (ListaDispositivi)enumDisp.nextElement();
          // Devices of these types hang directly off the root node
          if ( (dispositivo.idTipoDispositivo == 1) ||
              (dispositivo.idTipoDispositivo == 2) ||
              (dispositivo.idTipoDispositivo == 3) ||
              (dispositivo.idTipoDispositivo == 11) ||
              (dispositivo.idTipoDispositivo == 12) ||
              (dispositivo.idTipoDispositivo == 13)) {
            // Storing the node id on the list entry lets later devices that name this one as their
            // communicator find their parent node.
            dispositivo.nodeId = nodeId;
            node = addDevice(nodeId++, ROOT_NODE_ID,
                             dispositivo.descrizione,
                             dispositivo.idTipoDispositivo,
                             dispositivo.idDispositivo);
          }
          else if (dispositivo.idTipoDispositivo == 8) {
            // Type 8 devices go under an interface node of type 4 below their communicator.
            // subnodeId makes sure that interface is created only once per communicator. Example:
            // with the communicator at node 1, the first type-8 device creates interface node 2
            // and is itself node 3; a second one becomes node 4 under node 2.
            ListaDispositivi comunicatore = cercaComunicatore(dispositivo.idComunicatore);
            if (comunicatore != null) {
              if (comunicatore.subnodeId == INVALID_NODE_ID) {
                comunicatore.subnodeId = nodeId;
                node = addDevice(nodeId++, comunicatore.nodeId,
                                 translate("DescInterfaccia1931"),4, comunicatore.idDispositivo);
              }
              dispositivo.nodeId = nodeId;
              node = addDevice(nodeId++, comunicatore.subnodeId,
                               translate("MdescRadioclima"),
                               dispositivo.idTipoDispositivo,
                               dispositivo.idDispositivo);
            }
          }
          else if ( (dispositivo.idTipoDispositivo == 10) ||
                   (dispositivo.idTipoDispositivo == 7)) {
            ListaDispositivi comunicatore = cercaComunicatore(dispositivo.
                idComunicatore);
            if (comunicatore != null) {
              // Under a type-1 communicator, types 10 and 7 go under a type-5 interface node and
              // are stored as type 10. Under a type-2 communicator they are attached directly and
              // stored as type 7.
              if (comunicatore.idTipoDispositivo == 1) {
                if (comunicatore.subnodeId == INVALID_NODE_ID) {
                  comunicatore.subnodeId = nodeId;
                  node = addDevice(nodeId++, comunicatore.nodeId,
                                   translate("DescInterfaccia1848"),5, comunicatore.idDispositivo);
                }
                dispositivo.nodeId = nodeId;
                node = addDevice(nodeId++, comunicatore.subnodeId,
                                 translate("MdescAntintrusione"),
                                 10, dispositivo.idDispositivo);
              }
              else if (comunicatore.idTipoDispositivo == 2) {
                dispositivo.nodeId = nodeId;
                node = addDevice(nodeId++, comunicatore.nodeId,
                                 translate("MdescAntintrusione"),
                                 7, dispositivo.idDispositivo);
              }
            }
          }
          else if ( (dispositivo.idTipoDispositivo == 9) ||
                   (dispositivo.idTipoDispositivo == 6)) {
            ListaDispositivi comunicatore = cercaComunicatore(
                dispositivo.idComunicatore);
            if (comunicatore != null) {
              // Same pattern as above: under a type-1 communicator the device goes below the
              // type-5 interface as type 9, and under a type-2 communicator it is attached
              // directly as type 6.
              if (comunicatore.idTipoDispositivo == 1) {
                if (comunicatore.subnodeId == INVALID_NODE_ID) {
                  comunicatore.subnodeId = nodeId;
                  node = addDevice(nodeId++, comunicatore.nodeId,
                                   translate("DescInterfaccia1848"),5, comunicatore.idDispositivo);
                }
                dispositivo.nodeId = nodeId;
                node = addDevice(nodeId++, comunicatore.subnodeId,
                                 translate("MdescADomestica"),
                                 9,
                                 dispositivo.idDispositivo);
              }
              else if (comunicatore.idTipoDispositivo == 2) {
                dispositivo.nodeId = nodeId;
                node = addDevice(nodeId++, comunicatore.nodeId,
                                 translate("MdescADomestica"),
                                 6,
                                 dispositivo.idDispositivo);
              }
            }
          }
        }
        dumpTree(treeRoot);
      }
      catch (Exception e) {
        HostMsg.showError(this,
                          "loadAndDisplayDeviceTree: " + e.toString());
      }
    }
  }

  /**
   * Creates the module element for a node that has no record yet (idRecord -1), provided its kind
   * has a master module. On success it stores the returned id in the node's record. Nodes that
   * already have a record are left untouched.
   */
  private void saveDeviceTree(DefaultMutableTreeNode node, RecCompatibilitaDispositivi item) throws Exception {
    boolean creaDispositivo = false;
    boolean findComunicatore = false;
    int idComunicatore = -1;
    if (node != null) {
      RecStrutturaImpianto device = (RecStrutturaImpianto)node.getUserObject();
      if (device.getIdRecord() == INVALID_NODE_ID &&
          item.getIdModuloMaster() != INVALID_NODE_ID) {
        // Types 6–10 fall through into the creation case on purpose: they are created like the
        // root-level types but also need a communicator id. Types 4 and 5 are not created; they
        // copy their parent's idRecord.
        switch (device.getTipoDispositivo()) {
          case 6:
          case 7:
          case 8:
          case 9:
          case 10:
            findComunicatore = true;
          case 1:
          case 2:
          case 3:
          case 11:
          case 12:
          case 13:
            creaDispositivo = true;
            break;
          case 4:
          case 5:
            device.idRecord = ((RecStrutturaImpianto)findTreeNodeByNodeId(device.getIdPadre()).getUserObject()).idRecord;
            break;
          default:
            break;
        }
        if (creaDispositivo) {
          if (findComunicatore) {
            // The communicator is the parent node's record; a parent without a saved record leaves
            // idComunicatore at -1 and aborts with the translated error.
            if (device.getIdPadre() != -1) {
              idComunicatore = ((RecStrutturaImpianto)findTreeNodeByNodeId(device.getIdPadre()).getUserObject()).
                  getIdRecord();
            }
            if (idComunicatore == -1) {
              throw new Exception(translate("MsgErrNoComunicatore"));
            }
          }
          Vector idmoduli = getSottomoduli(item.getIdModuloMaster(),
                                           recordImpianto.idmoduli);
          if (idmoduli != null) {
            // addElementModule is called on the submodule list of the kind's master module with
            // type, plant id, communicator id, description, version code, language and frame, plus
            // INVALID_NODE_ID as a further argument.
            Object newId = frameHost.executeMethodModuli("addElementModule",
                idmoduli,
                new Class[] {int.class, int.class, int.class, String.class,
                String.class, String.class, Frame.class},
                new Object[] {new Integer(device.getTipoDispositivo()),
                new Integer(device.getIdImpianto()),
                new Integer(idComunicatore), device.getDescrizione(),
                item.getCodiceVersione(), item.getLingua(), frameHost},
                new Integer(INVALID_NODE_ID), null, 0, 0);
            int intId = INVALID_NODE_ID;
            if (newId != null && newId instanceof Integer) {
              intId = ( (Integer) newId).intValue();
            }
            // Only a positive Integer result is taken as the new record id; anything else leaves
            // the node at -1, so a later save attempt would try again.
            if (intId > 0) {
              device.idRecord = intId;
            }
          }
        }
      }
    }
  }

  /**
   * Refreshes the list of kinds that may be added under node and relabels the buttons to match. A
   * null node is treated as type -1, so only kinds whose idPadre is -1 are offered;
   * addOggettiSelezionati turns those into a new root.
   */
  private void loadCompatibleDevices(DefaultMutableTreeNode node) throws Exception {
    labelModuliDisp.setEnabled(node != null && !node.isLeaf() || treeRoot == null);
    compatibleDevices.clear();
    int idTipoDispositivo = -1;
    RecStrutturaImpianto device = null;
    if (node != null) {
      device = (RecStrutturaImpianto) node.getUserObject();
      if (device != null) {
        idTipoDispositivo = device.getTipoDispositivo();
      }
    }
    // Types 0, 1, 3, 11, 12 and 13 offer devices as children; all other types offer systems. The
    // remove button still says "device" for types 2, 4 and 5.
    if (idTipoDispositivo == 0 ||
        idTipoDispositivo == 11 ||
        idTipoDispositivo == 12 ||
        idTipoDispositivo == 13 ||
        idTipoDispositivo == 1 ||
        idTipoDispositivo == 3) {
      labelModuliDisp.setText(translate("LabDispositiviDisp"));
      buttonAdd.setToolTipText(translate("HintAggiungiDispositivo"));
      buttonRemove.setToolTipText(translate("HintEliminaDispositivo"));
      buttonAdd.setText(translate("HintAggiungiDispositivo"));
      buttonRemove.setText(translate("HintEliminaDispositivo"));
    }
    else {
      labelModuliDisp.setText(translate("LabSistemiDisp"));
      buttonAdd.setToolTipText(translate("HintAggiungiSistema"));
      buttonAdd.setText(translate("HintAggiungiSistema"));
      if (idTipoDispositivo == 5 ||
          idTipoDispositivo == 4 ||
          idTipoDispositivo == 2) {
        buttonRemove.setToolTipText(translate("HintEliminaDispositivo"));
        buttonRemove.setText(translate("HintEliminaDispositivo"));
      }
      else {
        buttonRemove.setToolTipText(translate("HintEliminaSistema"));
        buttonRemove.setText(translate("HintEliminaSistema"));
      }
    }
    // Walks every kind whose idPadre equals the node's type. Each kind must pass three limits,
    // where -1 means unlimited: same-type children under this node, children sharing its master
    // module under this node, and nodes sharing its master module in the whole plant. Example: a
    // kind with maxDeviceCount 2 is hidden once the node already has two children of that type.
    for (RecCompatibilitaDispositivi compatibleItem = getRecordCompatibilitaDispositivoByFatherId(
         idTipoDispositivo); compatibleItem != null;
         compatibleItem = getNextRecordCompatibilitaDispositivoByFatherId(
             idTipoDispositivo)) {
      boolean isCompatible = true;
      if (isCompatible && compatibleItem.getMaxDeviceCount() != -1) {
        int count = countChildByType(node, compatibleItem.getId());
        isCompatible = (count < compatibleItem.getMaxDeviceCount());
      }
      if (isCompatible && compatibleItem.getMaxTypeCount() != -1) {
        int count = countChildByFunction(node,
                                         compatibleItem.getIdModuloMaster());
        isCompatible = (count < compatibleItem.getMaxTypeCount());
      }
      if (isCompatible && compatibleItem.getMaxPlantCount() != -1) {
        int count = countChildByFunction(null,
                                         compatibleItem.getIdModuloMaster());
        isCompatible = (count < compatibleItem.getMaxPlantCount());
      }
      if (isCompatible) {
        compatibleDevices.addElement(compatibleItem);
      }
    }
    // setListData receives the shared Vector, so the list shows exactly the kinds that passed
    // every limit.
    listaOggettiDisponibili.setListData(compatibleDevices);
  }

  //Construct the dialog
  public DlgSistemiConfig(FrmHost parent, HostTable tModulo, HostTable tImpianto,RecImpianto rImpianto) {

    // The order of setup matters. The compatibility table must be open before the tree is loaded,
    // because lookups and the cell renderer read it. Selecting row 0 afterwards fires the
    // selection listener, which reloads the list for the root and enables the remove button as
    // needed. Any exception is only printed, and the dialog is still packed.
    super(parent);
    frameHost = parent;
    tblModulo = tModulo;
    tblImpianto = tImpianto;
    recordImpianto = rImpianto;
    recordImpianto.id=recordImpianto.id;
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      openTables();
      jbInit();
      myjbInit();
      loadAndDisplayDeviceTree(recordImpianto.id);
      loadCompatibleDevices(treeRoot);
      if (treeModuli != null) {
        treeModuli.setSelectionRow(0);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    pack();
  }
  //Component initialization
  private void jbInit() throws Exception  {
    // Lays out the tree across the top row, spanning three grid columns with the largest vertical
    // weight. The Add and Remove buttons go in column 1 below it, and the label and
    // available-kinds list in column 2. Esci sits alone in a right-aligned bottom bar. Every
    // focusable control forwards key presses so that F1 opens help from anywhere.
    contentPane = (JPanel) this.getContentPane();
    setTitle(translate("TitleConfigImpianto"));
    addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    this.addComponentListener(new java.awt.event.ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        this_componentResized(e);
      }
    });
    contentPane.setLayout(borderLayout1);
    contentPane.setPreferredSize(new Dimension(490, 450));
    contentPane.setMinimumSize(new Dimension(260, 300));
    panel2.setLayout(gridBagLayout1);
    buttonEsci.addActionListener(this);
    buttonEsci.setText(translate("Esci"));
    buttonEsci.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    panel1.setLayout(flowLayout1);
    flowLayout1.setHgap(20);
    flowLayout1.setVgap(10);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    labelModuliDisp.setBorder(BorderFactory.createEtchedBorder());
    labelModuliDisp.setText(translate("LabSistemiDisp"));
    listaOggettiDisponibili.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        listaOggettiDisponibili_valueChanged(e);
      }
    });
    listaOggettiDisponibili.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    listaOggettiDisponibili.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        listaOggettiDisponibili_mouseClicked(e);
      }
    });

    panelTree.setLayout(borderLayout3);
    // Add and Remove start disabled; selection handlers enable them once a list entry or a
    // non-root tree node is selected.
    buttonRemove.setEnabled(false);
    buttonRemove.setMaximumSize(new Dimension(140, 33));
    buttonRemove.setMinimumSize(new Dimension(140, 33));
    buttonRemove.setPreferredSize(new Dimension(140, 33));
    buttonRemove.setToolTipText(translate("HintEliminaSistema"));
    buttonRemove.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonRemove_actionPerformed(e);
      }
    });
    buttonRemove.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    buttonAdd.setEnabled(false);
    buttonAdd.setMaximumSize(new Dimension(140, 33));
    buttonAdd.setMinimumSize(new Dimension(140, 33));
    buttonAdd.setPreferredSize(new Dimension(140, 33));
    buttonAdd.setToolTipText(translate("HintAggiungiSistema"));
    buttonAdd.setText(translate("HintAggiungiSistema"));
    buttonAdd.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonAdd_actionPerformed(e);
      }
    });
    buttonAdd.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    panelButton.setLayout(gridBagLayout2);
    panelButton.setMaximumSize(new Dimension(43, 81));
    panel1.add(buttonEsci, null);
    contentPane.add(panel1, BorderLayout.SOUTH);
    contentPane.add(panel2, BorderLayout.CENTER);
    panel2.add(labelModuliDisp,
               new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                                      , GridBagConstraints.WEST,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(0, 10, 0, 10), 0, 0));
    panel2.add(scrollPane2,
               new GridBagConstraints(2, 2, 1, 1, 0.8, 0.3
                                      , GridBagConstraints.CENTER,
                                      GridBagConstraints.BOTH,
                                      new Insets(0, 10, 10, 10), 0, 0));
    scrollPane2.getViewport().add(listaOggettiDisponibili, null);
    panel2.add(panelTree,
               new GridBagConstraints(0, 0, 3, 1, 1.0, 1.7
                                      , GridBagConstraints.CENTER,
                                      GridBagConstraints.BOTH,
                                      new Insets(10, 10, 10, 10), 0, 0));
    panelTree.add(scrollpaneTree, BorderLayout.CENTER);
    panel2.add(panelButton,
               new GridBagConstraints(1, 1, 1, 2, 0.0, 0.0
                                      , GridBagConstraints.CENTER,
                                      GridBagConstraints.NONE,
                                      new Insets(0, 0, 0, 0), 0, 0));
    panelButton.add(buttonAdd,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.CENTER,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 5, 2, 5), 0, 0));
    panelButton.add(buttonRemove,
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 5, 4, 5), 0, 0));
    // Enter triggers Esci, which closes the tables and disposes the dialog.
    getRootPane().setDefaultButton(buttonEsci);
  }

  private void myjbInit() throws Exception {
    // Loads the close icon from the classpath under /image.
    buttonEsci.setIcon(new ImageIcon(DlgSistemiConfig.class.getResource("/image/Chiudi.gif")));
  }

  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    // A close request is only passed on to the default handling when close() agrees. close()
    // returns true here, so the window is disposed.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      if (!close()) {
        return;
      }
    }
    super.processWindowEvent(e);
  }

  private boolean close() {

    dispose();
    return true;
  }

  //Close the dialog on a button event
  public void actionPerformed(ActionEvent e) {

    // Only Esci is registered with this listener. The tables are closed first, and the dialog is
    // disposed even if that fails, in which case the error is shown.
    if (e.getSource()==buttonEsci) {
      try {
        closeTables();
      }
      catch (Exception ex) {
        HostMsg.showError(this,"closeTables() ERROR: "+ex.toString());
      }
      close();
    }
  }

  /**
   * Makes sure the plant's module list contains the item's master module, then saves the node.
   * When the module is missing, the whole list is rebuilt from the current tree: one entry per
   * distinct master module, each holding the modules whose idPadre is that master. The plant is
   * then committed and reopened.
   */
  private void applyConfiguration(DefaultMutableTreeNode node, RecCompatibilitaDispositivi item) {
    RecCompatibilitaDispositivi compatibleItem = null;
    RecStrutturaImpianto device = null;
    RecIdModulo idDispositivo = null;
    RecModulo modulo = null;
    // Records master modules already inserted during the rebuild, so that several nodes sharing
    // one module produce a single entry.
    HashSet addedItems = new HashSet();

    try {
      // Verifico se il modulo è stato gia creato dal padre
      if (recordImpianto.idmoduli == null || !existsModuloImpianto(item.getIdModuloMaster(),recordImpianto.idmoduli)) {
        if (recordImpianto.idmoduli != null) {
          recordImpianto.idmoduli.clear();
        }
        else {
          recordImpianto.idmoduli = new Vector();
        }
        for (Enumeration enumImp = treeRoot.preorderEnumeration(); enumImp.hasMoreElements();) {
          device = (RecStrutturaImpianto) ( (DefaultMutableTreeNode)enumImp.nextElement()).getUserObject();
          if (device != null) {
            compatibleItem = getRecordCompatibilitaDispositivo(device.
                getTipoDispositivo());
            if (compatibleItem.getIdModuloMaster() != INVALID_NODE_ID &&
                !addedItems.contains(new Integer(compatibleItem.
                getIdModuloMaster()))) {
              addedItems.add(new Integer(compatibleItem.getIdModuloMaster()));
              idDispositivo = recordImpianto.insertIdModulo(recordImpianto.
                  idmoduli, compatibleItem.getIdModuloMaster());
              // findRecord and findNextRecord on tblModulo act as a cursor over modules whose
              // idPadre is the master id; the loop ends when findNextRecord returns null.
              modulo = (RecModulo) tblModulo.findRecord(new String[] {"idPadre"},
                  new Object[] {Integer.toString(compatibleItem.getIdModuloMaster())});
              while (modulo != null) {
                if (compatibleItem.getIdModuloMaster() != INVALID_NODE_ID) {
                  if (idDispositivo.idmoduli == null) {
                    idDispositivo.idmoduli = new Vector();
                  }
                  recordImpianto.insertIdModulo(idDispositivo.idmoduli, modulo.id);
                  modulo = (RecModulo) tblModulo.findNextRecord(new String[] {"idPadre"},
                      new Object[] {Integer.toString(compatibleItem.getIdModuloMaster())});
                }
              }
            }
          }
        }
        frameHost.commitImpianto();
        frameHost.chiudiNuovoImpianto(recordImpianto);
      }
      // Runs whether or not the module list was rebuilt, since the node itself still needs its
      // record created.
      saveDeviceTree(node, item);
    }
    catch (Exception ex) {
      HostMsg.showError(this, ex);
    }
  }

  /**
   * Depth-first search through nested RecIdModulo lists. It returns the idmoduli of the first
   * entry whose id matches, or null. A match whose own list is null also yields null, so callers
   * skip their module call in both cases.
   */
  private Vector getSottomoduli(int idModulo, Vector idmoduli) {
    Vector vector = null;
    if (idmoduli != null) {
      for (Enumeration enumer = idmoduli.elements(); vector == null && enumer.hasMoreElements();) {
        RecIdModulo recIdModulo = (RecIdModulo)enumer.nextElement();
        if (recIdModulo.id == idModulo) {
          return recIdModulo.idmoduli;
        }
        else {
          vector = getSottomoduli(idModulo, recIdModulo.idmoduli);
        }
      }
    }
    return vector;
  }

  /**
   * Same depth-first walk as getSottomoduli, but it only reports whether an entry with this id
   * exists at any depth.
   */
  private boolean existsModuloImpianto(int idModulo, Vector idmoduli) {
    boolean exists = false;
    if (idmoduli != null) {
      for (Enumeration enumer = idmoduli.elements(); !exists && enumer.hasMoreElements();) {
        RecIdModulo recIdModulo = (RecIdModulo)enumer.nextElement();
        if (recIdModulo.id == idModulo) {
          exists = true;
        }
        else {
          exists = existsModuloImpianto(idModulo, recIdModulo.idmoduli);
        }
      }
    }
    return exists;
  }

  /**
   * Expands the newly selected row and rebuilds the available-kinds list for it. Remove is enabled
   * for every node except the plant root, whose type is 0.
   */
  void treeModuli_valueChanged(TreeSelectionEvent event) {
    try {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)
          treeModuli.getLastSelectedPathComponent();
      if (node != null) {
        treeModuli.expandRow(treeModuli.getMinSelectionRow());
        loadCompatibleDevices(node);
        RecStrutturaImpianto device = (RecStrutturaImpianto)node.getUserObject();
        if(device!=null) {
          int tipoNodo = device.getTipoDispositivo();
          buttonRemove.setEnabled(tipoNodo != ROOT_NODE_ID);
        } else {
          buttonRemove.setEnabled(false);
        }
      }
      else {
        if (recordRootImpianto == null) {
          treeModuli.setEnabled(true);
        }
      }
    }
    catch (Exception e) {
      System.out.println("treeModuli_valueChanged: exception: " + e.toString());
    }
  }

  void listaOggettiDisponibili_valueChanged(ListSelectionEvent e) {
    // Ignores intermediate events while the selection is still being dragged, so Add is updated
    // once per completed selection.
    if (!e.getValueIsAdjusting()) {
      buttonAdd.setEnabled(!listaOggettiDisponibili.isSelectionEmpty());
    }
  }

  void buttonRemove_actionPerformed(ActionEvent e) {
    removeOggettiSelezionati();
  }

  void buttonAdd_actionPerformed(ActionEvent e) {
    addOggettiSelezionati();
  }

  /**
   * Adds each selected kind under the selected node, in list order, and stops at the first one the
   * user declines. The last created node is then revealed and selected. When no tree exists,
   * fatherId stays -1, so the first item becomes the new root. When a tree exists but nothing is
   * selected, nothing happens.
   */
  private void addOggettiSelezionati() {
    try {
      Object[] modules = listaOggettiDisponibili.getSelectedValues();
      if (modules != null) {
        DefaultMutableTreeNode tmpNode;
        int fatherId = -1;
        boolean processAction = true;
        DefaultMutableTreeNode selectedNode = null;
        DefaultMutableTreeNode newNode = null;
        if (treeModuli != null) {
          selectedNode = (DefaultMutableTreeNode)
              treeModuli.getLastSelectedPathComponent();
          if (selectedNode != null) {
            RecStrutturaImpianto fatherDevice =
                (RecStrutturaImpianto) selectedNode.getUserObject();
            fatherId = fatherDevice.getIdNodo();
          }
          else {
            processAction = false;
          }
        }
        if (processAction) {
          for (int i = 0; i < modules.length; i++) {
            RecCompatibilitaDispositivi compatibleItem =
                (RecCompatibilitaDispositivi) modules[i];
            tmpNode = addItem(fatherId,compatibleItem);
            if (tmpNode != null) {
              newNode = tmpNode;
            }
            else {
              break;
            }
          }
          if (newNode != null) {
            treeModuli.scrollPathToVisible(new TreePath(newNode.getPath()));
            treeModuli.setSelectionPath(new TreePath(newNode.getPath()));
          }
          // Reads the selection back rather than reusing newNode, so the list reflects whatever is
          // selected even when no node was created.
          selectedNode = (DefaultMutableTreeNode)
              treeModuli.getLastSelectedPathComponent();
          loadCompatibleDevices(selectedNode);
          dumpTree(treeRoot);
        }
      }
    }
    catch (Exception ex) {
      HostMsg.showError(this, ex);
    }
  }

  void listaOggettiDisponibili_mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2 ) {
      addOggettiSelezionati();
    }
  }

  /**
   * Enforces the content pane's minimum size after a resize by raising the preferred size and
   * repacking. Example: a 200×350 resize with a 260×300 minimum becomes 260×350.
   */
  void this_componentResized(ComponentEvent e) {
    Dimension min = contentPane.getMinimumSize();
    int sizeHeight = contentPane.getSize().height;
    int sizeWidth = contentPane.getSize().width;
    boolean changeSize = false;
    if (sizeHeight < min.height) {
      sizeHeight = min.height;
      changeSize = true;
    }
    if (sizeWidth < min.width) {
      sizeWidth = min.width;
      changeSize = true;
    }
    if (changeSize) {
      contentPane.setPreferredSize(new Dimension(sizeWidth, sizeHeight));
      pack();
    }
  }

  /**
   * In the tree, F1 opens the "sistemiconfig" help page and Delete removes the selected node,
   * after the same confirmation as the Remove button.
   */
  void this_treeKeyPressed(KeyEvent e) {
    if ( (e.getKeyCode() == KeyEvent.VK_F1)) {
      DlgHelp dlg = new DlgHelp("sistemiconfig");
      FrmHost.centerWindow(dlg);
      dlg.show();
    }
    else  if (e.getKeyCode() == KeyEvent.VK_DELETE) {
      removeOggettiSelezionati();
    }
  }

  void this_keyPressed(KeyEvent e) {
    if ( (e.getKeyCode() == KeyEvent.VK_F1)) {
      DlgHelp dlg = new DlgHelp("sistemiconfig");
      FrmHost.centerWindow(dlg);
      dlg.show();
    }
  }

  /**
   * Opens the compatibility table that the dialog's lookups and cell renderer use for as long as
   * the dialog is open.
   */
  private void openTables() throws Exception {
    tblCompatibilitaDispositivi = HostTable.open("TblCompatibilitaDispositivi.xml");
  }

  private void closeTables() throws Exception {
   if (tblCompatibilitaDispositivi != null) tblCompatibilitaDispositivi = tblCompatibilitaDispositivi.close();
  }

  /**
   * Deletes the selected node after a confirmation whose wording depends on whether it has
   * children. A non-root node has its module data deleted first, is then removed from the model,
   * and finally has its unused modules pruned. Removing the root clears the whole tree instead.
   */
  private void removeOggettiSelezionati() {
    try {
      DefaultMutableTreeNode newSelectedNode;
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)
          treeModuli.getLastSelectedPathComponent();
      if (node != null && HostMsg.showConfirm(this,
                  node.isLeaf() ?
                  translate("MsgConfermaCancellazione1") :
                  translate("MsgConfermaCancellazione2"),
                  translate("TitleMsgConfermaCancellazione")) == JOptionPane.YES_OPTION) {
        if (!node.isRoot()) {
          eliminaDatiDispositivo(node);
          // The previous node in pre-order is read before removal, while the node still has its
          // position in the tree; it becomes the new selection.
          newSelectedNode = node.getPreviousNode();
          ((DefaultTreeModel) treeModuli.getModel()).removeNodeFromParent(node);
          if (newSelectedNode != null) {
            treeModuli.scrollPathToVisible(new TreePath(newSelectedNode.getPath()));
            treeModuli.setSelectionPath(new TreePath(newSelectedNode.getPath()));
          }
          DispositiviTreeCellRenderer renderer = new DispositiviTreeCellRenderer();
          treeModuli.setCellRenderer(renderer);
          // Pruning must follow the model removal, so that the removed subtree no longer counts as
          // using its modules.
          eliminaModuliImpianto();
        }
        else {
          // With the root gone, every static tree reference is cleared, so the next addition
          // through addDevice starts a new root.
          newSelectedNode = null;
          treeModel.setRoot(null);
          treeRoot = null;
          treeModuli = null;
          treeModel = null;
          panelTree.setEnabled(false);
        }
        // A null selection here makes the list show only the kinds allowed at root level.
        loadCompatibleDevices(newSelectedNode);
      }
    }
    catch (Exception ex) {
      HostMsg.showError(this, ex);
    }
  }

  /**
   * Returns the direct child of the selected node whose user object equals the given record, or
   * null; it reads the selection, so a tree must exist.
   */
  private DefaultMutableTreeNode getNodoModulo(RecModulo recordModulo) {
    DefaultMutableTreeNode nodeModulo = null;
    DefaultMutableTreeNode nodeSelect = (DefaultMutableTreeNode) treeModuli.getLastSelectedPathComponent();
    if (nodeSelect != null) {
      for (Enumeration enumer = nodeSelect.children(); enumer.hasMoreElements();) {
        nodeModulo = (DefaultMutableTreeNode) enumer.nextElement();
        if (nodeModulo.getUserObject().equals(recordModulo)) {
          return nodeModulo;
        }
      }
    }
    return null;
  }

//***************************************************************************
// class DispositiviTreeCellRenderer
//***************************************************************************
  private class DispositiviTreeCellRenderer extends DefaultTreeCellRenderer {

    /**
     * Draws the default label, then swaps in the icon named by the compatibility record for the
     * node's type, loaded from /image on the classpath. It relies on the dialog's open table. If a
     * lookup fails, the error is printed and the default icon is kept.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
      RecStrutturaImpianto recordStrImp = (RecStrutturaImpianto) node.getUserObject();
      if (recordStrImp != null) {
        try {
          String idCmpDsp = Integer.toString(recordStrImp.getTipoDispositivo());
          RecCompatibilitaDispositivi recordCmpDsp  = (RecCompatibilitaDispositivi) tblCompatibilitaDispositivi.findRecord(new String[]{"id"},new Object[]{idCmpDsp});
          if (recordCmpDsp.getIconaMini()!= null)
            setIcon(new ImageIcon(DlgSistemiConfig.class.getResource("/image/" + recordCmpDsp.getIconaMini())));
        }
        catch (Exception ex) {
          System.out.println("DispositiviTreeCellRenderer ERROR: " + ex.toString());
        }
      }
      return this;
    }
  }
//***************************************************************************
  private static class ListaDispositivi {
    /**
     * One device reported by the modules during loading. nodeId is the tree node built for it, and
     * subnodeId, used only for communicators, is the interface node created under it. Both stay -1
     * until loadAndDisplayDeviceTree assigns them.
     */
    int idTipoDispositivo;
    int idImpianto;
    int idComunicatore;
    int idDispositivo;
    int nodeId;
    int subnodeId;
    String descrizione;

    private ListaDispositivi(int idTipoDispositivo, int idImpianto,
                             int idComunicatore, int idDispositivo,
                             String descrizione) {
      this.idTipoDispositivo = idTipoDispositivo;
      this.idImpianto = idImpianto;
      this.idComunicatore = idComunicatore;
      this.idDispositivo = idDispositivo;
      this.descrizione = descrizione;
      // -1 matches INVALID_NODE_ID, the value loadAndDisplayDeviceTree tests to decide whether a
      // communicator's interface node still has to be created.
      nodeId = -1;
      subnodeId = -1;
    }
  }
}
