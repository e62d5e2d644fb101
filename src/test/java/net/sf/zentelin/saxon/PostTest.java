/*
 * Runs post:message against a live FormService. It checks that the fields reach the service, that
 * the reply reaches the handle, that a fault is caught through ex:try, and the placement errors.
 */
package net.sf.zentelin.saxon;

import static example.Example.*;
import static net.sf.zentelin.saxon.ExceptionTest.*;
import static org.junit.Assert.assertEquals;

import net.sf.saxon.style.StyleElement;

import org.junit.AfterClass;
import org.junit.Test;

import service.FormService;

public class PostTest {

    static FormService service;

    static StyleElement message() throws Exception {
        // Started by the first message() call and shared by all tests until stop.
        if (service == null) {
            service = new FormService();
        }
        return element(POST, "message").setAttribute("href", service.getUrl());
    }

    @AfterClass
    public static void stop() {
        service.stop();
    }

    @Test
    public void paramsReachServiceAndReplyReachesHandle() throws Exception {
        // The service echoes the decoded fields one per line; "a&b=c" arrives as one value because
        // PostMessage encodes it.
        assertEquals("city=Zürich\nq=a&b=c\n;", run(message().addChild(param("city", "Zürich"))
            .addChild(param("q", "a&b=c")).addChild(element(POST, "handle").addChild(new Print(CONTEXT_ITEM)))));
    }

    @Test
    public void faultIsCaughtAsPostException() throws Exception {
        // With no fields the service answers 400 no form fields, so the handle body never runs.
        assertEquals("400 no form fields;", run(element(EX, "try")
            .addChild(message().addChild(element(POST, "handle").addChild(print("not reached"))))
            .addChild(handler("net.sf.zentelin.saxon.PostException", new Print(CURRENT_EXCEPTION)))));
    }

    @Test
    public void compileErrors() throws Exception {
        assertCompileError("attribute href is required", element(POST, "message"));
        assertCompileError("post:with-param must be immediately within post:message", param("a", "b"));
        assertCompileError("post:handle must be immediately within post:message", element(POST, "handle"));
    }
}
