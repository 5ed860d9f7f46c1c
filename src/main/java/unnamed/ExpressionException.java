package unnamed;

/**
 * Thrown when an expression holds a node that cannot be rendered or evaluated; the error itself
 * has already been reported.
 */
public class ExpressionException extends RuntimeException {

    public ExpressionException() {
        super();
    }
}
