package unnamed;

import java.util.Enumeration;

/**
 * A call of a named function; the argument expressions are the children. name and function are
 * the same name.
 */
public class FunctionCallJalvalio extends SequenceJalvalio {
    public String name;
    public String function;

    public FunctionCallJalvalio(String name) {
        super();
        this.name = name;
        this.function = name;
    }

    public void accept(NodeVisitor v) {
        v.visit(this);
    }
}
