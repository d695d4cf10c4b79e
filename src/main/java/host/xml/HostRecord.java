/*
 * Reads and writes a record's fields by name through reflection, turning string input into the
 * field's declared type. setXml records every XML tag read, in order, and keeps the text of tags
 * that match no field. writeXmlFields then writes those tags back along with the structure's
 * fields, escaping special characters and handing Vector fields to HostTable as nested records.
 * The check overloads raise the toConfig flag whenever a new value differs from the old one, and
 * copyfrom carries the flag across with a deep copy of Vector fields. Subclasses supply
 * getReferenceFields, createVectorElement and isEqualVectorElem, from which getReference builds a
 * text key and setReferenceValue parses one back into the fields.
 */
package host.xml;

import host.LangInterface;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class HostRecord
{
	/**
	 * Characters that charToXmlString writes as hexadecimal character references; every other
	 * character is written unchanged.
	 */
	private char[] specialChars = {'&', '>', '<', '\'', '"'};
	
	// Classe di supporto a HostRecord per la gestione di campi XML
	// (campi presenti nel file XML e non previsti nel database)
	// da riprodurre nel metodo writeXmlFields().
	private class XmlField
	{
		private String fieldName;  // Nome Campo XML
		private String fieldValue; // Valore Campo XML (null,se esiste un campo del database con lo stesso nome)
		private boolean bExists;   // Flag (true, se esiste un campo con lo stesso nome nel database)
		
		// Costruttore
		private XmlField(String name, String value, boolean exists)
		{
			fieldName = name;
			fieldValue = value;
			bExists = exists;
		}
	}
	
	/**
	 * XmlField entries in the order they were added; writeXmlFields writes the tags in this order,
	 * so tags read through setXml come out in their input order.
	 */
	private Vector xmlFields = new Vector();
	/**
	 * Set by setConfig, raised by the check methods when a value differs, and copied from the
	 * source record by copyfrom.
	 */
	private boolean toConfig = false;

	/**
	 * A name with no matching field yields null rather than an error; only failures while reading
	 * the field are rethrown, with the field name in the message.
	 */
	public Object get(String fieldName) throws Exception
	{
		try
		{
			Field field = getField(fieldName);
			Object value = null;
			if (field != null)
			{
				value = field.get(this);
			}
			else
			{
				value = null;
			}
			return value;
		}
		catch (Exception ex)
		{
			throw new Exception("HostRecord.get(" + fieldName + ")"
					+ " ERROR: " + ex.toString());
		}
	}

	public int getMaxRecords()
	{
		return -1;
	}

	/**
	 * Each primitive overload boxes its value and defers to set(String, Object), so the same
	 * conversion and type dispatch apply.
	 */
	public void set(String fieldName, short value) throws Exception
	{
		set(fieldName, new Short(value));
	}

	public void set(String fieldName, int value) throws Exception
	{
		set(fieldName, new Integer(value));
	}

	public void set(String fieldName, long value) throws Exception
	{
		set(fieldName, new Long(value));
	}

	public void set(String fieldName, float value) throws Exception
	{
		set(fieldName, new Float(value));
	}

	public void set(String fieldName, double value) throws Exception
	{
		set(fieldName, new Double(value));
	}

	public void set(String fieldName, boolean value) throws Exception
	{
		set(fieldName, new Boolean(value));
	}

	public void set(String fieldName, char value) throws Exception
	{
		set(fieldName, new Character(value));
	}

	/**
	 * Does nothing when no field has this name. Any failure is rethrown with the field name
	 * prepended, including the cast of a wrapper that does not match a primitive field's type.
	 */
	public void set(String fieldName, Object value) throws Exception
	{
		try
		{
			Field field = getField(fieldName);
			if (field != null)
			{
				String type = field.getType().getName();

				// Only String values are converted: for an int field "42" becomes Integer 42,
				// while an Integer given for a long field stays an Integer and fails the Long cast
				// below.
				if (value instanceof String)
				{
					value = convertValue(value, type);
				}

				// A null value leaves a numeric primitive at zero and a char at a space, but a
				// boolean field rejects it.
				if (type.compareTo("short") == 0)
				{
					field.setShort(this, value == null ? 0 : ((Short) value)
							.shortValue());
				} else if (type.compareTo("int") == 0)
				{
					field.setInt(this, value == null ? 0 : ((Integer) value)
							.intValue());
				} else if (type.compareTo("long") == 0)
				{
					field.setLong(this, value == null ? 0 : ((Long) value)
							.longValue());
				} else if (type.compareTo("float") == 0)
				{
					field.setFloat(this, value == null ? 0F : ((Float) value)
							.floatValue());
				} else if (type.compareTo("double") == 0)
				{
					field.setDouble(this, value == null ? 0D : ((Double) value)
							.doubleValue());
				} else if (type.compareTo("boolean") == 0)
				{
					if (value == null)
						throw new Exception(
								"Valore null non ammesso per un campo boolean!");
					field.setBoolean(this, ((Boolean) value).booleanValue());
				} else if (type.compareTo("char") == 0)
				{
					field.setChar(this, value == null ? ' '
							: ((Character) value).charValue());
				} else if (type.compareTo("java.lang.String") == 0
						|| type.compareTo("java.lang.Short") == 0
						|| type.compareTo("java.lang.Integer") == 0
						|| type.compareTo("java.lang.Long") == 0
						|| type.compareTo("java.lang.Float") == 0
						|| type.compareTo("java.lang.Double") == 0
						|| type.compareTo("java.lang.Boolean") == 0
						|| type.compareTo("java.lang.Character") == 0
						|| type.compareTo("java.util.Vector") == 0)
				{
					// Object-typed fields take the value as it is, null included, after the String
					// conversion above.
					field.set(this, value);
				} else
				{
					// Any other declared type, such as an array or another class, is refused.
					throw new Exception("Tipo " + type + " non gestito!");
				}

			}
		} catch (Exception ex)
		{
			throw new Exception("HostRecord.set(" + fieldName + ")" + " ERROR: "
					+ ex.toString());
		}
	}

	/**
	 * Looks the name up among the runtime class's declared fields, then among its direct
	 * superclass's; ancestors further up are not searched. Returns null for a null name or when
	 * neither class declares it.
	 */
	private Field getField(String fieldName) throws Exception
	{
		Field field = null;
		if (fieldName != null)
		{
			Class classRecord = getClass();
			try
			{
				field = classRecord.getDeclaredField(fieldName);
			} catch (NoSuchFieldException ex1)
			{
				try
				{
					field = classRecord.getSuperclass().getDeclaredField(
							fieldName);
				} catch (NoSuchFieldException ex2)
				{
					field = null;
				}
			}
		}
		return field;
	}

	public boolean existsField(String fieldName) throws Exception
	{
		return getField(fieldName) != null;
	}

	/**
	 * Converts value toward the runtime class of an example value; if either argument is null, the
	 * value comes back unchanged.
	 */
	protected static Object convertValue(Object value, Object correctValue)
	{
		if (correctValue != null
				&& value != null)
		{
			String correctType = correctValue.getClass().getName();
			return convertValue(value, correctType);
		}
		return value;
	}

	/**
	 * Only a String value is parsed; a value already of the target class, or of any other
	 * non-String class, is returned as is. Primitive and wrapper names are both accepted, so "int"
	 * and "java.lang.Integer" parse alike. An unlisted target type returns the string unchanged,
	 * and a malformed number makes valueOf throw.
	 */
	protected static Object convertValue(Object value, String correctType)
	{
		if (value != null
				&& correctType != null)
		{
			String classValue = value.getClass().getName();

			if (correctType.compareTo(classValue) == 0)
				return value;
			if (classValue.compareTo("java.lang.String") != 0)
				return value;

			// Se il valore è una stringa, la converto al tipo corretto:
			if (correctType.compareTo("java.lang.Short") == 0
					|| correctType.compareTo("short") == 0)
			{
				return Short.valueOf((String) value);
			} else if (correctType.compareTo("java.lang.Integer") == 0
					|| correctType.compareTo("int") == 0)
			{
				return Integer.valueOf((String) value);
			} else if (correctType.compareTo("java.lang.Long") == 0
					|| correctType.compareTo("long") == 0)
			{
				return Long.valueOf((String) value);
			} else if (correctType.compareTo("java.lang.Float") == 0
					|| correctType.compareTo("float") == 0)
			{
				return Float.valueOf((String) value);
			} else if (correctType.compareTo("java.lang.Double") == 0
					|| correctType.compareTo("double") == 0)
			{
				return Double.valueOf((String) value);
			} else if (correctType.compareTo("java.lang.Boolean") == 0
					|| correctType.compareTo("boolean") == 0)
			{
				// Boolean.valueOf yields true only for "true" in any letter case; any other text
				// gives false.
				return Boolean.valueOf((String) value);
			} else if (correctType.compareTo("java.lang.Character") == 0
					|| correctType.compareTo("char") == 0)
			{
				// Keeps only the first character, so "xy" gives 'x' and an empty string throws.
				return new Character(((String) value).charAt(0));
			}
		}
		return value;
	}

	public void validate(LangInterface lang) throws Exception
	{
	}

	/**
	 * True for null, empty or whitespace-only text, since the length is taken after trim.
	 */
	public static boolean isEmpty(String s)
	{
		if (s != null
				&& s.trim().length() != 0)
			return false;
		return true;
	}

	/**
	 * Sets a new field value: if the Xml field (xmlFieldName parameter)
	 * corresponds to a field of this record, the value is set. In every case
	 * an XmlField is added in the xmlFields Vector; if the Xml field is not a
	 * field of this record, its value is stored there instead.
	 * 
	 * @param xmlFieldName
	 *            new field Xml name
	 * @param value
	 *            field value
	 * @throws Exception
	 */
	protected void setXml(String xmlFieldName, String value) throws Exception
	{
		try
		{
			// For a matching field only the name is kept, with a null value, and writeXmlFields
			// later reads the field's current value instead.
			Field field = getField(xmlFieldName);

			if (field != null)
			{
				// Field present in the record: set the new value
				set(xmlFieldName, value);
			}

			// In case the Xml field is not present in the record, the field
			// name and value are stored in the xmlFields Vector
			// in order to write the tag and the value into the new file.
			addXmlField(xmlFieldName, field == null ? value : null,
					field != null);
		} catch (Exception ex)
		{
			throw new Exception("HostRecord.setXml(" + xmlFieldName + ")"
					+ " ERROR: " + ex.toString());
		}
	}

	/**
	 * Add an XmlField in the xmlFields vector
	 * 
	 * @param fieldName
	 *            new XmlField Xml name
	 * @param value
	 *            XmlField value
	 * @param exists
	 *            flag true, if exists a database field with the same xml name
	 */
	protected void addXmlField(String fieldName, String value, boolean exists)
	{
		// Add the field in the Xml fields vector
		XmlField xmlField = new XmlField(fieldName, value, exists);
		// Every call appends without a duplicate check, and writeXmlFields writes each entry, so a
		// name added twice is written twice.
		xmlFields.addElement(xmlField);
	}

	/**
	 * Check the presence of the fieldName in the xmlFields Vector
	 * 
	 * @param fieldName
	 *            xml name to check
	 */
	protected boolean existsXmlField(String fieldName)
	{
		// Compares by exact, case-sensitive name; a null name is never found.
		if (fieldName != null)
		{
			Enumeration enumer = xmlFields.elements();
			while (enumer.hasMoreElements())
			{
				XmlField xmlField = (XmlField) enumer.nextElement();

				if (fieldName.equals(xmlField.fieldName))
				{
					return true;
				}
			}
		}

		return false;
	}

	private boolean isEmptyXmlFields()
	{
		return xmlFields.isEmpty();
	}

	/**
	 * Riproduce nel file indicato la struttura record corrente.
	 * 
	 * @param structure
	 *            Struttura del record
	 * @param structures
	 *            Strutture dei record dei campi di tipo Vector
	 * @param ps
	 *            PrintWriter di output
	 * @param iTab
	 *            Tabulazioni
	 * @throws Exception
	 */
	protected void writeXmlFields(Structure structure, Vector structures,
			PrintWriter ps, int iTab) throws Exception
	{
		// Appends each comma-separated name of structure.fields that is not already listed, marked
		// as existing with no stored value, so input tags keep their order and absent structure
		// fields follow. The list is changed by this call, but a repeat call adds nothing new. A
		// listed name with no field reads as null through get, giving an empty tag pair.
		StringTokenizer st = new StringTokenizer(structure.fields, ",");
		while (st.hasMoreTokens())
		{
			String fieldName = st.nextToken().trim();
			if (!existsXmlField(fieldName))
			{
				addXmlField(fieldName, null, true);
			}
		}

		// Scrive il tag di inizio record
		ps.println(HostTable.getTab(iTab) + HostTable.startTag(structure.recordTag));

		// Scrive i Campi:
		iTab++;
		Enumeration enumer = xmlFields.elements();
		while (enumer.hasMoreElements())
		{
			XmlField xmlField = (XmlField) enumer.nextElement();

			Field field = getField(xmlField.fieldName);

			if (field != null)
			{
				String type = field.getType().getName();
				// A Vector field is handed to HostTable.writeXmlRecords at the deeper indent, and
				// the plain tag below is skipped whatever its bExists flag.
				if (type.compareTo("java.util.Vector") == 0)
				{
					// Records di un campo di tipo Vector:
					HostTable.writeXmlRecords(xmlField.fieldName,
							(Vector) field.get(this), structures, ps, iTab);
					continue;
				}
			}

			// Scrive un Campo:
			Object value = null;
			// Existing fields use the record's value at write time, so later set calls show up in
			// the output; other tags reuse the text captured by setXml.
			if (xmlField.bExists)
			{
				// Campo presente nel record (si ricava il valore dal
				// record):
				value = get(xmlField.fieldName);
			} else
			{
				// Valori dei Campi XML:
				value = xmlField.fieldValue;
			}
			// A space separates the value from each tag; a null value leaves just the two tags
			// with a space between them.
			String line = HostTable.getTab(iTab)
					+ HostTable.startTag(xmlField.fieldName);
			if (value != null)
			{
				line += (" " + toXmlValue(value));
			}
			line += (" " + HostTable.endTag(xmlField.fieldName));
			ps.println(line);
		}
		iTab--;

		// Scrive il tag di fine record
		ps.println(HostTable.getTab(iTab) + HostTable.endTag(structure.recordTag));
	}

	/**
	 * Strings and Characters are escaped character by character; numbers, Booleans and other
	 * objects are returned unchanged and are later written through string concatenation.
	 */
	private Object toXmlValue(Object value)
	{
		if (value != null)
		{
			if (value instanceof String)
			{
				String xmlStr = "";
				char charArray[] = ((String) value).toCharArray();
				for (int i = 0; i < charArray.length; i++)
				{
					xmlStr += (charToXmlString(charArray[i]));
				}
				return xmlStr;
			} else if (value instanceof Character)
			{
				return charToXmlString(((Character) value).charValue());
			}
		}
		return value;
	}

	/**
	 * For '&' (code 0x26) the result is "&#x26;" and for '<' (0x3C) it is "&#x3C;"; uppercasing
	 * under Locale.ENGLISH keeps the hex digits independent of the default locale.
	 */
	private String charToXmlString(char c)
	{
		String xmlStr = null;
		for (int i = 0; i < specialChars.length; i++)
		{
			if (c == specialChars[i])
			{
				xmlStr = "&#x";
				xmlStr += Integer.toHexString((int) c).toUpperCase(Locale.ENGLISH);
				xmlStr += ";";
				break;
			}
		}

		return (xmlStr != null) ? xmlStr : Character.toString(c);
	}

	/**
	 * Lists the values of public instance fields, including inherited public ones, each followed
	 * by a space. On a reflection error the message goes to standard output and the text built so
	 * far is returned.
	 */
	protected String print()
	{
		String out = "";

		try
		{
			Class classRecord = getClass();
			Field fields[] = classRecord.getFields();
			for (int i = 0; i < fields.length; i++)
			{
				if (Modifier.isPublic(fields[i].getModifiers())
						&& !Modifier.isStatic(fields[i].getModifiers()))
				{
					out += (fields[i].get(this) + " ");
				}
			}
		} catch (Exception ex)
		{
			System.out.println("ERROR HostRecord.print() : " + ex.toString());
		}
		return out;
	}

	public String toString()
	{
		return print();
	}

	/**
	 * Builds a fresh instance of the runtime class through Class.newInstance, so each subclass
	 * needs an accessible no-argument constructor.
	 */
	public HostRecord newRecord() throws Exception
	{
		try
		{
			Class classRecord = getClass();
			return (HostRecord) classRecord.newInstance();
		} catch (Exception ex)
		{
			throw new Exception("ERROR HostRecord.newRecord() : "
					+ ex.toString());
		}
	}

	/**
	 * Reads each public non-final field of this class from record, so record must be of this class
	 * or a subclass. Primitives are copied as values and objects as shared references, Vector
	 * fields are deep-copied, and toConfig is copied last.
	 */
	public void copyfrom(HostRecord record) throws Exception
	{
		try
		{
			// Riporta sul record corrente i valori del record passato
			// (solo i campi pubblici non final):
			Class classRecord = getClass();
			Field fields[] = classRecord.getFields();
			for (int i = 0; i < fields.length; i++)
			{
				if (Modifier.isFinal(fields[i].getModifiers())
						|| !Modifier.isPublic(fields[i].getModifiers()))
					continue;

				String type = fields[i].getType().getName();
				if (type.compareTo("java.util.Vector") == 0)
				{
					// Each element must be a HostRecord and is copied recursively through
					// newRecord and copyfrom; a null or empty source vector leaves the field null,
					// not empty.
					Vector vectorCopia = (Vector) fields[i].get(record);
					Vector vectorNew = null;
					if (vectorCopia != null)
					{
						Enumeration enumer = vectorCopia.elements();
						while (enumer.hasMoreElements())
						{
							HostRecord recVector = (HostRecord) enumer
									.nextElement();
							HostRecord recNewVector = recVector.newRecord();
							recNewVector.copyfrom(recVector);
							if (vectorNew == null)
								vectorNew = new Vector();
							vectorNew.addElement(recNewVector);
						}
					}
					fields[i].set(this, vectorNew);
				} else
				{
					fields[i].set(this, fields[i].get(record));
				}
			}

			toConfig = record.toConfig;
		} catch (Exception ex)
		{
			throw new Exception("ERROR HostRecord.copyfrom() : "
					+ ex.toString());
		}
	}

	public void setConfig(boolean config)
	{
		this.toConfig = config;
	}

	public boolean isToConfig()
	{
		return toConfig;
	}

	/**
	 * Null and empty strings count as equal, so check("", null) leaves the flag alone, while
	 * check("a", "b") sets it. The new value is always returned.
	 */
	public String check(String newValue, String oldValue)
	{
		int len1 = (newValue != null) ? newValue.length() : 0;
		int len2 = (oldValue != null) ? oldValue.length() : 0;

		boolean equal = (len1 == len2);
		if (equal
				&& len1 > 0)
			equal = (newValue.compareTo(oldValue) == 0);

		if (!equal)
			setConfig(true);
		return newValue;
	}

	public int check(int newValue, int oldValue)
	{
		if (newValue != oldValue)
			setConfig(true);
		return newValue;
	}

	/**
	 * Compared with !=, so a NaN on either side always counts as a change.
	 */
	public double check(double newValue, double oldValue)
	{
		if (newValue != oldValue)
			setConfig(true);
		return newValue;
	}

	/**
	 * Vectors of different size count as a change, and null counts as size zero. Equal non-empty
	 * ones are compared pairwise with isEqualVectorElem, stopping at the first mismatch. With the
	 * default isEqualVectorElem, any two non-empty vectors of equal size count as changed.
	 */
	public Vector check(Vector newVector, Vector oldVector)
	{
		int size1 = (newVector != null) ? newVector.size() : 0;
		int size2 = (oldVector != null) ? oldVector.size() : 0;

		boolean equal = (size1 == size2);
		if (equal
				&& size1 > 0)
		{
			for (int i = 0; i < size1 && equal; i++)
			{
				Object newElem = newVector.elementAt(i);
				Object oldElem = oldVector.elementAt(i);
				equal = isEqualVectorElem(newElem, oldElem);
			}
		}

		if (!equal)
			setConfig(true);
		return newVector;
	}

	/**
	 * The default answer is that no two elements match.
	 */
	public boolean isEqualVectorElem(Object e1, Object e2)
	{
		return false;
	}

	/**
	 * Names of the fields that make up the reference key; the default null makes getReference
	 * return null and setReferenceValue return false.
	 */
	public String[] getReferenceFields()
	{
		return null;
	}

	/**
	 * Builds ClassName(v1,v2,...) from the reference fields, writing a Vector field as the
	 * concatenated {a;b} groups of its elements. For class p.R with code "A1" and lines holding
	 * two records, the result is "p.R(A1{x;1}{y;2})". A null value or a name with no field leaves
	 * an empty slot between commas.
	 */
	public String getReference() throws Exception
	{
		String reference = null;

		String[] fieldsName = getReferenceFields();
		if (fieldsName != null)
		{
			reference = getClass().getName() + "(";
			for (int i = 0; i < fieldsName.length; i++)
			{
				reference += ((i > 0) ? "," : "");

				Field field = getField(fieldsName[i]);
				if (field != null)
				{
					String type = field.getType().getName();
					if (type.compareTo("java.util.Vector") == 0)
					{
						// Records di un campo di tipo Vector:
						Vector vector = (Vector) get(fieldsName[i]);
						if (vector != null)
						{
							Enumeration enumer = vector.elements();
							while (enumer.hasMoreElements())
							{
								HostRecord record = (HostRecord) enumer
										.nextElement();
								// Elements without reference fields return null and add nothing.
								String vref = record.getReferenceVector();
								if (vref != null)
								{
									reference += vref;
								}
							}
						}
					} else
					{
						Object value = get(fieldsName[i]);
						if (value != null)
						{
							reference += value;
						}
					}
				}
			}
			reference += ')';
		}
		return reference;
	}

	/**
	 * Writes {v1;v2} from this element's reference fields, leaving an empty slot for each null
	 * value.
	 */
	private String getReferenceVector() throws Exception
	{
		String reference = null;

		String[] fieldsName = getReferenceFields();
		if (fieldsName != null)
		{
			reference = "{";
			for (int i = 0; i < fieldsName.length; i++)
			{
				reference += ((i > 0) ? ";" : "");
				Object value = get(fieldsName[i]);
				if (value != null)
				{
					reference += value;
				}
			}
			reference += '}';
		}
		return reference;
	}

	/**
	 * Finds this class's name in reference, then the first '(' after it and the first ')' after
	 * that, and assigns the comma-separated text between them to the reference fields in order.
	 * For "p.R(A1,7)" the first field gets "A1" and the second gets "7", converted by set. Returns
	 * true once any slot is assigned, so "p.R()" also returns true after setting the first field
	 * to null.
	 */
	public boolean setReferenceValue(String reference) throws Exception
	{
		boolean okReference = false;

		if (reference != null)
		{
			String[] fieldsName = getReferenceFields();
			if (fieldsName != null)
			{
				int pos1 = reference.indexOf(getClass().getName());
				pos1 = (pos1 >= 0) ? reference.indexOf('(', pos1) : -1;
				int pos2 = (pos1 >= 0) ? reference.indexOf(')', pos1) : -1;

				String value = null;
				int iField = 0;
				// When the class name or '(' is missing, pos1 is -1, the loop starts at 0 and the
				// pos > 0 test stops it at once. Likewise, a missing ')' makes pos2 -1 and ends
				// the loop.
				for (int pos = pos1 + 1; pos > 0 && pos <= pos2; pos++)
				{
					if (pos == pos2
							|| reference.charAt(pos) == ',')
					{
						// Slots beyond the listed fields are ignored, and a name with no field is
						// skipped.
						if (iField < fieldsName.length)
						{
							Field field = getField(fieldsName[iField]);
							if (field != null)
							{
								String type = field.getType().getName();
								if (type.compareTo("java.util.Vector") == 0)
								{
									setReferenceVector(fieldsName[iField],
											value);
								} else
								{
									set(fieldsName[iField], value);
								}
							}
						}
						okReference = true;
						iField++;
						value = null;
					} else
					{
						value = ((value != null) ? value : "")
								+ reference.charAt(pos);
					}
				}
			}
		}
		return okReference;
	}

	/**
	 * Splits recordsValue into {...} groups, builds one element per group with createVectorElement
	 * and fills it from the group's text, then stores the new vector in the field. With no groups,
	 * or no element created, the field is set to null.
	 */
	private void setReferenceVector(String fieldName, String recordsValue)
			throws Exception
	{
		if (fieldName != null
				&& recordsValue != null)
		{
			Vector vector = null;
			String value = null;
			boolean okRecord = false;
			for (int pos = 0; pos < recordsValue.length(); pos++)
			{
				if (recordsValue.charAt(pos) == '{')
				{
					okRecord = true;
					value = null;
				} else if (recordsValue.charAt(pos) == '}'
						&& okRecord)
				{
					okRecord = false;
					HostRecord record = createVectorElement(fieldName);
					if (record != null)
					{
						record.setReferenceVector(value);
						if (vector == null)
							vector = new Vector();
						vector.addElement(record);
					}
					value = null;
				} else
				{
					// Inside a group characters accumulate; outside one, value is reset to null,
					// so text between groups is discarded.
					value = ((okRecord) ? ((value != null) ? value : "")
							+ recordsValue.charAt(pos) : null);
				}
			}
			set(fieldName, vector);
		}
	}

	public HostRecord createVectorElement(String fieldName)
	{
		return null;
	}

	/**
	 * Splits a group's text on ';' and assigns each piece to the next reference field, an empty
	 * piece setting null. For "x;1" the first field gets "x" and the second "1".
	 */
	private void setReferenceVector(String fieldsValue) throws Exception
	{
		if (fieldsValue != null)
		{
			String[] fieldsName = getReferenceFields();
			if (fieldsName != null)
			{
				String value = null;
				int iField = 0;
				// Running up to length inclusive makes the final piece, which has no trailing ';',
				// get assigned too.
				for (int pos = 0; pos <= fieldsValue.length(); pos++)
				{
					if (pos == fieldsValue.length()
							|| fieldsValue.charAt(pos) == ';')
					{
						if (iField < fieldsName.length)
						{
							set(fieldsName[iField], value);
						}
						iField++;
						value = null;
					} else
					{
						value = ((value != null) ? value : "")
								+ fieldsValue.charAt(pos);
					}
				}
			}
		}
	}

	/**
	 * Replaces the span from this class's name through the first ')' after it with the current
	 * getReference(), keeping the text on either side: "a p.R(old) b" becomes "a " +
	 * getReference() + " b". Without the name or a closing parenthesis, the input is returned as
	 * is.
	 */
	public String changeReference(String reference) throws Exception
	{
		if (reference != null)
		{
			int pos1 = reference.indexOf(getClass().getName());
			int pos2 = (pos1 >= 0) ? reference.indexOf(')', pos1) : -1;
			if (pos2 > 0)
			{
				reference = ((pos1 > 0) ? reference.substring(0, pos1) : "")
						+ getReference()
						+ (((pos2 + 1) < reference.length()) ? reference
								.substring(pos2 + 1) : "");
			}
		}
		return reference;
	}

}
