package unnamed;

import java.util.Vector;

/**
 * Control that encodes its commands as a group and exposes the table layout
 * used to build real-time tables from them.
 */
public abstract class AbstractDmfControl extends EncodeMultControl {

    public AbstractDmfControl(HardwareConnection PIO32) {
        super(PIO32);
    }

    /**
     * DmfUpdateTask uses the first returned command's divided length to choose variables or
     * tables. Primary values serve as table sizes and secondary values as steps.
     */
    public abstract Vector getResults(Vector defaulted);

    public abstract Vector getPrimaryValues();

    public abstract Vector getSecondaryValues();

    public abstract int getPrimaryCount();

    public abstract int getSecondaryCount();


}
// end of AbstractDmfControl
