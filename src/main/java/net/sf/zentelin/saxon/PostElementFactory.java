package net.sf.zentelin.saxon;

import net.sf.saxon.style.ExtensionElementFactory;

/**
 * Factory for the post extension elements: message, with-param and handle.
 */

public class PostElementFactory implements ExtensionElementFactory {

    public PostElementFactory() {
    }

    /**
     * An unknown local name yields null.
     */
    public Class getExtensionClass(String localname) {
        if (localname.equals("message")) {
            return PostMessage.class;
        }
        if (localname.equals("with-param")) {
            return PostWithParam.class;
        }
        if (localname.equals("handle")) {
            return PostHandle.class;
        }
        return null;
    }

};
