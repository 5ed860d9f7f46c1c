/*
 * Amplifier variant that never reports a same-band conflict and picks the brick from the
 * transmitter's channel index rather than its frequency.
 */
package unnamed;

// **************class NarrowAmplifier*********************
public class NarrowAmplifier extends Amplifier {
   public int defaultBrick = 1;

   // ************ constructor
   public NarrowAmplifier(int _aNumber,
			  double _bandLimit,
			  AmpHwControl _gating,
			  RelayControl
			  _relays, PulseSequenceConsole con) {
      super(_aNumber, _bandLimit, _gating, _relays, con);
   }

   /**
    * @return false.
    */
   public boolean checkSameBandConflict() {
      return (false);
   }

   /**
    * Channel index 2 maps to brick 2; index 1 and every other index, including 0 or 3, fall back
    * to brick 1.
    */
   public int getBrickIndex(TransmitterChannel xmtr) {
      int index = 1;
      int channelIndex = xmtr.getChannelIndex();
      if (channelIndex == 1) {
         index = 1;
      } else if (channelIndex == 2) {
         index = 2;
      }
      return (index);
   }
}
// **************end of class NarrowAmplifier***************
