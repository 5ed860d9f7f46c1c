package unnamed;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Observable;
import java.util.Vector;

public class SeqVariable extends Observable implements Cloneable
{
	// VALUE TYPES
	private static final int SEQ_INTEGER = 0;
	private static final int SEQ_FLOATING = 1;
	private static final int SEQ_STRING = 2;
	private static final int SEQ_BOOLEAN = 3;

	// INSTANCE COUNT
	static public int instanceCount = 0;

	// NAME
	public String name;

	// CHILD INDEX
	public Integer index;

	public SeqVariable(String nameIn)
	{
		name = nameIn;
		instanceCount++;
		// Starts with room for 4 values and grows by 32 at a time.
		values = new Vector(4, 32);
		children = new Vector(4);
		dimensions = new Vector(4);
		steps = new Vector(4);
		extras = new Vector(4);
		initialValues = new Vector(4);
		defaults = new Vector(4);
		index = null;
		// type is never set here, so it stays 0, which is SEQ_INTEGER, until setType is called.
		complete = false;
		active = false;
	}
	// ADD A DIMENSION OF SIZE 1
	public void addDimension()
	{
		dimensions.addElement(new Integer(1));
	}
	// ADD A DIMENSION OF THE GIVEN SIZE
	public void addDimensionSize(int dimensionSize)
	{
		dimensions.addElement(new Integer(dimensionSize));
	}
	// ADD A STEP OF SIZE 1
	public void addStep()
	{
		steps.addElement(new Integer(1));
	}
	// ADD A STEP OF THE GIVEN SIZE
	public void addStepValue(int stepSize)
	{
		steps.addElement(new Integer(stepSize));
	}
	// ADD A DEFAULT VALUE
	public void addDefault(Object value)
	{
		defaults.addElement(value);
	}
	// ADD AN INITIAL VALUE
	public void addInitialValue(Object value)
	{
		initialValues.addElement(value);
	}
	// ADD AN EXTRA ELEMENT
	public void addExtra(Object element)
	{
		extras.addElement(element);
	}
	// ADD A CHILD VARIABLE
	public void addChild(SeqVariable child)
	{
		children.addElement(child);
	}
	// ADD A VALUE
	public void addValue(Object value)
	{
		values.addElement(value);
	}
	// CONVERT VALUE TO CORRECT TYPE (If Possible)
	public void addValueConverted(Object value)
	{
		// IF NEW VALUE IS STRING
		if (value instanceof String)
		{
			// IF INTEGER VALUE:
			if (getType() == SEQ_INTEGER)
			{
				// TRY TO PARSE INTEGER
				try
				{
					// A string that does not parse is still stored, as a String, under a numeric
					// type; coerceValues will then report false and the numeric accessors will
					// fail on that entry.
					addValue((Object) new Integer((String) value));
				}
				// NUMBER FORMAT EXCEPTION: USE STRING
				catch (NumberFormatException ex)
				{
					addValue((Object) ((String) value));
				}
			}
			// IF FLOATING VALUE:
			else if (getType() == SEQ_FLOATING)
			{
				// TRY TO PARSE DOUBLE
				try
				{
					addValue((Object) new Double((String) value));
				}
				// NUMBER FORMAT EXCEPTION: USE STRING
				catch (NumberFormatException ex)
				{
					addValue((Object) ((String) value));
				}
			}
			// IF STRING VALUE:
			else
			{
				addValue((Object) ((String) value));
			}
		}
		// IF NEW VALUE IS INTEGER
		else if (value instanceof Integer)
		{
			// IF INTEGER TYPE, NO CONVERSION REQUIRED:
			if (getType() == SEQ_INTEGER)
			{
				addValue((Integer) value);
			}
			// IF FLOATING TYPE; CONVERT TO DOUBLE:
			else if (getType() == SEQ_FLOATING)
			{
				addValue((Double) new Double(((Integer) value).doubleValue()));
			}
			// OTHERWISE, WE HAVE A PROBLEM:
			else
			{
				// The value is dropped, not stored. Values of classes other than String, Integer,
				// Double and Boolean are dropped without any message.
				System.out.println("VariableInitializer: Value Inconsistent.");
				return;
			}
		}
		// IF NEW VALUE IS DOUBLE
		else if (value instanceof Double)
		{
			// IF FLOATING TYPE, NO CONVERSION REQUIRED:
			if (getType() == SEQ_FLOATING)
			{
				addValue((Double) value);
			}
			// IF INTEGER TYPE; CONVERT TO INTEGER:
			else if (getType() == SEQ_INTEGER)
			{
				// intValue truncates toward zero: 2.9 becomes 2, -2.9 becomes -2.
				addValue((Integer) new Integer(((Double) value).intValue()));
			}
			// OTHERWISE, WE HAVE A PROBLEM:
			else
			{
				System.out.println("VariableInitializer: Value Inconsistent.");
				return;
			}
		}
		// IF NEW VALUE IS BOOLEAN
		else if (value instanceof Boolean)
		{
			// IF BOOLEAN TYPE, SAVE Boolean Object
			if (getType() == SEQ_BOOLEAN)
			{
				addValue((Boolean) value);
			}
			// OTHERWISE, WE HAVE A PROBLEM:
			else
			{
				System.out.println("VariableInitializer: Value Inconsistent.");
				return;
			}
		}
	}
	// GET BOOLEAN VALUE OF INDEXTH VALUE OF VARIABLE
	public boolean booleanValueAt(int index)
	{
		boolean value = false;
		// The stored object must match the type, or the cast throws ClassCastException. Numbers
		// are true only when strictly positive; strings must parse as an integer, so "true" or
		// "1.5" logs an error and yields false.
		if (type == SEQ_FLOATING)
		{
			value = ((Double) (values.elementAt(index))).doubleValue() > 0.0;
		}
		else if (type == SEQ_STRING)
		{
			try
			{
				value = Integer.parseInt((String) values.elementAt(index)) > 0;
			}
			catch (NumberFormatException ex)
			{
				Logger.error(new StringBuffer().append("SeqVar.booleanValue(): ").append(name).append(" = '").append(
					(String) values.elementAt(index)).append("' is Not A Number").toString());
			}
		}
		else if (type == SEQ_INTEGER)
		{
			value = ((Integer) (values.elementAt(index))).intValue() > 0;
		}
		else if (type == SEQ_BOOLEAN)
		{
			value = ((Boolean) values.elementAt(index)).booleanValue();
		}
		// An unrecognised type yields false.
		return value;
	}
	// COERCE VALUES TO THE VARIABLE'S TYPE, RETURN TRUE IF VALUES OK
	public boolean coerceValues()
	{
		// OK STARTS TRUE
		boolean ok = true;
		// IF HAS VALUES:
		if (hasValues())
		{
			// FOR EACH VALUE:
			for (int i = 0; i < getValueCount(); i++)
			{
				// GET VALUE
				Object value = values.elementAt(i);
				// IF INTEGER:
				if (value instanceof Integer)
				{
					// Conversion is done in place and carries on after a mismatch, so a false
					// result can leave some entries already converted.
					switch (type)
					{
						// IF INTEGER TYPE, NO CHANGE NEEDED:
						case SEQ_INTEGER :
							break;
						// IF FLOATING TYPE, CONVERT TO DOUBLE:
						case SEQ_FLOATING :
							Integer temp = (Integer) value;
							values.setElementAt(new Double(temp.doubleValue()), i);
							break;
						// OTHERWISE, ERROR IN TYPE:
						default :
							ok = false;
							break;
					}
				}
				// IF DOUBLE:
				else if (value instanceof Double)
				{
					switch (type)
					{
						// IF FLOATING TYPE, NO CHANGE NEEDED:
						case SEQ_FLOATING :
							break;
						// IF INTEGER TYPE, CONVERT TO INTEGER:
						case SEQ_INTEGER :
							Double temp = (Double) value;
							// Truncates toward zero, as in addValueConverted.
							values.setElementAt(new Integer(temp.intValue()), i);
							break;
						// OTHERWISE, ERROR IN TYPE:
						default :
							ok = false;
							break;
					}
				}
				// IF STRING:
				else if (value instanceof String)
				{
					switch (type)
					{
						// IF STRING TYPE, NO CHANGE NEEDED:
						case SEQ_STRING :
							break;
						// OTHERWISE, ERROR IN TYPE
						default :
							ok = false;
							break;
					}
				}
				// IF BOOLEAN:
				else if (value instanceof Boolean)
				{
					switch (type)
					{
						// IF BOOLEAN TYPE, NO CHANGE NEEDED:
						case SEQ_BOOLEAN :
							break;
						// OTHERWISE, ERROR IN TYPE
						default :
							ok = false;
							break;
					}
				}
				// IF NOT KNOWN VALUE, FAILED
				else
				{
					ok = false;
				}
			}
			// RETURN OK
			return ok;
		}
		// IF NO VALUES, TRUE
		else
		{
			// A variable with no values is always reported as consistent.
			return ok;
		}
	}
	/**
	 * Object.clone copies fields only, so the clone shares the values, children, dimensions,
	 * steps, extras, initial-value and default Vectors with this variable; changes made through
	 * one are seen by the other.
	 */
	public Object clone()
	{
		// ATTEMPT TO CREATE A CLONE
		Object clone = null;
		try
		{
			clone = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			System.out.println(new StringBuffer().append("Object can't clone").append(this).toString());
		}
		// GIVE CLONE NEW UNIQUE NAME
		((SeqVariable) clone).setName(new String(new StringBuffer().append(getName()).append(Integer.toString(instanceCount)).toString()));
		instanceCount++;
		// RETURN CLONE
		return clone;
	}
	/**
	 * Adds a two-valued child and doubles the value grid. Identity (==) is used both to refuse
	 * self-connection and to refuse a second link to the same child.
	 */
	public void connect(BooleanVariable boolChild)
	{
		// DON'T CONNECT ONESELF
		if (boolChild == this)
			return;
		// DON'T CONNECT A VARIABLE TWICE
		if (hasChildren())
		{
			for (int i = 0; i < getChildCount(); i++)
				if (boolChild == (SeqVariable) getChild(i))
					return;
		}
		// TAKE A NEW CHILD INDEX
		int index = getChildCount();
		// ADD BOOLEAN CHILD:
		setChild(index, boolChild);
		// ADD A DIMENSION AND STEP SIZE OF 2:
		setDimension(index, 2);
		// Dimension and step are stored at the child's position. When the dimension or step lists
		// are shorter they are padded with 2; when already longer, the existing entry at that
		// position is overwritten rather than appended.
		setStep(index, 2);
		// IF THERE ARE VALUES, REPEAT THEM TO FILL ALL DIMENSIONS:
		if (getValueCount() > 0)
		{
			// GET PRODUCT OF DIMENSION SIZES
			int product = getDimension(0);
			for (int i = 1; i < getDimensionCount(); i++)
				product *= getDimension(i);
			// Existing values are repeated in order until the count equals the product of all
			// dimensions. E.g. dimensions [3] with values a,b,c become [3,2], so six values:
			// a,b,c,a,b,c. If there are already at least that many values, nothing is added and
			// nothing is removed.
			int p = product;
			int q = getValueCount();
			int i = q;
			// REPEAT EXISTING VALUES UNTIL ALL STEPS ARE FILLED
			while (i < p)
			{
				for (int k = 0; k < q && i < p; k++, i++)
					addValue(getValue(k));
			}
		}
	}
	public boolean hasSteps()
	{
		return steps.size() != 0;
	}
	public double doubleValueAt(int index)
	{
		double value = 0;
		if (type == SEQ_FLOATING)
		{
			value = ((Double) (values.elementAt(index))).doubleValue();
		}
		else if (type == SEQ_STRING)
		{
			try
			{
				// The string is trimmed before parsing here, unlike intValueAt and booleanValueAt,
				// where " 5" fails to parse.
				value = (Double.valueOf(((String) values.elementAt(index)).trim())).doubleValue();
			}
			catch (NumberFormatException ex)
			{
				// On a parse failure the error is logged and 0 is returned.
				Logger.error(new StringBuffer().append("SeqVar.doubleValue(): ").append(name).append(" = '").append(
					(String) values.elementAt(index)).append("' is Not A Number").toString());
			}
		}
		else if (type == SEQ_INTEGER)
		{
			value = (double) (((Integer) values.elementAt(index)).intValue());
		}
		else if (type == SEQ_BOOLEAN)
		{
			if (((Boolean) values.elementAt(index)).booleanValue())
				return 1.0;
			else
				return 0.0;
		}
		return value;
	}
	public boolean hasDefaults()
	{
		return defaults.size() != 0;
	}
	public boolean hasUpdaters()
	{
		return initialValues.size() != 0;
	}
	public boolean hasExtras()
	{
		return extras.size() != 0;
	}
	public int depth()
	{
		return 0;
	}
	// DETAIL LIST - GIVE DIMENSION SIZE AT DIMENSION depth
	public Vector dimensions;
	public int getDimension(int dimension)
	{
		if (dimension < dimensions.size())
			return ((Integer) dimensions.elementAt(dimension)).intValue();
		else
			return 0;
	}
	public Vector getDimensions()
	{
		return dimensions;
	}
	// DETAIL LIST - GIVE TIME STEP AT DIMENSION depth
	public Vector steps;
	public int getStep(int dimension)
	{
		if (dimension < steps.size())
			return ((Integer) steps.elementAt(dimension)).intValue();
		else
			return 1;
	}
	public Vector getSteps()
	{
		return steps;
	}
	// DEFAULT VALUES
	public Vector defaults;
	public Object getDefault()
	{
		// Throws NoSuchElementException when there are no defaults, as does getInitialValue below.
		return defaults.firstElement();
	}
	public Object getDefaultAt(int index)
	{
		return defaults.elementAt(index);
	}
	// INITIAL VALUES
	public Vector initialValues;
	public Object getInitialValue()
	{
		return initialValues.firstElement();
	}
	public Object getInitialValueAt(int index)
	{
		return initialValues.elementAt(index);
	}
	// LIST OF CHILDREN VARIABLE
	public Vector children;
	public Object getChild(int child)
	{
		if (child < children.size())
			return children.elementAt(child);
		else
			return null;
	}
	public Vector getChildren()
	{
		return children;
	}
	// NAME
	public String getName()
	{
		return name;
	}
	// LABEL
	public String label;
	public int getDefaultCount()
	{
		return defaults.size();
	}
	public int getUpdaterCount()
	{
		return initialValues.size();
	}
	// TYPE OF VARIABLE
	public int type;
	public int getType()
	{
		return type;
	}
	// SINGLE VALUE -- return result
	public Object getValue(int index)
	{
		return values.elementAt(index);
	}
	// LIST OF VALUES -- return result
	public Vector values;
	public Vector getValues()
	{
		return values;
	}
	// EXTRA ELEMENTS
	public Vector extras;
	// CHILDREN ENUMERATION
	public Enumeration childElements()
	{
		return children.elements();
	}
	// CHILDREN ITERATOR
	public Iterator childIterator()
	{
		return children.iterator();
	}
	public boolean hasChildren()
	{
		return children.size() != 0;
	}
	public void insertDimension(int dimensionNo, int dimensionSize)
	{
		dimensions.insertElementAt(new Integer(dimensionSize), dimensionNo);
	}
	public void insertStep(int stepNo, int stepSize)
	{
		steps.insertElementAt(new Integer(stepSize), stepNo);
	}
	public void insertChild(int index, SeqVariable child)
	{
		children.insertElementAt(child, index);
	}
	// GET INTEGER VALUE OF INDEXTH VALUE OF VARIABLE
	public int intValueAt(int index)
	{
		int value = 0;
		if (type == SEQ_FLOATING)
		{
			value = (int) ((((Double) (values.elementAt(index))).doubleValue()));
		}
		else if (type == SEQ_STRING)
		{
			try
			{
				value = Integer.parseInt((String) values.elementAt(index));
			}
			catch (NumberFormatException ex)
			{
				Logger.error(new StringBuffer().append("SeqVar.intValue(): ").append(name).append(" = '").append(
					(String) values.elementAt(index)).append("' is Not A Number").toString());
			}
		}
		else if (type == SEQ_INTEGER)
		{
			value = ((Integer) (values.elementAt(index))).intValue();
		}
		else if (type == SEQ_BOOLEAN)
		{
			if (((Boolean) values.elementAt(index)).booleanValue())
				return 1;
			else
				return 0;
		}
		return value;
	}
	// GET ACTIVE STATUS OF VARIABLE
	public boolean active;
	public boolean isActive()
	{
		return active;
	}
	// COMPLETION -- return result
	public boolean complete;
	public boolean isComplete()
	{
		return complete;
	}
	public boolean hasChildNamed(String name)
	{
		for (Enumeration e = childElements(); e.hasMoreElements(); )
		{
			SeqVariable next = (SeqVariable) e.nextElement();
			if (next.getName().equals(name))
				return true;
		}
		return false;
	}
	// NUMBER OF DIMENSIONS -- return result
	public int getDimensionCount()
	{
		return dimensions.size();
	}
	// NUMBER OF STEPS -- return result
	public int getStepCount()
	{
		return steps.size();
	}
	// NUMBER OF CHILD VARIABLES -- return result
	public int getChildCount()
	{
		return children.size();
	}
	// NUMBER OF VALUES -- return result
	public int getValueCount()
	{
		return values.size();
	}
	public void clearDimensions()
	{
		dimensions.removeAllElements();
	}
	public void clearSteps()
	{
		steps.removeAllElements();
	}
	public void clearDefaults()
	{
		defaults.removeAllElements();
	}
	public void clearInitialValues()
	{
		initialValues.removeAllElements();
	}
	public void clearExtras()
	{
		extras.removeAllElements();
	}
	public void clearChildren()
	{
		children.removeAllElements();
	}
	public void clearValues()
	{
		values.removeAllElements();
	}
	// REMOVE DIMENSION dimensionNo, SHIFTING OTHERS DOWN
	public void removeDimension(int dimensionNo)
	{
		dimensions.removeElementAt(dimensionNo);
	}
	// REMOVE CHILD AT index
	public void removeChild(int index)
	{
		children.removeElementAt(index);
	}
	public void ignore(int indent)
	{
	}
	// SET SIZE OF ith DIMENSION
	public void setDimension(int index, int value)
	{
		// Any gap up to index is padded with copies of the new value. setStep, setChild and
		// setValue pad the same way, e.g. setValue(v, 3) on an empty list leaves four copies of v.
		while (dimensions.size() <= index)
			dimensions.addElement(new Integer(value));
		dimensions.setElementAt(new Integer(value), index);
	}
	public void setDimensions(Vector dimensions)
	{
		this.dimensions = dimensions;
	}
	// SET NEW TIME STEP FOR ith DIMENSION
	public void setStep(int index, int value)
	{
		while (steps.size() <= index)
			steps.addElement(new Integer(value));
		steps.setElementAt(new Integer(value), index);
	}
	public void setLimits(Vector steps)
	{
		this.steps = steps;
	}
	// SET INITIAL VALUE
	public void setInitialValue(Object value)
	{
		// Only the first initial value is replaced; any later ones are kept.
		if (initialValues.size() == 0)
			initialValues.addElement(value);
		else
			initialValues.setElementAt(value, 0);
	}
	public void setActive(boolean active)
	{
		this.active = active;
	}
	// SET VARIABLE AS CHILD OF THIS
	public void setChild(int index, SeqVariable child)
	{
		while (children.size() <= index)
			children.addElement(child);
		children.setElementAt(child, index);
	}
	public void setFormats(Vector children)
	{
		this.children = children;
	}
	// SET NAME
	public void setName(String name)
	{
		this.name = name;
	}
	// SET COMPLETION STATUS
	public void setComplete(boolean complete)
	{
		this.complete = complete;
	}
	// SET CHILD INDEX
	public void setIndex(Integer index)
	{
		this.index = index;
	}
	// SET TYPE
	public void setType(int type)
	{
		this.type = type;
	}
	// SET LABEL OF THIS VARIABLE
	public void setLabel(String label)
	{
		this.label = label;
	}
	// SET VALUE AS SINGLE ENTITY
	public void setSingleValue(Double value)
	{
		// A new Vector replaces the old one instead of clearing it, so holders of the previous
		// Vector keep their contents.
		Vector vvalues = new Vector(1);
		vvalues.addElement(value);
		values = vvalues;
	}
	// SET ith VALUE = value
	public void setValue(Object value, int index)
	{
		while (values.size() <= index)
			values.addElement(value);
		values.setElementAt(value, index);
	}
	public void setValues(Vector values)
	{
		this.values = values;
	}
	// GET STRING VALUE OF INDEXTH VALUE OF VARIABLE
	public String stringValueAt(int index)
	{
		String value = null;
		if (type == SEQ_FLOATING)
		{
			value = new String(((Double) (values.elementAt(index))).toString());
		}
		else if (type == SEQ_STRING)
		{
			// String values are returned trimmed. An unrecognised type returns null.
			value = new String(((String) values.elementAt(index)).trim());
		}
		else if (type == SEQ_INTEGER)
		{
			value = new String(((Integer) values.elementAt(index)).toString());
		}
		else if (type == SEQ_BOOLEAN)
		{
			if (((Boolean) values.elementAt(index)).booleanValue())
				return "1";
			else
				return "0";
		}
		return value;
	}
	// SET SEQUENCE AND NOTIFY OBSERVERS
	public void setValuesAndNotify(Vector valuesIn)
	{
		// SAVE LATEST
		values = valuesIn;
		// SAY HAS CHANGED
		setChanged();
		// NOTIFY OBSERVERS
		notifyObservers(this);
	}

