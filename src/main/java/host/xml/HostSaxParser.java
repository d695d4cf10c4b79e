/*
 * Builds a tree of Java objects from SAX events by feeding each element's start and end names to
 * two state machines whose states share this parser's fields. Start tags either name a class to
 * create, record the field the next object will fill, or open a list. Created objects sit on a
 * stack with their target field. End tags copy the element's trimmed text into the field named by
 * the tag, close lists, or pop a finished object into the open list or its parent's field. An
 * optional Structure section first maps list tags to record tags and classes, and newInstance runs
 * the whole parse and returns the result.
 */
package host.xml;

import host.FrmHost;
import host.HostClassLoader;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
* This is the SAX Parser used by the Host engine to de-serialize the
* xml files that contain Host objects.
* <br>An optional &lt;Structure&gt; section describes, for each list tag,
* its record tag, the class to create and the fields, so that the
* following data can be mapped onto the objects.
*/

public class HostSaxParser extends DefaultHandler {

    /**
     * Upper bound on lists open at once: slots run from index 0 to 4, so a start tag that would
     * open a sixth nested list raises a SAXException.
     */
    public static final int MAX_VECTOR = 5;

    /**
    * Value of the current tag
    */
    private String pValue = null;

    /**
    *	Object to be returned
    */
    private Object pOut = null;

    /**
    *	Stack of the objects used during parsing
    */
    private Stack pStack = new Stack();

    /**
    *	Name of the last attribute found
    */
    private String pLastAttribute = null;

    /**
    *	Directory containing the classes to be loaded
    */
    private String pClassdir = "";
    /**
    *	Lists being filled, one for each nesting level
    */
    private Vector[] pList = new Vector[MAX_VECTOR];

    /**
    *	pIndex is the index of the list currently being filled
    */
    private int pIndex = -1;

    /**
    *	Stack size when each list was opened
    */
    private int[] pListDepth = new int[MAX_VECTOR];

    /**
     * True between the start and end of the Structure element, while its child tags describe
     * structures instead of data.
     */
    private boolean bStructure = false;
    /**
     * Finished structure descriptions, searched in order by getRecordTag and getListTag; null
     * until a Structure tag is read, and a second Structure tag is refused.
     */
    private Vector structures = null;
    /**
     * Shared slot: inside Structure it is the description being filled, and later it holds
     * whatever lookup a state last made, so each state reassigns it before reading it.
     */
    private Structure structure = null;

    private State state1 = new State() {
        public State transf(String simbol) throws Exception {
            if(simbol.equals("Structure")) {
                if(structures != null) throw new SAXException("Trovati piu' tag <Structure> nel file xml");
                structures = new Vector();
                // The default description lets Records/Record tags work without declaring them; it
                // is saved into structures when the next description starts or Structure ends.
                structure = new Structure();
		structure.listTag = "Records";
		structure.listName = "records";
		structure.recordTag = "Record";
                bStructure = true;
                return this;        // state1
            }
            // Inside Structure, recordtag, classname and fields are property tags whose values are
            // read at their end tags; any other tag name starts a new description with that name
            // as both list tag and list name.
            if(bStructure) {
                //no object creation
                if(simbol.compareTo("recordtag") != 0 && simbol.compareTo("classname") != 0
                        && simbol.compareTo("fields") != 0) {
                    if(structure != null) {
                        structures.addElement(structure);                                          //Salva struttura
                        structure = null;
                    }
                    structure = new Structure();
                    structure.listTag = simbol;
                    structure.listName = simbol;
                }
                return this;        // state1
            }
            if(simbol.equals("Table"))                                                             //Behaviour per Table
                return state2.transf(getClassname(simbol));
            // A tag matching a known record tag creates an instance of that description's
            // classname.
            if((structure = getRecordTag(simbol)) != null)                                        //Behaviour per record
                return state2.transf(structure.classname);
            // The object tag creates nothing itself; state2.transf creates an instance of the
            // class named by the tag it is given.
            if(simbol.equals("object"))                                                            //Behaviour per oggetti
                return state2;
            // Cleared so a stale description cannot supply the list name below.
            structure = null;

            //Salvataggio nome attributo
            if(!simbol.equals("list") && (structure = getListTag(simbol)) == null) {
                // Any other tag name is remembered as the field that an object created next will
                // be stored into when it is closed.
                pLastAttribute = simbol;
                return this;        // state1
            }
            // A declared list tag uses its list name as the parent's field; for a plain list tag
            // pLastAttribute keeps the previous tag name.
            if(structure != null) pLastAttribute = structure.listName;
            // The depth saved is the stack size now. Example: with one parent open, depth is 1; a
            // record pushed inside makes size 2 and popping it gives 1, so it joins the list,
            // while an object nested in that record pops to size 2 and goes to the record's field
            // instead.
            if(pIndex + 1 < MAX_VECTOR && (pList == null || pList[pIndex + 1] == null)) {
	        pList[++pIndex] = new Vector();
	        pListDepth[pIndex] = pStack.size();
                return this;        // state1
            }
            throw new SAXException("Nasted lists are not allowed");
        }
    };

