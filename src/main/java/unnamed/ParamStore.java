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

    /**
     * Called after a parameter has been (re)loaded. The variable itself tells its observers when
     * its values change (SeqVariable.setValuesAndNotify), so nothing more is kept here.
     */
    public void update(String name)
    {
    }
}
