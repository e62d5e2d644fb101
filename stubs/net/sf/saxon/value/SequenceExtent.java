// Stand-in for Saxon 8.0, which no registry serves.
package net.sf.saxon.value;

import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.om.Item;
import net.sf.saxon.om.SequenceIterator;

public class SequenceExtent extends SequenceValue {

    private final Item[] items;

    public SequenceExtent(Item[] items) {
        this.items = items;
    }

    public SequenceIterator iterate(XPathContext context) {
        return new SequenceIterator() {
            private int position = -1;

            public Item next() {
                return ++position < items.length ? items[position] : null;
            }

            public Item current() {
                return position >= 0 && position < items.length ? items[position] : null;
            }

            public SequenceIterator getAnother() {
                return iterate(null);
            }
        };
    }
}
