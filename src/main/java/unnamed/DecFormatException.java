/*
 * Checked exception that carries an error key with its message; the no-argument form has an empty
 * message and a null key.
 */
package unnamed;

public class DecFormatException extends Exception {
    public String key;

    public DecFormatException() {
        super("");
        key = null;
    }

    public DecFormatException(String errKey, String msg) {
       super(msg);
       key = new String(errKey.toString());
    }

/** @return the error key */
    public String getKey() {
       return key;
    }

}
