package unnamed;

public class TreeBuilder {

    /**
     * Turns a consumed token into a leaf; the name is interned and the children stay null. The
     * token's next is the parser's lookahead chain and the token manager keeps no comments, so
     * nothing else hangs below it.
     */
    public static NamedNode buildTree(Token pinList) {
        return new NamedNode(pinList.name.intern(), pinList.kind, pinList.start, pinList.stop, pinList.first, pinList.last);
    }
}
