/*
 * Assigns each instance eight consecutive register numbers starting at 2888 and encodes relay and
 * amplifier states as register values placed in the high byte. The one-bit encoders set or clear a
 * bit in the static relayBits, which all instances share, so settings accumulate across calls and
 * instances, and each call returns the whole set. ampCommand and relayCommand send their bits
 * through DelayEncoder.setCounterCommand with writeFlag ORed into the register number.
 */
package unnamed;

/**
 Encodes relay, amplifier and attenuation settings into register values
 and register write commands.
 */
public class RelayControl implements Controllable, HwCntrlInterface {


  // class variable for counting number of instances
  public static int instanceCount = 0;

  public String label;
  

  // Ints for setting attributes
  public int pAmpRegA;
  public int ampState;

 
  public int pAmpRegB;
  public int relayState;


  public int tcRegA;
  public int attState;

  public int attRegA;
  public int tcState;

  public int attRegB;
  public int gainState;

  public int gainRegB;

  public int tcRegB;

  public int gainRegA;

  /**
   * ORed into the register number: 2888 | 0x1000 gives 6984.
   */
  public final int writeFlag = 0x1000;  

  public int baseRegister;

  public static final Double lockDelay   = DelayEncoder.getLongDelay();
  public static final Double settleDelay = DelayEncoder.getLongDelay();

    public static final String pAmpLookupName  = new String( "mlegpAmpTRswRegB48" );
    /**
     * Static, so every instance reads and changes the same bits.
     */
    public static int relayBits;
    public static final String relayLookupName = new String( "mlegBndnRelayRegB49" );
    public static final String[] lookupNames =
       { pAmpLookupName, relayLookupName };

  // constructor
  public RelayControl() {
    instanceCount++;
    label = new String("mlegCntrl_" + instanceCount);
    // Every instance gets the same numbers: pAmpRegA 2888, pAmpRegB 2889, tcRegA/B 2890–2891,
    // attRegA/B 2892–2893, gainRegA/B 2894–2895.
    baseRegister = 2888;
    pAmpRegA = baseRegister;
    pAmpRegB = baseRegister + 1;

    tcRegA   = pAmpRegB + 1;
    tcRegB   = tcRegA + 1;

    attRegA  = tcRegB + 1;
    attRegB  = attRegA + 1;

    gainRegA = attRegB + 1;
    gainRegB = gainRegA + 1;

    ampState   = 0;
    relayState = 0;
    attState   = 0;
    gainState  = 0;
    tcState    = 0;
    }

  public static void resetInstanceCount() {
    instanceCount = 0;
    }


  // Encodes the enable flag, high/low selection and attenuation into a
  // register value placed in the high byte.
  public int encodeRelay(boolean s, boolean f, int attenuation) {
    int returnVal;
    // When s is false, the result is 0xDD00 whatever f and attenuation are. Example: s true with
    // attenuation 1 gives 0x1100 if f is set and 0x2200 if not, and an unlisted attenuation gives
    // 0x1100.
    if(s) {
      switch(attenuation) { 
      case 0:
      case 1:
	if(f) returnVal = 0x11;
	else returnVal = 0x22;
	break;
      case 2:
	returnVal = 0x33;
	break;
      case 3:
	returnVal = 0x44;
	break;
      default:
	returnVal = 0x11;
	break;
      }
    }  else returnVal = 0xDD;
    
    return( returnVal<<8 );
    
  } 

  public int encodeAmp(boolean s) {
   // Example: encodeAmp(true) then encodeAtt(true) leaves relayBits at 0x3, so the second call
   // returns 0x300.
   return ( updateRelayBits( s, 0x0001 ));
  
  } 
  public int encodeAtt(boolean s) {
    return ( updateRelayBits( s, 0x0002 ));
       
  } 

  public int encodeGain(boolean s) {
    return ( updateRelayBits( s, 0x0004 ));
   
  } 

  public int encodePhase(boolean s) {
     return ( updateRelayBits( s, 0x0008 ));
   
  } 


 public int encodeSample(boolean s) {
     return ( updateRelayBits( s, 0x0010 ));
    
  } 

  public final  CmdStream ampCommand( int commandBits ) {

    // Produces 36, 4, 32, commandBits, 1, 6984.
    return DelayEncoder.setCounterCommand( pAmpRegA | writeFlag , commandBits );

  }

  public final  CmdStream relayCommand( int commandBits ) {

  

    return DelayEncoder.setCounterCommand( pAmpRegB | writeFlag , commandBits );
  }

  public int getRelayBits() { return ( relayBits ); }
      public String getRelayLookupName() { return ( relayLookupName ); }
      public Double getLockDelay() { return ( lockDelay ); }
      public Double getSettleDelay() { return ( settleDelay ); }
      public String getPAmpLookupName() { return ( pAmpLookupName ); }
      public String[] getLookupNames() { return ( lookupNames ); }

      // Sets or clears the mask in the shared relay bits and returns them in the high byte
      private static final int updateRelayBits( boolean shapeAnnotation, int mask ) {
      if( shapeAnnotation ) {
	relayBits |= mask;
      }
      else {
	relayBits &= ~mask;
      }
      return ( relayBits << 8 );
    }

  }
