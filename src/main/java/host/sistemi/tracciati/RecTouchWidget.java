package host.sistemi.tracciati;

import host.LangInterface;
import host.xml.HostRecord;

/**
 * Rec TouchWidget
 */
public class RecTouchWidget extends HostRecord {
    
    /**
     * Shared -1 marker for unset ids, index, link and coordinates.
     */
    public static final int INVALID_ID  = -1;
    // Indice del widget iniziale (per widget diviso in schermi successivi
    // widgetIndex puo' valere: -1 = nessuno schermo, 1 = primo schermo, >1 = schermo successivo 
    public int         widgetIndex=INVALID_ID; // non null 
    
    // Costanti per lo schermo
    public static final int FIRST_PAGE  = 1; // Schermo iniziale (di default fuori dalla riga
    
    // Legame con il widget iniziale (diverso da -1 per gli schermi successivi)
    public int         widgetLinked=INVALID_ID;

	//-------------------------------------------------------------------------
	// dati
	//-------------------------------------------------------------------------

	// Fields
	public int         idWidgetType=INVALID_ID; // non null
	/**
	 * Only widgets with nPage == FIRST_PAGE take part in cell occupancy on the page.
	 */
	public int         nPage=FIRST_PAGE; // non null  // Nel caso di widget di riga inizialmente nPage=0,x=-1,y=-1
	/**
	 * validate rejects 0, so a widget must be placed before saving.
	 */
	public int         nCell=0; // non null // Se 0 widget fuori dalla riga
	public int         x=INVALID_ID;         
	public int         y=INVALID_ID;         
	public int         width=0; 
	public int         height=0; 
	public int         idIcon=INVALID_ID; 
	public int         idFeedback=INVALID_ID; // Solo per visualizzazione
	public String      caption=null;
	public String      font=null;
	public String      ink=null;
	public String      background=null;
	public int         alignmentX=RecTouchWidgetType.ALIGNMENT_CENTER;
	public int         alignmentY=RecTouchWidgetType.ALIGNMENT_BOTTOM;
	public String      data=null;  //(ad uso esclusivo del protocollo di comunicazione)
	public String      reference=null;
	public String      iconFilename=null; // (ad uso esclusivo del protocollo di comunicazione)
	public String      feedbackFilename=null; // (ad uso esclusivo del protocollo di comunicazione)

