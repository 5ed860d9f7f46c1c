/*
 * Decoupling failure built on ResultException, with or without a message.
 */
package unnamed;

public class DecoupleException extends ResultException {
    public DecoupleException() {
        super();
    }

    public DecoupleException(String str) {
        super(str);
    }
}
