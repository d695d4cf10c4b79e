package host.sistemi.tracciati;

import host.xml.HostRecord;

/**
 * Rec TouchWidgetType
 */
public class RecTouchWidgetType extends HostRecord {
    
    private static final int INVALID_ID = -1;
    private static final int SI=1;
    private static final int NO=0;

	//-------------------------------------------------------------------------
	// dati
	//-------------------------------------------------------------------------

	// Fields
	public int         idWidgetType = INVALID_ID; // non null
	
	public int         idIconStandard     = INVALID_ID; // non null
	// Posizionamento:
	 public int         nCellV         =0; // non null
	 public int         nCellH         =0; // non null
	 public int         xH             =0;
	 public int         xV             =0;
	 public int         yH             =0;
	 public int         yV             =0;
	// Caption
	 public String      caption        =null; // "*" => widget caption input
	 /**
	  * Copied into the widget by setCaptionValues, so -1 can reach RecTouchWidget.width.
	  */
	 public int         width          =-1; // non null -1 => automatico
	 public int         height         =-1; // non null -1 => automatico
	 public String      font           =null;
	 public String      ink            =null;
	 public String      background     =null;
	 public int         alignmentX     =-1;
	 public int         alignmentY     =-1;
	// Proprieta'
	 public int         modifiable     =NO; // non null
	 public int         visible        =SI; // non null
	// Dialoghi:
	 public String      dialog         =null;
	 public String      compiler       =null;
	// Dati
	 public String      data=null;
    
    public static final int ALIGNMENT_LEFT=0;
    public static final int ALIGNMENT_CENTER=1;
    public static final int ALIGNMENT_RIGHT=2;
    public static final int ALIGNMENT_TOP=0;
    public static final int ALIGNMENT_BOTTOM=2; 
    
	//-------------------------------------------------------------------------
	// Metodi
	//-------------------------------------------------------------------------
	/**
	 * Lettura Modifiable
	 */
	public boolean isModifiable() {
		return modifiable==SI;
	} // isModifiable
	/**
	 * Lettura Visible
	 */
	public boolean isVisible() {
		return visible==SI;
	} // isVisible
    /**
     * Validita' record
     */
    public static boolean isValid(int id) {
        return id!=INVALID_ID;
    } // isValid
    
    public boolean isCaptionInput(){
    	// A caption of exactly "*" makes the widget take its caption from input.
    	return caption!=null && caption.compareTo("*")==0;
    }
    /**
     * Lettura x
     */
    public int getXWidget(RecTouchCells[] cells) {
        // numCell 0 means only the type's fixed cell is used. Without one, the result is -1.
        return getXWidget(0,cells);
    } // getXWidget
    public int getXWidget(int numCell,RecTouchCells[] cells) {
        return getXYWidget(true,numCell,cells);
    } // getXWidget
    /**
     * Lettura y
     */
    public int getYWidget(RecTouchCells[] cells) {
        return getYWidget(0,cells);
    } // getYWidget
    public int getYWidget(int numCell,RecTouchCells[] cells) {
        return getXYWidget(false,numCell,cells);
    } // getYWidget
    protected int getNCellWidget(int numCell,RecTouchCells[] cells) {
        int nCell=nCellV;
        // Orientation is read from the first cell only. A vertical board uses nCellV, any other
        // board uses nCellH.
        if(cells!=null && cells.length>0 && !cells[0].isVerticale()) {
            nCell=nCellH;
        } // if
        // A positive fixed cell overrides the requested one.
        if(nCell>0) {
            // Widget diversamente posizionato su lavagne con diversa dimensione
            numCell=nCell;
        } // if
        return numCell;
    } // getNCellWidget
    private int getXYWidget(boolean xValue,int numCell,RecTouchCells[] cells) {
        // Rileva la cella sulla cui iniziare a disegnare il widget
        numCell=getNCellWidget(numCell,cells);
        if(numCell<=0) {
            // -1 means the widget has no cell to start from.
            return -1;
        }
        int xCell=0;
        int xOffset=0;
        int yCell=0;
        int yOffset=0;
        // Rileva la posizione della cella (scala 1)
        if(cells!=null && cells.length>0) {
        	// For a cell number beyond the board, the cell origin stays 0 but the offset is still
        	// added.
        	if(numCell>0 && numCell<=cells.length) {
                xCell=cells[numCell-1].getX(1)+
                	  cells[numCell-1].getMarginX(1);
                yCell=cells[numCell-1].getY(1)+
                	  cells[numCell-1].getMarginY(1);
        	} // if
            // Rileva lo scostamento da utilizzare
            xOffset=xH;
            yOffset=yH;
            // Example on a horizontal board: a cell at x=100 with marginX=5 and xH=10 gives x=115.
            // All values are at scale 1.
            if(cells[0].isVerticale()) {
                xOffset=xV;
                yOffset=yV;
            } // if
        } // if 
        // Se x usa lo scostamento sull'ascissa altrimenti applica gli scostamenti in y
        return xValue ? xCell+xOffset : yCell+yOffset;
    } // getXYWidget
}
