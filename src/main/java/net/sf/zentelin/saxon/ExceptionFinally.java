package net.sf.zentelin.saxon;

import java.io.PrintStream;

import javax.xml.transform.TransformerConfigurationException;

import net.sf.saxon.expr.Expression;
import net.sf.saxon.expr.ExpressionTool;
import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.instruct.Executable;
import net.sf.saxon.instruct.InstructionWithChildren;
import net.sf.saxon.instruct.TailCall;
import net.sf.saxon.om.NamePool;
import net.sf.saxon.style.StyleElement;
import net.sf.saxon.xpath.XPathException;

/**
 * The ex:finally instruction in an ex:try instruction. 
 * Contains instructions to be executed after the ex:try body and any ex:catch whether any exception is caught or not.
 */

public class ExceptionFinally extends StyleElement {

    /**
     * Specify that ex:finally is allowed to contain a template-body.
     *
     */

    public boolean mayContainSequenceConstructor() {
        return true;
    }

    /**
     * The finally instruction takes no attributes.
     */
    public void prepareAttributes() throws TransformerConfigurationException {
    }

    /**
     * Check that the instruction appears in the right context: effectively, that it
     * is immediately within a <ex:try> instruction.
     */

    public void validate() throws TransformerConfigurationException {
        // ex:try
        if (!(getParentNode() instanceof ExceptionTry))
            compileError("ex:finally must be immediately within ex:try");
    }

    public Expression compile(Executable exec)
        throws TransformerConfigurationException {
        // The body is compiled as children of the Finally instruction rather than being emitted
        // where ex:finally appears.
        Finally astFinally = new Finally(this);
        compileChildren(exec, astFinally, true);
        return astFinally;
    }

    /**
     * Run-time instruction holding the compiled body of ex:finally.
     */
    static class Finally extends InstructionWithChildren{

        private final ExceptionFinally owner;

        Finally(ExceptionFinally finallyElement) {
            owner = finallyElement;
        }
 
        public void display(int level, NamePool pool, PrintStream out) {
            out.println(ExpressionTool.indent(level) + "finally");
        }

        /**
         * Evaluating a Finally in the normal flow does nothing; its body runs only through
         * processChildren or processChildrenLeavingTail.
         */
        public TailCall processLeavingTail(XPathContext context)
            throws XPathException {
            return null;
        }

        /**
         * Redeclared to delegate unchanged, so the body can be run on request while
         * processLeavingTail stays empty.
         */
        public TailCall processChildrenLeavingTail(XPathContext context)
            throws XPathException{
            return super.processChildrenLeavingTail(context);
        }

        public void processChildren(XPathContext context)
            throws XPathException {
            super.processChildren(context);
        }

    }

}
