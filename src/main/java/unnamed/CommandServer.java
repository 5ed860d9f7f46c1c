/*
 * Runs a listener thread that accepts client connections, has RequestParser turn each one into a
 * Vector of steps, and puts that Vector on a MessageQueue. The constructor sets every field before
 * it starts the thread, so run sees them set. run binds a free port, announces it in a shared info
 * file, then loops on accept until a timeout or I/O error ends it.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import lanravik.LanraVik;

public class CommandServer implements Runnable
{
public CommandServer( MessageQueue h, RequestParser p, String qname, int sockAge) {

    handler = h;
    parser = p;
    this.qname = new String(qname);
    // Values above 35791 minutes overflow int; 0 makes accept wait forever.
    this.sockAge = sockAge*60*1000;   /* convert minutes to milliseconds */
    thread = new Thread(this);
    thread.start();
}

  public MessageQueue handler;
  public RequestParser parser;
  public Thread thread;
  public int sockAge;
  public String qname;


  public void run()
    {
	ServerSocket ss = null;
	Socket inSock = null;

	try {
          // Port 0 lets the system pick any free port, so the chosen one must be printed and
          // written out.
          ss = new ServerSocket(0);
          // If no client connects within sockAge ms, accept throws SocketTimeoutException, an
          // InterruptedIOException handled below.
          ss.setSoTimeout(sockAge);
          System.out.println(ss.getLocalPort());
          Integer pn = new Integer(ss.getLocalPort());
          Integer pid = new Integer( LanraVik.getMyPid());
          String str = new String(pn.toString());
          // The line holds port, process id, queue name and ready, e.g. "40123 812 q1 ready".
          String qw = new String(str+" "+pid+" "+qname+" ready");
          OutputStreamWriter ofile = new FileWriter("/vnmr/acqqueue/jinfo1");
          ofile.write(qw,0,qw.length());
          ofile.close();
          while (true) {
            inSock = ss.accept();
            Vector reqVec = parser.parseRequest(inSock);
            if (reqVec != null) {
               handler.put(reqVec);
               // The queue now owns the socket, so clearing it keeps finally from closing it.
               inSock = null;
	    } else {
               // An unknown word gets no steps; closing tells the client instead of leaving it
               // waiting.
               inSock.close();
	    }
	  }
	} catch (InterruptedIOException e) {
	    System.out.println(e);
            // System.exit does not return, so the finally block never runs on this path and the
            // file is removed here.
            new File("/vnmr/acqqueue/jinfo1").delete();
            System.exit(0);
	} catch (IOException e) {
            System.out.println(e);
  	} finally {
            new File("/vnmr/acqqueue/jinfo1").delete();
            try {
                if (inSock != null) inSock.close();
            } catch (IOException e) {
            }
            try {
                if (ss != null) ss.close();
            } catch (IOException e) {
            }
	}
    }

};
