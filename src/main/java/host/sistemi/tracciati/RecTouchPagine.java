package host.sistemi.tracciati;

import host.LangInterface;
import host.xml.HostRecord;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Rec TouchPagine
 */
public class RecTouchPagine extends HostRecord {

    /**
     * getMaxRecords returns this value unchanged.
     */
    private static final int MAX_RECORDS = -1;
    
    public static final int INVALID_ID  = -1;
    
	//-------------------------------------------------------------------------
	// dati
	//-------------------------------------------------------------------------

	// Fields
	public int        idPagina;    // non null
	public int        idTouch;     // non null
	/**
	 * -1 means this page has no parent page.
	 */
	public int        idPadre=INVALID_ID;     // -1` = nessuna pagina padre (` id_pagina)
	/**
	 * -1 means there is no following page.
	 */
	public int        idFratello=INVALID_ID;  // -1` = nessuna pagina successiva (` id_pagina)
	public String     descrizione=null;
    public int        tipo=0;      // 0 ` = normale
    public Vector     widgets=null;
    
    /**
     * This is a private copy of the board set by setCells. Its free and occupied flags must mirror
     * the widgets on the first screen.
     */
    private RecTouchCells[] cells = null;                  // Righe e colonne
    // Righe e colonne del touch
    private int       nMaxMenu=0;  // Numero di righe per le gestione del menu (pari al massimo numero di colonne indicato per le righe)

    // Recordset correlato:
	private RecTouchCompatibilita recCompatibilita=null; // Compatibilita' tra il touch e il validTouch in configurazione

	//-------------------------------------------------------------------------
	// Metodi
	//-------------------------------------------------------------------------
	/**
	 * Costruttore
	 */
	public RecTouchPagine() {
		// Both ids start at -1, which validate rejects until real ids are assigned.
		this(INVALID_ID,INVALID_ID);
	}

	public RecTouchPagine(int idPagina,int idTouch) {
		super();
		this.idPagina = idPagina;
		this.idTouch  = idTouch;
	}

