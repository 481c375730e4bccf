/*
 * Backs a panel that deletes the tombstones of one AssemblyLine in a config instance. load() sets
 * the defaults: no criterion selected, and both dates at the start of the current day.
 * verifyChanges() checks that the keep-recent count is whole and that the end date is not before
 * the start date, then calls deleteTombstones(). That method gets a TombstoneManager from the
 * config view's session, fetches the tombstones for "AssemblyLines/<name>", asks for confirmation
 * and deletes them by date range, by keeping the most recent N, or all at once. setUTM,
 * setConfigViewID, setConfigInstanceID and setalName supply the state these steps read.
 */
package com.ibm.di.amc.opstatus;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.DIException;
import com.ibm.di.api.Tombstone;
import com.ibm.di.api.remote.Session;
import com.ibm.di.api.remote.TombstoneManager;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeleteALTombstonesBean implements DataBean, TaskActionListener {
	private static final String BTN_DELETE = "DELETE";
	/**
	 * These three option values are matched case-insensitively against the first selected
	 * criterion in deleteTombstones().
	 */
	private static final String OPTION_OLDER_THAN = "OlderThanOption";
	private static final String OPTION_KEEP_RECENT = "RecentMostOptoin";
	private static final String OPTION_DELETEALL = "allTombStones";
	private static final Logger logger = Logger.getLogger(DeleteALTombstonesBean.class.getName());

	/**
	 * Only element 0 is consulted. A null or empty array means delete all.
	 */
	private String m_sDeleteCriteriaSelection[];
	private Calendar m_colderThanDate;
	/**
	 * Held as a double. verifyChanges rejects fractional values before deleteTombstones truncates
	 * it to an int.
	 */
	private double m_dKeepCountRecent;
	private String m_sconfigView;
	private String m_salName;
	private UserTaskManager m_utm = null;
	private UserContext m_userCtx = null;
	/**
	 * cvID selects the session, and cInstance is passed to every tombstone manager call.
	 */
	private String cvID = null;
	private String cInstance = null;
	
	/**
	 * Label text shown for the delete-all option. load() fills it from the localized messages.
	 */
	private String m_sall;
	private Calendar m_cstartDate;
	
	public void setDeleteCriteriaSelection(String deleteCriteria[])
			throws IllegalUserDataException {
		m_sDeleteCriteriaSelection = deleteCriteria;
	}
	
	public String[] getDeleteCriteriaSelection() {
		return m_sDeleteCriteriaSelection;
	}

	public Capabilities getCapabilities() {
		
		return null;
	}

	public void verifyChanges() throws IllegalUserDataException {
		// Called before the checks below, which read the bean's fields.
		m_utm.storeAllElements();
		// A fractional count is rejected here. The message names the keep-recent field through its
		// caption.
		if (AMCUtils.isDecimal(getKeepCountRecent()))
		{
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("NUMBER_ENTERED_IS_DECIMAL_NUMBER", new String[] {m_utm.getCaptionText("RecentMostOptoin")}, m_utm.getLocale()), m_utm,m_utm.getLocale());
			throw new IllegalUserDataException();
		}
		
		// This check runs whatever criterion is chosen. Equal dates pass, as with load()'s
		// defaults; only an end date earlier than the start date fails.
		if (getolderThanDate().compareTo(getstartDate()) < 0)
		{
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("END_DATE_BEFORE_START_DATE", m_utm.getLocale()), m_utm,m_utm.getLocale());
			throw new IllegalUserDataException();
		}
		// Deletion runs only after both checks pass. It may still throw from inside
		// deleteTombstones().
		deleteTombstones();
		
	}
	
	public void setolderThanDate(Calendar olderThanDate)
			throws IllegalUserDataException {
		
		m_colderThanDate = olderThanDate;
	}
	public Calendar getolderThanDate() {
		
		return m_colderThanDate;
	}
	public void setKeepCountRecent(double keepCountRecent)
			throws IllegalUserDataException {
		
		m_dKeepCountRecent = keepCountRecent;
	}
	public double getKeepCountRecent() {
	
		return m_dKeepCountRecent;
	}
	public void setconfigView(String configView)
			throws IllegalUserDataException {
		
			m_sconfigView = configView;
	}
	public String getconfigView() {
	
		return m_sconfigView;
	}
	public void setalName(String alName) throws IllegalUserDataException {
	
		m_salName = alName;
	}
	public String getalName() {
	
		return m_salName;
	}
	public void setall(String all) throws IllegalUserDataException {
		
		m_sall = all;
	}
	public String getall() {
		
		return m_sall;
	}
	public void setstartDate(Calendar startDate)
			throws IllegalUserDataException {
		
		m_cstartDate = startDate;
	}
	public Calendar getstartDate() {
		
		return m_cstartDate;
	}
	
	public void load()
	{
		//set default value as "ALL" text for Tombstone label
		setall(AMCUtils.getTMSLabel("LABEL_ALL_TOMBSTONES", m_utm.getLocale()));
		// An empty selection makes deleteTombstones fall back to deleting all tombstones.
		m_sDeleteCriteriaSelection = new String[0];
		m_colderThanDate = Calendar.getInstance(m_utm.getLocale());
		// Both hour fields are cleared. Calendar resolves the time from HOUR_OF_DAY, set last, so
		// the result is midnight.
		m_colderThanDate.set(Calendar.HOUR, 0);
		m_colderThanDate.set(Calendar.HOUR_OF_DAY, 0);
		m_colderThanDate.set(Calendar.MINUTE, 0);
		m_colderThanDate.set(Calendar.SECOND, 0);
		m_colderThanDate.set(Calendar.MILLISECOND, 0);
		
		//set default value to the start of the current date
		m_cstartDate = Calendar.getInstance(m_utm.getLocale());
		m_cstartDate.set(Calendar.HOUR, 0);
		m_cstartDate.set(Calendar.HOUR_OF_DAY, 0);
		m_cstartDate.set(Calendar.MINUTE, 0);
		m_cstartDate.set(Calendar.SECOND, 0);
		m_cstartDate.set(Calendar.MILLISECOND, 0);
	}

	public void save() {
	
	}

	public void actionPerformed(TaskActionEvent event) {
		
	}
	
	private void deleteTombstones() throws IllegalUserDataException {
		
		String selectedCriterias[] = getDeleteCriteriaSelection();
		String deleteCriteria = null;
		
		// For example, null, {} and {"allTombStones"} all select delete-all, while
		// {"OlderThanOption"} is passed through. Any unrecognised value also ends in the final
		// else branch below, which deletes all.
		if (selectedCriterias == null || selectedCriterias.length == 0 || OPTION_DELETEALL.equalsIgnoreCase(selectedCriterias[0])) {
			deleteCriteria = OPTION_DELETEALL;
		} else {
			deleteCriteria = selectedCriterias[0]; 
		}
		
		TDISessionFactory sessionFactory = TDISessionFactory.getInstance();
		Session session = sessionFactory.getSessionForConfigView(cvID);
		
		TombstoneManager tombstoneMgr = null;
		
		// Failures here are only logged. The resulting null manager is handled below, where a
		// panel is shown and the method returns without throwing.
		try {
			tombstoneMgr = session.getTombstoneManager();
		} catch (RemoteException e) {
			logger.log(Level.SEVERE, "", e);
		} catch (DIException e) {
			logger.log(Level.SEVERE, "", e);
		}

		if (tombstoneMgr == null) {
			AMCUtils.showErrorMessagePanel(AMCUtils.getTMSMessage("TOMBSTONE_MGR_UNAVAILABLE", m_utm.getLocale()), m_utm, m_utm.getLocale());
			return;
		}
		
		String alName = getalName();
		// For example, alName "Sync" gives "AssemblyLines/Sync".
		String componentName = "AssemblyLines/" + alName;
		boolean continueWithDelete = false;
		
		// Starts empty so that a null result from the fetch simply leaves continueWithDelete
		// false.
		Tombstone[] tombstones = new Tombstone[0];
		try {
			tombstones = tombstoneMgr.getAssemblyLineTombstones(componentName, cInstance);
			// Deletion goes ahead only if at least one tombstone exists. A failed fetch is
			// reported to the user and throws.
			if (tombstones != null && tombstones.length > 0) {
				
				continueWithDelete = true;
			}
		} catch (DIException e) {
			logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("DELETE_AL_TOMBSTONES.ERROR_GETTING_TOMBSTONES", new String[]{componentName}), e);
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("ERROR_OCCURED_WHILE_DELETING_TOMBSTONE", e.getMessage(), m_utm.getLocale()), m_utm, m_utm.getLocale());
			throw new IllegalUserDataException();
		} catch (RemoteException e) {
			logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("DELETE_AL_TOMBSTONES.ERROR_GETTING_TOMBSTONES", new String[]{componentName}), e);
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("ERROR_OCCURED_WHILE_DELETING_TOMBSTONE", e.getMessage(), m_utm.getLocale()), m_utm, m_utm.getLocale());
			throw new IllegalUserDataException();
		}
		
		if (continueWithDelete) {
			// If the user cancels, nothing is deleted and the method returns normally.
			boolean OK = AMCUtils.getConfirmation(AMCUtils.getTMSLabel("OK", m_utm.getLocale()), AMCUtils.getTMSLabel("CANCEL", m_utm.getLocale()), AMCUtils.getTMSMessage("DELETE_AL_TOMBSTONES", alName, m_utm.getLocale()), m_utm, m_utm.getLocale());
			
			if (OK) {
				// Each branch reports its own error and throws when its delete call fails.
				int numOfTombstonesDeleted = -1;
				
				if (OPTION_OLDER_THAN.equalsIgnoreCase(deleteCriteria)) {
					
					// Deletes tombstones between the start date and the older-than date, using the
					// dates validated in verifyChanges.
					Date endDate = m_colderThanDate.getTime();
					Date startDate = m_cstartDate.getTime();
					
					try {numOfTombstonesDeleted = tombstoneMgr.deleteALTombstones(componentName, cInstance, startDate, endDate);} catch (RemoteException e) {logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("ERROR_OCCURED_WHILE_DELETING_TOMBSTONE", e.getMessage()), e);AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("ERROR_OCCURED_WHILE_DELETING_TOMBSTONE", e.getMessage(), m_utm.getLocale()), m_utm, m_utm.getLocale());throw new IllegalUserDataException();} catch (DIException e) {logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("ERROR_OCCURED_WHILE_DELETING_TOMBSTONE", e.getMessage()), e);AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("ERROR_OCCURED_WHILE_DELETING_TOMBSTONE", e.getMessage(), m_utm.getLocale()), m_utm, m_utm.getLocale());throw new IllegalUserDataException();}
					
				} else if (OPTION_KEEP_RECENT.equalsIgnoreCase(deleteCriteria)) {
					
					// Truncates toward zero, so 5.0 becomes 5. Fractions were already rejected by
					// verifyChanges.
					int keepRecentCount = Double.valueOf(m_dKeepCountRecent).intValue();
					
					try {numOfTombstonesDeleted = tombstoneMgr.keepMostRecentALTombstones(componentName, cInstance, keepRecentCount);} catch (RemoteException e) {logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("ERROR_OCCURED_WHILE_DELETING_TOMBSTONE", e.getMessage()), e);AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("ERROR_OCCURED_WHILE_DELETING_TOMBSTONE", e.getMessage(), m_utm.getLocale()), m_utm, m_utm.getLocale());throw new IllegalUserDataException();} catch (DIException e) {logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("ERROR_OCCURED_WHILE_DELETING_TOMBSTONE", e.getMessage()), e);AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("ERROR_OCCURED_WHILE_DELETING_TOMBSTONE", e.getMessage(), m_utm.getLocale()), m_utm, m_utm.getLocale());throw new IllegalUserDataException();}
				} else {
					
					try {numOfTombstonesDeleted = tombstoneMgr.deleteALTombstones(componentName, cInstance);} catch (RemoteException e) {logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("ERROR_OCCURED_WHILE_DELETING_TOMBSTONE", e.getMessage()), e);AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("ERROR_OCCURED_WHILE_DELETING_TOMBSTONE", e.getMessage(), m_utm.getLocale()), m_utm, m_utm.getLocale());throw new IllegalUserDataException();} catch (DIException e) {logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("ERROR_OCCURED_WHILE_DELETING_TOMBSTONE", e.getMessage()), e);AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("ERROR_OCCURED_WHILE_DELETING_TOMBSTONE", e.getMessage(), m_utm.getLocale()), m_utm, m_utm.getLocale());throw new IllegalUserDataException();
					}
				}
				// A positive count is shown to the user. Zero is reported as an error and thrown,
				// so verification fails even though the delete call succeeded.
				if (numOfTombstonesDeleted > 0) {
					
					AMCUtils.showMessage(AMCUtils.getTMSMessage("DELETE_AL_TOMBSTONES.NUMBER_OF_TOMBSTONES_DELETED", numOfTombstonesDeleted + "", m_utm.getLocale()), m_utm, m_utm.getLocale());
				} else {
					AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("DELETE_AL_TOMBSTONES.NO_TOMBSTONES_DELETED", m_utm.getLocale()), m_utm, m_utm.getLocale());
					throw new IllegalUserDataException();
				}
			}
		} else {
			
			// An AssemblyLine with no tombstones is treated as a rejected input, so the method
			// throws after showing the message.
			AMCUtils.showMessage(AMCUtils.getTMSMessage("DELETE_AL_TOMBSTONES.NO_TOMBSTONES_TO_DELETE", componentName, m_utm.getLocale()), m_utm, m_utm.getLocale());
			throw new IllegalUserDataException();
		}
	}
	
	public UserTaskManager getUTM() {
		return m_utm;
	}
	
	public void setUTM(UserTaskManager utm) {
		m_utm = utm;
	}
	
	public UserContext getUserContext() {
		return m_userCtx;
	}
	
	public void setUserContext(UserContext userCtx) {
		m_userCtx = userCtx;
	}
	
	/**
	 * Identifies the config view whose session supplies the TombstoneManager.
	 */
	public void setConfigViewID(String configViewId) {
		cvID = configViewId;
	}
	
	/**
	 * The config instance passed to each fetch and delete call.
	 */
	public void setConfigInstanceID(String configInstanceID) {
		cInstance = configInstanceID;
	}
}
