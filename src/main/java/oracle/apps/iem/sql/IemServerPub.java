/*
 * Contains just one version header field and no other members whatsoever.
 */
package oracle.apps.iem.sql;

public class IemServerPub {
   public static final String RCS_ID=
    "$Header: IemServerPub.java 120.0 2005/06/02 13:51:02 appldev noship $";
}
