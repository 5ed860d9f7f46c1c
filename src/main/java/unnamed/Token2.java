package unnamed;

/**
 * Token record of PsgTokenManager, with the fields of TokenNode. As there, next holds the
 * special (comment) token that came before this one, and previous links a special token to the
 * token after it.
 */
public class Token2 extends TokenNode
{

    /**
     * The kind is ignored, so every kind gets a plain Token2.
     */
    public static final Token2 create(int kind) {
        switch (kind) {
        default:
            return new Token2();
        }
    }
}
