/*
 * Sends one form-encoded POST per run and routes the reply. compile turns post:message into a
 * Message whose children are the compiled with-param and handle elements. At run time Message
 * takes the href from prepareAttributes and each field's name and value from the WithParam's owner
 * element, without evaluating anything. A status below 400 makes the reply the context item of the
 * handle bodies; a higher status or an IOException is thrown as an XPathException whose cause
 * ex:try matches against its catches.
 */
package net.sf.zentelin.saxon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.transform.TransformerConfigurationException;

import net.sf.saxon.expr.Expression;
import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.instruct.Executable;
import net.sf.saxon.instruct.InstructionWithChildren;
import net.sf.saxon.instruct.TailCall;
import net.sf.saxon.om.SequenceIterator;
import net.sf.saxon.om.SingletonIterator;
import net.sf.saxon.style.StyleElement;
import net.sf.saxon.value.StringValue;
import net.sf.saxon.xpath.XPathException;

/**
 * The post:message instruction in stylesheet.
 * POSTs the fields of its post:with-param elements to href and runs its post:handle body with the
 * reply as context item; a fault reply is thrown as a PostException.
 */

public class PostMessage extends StyleElement {

    /**
     * Set by prepareAttributes, which must run before compile; a missing href is a compile error
     * there.
     */
    String href;

    public void prepareAttributes() throws TransformerConfigurationException {
        // post:message[@href != ()]
        href = getAttributeList().getValue("", "href");
        if (href == null) {
            reportAbsence("href");
        }
    }

    public void validate() throws TransformerConfigurationException {
        checkWithinTemplate();
    }

    public Expression compile(Executable exec)
        throws TransformerConfigurationException {
        Message astMessage = new Message(this);
        compileChildren(exec, astMessage, true);
        return astMessage;
    }

    /**
     * Run-time instruction holding the compiled with-param and handle elements of post:message.
     */
    static class Message extends InstructionWithChildren {

        private final PostMessage owner;

        Message(PostMessage messageElement) {
            owner = messageElement;
        }

        public TailCall processLeavingTail(XPathContext context)
            throws XPathException {
            Expression[] children = getChildren();
            // Assigned on both failure paths; the success path returns early, so the throw below
            // is reached only with a fault set.
            Throwable fault;
            try {
                // The fields are form-encoded in document order.
                StringBuffer form = new StringBuffer();
                for (int i = 0; i < children.length; i++) {
                    if (children[i] instanceof PostWithParam.WithParam) {
                        PostWithParam param = ((PostWithParam.WithParam)children[i]).owner;
                        // '&' goes only between fields, and URLEncoder escapes each part as UTF-8,
                        // so city=Zürich and q=a&b give city=Z%C3%BCrich&q=a%26b; an & in a value
                        // cannot split a field.
                        form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.name, "UTF-8"))
                            .append('=').append(URLEncoder.encode(param.value, "UTF-8"));
                    }
                }
                // A malformed href throws MalformedURLException, an IOException, so it becomes a
                // fault at run time rather than a compile error.
                HttpURLConnection connection = (HttpURLConnection)new URL(owner.href).openConnection();
                connection.setRequestMethod("POST");
                // Without doOutput, getOutputStream throws ProtocolException.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();

                int status = connection.getResponseCode();
                // For an error status getInputStream throws, so the body comes from
                // getErrorStream, which can be null; the loop then gives an empty reply.
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                for (int b; in != null && (b = in.read()) != -1;) {
                    bytes.write(b);
                }
                StringValue reply = new StringValue(bytes.toString("UTF-8"));

                if (status >= 400) {
                    // The status becomes the exception's message and the reply its message value,
                    // e.g. 400 with body no form fields.
                    fault = new PostException(String.valueOf(status), reply);
                } else {
                    // The handle body runs with the reply as context item.
                    XPathContext handleContext = context.newContext();
                    // next() moves the iterator onto the reply so that current(), which
                    // getContextItem reads, returns it; the new context leaves the caller's
                    // context item as it was.
                    SequenceIterator iterator = SingletonIterator.makeIterator(reply);
                    iterator.next();
                    handleContext.setCurrentIterator(iterator);
                    for (int i = 0; i < children.length; i++) {
                        // PostHandle extends ExceptionFinally, so each handle compiles to a
                        // Finally; every handle body runs, in document order.
                        if (children[i] instanceof ExceptionFinally.Finally) {
                            ((ExceptionFinally.Finally)children[i]).processChildren(handleContext);
                        }
                    }
                    return null;
                }
            } catch (IOException e) {
                fault = e;
            }
            // Passed on as ex:throw passes a checked exception, so ex:catch can match the cause.
            throw new XPathException(fault.getMessage(), fault) {};
        }

    }
}
