package com.ibm.di.console.XMLParser;

import com.ibm.di.console.MgmtComponent.MgmtComponent;
import com.ibm.di.console.MgmtComponent.MgmtComponentTask;
import com.ibm.di.console.MgmtComponent.SecurityRoles;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Fills the MgmtComponent given to the constructor from a component definition file: name,
 * resource file, display key, role interface, roles and tasks. Tasks are built in two steps.
 * task-provider creates a task, then task renames it and adds further roles.
 */
public class MgmtComponentContentHandler implements ContentHandler {
    private MgmtComponent mgmtComponent;
    private String currentData;
    private SecurityRoles roles;
    private MgmtComponentTask currentTask;
    private final static String mgmtComponentElement = "mgmt-component";
    private final static String mgmtComponentNameAttr = "component-name";
    private final static String mgmtComponentNLSURI = "uri";
    private final static String mgmtComponentDisplayKey = "key";
    private final static String mgmtComponentRoleName = "role-name";
    private final static String taskRoleRefName = "role-link";
    private final static String taskProviderName = "task-provider";
    private final static String taskElement = "task";
    private final static String mgmtComponentImplName = "role-interface";
    private final static String taskDisplayKey = "task-display-name";
    private final static String taskClassImpl = "manager-class";

    /**
     * The constructor with the MgmtComponent object, to be filled by 
     * parsing.
     * @param component <code>MgmtComponent</code>      
     */
    public MgmtComponentContentHandler(MgmtComponent component) {
        this.mgmtComponent = component;
    }

    /**
     * Set the document locator. (inherited method does not need to be 
     * implemented)
     * @param locator <code>Locator</code>      
     */
    public void setDocumentLocator(Locator locator) {
    }

    /**
     * Receive notification of the beginning of a document.
     * @throws SAXException     If exception occurs.
     */
    public void startDocument() throws SAXException {
        this.currentData = "";
    }

    /**
     * Receive notification of the end of a document. (inherited method does 
     * not need to be implemented)
     * @throws SAXException     If exception occurs.
     */
    public void endDocument() throws SAXException {
    }

    /**
     * Receive notification of a processing instruction. (inherited method 
     * does not need to be implemented)
     * @param target <code>String</code>      
     * @param data <code>String</code>     
     * @throws SAXException     If exception occurs.
     */
    public void processingInstruction(String target, String data)
        throws SAXException {
    }

    /**
     * Begin the scope of a prefix-URI Namespace mapping. (inherited method 
     * does not need to be implemented)
     * @param prefix <code>String</code>      
     * @param uri <code>String</code>     
     */
    public void startPrefixMapping(String prefix, String uri) {
    }

    /**
     * End the scope of a prefix-URI mapping. (inherited method does not 
     * need to be implemented)
     * @param prefix <code>String</code>      
     */
    public void endPrefixMapping(String prefix) {
    }

    /**
     * Initialize the MgmtComponent object.
     * @param atts <code>Attributes</code> 	 A list of attributes that 
     * only show up in the start tag.
     * @throws SAXException     If exception occurs.
     */
    public void initializeMgmtComponent(Attributes atts) throws SAXException {
        int index;
        
        // Checked at the mgmt-component tag rather than in the constructor. The other element
        // handlers assume this check has already passed.
        if (this.mgmtComponent == null) {
            throw new SAXException("Error - IDSMgmtComponent sent through is null.");
        }
        
        index = atts.getIndex(mgmtComponentNameAttr);
        
        if (index != -1) {    
            //make sure that the component name is set to lower case.
            this.mgmtComponent.setComponentName(atts
                .getValue(index).toLowerCase(Locale.ENGLISH));
        }
        
        // Fresh set for component-level roles. role-interface attaches this same object to the
        // component, so role-name elements reach the component only until a task-provider or task
        // replaces the roles field.
        this.roles = new SecurityRoles();
        
        
    }

    /**
     * Initialize a new task object
     * @param atts <code>Attributes</code> 	 A list of attributes that 
     * only show up in the start tag.
     * @throws SAXException     If exception occurs.
     */
    public void initializeTask(Attributes atts) throws SAXException {
        
        //make sure that the task name is set to lower case.
        this.currentTask = new MgmtComponentTask(atts.getValue(0).toLowerCase(Locale.ENGLISH));    
        // Each task-provider gets its own roles set, shared by reference with the task, so later
        // role-link elements land on this task. The task name above is the first attribute by
        // position, whatever that attribute is called.
        this.roles = new SecurityRoles();
        this.currentTask.setSecurityRoles(this.roles);

    }

