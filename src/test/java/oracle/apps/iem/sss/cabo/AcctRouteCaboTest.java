/*
 * Tests AcctRouteCabo.getParameterValues against a request built as a dynamic proxy over a
 * parameter map; the public request builder is also used by the supervisor console test to make a
 * FrameworkContext.
 */
package oracle.apps.iem.sss.cabo;

import static org.junit.Assert.assertArrayEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.apps.jtf.cabo.wrapper.FrameworkContext;

import org.junit.Test;

public class AcctRouteCaboTest {
    /** A request that answers getParameter from a map. */
    public static HttpServletRequest request(final Map params) {
        // Only getParameter is answered, with null for a name not in the map; every other call
        // throws UnsupportedOperationException.
        return (HttpServletRequest) Proxy.newProxyInstance(AcctRouteCaboTest.class.getClassLoader(),
            new Class[] { HttpServletRequest.class }, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    if (m.getName().equals("getParameter"))
                        return params.get(args[0]);
                    throw new UnsupportedOperationException(m.getName());
                }
            });
    }

    @Test
    public void indexedFieldsAreReadInRangeSkippingBlanks() {
        Map p = new HashMap();
        p.put("priority:0", "3");
        p.put("priority:1", "");
        p.put("priority:2", "1");
        p.put("priority:4", "7");
        p.put("enabled:2", "Y");
        FrameworkContext ctx = new FrameworkContext(request(p), null);

        // From 0 up to 4, index 4 is not read: "3" and "1" are kept, the blank at 1 and the absent
        // index 3 are skipped, and "7" is left out.
        assertArrayEquals(new String[] { "3", "1" }, AcctRouteCabo.getParameterValues(ctx, "priority", 0, 4));
        // enabled:2 lies at the end bound, so nothing is read and the result is empty.
        assertArrayEquals(new String[0], AcctRouteCabo.getParameterValues(ctx, "enabled", 0, 2));
    }
}