    // Recordset correlati:
	private RecTouchWidgetType recWidgetType=null; // Tipo di widget
	//-------------------------------------------------------------------------
	// Metodi
	//-------------------------------------------------------------------------
    /**
     * Lettura RecTouchWidgetType
     */
    public RecTouchWidgetType getRecWidgetType() {
        return recWidgetType;
    } // getRecWidgetType
    /**
     * Assegnazione RecTouchWidgetType
     */
    public void setRecWidgetType(RecTouchWidgetType recWidgetType) {
        this.recWidgetType=recWidgetType;
    } // setRecWidgetType
    /**
     * Assegnazione id e RecTouchWidgetType
     */
    public void setWidgetType(int idType,RecTouchWidgetType recType) {
    	idWidgetType=idType;
    	setRecWidgetType(recType);
    } // setWidgetType
	/**
	 * Lettura numero cella
	 */
	public int getNCell() {
		return nCell;
	} // getNCell
    /**
     * Lettura numero pagina
     */
    public int getNPage() {
        return nPage;
    } // getNPage
    /**
     * Verifica schermo iniziale
     */
    public boolean isFirstPage() {
        return nPage==FIRST_PAGE;
    } // isFirstPage
    /**
     * Lettura valore indicante la trasparenza del caption (da usare solo se non esiste icona) 
     */
    public boolean isCaptionTransparent() {
    	boolean transparent=false;
        // Transparency applies only to a caption-only widget with no valid icon. An empty
        // background makes it transparent.
        if(!RecTouchStandardIcons.isValid(idIcon) && !isEmpty(caption)) {
        	transparent=isEmpty(background);
        } // if
        return transparent;
    } // isCaptionTransparent
    /**
     * Lettura caption col reference del tipo di widget
     */
    public String getCaption(RecTouchPagine recPagina) {
        String text=caption;
        // The placeholder "pagina.descrizione" is replaced by the page's description. With no
        // page, the result is null.
        if(text!=null && text.compareTo("pagina.descrizione")==0) {
            text=recPagina!=null ? recPagina.descrizione : null;
        } // if
        return text;
    } // getCaption
    /**
     * Lettura widget visibile
     */
    public boolean isVisible() {
        // A widget without a type counts as visible.
        boolean visible=true;
        if(getRecWidgetType()!=null) {
            visible=getRecWidgetType().isVisible();
        } // if
        return visible;
    } // isVisible
	/**
	 * Gestione cells
     * NB: Il tipo di lavagna riguarda solo lo scenario di widget radicalmente diverso per gestione menu
	 */
    public void setXY(int nPage,int nCell,RecTouchCells[] cells) {
    	// Se recWidgetType non presente, non calcola x e y
        if(recWidgetType!=null) {
        	// Posiziona su schermo
        	this.nPage=nPage;
    	    // nCell may be replaced by the type's fixed cell. getXWidget and getYWidget apply the
    	    // same rule, so x and y match it. Without a type, nPage, nCell, x and y are all left
    	    // unchanged.
    	    this.nCell=recWidgetType.getNCellWidget(nCell,cells);
    	    // Posiziona sulla cella
    	    x=recWidgetType.getXWidget(nCell,cells);
    	    y=recWidgetType.getYWidget(nCell,cells);
        } // if 
    } // setXY
    /**
     * Gestione Valori Caption (legge width,height, font, ink e background dal tipo widget)
     */
    public void setCaptionValues(String descr,LangInterface lang) {
        // Caption values are set only for types without a valid standard icon.
        if(recWidgetType!=null && !RecTouchStandardIcons.isValid(recWidgetType.idIconStandard)) {
        	if(recWidgetType.isCaptionInput()) {
        		caption=descr;
        	} else {
                // Prolung iAreeD: Traduzione caption
                caption=recWidgetType.caption;
                if(lang!=null) {
                	String translation=lang.getTranslation(recWidgetType.caption);
                	// The result "###" is treated as a missing translation, so the untranslated
                	// caption is kept.
                	if(translation!=null && translation.compareTo("###")!=0) {
                		caption=translation;
                	} // if    
                } // if
        	} // else    
            // Size and style are always copied from the type, even for input captions.
            width=recWidgetType.width;
            height=recWidgetType.height;
            font=recWidgetType.font;
            ink=recWidgetType.ink;
            background=recWidgetType.background;
            alignmentX=recWidgetType.alignmentX;
            alignmentY=recWidgetType.alignmentY;
        } // if 
    } // setCaptionValues
    /**
     * Gestione Valori Icona (legge width,height. idFeedback e iconFilename dal recIcon)
     */
    public void setIconValues(RecTouchStandardIcons recIcon) {
        if(recIcon!=null) {
            idIcon=recIcon.idIcon;
            width=recIcon.width;
            height=recIcon.height;
            idFeedback=recIcon.idFeedback;
            iconFilename=recIcon.filename;
            // The icon file is reused only when the feedback id equals the icon id. Otherwise the
            // field is set to null.
            feedbackFilename=this.idIcon==idFeedback ? this.iconFilename : null; // Se il feedback coincide con l'icona, usa lo stesso file
        } // if 
    } // setIconValues
    /**
     * Gestione reference
     */
    public String getReference() {
        return reference;
    } // getReference
    public void setReference(String ref) {
        reference=ref;
    } // setReference
    public void addReference(String ref) {
        if(ref!=null) {
           // References are appended with no separator.
           reference=(reference!=null ? reference : "")+ref;
        } // if 
    } // addReference
    /**
     * Gestione data
     */
    public String getData() {
        return data;
    } // getData
    public boolean isReference(String ref) {
    	boolean isReference=false;
    	if(ref!=null && reference!=null) {
    		// Substring match, so "1" also matches a reference "12".
    		isReference=reference.indexOf(ref)>=0;
    	} // if 
    	return isReference;
    } // isReference
    public boolean existsReference() {
    	return !isEmpty(reference);
    } // existsReference
	/**
	 * Validazione rec
	 */
	public void validate(LangInterface lang) throws Exception {
		// Controllo nCell
		if(nCell<=0) {
			// A default widget (nCell 0, x and y -1) fails here. nCell must be at least 1, x and y
			// at least 0, and width and height at least 0.
			throw new Exception(lang.getTranslation("MsgErrNCellLavagna",
																	   new Object[] {String.valueOf(nCell)}));
		} // if
		// Controllo x,y
		if(x<0 || y<0) {
			throw new Exception(lang.getTranslation("MsgErrXYWidget",
                                                       new Object[] {String.valueOf(x),String.valueOf(y)}));
		} // if
        // Controllo width,height
        if(width<0) {
            throw new Exception(lang.getTranslation("MsgErrWidthWidget",
                                                       new Object[] {String.valueOf(width)}));
        } // if
        if(height<0) {
            throw new Exception(lang.getTranslation("MsgErrHeightWidget",
                                                       new Object[] {String.valueOf(height)}));
        } // if
	}
}