    /**
    *	1) Crea l'oggetto della classe Simbol e lo mette nella pila
    *	2) Ritorno il riferimento allo stato state1
    */
    private State state2 = new State() {
        // Each new object is pushed with pLastAttribute, the parent field it will fill when its
        // end tag closes it outside a list.
        public State transf(String simbol)  throws Exception {
            // creare l'oggetto in base alla stringa
            Object object = createObject(simbol);
            pStack.push(new StackItem(object, pLastAttribute));
            return state1;
        }
    };

    /**
     * Handles end tags: structure properties, list closing, popping finished objects, and leaf
     * values for the top object's fields.
     */
    private State state3 = new State() {
        public State transf(String simbol) throws Exception {
            // Closing Structure saves the last description being filled and leaves structure mode.
            if(simbol.equals("Structure")) {
                // Chiusura di Structure
                if(structures != null && structure != null) { structures.addElement(structure); structure = null;}
                bStructure = false;
                return this;
            }
            if(bStructure) {
                // Property end tags copy the trimmed text into the current description; other end
                // tags inside Structure are ignored.
                if(structures != null && structure != null) {
                    if(simbol.compareTo("recordtag") == 0)
                        structure.recordTag = pValue;
                    if(simbol.compareTo("classname") == 0)
                        structure.classname = pValue;
                    if(simbol.compareTo("fields") == 0)
                        structure.fields = pValue;
                }
                return this;
            }

            //End of structures
            //Riconosce i record di una tabella
            if(simbol.equals("object")) {
                // Chiusura di object
                return this;
            }
            // Closing a declared list tag passes its list name to state4, which stores the list in
            // the top object's field of that name.
            if((structure = getListTag(simbol)) != null)
                return state4.transf(structure.listName);
            // Closing a plain list tag returns state4 without storing anything here.
            if(simbol.equals("list")) {
                return state4;
            }
            // Before the Table object is popped, the descriptions read earlier are stored in its
            // structures field.
            if(simbol.equals("Table"))
                setObject("structures", structures);
            // operazioni relative al valore e (se necessario) al tag paramt
            Object actualObject = null;
            if(!pStack.empty())
                actualObject = ((StackItem)pStack.lastElement()).object;
            // With nothing on the stack, a leaf value has no target and is dropped.
            if(actualObject == null)
                return this;
            structure = getRecordTag(simbol);
            // The end tag closes the top object when the tag maps to that object's class name,
            // through getClassname or a record description's classname; otherwise it is a leaf tag
            // for a field of the top object.
            if(getClassname(simbol).compareTo(actualObject.getClass().getName()) == 0
                                                                    || (structure != null && structure.classname != null
                                                                    && structure.classname.compareTo(actualObject.getClass().getName()) == 0)) {
                // pop dall'item
                StackItem si = (StackItem) pStack.pop();     // l'item corrisponde all'oggetto "actualObject" appena chiuso
                // se pIndex >=0 & Vector != null allora salva l'oggetto in Vector[pIndex] altrimenti pOut=si.object
                if(pIndex >= 0 && pList != null && pList[pIndex] != null && pStack.size() == pListDepth[pIndex])
                    pList[pIndex].addElement(si.object);
                else {
                    // pOut is overwritten at every such close, so after parsing it holds the last
                    // object closed outside a list, normally the root; for the root, the stack is
                    // empty and setObject does nothing.
                    pOut = si.object;
                    setObject(si.attribute, si.object);
                }

            } else
                // setta l'attributo
                setAttribute(simbol, pValue);

            return this;
        }
    };

