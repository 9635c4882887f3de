/*
 * Presents one rule type and its rules as a data set for a tree table. Item 0 is the type's own
 * header row, answered by this class's selectValue. Items 1 onward are the RuleNode objects added
 * through addRule. The hide/show flag, on by default, decides whether getLength exposes the rules
 * or only the header, so collapsing keeps the rules stored.
 */
package oracle.apps.iem.sss.cabo;

import com.sun.java.util.collections.ArrayList;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataSet;

public class RuleType implements DataSet {

	public static final String RCS_ID = "$Header: RuleType.java 120.0 2005/06/02 13:42:37 appldev noship $";

	boolean _show;
	String _type;
	String _crtLink;
	String _description;
	String _ruleTypeId;
	ArrayList _data;

	public RuleType(String type, String ruleTypeId, String crtLink) {
		_description = "";
		_show = true;
		_data = new ArrayList();

		_type = type;
		_ruleTypeId = ruleTypeId;
		_crtLink = crtLink;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public String getDescription() {
		return _description;
	}

	public void setHideShow(boolean show) {
		_show = show;
	}

	public boolean getHideShow() {
		return _show;
	}

	/**
	 * Both addRule forms stamp the node with this type's id and with NODE plus that id, so type id
	 * 7 gives nodeRuleTypeId NODE7.
	 */
	public void addRule(String name,String description,String updLink,String removeLink,String createdBy) {
		RuleNode node = new RuleNode(name, description, updLink, removeLink, createdBy);
		String nodeId="NODE"+_ruleTypeId;
		node.setNodeRuleTypeId(nodeId);
		node.setRuleTypeId(_ruleTypeId);
		_data.add(node);
	}

	public void addRule(RuleNode aRuleNode) {
		String nodeId="NODE"+_ruleTypeId;
		// A null node skips the stamping but is still appended, so getItem returns null at that
		// position.
		if (aRuleNode!=null) {
			aRuleNode.setNodeRuleTypeId(nodeId);
			aRuleNode.setRuleTypeId(_ruleTypeId);
		}
		_data.add(aRuleNode);
	}

	public void removeRult(int index) {
	}

	public Object selectValue(RenderingContext arg0, Object key) {
		String actionKey = (String)key;

		if(actionKey.equals("bandingShade")) return "dark";
		if(actionKey.equals("nodeType")) return "RuleType";
		if(actionKey.equals("ruleTypeId")) return _ruleTypeId;
		if(actionKey.equals("text")) return _type;
		if(actionKey.equals("actionText")) return "Add";
		if(actionKey.equals("procLink")) return _crtLink;
		if(actionKey.equals("updLink")) return "dummy";
		if(actionKey.equals("name")) return _type;
		if(actionKey.equals("description")) return this.getDescription();
		if(actionKey.equals("disclosed")) {
			if (this.getHideShow()) {
				return Boolean.TRUE;
			}
			return Boolean.FALSE;
		}
		return null;
	}

	/**
	 * Index 0 is this header; index i above 0 maps to stored rule i-1, so with three rules
	 * getItem(2) returns the second rule.
	 */
	public DataObject getItem(int index) {
		if (index==0)
			return this;
		return (RuleNode)_data.get(index-1);
	}
	
	public int getRealLength() {
		return 1+_data.size();
	}

	/**
	 * With three rules this is 4 when shown and 1 when hidden.
	 */
	public int getLength() {
		if (this.getHideShow()) {
			return this.getRealLength();
		}
		return 1;
	}

}
