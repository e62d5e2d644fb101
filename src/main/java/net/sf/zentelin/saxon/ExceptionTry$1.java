package net.sf.zentelin.saxon;

import net.sf.saxon.xpath.XPathException;

class ExceptionTry$1 extends XPathException {

    private final ExceptionTry.Try tryInstruction;

    /**
     * Hands the Throwable to XPathException and keeps the Try instruction passed in.
     */
    ExceptionTry$1(ExceptionTry.Try t, Throwable exception) {
            
        super(exception);
        tryInstruction = t;

    }
}
