/*
 * Syntax node holding the three tokens of an opening tag and the three of its closing tag; accept
 * dispatches it to the NodeVisitor2 visit overload.
 */
package unnamed;

public
class TagNode implements SyntaxNode {
    public TokenRef openStart;
    public TokenRef openLabel;
    public TokenRef openEnd;

    public TokenRef closeStart;
    public TokenRef closeLabel;
    public TokenRef closeEnd;


    public
    TagNode() {
        // Builds the pair <parallel end> and </parallel end>, with the same label on both tags.
        this.openStart = new TokenRef("<");
        this.openLabel = new TokenRef("parallel end");
        this.openEnd   = new TokenRef(">");

        this.closeStart = new TokenRef("</");
        this.closeLabel = new TokenRef("parallel end");
        this.closeEnd   = new TokenRef(">");
    }

    public
    TagNode(TokenRef openStart, TokenRef openLabel, TokenRef openEnd,
            TokenRef closeStart, TokenRef closeLabel, TokenRef closeEnd) {
        // The tokens are stored as given; nothing here checks that the open and close labels
        // match.
        this.openStart = openStart;
        this.openLabel = openLabel;
        this.openEnd   = openEnd;

        this.closeStart = closeStart;
        this.closeLabel = closeLabel;
        this.closeEnd   = closeEnd;
    }


    @Override
    public
    void accept(NodeVisitor2 visitor) {
        visitor.visit(this);
    }


}
