// Stand-in for Saxon 8.0, which no registry serves.
package net.sf.saxon.xpath;

import javax.xml.transform.TransformerException;

public abstract class XPathException extends TransformerException {

    public XPathException(String message) {
        super(message);
    }

    public XPathException(Throwable cause) {
        super(cause);
    }

    public XPathException(String message, Throwable cause) {
        super(message, cause);
    }
}
