/*
 * Amplifier variant that adds nothing: it passes every constructor argument to Amplifier and
 * inherits all its behaviour.
 */
package unnamed;

public class StandardAmplifier extends Amplifier {
   // ==== constructor
   public StandardAmplifier(int _aNumber,
			    double _bandLimit,
			    AmpHwControl _gating,
			    RelayControl _relays,
			    PulseSequenceConsole con) {
      super(_aNumber,_bandLimit,_gating,_relays,con);
   }
}
