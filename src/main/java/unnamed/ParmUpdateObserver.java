package unnamed;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * Collects each SeqVariable by name, together with the variables reached through its extras.
 */
public class ParmUpdateObserver implements Observer  {

	
	public Hashtable 	registry = null;
	/** The variables whose extras are being walked, so that a cycle of references ends. */
	public Vector		walking = new Vector();

	public Hashtable getRegistry() {
		return this.registry;
	}
	
	public void setRegistry(Hashtable registry) {
		this.registry = registry;
		// A walk that an error ended leaves nothing behind for the next update.
		walking.clear();
	}
	
	
	/**
	 * arg must be a SeqVariable, and the registry must be set first. Only the first variable
	 * with a given name is registered and walked.
	 */
	public void update(Observable o, Object arg) {
		
		SeqVariable  var = (SeqVariable)arg;
		String			name = var.getName();
		
		if (!registry.containsKey(name)) {
			registry.put(  name, var );
			registerParms(var);
		}

	}

	

	/*
	 * Need to recurse here based on type of value
	 * 
	 */
	private void registerParms(SeqVariable var) {
	
	if (var.hasExtras() && !walking.contains(var)) {
			walking.addElement(var);
			Iterator iter = var.extraIterator();
		    while(iter.hasNext()) {
			  Logger.log(1, "ParmUpdt: " + var.getName());
		      VariableAssigner asn = (VariableAssigner) iter.next();
		      // The assignment is applied before its variable is read.
		      asn.applyAssignment();
              Object o = asn.getVariable();
              if (o instanceof java.util.List) {
            	 // Iterate to get all the different variable names
            	  for (SeqVariable a: (List<SeqVariable>)o) {
          	  		  String name = a.getName();
          	  		  Logger.log(1, "ParmUpdt next: " + name);
          	  		  if (!registry.containsKey(name)) {
          	  			  registry.put(name, a);
          	  		  } 
          			  // A variable already being walked, itself included, is not walked again.
          	  		  registerParms(a);
            	  }
               } else if (o instanceof SeqVariable) {
            	   SeqVariable a = (SeqVariable)o;
          	  		  String name = a.getName();
          	  		  Logger.log(1, "ParmUpdt: " + name);
          	  		  if (!registry.containsKey(name)) {
          	  			  registry.put(name, a);
          	  		  } 
          	  		  registerParms(a);
               } else {
            	   Logger.log(1, "Expression not evaluated for: "+var.getName());
               }
		    }
		    walking.removeElement(var);
        }
    }

}
