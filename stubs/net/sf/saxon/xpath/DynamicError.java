// Stand-in for Saxon 8.0, which no registry serves.
package net.sf.saxon.xpath;

import net.sf.saxon.expr.XPathContext;

public class DynamicError extends XPathException {

    public DynamicError(String message) {
        super(message);
    }

    public void setXPathContext(XPathContext context) {
    }
}
