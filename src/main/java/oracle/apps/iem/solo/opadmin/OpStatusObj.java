/*
 * Pairs the controller rows with the worker thread rows for one status view. Both arrays stay null
 * until a caller assigns them.
 */
package oracle.apps.iem.solo.opadmin;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Object to hold controller and its threads status
 */
public class OpStatusObj
{
  public final static String RCS_ID = "$Header: OpStatusObj.java 120.0 2005/06/02 14:13:28 appldev noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.opadmin");

  public OpControllerObj[] m_controllers;
  public OpThreadObj[] m_threads;
}
