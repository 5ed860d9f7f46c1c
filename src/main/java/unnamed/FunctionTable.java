package unnamed;

/**
 * Calls a function of expressions by name; MethodRegistry is the table the evaluators are given.
 */
public interface FunctionTable {
    public Object call(String name, Object[] args);
}
