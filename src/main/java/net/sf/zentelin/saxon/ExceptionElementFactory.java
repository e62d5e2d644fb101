package net.sf.zentelin.saxon;

import net.sf.saxon.Controller;
import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.style.ExtensionElementFactory;

/**
 * Factory for the exception extension elements: try, catch, throw and finally.
 */

public class ExceptionElementFactory implements ExtensionElementFactory {

    static Class tryClass;
    static Class catchClass;
    static Class throwClass;
    static Class finallyClass;

    public ExceptionElementFactory() {
    }

    /**
     * Each class is loaded on first request and cached in a static field; an unknown local name
     * yields null.
     */
    public Class getExtensionClass(String localname) {
        if (localname.equals("try")) {
            return tryClass==null ? (tryClass=loadClass("net.sf.zentelin.saxon.ExceptionTry")) : tryClass;
        }
        if (localname.equals("catch")) {
            return catchClass==null ? (catchClass=loadClass("net.sf.zentelin.saxon.ExceptionCatch")) : catchClass;
        }
        if (localname.equals("throw")) {
            return throwClass==null ? (throwClass=loadClass("net.sf.zentelin.saxon.ExceptionThrow")) : throwClass;
        }
        if (localname.equals("finally")) {
            return finallyClass==null ? (finallyClass=loadClass("net.sf.zentelin.saxon.ExceptionFinally")) : finallyClass;
        }
        return null;
    }

    /**
     * Reads the user data stored on the controller under "ex:exception", with the controller
     * itself as key object; a stored value that is not a Throwable causes a ClassCastException.
     */
    public static Throwable currentException(XPathContext context) {
        Controller controller = context.getController();
        return (Throwable) controller.getUserData(controller, "ex:exception");
    }

    static Class loadClass(String name) {
        Class theClass = null;
        try {
            theClass = Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }       
        return theClass;
    }

};
