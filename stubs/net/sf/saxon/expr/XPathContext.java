// Stand-in for Saxon 8.0, which no registry serves.
package net.sf.saxon.expr;

import net.sf.saxon.Controller;
import net.sf.saxon.om.Item;
import net.sf.saxon.om.SequenceIterator;

public class XPathContext {

    private final Controller controller;
    private SequenceIterator currentIterator;

    public XPathContext(Controller controller) {
        this.controller = controller;
    }

    public Controller getController() {
        return controller;
    }

    public XPathContext newContext() {
        XPathContext context = new XPathContext(controller);
        context.currentIterator = currentIterator;
        return context;
    }

    public void setCurrentIterator(SequenceIterator iterator) {
        currentIterator = iterator;
    }

    public Item getContextItem() {
        return currentIterator == null ? null : currentIterator.current();
    }
}
