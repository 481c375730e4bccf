package com.ibm.di.console.utils;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Finds the type of Locale used by the user.
 */

public class LocaleFinder
{

    public Locale getSupportedLocale(HttpServletRequest request)
    {
	// Use the locale the application server derives from the request.
    Locale userLocale = request.getLocale();
    return userLocale;
    }    

    public Locale createLocale(String userLocale)
    {
	Locale locale = null;
	if (userLocale != null)
	{
	    // "fr_CA" gives fr/CA; "de" or "de-AT" gives de alone; characters after the fifth are
	    // ignored.
	    if ((userLocale.length()>=5)&&
		    (userLocale.indexOf('_')==2))
	    {
		locale = new Locale(userLocale.substring(0,2),
			userLocale.substring(3,5));
	    }
	    else if (userLocale.length()>=2)
	    {
		locale = new Locale(userLocale.substring(0,2),"");
	    }
	}
	// Null or one-character input falls back to en_US.
	if (locale == null)
	{
	    locale = new Locale("en","US");
	}
	return locale;
    }


    /**
     * Assumes the value to be substituted is in a string as "%s".  This
     * routine only supports one substitution.  Multiple substituions
     * will cause unexpected results.
     */
    public static String stringSubst (String source, String subst)
    {
	String fixed = "";
	int ndx;
	int len = source.length();

	// Only the first %s is replaced, e.g. "Hi %s!" with "Bob" gives "Hi Bob!"; text without %s is
	// returned unchanged.
	ndx = source.indexOf ("%s");
	if (ndx < 0)
	{
	    fixed = source;
	}
	else
	{
	    fixed = source.substring (0, ndx) + subst;
	    if ((ndx + 2) < len)
	    {
		fixed += source.substring (ndx + 2, len);
	    }
	}

	return (fixed);
    }
}
