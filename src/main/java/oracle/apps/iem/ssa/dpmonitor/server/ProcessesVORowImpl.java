package oracle.apps.iem.ssa.dpmonitor.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.Date;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Backing view row for DPMonitor page.
 */
 public class ProcessesVORowImpl extends OAViewRowImpl
{
  public static final String RCS_ID = "$Header: ProcessesVORowImpl.java 120.0 2005/06/28 17:24 devuser2 noship $"; 
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "%packagename%");
  
  /**This is the default constructor
   */
  public ProcessesVORowImpl() 
  {
  }
  
  //Attribute Indices
  protected static final int PROCESSID  = 0;
  /**
   * These indices must match the attribute order in the view definition. The accessor switches
   * below rely on them.
   */
  protected static final int STATUS  = 1;
  protected static final int STARTTIME = 2;
  protected static final int LASTRUNTIME = 3;
 

  /**
   * Gets attribute value for ProcessId 
   * @return the ProcessId
   */
  public String getProcessId()
  {
    // This cast assumes the ProcessId attribute holds a String; any other type throws a
    // ClassCastException.
    return (String)getAttributeInternal(PROCESSID);
  }

  /**
   * Sets <code>value</code> as attribute value for ProcessId 
   * @param value value to set the ProcessId
   */
  public void setProcessId(String value)
  {
    setAttributeInternal(PROCESSID, value);
  }

  /**
   * Gets attribute value for Status
   * @return the Status
   */
  public String getStatus()
  {
    return (String)getAttributeInternal(STATUS);
  }

  /**
   * Sets <code>value</code> as attribute value for Status
   * @param value value to set the  Status 
   */
  public void setStatus(String value)
  {
    setAttributeInternal(STATUS, value);
  }

  /**
   * Gets attribute value for StartTime
   * @return the value of attribute
   */
  public Date getStartTime()
  {
    // Dates here are oracle.jbo.domain.Date, not java.util.Date.
    return (Date)getAttributeInternal(STARTTIME);
  }

  /**
   * Sets <code>value</code> as attribute value for StartTime
   * @param value value to set the  StartTime
   */
  public void setStartTime(Date value)
  {
    setAttributeInternal(STARTTIME, value);
  }

  /**
   * Gets attribute value for LastRunTime
   * @return the value of attribute
   */
  public Date getLastRunTime()
  {
    return (Date)getAttributeInternal(LASTRUNTIME);
  }

  /**
   * Sets <code>value</code> as attribute value for LastRunTime
   * @param value value to set the  LastRunTime
   */
  public void setLastRunTime(Date value)
  {
    setAttributeInternal(LASTRUNTIME, value);
  }

  /**
   * getAttrInvokeAccessor: generated method. Do not modify.
   * @param index
   * @param attrDef
   * @return
   * @throws Exception 
   */
  @Override
  protected Object getAttrInvokeAccessor(int index, 
    AttributeDefImpl attrDef) throws Exception
  {
    // Routes indexed attribute reads to the typed getters; unknown indices fall through to the
    // superclass.
    switch (index)
    {
    case PROCESSID:
      return getProcessId();
    case STATUS:
      return getStatus();
    case STARTTIME:
      return getStartTime();
    case LASTRUNTIME:
      return getLastRunTime();
    default:
      return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * setAttrInvokeAccessor: generated method. Do not modify.
   * @param index
   * @param value
   * @param attrDef 
   * @throws Exception
   */
  @Override
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef)
          throws Exception
  {
    // Routes indexed writes to the typed setters. A value of the wrong type throws a
    // ClassCastException here.
    switch (index)
    {
    case PROCESSID:
      setProcessId((String)value);
      return;
    case STATUS:
      setStatus((String)value);
      return;
    case STARTTIME:
      setStartTime((Date)value);
      return;
    case LASTRUNTIME:
      setLastRunTime((Date)value);
      return;
    default:
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  } 
}
