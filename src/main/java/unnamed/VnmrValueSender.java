/*
 * Sends a variable's values to Vnmr as one line of setvalue commands, one for each pair of value
 * and tree code, written to a MessageWriter. send is synchronized, so two calls on the same sender
 * cannot interleave their output.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class VnmrValueSender {

public MessageWriter vnmr;

  public VnmrValueSender(MessageWriter vnmr) {
    this.vnmr = vnmr;
  }
	
  // Maps a tree code character to the quoted Vnmr tree name
  private String treeNameAt(String trees, int i) 
  {
    String tree_name = null;
    switch(trees.charAt(i)) {
	// The processed-tree code 'p' and any unknown code fall back to the current tree.
	case 'c':  tree_name = "'current'"; break;
	case 'p':  tree_name = "'current'";
		   System.out.println("You should never be setting the processed tree");
		   System.out.println("Reset to CurrentTree!, fix!");
		   break;
	case 'g':  tree_name = "'global'"; break;
	case 's':  tree_name = "'systemglobal'"; break;
	default: tree_name = "'current'"; break;
    }
    return(tree_name);

  }

public synchronized boolean send( DoubleVariable var, String trees)
{
  int i = 0;
  // The index passed to setvalue starts at 1 and rises by one per value. Example: values 1.0 and
  // 2.0 of x with trees "cg" produce setvalue('x',1.0,1,'current') setvalue('x',1.0,1,'global')
  // setvalue('x',2.0,2,'current') setvalue('x',2.0,2,'global').
  int inc = 1;
  StringBuffer tokens = new StringBuffer(1024);
  String name = var.getName();
  Vector values = var.getValues();
  Enumeration e = values.elements();
  int number_of_trees = trees.length();
  while (e.hasMoreElements())
  {
   Double val = (Double)e.nextElement();
   for (i=0; i<number_of_trees; i++)
   {
    String tree_name = treeNameAt(trees, i);
    String setval = new StringBuffer("setvalue('")
                        .append(name).append("',")
			.append(val.toString()).append(",")
			.append(inc).append(",")
			.append(tree_name).append(") ")
                        .toString();
    tokens.append(setval);
   }
   
   inc++;
  }
  tokens.append("\n");
  String str = tokens.toString();
  Logger.log(2,(new StringBuffer("Vnmr Cmd: '").append(str).append("'")).toString());

  boolean messageOK = false;
  // When the writer is not connected, the command is only logged, nothing is queued, and false is
  // returned.
  if (vnmr.isConnected())
  {
    vnmr.send(str);
    vnmr.flush();
    messageOK = true;
  }
  else {
   Logger.log(2, new StringBuffer("Msge: '").append(str).append
					("', was not sent to Vnmr.......").toString());
     messageOK = false;
  }
  return(messageOK);
 }
}
