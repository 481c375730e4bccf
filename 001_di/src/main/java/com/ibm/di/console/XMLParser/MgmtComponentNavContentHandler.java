package com.ibm.di.console.XMLParser;

import com.ibm.di.console.Container.FolderContainer;
import com.ibm.di.console.Container.TaskContainer;
import com.ibm.di.console.MgmtComponent.MgmtComponent;
import com.ibm.di.console.MgmtComponent.MgmtComponentTask;
import com.ibm.di.console.MgmtComponent.SecurityRoles;

import java.util.Locale;
import java.util.ResourceBundle;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Builds the navigation tree for one component: a root FolderContainer with the component's name,
 * holding folders and task links. Display names are looked up in the component's resource bundle
 * for the given locale.
 */
public class MgmtComponentNavContentHandler implements ContentHandler {
    private FolderContainer folderContainer;
    private MgmtComponent mgmtComponent;
    private String currentData;
    private FolderContainer currentFolder;
    private TaskContainer currentTask;
    private boolean inFolderElement;
    private boolean isFolderStored;
    Locale locale;
    private ResourceBundle nlsResource;
    private final static String mgmtComponentNav = "mgmt-component-nav";
    private final static String folderElement = "mgmt-component-folder";
    private final static String folderKeyElement = "display-name-key";
    private final static String taskElement = "mgmt-component-task";
    private final static String folderRefElement = "mgmt-component-folder-ref";

    /**
     * The constructor with the MgmtComponent object, to be filled by 
     * parsing. 
     * @param component - The representative object representing the the 
     * mgmt-component element found in the application's definition file.
     * @param localeRef - The current locale to use in loading the display name
     * for FolderContainers and TaskContainers.
     */
    public MgmtComponentNavContentHandler(MgmtComponent component, Locale localeRef) {
        this.mgmtComponent = component;
        this.locale = localeRef;
    }
    
    /**
     * Returns the fully filled out FolderContainer object that represents the 
     * parsed XML document. 
     * @return     Returns the FolderContainer object, with inner containers.  
     * FolderContainer objects represent a folder with a child array of 
     * Container objects, includingother folders.  TaskContainer objects 
     * represent a task link.
     */
    public FolderContainer getFolderContainer() {
        return this.folderContainer;
    }
    
