/*
 * Reads one newline-terminated command word from a client socket and maps it to an ordered Vector
 * of step objects that all share that socket and the Experiment handler. Every recognised word's
 * list ends with an AckStep, and most start with an InitCmdStep. An unrecognised word or any I/O
 * failure while reading yields null; on failure the socket is also closed here, so the caller must
 * not reuse it.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Vector;

public class RequestParser
{
 public final String ackWord = "ack";
 public Experiment handler = null;
 
    public RequestParser(Experiment h)
    {
        handler = h; 
    }
    public Vector parseRequest(Socket inSock)
    {
        String input = null;
        Vector reqVec = null;
        // The word without its newline must fit in 49 bytes: a 50th non-newline byte brings i to
        // 50 and throws.
        byte buf[] = new byte[50];
        int i=0;
 
	try {
           InputStream in = inSock.getInputStream();
           i=0;
           // read the command word one byte at a time up to the newline
           while (true)
             {
               // Taking one byte at a time removes nothing past the newline from the stream, so
               // the socket handed to the steps still holds any bytes after it.
               if (in.read(buf,i,1) < 0)
                 {
                  // EOFException is an IOException, so a client that closes early ends in the
                  // catch below and gets null.
                  throw new EOFException("connection closed before newline");
                 }
               if (buf[i] == '\n')
                 {
                  break;
                 } 
               i++;
               if (i >= buf.length)
                 {
                  throw new IOException("command word too long");
                 }
             }
           // Decoded with the platform charset; a carriage return before the newline stays in the
           // word, so "Go\r" matches nothing.
           input = new String(buf,0,i);
           // In each list the word itself becomes the name of exactly one step, and the other
           // steps take fixed names.
           if (input.equals("NewParms")) {
              reqVec = new Vector(2);
              reqVec.addElement( 
				new NewParmsStep( input,inSock,handler) );
              reqVec.addElement( 
				new AckStep( "AckStep",inSock,handler) );
           } else if (input.equals("Go")) {
              reqVec = new Vector(7);
              reqVec.addElement( 
				new InitCmdStep( "InitCmd",inSock,handler) );
              reqVec.addElement( 
				new GoCmdStep( input,inSock,handler) );
              reqVec.addElement( 
				new WriteCodesStep( "WriteCodes",inSock,handler) );
              reqVec.addElement( 
				new QueueStep( "QueueStep",inSock,handler) );
              reqVec.addElement( 
				new LogMsgStep( "LogMsgeStep",inSock,handler) );
              reqVec.addElement( 
				new AckStep( "AckStep",inSock,handler) );
           } else if (input.equals("Exptime")) {
              reqVec = new Vector(6);
              reqVec.addElement( 
				new InitCmdStep( "InitCmd",inSock,handler) );
              reqVec.addElement( 
				new ExptimeStep( input,inSock,handler) );
              reqVec.addElement( 
				new LogMsgStep( "LogMsgeStep",inSock,handler) );
              reqVec.addElement( 
				new AckStep( "AckStep",inSock,handler) );
           } else if (input.equals("Dps")) {
              reqVec = new Vector(5);
              reqVec.addElement( 
				new InitCmdStep( "InitCmd",inSock,handler) );
              reqVec.addElement( 
				new DpsStep( input,inSock,handler) );
              reqVec.addElement( 
				new LogMsgStep( "LogMsgeStep",inSock,handler) );
              reqVec.addElement( 
				new AckStep( "AckStep",inSock,handler) );
           } else if (input.equals("Su")) {
              // Su builds the same list as Go, with SuStep in place of GoCmdStep.
              reqVec = new Vector(6);
              reqVec.addElement( 
				new InitCmdStep( "InitCmd",inSock,handler) );
              reqVec.addElement( 
				new SuStep( input,inSock,handler) );
              reqVec.addElement( 
				new WriteCodesStep( "WriteCodes",inSock,handler) );
              reqVec.addElement( 
				new QueueStep( "QueueStep",inSock,handler) );
              reqVec.addElement( 
				new LogMsgStep( "LogMsgeStep",inSock,handler) );
              reqVec.addElement( 
				new AckStep( "AckStep",inSock,handler) );
           } 
           // This second chain is tested after the first, so a word matched above misses all three
           // tests here and keeps reqVec as built there.
           if (input.equals("Check")) {
             // Only Check passes this flag to LogMsgStep; every other list uses the three-argument
             // constructor.
             boolean dequeue = false;
              reqVec = new Vector(6);
              reqVec.addElement( new InitCmdStep( "InitCmd",inSock,
						  handler) );
              reqVec.addElement( new CheckStep( input,inSock,
						handler)   );
              reqVec.addElement( new LogMsgStep( "LogMsgeStep",inSock,
						 handler,dequeue) );
              reqVec.addElement( new AckStep( "AckStep",inSock,handler) );
           } else if (input.equals("Acqi")) {
              reqVec = new Vector(6);
              reqVec.addElement( new InitCmdStep( "InitCmd",inSock,handler) );
              // Acqi is the Go list without QueueStep, and here the word names the WriteCodesStep
              // while GoCmdStep gets a fixed name.
              reqVec.addElement( new GoCmdStep( "GoCmd",inSock,handler) );
              reqVec.addElement( new WriteCodesStep( input,inSock,handler) );
              reqVec.addElement( new LogMsgStep( "LogMsgeStep",inSock,
						 handler) );
              reqVec.addElement( new AckStep( "AckStep",inSock,handler) );
           } else if (input.equals("UpdateParm")) {
              reqVec = new Vector(4);
              reqVec.addElement( 
			new UpdateParmStep( input,inSock,handler) );
              reqVec.addElement( new LogMsgStep( "LogMsgeStep",inSock,
						 handler) );
              reqVec.addElement( new AckStep( "AckStep",inSock,handler) );
           } else {
              Command cmd = new Command(input);
	   }

	} catch (IOException e) {
	   // After a read failure the socket is closed here; CommandServer's second close on the null
	   // return has no effect on a closed socket.
	   System.out.println(e);
           try {
              inSock.close();
	   } catch (IOException e1) {};
           return (Vector) null;
        }
	return (Vector) reqVec;
    }
};
