// Stand-in for Saxon 8.0, which no registry serves.
package net.sf.saxon.om;

import net.sf.saxon.value.SequenceExtent;

public class SingletonIterator {

    public static SequenceIterator makeIterator(Item item) {
        return new SequenceExtent(item == null ? new Item[0] : new Item[] {item}).iterate(null);
    }
}