    /**
     * Modifies the container to remove any objects that user does not have 
     * the necessary access rights on, based on the SecurityRoles object 
     * passed in as an argument.
     * @param roles <code>SecurityRoles</code>     The security roles that 
     * represent those roles that have access.
     */
    public void updateByRoles(SecurityRoles roles) {
        // validateRoles prunes the tree in place. An empty result becomes null, so callers get
        // null when nothing stays visible. A document must have been parsed first, because
        // folderContainer is null before startDocument.
        this.folderContainer.validateRoles(roles, this.mgmtComponent);
        
        if (this.folderContainer.getContainerList().size() == 0) {
            this.folderContainer = null;
        }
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
     * @throws SAXException      If exception occurs.
     */
    public void startDocument() throws SAXException {
        this.folderContainer = new FolderContainer("", "");
        this.currentData = "";
        this.inFolderElement = false;
        this.isFolderStored = false;
    }

    /**
     * Receive notification of the end of a document. (inherited method does 
     * not need to be implemented)
     * @throws SAXException      If exception occurs.
     */
    public void endDocument() throws SAXException {
    }

    /**
     * Receive notification of a processing instruction. (inherited method 
     * does not need to be implemented)
     * @param target <code>String</code> 
     * @param data <code>String</code>  
     * @throws SAXException      If exception occurs.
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
     * End the scope of a prefix-URI mapping. (inherited method does not need 
     * to be implemented)
     * @param prefix <code>String</code> 
     */
    public void endPrefixMapping(String prefix) {
    }

    /**
     * Used to look up a string from the resource bundle loaded for document 
     * processing. A try/catch is used to ensure that if the resource could 
     * not be loaded that the document parsing does not fail, because of 
     * this.
     * @param stringID <code>String</code>       A string ID representing 
     * the string to get from the resource bundle.
     * @return <code>String</code>     The String value of the resource.
     */
    public String loadString(String stringID) {
        // Any lookup failure, such as a missing or null key or a bundle not loaded, gives an empty
        // display name instead of stopping the parse.
        try {
            return (this.nlsResource.getString(stringID));
        } catch (Exception exc) {
            return ("");
        }
            
    }

    /**
     * Initialize the FolderContainer object. Note, this is the presence of 
     * the "<mgmt-component-nav>" element.
     * @throws SAXException      If exception occurs.
     */
    public void initializeFolderContainer() throws SAXException {
        String displayName;
        
        // The component must be supplied, and its definition file must already be parsed, since
        // the bundle name, display key and name come from it.
        if (this.mgmtComponent == null) {
            throw new SAXException("Error - IDSMgmtComponent sent through is null.");
        }
        
        try {
            // A bundle that cannot be opened stops the parse, unlike a single missing key, which
            // loadString only blanks.
            this.nlsResource = ResourceBundle.getBundle(this.mgmtComponent
                .getResourceFile(), this.locale);
        } catch (Exception exc) {
            throw new SAXException("Error - The following resource bundle " +
                "could not be opened: " + this.mgmtComponent.getResourceFile());
        }
        
        displayName = this.mgmtComponent.getDisplayNameKey();
        displayName = loadString(displayName);

        this.folderContainer.setDisplayName(displayName);
        // The root ID is the component name, already lower-cased by MgmtComponentContentHandler.
        this.folderContainer.setContainerID(this.mgmtComponent.getComponentName());

    }

    /**
     * Initialize the TaskContainer object.
     * @param atts <code>Attributes</code>       A list of attributes that 
     * only show up in the start tag.
     * @throws SAXException      If exception occurs.
     */
    public void initializeTaskContainer(Attributes atts) throws SAXException {
        String displayName;
        MgmtComponentTask componentTask;
        String taskReference;
        
        // The reference is the first attribute by position. It is lower-cased to match the task
        // names stored by MgmtComponentContentHandler.
        taskReference = (atts.getValue(0)).toLowerCase(Locale.ENGLISH);
   
        componentTask = this.mgmtComponent.getTask(taskReference);    
        
        // A reference to an unknown task stops the parse.
        if (componentTask == null) {
            throw new SAXException("Error - the following task does not exist: " +
                taskReference);
        }
        
        displayName = componentTask.getDisplayNameKey();
        displayName = loadString(displayName);
        
        // The container ID is the lower-cased reference, while the display name is the looked-up
        // text.
        this.currentTask = new TaskContainer(taskReference, displayName);

    }



    /**
     * Receive notification of the start of an element.
     * @param namespaceURI <code>String</code> 
     * @param localName <code>String</code> 
     * @param atts <code>Attributes</code>       A list of attributes that 
     * only show up in the start tag.
     * @throws SAXException      If exception occurs.
     */
    public void startElement(String namespaceURI, String localName,
        String rawname, Attributes atts) throws SAXException {
            
        String folderName;
            
        if (rawname.equals(mgmtComponentNav) ) { 
            this.initializeFolderContainer();
        } else if (rawname.equals(folderElement)) {
            // This flag tells the task end handler to add tasks to currentFolder rather than the
            // root. A second folder start replaces currentFolder, so folders do not nest.
            this.inFolderElement = true;
            
            folderName = atts.getValue(0).toLowerCase(Locale.ENGLISH);
            
            
            // A folder name already in the root is reused, so repeated folder elements merge their
            // contents. isFolderStored keeps the end tag from adding it twice.
            if (this.folderContainer.isInContainerList(folderName)) {
                this.currentFolder = this.folderContainer.getFolderContainer(folderName);  
                
                if (this.currentFolder == null) {
                    throw new SAXException("Error -null pointer returned.");
                }
                
                this.isFolderStored = true;
            } else {
                // A new folder's display name stays empty until a display-name-key element ends.
                this.currentFolder = new FolderContainer (folderName, "");
            }
        } else if (rawname.equals (taskElement) ) {
            this.initializeTaskContainer(atts);
        }
            
            
    }

    /**
     * Receive notification of the end of an element.
     * @param namespaceURI <code>String</code> 
     * @param localName <code>String</code> 
     * @param rawName <code>String</code> 
     * @throws SAXException      If exception occurs.
     */
    public void endElement(String namespaceURI, String localName, String rawName)
        throws SAXException {
        
        this.currentData = this.currentData.trim();

        if (rawName.equals(folderElement)) {
    		this.inFolderElement = false;
            
            // Only a newly created folder is added to the root.
            if (!this.isFolderStored) {    
                this.folderContainer.addContainer(this.currentFolder);
            }
            // Reset so the next folder starts out as not stored.
            this.isFolderStored = false;
        } else if (rawName.equals(folderKeyElement)) {
            // The element text is a bundle key, and the looked-up text becomes the current
            // folder's display name.
            this.currentData = loadString(this.currentData);
            this.currentFolder.setDisplayName(this.currentData);
        } else if (rawName.equals(taskElement)) {
    		// A task inside a folder element goes to that folder; any other task goes straight to
    		// the root.
    		if (this.inFolderElement) {
            	this.currentFolder.addContainer(this.currentTask);
    		} else {
            	this.folderContainer.addContainer(this.currentTask);
    		}            
        } else if (rawName.equals(folderRefElement)) {
            // Adds a child folder named by the lower-cased text, with an empty display name, to
            // the current folder.
            this.currentFolder.addContainer(new FolderContainer(this
                .currentData.toLowerCase(Locale.ENGLISH), ""));
        }
        
        // Reset after every end tag so text never carries into the next element.
        this.currentData = "";

    }

    /**
     * Receive notification of character data inside an element.
     * @param ch <code>char[]</code>       The characters.
     * @param start <code>int</code>      The start position in the character 
     * array.
     * @param length <code>int</code>     The number of characters to use 
     * from the character array.
     */
    public void characters(char[] ch, int start, int length) {
        // The parser may split one text node across several calls, so chunks are appended.
        String s = new String(ch, start, length);
        this.currentData += s;
    }

    /**
     * Receive notification of ignorable whitespace in element content. 
     * (inherited method does not need to be implemented)
     * @param ch <code>char[]</code>       The characters.
     * @param start <code>int</code>      The start position in the character 
     * array.
     * @param length <code>int</code>     The number of characters to use 
     * from the character array.
     */
    public void ignorableWhitespace(char[] ch, int start, int length) {
    }

    /**
     * Receive notification of a skipped entity. (inherited method does not 
     * need to be implemented)
     * @param name <code>String</code> 
     * @throws SAXException      If exception occurs.
     */
    public void skippedEntity(String name) throws SAXException {
    }

}
