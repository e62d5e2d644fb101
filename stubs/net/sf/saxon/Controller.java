// Stand-in for Saxon 8.0, which no registry serves.
package net.sf.saxon;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Controller {

    private final Map userData = new HashMap();

    public Object getUserData(Object key, String name) {
        return userData.get(Arrays.asList(new Object[] {key, name}));
    }

    public void setUserData(Object key, String name, Object data) {
        userData.put(Arrays.asList(new Object[] {key, name}), data);
    }
}
