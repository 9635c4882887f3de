/*
 * Bundles five public ParamStruc arrays that callers fill in and read directly; the class has no
 * methods or constructor logic.
 */
package oracle.apps.iem.solo.dbbase;

import oracle.apps.fnd.common.VersionInfo;

/**
* This class contains the params used in the wrap up page.
**/
public class WrapupParams {
	public static final String RCS_ID =
		"$Header: WrapupParams.java 120.0 2005/06/02 13:58:44 appldev noship $";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.dbbase");

	/*
	* members
	*/
	public ParamStruc[] m_actions = new ParamStruc[0];
	public ParamStruc[] m_activityTypes = new ParamStruc[0];
	public ParamStruc[] m_outcomes = new ParamStruc[0];
	public ParamStruc[] m_results = new ParamStruc[0];
	public ParamStruc[] m_reasons = new ParamStruc[0];

}
