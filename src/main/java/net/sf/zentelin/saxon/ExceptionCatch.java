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
 * The ex:catch instruction in an ex:try instruction. 
 * Contains instructions to be executed when a particular exception is caught.
 */

public class ExceptionCatch extends StyleElement {

    /**
     * Throwable class named by the exception attribute; set by prepareAttributes and read at run
     * time through Catch.getExceptionClass.
     */
    Class exclass;

    /**
     * Specify that ex:catch is allowed to contain a template-body.
     *
     */

    public boolean mayContainSequenceConstructor() {
        return true;
    }

    /**
     * Specify the attributes allowed on the catch instruction
     */
    public void prepareAttributes() throws TransformerConfigurationException {

        // ex:catch[@exception != ()]
        String exclassName = getAttributeList().getValue("", "exception");
        if (exclassName == null) {
            reportAbsence("exception");
        }
        try {
            // Class.forName resolves the name through the class loader of this class, so the
            // exception class must be visible to it.
            exclass = Class.forName(exclassName);
        } catch (ClassNotFoundException e) {
            compileError("exception class not found: "+exclassName);
        }
    }

    /**
     * Check that the instruction appears in the right context: effectively, that it
     * is immediately within a <ex:try> instruction.
     */

    public void validate() throws TransformerConfigurationException {
        // ex:try
        if (!(getParentNode() instanceof ExceptionTry))
            compileError("ex:catch must be immediately within ex:try");
    }

    public Expression compile(Executable exec)
        throws TransformerConfigurationException {
        Catch astCatch = new Catch(this);
        compileChildren(exec, astCatch, true);
        return astCatch;
    }

    /**
     * Run-time instruction holding the compiled body of one ex:catch.
     */
    static class Catch extends InstructionWithChildren{

        private final ExceptionCatch owner;

        Catch(ExceptionCatch catchElement) {
            owner = catchElement;
        }
 
        public void display(int level, NamePool pool, PrintStream out) {
            out.println(ExpressionTool.indent(level) + "catch");
        }

        public Class getExceptionClass() {
            return owner.exclass;
        }

        /**
         * Evaluating a Catch in the normal flow does nothing; its body runs only when
         * processChildren or processChildrenLeavingTail is called explicitly.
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
