/*
 * Builds element trees from the factories' classes, prepares and validates every node, compiles
 * the root to an Instruction and runs it under a fresh Controller. Say expressions append each
 * value they give to the shared out buffer, so callers can check both results and the order of
 * evaluation. main shows ex:try with catch and finally, a post:message round trip to a FormService
 * and a fault caught as PostException. It then calls cond, progn, progi and closure directly.
 */
package example;

import javax.xml.transform.TransformerConfigurationException;

import net.sf.saxon.Controller;
import net.sf.saxon.expr.Expression;
import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.instruct.Executable;
import net.sf.saxon.instruct.Instruction;
import net.sf.saxon.instruct.TailCall;
import net.sf.saxon.om.Item;
import net.sf.saxon.om.SequenceIterator;
import net.sf.saxon.om.SingletonIterator;
import net.sf.saxon.style.ExtensionElementFactory;
import net.sf.saxon.style.StyleElement;
import net.sf.saxon.value.StringValue;
import net.sf.saxon.xpath.XPathException;
import net.sf.zentelin.saxon.ExceptionElementFactory;
import net.sf.zentelin.saxon.Functions;
import net.sf.zentelin.saxon.PostElementFactory;
import net.sf.zentelin.saxon.PostException;
import service.FormService;

/**
 * Plays Saxon 8.0's part: builds element trees from the factories' classes, compiles and runs them,
 * and calls the functions with their argument expressions.
 */

public class Example {

    /**
     * Each factory maps a local name to an element class, and element() instantiates it
     * reflectively, so each such class needs an accessible no-argument constructor.
     */
    public static final ExtensionElementFactory EX = new ExceptionElementFactory();
    public static final ExtensionElementFactory POST = new PostElementFactory();

    /** What the expressions printed, in the order they were evaluated. */
    public static final StringBuffer out = new StringBuffer();

    /** Stands for an XPath expression: one string, printed when it is evaluated. */
    public static class Say extends Expression {

        private final String text;

        public Say(String text) {
            this.text = text;
        }

        protected String value(XPathContext context) throws XPathException {
            return text;
        }

        public SequenceIterator iterate(XPathContext context) throws XPathException {
            String value = value(context);
            // The value is recorded before it is returned, so an evaluation shows in out even when
            // its result is dropped; an empty value still leaves its ';'.
            out.append(value).append(';');
            return SingletonIterator.makeIterator(new StringValue(value));
        }
    }

    /**
     * The text is unused; with no context item set, getContextItem gives null and this throws
     * NullPointerException.
     */
    public static final Say CONTEXT_ITEM = new Say(null) {
        protected String value(XPathContext context) {
            return context.getContextItem().getStringValue();
        }
    };

    /** ex:currentException(); a PostException shows its fault code and message. */
    public static final Say CURRENT_EXCEPTION = new Say(null) {
        protected String value(XPathContext context) throws XPathException {
            Throwable e = ExceptionElementFactory.currentException(context);
            // A PostException shows its status and reply, e.g. "400 no form fields"; any other
            // throwable shows its toString, e.g. "java.io.IOException: disk full".
            return e instanceof PostException ? e.getMessage() + " "
                + string(((PostException)e).message(context.getController()).iterate(context)) : e.toString();
        }
    };

    /** Stands for body content: an instruction that evaluates its expression. */
    public static class Print extends StyleElement {

        private final Expression select;

        public Print(Expression select) {
            this.select = select;
        }

        public void prepareAttributes() {
        }

        public Expression compile(Executable exec) {
            return new Instruction() {
                public TailCall processLeavingTail(XPathContext context) throws XPathException {
                    // Only the trace in out matters; returning null ends the tail-call loop in
                    // process at once.
                    select.iterate(context);
                    return null;
                }
            };
        }
    }

    public static StyleElement element(ExtensionElementFactory factory, String localname) throws Exception {
        return (StyleElement)factory.getExtensionClass(localname).newInstance();
    }

    public static StyleElement param(String name, String value) throws Exception {
        return element(POST, "with-param").setAttribute("name", name).setAttribute("value", value);
    }

    public static StyleElement print(String text) {
        return new Print(new Say(text));
    }

    /** Prepares, validates, compiles and runs the tree as Saxon does; gives what it printed. */
    public static String run(StyleElement top) throws Exception {
        prepare(top);
        // Cleared only after prepare succeeds, so a compile error leaves out untouched, and a run
        // that throws leaves what it printed up to then.
        out.setLength(0);
        ((Instruction)top.compile(new Executable())).process(new XPathContext(new Controller()));
        return out.toString();
    }

    /**
     * Pre-order: an element is prepared and validated before its children, so the first error in
     * document order is the one reported; validate relies on getParentNode, which addChild set.
     */
    static void prepare(StyleElement element) throws TransformerConfigurationException {
        element.prepareAttributes();
        element.validate();
        for (int i = 0; i < element.getChildren().size(); i++) {
            prepare((StyleElement)element.getChildren().get(i));
        }
    }

    public static String string(SequenceIterator iterator) throws XPathException {
        StringBuffer items = new StringBuffer();
        for (Item item; (item = iterator.next()) != null;) {
            items.append(item.getStringValue());
        }
        return items.toString();
    }

    public static void main(String[] args) throws Exception {
        FormService service = new FormService();
        // Prints "body;java.io.IOException: disk full;finally;": the java.lang.Exception catch
        // accepts the IOException and the finally body runs last.
        System.out.println("ex:try: " + run(element(EX, "try").addChild(print("body"))
            .addChild(element(EX, "throw").setAttribute("exception", "java.io.IOException")
                .setAttribute("message", "disk full"))
            .addChild(element(EX, "catch").setAttribute("exception", "java.lang.Exception")
                .addChild(new Print(CURRENT_EXCEPTION)))
            .addChild(element(EX, "finally").addChild(print("finally")))));
        // The handle prints the service's reply, the decoded fields one per line:
        // "city=Zürich\nq=a&b\n;".
        System.out.println("post:message: " + run(element(POST, "message").setAttribute("href", service.getUrl())
            .addChild(param("city", "Zürich")).addChild(param("q", "a&b"))
            .addChild(element(POST, "handle").addChild(new Print(CONTEXT_ITEM)))));
        // With no fields the service answers 400, and the catch prints "400 no form fields;".
        System.out.println("PostException: " + run(element(EX, "try")
            .addChild(element(POST, "message").setAttribute("href", service.getUrl()))
            .addChild(element(EX, "catch").setAttribute("exception", "net.sf.zentelin.saxon.PostException")
                .addChild(new Print(CURRENT_EXCEPTION)))));
        service.stop();

        // The calls below bypass run, which is what clears out.
        out.setLength(0);
        XPathContext context = new XPathContext(new Controller());
        Expression[] abc = {new Say(""), new Say("b"), new Say("c")};
        System.out.println("cond: " + string(Functions.cond(context, new Expression[] {abc[0], abc[1], abc[2], abc[2]})));
        System.out.println("progn: " + string(Functions.progn(context, abc)));
        // The index counts from 1, so 2 gives "b", after all three are evaluated.
        System.out.println("progi(2): " + string(Functions.progi(context, 2, abc)));
        SequenceIterator closure = Functions.closure(context, new Say("later")).iterate(context);
        // Concatenation runs left to right, so string(closure) has appended "later;" before out is
        // read.
        System.out.println("closure: " + string(closure) + "; all evaluated: " + out);
    }
}
