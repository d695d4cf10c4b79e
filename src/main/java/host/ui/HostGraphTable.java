/*
 * Shows a grid of on/off cells in a JTable backed by the int matrix valueGraph, painting 1 in the
 * chosen colour. A mouse press toggles a cell, and a drag applies the same change across the
 * columns it passes. Arrows or Tab copy the current cell's value to the neighbour, and Enter
 * toggles it. All of these writes go through setValue, which keeps each column filled from the
 * bottom. The model reads the matrix directly, and a shared panel renderer paints each cell with
 * an optional focus border and range lines.
 */
package host.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Servizio per disegnare una tabella grafica
 */

public class HostGraphTable {

	/**
	 * The renderer paints only the value 1 in colorGraph. Anything else is drawn as background.
	 */
	public static final int VALUE_CELL_SEL = 1;
	public static final int VALUE_CELL_NOSEL = 0;
	public static final int DEFAULT_ROW_HEIGHT = 20;
	public static final int DEFAULT_CELL_WIDTH = 8;

	private JTable tableGraph = new JTable();
	private GraphTableModel tableModelGraph = null;
	private JPanel panelParent = null;
	private int rowGraph = 0;
	private int colGraph = 0;
	private int[][] valueGraph = null;
	private Color colorGraph = null;
	private boolean modifiedGraph = false;
	/**
	 * A plain clear requested exactly on this row is skipped; -1 disables this.
	 */
	private int rowAlwaysSel = -1;
	/**
	 * When positive, each column whose index is a nonzero multiple of this count gets a gray line
	 * at its left edge. For example, 4 marks columns 4, 8 and 12.
	 */
	private int nColLineRange = 0;
	private Object objGraphValue = null;
	/**
	 * Drag state: the last column reached (-1 until the first drag after a press), the pressed
	 * column, and that cell's value before the press toggled it.
	 */
	private int colMouseDragged = -1;
	private int colMousePressed = -1;
	private int valueMousePressed = -1;

	//---------------------------------------------------------------------------------------------
	public HostGraphTable(JPanel panelpadre, int rows, int cols, Color colore) {
		this(panelpadre, rows, cols, colore, DEFAULT_ROW_HEIGHT, DEFAULT_CELL_WIDTH);
	}

	//---------------------------------------------------------------------------------------------
	public HostGraphTable(JPanel panelpadre, int rows, int cols, Color colore, int cellHeight, int cellWidth) {
		panelParent = panelpadre;
		valueGraph = new int[rows][cols];
		rowGraph = rows;
		colGraph = cols;
		// A null colour falls back to blue. The matrix starts all zero, so every cell is off.
		colorGraph = (colore != null ? colore : Color.blue);
		initGraph(cellHeight, cellWidth); 
	}