    /**
     * Fill out the proper information from the current task. The task 
     * component will always have an associated task within the task 
     * provider. Therefore, this method takes the task already stored by 
     * the task provider, renames it, and continues with its security 
     * roles, so that the resulting SecurityRoles object contains the 
     * security roles from both tags - the task provider and the task.
     * @param atts <code>Attributes</code> 	 A list of attributes that 
     * only show up in the start tag.
     * @throws SAXException     If exception occurs.
     */
    public void reinitializeTask(Attributes atts) throws SAXException {
        // Both stay empty strings when their attribute is absent.
        String name = "";
        String taskRef = "";
        int index;
        
        index = atts.getIndex("name");
        if (index != -1) {
            //make sure that the task name is set to lower case
            name = atts.getValue(index).toLowerCase(Locale.ENGLISH);
        }
        
        index = atts.getIndex("task-provider-ref");
        if (index != -1) {
            //make sure that the task name is set to lower case
            taskRef = atts.getValue(index).toLowerCase(Locale.ENGLISH);
        }

	    // The provider's task is fetched with removeTask and added again at the task end tag after
	    // renaming. Roles gathered under the provider therefore carry over.
	    this.currentTask = this.mgmtComponent.removeTask(taskRef);
        
        // A task whose provider has not been parsed yet stops the parse, so providers must come
        // earlier in the document.
        if (this.currentTask == null) {
            throw new SAXException("Error - task \"" + name + 
                "\" has no corresponding task provider.");
        } else {
            this.currentTask.setTaskName(name);
            this.roles = this.currentTask.getSecurityRoles();
        }
                
    }



    /**
     * Receive notification of the start of an element.
     * @param namespaceURI <code>String</code>
     * @param localName <code>String</code>
     * @param atts <code>Attributes</code> 	 A list of attributes that 
     * only show up in the start tag.
     * @throws SAXException     If exception occurs.
     */
    public void startElement(String namespaceURI, String localName,
        String rawname, Attributes atts) throws SAXException {
            
        // role-interface, task-display-name and manager-class read their first attribute by
        // position. The last two need a current task from a preceding task-provider or task start
        // tag.
        if (rawname.equals(mgmtComponentElement) ) { 
            this.initializeMgmtComponent(atts);
        } else if (rawname.equals(mgmtComponentImplName) ) {
            this.mgmtComponent.setRoleInterface(atts.getValue(0));
            // Attaches the roles object by reference, so role names parsed into it afterwards
            // still reach the component.
            this.mgmtComponent.setSecurityRoles(roles);
        } else if (rawname.equals(taskProviderName) ) {
            initializeTask(atts);
        } else if (rawname.equals(taskDisplayKey) ) {
            this.currentTask.setDisplayNameKey(atts.getValue(0));
        } else if (rawname.equals(taskClassImpl) ) {
            this.currentTask.setImplClassName(atts.getValue(0));
        } else if (rawname.equals(taskElement) ) {
            reinitializeTask(atts);
        }            
            
    }

    /**
     * Receive notification of the end of an element.
     * @param namespaceURI <code>String</code>
     * @param localName <code>String</code>
     * @param rawName <code>String</code>
     * @throws SAXException     If exception occurs.
     */
    public void endElement(String namespaceURI, String localName, String rawName)
        throws SAXException {
            
        // Trimmed once for every element. Role names below are also lower-cased with the English
        // locale so they match the lower-cased task and component names.
        this.currentData = this.currentData.trim();
        
        if (rawName.equals(mgmtComponentNLSURI)) {
            this.mgmtComponent.setResourceFile(this.currentData);
        } else if (rawName.equals(mgmtComponentDisplayKey)) {
            this.mgmtComponent.setDisplayNameKey(this.currentData);
        } else if (rawName.equals(mgmtComponentRoleName) || 
            rawName.equals(taskRoleRefName)) {
            // role-name and role-link both go to whichever set this.roles points at now: the
            // component's, a provider's or a task's.
            this.roles.addSecurityRole(this.currentData
                .toLowerCase(Locale.ENGLISH));
        } else if (rawName.equals(taskProviderName) || rawName.equals(taskElement)) {
            // Runs at the end of both task-provider and task, so a renamed task is stored again
            // under its new name.
            this.mgmtComponent.addTask(this.currentTask);
        }
        
        // Reset after every end tag, matched or not, so one element's text never leaks into the
        // next.
        this.currentData = "";
    }

    /**
     * Receive notification of character data inside an element.
     * @param ch <code>char []</code> 	 The characters.
     * @param start <code>int</code> 	 The start position in the character 
     * array.
     * @param length <code>int</code> 	 The number of characters to use from 
     * the character array.
     */
    public void characters(char[] ch, int start, int length) {
        // The parser may split one text node across several calls, so chunks are appended.
        String s = new String(ch, start, length);
        this.currentData += s;
    }

    /**
     * Receive notification of ignorable whitespace in element content. 
     * (inherited method does not need to be implemented)
     * @param ch <code>char []</code> 	 The characters.
     * @param start <code>int</code> 	 The start position in the character 
     * array.
     * @param length <code>int</code> 	 The number of characters to use from 
     * the character array.
     */
    public void ignorableWhitespace(char[] ch, int start, int length) {
    }

    /**
     * Receive notification of a skipped entity. (inherited method does not 
     * need to be implemented)
     * @param name <code>String</code>     
     * @throws SAXException     If exception occurs.
     */
    public void skippedEntity(String name) throws SAXException {
    }

}
