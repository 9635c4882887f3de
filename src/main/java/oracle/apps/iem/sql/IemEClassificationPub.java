/*
 * Holds only a version header string; the class has no behaviour.
 */
package oracle.apps.iem.sql;

public class IemEClassificationPub {
   public static final String RCS_ID=
    "$Header: IemEClassificationPub.java 120.0 2005/06/02 14:19:10 appldev noship $";
}
