// Stand-in for Saxon 8.0, which no registry serves.
package net.sf.saxon.om;

import net.sf.saxon.xpath.XPathException;

public interface SequenceIterator {

    Item next() throws XPathException;

    Item current();

    SequenceIterator getAnother() throws XPathException;
}
