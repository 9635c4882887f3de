/*
 * Only declares a version header string; no methods or state exist.
 */
package oracle.apps.iem.sql;

public class IemKnowledgebasePub {
   public static final String RCS_ID=
    "$Header: IemKnowledgebasePub.java 120.0 2005/06/02 13:53:35 appldev noship $";
}
