package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Holds keyword settings read from a directory's autoinfo file and the header entries loaded from
 * a header file.
 */
public class AutoInfoFile {


	public ArrayList 	headerEntries;

	public HashMap		keywords;		// Parameters for decoding the keywords
	public HashMap		entriesByKey;	// Parameters defined in autoinfo file
	public String 		divider;
	public String		directory;
	public boolean		missingFile		= false;
	
	///////////////////////////////
	///
	/// C O N S T R U C T O R
	///

	public AutoInfoFile(String whichDirectory) {
		
		directory = whichDirectory; 

		// Create keyword map - we use it to access the keywords

		keywords = new HashMap(28);
		// Each keyword maps to its current text, and autoinfo may replace that text. EOE: holds
		// the end-of-entry marker.
		keywords.put("USERDIR:",	"USERDIR:");
		keywords.put("DATA:",		"DATA:");	
		keywords.put("STATUS:",	 	"STATUS:");
		keywords.put("EOE:",		"----------");
		
		// The default divider is 10 + 7 * 10 = 80 dashes.
		StringBuffer dividerBuffer = new StringBuffer("----------");
		for (int i=0; i<7; i++) 
			dividerBuffer.append("----------");
		divider = dividerBuffer.toString();

		// Read the autoinfo file if it exists

		loadAutoinfo(whichDirectory);
	}

	private ArrayList tokenize(String line) {
		// Runs of spaces, tabs and line breaks count as one separator, so blank-only lines give no
		// tokens.
		StringTokenizer st = new StringTokenizer(line, " \t\n\r");
		ArrayList list = new ArrayList(st.countTokens());
		while (st.hasMoreTokens())
			list.add(st.nextToken());
		return list; 
	}




	public void write(BufferedWriter out)
	throws IOException {

		// headerEntries is only created by loadHeader, so that must run first. Entries are written
		// in file order, followed by the divider.
		int size = headerEntries.size();
		for (int i=0; i<size; i++) {
			((HeaderEntry)headerEntries.get(i)).write(out);
		}
		out.write(divider);
		out.newLine();
	}

	private void loadAutoinfo(String whichDirectory) {

		BufferedReader in = null;
		FileReader 		   fr = null;
			
		// user dir may be passed in with or without ending /'s
		StringBuffer buf = new StringBuffer (whichDirectory);
		// A slash is added only when missing, so "data" and "data/" both give "data/autoinfo".
		if (!whichDirectory.endsWith("/")) {
			buf.append("/");
		}
		buf.append("autoinfo");
		String filename = buf.toString();

		try {
			fr = new FileReader(filename);
		} catch (FileNotFoundException e) {
			// Without an autoinfo file the default keywords and divider stay in effect.
			missingFile = true;
			return;
		}
		
		in = new BufferedReader(fr);

		try {
			for (String record = in.readLine(); record != null; record = in.readLine()) {


				// Skip if record is blank or we find a comment string

				if ((record.length() < 1) || (record.charAt(0) == ':')) continue;
  			    
				ArrayList tokens = tokenize(record);
				int numTokens = tokens.size();


				// Lines with any other token count are ignored here.
				if (numTokens == 2) {
					
					// Only records with exactly two fields set a key/value
					
					setKeyValue((String)tokens.get(0), (String)tokens.get(1));
				
				}
			} 
		
		} catch (IOException e) {
		    	System.out.println(e);
		} finally {
			try {
				// This is set even after a successful read, so the check in loadHeader never reads
				// autoinfo again once the constructor has run.
				missingFile = true;
				if (in != null) in.close();
			}
			catch(IOException e) {
		    		System.out.println(e);
			}
		}
	}
	
	//////////////////////////////////////
	///
	/// L O A D   H E A D E R
	///
	///  Load the header information from a file
	///
	///  

