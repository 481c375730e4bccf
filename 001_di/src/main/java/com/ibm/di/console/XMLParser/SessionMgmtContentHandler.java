package com.ibm.di.console.XMLParser;

import com.ibm.di.console.Configuration.SessionMgmt;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Copies session settings into the SessionMgmt given to the constructor. The timeout and the
 * reauth count come from element text, and the invalidate flag comes from an attribute.
 */
public class SessionMgmtContentHandler implements ContentHandler {
    private SessionMgmt sessionMgmt;
    private String currentData;
    private final static String sessionTimeout = "session-timeout-value";
    private final static String sessionReauth = "session-reauth-failures";
    private final static String sessionInvalidate = "session-timeout-invalidate";

    /**
     * The constructor with the SessionMgmt object, to be filled by parsing.
     * @param sessionInfo <code>SessionMgmt</code>   
     */
    public SessionMgmtContentHandler(SessionMgmt sessionInfo) {
        this.sessionMgmt = sessionInfo;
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
     * Receive notification of the end of a document.
     * @throws SAXException     If exception occurs.
     */
    public void endDocument() throws SAXException {
        // Only clears leftover text. The trimmed value is not used.
        this.currentData = this.currentData.trim();
        this.currentData = "";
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
     * Receive notification of the start of an element.
     * @param namespaceURI <code>String</code>   
     * @param localName <code>String</code>   
     * @param atts <code>Attributes</code> 	 A list of attributes that 
     * only show up in the start tag.
     * @throws SAXException     If exception occurs.
     */
    public void startElement(String namespaceURI, String localName, String rawname,
        Attributes atts) throws SAXException {
            
        boolean enabled;
        
        if (rawname.equals(sessionInvalidate)) {
            // Reads only the first attribute, by position. Only the exact value "ON" enables; any
            // other value, including "on", disables.
            enabled = ((atts.getValue(0)).equals("ON"));
            this.sessionMgmt.setInvalidateSession(enabled);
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
            
        // The trim is needed because Integer parsing rejects surrounding whitespace; " 30 " would
        // throw.
        this.currentData = this.currentData.trim();
        
        if (rawName.equals (sessionTimeout) ) {
            // "30" becomes 30. Empty or non-numeric text throws NumberFormatException, which is
            // not a SAXException, and that ends the parse.
            this.sessionMgmt.setSessionTimeout(new Integer(this.currentData));
        } else if (rawName.equals(sessionReauth) ) {
            this.sessionMgmt.setReauthChances(new Integer(this.currentData));
        }
        
        // Reset after every end tag so text never carries into the next element.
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
     * Receive notification of ignorable whitespace in element 
     * content. (inherited method does not need to be implemented)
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
     * @throws SAXException              If exception occurs.
     */
    public void skippedEntity(String name) throws SAXException {
    }

}
