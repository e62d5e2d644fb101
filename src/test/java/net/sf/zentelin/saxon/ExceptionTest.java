/*
 * Checks ex:throw, ex:try, ex:catch and ex:finally by building trees with the Example helpers and
 * comparing the out trace each run leaves. raise, handler and tryWithFinally build the common
 * fragments, and PostTest also imports assertCompileError.
 */
package net.sf.zentelin.saxon;

import static example.Example.*;
import static org.junit.Assert.*;

import javax.xml.transform.TransformerConfigurationException;

import net.sf.saxon.style.StyleElement;
import net.sf.saxon.xpath.XPathException;

import org.junit.Test;

public class ExceptionTest {

    static StyleElement raise(String exception) throws Exception {
        return element(EX, "throw").setAttribute("exception", exception);
    }

    static StyleElement handler(String exception, StyleElement body) throws Exception {
        return element(EX, "catch").setAttribute("exception", exception).addChild(body);
    }

    static StyleElement tryWithFinally(StyleElement body, StyleElement handler) throws Exception {
        return element(EX, "try").addChild(body).addChild(handler).addChild(element(EX, "finally").addChild(print("finally")));
    }

    /**
     * fail() throws AssertionError, which the catch below does not take, so a run without a
     * compile error fails the test.
     */
    static void assertCompileError(String message, StyleElement top) throws Exception {
        try {
            run(top);
            fail();
        } catch (TransformerConfigurationException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void throwWrapsCheckedExceptionBuiltWithMessage() throws Exception {
        try {
            run(raise("java.io.IOException").setAttribute("message", "disk full"));
            fail();
        } catch (XPathException e) {
            // A checked exception reaches the caller wrapped in an XPathException; its cause is
            // built with the message string.
            assertEquals("java.io.IOException: disk full", e.getCause().toString());
        }
    }

    @Test
    public void throwLeavesErrorAsItIs() throws Exception {
        try {
            run(raise("java.lang.StackOverflowError"));
            fail();
        } catch (StackOverflowError e) {
            // An Error is thrown as it is, and without a message attribute it is built with no
            // message.
            assertNull(e.getMessage());
        }
    }

    @Test
    public void catchGivesCurrentExceptionThenFinallyRuns() throws Exception {
        assertEquals("java.io.IOException: disk full;finally;", run(tryWithFinally(
            raise("java.io.IOException").setAttribute("message", "disk full"),
            handler("java.io.IOException", new Print(CURRENT_EXCEPTION)))));
    }

    @Test
    public void firstCatchAcceptingTheExceptionWins() throws Exception {
        // Catches are tried in document order, so RuntimeException accepts the
        // IllegalStateException before the exact class is reached, and the print after the throw
        // never runs.
        assertEquals("superclass;", run(element(EX, "try")
            .addChild(raise("java.lang.IllegalStateException"))
            .addChild(print("not reached"))
            .addChild(handler("java.io.IOException", print("other")))
            .addChild(handler("java.lang.RuntimeException", print("superclass")))
            .addChild(handler("java.lang.IllegalStateException", print("class")))));
    }

    @Test
    public void finallyRunsOnNormalPathAndWhenExceptionGoesOn() throws Exception {
        assertEquals("body;finally;", run(tryWithFinally(print("body"), handler("java.lang.Exception", print("x")))));
        try {
            // No catch accepts IllegalStateException, so it leaves unchanged, yet out, which run
            // cleared, shows that the finally body ran.
            run(tryWithFinally(raise("java.lang.IllegalStateException"), handler("java.io.IOException", print("x"))));
            fail();
        } catch (IllegalStateException e) {
            assertNull(e.getMessage());
            assertEquals("finally;", out.toString());
        }
    }

    @Test
    public void compileErrors() throws Exception {
        assertCompileError("attribute exception is required", element(EX, "throw"));
        assertCompileError("exception class not found: no.Such", raise("no.Such"));
        // ThreadDeath has no constructor taking the message string, so asking for one is a compile
        // error.
        assertCompileError("no suitable constructor found for java.lang.ThreadDeath",
            raise("java.lang.ThreadDeath").setAttribute("message", "x"));
        assertCompileError("ex:catch must be immediately within ex:try", handler("java.lang.Exception", print("x")));
        // The catch's class is resolved at compile time, not when an exception arrives.
        assertCompileError("exception class not found: no.Such", element(EX, "try").addChild(handler("no.Such", print("x"))));
        assertCompileError("ex:finally must be immediately within ex:try", element(EX, "finally"));
    }
}
