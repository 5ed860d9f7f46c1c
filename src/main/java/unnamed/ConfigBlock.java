package unnamed;

/**
 * Data words that the controls build for the runtime variables and tables: a ScaledIntArray.
 */
public class ConfigBlock extends ScaledIntArray {

    public ConfigBlock(String name, int size) {
        super(name, size);
    }

    public ConfigBlock(String name, int size, int div) {
        super(name, size, div);
    }
}
