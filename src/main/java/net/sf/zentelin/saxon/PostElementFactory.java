package net.sf.zentelin.saxon;

import net.sf.saxon.style.ExtensionElementFactory;

/**
 * Factory for the post extension elements: message, with-param and handle.
 */

public class PostElementFactory implements ExtensionElementFactory {

    static Class postMessageClass;
    static Class postWithParamClass;
    static Class postHandleClass;

    public PostElementFactory() {
    }

    /**
     * Classes are loaded on first request and cached in static fields; any other local name yields
     * null.
     */
    public Class getExtensionClass(String localname) {
        if (localname.equals("message")) {
            return postMessageClass==null ? postMessageClass=loadClass("net.sf.zentelin.saxon.PostMessage") : postMessageClass;
        }
        if (localname.equals("with-param")) {
            return postWithParamClass==null ? postWithParamClass=loadClass("net.sf.zentelin.saxon.PostWithParam") : postWithParamClass;
        }
        if (localname.equals("handle")) {
            return postHandleClass==null ? postHandleClass=loadClass("net.sf.zentelin.saxon.PostHandle") : postHandleClass;
        }
        return null;
    }
    // Load a class with an error in case of failure
    static Class loadClass(String name) {
        Class theClass = null;
        try {
            theClass = Class.forName(name);
        } catch (ClassNotFoundException e) {
            // The unchecked NoClassDefFoundError lets getExtensionClass declare no exceptions.
            throw new NoClassDefFoundError(e.getMessage());
        }       
        return theClass;
    }

};
