package unnamed;

import java.net.Socket;

/**
 * Su: the setup codes. The sequence is compiled as for Go but with goflag false, so nothing is
 * sent back to the host for a go; WriteCodes and QueueStep follow as for Go.
 */
public class SuStep extends GoCmdStep {

    public SuStep(String name, Socket inSock, Experiment h) {
        super(name, inSock, h);
    }

    public void run() throws ResultException {
        setFlag("goflag", false);
        compile();
    }
}
