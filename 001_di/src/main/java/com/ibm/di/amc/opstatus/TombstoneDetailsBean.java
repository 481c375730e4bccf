/*
 * Turns one tombstone (a record of a run's start and end times, messages, exit code and a
 * statistics entry) into display strings for a UI data bean. The constructor only stores the
 * tombstone and the user's context; nothing is read until load() is called, so every getter
 * returns null before then. load() formats both times in the user's locale and replaces blank
 * messages with placeholders. It then walks each attribute of the statistics entry, converts its
 * name to a StatisticsEnum constant and routes the value to the matching setter. Statistics absent
 * from the entry keep their fields null.
 */
package com.ibm.di.amc.opstatus;

import java.util.Iterator;

import com.ibm.aui.UserContext;
import com.ibm.di.api.Tombstone;
import com.ibm.di.entry.Entry;
import com.ibm.icu.text.DateFormat;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;

/**
 * Each property is a String pair of setter and getter, so a page can bind to it by name; the
 * setters only store the value and do no checking of their own.
 */
public class TombstoneDetailsBean implements DataBean {

    /**
     * Stores both references without reading them, so a tombstone may change until load() copies
     * its values into the fields.
     */
    public TombstoneDetailsBean( Tombstone tombstone, UserContext userCtx ) {
        m_tombstone = tombstone;
        m_userCtx = userCtx;
    }
    
    /**
     * load() never fills the GUID; it stays null unless a caller sets it directly.
     */
    public void setTombStoneGUID(String s) throws IllegalUserDataException
    {
        m_sTombStoneGUID = s;
    }

    public String getTombStoneGUID()
    {
        return m_sTombStoneGUID;
    }
    
    public void setStartTime(String s) throws IllegalUserDataException
    {
        m_sStartTime = s;
    }

    public String getStartTime()
    {
        return m_sStartTime;
    }
    
    public void setEndTime(String s) throws IllegalUserDataException
    {
        m_sEndTime = s;
    }

    public String getEndTime()
    {
        return m_sEndTime;
    }

    public void setUserMessage(String s) throws IllegalUserDataException
    {
        m_sUserMessage = s;
    }

    public String getUserMessage()
    {
        return m_sUserMessage;
    }

    public void setExitCode(String s) throws IllegalUserDataException
    {
        m_sExitCode = s;
    }

    public String getExitCode()
    {
        return m_sExitCode;
    }
    
    public void setErrorDescription(String s) throws IllegalUserDataException
    {
        m_sErrorDescription = s;
    }

    public String getErrorDescription()
    {
        return m_sErrorDescription;
    }
    
    /**
     * The lower-case setter and getter pairs from here on hold the statistics counters; load()
     * fills each one from the statistics attribute whose name matches its StatisticsEnum constant.
     */
    public void seterr(String s) throws IllegalUserDataException
    {
        m_serr = s;    
    }
    
    public String geterr()
    {
        return m_serr;
    }

    public void setadd(String s) throws IllegalUserDataException
    {
        m_sadd = s;    
    }
    
    public String getadd()
    {
        return m_sadd;
    }

    public void setmod(String s) throws IllegalUserDataException
    {
        m_smod = s;    
    }
    
    public String getmod()
    {
        return m_smod;
    }

    public void setdel(String s) throws IllegalUserDataException
    {
        m_sdel = s;    
    }
    
    public String getdel()
    {
        return m_sdel;
    }   
 
    public void setget(String s) throws IllegalUserDataException
    {
        m_sget = s;    
    }
    
    public String getget()
    {
        return m_sget;
    }   

    public void setskip(String s) throws IllegalUserDataException
    {
        m_sskip = s;    
    }
    
    public String getskip()
    {
        return m_sskip;
    }   

    public void setignore(String s) throws IllegalUserDataException
    {
        m_signore = s;    
    }
    
    public String getignore()
    {
        return m_signore;
    }   

    public void setnochange(String s) throws IllegalUserDataException
    {
        m_snochange = s;    
    }
    
    public String getnochange()
    {
        return m_snochange;
    }   

    public void setlookup(String s) throws IllegalUserDataException
    {
        m_slookup = s;    
    }
    
