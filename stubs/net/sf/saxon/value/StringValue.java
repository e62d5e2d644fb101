// Stand-in for Saxon 8.0, which no registry serves.
package net.sf.saxon.value;

import net.sf.saxon.om.Item;

public class StringValue implements Item {

    private final String value;

    public StringValue(String value) {
        this.value = value;
    }

    public String getStringValue() {
        return value;
    }
}
