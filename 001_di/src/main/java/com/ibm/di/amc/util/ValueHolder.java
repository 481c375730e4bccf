/*
 * A mutable holder of a rule's ID, name, description, type and six attribute strings. It does no
 * checks, and every field is null until its setter is called.
 */
package com.ibm.di.amc.util;

/**
 * Holds a rule: id, name, description, trigger type and up to six trigger attributes.
 */
public class ValueHolder
{
    private String ID, Name, Description, Type;
    /**
     * The six attributes are only numbered. What each one holds is decided by the code that fills
     * and reads them.
     */
    private String Attr1, Attr2, Attr3, Attr4, Attr5, Attr6;

    public String getID() { return ID; }
    public void setID(String id) { ID = id; }
    public String getName() { return Name; }
    public void setName(String name) { Name = name; }
    public String getDescription() { return Description; }
    public void setDescription(String description) { Description = description; }
    public String getType() { return Type; }
    public void setType(String type) { Type = type; }
    public String getAttr1() { return Attr1; }
    public void setAttr1(String attr) { Attr1 = attr; }
    public String getAttr2() { return Attr2; }
    public void setAttr2(String attr) { Attr2 = attr; }
    public String getAttr3() { return Attr3; }
    public void setAttr3(String attr) { Attr3 = attr; }
    public String getAttr4() { return Attr4; }
    public void setAttr4(String attr) { Attr4 = attr; }
    public String getAttr5() { return Attr5; }
    public void setAttr5(String attr) { Attr5 = attr; }
    public String getAttr6() { return Attr6; }
    public void setAttr6(String attr) { Attr6 = attr; }
}
