package unnamed;

/**
 * Syntax node with a ChainNode4 between leading and trailing tokens. accept calls
 * visitor.visit(this).
 */
public
class BkgdshimflagAttr implements SyntaxNode {
    public TokenRef leading;
    public ChainNode4 middle;
    public TokenRef trailing;


    public BkgdshimflagAttr(TokenRef leading, ChainNode4 middle,
                         TokenRef trailing) {
        this.leading = leading;
        this.middle = middle;
        this.trailing = trailing;
    }


    @Override
    public
    void accept(NodeVisitor2 visitor) {
        visitor.visit(this);
    }

}
