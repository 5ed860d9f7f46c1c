package lanravik;

// JNI interface to PSG communication functions
public class  LanraVik {
    
    // Load those native routines
    static {
	// Runs once when the class is first used; every native method below throws
	// UnsatisfiedLinkError if this absolute path cannot be loaded.
	System.load("/vnmr/lib/libacqcomm.so");
    }
    
    // Send an expproc
    static public native int SendExpproc(java.lang.String FullPathName, 
					 java.lang.String queueName, 
					 java.lang.String host,
					 int portNumber);
    
    // Set up the processor comm  
    static public native void SetupLanraVik();
    
    // Get the PID of this process
    static public native int getMyPid();
    
    // See if a given PID is active 
    static public native int isPidActive(int thePID);
    
    /**
     * Manual check that the library loads and the PID calls return.
     */
    static public void main(String args[])
    {
	int thePid = getMyPid();
	System.out.println("My Unix PID: " + thePid);
        // The native call reports activity as an int; only 1 counts as active.
        boolean active = isPidActive(9000) == 1;
        System.out.println("PID: " + 9000 + " is active: " + active);
    }
}
