/*
 * Holds one rule as a row of a rule tree table. The constructor and setters fill its fields, and
 * selectValue answers the table's keyed lookups from them. Fixed values mark the row as a
 * light-shaded RuleNode with a remove action. RuleType.addRule stamps the two rule type ids onto
 * each node it stores.
 */
package oracle.apps.iem.sss.cabo;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;

public class RuleNode implements DataObject {

	public static final String RCS_ID = "$Header: RuleNode.java 120.0 2005/06/02 14:19:28 appldev noship $";

    private String _name;
    private String _description;
    private String _updLink;
    private String _removeLink;
    private String _createdBy;
    private String _ruleTypeId;
    private String _nodeRuleTypeId;
    private String _emailProcId;
    private String _createDate;
    private Boolean _enabledFlag;

    //default to 0
    private int _priority=0;

    public RuleNode(String name,String description,String updLink,String removeLink,String createdBy) {
        _name = name;
        _description= description;
        _updLink = updLink;
        _removeLink= removeLink;
        _createdBy = createdBy;
    }

    public void setRuleTypeId(String ruleTypeId) {
        _ruleTypeId = ruleTypeId;
    }

    public void setNodeRuleTypeId(String nodeRuleTypeId) {
    	//nodeRuleTypeId is a combination of ruleTypeId and a special prefix
        _nodeRuleTypeId = nodeRuleTypeId;
    }

    /**
     * Stores one less than the value given, so setPriority(1) makes selectValue report priority 0;
     * without any call the priority also reads 0.
     */
    public void setPriority(int priority) {
       _priority = priority-1;
    }

    public void setEmailProcId(String emailProcId) {
        _emailProcId = emailProcId;
    }

    public void setCreateDate(String createDate) {
        _createDate = createDate;
    }

    public void setEnabledFlag(Boolean enabledFlag) {
        _enabledFlag = enabledFlag;
    }

    /**
     * The key is cast to String before comparing, so it must be a non-null String. procLink yields
     * the remove link, and an unmatched key yields null.
     */
    public Object selectValue(RenderingContext arg0, Object key) {
        String actionKey = (String)key;

        if(actionKey.equals("bandingShade")) return "light";
        if(actionKey.equals("nodeType")) return "RuleNode";
        if(actionKey.equals("actionText")) return "remove";
        if(actionKey.equals("name")) return _name;
        if(actionKey.equals("procLink")) return _removeLink;
        if(actionKey.equals("updLink")) return _updLink;
        if(actionKey.equals("description")) return _description;
        if(actionKey.equals("createdBy")) return _createdBy;
        if(actionKey.equals("priority")) return new Integer(_priority);
        if(actionKey.equals("nodeRuleTypeId")) return _nodeRuleTypeId;
        if(actionKey.equals("emailProcId")) return _emailProcId;
        if(actionKey.equals("ruleTypeId")) return _ruleTypeId;
        if(actionKey.equals("createDate")) return _createDate;
        if(actionKey.equals("enabledFlag")) return _enabledFlag;

        return null;
    }
}
