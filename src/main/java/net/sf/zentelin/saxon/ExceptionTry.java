package net.sf.zentelin.saxon;

import javax.xml.transform.TransformerConfigurationException;

import net.sf.saxon.Controller;
import net.sf.saxon.expr.Expression;
import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.instruct.Executable;
import net.sf.saxon.instruct.InstructionWithChildren;
import net.sf.saxon.instruct.TailCall;
import net.sf.saxon.style.StyleElement;
import net.sf.saxon.xpath.XPathException;

/**
 * The ex:try instruction in stylesheet.
 * Runs its body; an exception thrown there is handled by the first ex:catch that accepts it,
 * and the ex:finally body runs last in every case.
 */

public class ExceptionTry extends StyleElement {

    /**
     * Specify that ex:try is allowed to contain a template-body.
     *
     */

    public boolean mayContainSequenceConstructor() {
        return true;
    }

    /**
     * The try instruction takes no attributes.
     */
    public void prepareAttributes() throws TransformerConfigurationException {
    }

    public void validate() throws TransformerConfigurationException {
        checkWithinTemplate();
    }

    public Expression compile(Executable exec)
        throws TransformerConfigurationException {
        // ex:catch and ex:finally are compiled as children too; they do nothing in the normal flow.
        Try astTry = new Try();
        compileChildren(exec, astTry, true);
        return astTry;
    }

    /**
     * Run-time instruction holding the compiled body, catches and finally of ex:try.
     */
    static class Try extends InstructionWithChildren{

        public TailCall processLeavingTail(XPathContext context)
            throws XPathException {
            Expression[] children = getChildren();
            try {
                processChildren(context);
            } catch (Throwable thrown) {
                // A checked exception from ex:throw arrives wrapped; it is matched by its cause.
                Throwable exception = thrown;
                if (thrown instanceof XPathException && thrown.getCause() != null) {
                    exception = thrown.getCause();
                }
                for (int i = 0; i < children.length; i++) {
                    if (children[i] instanceof ExceptionCatch.Catch
                            && ((ExceptionCatch.Catch)children[i]).getExceptionClass().isInstance(exception)) {
                        Controller controller = context.getController();
                        controller.setUserData(controller, "ex:exception", exception);
                        ((ExceptionCatch.Catch)children[i]).processChildren(context);
                        return null;
                    }
                }
                if (thrown instanceof XPathException)
                    throw (XPathException)thrown;
                if (thrown instanceof RuntimeException)
                    throw (RuntimeException)thrown;
                if (thrown instanceof Error)
                    throw (Error)thrown;
                throw new UncaughtException(this, thrown);
            } finally {
                for (int i = 0; i < children.length; i++) {
                    if (children[i] instanceof ExceptionFinally.Finally) {
                        ((ExceptionFinally.Finally)children[i]).processChildren(context);
                    }
                }
            }
            return null;
        }

    }

    /**
     * Carries a checked exception that no ex:catch accepted out of a Try.
     */
    static class UncaughtException extends XPathException {

        private final Try tryInstruction;

        /**
         * Hands the Throwable to XPathException and keeps the Try instruction passed in.
         */
        UncaughtException(Try t, Throwable exception) {
            super(exception);
            tryInstruction = t;
        }
    }

}
