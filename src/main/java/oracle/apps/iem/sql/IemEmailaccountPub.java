/*
 * Carries a single version header constant and nothing else at all.
 */
package oracle.apps.iem.sql;

public class IemEmailaccountPub {
   public static final String RCS_ID=
    "$Header: IemEmailaccountPub.java 120.0 2005/06/02 14:05:45 appldev noship $";
}
