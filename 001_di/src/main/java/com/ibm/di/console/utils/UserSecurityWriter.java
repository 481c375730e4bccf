/*
 * Stores one userid and password pair in a file. write trims both values, encodes each with
 * SecurityHelper.encode, turns the bytes into hex text with convertToASCI, and joins the two with
 * a newline. The text goes to a sibling file named with "Tmp" appended, is then copied into the
 * target file, and the temporary file is deleted. Each successful write adds to a running count
 * that getBytesWritten returns.
 */
package com.ibm.di.console.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * UserSecurityWriter -- A class for updating User Security Context persistent
 * store.
 * 
 */

public class UserSecurityWriter {
	private File outfile;
	private BufferedWriter fw;
	private int numberOfBytesWritten = 0;
	private static final String TEMPFILE_SUFFIX = "Tmp";

	public UserSecurityWriter(String sFile) {

		outfile = new File(sFile);

	}

	/**
	 * Uses the platform default charset to read and write, and overwrites any existing outputFile.
	 */
	private void copyFile(File inputFile, File outputFile)
			throws IOException {

		FileReader in = new FileReader(inputFile);
		FileWriter out = new FileWriter(outputFile);
		int c;

		while ((c = in.read()) != -1) {
			out.write(c);
		}

		in.close();
		out.close();
	}

	private boolean deleteFile(File aFile) {
		boolean retVal = false;
		if (aFile.exists()) {
			retVal = aFile.delete();
		}
		return retVal;
	}

	public int getBytesWritten() {
		return numberOfBytesWritten;
	}

	public boolean write(String userid, String password) {
		boolean retval = true;

		// if id or pwd is null or ""
		if ((userid == null || userid.length() == 0) || (password == null || password.length() == 0)) {
			// The empty check runs before trimming, so a value made only of spaces passes it and
			// is encoded as an empty string.
			retval = false;
		} else {
		// remove spaces from left and right of userid and password
			userid = userid.trim();
			password = password.trim();
		
		// encode userid and password
			byte[] userid_encoded = SecurityHelper.encode(userid);
			byte[] password_encoded = SecurityHelper.encode(password);
			
		// convert to Asci
			userid = SecurityHelper.convertToASCI(userid_encoded);
			password = SecurityHelper.convertToASCI(password_encoded);
			
		// append userid + \n + password
			String buffer = userid + "\n" + password;
		// write to file()
			try {
				File tempfile = new File(outfile.getPath()
						+ TEMPFILE_SUFFIX);
				FileOutputStream foutStream = new FileOutputStream(tempfile);
				OutputStreamWriter outStream = new OutputStreamWriter(
						foutStream, "8859_1");
				fw = new BufferedWriter(outStream);
				fw.write(buffer);
				fw.close();

				copyFile(tempfile, outfile);
				deleteFile(tempfile);

				// Counts characters, not bytes. For example, a 2-char userid becomes 4 hex chars
				// and a 3-char password becomes 6, so the total grows by 4+1+6=11.
				numberOfBytesWritten += buffer.length();
				retval = true;
			} catch (FileNotFoundException e) {
				
				retval = false;
			} catch (IOException e) {
				
				retval = false;
			} catch (Exception e) {
			
				retval = false;
			}

		}
		return retval;
	}
}
