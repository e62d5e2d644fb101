/*
 * Maps the local names of the exception extension elements to the style element classes that
 * compile them, and reads the current exception from the controller's user data under the
 * "ex:exception" key.
 */
package net.sf.zentelin.saxon;

import net.sf.saxon.Controller;
import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.style.ExtensionElementFactory;

/**
 * Factory for the exception extension elements: try, catch, throw and finally.
 */

public class ExceptionElementFactory implements ExtensionElementFactory {

    public ExceptionElementFactory() {
    }

    /**
     * An unknown local name yields null.
     */
    public Class getExtensionClass(String localname) {
        // Names are matched exactly and case-sensitively with equals.
        if (localname.equals("try")) {
            return ExceptionTry.class;
        }
        if (localname.equals("catch")) {
            return ExceptionCatch.class;
        }
        if (localname.equals("throw")) {
            return ExceptionThrow.class;
        }
        if (localname.equals("finally")) {
            return ExceptionFinally.class;
        }
        return null;
    }

    public static Throwable currentException(XPathContext context) {
        Controller controller = context.getController();
        // The user data is keyed by the controller object itself together with "ex:exception", and
        // whatever is stored there is cast to Throwable.
        return (Throwable) controller.getUserData(controller, "ex:exception");
    }

};
