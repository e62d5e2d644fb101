// Stand-in for Saxon 8.0, which no registry serves.
package net.sf.saxon.instruct;

import net.sf.saxon.expr.Expression;
import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.xpath.XPathException;

public abstract class InstructionWithChildren extends Instruction {

    private Expression[] children;

    public void setChildren(Expression[] children) {
        this.children = children;
    }

    protected Expression[] getChildren() {
        return children;
    }

    protected TailCall processChildrenLeavingTail(XPathContext context) throws XPathException {
        for (int i = 0; i < children.length - 1; i++) {
            ((Instruction) children[i]).process(context);
        }
        return children.length == 0 ? null
            : ((Instruction) children[children.length - 1]).processLeavingTail(context);
    }

    protected void processChildren(XPathContext context) throws XPathException {
        TailCall tail = processChildrenLeavingTail(context);
        while (tail != null) {
            tail = tail.processLeavingTail();
        }
    }
}
