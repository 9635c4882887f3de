/*
 * Stand-in for the knowledge-base search parameter record (an operator and a search string).
 */
package oracle.apps.amv.search;

public class AmvSearchparObjType {
    public String operator;
    public String search_string;
}