    public String getlookup()
    {
        return m_slookup;
    }   

    public void setgetTries(String s) throws IllegalUserDataException
    {
        m_sgetTries = s;    
    }
    
    public String getgetTries()
    {
        return m_sgetTries;
    }   

    /**
     * load() reaches this setter through the constant getclientTries, with a lower-case c, so the
     * statistics attribute must use that exact spelling.
     */
    public void setgetClientTries(String s) throws IllegalUserDataException
    {
        m_sgetClientTries = s;    
    }
    
    public String getgetClientTries()
    {
        return m_sgetClientTries;
    }   

    public void setreconnect(String s) throws IllegalUserDataException
    {
        m_sreconnect = s;    
    }
    
    public String getreconnect()
    {
        return m_sreconnect;
    }   

    public void setreconnectTime(String s) throws IllegalUserDataException
    {
        m_sreconnectTime = s;    
    }
    
    public String getreconnectTime()
    {
        return m_sreconnectTime;
    }   

    public void setcallReply(String s) throws IllegalUserDataException
    {
        m_scallReply = s;    
    }
    
    public String getcallReply()
    {
        return m_scallReply;
    }   

    public void setrequest(String s) throws IllegalUserDataException
    {
        m_srequest = s;    
    }
    
    public String getrequest()
    {
        return m_srequest;
    }   

    public void setbranchtrue(String s) throws IllegalUserDataException
    {
        m_sbranchtrue = s;    
    }
    
    public String getbranchtrue()
    {
        return m_sbranchtrue;
    }   

    public void setbranchfalse(String s) throws IllegalUserDataException
    {
        m_sbranchfalse = s;    
    }
    
    public String getbranchfalse()
    {
        return m_sbranchfalse;
    }   

    public void setloopstart(String s) throws IllegalUserDataException
    {
        m_sloopstart = s;    
    }
    
    public String getloopstart()
    {
        return m_sloopstart;
    }   

    public void setloopcycles(String s) throws IllegalUserDataException
    {
        m_sloopcycles = s;    
    }
    
    public String getloopcycles()
    {
        return m_sloopcycles;
    }   

    /**
     * load() stores "N/A" here when the statistics value is null or only whitespace, rather than
     * the raw value.
     */
    public void setexception(String s) throws IllegalUserDataException
    {
        m_sexception = s;    
    }
    
    public String getexception()
    {
        return m_sexception;
    }   

    /**
     *  Enumeration of all possible attributes of the Statistics objects
     */
    public enum StatisticsEnum {
        /**
         * Constant names must equal the statistics attribute names character for character,
         * because tovalue() looks them up by exact name.
         */
        err,
        add,
        mod,
        del,
        get,
        skip,
        ignore,
        nochange,
        lookup,
        getTries,
        getclientTries,
        reconnect,
        reconnectTime,
        callReply,
        request,
        branchtrue,
        branchfalse,
        loopstart,
        loopcycles,
        exception;

        /**
         * Enum.valueOf is case-sensitive and throws IllegalArgumentException for a name with no
         * constant; for example "getClientTries" fails, while "getclientTries" returns that
         * constant.
         */
        public static StatisticsEnum tovalue(String str)
        {
            return valueOf(str);
        }
    }
    
    /**
     * Must run before the getters are read; calling it again overwrites the fields from the
     * tombstone's current values.
     */
    public void load() {
        DateFormat oFormatter;

        // LONG date and LONG time in the user's locale, so the same instant reads differently per
        // user; the start time and the tombstone creation time share this one formatter.
        oFormatter = DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.LONG,m_userCtx.getLocale());
        setStartTime(oFormatter.format((m_tombstone.getStartTime())));
        // The end time shown is when the tombstone was created.
        setEndTime(oFormatter.format((m_tombstone.getTombstoneCreateTime())));

        String sErrorDescription = m_tombstone.getErrorDescription();
        // trim() makes a whitespace-only message count as empty, so "   " shows as "-", just like
        // null does.
        if ((sErrorDescription == null)  || ( sErrorDescription.trim().length() <= 0 )) {
            setErrorDescription("-");
        }else {
            setErrorDescription(sErrorDescription);
        }

