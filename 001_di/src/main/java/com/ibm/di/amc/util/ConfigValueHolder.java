/*
 * Mutable holder for one configuration view's settings: its name, description, server,
 * ConfigInstance and id, and the quick-create choice with its expose flags. The fields are
 * package-private, so classes in this package can reach them without the accessors. Strings start
 * as null and flags as false until they are set.
 */
package com.ibm.di.amc.util;

import com.ibm.di.api.remote.ConfigInstance;

public class ConfigValueHolder {
	
	String configViewName;
	String configViewDesc;
	String serverId;
	
	ConfigInstance configInstance;
	String configID;
	
	/**
	 * Nothing links this option to the expose flags below, so setting one leaves the others
	 * unchanged and callers must keep them consistent.
	 */
	String quickCreateOption;
	boolean exposeAllAssemblyLines;
	boolean exposeAllProperties;
	/**
	 * The field's accessors are named isUpdate() and setUpdate(), which is the usual bean naming
	 * for a boolean property called update.
	 */
	boolean isUpdate;
	boolean exposeALLUserProperties;
	
	public String getConfigID() {
		return configID;
	}
	public void setConfigID(String configID) {
		this.configID = configID;
	}
	public ConfigInstance getConfigInstance() {
		return configInstance;
	}
	public void setConfigInstance(ConfigInstance configInstance) {
		this.configInstance = configInstance;
	}
	public String getConfigViewDesc() {
		return configViewDesc;
	}
	public void setConfigViewDesc(String configViewDesc) {
		this.configViewDesc = configViewDesc;
	}
	public String getConfigViewName() {
		return configViewName;
	}
	public void setConfigViewName(String configViewName) {
		this.configViewName = configViewName;
	}
	public boolean isExposeAllAssemblyLines() {
		return exposeAllAssemblyLines;
	}
	public void setExposeAllAssemblyLines(boolean exposeAllAssemblyLines) {
		this.exposeAllAssemblyLines = exposeAllAssemblyLines;
	}
	public boolean isExposeAllProperties() {
		return exposeAllProperties;
	}
	public void setExposeAllProperties(boolean exposeAllProperties) {
		this.exposeAllProperties = exposeAllProperties;
	}
	public boolean isExposeALLUserProperties() {
		return exposeALLUserProperties;
	}
	public void setExposeALLUserProperties(boolean exposeALLUserProperties) {
		this.exposeALLUserProperties = exposeALLUserProperties;
	}
	public boolean isUpdate() {
		return isUpdate;
	}
	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
	public String getServerId() {
		return serverId;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	public String getQuickCreateOption() {
		return quickCreateOption;
	}
	public void setQuickCreateOption(String quickCreateOption) {
		this.quickCreateOption = quickCreateOption;
	}
	
}
