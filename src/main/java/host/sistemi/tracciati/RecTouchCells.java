/*
 * Describes one rectangular cell of a touch layout: its position, margins and size at scale 1, its
 * cell type and menu number, and a count of the widgets placed on it. Every geometric getter
 * multiplies the stored value by a scale factor. isWidgetOn uses these scaled bounds to decide
 * whether a widget rectangle from (x1,y1) to (x2,y2) overlaps the cell. setFreeWidget and
 * initNWidget maintain the count that isFree reads, and copyCells clones a whole array through the
 * inherited copyfrom.
 */
package host.sistemi.tracciati;

import host.xml.HostRecord;

public class RecTouchCells extends HostRecord {
	
	/**
	 * Scale used by the no-argument getters, so they return the stored values unchanged.
	 */
	private static final int SCALE1	= 1;
	private static final int TIPO_CELL_ALL = 0;
	private static final int TIPO_CELL_TITLE = 1;
	private static final int TIPO_CELL_MENU = 2;
	private static final int TIPO_CELL_BUTTON = 3;
	
	public int tipoTouch;
	public int verticale;
	public int nCell = 0;
	public int x = 0;
	public int y = 0;
	public int marginx = 0;
	public int marginy = 0;
	public int width = 0;
	public int height = 0;
	public int tipoCell = TIPO_CELL_ALL;
	public int nMenu = 0;
	private int nWidgets = 0;				// Numero di widget assegnati alla cella

	
	public int getX() {
		return getX(SCALE1);
	}

	public int getX(int scale) {
		return getValScale(x, scale);
	}

	public int getY() {
		return getY(SCALE1);
	}
	
	public int getY(int scale) {
		return getValScale(y, scale);
	}

	public int getMarginX() {
		return getMarginX(SCALE1);
	}
	
	public int getMarginX(int scale) {
		return getValScale(marginx, scale);
	}

	public int getMarginY() {
		return getMarginY(SCALE1);
	}

	public int getMarginY(int scale) {
		return getValScale(marginy, scale);
	}

	public int getWidth() {
		return getWidth(SCALE1);
	}

	
	public int getWidth(int scale) {
		return getValScale(width, scale);
	}

	public int getHeight() {
		return getHeight(SCALE1);
	}


	
	public int getHeight(int scale) {
		return getValScale(height, scale);
	}

	/**
	 * A scale of zero or less is treated as 1: with x=10, scale 3 gives 30, and scale 0 gives 10.
	 */
	private int getValScale(int dim, int scale) {
		dim *= (scale > 0 ? scale : SCALE1);
		return dim;
	}
	
	/**
	 * Freeing decrements but stops at zero, while occupying increments; the cell counts as free
	 * only when the count is back to zero.
	 */
	protected void setFreeWidget(boolean free) {
		
		if (free) {
			if (nWidgets > 0) {
				nWidgets --;
			}
		}
		else {
			nWidgets ++;
		}
	}
	
	protected void initNWidget() {

		nWidgets = 0;
	}
	
	public boolean isFree() {
		return nWidgets == 0;
	}
	
	public boolean isTitle() {

		return tipoCell == TIPO_CELL_TITLE;
	}
	
	public boolean isButton() {

		return tipoCell == TIPO_CELL_BUTTON;
	}
	
	public int getNMenu() {
		return nMenu;
	}
	
	public boolean isWidgetOn(int x1, 
							  int y1, 
							  int x2,
							  int y2) {
		
		return isWidgetOn(x1, 
						  y1, 
						  x2,
						  y2,
						  SCALE1);
		
	}	// isWidgetOn
	
	/**
	 * Checks in turn: a corner inside the cell, then the widget spanning the cell's full height or
	 * width with one edge inside, then spanning both. Example: a cell at 10,10 sized 20x20 and a
	 * widget (0,15)-(40,18) have no corner inside, but x spans 0<10 and 40>=30 with y1=15 inside,
	 * so the third branch returns true.
	 */
	public boolean isWidgetOn(int x1, 
							  int y1, 
							  int x2,
							  int y2,
							  int scale) {
		
		boolean isOn = false;
		
		// Sono ok le 4 possibili combinazioni
		if (isIncluded(x1,
					   y1,
					   scale) ||
			isIncluded(x2,
					   y2,
					   scale) ||
			isIncluded(x2,
					   y1,
					   scale) ||
			isIncluded(x1,
					   y2,
					   scale)) {
			
			 isOn = true;
		}
		
		// Controllo i casi in cui punto in alto a sinistra e punto in basso a destra
		// non sono compresi nell'area delle celle
		// In questo caso, non posso avere punti all'interno
		else if (isYCellIncluded(y1,
								 y2,
								 scale) &&
				 (isXIncluded(x1, scale) ||
				  isXIncluded(x2, scale))) {
			
			isOn = true;
		}
		else if (isXCellIncluded(x1,
								 x2,
								 scale) &&
				 (isYIncluded(y1, scale) ||
				  isYIncluded(y2, scale))) {
			
			isOn = true;
		}
		else if (isXCellIncluded(x1,
								 x2,
								 scale) &&
				 isYCellIncluded(y1,
								 y2,
								 scale)) {
			isOn = true;
		}
		
		return isOn;
		
	}	// isWidgetOn


	public boolean isIncluded(int xPoint,
							  int yPoint) {

		return isIncluded(xPoint, 
					      yPoint,
					      SCALE1);
	}
	
	public boolean isIncluded(int xPoint,
							  int yPoint,
							  int scale) {

		return isXIncluded(xPoint, scale) &&
			   isYIncluded(yPoint, scale);
	}
	
	/**
	 * The interval is half-open: the left edge is included and X+W is excluded, so adjacent cells
	 * never both claim a shared border.
	 */
	private boolean isXIncluded(int xPoint, 
							    int scale) {
		
		return xPoint >= getX(scale) &&
			   xPoint < (getX(scale) + getWidth(scale));
	}
	
	private boolean isYIncluded(int yPoint, 
							    int scale) {
		
		return yPoint >= getY(scale) &&
			   yPoint < (getY(scale) + getHeight(scale));
	}
	
	/**
	 * True only when the widget starts strictly before the cell and reaches or passes its right
	 * edge, that is, it spans the full width.
	 */
	private boolean isXCellIncluded(int x1, 
							    	int x2,
		    						int scale) {
		
		return x1 < getX(scale) &&
			   x2 >= (getX(scale) + getWidth(scale));
	}

	private boolean isYCellIncluded(int y1, 
									int y2, 
								    int scale) {
		
		return y1 < getY(scale) &&
			   y2 >= (getY(scale) + getHeight(scale));
	}

	
	public boolean isVerticale() {
		
		// Uses RecTouch's VERTICALE encoding.
		return verticale == RecTouch.VERTICALE;
	}
	
	private RecTouchCells getNewRecord()
							throws Exception {
		
		RecTouchCells record = new RecTouchCells();
		record.copyfrom(this);
		
		return record;
	}
	
	/**
	 * A null array returns null; a null element throws NullPointerException when getNewRecord is
	 * called on it.
	 */
	public static RecTouchCells[] copyCells(RecTouchCells[] cells)
							throws Exception {
		
		RecTouchCells[] newcells = null;
		
		if (cells != null) {
			newcells = new RecTouchCells[cells.length];
			for (int i = 0; i < cells.length; i++) {
				newcells[i] = cells[i].getNewRecord();
			}
		}
		
		return newcells;
	}
	
}
