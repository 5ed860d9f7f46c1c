/*
 * Configures an amplifier from an event by writing values into the shared symbol table, then
 * emitting each init command through the code generator. Relays change only for filter 2. The ATG
 * brick gating ignores the event and always uses the brick value for 48.
 */
package unnamed;

public class RelayControl2 extends ControlBase {
    
    public int version = 1;
    
	public RelayControl2(int router, double frequencyLimit,
			ControlSet cSet, Sequencer seq, ControlContext context) {
		super(router, frequencyLimit, cSet, seq, context);
	}

	   /**
	    * Sets the relays for filter 2; other filters leave them unchanged.
	    */
	   public void configureRelays( Event ev ) {
	        double frequency = ev.getFrequency();
	        int filter = ev.getFilter();
	        // The comparison is strict, so a frequency equal to the limit counts as not above. The
	        // relay control is then given the negation, meaning "at or below the limit".
	        boolean aboveLimit = frequency > frequencyLimit;
	        
	        // Set Relays here
	        String symbolName = relayControl.getSymbolName();
	        if (filter==2) {
	            int value = relayControl.getExperimentalValue(!aboveLimit);
	
                // reset value in the SymbolTable
                this.context.symbolTable.setValue(symbolName, value);
            
                // The index is looked up after setValue so the init command refers to the entry
                // that was just stored.
                int symbolIndex = this.context.symbolTable.indexOf(symbolName);
                CmdStream initCmd = this.relayControl.initCommand(symbolIndex);
                ((HardwareConnection) this.context).codeGenerator.emit(new String("mlegRelays" + ampNumber), initCmd);
	        }
	   }

	   /**
	    * ev is not read here; every event produces the same brick gating value and command.
	    */
	   public void configureAtg( Event ev) {
	      // Set ATG here
	      int value = this.brickGating.getBrickValue(48);
	
	      /* Set SymbolTable */
	      String symbolName = this.brickGating.getSymbolName(); // symbolName
	      this.context.symbolTable.setValue(symbolName, value);
	      int symbolIndex = this.context.symbolTable.indexOf(symbolName);
	      CmdStream initCmd = this.brickGating.initCommand(symbolIndex);
	      ((HardwareConnection) this.context).codeGenerator.emit(new String("anrSigRouteATG" + ampNumber), initCmd);
	   }
	   


}
