package unnamed;

import java.util.Hashtable;

/**
 * The experiment's symbol table: the name of each parameter or sequence variable to its
 * SeqVariable (or table). Every "contains" call means "has this name", so contains is keyed on
 * names here, not on the stored values as in Hashtable.
 */
public class ParamStore extends Hashtable
{
    public ParamStore()
    {
	super();
    }

    public boolean contains(Object name)
    {
	return containsKey(name);
    }

    public boolean hasParam(Object name)
    {
	return containsKey(name);
    }

    public Object lookup(String name)
    {
	return get(name);
    }

    public Object getParam(String name)
    {
	return get(name);
    }

    public Object getValue(String name)
    {
	return get(name);
    }

    public Object findVariable(String name)
    {
	return get(name);
    }

    public Object define(String name, Object value)
    {
	return put(name, value);
    }

    /**
     * Called after a parameter has been (re)loaded. The variable itself tells its observers when
     * its values change (SeqVariable.setValuesAndNotify), so nothing more is kept here.
     */
    public void update(String name)
    {
    }
}
