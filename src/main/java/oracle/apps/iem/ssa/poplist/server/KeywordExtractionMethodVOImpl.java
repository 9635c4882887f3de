package oracle.apps.iem.ssa.poplist.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**Pop List VO class
 */
public class KeywordExtractionMethodVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID = "$Header: KeywordExtractionMethodVOImpl.java 120.0 2005/06/02 13:56:24 dev_four noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**This is the default constructor (do not remove)
   */
  public KeywordExtractionMethodVOImpl()
  {
  }

  /**
   * Replaces any earlier where clause and runs the query at once; a null flag throws
   * NullPointerException on flag.equals.
   */
  public void initQuery(String flag)
  {
    String eventSource = "EMC#KeywordExtractionMethodVOImpl";
    String logPrefix = "Enter initQuery flag" + " : "+flag;  
    if (isLoggingEnabled(1))
       writeDiagnostics(eventSource, logPrefix , 1);   
    //Lookup code 1 is offered only for the "theme" flag
    if (!flag.equals("theme"))    
        setWhereClause("lookup_code=0 or lookup_code=2");
    else 
        setWhereClause("lookup_code in (0,1,2)");
    // Runs with the where clause just set, so the poplist holds three codes for "theme" and two
    // for any other flag.
    executeQuery();
    if (isLoggingEnabled(1))
       writeDiagnostics(eventSource, "Exit initQuery", 1);
  }
   
 }
