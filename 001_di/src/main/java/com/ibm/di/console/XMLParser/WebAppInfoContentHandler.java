package com.ibm.di.console.XMLParser;

import com.ibm.di.console.Configuration.WebAppInfo;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Builds a new WebAppInfo for each document from app-version and pkg-type. getWebAppInfo returns
 * null before the first parse.
 */
public class WebAppInfoContentHandler implements ContentHandler {
    
    private WebAppInfo currentComponent;
    private String currentData;
    private final static String appVersionElement = "app-version";
    private final static String appPackageElement = "pkg-type";

    /**
     * Returns the parsed WebAppInfo object
     * @return     Returns the parsed WebAppInfo object
     */
    public WebAppInfo getWebAppInfo() {
        return (this.currentComponent);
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
        this.currentComponent = new WebAppInfo();
        this.currentData = "";
    }

    /**
     * Receive notification of the end of a document. (inherited method 
     * does not need to be implemented)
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
     * Receive notification of the start of an element. (inherited method 
     * does not need to be implemented)
     * @param namespaceURI <code>String</code>   
     * @param localName <code>String</code>   
     * @param rawname <code>String</code>   
     * @param atts <code>Attributes</code>   
     * @throws SAXException      If exception occurs.
     */
    public void startElement(String namespaceURI, String localName, String rawname,
        Attributes atts) throws SAXException {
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
        if (rawName.equals(this.appVersionElement)) {
            // Double parsing ignores leading and trailing whitespace, so "\n 1.5 " gives 1.5.
            // Non-numeric text throws NumberFormatException.
            this.currentComponent.setAppVersion(new Double(this.currentData));
        } else if (rawName.equals(this.appPackageElement)) {
            // Matches only when the whole collected text is exactly "SSL". Any other value clears
            // the flag, so pkg-type always sets it explicitly.
            if (this.currentData.equals("SSL")) {
                this.currentComponent.setSSLPackage(true);
            } else {
                this.currentComponent.setSSLPackage(false);
            }
        }
        
        //reset the currentData.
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
     * @throws SAXException               If exception occurs.
     */
    public void skippedEntity(String name) throws SAXException {
    }

}