	// ENUMERATION/ITERATION OPERATIONS
	// EXTRA ELEMENT ITERATOR
	public Iterator extraIterator()
	{
		return extras.iterator();
	}
	// VALUES ENUMERATION
	public Enumeration valueElements()
	{
		return values.elements();
	}
	// VALUES ITERATOR
	public Iterator valueIterator()
	{
		return values.iterator();
	}

	// PROPERTIES
	public boolean hasValues()
	{
		return values.size() != 0;
	}

	// GIVEN A NAME, ANSWER -1 IF NO CHILD WITH NAME INDICATED, OR index OF THAT CHILD
	public int indexOfChild(String name)
	{
		for (int i = 0; i < children.size(); i++)
		{
			SeqVariable seqChild = (SeqVariable) (children.elementAt(i));
			// A child with a null name throws NullPointerException here. The first child with a
			// matching name wins.
			if (seqChild.getName().equals(name))
				return i;
		}
		return -1;
	}

	// OTHER NAMES CALLERS USE FOR THE MEMBERS ABOVE

	// VALUES
	public void setValue(Object value)
	{
		setValue(value, 0);
	}
	public Boolean getBooleanAt(int index)
	{
		return Boolean.valueOf(booleanValueAt(index));
	}

	public boolean isEvaluated()
	{
		return !isComplete();
	}
}
