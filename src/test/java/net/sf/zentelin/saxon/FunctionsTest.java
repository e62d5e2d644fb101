/*
 * Checks Functions.cond, progn, progi and closure by passing Say expressions and reading the out
 * trace, which shows which arguments were evaluated and in what order. It also checks which names
 * each factory knows.
 */
package net.sf.zentelin.saxon;

import static example.Example.*;
import static org.junit.Assert.*;

import net.sf.saxon.Controller;
import net.sf.saxon.expr.Expression;
import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.om.SequenceIterator;
import net.sf.saxon.om.SingletonIterator;
import net.sf.saxon.value.Closure;
import net.sf.saxon.value.StringValue;
import net.sf.saxon.xpath.DynamicError;

import org.junit.Before;
import org.junit.Test;

public class FunctionsTest {

    /**
     * JUnit builds a new instance per test, so each test gets a fresh context and fresh Say
     * objects.
     */
    XPathContext context = new XPathContext(new Controller());

    Expression[] abc = {new Say("a"), new Say("b"), new Say("c")};

    @Before
    public void clear() {
        // out is static and shared with Example, so each test starts from an empty trace.
        out.setLength(0);
    }

    @Test
    public void condEvaluatesOnlyTheFirstTrueTestsResult() throws Exception {
        // The six arguments form three test/result pairs; the trace ";yes;chosen;" shows the first
        // test evaluated but not its result, and the third pair untouched.
        assertEquals("chosen", string(Functions.cond(context, new Expression[] {
            new Say(""), new Say("skipped"), new Say("yes"), new Say("chosen"), new Say("yes"), new Say("later")})));
        assertEquals(";yes;chosen;", out.toString());
        try {
            Functions.cond(context, abc);
            fail();
        } catch (DynamicError e) {
            assertEquals("Must have even number of arguments", e.getMessage());
        }
    }

    @Test
    public void prognEvaluatesAllInOrderAndGivesTheLast() throws Exception {
        assertEquals("c", string(Functions.progn(context, abc)));
        assertEquals("a;b;c;", out.toString());
    }

    @Test
    public void progiEvaluatesAllAndGivesTheIndexed() throws Exception {
        // The index counts from 1: 2 picks b, and 4 exceeds the three arguments.
        assertEquals("b", string(Functions.progi(context, 2, abc)));
        assertEquals("a;b;c;", out.toString());
        try {
            Functions.progi(context, 4, abc);
            fail();
        } catch (DynamicError e) {
            assertEquals("Index 4 is out of range", e.getMessage());
        }
    }

    @Test
    public void closureEvaluatesLaterInTheContextOfTheCall() throws Exception {
        SequenceIterator item = SingletonIterator.makeIterator(new StringValue("call"));
        // next() puts the iterator on "call" so that it becomes the context item.
        item.next();
        context.setCurrentIterator(item);
        Closure closure = Functions.closure(context, CONTEXT_ITEM);
        assertEquals("", out.toString());
        // Evaluated under a new context with no context item, it still gives "call", the item of
        // the context it was created in.
        assertEquals("call", string(closure.iterate(new XPathContext(new Controller()))));
    }

    @Test
    public void factoriesGiveElementClasses() {
        assertEquals(ExceptionTry.class, EX.getExtensionClass("try"));
        assertEquals(ExceptionCatch.class, EX.getExtensionClass("catch"));
        assertEquals(ExceptionThrow.class, EX.getExtensionClass("throw"));
        assertEquals(ExceptionFinally.class, EX.getExtensionClass("finally"));
        assertEquals(PostMessage.class, POST.getExtensionClass("message"));
        assertEquals(PostWithParam.class, POST.getExtensionClass("with-param"));
        assertEquals(PostHandle.class, POST.getExtensionClass("handle"));
        assertNull(EX.getExtensionClass("message"));
        assertNull(POST.getExtensionClass("try"));
    }
}