	public boolean loadHeader(String whichDirectory, String filename) {

		// Returns false if the file is missing or a read fails. Entries read before a failure are
		// kept.
		BufferedReader in    	= null;
		boolean 		errors  = false;
		boolean			done	= false;
		
		// Create list of Header Entries to hold the header info
		
		headerEntries = new ArrayList(4);

		// Create hashmap to store references to the header entries
		
		entriesByKey = new HashMap(52);

		// Grab the end of entry info for autoinfo consistency
		
		String eoekey = (String)keywords.get("EOE:");
		
		// filename may be passed in with or without ending /'s
		
		StringBuffer buf = new StringBuffer (whichDirectory);
		if (!whichDirectory.endsWith("/")) {
			buf.append("/");
		}
		buf.append(filename);
		String filePath = buf.toString();

		// if we haven't already read the AutoInfo file, read it now
		
		if (missingFile == false) {
			loadAutoinfo(whichDirectory);
		}

		try {
			FileReader fr = new FileReader(filePath);
			in = new BufferedReader(fr);
		
			while (!done) {

				try {
					String line = in.readLine();

					if (line == null) break;

					// if record length is less than 1 or record is a comment we skip it

					if ((line.length() < 1) || (line.charAt(0) == ':')) {	

					} else {

						// tokenize the record
					
						ArrayList tokens = tokenize(line);


						int numTokens = tokens.size();
						// The list keeps every occurrence of a key. For repeated keys the map
						// holds only the last one.
						if (numTokens == 2) {
						
							HeaderEntry he = new HeaderEntry(this, (String)tokens.get(0), (String)tokens.get(1));
							headerEntries.add(he);

							// Store the header object references in a hashmap - we may have
							// to access the individual values later.

							entriesByKey.put(tokens.get(0), he);
						
						} else if (numTokens > 0) {
								// Only the first token is used. Its first 10 characters are
								// compared with the end marker, so an 80-dash divider matches a
								// 10-dash marker.
								String value = (String) tokens.get(0);
								String lookey = value.substring(0, (value.length() < 10) ?
																	value.length() : 10);
								
								if (eoekey.compareTo(lookey) == 0) {
									// Reading stops at the first end marker, and later lines are
									// never read.
									done = true;
								} else {
									String valueS = new String(" ");
									HeaderEntry he = new HeaderEntry(this, value, valueS);
									headerEntries.add(he);

									// Store the header object references in a hashmap - we may have
									// to access the individual values later.

									entriesByKey.put(tokens.get(0), he);
								}
						}
					}

				} catch (IOException e) {
			    	System.out.println(e);
					errors = true;
					break;
				}
			
			} // while

		} catch (FileNotFoundException e) {
			errors = true;
		}
		finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
		    	System.out.println(e);
			}
		}
		return !errors;
	}

	private void buildDivider(String value) {
		// The divider is the first character of the value repeated 80 times (1 + 79).
		String dc = value.substring(0,1);
		StringBuffer dcb = new StringBuffer(dc);
		for (int i=0; i<79; i++) 
			dcb.append(dc);
		divider = dcb.toString();
	}
	
	private void setKeyValue(String key, String value) {
		// Keys and values are cut to 10 characters. Only keys already in the map, colon included,
		// are accepted.
		String lookey = key.substring(0,
					(key.length() < 10) ? key.length() : 10);
		String lovalue = value.substring(0,
					(value.length() < 10) ? value.length() : 10);

		if (keywords.get(lookey) != null) {
			keywords.remove(lookey);
			keywords.put(lookey, lovalue);
			// Changing EOE: also rebuilds the divider, so write emits the new marker.
			if (lookey.compareTo("EOE:") == 0) {
				buildDivider(lovalue);
			}
		} else {
			System.out.println("unknown key: " + lookey);
		}
	}

	/**
	 * The key is mapped through keywords to the header key. The method returns false when the
	 * keyword is unknown or no header entry has that name.
	 */
	public boolean setEntryValue(String key, String value) {
		
		HeaderEntry he = null;
		boolean 	result = false;
		
		String lookey = key.substring(0,
					(key.length() < 10) ? key.length() : 10);
		String fieldKey = (String)keywords.get(lookey);
		he = (HeaderEntry)entriesByKey.get(fieldKey);
	
		if (he != null) {
			he.value = value;
			result = true;
		}
		
		return result;
	}

}   // end class
