package unnamed;

/**
 * A runtime table as its creator sees it: the reference number the codes use.
 */
public interface Result {

    public int getRefNumber();
}