	//---------------------------------------------------------------------------------------------
	private void initGraph(int cellHeight, int cellWidth) {
		tableGraph.setRowSelectionAllowed(false);
		tableGraph.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		tableGraph.setRowHeight(cellHeight);
		tableGraph.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) { tableGraph_keyPressed(e); }});
		tableGraph.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) { tableGraph_mousePressed(e); }});
		tableGraph.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) { tableGraph_mouseDragged(e); }});

		//tabella
		tableModelGraph = new GraphTableModel(rowGraph, colGraph);
		tableGraph.setModel(tableModelGraph);

		//cell renderer
		TableColumnModel tcm = tableGraph.getColumnModel();
		for(int i=0; i<colGraph; i++) {
			// Fixing min, max and preferred width to one value keeps every cell the same width.
			tcm.getColumn(i).setPreferredWidth(cellWidth);
			tcm.getColumn(i).setMinWidth(cellWidth);
			tcm.getColumn(i).setMaxWidth(cellWidth);
		}
		// Grid lines take the table background, so they are invisible while enabled.
		tableGraph.setGridColor(tableGraph.getBackground());
		// Registered for Integer, which the model reports for every column, so this renderer draws
		// all cells.
		tableGraph.setDefaultRenderer((classInteger==null?(classInteger=classForName("java.lang.Integer")):classInteger), new ColorTableCellRenderer());

		//altro
		tableGraph.setRowSelectionInterval(0,0);
		tableGraph.setColumnSelectionInterval(0,0);
	}

	//---------------------------------------------------------------------------------------------
	public void setRowAlwaysSel(int row) {
		rowAlwaysSel = row;
	}

	//---------------------------------------------------------------------------------------------
	public void setColumnLineRange(int nCol) {
		nColLineRange = nCol;
	}

	//---------------------------------------------------------------------------------------------
	void tableGraph_mousePressed(MouseEvent e) {
		// inserisce/rimuove valori
		if (!tableGraph.isEnabled()) return;
		Point p = e.getPoint();
		int col = tableGraph.columnAtPoint(p);
		int row = tableGraph.rowAtPoint(p);
		// columnAtPoint and rowAtPoint return -1 outside the table, which this check rejects.
		if (col< colGraph && row< rowGraph && col>=0 && row>=0) {
			colMousePressed = col;
			// The value is saved before toggling, so a following drag applies the same change as
			// this click.
			valueMousePressed = valueGraph[row][col];
			changeCellValue(row, col, valueMousePressed);
			colMouseDragged = -1;
			refresh();
		}
	}
	//---------------------------------------------------------------------------------------------
	protected void changeCellValue(int row, int col, int val) {
		// Sets the opposite of val, not of the stored cell. For example, val 0 selects the cell
		// and the rows below it.
		setValue(row, col, (val==VALUE_CELL_SEL ? VALUE_CELL_NOSEL : VALUE_CELL_SEL));
	}

	//---------------------------------------------------------------------------------------------
	void tableGraph_keyPressed(KeyEvent e) {
		if (!tableGraph.isEnabled()) return;
		int keyCode = e.getKeyCode();
		if((keyCode==KeyEvent.VK_ENTER) || (keyCode==KeyEvent.VK_TAB) || (keyCode==KeyEvent.VK_LEFT) || 
				(keyCode==KeyEvent.VK_RIGHT) || (keyCode==KeyEvent.VK_UP) || (keyCode==KeyEvent.VK_DOWN)) {
			int row = tableGraph.getSelectedRow();
			int col = tableGraph.getSelectedColumn();
			if (row>=0 && col>=0) {
				// Arrows and Tab copy the current cell's value into the neighbour. The event is
				// not consumed, so JTable's own key handling still moves the selection afterwards.
				if ((keyCode==KeyEvent.VK_TAB) || (keyCode==KeyEvent.VK_RIGHT)) setValueNextCell(row, col, 0, 1);
				else if (keyCode==KeyEvent.VK_LEFT) setValueNextCell(row, col, 0, -1);
				else if (keyCode==KeyEvent.VK_UP) setValueNextCell(row, col, -1, 0);
				else if (keyCode==KeyEvent.VK_DOWN) setValueNextCell(row, col, 1, 0);
				else if (keyCode==KeyEvent.VK_ENTER) {
					changeCellValue(row, col, getValue(row, col));
					refresh();
					// Consuming Enter stops JTable's default binding from moving the selection
					// down a row.
					e.consume();
				}
			}
		}
	}

	//---------------------------------------------------------------------------------------------
	void tableGraph_mouseDragged(MouseEvent e) {
		// inserisce valori da mouse dragged
		if (!tableGraph.isEnabled()) return;
		Point p = e.getPoint();
		int col = tableGraph.columnAtPoint(p);
		int row = tableGraph.rowAtPoint(p);
		if (col< colGraph && row< rowGraph && col>=0 && row>=0) {
			if (colMouseDragged==-1) colMouseDragged = colMousePressed;
			int step = (col>=colMouseDragged?-1:+1);
			// Press at column 3, then drag to column 6: i runs 6, 5, 4, and each gets the pressed
			// change at the current row. Dragging back to 5 then changes nothing, because only
			// columns on the far side of the press, at or past the previous drag column, pass the
			// test.
			for(int i=col; i!=colMouseDragged; i+=step)
				if (i>colMousePressed && i>=colMouseDragged || i<colMousePressed && i<=colMouseDragged)
					changeCellValue(row, i, valueMousePressed);
			// Remembered so the next drag event covers only newly reached columns.
			colMouseDragged = col;
			refresh();
		}
	}

	//---------------------------------------------------------------------------------------------
	public void setValue(int row, int col, int value) {
		setValue(row, col, value, false);
	}

	//---------------------------------------------------------------------------------------------
	public void setValue(int row, int col, int value, boolean always) {
		if (row < 0 || col < 0 || row>= rowGraph || col>= colGraph) return;
		// Keeps each column filled from the bottom. With 5 rows, selecting row 2 sets rows 2, 3
		// and 4.
		if (value==VALUE_CELL_SEL) {
			// selezione fino al termine
			for(int i=row;i<rowGraph;i++) {
				valueGraph[i][col] = VALUE_CELL_SEL; 
				setModified(true);
			}
		} else {
			// deselezione fino alla riga, se diversa da quella sticky
			if (row!=rowAlwaysSel || always) {
				for(int i=0;i<=row;i++) {
					valueGraph[i][col] = VALUE_CELL_NOSEL; 
					setModified(true);
				}
			}
		}
	}

	//---------------------------------------------------------------------------------------------
	protected void setValueNextCell(int row, int col, int rowIncr, int colIncr) {
		// attribuisce valore alla cella indicata dagli incrementi, uguale a quella di partenza
		int nRow = row + rowIncr;
		int nCol = col + colIncr;
		if (nRow>=0 && nRow<rowGraph && nCol>=0 && nCol<colGraph) {
			// Copying 1 fills the neighbour's column downward, and copying 0 clears it upward. A
			// neighbour outside the grid is ignored.
			setValue(nRow, nCol, valueGraph[row][col]);
		}
	}

	//---------------------------------------------------------------------------------------------
	public int getValue(int row, int col) {
		// -1 marks coordinates outside the grid and differs from both cell values.
		if (row < 0 || col < 0 || row>= rowGraph || col>= colGraph) return -1;
		else return valueGraph[row][col]; 
	}

	//---------------------------------------------------------------------------------------------
	public int getRowGraph() {
		return rowGraph;
	}

	//---------------------------------------------------------------------------------------------
	public int getColGraph() {
		return colGraph;
	}

	//---------------------------------------------------------------------------------------------
	public JTable getTable() {
		return tableGraph;
	}

	//---------------------------------------------------------------------------------------------
	public void setEnabled(boolean set) {
		tableGraph.setEnabled(set);
		// When disabled, grid lines take the parent panel's colour, matching the renderer's
		// disabled cell background.
		tableGraph.setGridColor(set ? tableGraph.getBackground() : panelParent.getBackground());
	}

	//---------------------------------------------------------------------------------------------
	public boolean isEnabled() {
		return tableGraph.isEnabled();
	}

	//---------------------------------------------------------------------------------------------
	public void refresh() {
		tableGraph.repaint();
	}

	//---------------------------------------------------------------------------------------------
	public void setModified(boolean set) {
		modifiedGraph = set; 
	}

	//---------------------------------------------------------------------------------------------
	public boolean isModified() {
		return modifiedGraph;
	}

	//---------------------------------------------------------------------------------------------
	public void setObjGraphValue(Object obj) {
		objGraphValue = obj;
	}

	//---------------------------------------------------------------------------------------------
	public Object getObjGraphValue() {
		return objGraphValue;
	}

	//****** classe interna **************************************************************
	class ColorTableCellRenderer implements TableCellRenderer {
		/**
		 * One panel is returned for every cell. Its name tells paint whether to draw a focus
		 * border, a left range line, or nothing.
		 */
		JPanel panelTmp = new javax.swing.JPanel() {
			private BufferedImage bimg = null;
			private int biw = -1;
			private int bih = -1;
			public void paint(Graphics g) {
				Dimension dim = getSize();
				// The off-screen image is rebuilt only when the cell size changes.
				if (bimg==null || biw!=dim.width || bih!=dim.height) {
					bimg = ((Graphics2D)g).getDeviceConfiguration().createCompatibleImage(dim.width, dim.height);
					biw = dim.width;
					bih = dim.height;
				}
				Graphics2D g2 = bimg.createGraphics();
				Shape rect = new Rectangle2D.Float(0, 0, biw, bih);
				g2.setColor(getBackground());
				g2.fill(rect);
				g2.setColor(Color.lightGray);
				String name = getName();
				if (name!=null && name.compareTo("line")==0) g2.drawLine(0, 0, 0, bih);
				else if (name!=null && name.compareTo("border")==0) g2.drawRoundRect(0, 0, biw-1, bih-1, 1, 1);
				g2.dispose();
				g.drawImage(bimg, 0, 0, null);
			}
		};;
		/**
		 * Both colours are read once, when the renderer is created in initGraph.
		 */
		Color bg = tableGraph.getBackground();
		Color bgDis = panelParent.getBackground();
		public ColorTableCellRenderer() {
			super();
		}
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			int intValue = (value!=null?((Integer)value).intValue():0);
			panelTmp.setBackground(intValue==1 ? colorGraph : (table.isEnabled() ? bg : bgDis));
			String name = null;
			if (hasFocus) name = "border";
			else if (nColLineRange > 0 && column > 0 && column/nColLineRange*nColLineRange==column) name = "line"; 
			panelTmp.setName(name);
			panelTmp.repaint();
			return panelTmp;
		}
	}

	//****** classe interna **************************************************************
	class GraphTableModel extends DefaultTableModel {
		private int nRow = 0;
		private int nCol = 0;
		public GraphTableModel(int row, int column) {
			super();
			nRow = row;
			nCol = column;
		}
		public int getColumnCount() {
			return nCol;
		}
		public int getRowCount() {
			return nRow;
		}
		public String getColumnName(int column) {
			return null;
		}
		public Class getColumnClass(int columnIndex) {
			return (classInteger==null?(classInteger=classForName("java.lang.Integer")):classInteger);
		}
		/**
		 * Cells are never editable, so values change only through the mouse and key handlers and
		 * setValue.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}
		/**
		 * Reads the outer matrix directly, so a repaint after setValue shows the change without
		 * model events.
		 */
		public Object getValueAt(int row, int col) {
			try { 
				if (row < 0 || row>= nRow || col < 0 || col>= nCol) return null;
				return new Integer(valueGraph[row][col]); 
			} catch(Exception ex) {
				System.out.println("GraphTableModel.getValueAt("+row+","+col+") ERROR: "+ ex.toString());
				return null;
			}
		}
		public void setValueAt(Object aValue, int row, int col) {
			try {
				if (row < 0 || row>= nRow || col < 0 || col>= nCol) return;
				int intValue = (aValue!=null?((Integer)aValue).intValue():0);
				// A zero for the last row is dropped, so this path can set that row but never
				// clear it.
				if (intValue==0 && row == nRow-1) return; // ultima riga sempre zero
				valueGraph[row][col] = intValue;
				setModified(true);
			} catch(Exception ex) {
				System.out.println("GraphTableModel.setValue() ERROR: " + ex.toString());
			}
		}
	}

	//---------------------------------------------------------------------------------------------
	static Class classInteger = null;
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			// Turns a lookup failure into an unchecked NoClassDefFoundError that carries the
			// original cause.
			throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(ex);
		}
	}
}
