package net.sf.zentelin.saxon;

import net.sf.saxon.expr.Expression;
import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.om.SequenceIterator;
import net.sf.saxon.value.Closure;
import net.sf.saxon.xpath.DynamicError;
import net.sf.saxon.xpath.XPathException;

/**
 * XPath functions for equivalents of CLISP code and functional programming.
 * The functions are cond(), progi(), progn() and closure().
 */

public class Functions {

    public static Closure closure(XPathContext context, Expression body) throws XPathException {
        return (Closure)Closure.make(body, context);
    }

    // Like progn in the CLISP language: evaluates all expressions and returns the last one's value.
    public static SequenceIterator progn(XPathContext context, Expression[] bodies) throws XPathException {
        // Every body is read to the end so all are evaluated in order; getAnother then gives a
        // fresh iterator over the last body's items. With no bodies, null is returned.
        SequenceIterator iterator = null;
        for (int i = 0; i < bodies.length; i++) {
            iterator = bodies[i].iterate(context);
            while (iterator.next() != null) {
                // do nothing
            }
        }

        if (iterator != null) {
            return iterator.getAnother();
        } else {
            return null; // empty sequence
        }
    }

    // Evaluates all expressions and returns the value of the one at the given 1-based index.
    public static SequenceIterator progi(XPathContext context, int index, Expression[] bodies) throws XPathException {
        SequenceIterator iterator = null;
        // Example: progi(2, a, b, c) evaluates a, b and c and returns b's items; progi(4, a, b, c)
        // raises "Index 4 is out of range".
        --index; // using 1-based index values		
        if (index >= 0 && index < bodies.length) {
            for (int i = 0; i < bodies.length; i++) {
                SequenceIterator itr = bodies[i].iterate(context);
                while (itr.next() != null) {
                    // do nothing
                }

                // if we are at the correct index, save the iterator
                if (i == index) {
                    iterator = itr.getAnother();
                }
            }

            return iterator;
        } else {
            DynamicError err = new DynamicError("Index " + (index + 1) + " is out of range");
            err.setXPathContext(context);
            throw err;
        }
    }

    public static SequenceIterator cond(XPathContext context, Expression[] bodies) throws XPathException {
        // Arguments are test/result pairs: cond(false(), 1, true(), 2) returns 2. Only the first
        // true test's result is evaluated and later pairs are skipped; with no true test, null is
        // returned.
        if (bodies.length % 2 == 0) {
            SequenceIterator iterator = null;

            for (int i = 0; i < bodies.length; i += 2) {
                boolean buul = bodies[i].effectiveBooleanValue(context);

                // evaluate the next expression if the boolean expr is true
                if (buul) {
                    iterator = bodies[i + 1].iterate(context);
                    break;
                }
            }

            if (iterator != null) {
                return iterator;
            } else {
                return null;
            }
        } else {
            DynamicError err = new DynamicError("Must have even number of arguments");
            err.setXPathContext(context);

            throw err;

        }
    }
}
