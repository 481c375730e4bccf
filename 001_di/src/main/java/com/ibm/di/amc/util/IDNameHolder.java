package com.ibm.di.amc.util;

/**
 * Holds an id and a name; for a rule action also its execute-on-error flag ("Y"/"N").
 */
public class IDNameHolder
{
    private String ID;
    private String Name;
    private String ExecuteOnError;

    public IDNameHolder(String id, String name)
    {
        this.ID = id;
        this.Name = name;
    }

    public IDNameHolder(String id, String name, String executeOnError)
    {
        this(id, name);
        this.ExecuteOnError = executeOnError;
    }

    public String getID() { return ID; }

    public String getName() { return Name; }

    public String getExecuteOnError() { return ExecuteOnError; }
}