        // The same local variable is reused here to hold the user message, which gets the same "-"
        // placeholder rule.
        sErrorDescription = m_tombstone.getUserMessage();
        if ((sErrorDescription == null)  || ( sErrorDescription.trim().length() <= 0 )) {
            setUserMessage("-");
        }else {
            setUserMessage(sErrorDescription);
        }
        
        // Appending "" turns the exit code into its text form for the bean's String field.
        setExitCode(m_tombstone.getExitCode()+"");
        
        Entry oEntryStatistics = m_tombstone.getStatistics();
        // Only attributes present in the entry are visited, so each field is set at most once per
        // attribute name, and a counter missing from the entry leaves its field as before.
        Iterator<String> iterator = oEntryStatistics.getAttributeCollection().iterator();
        while (iterator.hasNext()) {
            String sAttribute = iterator.next();
            String sValue = oEntryStatistics.getString(sAttribute);
            
            // An attribute name with no matching constant makes valueOf throw, which ends load()
            // partway, leaving any counters not yet visited unset.
            switch (StatisticsEnum.tovalue(sAttribute)) {
                case err :
                    seterr(sValue);
                break;
                case add :
                    setadd(sValue);
                break;
                case mod :
                    setmod(sValue);
                break;
                case del :
                    setdel(sValue);
                break;
                case get :
                    setget(sValue);
                break;
                case skip :
                    setskip(sValue);
                break;
                case ignore :
                    setignore(sValue);
                break;
                case nochange :
                    setnochange(sValue);
                break;
                case lookup :
                    setlookup(sValue);
                break;
                case getTries :
                    setgetTries(sValue);
                break;
                // The constant is spelled getclientTries but the setter is setgetClientTries; the
                // names differ only in letter case.
                case getclientTries :
                    setgetClientTries(sValue);
                break;
                case reconnect :
                    setreconnect(sValue);
                break;
                case reconnectTime :
                    setreconnectTime(sValue);
                break;
                case callReply :
                    setcallReply(sValue);
                break;
                case request :
                    setrequest(sValue);
                break;
                case branchtrue :
                    setbranchtrue(sValue);
                break;
                case branchfalse :
                    setbranchfalse(sValue);
                break;
                case loopstart :
                    setloopstart(sValue);
                break;
                case loopcycles :
                    setloopcycles(sValue);
                break;
                case exception :
                    // Unlike the other counters, exception gets a placeholder: null or
                    // whitespace-only becomes "N/A".
                    if ((sValue == null)  || ( sValue.trim().length() == 0 )) {
                        setexception("N/A");
                    }else {
                        setexception(sValue);
                    }
                break;
            }
        }
    }

    /**
     * Performs no checks, so any values set on this bean are accepted.
     */
    public void verifyChanges() throws IllegalUserDataException {
    }

    /**
     * Writes nothing back; the tombstone is only ever read.
     */
    public void save() {
    }

    public Capabilities getCapabilities() {
        return null;
    }

    
    
    /**
     * Used only for its locale when load() formats the times.
     */
    private UserContext m_userCtx;

    /**
     * The data source for load(); its getters are read anew on each call to load().
     */
    private Tombstone m_tombstone;
    
    /**
     * Display strings shown on the page; the time fields hold text already formatted for the
     * user's locale, not raw time values.
     */
    private String m_sTombStoneGUID;
    private String m_sStartTime;
    private String m_sEndTime;
    private String m_sUserMessage;
    private String m_sExitCode;
    private String m_sErrorDescription;

    /**
     * One field per StatisticsEnum constant, each holding that attribute's value exactly as the
     * statistics entry's getString returned it.
     */
    private String m_serr;
    private String m_sadd;
    private String m_smod;
    private String m_sdel;
    private String m_sget;
    private String m_sskip;
    private String m_signore;
    private String m_snochange;
    private String m_slookup;
    private String m_sgetTries;
    private String m_sgetClientTries;
    private String m_sreconnect;
    private String m_sreconnectTime;
    private String m_scallReply;
    private String m_srequest;
    private String m_sbranchtrue;
    private String m_sbranchfalse;
    private String m_sloopstart;
    private String m_sloopcycles;
    private String m_sexception;
}
