package com.ibm.di.console.utils;

import javax.naming.NameParser;
import javax.naming.NamingException;

/**
 * Common Utility class for all Server Console Utils
 */
public class Utils {

	public static boolean isValidOID(String strOID) {
		
		Character charUnderScore = Character.valueOf('_');
		Character charSemicolon = Character.valueOf(';');
		Character charDot = Character.valueOf('.');
		Character charZero = Character.valueOf('0');
		
		char charValue = '@';
		int i = 0;
		
		//Check to make sure strOID is not an empty string or null
		if(strOID == null || (strOID.length() < 1) || (strOID.trim().equals(""))) {
			return false;
		} else {
			//Numeric OID
			if(!(strOID.indexOf(".") == -1)) {
				
				charValue = strOID.charAt(0);
				if(!(Character.isDigit(charValue))) {
					return false;
				} else {
					//Check to make sure the OID contains only digits and dots
					for(i = 0; i < strOID.length(); i++) {
						charValue = strOID.charAt(i);
						if(!(Character.isDigit(charValue)) && 
							    !(charDot.equals(charValue)) ) {
							return false;
						}
					}
					
					//a leading '0' may only be followed by dots before the next non-zero digit
					for(i = 0; i < strOID.length(); i++) {
						charValue = strOID.charAt(i);
						if(i == 0) {
							if(!(charZero.equals(charValue))) {
								return true;
							}
						} else {
							if(charZero.equals(charValue)) {//check to see if the char is zero char
								return false;
							}
							if(!(charDot.equals(charValue))) {
								return true;
							}
						}
					}
				}
			} else { //OID with text name
				charValue = strOID.charAt(0);
				if(!(Character.isLetter(charValue))) {
					return false;
				} else {
					//Remaining chars must be letters, digits, '_' or ';'
					for(i = 1; i < strOID.length(); i++) {
						charValue = strOID.charAt(i);
						if(!(Character.isLetter(charValue)) &&
						    !(Character.isDigit(charValue)) &&
						    !(charUnderScore.equals(charValue)) &&
						    !(charSemicolon.equals(charValue)) ){
							return false;
						}
					}						
				}
			}
		}
		return true;
	} //end isValidOID
	
	public static boolean isValidDN(String strDN, NameParser np) {
		//Check to make sure strDN and np are not null
		int index = 0;
		int length = 0;
		if((strDN == null)
	|| (np == null)) {
			return false;
		} else {
			strDN = strDN.trim();
			index = strDN.indexOf("=");
			if(index == -1) {
				return false;
			}
			length = strDN.length();
			if(length == 0) {
				return false;
			}
			if(index + 1 == length) {
				return false;
			}
			try {				
			  np.parse(strDN);
			} catch (NamingException ne) {
			  return false;
			}		  
		} 
	return true;
	} //end isValidDN
}
