/*
 * Holds one key/value header line and writes it with the key right-aligned in a twelve-character
 * field.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;

public class HeaderEntry {

	public final	AutoInfoFile owner;
	
	public String key;
	public String value;	


	// constructor
	public HeaderEntry(AutoInfoFile owner, String k, String v) {
		this.owner = owner;
		key 	= k;	
		value 	= v;	
	}
	

	////////////////////////////
	//
	// OUTPUT VALUES
	//

	public void write(BufferedWriter out)
	throws IOException
	{
		StringBuffer output = new StringBuffer("            ");
		int keylen = key.length();
		int beg = 0;
		int end = 11;
		// A key of up to 11 characters ends at column 11: "DATA:" fills columns 6 to 10. A longer
		// key replaces the first 11 spaces whole, leaving one space before the value.
		if (keylen > 11) {
			beg = 0;
			end = 11;
		} else {
			beg = 11 - keylen;
			end = beg + keylen;
		}

		output.replace(beg, end, key);
		out.write(output.toString());
		out.write(value);
		out.newLine();
	}	
}	// end HeaderEntry