	public int getMaxRecords() {
		return MAX_RECORDS;
	}
    /**
     * Assegnazione recCompatibilita
     */
    public void setRecCompatibilita(RecTouchCompatibilita recCompatibilita) {
        this.recCompatibilita=recCompatibilita; 
    }
    /**
     * gestione recCompatibilita
     */
    public RecTouchCompatibilita getRecCompatibilita() {
        return recCompatibilita;
    }
    /**
     * gestione widgets
     */
    public Vector getWidgets() {
        return widgets; 
    }
    /**
     * Cancellazione widget e reference
     */
    public void deleteWidget(RecTouchWidget recWidget,RecTouch recTouch) {
        // Cells are freed only if the widget was really in the list. The reference is removed
        // whenever recTouch is given.
        if(widgets!=null && recWidget!=null) {
            // Elimina i widget
            if(widgets.removeElement(recWidget)) {
                setCellFree(recWidget,true); // imposta celle libere
            } // if 
            // Elimina i reference
            if(recTouch!=null) {
                recTouch.deleteReference(this,recWidget);
            } // if
        } // if
    }
    /**
     * Cancellazione widgets e reference
     */
    public void deleteWidgets(String reference,RecTouch recTouch) {
        if(widgets!=null) {
            // Elimina i widget
            int i=0;
            // The index advances only when nothing was removed, because removeElementAt shifts the
            // following elements down one place.
            while(i<widgets.size()) {
                RecTouchWidget recWidget=(RecTouchWidget)widgets.elementAt(i);
                // isReference is a substring match, so one reference can remove several widgets.
                if(recWidget.isReference(reference)) {
                    widgets.removeElementAt(i);
                    setCellFree(recWidget,true); // imposta celle libere
                    // Aggiorna i reference
                    if(recTouch!=null) {
                        recTouch.deleteReference(this,recWidget);
                    }
                } else {
                    i++;
                } // else
            } // while
        } // if
    } // deleteWidget
    /**
     * Inserimento widget e reference
     */
    public void addWidgets(Vector newWidgets,RecTouch recTouch) {
        if(newWidgets!=null) {
            // Inserisce i widget
            if(widgets==null) {
                widgets=new Vector();
            } // if 
            // Duplicates are not checked, so adding a widget twice lists it twice.
            widgets.addAll(newWidgets);
            setCellFree(newWidgets,false); // imposta celle occupate
            // Aggiorna i reference
            if(recTouch!=null) {
                recTouch.addReference(this,newWidgets);
            } // if 
        } // if
    } // addWidget
    /**
     * Posizionamento su cella widget
     */
    public void setNCellWidget(RecTouchWidget recWidget,int nPage,int nCell) {
        // The old cells are freed before the move and the new ones are occupied after it. In any
        // other order, stale cells stay occupied or overlapping cells get freed.
        if(recWidget!=null) {
            // imposta celle libere
            setCellFree(recWidget,true); 
            // posiziona nella nuova cella
            recWidget.setXY(nPage,nCell,cells);
            // imposta celle occupate
            setCellFree(recWidget,false); 
        } // if 
    } // setNCellWidget
    /**
     * Posizionamento su cella widget da reference
     */
    public boolean setNCellWidget(String reference,int nPage,int nCell) {
        boolean update=false;
        if(widgets!=null) {
            // Posiziona i widget
            Enumeration enumer=widgets.elements();
            while(enumer.hasMoreElements()) {
                RecTouchWidget recWidget=(RecTouchWidget)enumer.nextElement();
                if(recWidget.isReference(reference)) {
                    // Every matching widget is moved to the same page and cell. The move does not
                    // change the vector, so the enumeration stays valid.
                    setNCellWidget(recWidget,nPage,nCell);
                    update=true;
                } // if
            } // while
        } // if 
        return update;
    } // setNCellWidget
    /**
     * Aggiornamento caption widget da reference
     */
    public void setCaptionWidget(String reference,String caption) {
        if(widgets!=null) {
            // Aggiorna il caption
            Enumeration enumer=widgets.elements();
            while(enumer.hasMoreElements()) {
                RecTouchWidget recWidget=(RecTouchWidget)enumer.nextElement();
                if(recWidget.isReference(reference)) {
                    recWidget.setCaptionValues(caption,null);
                } // if
            } // while
        } // if 
    } // setCaptionWidget
    /**
     * Lettura ultimo (maggiore) widgetIndex
     */
    public int getLastWidgetIndex() {
        // Legge il max widgetIndex
        int lastWidgetIndex=-1;
        // Returns -1 when there are no widgets.
        if(widgets!=null) {
            // Legge il max widgetIndex
            Enumeration enumer=widgets.elements();
            while(enumer.hasMoreElements()) {
                RecTouchWidget recWidget=(RecTouchWidget)enumer.nextElement();
                if(lastWidgetIndex<recWidget.widgetIndex) {
                    lastWidgetIndex=recWidget.widgetIndex;
                } // if
            } // while
        } // if 
        return lastWidgetIndex;
    } // getLastWidgetIndex
    /**
     * Elenco campi di reference
     */
    public String[] getReferenceFields() {
        return new String[] { "idPagina" };
    } // getReferenceFields
	/**
	 * Gestione cells
	 */
    public void setCells(RecTouchCells[] lavagnaCells) throws Exception {
    	// Se cells gia' presente, non reimposta la lavagna
        if(lavagnaCells==null) {
            // A null board resets the copy, which lets the next non-null call load a new one.
            cells=null; // imposta la lavagna
            nMaxMenu=0;
        } else if(cells==null) {
            cells=RecTouchCells.copyCells(lavagnaCells); // imposta la lavagna
            // Widgets already on the page are marked on the new copy, so occupancy matches the
            // widget list.
            setCellFree(widgets,false); // imposta celle occupate
            // Calcola il numero di righe della lavagna
            nMaxMenu=0;
            // Example: cells with menu numbers 1 to 4 give nMaxMenu 4.
            for(int i=0;cells!=null && i<cells.length;i++) {
                if(cells[i].getNMenu()>nMaxMenu) {
                    nMaxMenu=cells[i].getNMenu();
                } // if  
            } // for
        } // else
    } // setCells
    /**
     * Indicazione celle occupate da widgets
     */
    private void setCellFree(Vector newWidgets,boolean free) {
        if(newWidgets!=null) {
            Enumeration enumer=newWidgets.elements();
            while(enumer.hasMoreElements()) {
                RecTouchWidget recWidget=(RecTouchWidget)enumer.nextElement();
                setCellFree(recWidget,free);
            } // while
        } // if
    } // setCellFree
    /**
     * Indicazione celle occupate da widget
     */
    private void setCellFree(RecTouchWidget recWidget,boolean free) {
    	// Only placed, visible widgets on the first screen (x,y >= 0) change occupancy. Any other
    	// widget is ignored.
    	if(recWidget!=null && cells!=null && cells.length>0 &&
    	   recWidget.isFirstPage() && recWidget.isVisible() &&
    	   recWidget.x>=0 && recWidget.y>=0) {
            int x1=recWidget.x;
            int y1=recWidget.y;
            // Edges are inclusive. For example, x=10 with width=5 gives x2=14.
            int x2=recWidget.x+recWidget.width-1;
            int y2=recWidget.y+recWidget.height-1;
            
            // Lavagna gia' completamente liberata o occupata
            int lastCell=cells.length-1;
            // A widget that spans exactly from the first cell's origin to the last cell's far
            // corner covers the whole board, so the flags are left as they are.
            if(x1!=cells[0].getX() || y1!=cells[0].getY() ||
               x2!=cells[lastCell].getX()+cells[lastCell].getWidth()-1 ||
               y2!=cells[lastCell].getY()+cells[lastCell].getHeight()-1) {
                // NB: in caso di parzializzazioni x,y,width,height sono in coordinate logiche
                for(int i=0;i<cells.length;i++) {
                   if(cells[i].isWidgetOn(x1,y1,x2,y2)) {
                   cells[i].setFreeWidget(free);
                   } // if
                } // for
		    } // if
    	} // if
    } // setCellFree
	/**
	 * Lettura celle
	 */
    public RecTouchCells[] getCells() {
        return cells;
    }
    /**
     * Lettura prima cella libera
     */
    public int getFirstCellFree() {
    	int nCell=-1;
    	if(cells!=null) {
            for(int i=0;i<cells.length;i++) {
                if(cells[i].isFree()) {
                    // Returns a 1-based cell number, or -1 when no cell is free or there is no
                    // board.
                    nCell=i+1;
                    break;
                } // if  
            } // for
    	} // if
    	return nCell;
    } // getFirstCellFree
    /**
     * Presenza gestione del menu per la pagina corrente nelle lavagne dei touch video
     */
    public boolean gestMenu() {
    	return nMaxMenu>0;
    } // gestMenu
    /**
     * Lettura pagina del menu
     */
    public int getNPageMenu(int nMenuTouch) {
    	int nPage=1;
    	if(nMenuTouch>0 && nMaxMenu>0) {
            // Restituisce il numero di pagina del menu
    		while(nMenuTouch>nMaxMenu) {
                nPage++;
                nMenuTouch-=nMaxMenu;
    		}
    	} // if
    	return nPage;
    } // getNPageMenu
    /**
     * Lettura riga del menu
     */
    public int getNCellMenu(int nMenuTouch) {
    	int nCell=0;
    	if(nMenuTouch>0 && nMaxMenu>0 && cells!=null) {
            // Esiste <n>nMenuTouch </n> e una lavagna tracciati per il touch
            // Verifica la pagina
    		int nPage=getNPageMenu(nMenuTouch);
    		// Example: 10 - 4*(3-1) = 2, the menu's position within its page. The result is that
    		// cell's nCell, or 0 if no cell matches.
    		if(nPage>1) {
                // Skip dei menu delle pagine precedenti
                nMenuTouch-=nMaxMenu*(nPage-1);
    		} // if
            // Ricerca la cella corrispondente al menu
            for(int i=0;i<cells.length;i++) {
                if(cells[i].getNMenu()==nMenuTouch) {
                    nCell=cells[i].nCell;
                    break;
                } // if  
            } // for
    	} // if
    	return nCell;
    } // getNCellMenu
    /**
     * Lettura numero menu gestione del menu dei touch video
     */
    public int getNMenuCell(int nCell) {
    	int nMenu=0;
    	// nCell is 1-based. An out-of-range number gives 0.
    	int iCell=nCell-1;
    	if(cells!=null && iCell>=0 && iCell<cells.length) {
            // Esiste e una lavagna tracciati per il touch
            nMenu=cells[iCell].getNMenu();
    	} // if
    	return nMenu;
    } // getNMenuCell
    /**
     * Ricerca indice cella dato punto e scala
     */
    public int getIndCell(Point point,int scale) {
    	int iCell=-1;
    	if(point!=null && cells!=null) {
            // Cerca la cella corrispondente alla posizione del mouse
            for(int i=0;i<cells.length;i++) {
                // The first matching cell in array order wins. The result is 0-based, or -1 if no
                // cell contains the point.
                if(cells[i].isIncluded(point.x,point.y,scale)) {
                    iCell=i;
                    break;
                } // if  
            } // for
    	} // if
    	return iCell;
    } // getIndCell
    /**
     * Stato di cella libera dato punto e scala
     */
    public boolean isCellFree(Point point,int scale) {
    	boolean isFree=false;
    	int iCell=getIndCell(point,scale);
    	if(iCell>=0) {
           // Verifica se la cella e' libera
    	   isFree=isCellFree(iCell);
    	} // if
    	return isFree;
    } // isCellFree
    /**
     * Stato di cella libera dato indice cella
     */
    public boolean isCellFree(int iCell) {
    	boolean isFree=false;
    	if(cells!=null && iCell>=0 && iCell<cells.length) {
           // Verifica se la cella e' libera
    	   isFree=cells[iCell].isFree();
    	} // if
    	return isFree;
    } // isCellFree
    /**
     * Stato di lavagna libera dato indice numero di cella, larghezza altezza in celle, scala
     */
    public boolean isLavagnaFree(int nCell,int width,int height,int scale) {
        boolean isFree=false;
        // Walks down the column starting at nCell. It builds two candidate areas. H keeps the
        // first row's width and stacks rows while they are at least that wide. V stacks every row
        // at the narrowest width. The request fits if either area holds it. Example: free widths
        // 3,2 with heights 1,1 and a request of 2x2: H stops at height 1, V reaches 2x2, so the
        // result is true.
        if(cells!=null && nCell>0) {
        	int widthFreeH=0;
        	int widthFreeV=0;
        	int heightFreeH=0;
        	int heightFreeV=0;
        	boolean continueH=true;
        	int h=0;
        	int w=0;
        	// getSuccCellColFree returns -1 at an occupied or missing cell, which ends the walk.
        	for(int iCell=nCell-1;iCell>=0 && iCell<cells.length;iCell=getSuccCellColFree(iCell)) {
                w=getWidthCellsFree(iCell,scale);
                // NB: solo la prima cella toglie il margine in alto
                h=w>0 ? getHeightCellFree(iCell,iCell==nCell-1,scale) : 0;
                if(w<=0 || h<=0) {
                	// Lavagna posizionata su zone occupate
                	break;
                } else {
                	// NB: la prima cella puo' avere margini
                	if(continueH) {
                        if(widthFreeH==0) {
                            widthFreeH=w;
                        } // if
                	    if(w>=widthFreeH) {
                	        heightFreeH+=h;
                	    } else {
                		    continueH=false;
                	    } // else
                	} // if
                	// Calcola la larghezza minima delle colonne
                	if(widthFreeV==0 || w<widthFreeV) {
                	    widthFreeV=w;
                	} // if
                	heightFreeV+=h;
                	if((width<=widthFreeH && height<=heightFreeH) ||
                	   (width<=widthFreeV && height<=heightFreeV)) {
                	    isFree=true;
                        break;
                	} // if
                } // else
        	} // for
        } // if
        return isFree;
    } // isLavagnaFree
    /**
     * Legge width delle celle libere dalla cella iCell fino alla prima cella occupata della riga
     */
    private int getWidthCellsFree(int iCell,int scale) {
    	int width=0;
    	if(cells!=null) {
            // all'inizio di una riga
        	int y=-1;
        	// Cells on other rows are skipped, not treated as an end. The sum stops only at an
        	// occupied cell on the starting row or at the end of the array.
        	for(int i=iCell;i>=0 && i<cells.length;i++) {
                if(y<0) {
                    // Inizio riga
                    y=cells[i].getY(scale);
                } // if
                if(cells[i].getY(scale)==y) {
                    // Riga uguale alla precedente
                    if(!cells[i].isFree()) {
                        break;
                    } else {
                    	width+=cells[i].getWidth(scale);
                    	if(i==iCell) {
                            // La prima cella puo' avere margine
                    	    width-=cells[i].getMarginX(scale);
                    	} // if
                    } // else
                } // if
        	} // for 
    	}  // if 
    	return width;
    } // getWidthCellsFree
    /**
     * Legge height della cella libera corrispondente alla cella di indice iCell (senza margine in alto)
     */
    private int getHeightCellFree(int iCell,boolean margin,int scale) {
    	int height=0;
    	if(cells!=null && iCell>=0 && iCell<cells.length && cells[iCell].isFree()) {
            height+=cells[iCell].getHeight(scale);
            // La prima cella puo' avere margine
            if(margin) {
                height-=cells[iCell].getMarginY(scale);
            } // if
    	} // if
    	return height;
    } // getHeightCellFree
    /**
     * Lettura cella libera in riga precedente all'indice dato
     */
    public int getPrecCellRowFree(int nCell) {
    	int nPrec=-1;
    	if(cells!=null && nCell>0) {
            // Scan righe in direzione inversa
        	int y=-1;
        	// Only the nearest earlier cell with the same y is examined. If it is free, its
        	// 1-based number is returned. If it is occupied, the search stops with -1.
        	for(int i=nCell-1;i>=0 && i<cells.length;i--) {
                if(y<0) {
                    // Inizio riga
                    y=cells[i].getY();
                } else if(cells[i].getY()==y) {
                    // Riga uguale alla precedente
                	if(cells[i].isFree()) {
                        // Priam cella libera della precedente riga
                        nPrec=i+1;
                	} // if
                	break;
                } // if
        	} // for
    	} // if
    	return nPrec;
    } // getPrecCellRowFree
    /**
     * Lettura cella libera in riga successiva all'indice dato
     */
    public int getSuccCellRowFree(int nCell) {
    	int nSucc=-1;
    	if(cells!=null && nCell>0) {
            // Scan righe
        	int y=-1;
        	// Unlike the backward scan, this one skips occupied cells on the same y and returns
        	// the first free one as a 1-based number.
        	for(int i=nCell-1;i>=0 && i<cells.length;i++) {
               if(y<0) {
            	   // Inizio riga
            	   y=cells[i].getY();
               } else if(cells[i].getY()==y) {
            	   // Riga uguale alla precedente
            	   if(cells[i].isFree()) {
            		   // Priam cella libera della successiva riga
            		   nSucc=i+1;
            		   break;
            	   } // if
               } // if
        	} // for
    	} // if
    	return nSucc;
    } // getSuccCellRowFree
    /**
     * Lettura cella libera in colonna successiva all'indice dato
     */
    private int getSuccCellColFree(int iCell) {
    	int iSucc=-1;
    	if(cells!=null) {
            // Scan righe
        	int x=-1;
        	// Returns the 0-based index of the next cell with the same x, but only if it is free.
        	// Otherwise it returns -1.
        	for(int i=iCell;i>=0 && i<cells.length;i++) {
               if(x<0) {
            	   // Inizio colonna
            	   x=cells[i].getX();
               } else if(cells[i].getX()==x) {
                   // Colonna uguale alla precedente
                   if(cells[i].isFree()) {
            		   // Prima cella libera della successiva colonna
            		   iSucc=i;
                   } // if
            	   break;
               } // if
        	} // for
    	} // if
    	return iSucc;
    } // getSuccCellColFree
	/**
	 * Validazione rec
	 */
	public void validate(LangInterface lang) throws Exception {
		// Controllo idPagina
		if(idPagina<0) {
			// A page needs non-negative ids and a non-empty description.
			throw new Exception(lang.getTranslation("MsgErrIdTouchPagina",
																	   new Object[] {String.valueOf(idPagina)}));
		} // if
		// Controllo idTouch
		if(idTouch<0) {
			throw new Exception(lang.getTranslation("MsgErrIdTouch",
																	   new Object[] {String.valueOf(idTouch)}));
		} // if
		// Controllo descrizione
		if(isEmpty(descrizione)) {
			throw new Exception(lang.getTranslation("MsgInsDescTouchPagina"));
		} // if
	}
	/**
	 * toString
	 */
    public String toString() {
        // Returns null when no description is set.
        return descrizione;
    }
}
