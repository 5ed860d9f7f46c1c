package unnamed;

import java.util.ArrayList;

/**
 * Adds the counter steps of a parallel event: applyIndex returns the index that the branches
 * share, and applyCount is called after each branch and once more to close the event.
 */
public interface CounterOps extends ConsoleInterface2
{
    public Integer applyIndex(Object module, ArrayList args);

    public boolean applyCount(Object module, ArrayList args);
}
