package unnamed;

import java.util.Enumeration;

/**
 * A node holding a list of child nodes.
 */
public interface NodeContainer extends Node2 {
    public void add(Node2 n);

    public Enumeration elements();

    public boolean hasChildren();
}
