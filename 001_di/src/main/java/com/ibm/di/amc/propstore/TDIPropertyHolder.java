package com.ibm.di.amc.propstore;

public class TDIPropertyHolder {
	private String m_PropKey = null;
	private String m_PropValue = null;
	private boolean isProtected = false;
	private boolean isEnabled = true;
	/**
	 * @return the isEnabled
	 */
	public boolean isEnabled() {
		return isEnabled;
	}
	/**
	 * @param isEnabled the isEnabled to set
	 */
	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
	/**
	 * @return the isProtected
	 */
	public boolean isProtected() {
		return isProtected;
	}
	/**
	 * @param isProtected the isProtected to set
	 */
	public void setProtected(boolean isProtected) {
		this.isProtected = isProtected;
	}
	public String getPropKey() {
		return m_PropKey;
	}
	public void setPropKey(String propKey) {
		m_PropKey = propKey;
	}
	public String getPropValue() {
		return m_PropValue;
	}
	public void setPropValue(String propValue) {
		m_PropValue = propValue;
	}
}
