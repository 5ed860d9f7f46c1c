package unnamed;

/** A complex Controllable. Holds onto FrequencyTable for fine resolution
 * and PowerTable for coarse resolution. Values are encoded into a Vector
 * with the coarse block and, if there is a FrequencyTable, the fine block.
 */

 
public class XmtrPowerControl extends EncodeMultControl {

    public static int instanceCount = 0;

    public PowerTable coarseTable;

    public TransmitterControl fineTable;

    public String powerName;

    public int coarseIndex;

    public int fineIndex;

    /**
     * @param           pt          (In)    the table for coarse power
     * @param           ft          (In)    the table for fine power, or null
     * @param           ci          (In)    coarse index
     * @param           fi          (In)    fine index
     * @param           h           (In)    the hardware connection
     */
  
    public XmtrPowerControl(PowerTable pt, TransmitterControl ft, int ci, int fi, HardwareConnection h) {
	super(h);
	instanceCount++;
	this.powerName = new String("xmtrPower_" + instanceCount);
	this.fineIndex = fi;
	this.fineTable = ft;
	this.coarseTable = pt;
	this.coarseIndex = ci;
    }

    /**
     *
     * @param           chl          (In)    the power values, as Doubles
     *
     * @return          the encoded blocks
     */
  
    public java.util.Vector encodeVectors(java.util.Vector chl) {
        java.util.Vector v = new java.util.Vector(2);
        int cr[] = new int[chl.size()];
        int fi[] = new int[chl.size()];
        double pwrDd;
        double fpwr;
        for (int idx = 0; idx != chl.size(); idx++) {
            pwrDd = ((Double) chl.elementAt(idx)).doubleValue();
            // The fine value is fixed at 4095 for every element; the input only drives the coarse
            // values.
            fpwr = 4095f;
            System.out.println("pwr: " + pwrDd + " fpwr: " + fpwr);
            // Casting truncates toward zero, so 12.7 gives 12 and -1.5 gives -1.
            cr[idx] = (int) pwrDd;
            fi[idx] = (int) fpwr;
        }
        // The coarse block is always element 0; the fine block follows only when a fineTable
        // exists.
        v.addElement(this.coarseTable.buildCatten(coarseIndex, cr));
        if (fineTable != null)
            v.addElement(this.fineTable.encodeFattenArray(fi));
        return v;
    }

    /** Single Floating point value to be encoded.
     *
     * @param           value          (In)    the power value, as a Double
     *
     * @return          the encoded blocks
     */
  
    public java.util.Vector encodeValue(Object value) {
        java.util.Vector fv = new java.util.Vector(2);
        double pwrDd = ((Double) value).doubleValue();
        // As in encodeVectors, the fine value is fixed. The coarse value is truncated, then held
        // as a double (7.9 gives 7.0).
        double fpwr = 4095f;
        double c = (int) pwrDd;
        System.out.println("pwr: " + c + " fpwr: " + fpwr);
        System.out.println("course pwr: " + c + " fine pwr: " + fpwr);
        fv.addElement(this.coarseTable.buildCattenVal(coarseIndex, c));
        if (fineTable != null)
            fv.addElement(this.fineTable.encodeFatten(fpwr));
        return fv;
    }

}
