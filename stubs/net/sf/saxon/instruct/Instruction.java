// Stand-in for Saxon 8.0, which no registry serves.
package net.sf.saxon.instruct;

import net.sf.saxon.expr.Expression;
import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.om.SequenceIterator;
import net.sf.saxon.om.SingletonIterator;
import net.sf.saxon.xpath.XPathException;

public abstract class Instruction extends Expression {

    public abstract TailCall processLeavingTail(XPathContext context) throws XPathException;

    public void process(XPathContext context) throws XPathException {
        TailCall tail = processLeavingTail(context);
        while (tail != null) {
            tail = tail.processLeavingTail();
        }
    }

    /**
     * Always yields an empty sequence here, whereas Saxon returns the output the instruction
     * produces.
     */
    public SequenceIterator iterate(XPathContext context) throws XPathException {
        process(context);
        return SingletonIterator.makeIterator(null);
    }
}
