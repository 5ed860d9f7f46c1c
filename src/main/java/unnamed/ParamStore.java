package unnamed;

import java.util.Hashtable;

/**
 * The experiment's symbol table: the name of each parameter or sequence variable to its
 * SeqVariable (or table).
 */
public class ParamStore extends Hashtable
{
    /**
     * Called after a parameter has been (re)loaded. The variable itself tells its observers when
     * its values change (SeqVariable.setValuesAndNotify), so nothing more is kept here.
     */
    public void update(String name)
    {
    }
}
