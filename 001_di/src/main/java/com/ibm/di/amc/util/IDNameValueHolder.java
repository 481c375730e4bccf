/*
 * Mutable holder for up to seven strings. The three-, four-, five- and seven-argument constructors
 * fill progressively more fields and leave the rest null, and only ID, Name and Value can be
 * changed afterward through setters.
 */
package com.ibm.di.amc.util;

public class IDNameValueHolder
{
	private String ID = null;  /* to store the ID */	
	private String Name = null;  /* to store the name */
	private String Value = null;
	
	private String Path = null;
	private String ServerName = null;
	private String autoUpdate = null;   
	private String quickCreateOption = null; 
	

	public IDNameValueHolder(){}

	public IDNameValueHolder(String id, String name, String value)
	{
		this.ID = id;
		this.Name = name;
		this.Value = value;
	}

	public IDNameValueHolder(String id, String name, String value, String path)
	{
		this.ID = id;
		this.Name = name;
		this.Value = value;
		this.Path = path;
	}

	public IDNameValueHolder(String id, String name, String value, String path, String srvName)		
	{
		this.ID = id;
		this.Name = name;
		this.Value = value;
		this.Path = path;
		this.ServerName = srvName;
	}

	/**
	 * Maps its arguments onto the generic fields: the description goes to Value and the config ID
	 * to Path, so getValue and getPath return them.
	 */
	public IDNameValueHolder(String cvId, String cvName, String cvDesc, String cvConfigID, String srvName, String autoUpdateStatus, String quickCreateSelection)		
	{
		this.ID = cvId;
		this.Name = cvName;
		this.Value = cvDesc;
		this.Path = cvConfigID;
		this.ServerName = srvName;
		this.autoUpdate = autoUpdateStatus;
		this.quickCreateOption = quickCreateSelection;
	}
		
	public String getID(){	return ID; }
	public String getName(){	return Name; }
	public String getValue(){	return Value; }
	public String getPath(){	return Path; }	
	/**
	 * Returns ServerName, which only the five- and seven-argument constructors set.
	 */
	public String getSrverName(){	return ServerName; }	
	public void setID(String id){	this.ID = id; }
	public void setName(String name){	this.Name = name; }
	public void setValue(String value){	this.Value = value; }		
	/**
	 * autoUpdate and quickCreateOption are null unless the seven-argument constructor was used.
	 */
	public String getAutoUpdateStatus(){ return autoUpdate; }
	public String getQuickCreateOption(){ return quickCreateOption; }
	
}
