// Stand-in for Saxon 8.0, which no registry serves.
package net.sf.saxon.instruct;

import net.sf.saxon.xpath.XPathException;

public interface TailCall {

    TailCall processLeavingTail() throws XPathException;
}
