package unnamed;

import java.util.Vector;

public class TreeBuilder {

    /**
     * Turns a token and its specialToken chain into a one-level tree. The first token is the root
     * and the rest become its children in reverse order, so tokens A, B, C, D give root A with
     * children D, C, B. Names are interned. A single token gives a root whose children stay null.
     */
    public static NamedNode buildTree(Token pinList) {
        NamedNode root =
                new NamedNode(pinList.name.intern(), pinList.kind, pinList.start, pinList.stop, pinList.first, pinList.last);
        if (pinList.specialToken == null)
            return root;
        Vector children = new Vector();
        Token last = pinList;
        while (pinList.specialToken != null) {
            pinList = pinList.specialToken;
            children.addElement(
                    new NamedNode(pinList.name.intern(), pinList.kind, pinList.start, pinList.stop, pinList.first, pinList.last));
        }
        for (int i = children.size() - 1; i >= 0; i--)
            root.addChild((NamedNode) children.elementAt(i));
        root.trimChildren();
        return root;
    }
}
