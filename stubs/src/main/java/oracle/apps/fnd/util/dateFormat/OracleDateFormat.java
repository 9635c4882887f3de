/*
 * Stand-in for the host's date format that takes a mask in the database's notation
 * (DD-MON-RRRR, ...), turned into a Java pattern by the DateFormat stand-in.
 */
package oracle.apps.fnd.util.dateFormat;

import java.text.SimpleDateFormat;

import oracle.apps.jtf.util.DateFormat;

public class OracleDateFormat extends SimpleDateFormat {
    public OracleDateFormat(String oracleMask) {
        super(DateFormat.convertOracleDateFormat(oracleMask));
    }
}
