/*
 * Extends the console interface with an evaluate step that computes a value.
 */
package unnamed;

public interface Evaluator extends ConsoleInterface2
{
    public Object evaluate(Object module, Object args);
}
