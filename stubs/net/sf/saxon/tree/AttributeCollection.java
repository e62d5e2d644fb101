// Stand-in for Saxon 8.0, which no registry serves.
package net.sf.saxon.tree;

import java.util.HashMap;
import java.util.Map;

public class AttributeCollection {

    private final Map values = new HashMap();

    public String getValue(String uri, String localname) {
        return (String) values.get("{" + uri + "}" + localname);
    }

    public void setValue(String uri, String localname, String value) {
        values.put("{" + uri + "}" + localname, value);
    }
}
