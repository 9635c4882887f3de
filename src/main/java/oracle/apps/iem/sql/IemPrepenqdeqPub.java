/*
 * A lone version header constant makes up this whole class body.
 */
package oracle.apps.iem.sql;

public class IemPrepenqdeqPub {
    public static final String RCS_ID=
    "$Header: IemPrepenqdeqPub.java 120.0 2005/06/02 14:12:05 appldev noship $";
}
