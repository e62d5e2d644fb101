// Stand-in for Saxon 8.0, which no registry serves.
package net.sf.saxon.style;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.TransformerConfigurationException;

import net.sf.saxon.expr.Expression;
import net.sf.saxon.instruct.Executable;
import net.sf.saxon.instruct.InstructionWithChildren;
import net.sf.saxon.tree.AttributeCollection;

public abstract class StyleElement {

    private final AttributeCollection attributes = new AttributeCollection();
    private final List children = new ArrayList();
    private StyleElement parent;

    public StyleElement setAttribute(String localname, String value) {
        attributes.setValue("", localname, value);
        return this;
    }

    public StyleElement addChild(StyleElement child) {
        child.parent = this;
        children.add(child);
        return this;
    }

    public List getChildren() {
        return children;
    }

    public StyleElement getParentNode() {
        return parent;
    }

    public AttributeCollection getAttributeList() {
        return attributes;
    }

    public abstract void prepareAttributes() throws TransformerConfigurationException;

    public void validate() throws TransformerConfigurationException {
    }

    public abstract Expression compile(Executable exec) throws TransformerConfigurationException;

    /**
     * Empty in this stub, so placement is never checked, unlike Saxon, which reports a compile
     * error for an instruction outside a template body.
     */
    protected void checkWithinTemplate() throws TransformerConfigurationException {
    }

    protected void reportAbsence(String attribute) throws TransformerConfigurationException {
        compileError("attribute " + attribute + " is required");
    }

    protected void compileError(String message) throws TransformerConfigurationException {
        throw new TransformerConfigurationException(message);
    }

    protected void compileChildren(Executable exec, InstructionWithChildren instruction, boolean flag)
        throws TransformerConfigurationException {
        Expression[] compiled = new Expression[children.size()];
        for (int i = 0; i < compiled.length; i++) {
            compiled[i] = ((StyleElement) children.get(i)).compile(exec);
        }
        instruction.setChildren(compiled);
    }
}
