// Stand-in for Saxon 8.0, which no registry serves.
package net.sf.saxon.expr;

import net.sf.saxon.om.Item;
import net.sf.saxon.om.SequenceIterator;
import net.sf.saxon.xpath.XPathException;

public abstract class Expression {

    public abstract SequenceIterator iterate(XPathContext context) throws XPathException;

    /**
     * Unlike Saxon, false or zero items give true.
     */
    public boolean effectiveBooleanValue(XPathContext context) throws XPathException {
        Item first = iterate(context).next();
        return first != null && first.getStringValue().length() > 0;
    }
}
