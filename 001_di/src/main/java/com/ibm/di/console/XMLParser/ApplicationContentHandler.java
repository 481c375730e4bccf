package com.ibm.di.console.XMLParser;

import com.ibm.di.console.MgmtComponent.MgmtComponent;

import java.util.Locale;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Collects one MgmtComponent per mgmt-component element of the application file. The list is
 * created in startDocument, so getMgmtComponents returns null before a parse and only the latest
 * document's components after reuse.
 */
public class ApplicationContentHandler implements ContentHandler {
    private Vector mgmtComponents;
    private String currentData;
    private MgmtComponent currentComponent;
    private final static String mgmtComponentElement = "mgmt-component";
    private final static String mgmtComponentURIElement = "mgmt-component-uri";
    private final static String mgmtComponentNavURIElement = "mgmt-component-nav-uri";
    private final static String mgmtComponentName = "component-name-ref";
    private final static String mgmtComponentEnabledFlag = "enabled";

    /**
     * Returns the parsed Vector of MgmtComponent objects
     * @return     A Vector of parsed mgmt-component objects.
     */
    public Vector getMgmtComponents() {
        return this.mgmtComponents;
    }
    
    /**
     * Set the document locator. (inherited method does not need to be 
     * implemented)
     * @param locator <code>Locator</code>  A Locator object 
     */
    public void setDocumentLocator(Locator locator) {
    }

    /**
     * Receive notification of the beginning of a document.
     * @throws SAXException       If exception occurs.
     */
    public void startDocument() throws SAXException {
        this.mgmtComponents = new Vector();
        this.currentData = "";
        this.currentComponent = null;
    }

    /**
     * Receive notification of the end of a document. (inherited method does 
     * not need to be implemented)
     * @throws SAXException       If exception occurs.
     */
    public void endDocument() throws SAXException {
    }

    /**
     * Receive notification of a processing instruction. (inherited method 
     * does not need to be implemented)
     * @param target <code>String</code>    
     * @param data <code>String</code>   
     * @throws SAXException       If exception occurs.
     */
    public void processingInstruction(String target, String data) throws SAXException {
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
     * Initialize the mgmtComponent object.
     * @param atts <code>Attributes</code> 	 A list of attributes that 
     * only show up in the start tag.
     * @throws SAXException       If exception occurs.
     */
    public void initializeMgmtComponent(Attributes atts) throws SAXException {
        int index;
        boolean enabled;
        
        // Each component starts with an empty name and keeps it when the component-name-ref
        // attribute is absent.
        this.currentComponent = new MgmtComponent("");
                
        index = atts.getIndex(mgmtComponentName);
        if (index != -1) {    
            // Lower-cased with the English locale so the result does not change with the default
            // locale, for example the Turkish dotless i.
            this.currentComponent.setComponentName(atts.getValue(index)
                .toLowerCase(Locale.ENGLISH));
        }
        
        index = atts.getIndex(mgmtComponentEnabledFlag);
        if (index != -1) {
            // Only the exact value "ON" enables; "on" or "On" give false. Without the attribute
            // setEnabled is not called and the component keeps its own default.
            enabled = ((atts.getValue(index)).equals("ON"));
            this.currentComponent.setEnabled(enabled);
        }
        
        
    }

    /**
     * Update the mgmtComponent object.
     * @param currentElement <code>String</code>  Holds the current 
     * element that is being evaluated.
     * @throws SAXException       If exception occurs.
     */
    public void updateMgmtComponent(String currentElement) throws SAXException {  
        // Text is gathered from the last reset up to this end tag, so it includes the whitespace
        // between tags. Trimming removes it before the value is stored.
        this.currentData = this.currentData.trim();
        // Other element names are ignored. Both branches need currentComponent from an earlier
        // mgmt-component start tag.
        if (currentElement.equals(mgmtComponentNavURIElement) ) {
            this.currentComponent.setNavigationFile(this.currentData);
        } else if (currentElement.equals(mgmtComponentURIElement)) {
            this.currentComponent.setComponentFile(this.currentData);
        }
        
    }

    /**
     * Receive notification of the start of an element.
     * @param namespaceURI <code>String</code>
     * @param localName <code>String</code>
     * @param atts <code>Attributes</code> 	 A list of attributes that 
     * only show up in the start tag.
     * @throws SAXException       If exception occurs.
     */
    public void startElement(String namespaceURI, String localName, String rawname,
        Attributes atts) throws SAXException {
            
        // rawname is the qualified name, so a namespace prefix on the tag stops the match.
        if (rawname.equals(mgmtComponentElement) ) {
            this.initializeMgmtComponent(atts);
        }    
    }

    /**
     * Receive notification of the end of an element.
     * @param namespaceURI <code>String</code>
     * @param localName <code>String</code>
     * @param rawName <code>String</code>
     * @throws SAXException       If exception occurs.
     */
    public void endElement(String namespaceURI, String localName, String rawName)
        throws SAXException {
        
        if (rawName.equals(mgmtComponentElement)) {
            // Adds the object the inner elements filled in. A new one is made at the next start
            // tag, so list entries are never shared.
            this.mgmtComponents.addElement(this.currentComponent);
        } else {
            // Cleared after each inner end tag so one element's text never reaches the next.
            updateMgmtComponent(rawName);
            this.currentData = "";
        }
        
    }

    /**
     * Receive notification of character data inside an element.
     * @param ch <code>char []</code>       
     * @param start <code>int</code>  
     * @param length <code>int</code>               
     */
    public void characters(char[] ch, int start, int length) {
        // The parser may split one text node across several calls, so chunks are appended rather
        // than replacing currentData.
        String s = new String(ch, start, length);
        this.currentData += s;
    }

    /**
     * Receive notification of ignorable whitespace in element content. 
     * (inherited method does not need to be implemented)
     * @param ch <code>char []</code>       
     * @param start <code>int</code>  
     * @param length <code>int</code>              
     */
    public void ignorableWhitespace(char[] ch, int start, int length) {
    }

    /**
     * Receive notification of a skipped entity. (inherited method does not 
     * need to be implemented)
     * @param name <code>String</code>              
     * @throws SAXException               If exception occurs.
     */
    public void skippedEntity(String name) throws SAXException {
    }

}
