package unnamed;

import java.util.Date;

import util.JpsgError;

/**
 * Configures the relays and the ATG brick gating of an amplifier from the
 * filter and frequency of an event.
 */

public class AmpConfigControl extends ControlBase {

	public int version = 1;
    
    public AmpConfigControl(int router, double frequencyLimit, ControlSet cSet,
            Sequencer seq, ControlContext context) {
        super(router, frequencyLimit, cSet, seq, context);
    }

	/**
	 * Configure Relays: Select the relay setting for the event's filter and
	 * whether its frequency is above the frequency limit, store it in the
	 * symbol table and emit the init command.
	 * 
	 * @param ev
	 *            (In) event with filter and frequency
	 */
	   public void configureRelays( Event ev ) {
	        double frequency = ev.getFrequency();
	        int filter = ev.getFilter();
	        
	    	// Strict comparison: a frequency equal to the limit counts as not above.
	    	boolean aboveLimit = frequency > frequencyLimit;
	        
	        // Set Relays here
	        String symbolName = relayControl.getSymbolName();
	
	        int value;
	        // Filter 2 takes the experimental value and filter 3 the bypass value, both passed
	        // true at or below the limit. Other filters use the normal value.
	        if (filter == 2)
	            value = relayControl.getExperimentalValue(!aboveLimit);
	        else if (filter == 3)
	            value = relayControl.getBypassValue(!aboveLimit);
	        else
	            value = relayControl.getNormalValue();

            // reset value in the SymbolTable
            
                this.context.symbolTable.setValue(symbolName, value);
            
            // The init command takes the index of the symbol just updated.
            int symbolIndex = this.context.symbolTable.indexOf(symbolName);
            CmdStream initCmd = this.relayControl.initCommand(symbolIndex);
            ((HardwareConnection) this.context).codeGenerator.emit(new String("mlegRelays" + ampNumber), initCmd);
	   }


	/**
	 * Configure ATG. Enables the brick gating, sets it for the event's filter
	 * and frequency, stores the value in the symbol table and emits the init
	 * command. Filters other than 2 and 3 are reported as errors.
	 * 
	 * @param ev
	 *            (In) event with filter and frequency
	 */
	   public void configureAtg( Event ev) {
	      // Set ATG here
	      int filter = ev.getFilter();
	      boolean aboveLimit = ev.getFrequency() > frequencyLimit;
	      // Gating is enabled before the filter setting, and also on the error path below.
	      brickGating.setEnabled(true);
	      if(filter == 2)
	         brickGating.setExperimental(aboveLimit);
	      else if(filter == 3)
	         brickGating.setBypass(aboveLimit);
	      else {
	            // After reporting, the method goes on and still emits the brick gating value as it
	            // stands.
	            Object[] severityArgs = {
					"configureBrick34ATGControl",
					new Integer(filter+1),
					"Amp23FullBand",
					new Date()
				};
	            MessageLog.addMessage((JpsgError.makeError(
                        galneLin.ConsoleError.class,
               				     this.context.currentValue() ,
							     "CHANAMPCONFIGERROR",
							     severityArgs)));
	      }
	      int value = this.brickGating.getValue();
	      /* Set SymbolTable */
	      String symbolName = this.brickGating.getSymbolName(); // symbolName
	      this.context.symbolTable.setValue(symbolName, value);
	      int symbolIndex = this.context.symbolTable.indexOf(symbolName);
	      CmdStream initCmd = this.brickGating.initCommand(symbolIndex);
	      ((HardwareConnection) this.context).codeGenerator.emit(new String("anrSigRouteATG" + ampNumber), initCmd);
	   }

	public boolean checkSameBandConflict() {
		return false;
	}

	   public int getBrickIndex(Event ev) {
		      int filter = ev.getFilter();
		      // Filter 3 gives index 4; every other filter, including 2, gives 3.
		      int brickIndex = 3;
		      if (filter == 2) {
		         brickIndex = 3;
		      } else if ( filter == 3) {
		         brickIndex = 4;
		      }
			return brickIndex;
	   }
}
