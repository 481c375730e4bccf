package com.ibm.di.console.XMLParser;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Turns every parser report, even a warning, into a SAXException, so any problem stops the parse.
 * Each message carries the line, the system ID and the parser's message.
 */
public class XMLErrorHandler implements ErrorHandler {
    
    /**
     * Called when a warning occurs. (inherited method)
     * @param exception SAXParseException     Exception object that holds 
     * the details on a particular problem in the XML document, and is 
     * valuable when trying to track down a parsing error.  
     * @throws SAXException              If exception occurs.
     */
    public void warning(SAXParseException exception) throws SAXException {
        // Warnings are escalated as well. The line is -1 when the parser cannot tell it.
        throw new SAXException ("**Parsing Warning Error**"
            + "\n Line:     " + exception.getLineNumber()
            + "\n" + " URI:      " + exception.getSystemId()
            + "\n" + " Message:      " + exception.getMessage());
    }

    /**
     * Called when a recoverable error occurs. (inherited method)
     * @param exception SAXParseException     Exception object that holds 
     * the details on a particular problem in the XML document, and is 
     * valuable when trying to track down a parsing error.  
     * @throws SAXException              If exception occurs.
     */
    public void error(SAXParseException exception) throws SAXException {
        throw new SAXException ("**Parsing Error**"
            + "\n Line:     " + exception.getLineNumber()
            + "\n" + " URI:      " + exception.getSystemId()
            + "\n" + " Message:      " + exception.getMessage());
    }

    /**
     * Called when a non-recoverable error occurs. (inherited method)
     * @param exception SAXParseException     Exception object that holds 
     * the details on a particular problem in the XML document, and is 
     * valuable when trying to track down a parsing error.  
     * @throws SAXException              If exception occurs.
     */
    public void fatalError(SAXParseException exception) throws SAXException {
        throw new SAXException ("**Parsing Fatal Error**"
            + "\n Line:     " + exception.getLineNumber()
            + "\n" + " URI:      " + exception.getSystemId()
            + "\n" + " Message:      " + exception.getMessage());

    }

}
