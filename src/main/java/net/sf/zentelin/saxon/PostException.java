package net.sf.zentelin.saxon;

import net.sf.saxon.Controller;
import net.sf.saxon.om.Item;
import net.sf.saxon.value.SequenceExtent;
import net.sf.saxon.value.SequenceValue;

/**
 * Exception for a POST operation, carrying a fault message item.
 */
public class PostException extends Exception {

    Item _faultmsg;

    /**
     * The fault code becomes the exception message; message() returns the fault item as a one-item
     * sequence.
     */
    public PostException(String faultcode, Item faultmsg) {
        super(faultcode);
        _faultmsg = faultmsg;
    }
    
    
    // Return the fault message as a one-item sequence
    
    public SequenceValue message(Controller controller) {
        return new SequenceExtent(new Item[] {_faultmsg});
    }
}
