package unnamed;

import java.util.Vector;

/**
 * This interface defines a contoller of shim values for gradient parameters.
 * The two evaluate methods will be called through the ShimGradCntrl by Grad
 * parameters to get values to send to shim instructions. (shm0)
 */
public interface ShimController extends ShimInterface {

    /**
     * A Vector argument binds here. ShimGradCntrl.encodeValue passes a Double, which binds to
     * evaluate(Object).
     */
    public ScaledIntArray evaluate(Vector params);

    public ScaledIntArray evaluate(Object param);

    public CmdStream makeInstruction(String axis, int addr);

    public CmdStream makeTableInstruction(String axis, int addr, int[] params);

    public double getScale();

    public Vector getAxes();

    public Double getMinValue();

    public Double getMaxValue();

    /**
     * ShimGradCntrl uses this to choose the z axis shim name.
     */
    public int getShimType();

    /**
     * The commands that set the named shim to the value at the start of the run.
     */
    public CmdStream initShimCommands(String axis, Double value);

}
