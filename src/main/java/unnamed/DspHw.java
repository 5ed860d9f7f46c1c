package unnamed;

/**
 * State of the receiver's DSP hardware, as last set by the DSP control.
 */
public class DspHw {

    public static int mode = 0;
    public static int oversample = 0;
    public static int oscoef = 0;
    public static int pointCount = 0;
    public static double shift = 0.0;
    public static double sweep = 0.0;
    public static double level = 0.0;
    public static String code = " ";

    public static void setMode(int m) { mode = m; }

    public static int getMode() { return mode; }

    public static void setOversample(int os) { oversample = os; }

    public static void setOscoef(int osc) { oscoef = osc; }

    /** the number of points the receiver acquires (np) */
    public static void setPointCount(int np) { pointCount = np; }

    public static int getPointCount() { return pointCount; }

    public static void setShift(double s) { shift = s; }

    public static void setSweep(double sw) { sweep = sw; }

    public static void setLevel(double l) { level = l; }

    public static void setCode(String c) { code = c; }
}
