package unnamed;

/**
 * Data words of the gradient and decoupler controls: a ScaledIntArray.
 */
public class DataHolder extends ScaledIntArray {

    public DataHolder(String name, int size) {
        super(name, size);
    }

    public DataHolder(String name, int size, int div) {
        super(name, size, div);
    }
}
