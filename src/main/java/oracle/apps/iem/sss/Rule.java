/*
 * Holds one rule made of a rule id, a key type code, an operator type code and a value, with
 * getters and setters for each. isEqual compares two rules on their three string parts. Loading
 * the class records its header string through VersionInfo.
 */
package oracle.apps.iem.sss;

import oracle.apps.fnd.common.VersionInfo;

public class Rule
{
   public static final String RCS_ID = "$Header: Rule.java 120.0 2005/06/02 13:44:15 appldev noship $";
   public static final boolean RCS_ID_RECORDED =
         VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.admin");

   private long ruleId   = 0;
   private String keyTypeCode = null;
   private String operatorTypeCode = null;
   private String value = null;

   public long getruleId() {return ruleId;}
   public void setruleId(long ruleId) {this.ruleId = ruleId;}

   public String getKeyTypeCode() {return keyTypeCode;}
   public void setKeyTypeCode(String ktc) {this.keyTypeCode = ktc;}

   public String getoperatorTypeCode() {return operatorTypeCode;}
   public void setoperatorTypeCode(String otc) {this.operatorTypeCode = otc;}

   public String getvalue() {return value; }
   public void setvalue(String value) {this.value = value;}

   /**
    * Two rules match when value, key type code and operator type code are equal by String.equals.
    * ruleId is ignored, so rules with ids 1 and 2 but the same three strings count as equal. A
    * null field on rule1 throws NullPointerException.
    */
   public static boolean isEqual(Rule rule1, Rule rule2)
   {
      if(rule1.getvalue().equals(rule2.getvalue())
         && rule1.getKeyTypeCode().equals(rule2.getKeyTypeCode())
         && rule1.getoperatorTypeCode().equals(rule2.getoperatorTypeCode()))
      {
        return true;
      }

        return false;
   }
}
