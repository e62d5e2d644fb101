package net.sf.zentelin.saxon;

import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.xml.transform.TransformerConfigurationException;

import net.sf.saxon.expr.Expression;
import net.sf.saxon.expr.ExpressionTool;
import net.sf.saxon.expr.StaticContext;
import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.instruct.Executable;
import net.sf.saxon.instruct.Instruction;
import net.sf.saxon.instruct.TailCall;
import net.sf.saxon.om.NamePool;
import net.sf.saxon.style.StyleElement;
import net.sf.saxon.tree.AttributeCollection;
import net.sf.saxon.type.ItemType;
import net.sf.saxon.xpath.XPathException;

/**
 * The ex:throw element in stylesheet
 * Throw a Java exception derived from java.lang.Throwable i.e. Throwable, Exception, Error, or it's sublclasses.
 */

public class ExceptionThrow extends StyleElement {

    /**
     * Created once in prepareAttributes; the same instance is thrown on every evaluation of this
     * ex:throw.
     */
    Throwable exception;

    public boolean mayContainSequenceConstructor() {
        // ex:throw has no content; everything comes from its exception and message attributes.
        return false;
    }

    /**
     * Read the exception and message attributes and create the exception
     * to be thrown, using the String constructor when a message is given.
     * @throws TransformerConfigurationException if the exception cannot be created
     */
    public void prepareAttributes() throws TransformerConfigurationException {
        // ex:throw[@exception | @message]
        // ex:throw[@exception != ()]

        AttributeCollection atts = getAttributeList();
        String exclassName = atts.getValue("", "exception");
        if (exclassName == null) {
            reportAbsence("exception");
        }
        try {
            Class exclass = Class.forName(exclassName);

            String msg = atts.getValue("", "message");
            if (msg !=null) { 
                // getConstructor matches parameter types exactly, so the class needs a public
                // constructor taking a single String; otherwise NoSuchMethodException is reported.
                Class[] sig = new Class[1];
                sig[0] = String.class;
                Constructor constr = exclass.getConstructor(sig);
                
                Object[] param = new Object[1];
                param[0] = msg;
                exception = (Throwable)constr.newInstance(param);   
            } else  {
                // Without a message, the public no-argument constructor is used.
                exception = (Throwable)exclass.newInstance();
            }
        } catch(ClassNotFoundException e) {
            compileError("exception class not found: "+exclassName);
        } catch(NoSuchMethodException e) {
            compileError("no suitable constructor found for "+exclassName);
        } catch(InstantiationException e) {
            compileError("exception could not be instantiated " + exclassName);
        } catch(IllegalAccessException e) {
            compileError("exception could not be instantiated " + exclassName + " (illegal access)");
        } catch(InvocationTargetException e) {
            compileError("exception could not be instantiated " + exclassName + " (illegal access)");
        } catch(ClassCastException e) {
            compileError(exclassName + " is not a Throwable");
        }

    }

    /**
     * Check that the instruction appears within a template.
     * @throws TransformerConfigurationException if any error is found during validation
     */

    public void validate() throws TransformerConfigurationException {
        checkWithinTemplate();
    } 

    public Expression compile(Executable exec)
        throws TransformerConfigurationException {
        return new Throw(this);
    }

    static class Throw extends Instruction {

        private final ExceptionThrow owner;

        Throw(ExceptionThrow throwElement) {
            owner = throwElement;
        }

        public void display(int level, NamePool pool, PrintStream out) {
            out.println(ExpressionTool.indent(level) + "throw");
        }
        
        /**
         * Evaluate an Throw instruction
         */

        public TailCall processLeavingTail(XPathContext context)
            throws XPathException {

            // Error and RuntimeException are unchecked and are rethrown as they are.
            if (Error.class.isInstance(owner.exception)) {
                throw (Error)owner.exception;
            } else if (RuntimeException.class.isInstance(owner.exception)) {
                throw (RuntimeException)owner.exception;
            } else { // checked exception
                // A checked exception cannot leave a method declaring only XPathException, so it
                // is wrapped, keeping its message and passing the original along.
                throw new XPathException(owner.exception.getMessage(),owner.exception) {};
            }
        }

        /**
         * Nothing to analyse or simplify: the instruction has no subexpressions and its exception
         * is fixed at compile time.
         */
        public Expression analyze(StaticContext env, ItemType contextItemType)
            throws XPathException {
            return this;
        }

        public Expression simplify(StaticContext env) throws XPathException {
            return this;
        }

    }

}
