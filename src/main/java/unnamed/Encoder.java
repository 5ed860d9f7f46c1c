package unnamed;

/**
 * The Encoder interface is implemented by device encoder classes.
 *
 * !NOTE: Encoders that do not include support for specific data types should
 *       return null or zero as appropriate.
 */
public interface Encoder {

  public ConfigBlock encodeScalar(double level);
  public ConfigBlock encodeScalars(double[] levels);
  public CmdStream commandFor(int table);
  public CmdStream conditionalCommand(int hardwareRegister, int[] valSet, int regIndex);
  /**
   * LockSynthControl returns its hold delay from getLimit, its settle delay from getStep and null
   * from getOffset.
   */
  public Double getLimit();
  public Double getStep();
  public Double getOffset();
  public void finish();
  }
