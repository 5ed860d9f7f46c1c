package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One dimension of an array parameter (one top-level group of the array string), built by
 * ScopeStack: the counter variable "<first name>Index", the start index and offset that
 * ParseArrayElement sets, and the variables that step together in this dimension.
 */
public class ArrayDimension
{
    public DefaultIntVariable symbol = null;
    public Integer index = null;
    public Integer offset = null;
    public Vector variables = new Vector();

    public ArrayDimension()
    {
    }

    public DefaultIntVariable getSymbol()
    {
	return symbol;
    }

    public void setSymbol(DefaultIntVariable symbol)
    {
	this.symbol = symbol;
    }

    /**
     * Called once for each name of the group, so it appends. The dimension's counter becomes the
     * variable's index child, so its values are read by the loop of this dimension.
     */
    public void setVariable(SeqVariable var)
    {
	variables.addElement(var);
	var.setChild(0, symbol);
    }

    /**
     * The counter variable, the first argument of an ArrayElement.
     */
    public Object getFirst()
    {
	return symbol;
    }

    /**
     * The start index, the second argument of an ArrayElement.
     */
    public Integer getSecond()
    {
	return index;
    }

    /**
     * The offset, the third argument of an ArrayElement.
     */
    public Integer getThird()
    {
	return offset;
    }

    public Enumeration getValues()
    {
	return variables.elements();
    }

    /**
     * The value count of the dimension, taken like ArrayElement's count from the last variable
     * added; 0 when the group has none.
     */
    public int getSize()
    {
	if (variables.size() == 0)
	    return 0;
	return ((SeqVariable) variables.lastElement()).getValueCount();
    }

    public void setIndex(Integer index)
    {
	this.index = index;
    }

    public void setOffset(Integer offset)
    {
	this.offset = offset;
    }
}
