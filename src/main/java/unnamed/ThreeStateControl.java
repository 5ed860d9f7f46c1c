package unnamed;

public class ThreeStateControl extends ControlBase {
    
    public int version = 1;
    
	public ThreeStateControl(int router, double frequencyLimit,
			ControlSet cSet, Sequencer seq, ControlContext context) {
		super(router, frequencyLimit, cSet, seq, context);
	}

	    /**
	     * There is no same band conflict for this control.
	     */
    public boolean checkSameBandConflict() {
        return false;
    }

		/**
		 * Return the brickGating bit index for the event's filter.
		 */
	
	   public int getBrickIndex(Event ev) {
	      int filter = ev.getFilter();
	      // Filter 4 gives index 4; every other filter, including 3, gives 3.
	      int brickIndex = 3;
	      if (filter == 3) {
		     brickIndex = 3;
		  } else if (filter == 4) {
		     brickIndex = 4;
		  } 
		return brickIndex;
	   }
	   

}
