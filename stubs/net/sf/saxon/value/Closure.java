// Stand-in for Saxon 8.0, which no registry serves.
package net.sf.saxon.value;

import net.sf.saxon.expr.Expression;
import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.om.SequenceIterator;
import net.sf.saxon.xpath.XPathException;

public class Closure extends SequenceValue {

    private final Expression expression;
    private final XPathContext savedContext;

    private Closure(Expression expression, XPathContext context) {
        this.expression = expression;
        // Keeps the caller's context object itself, where Saxon saves a copy.
        savedContext = context;
    }

    public static SequenceValue make(Expression expression, XPathContext context) {
        return new Closure(expression, context);
    }

    public SequenceIterator iterate(XPathContext context) throws XPathException {
        return expression.iterate(savedContext);
    }
}
