/*
 * Stand-in for the host's "missing value" constants, the values that PL/SQL APIs read as
 * "not given".
 */
package oracle.apps.jtf.util;

import java.math.BigDecimal;

public class FndConstant {
    private static final BigDecimal G_MISS_NUM = new BigDecimal("9.99E125");
    private static final String G_MISS_CHAR = String.valueOf((char) 0);

    public static BigDecimal getGMissNum() {
        return G_MISS_NUM;
    }

    public static String getGMissChar() {
        return G_MISS_CHAR;
    }
}
