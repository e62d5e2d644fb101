package net.sf.zentelin.saxon;

import javax.xml.transform.TransformerConfigurationException;

import net.sf.saxon.expr.Expression;
import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.instruct.Executable;
import net.sf.saxon.instruct.Instruction;
import net.sf.saxon.instruct.TailCall;
import net.sf.saxon.style.StyleElement;
import net.sf.saxon.xpath.XPathException;

/**
 * The post:with-param element in a post:message instruction.
 * Gives the name and value of one form field to be posted.
 */

public class PostWithParam extends StyleElement {

    String name;

    String value;

    public void prepareAttributes() throws TransformerConfigurationException {
        // post:with-param[@name != () and @value != ()]
        name = getAttributeList().getValue("", "name");
        if (name == null) {
            reportAbsence("name");
        }
        value = getAttributeList().getValue("", "value");
        if (value == null) {
            reportAbsence("value");
        }
    }

    /**
     * Check that the element is immediately within a <post:message> instruction.
     */

    public void validate() throws TransformerConfigurationException {
        // post:message
        if (!(getParentNode() instanceof PostMessage))
            compileError("post:with-param must be immediately within post:message");
    }

    public Expression compile(Executable exec)
        throws TransformerConfigurationException {
        return new WithParam(this);
    }

    /**
     * Run-time instruction whose owner gives post:message the name and value of one field.
     */
    static class WithParam extends Instruction {

        final PostWithParam owner;

        WithParam(PostWithParam withParamElement) {
            owner = withParamElement;
        }

        /**
         * Evaluating a WithParam in the normal flow does nothing.
         */
        public TailCall processLeavingTail(XPathContext context)
            throws XPathException {
            return null;
        }

    }
}
