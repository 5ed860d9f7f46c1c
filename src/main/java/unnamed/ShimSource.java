package unnamed;

/**
 * The shim method table of the auto and background shim controls. It knows the room temperature
 * shims by name, in the order the console numbers them, and the base and quick shim methods.
 * A shim list such as "z1z2z3" is located by its first shim and counted by its shims.
 */
public class ShimSource {

    public static final String[] shimNames = {
        "z0", "z1c", "z1", "z2c", "z2", "z3", "z4", "z5", "z6", "z7",
        "x1", "y1", "xz", "yz", "xy", "x2y2", "x3", "y3", "xz2", "yz2",
        "zx2y2", "zxy", "z3x", "z3y"
    };

    /** method used by the normal shim execution */
    public String baseMethod;
    /** method used by the quick shim execution; empty when there is none */
    public String alternateMethod;

    public static final Double shimDelay = new Double(1.0e-3);
    public static final Double bkgdDelay = new Double(1.0e-6);

    public ShimSource() {
        baseMethod = new String("z1z2");
        alternateMethod = new String("");
    }

    /**
     * A string packed two characters to a word, after a word holding its length.
     */
    public ScaledIntArray encodeString(String name, String value) {
        int words = (value.length() + 1) / 2;
        ScaledIntArray codes = new ScaledIntArray(name, words + 1, 1);
        codes.addValue(value.length());
        for (int i = 0; i < words; i++) {
            int high = value.charAt(2 * i);
            int low = (2 * i + 1 < value.length()) ? value.charAt(2 * i + 1) : 0;
            codes.addValue((high << 8) | low);
        }
        return (codes);
    }

    public ScaledIntArray getBase() {
        return (encodeString("outmethodstr", baseMethod));
    }

    public ScaledIntArray getAlternate() {
        return (encodeString("quickmethodstr", alternateMethod));
    }

    public ScaledIntArray fromObject(Object obj) {
        return (encodeString("shimmethod", obj.toString()));
    }

    /** auto shim delay */
    public Double getDefaultValue() {
        return (shimDelay);
    }

    /** background shim delay */
    public Double getMaxValue() {
        return (bkgdDelay);
    }

    /** execution type of the base method */
    public int getStateOne() {
        return (1);
    }

    /** execution type of the quick method; 0 when there is none */
    public int getStateTwo() {
        return (alternateMethod.length() > 0) ? 2 : 0;
    }

    /**
     * The number of the shim at position pos of the list, and its length in the list; -1 when no
     * shim name starts there. Longer names are tried first, so "z1c" is not read as "z1".
     */
    public int[] shimAt(String list, int pos) {
        int found = -1;
        int length = 0;
        for (int i = 0; i < shimNames.length; i++) {
            if (list.startsWith(shimNames[i], pos) && shimNames[i].length() > length) {
                found = i;
                length = shimNames[i].length();
            }
        }
        int[] result = { found, length };
        return (result);
    }

    /**
     * The number of the first shim in the list, or -1.
     */
    public int indexOf(String list) {
        if (list == null)
            return (-1);
        for (int pos = 0; pos < list.length(); pos++) {
            int[] shim = shimAt(list, pos);
            if (shim[0] >= 0)
                return (shim[0]);
        }
        return (-1);
    }

    /**
     * The number of shims named in the list.
     */
    public int countOf(String list) {
        int count = 0;
        if (list == null)
            return (0);
        int pos = 0;
        while (pos < list.length()) {
            int[] shim = shimAt(list, pos);
            if (shim[0] >= 0) {
                count++;
                pos += shim[1];
            } else
                pos++;
        }
        return (count);
    }

    /**
     * 1 when the execution string asks for shimming, 0 when it is empty or "n".
     */
    public int lookup(StringVariable execution) {
        if (execution == null || execution.getValueCount() < 1)
            return (0);
        String value = execution.stringValueAt(0);
        if (value == null || value.length() == 0 || value.equalsIgnoreCase("n"))
            return (0);
        return (1);
    }
}
