package net.sf.zentelin.saxon;

import javax.xml.transform.TransformerConfigurationException;

/**
 * The post:handle element in a post:message instruction.
 * Contains instructions to be executed with the reply of the POST as context item; like
 * ex:finally's, its Finally instruction does nothing in the normal flow and runs its body on request.
 */

public class PostHandle extends ExceptionFinally {

    /**
     * Check that the instruction appears in the right context: effectively, that it
     * is immediately within a <post:message> instruction.
     */

    public void validate() throws TransformerConfigurationException {
        // post:message
        if (!(getParentNode() instanceof PostMessage))
            compileError("post:handle must be immediately within post:message");
    }

}