    // setta la lista corrente nell'oggetto attuale
    private State state4 = new State() {
        // Stores the list at pIndex into the top object's field named by simbol, then frees the
        // slot so a later list at this level can reuse it.
        public State transf(String simbol) throws SAXException {
            setObject(simbol, pList[pIndex]);
            pList[pIndex--] = null;
            return state3;
        }
    };

    /* FSM */
    private StateMachine startStateMachine = new StateMachine(state1);
    /**
     * Start and end tags go to separate machines, each beginning in its own state; all states read
     * and change the same parser fields.
     */
    private StateMachine endStateMachine = new StateMachine(state3);

    protected HostSaxParser() throws Exception {
        super();
        // The class directory is read once per parser and handed to every HostClassLoader built in
        // createObject.
        pClassdir = FrmHost.getProperty("classdir");
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes)
                                                                        throws SAXException {
        try {
            // Text is reset at every start tag and after every end tag, so an element's value is
            // only the text after its last child element.
            pValue = null;
            startStateMachine.transf(localName);
        } catch(Exception e) {
            throw (SAXException)e;
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        try {
            // Trimming here strips whitespace around the joined value, not around each chunk.
            if(pValue != null) pValue = pValue.trim();
            endStateMachine.transf(localName);
            pValue = null;
        } catch(Exception e) {
            throw (SAXException)e;
        }
    }

    public void characters(char[] ch, int start, int lenght) throws SAXException {
	// SAX may split one text node over several calls, so chunks are appended.
	pValue = ((pValue != null)?pValue:"")+new String(ch, start, lenght);
    }

    /**
     * Only Table maps to a fixed class; any other tag name is used as a fully qualified class name
     * unchanged.
     */
    private String getClassname(String simbol) {
        if(simbol != null && simbol.equals("Table")) return "host.xml.HostTable";
        return simbol;
    }

    /**
     * Linear search; the first description whose record tag equals the name wins, so a later
     * duplicate is never matched.
     */
    private Structure getRecordTag(String simbol) {
        if(structures != null && simbol != null) {
            Enumeration enumer = structures.elements();
            while(enumer.hasMoreElements()) {
                Structure struct = (Structure)enumer.nextElement();
                if(struct.recordTag != null && simbol.compareTo(struct.recordTag) == 0) return struct;
            }
        }
        return null;
    }

    /**
     * Same search on list tags; the first match wins.
     */
    private Structure getListTag(String simbol) {
        if(structures != null && simbol != null) {
            Enumeration enumer = structures.elements();
            while(enumer.hasMoreElements()) {
                Structure struct = (Structure)enumer.nextElement();
                if(struct.listTag != null && simbol.compareTo(struct.listTag) == 0) return struct;
            }
        }
        return null;
    }

    /**
     * Null until some object has been closed outside a list.
     */
    public Object getObject() {
        return pOut;
    }

    /**
     * Parses the given system identifier with a Xerces reader and returns the object left in pOut,
     * or null if none was closed outside a list.
     */
    public static Object newInstance(String xmlFile) throws Exception {
        XMLReader parser = XMLReaderFactory.createXMLReader(
        "org.apache.xerces.parsers.SAXParser");
        // no external entities or DTDs are resolved
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // A new handler per call, since all parse state lives in its fields and is never reset.
        HostSaxParser hostSaxParser = new HostSaxParser();
        parser.setContentHandler(hostSaxParser);
        parser.parse(xmlFile);
        Object obj = hostSaxParser.getObject();
        return obj;
    }

    /**
     * Builds a new HostClassLoader for each object; load failures become SAXExceptions, and the
     * class needs an accessible no-argument constructor for newInstance.
     */
    private Object createObject(String className) throws SAXException {
        Class javaClass = null;
        // carica la classe "className"
        try {
            ClassLoader loader = new HostClassLoader(pClassdir);
            javaClass = loader.loadClass(className);
        } catch (ClassNotFoundException e) {
             throw new SAXException("Class not Found: "+className);
        } catch(Exception ex) {
             throw new SAXException("Error: " + ex.toString());
        }
        try {
            return javaClass.newInstance();
        } catch(Exception e) {
            throw new SAXException("Problems creating " + className);
        }
    }

    /**
    *   Setta l'attributo name nell'oggetto nella pila di oggetti
    *	@param name e'il nome dell'attributo da impostare
    *	@param value e' il suo valore(di tipo primitivo o String)
    */
    private void setAttribute(String name, String value) throws SAXException {
        // studio l'attributo
        Object object = ((StackItem)pStack.lastElement()).object;
        try {

            // A HostRecord receives every leaf value by name through setXml, with empty text
            // passed as null.
            if(object instanceof HostRecord) {
            	((HostRecord)object).setXml(name, (value != null && value.length() != 0)?value:null);               //Se non c' era lo setto a null
            } else {                                                                               //Behaviour generico
                // For other objects, empty text leaves the field unchanged, and getDeclaredField
                // finds only fields declared in the object's own class, not inherited ones.
                if(value != null && value.length() != 0) {
            	    Class javaClass = object.getClass();
            	    java.lang.reflect.Field field = javaClass.getDeclaredField(name);
            	    String type = field.getType().getName();
            	    // The text is converted by the field's type name and any type not listed is
            	    // skipped; for example "42" into an int field goes through parseInt, while
            	    // "abc" throws and is reported below.
            	    if(type.compareTo("java.lang.String") == 0) field.set(object,value);
            	    if(type.compareTo("short") == 0) field.setShort(object,Short.parseShort(value));
            	    if(type.compareTo("java.lang.Short") == 0) field.set(object,Short.valueOf(value));
            	    if(type.compareTo("int") == 0) field.setInt(object,Integer.parseInt(value));
            	    if(type.compareTo("java.lang.Integer") == 0) field.set(object,Integer.valueOf(value));
            	    if(type.compareTo("long") == 0) field.setLong(object,Long.parseLong(value));
            	    if(type.compareTo("java.lang.Long") == 0) field.set(object,Long.valueOf(value));
            	    if(type.compareTo("float") == 0) field.setFloat(object,Float.parseFloat(value));
            	    if(type.compareTo("java.lang.Float") == 0) field.set(object,Float.valueOf(value));
            	    if(type.compareTo("double") == 0) field.setDouble(object,Double.parseDouble(value));
            	    if(type.compareTo("java.lang.Double") == 0) field.set(object,Double.valueOf(value));
            	    // A primitive boolean is true only for exactly "true", so "TRUE" or "1" give
            	    // false, whereas Boolean.valueOf for the wrapper ignores case.
            	    if(type.compareTo("boolean") == 0) if(value.compareTo("true") == 0) field.setBoolean(object,true);
            	                                        else field.setBoolean(object,false);
            	    if(type.compareTo("java.lang.Boolean") == 0) field.set(object,Boolean.valueOf(value));
            	    // Only the first character is kept, so "yes" stores 'y'.
            	    if(type.compareTo("char") == 0) field.setChar(object,value.charAt(0));
            	    if(type.compareTo("java.lang.Character") == 0) field.set(object,new Character(value.charAt(0)));
                }
            }
        } catch(Exception e) {
            // Any failure, such as a missing field, a field not accessible by reflection or a bad
            // number, is reported with the field name and cause.
            throw new SAXException("Error parsing the field " + name+" [" + e.toString()+"]");
        }
    }

    /**
    *   Setto un attributo generico dell'oggetto che e'in testa alla stack
    *	Puo' essere un oggetto lista
    */
    private void setObject(String attrName, Object value) throws SAXException {
        // With no enclosing object there is no field to set; this happens when the root object is
        // closed.
        if(pStack.empty())
            return;
        Object object = ((StackItem)pStack.lastElement()).object;
        Class javaClass = object.getClass();
        try {
            // A HostRecord first registers the field name through addXmlField before the
            // reflective assignment below.
            if(object instanceof HostRecord) {
            	((HostRecord)object).addXmlField(attrName, null, true);
            }
            // The field must be declared in the object's own class and accept the value's type, or
            // the error becomes a SAXException.
            java.lang.reflect.Field field = javaClass.getDeclaredField(attrName);
            field.set(object, value);
        } catch(Exception e) {
            throw new SAXException("Error parsing the field " + attrName+"["+value+"]");
        }
    }
}
