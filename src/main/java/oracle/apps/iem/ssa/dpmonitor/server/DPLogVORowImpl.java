/*
 * Row class for a data-processor log entry, backed by the DPLogEO entity. It holds the log id,
 * account id, error code and message, message subject, and received and last update dates, plus
 * the Selection and ErrorSummary strings. Typed getters and setters read and write attributes by
 * fixed index. getAttrInvokeAccessor and setAttrInvokeAccessor route the framework's generic
 * access by index to those methods, so the index constants, the accessors and both switches must
 * stay in step with the attribute positions.
 */
package oracle.apps.iem.ssa.dpmonitor.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.iem.ssa.schema.server.DPLogEOImpl;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

public class DPLogVORowImpl extends OAViewRowImpl
{ 

  /**
   * These are positions 0 to 8; Selection and ErrorSummary sit at 7 and 8 after the log columns,
   * and their accessors are declared after the switches.
   */
  protected static final int DPLOGID = 0;
  protected static final int EMAILACCOUNTID = 1;
  protected static final int ERRORCODE = 2;
  protected static final int ERRORMESSAGE = 3;
  protected static final int MSGSUBJECT = 4;
  protected static final int MSGRECEIVEDDATE = 5;
  protected static final int LASTUPDATEDATE = 6;
  protected static final int SELECTION = 7;
  protected static final int ERRORSUMMARY = 8;
       
  public static final String  RCS_ID = "$Header: DPLogVORowImpl.java 120.2 2005/08/24 16:20 liangxia noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");
  /**This is the default constructor (do not remove)
   */
  public DPLogVORowImpl ()
  {
  }


  /**Gets the associated entity DPLogEO
   */
  public DPLogEOImpl getDPLogEO()
  {
    // Returns the row's first entity usage, cast to DPLogEOImpl.
    return (DPLogEOImpl)getEntity(0);
  }
  
    /**
     * Number and Date here are the oracle.jbo.domain types; a stored value of another type makes
     * the cast throw ClassCastException.
     */
    public Number getDpLogId() {
	return (Number)getAttributeInternal(DPLOGID);
    }


    public void setDpLogId(Number value) {
	setAttributeInternal(DPLOGID, value);
    }



   public Number getEmailAccountId() {
	return (Number)getAttributeInternal(EMAILACCOUNTID);
    }


    public void setEmailAccountId(Number value) {
	setAttributeInternal(EMAILACCOUNTID, value);
    }



   public String getErrorCode() {
	return (String)getAttributeInternal(ERRORCODE);
    }


    public void setErrorCode(String value) {
	setAttributeInternal(ERRORCODE, value);
    }



   public String getErrorMessage() {
	return (String)getAttributeInternal(ERRORMESSAGE);
    }


    public void setErrorMessage(String value) {
	setAttributeInternal(ERRORMESSAGE, value);
    }



   public String getMsgSubject() {
	return (String)getAttributeInternal(MSGSUBJECT);
    }


    public void setMsgSubject(String value) {
	setAttributeInternal(MSGSUBJECT, value);
    }



   public Date getMsgReceivedDate() {
	return (Date)getAttributeInternal(MSGRECEIVEDDATE);
    }


    public void setMsgReceivedDate(Date value) {
	setAttributeInternal(MSGRECEIVEDDATE, value);
    }


   public Date getLastUpdateDate() {
	return (Date)getAttributeInternal(LASTUPDATEDATE);
    }


    public void setLastUpdateDate(Date value) {
	setAttributeInternal(LASTUPDATEDATE, value);
    }


    /**
     * Dispatches an index to its getter; for example, index 7 returns getSelection() and index 8
     * returns getErrorSummary(), while indexes outside 0 to 8 go to the superclass.
     */
    protected Object getAttrInvokeAccessor(int index, 
                                           AttributeDefImpl attrDef
                                           ) throws Exception {
	switch (index) {
	case DPLOGID:
                  return getDpLogId();
            case EMAILACCOUNTID:
                  return getEmailAccountId();
            case ERRORCODE:
                  return getErrorCode();
            case ERRORMESSAGE:
                  return getErrorMessage();
            case MSGSUBJECT:
                  return getMsgSubject();
            case MSGRECEIVEDDATE:
                  return getMsgReceivedDate();
            case LASTUPDATEDATE:
                  return getLastUpdateDate();
            case SELECTION:
                  return getSelection();
            case ERRORSUMMARY:
                  return getErrorSummary();
            default:
                  return super.getAttrInvokeAccessor(index, attrDef);
	}
    }



  /**
   * Casts the incoming value to the attribute's type before calling its setter, so a value of the
   * wrong type for an index fails with ClassCastException; unknown indexes are passed to the
   * superclass.
   */
  protected void setAttrInvokeAccessor(int index, 
                                         Object value, 
                                         AttributeDefImpl attrDef) throws Exception {
	switch (index) {
	case DPLOGID:
                  setDpLogId((Number)value);
                  return;
            case EMAILACCOUNTID:
                  setEmailAccountId((Number)value);
                  return;
            case ERRORCODE:
                  setErrorCode((String)value);
                  return;
            case ERRORMESSAGE:
                  setErrorMessage((String)value);
                  return;
            case MSGSUBJECT:
                  setMsgSubject((String)value);
                  return;
            case MSGRECEIVEDDATE:
                  setMsgReceivedDate((Date)value);
                  return;
            case LASTUPDATEDATE:
                  setLastUpdateDate((Date)value);
                  return;
            case SELECTION:
                  setSelection((String)value);
                  return;
            case ERRORSUMMARY:
                  setErrorSummary((String)value);
                  return;
            default:
                  super.setAttrInvokeAccessor(index, value, attrDef);
                  return;
	}
    }
    
    
    /**
     * Selection is read and written by its index as a String, like the other attributes.
     */
    public String getSelection() {
	    return (String)getAttributeInternal(SELECTION);
    }


    public void setSelection(String value) {
	    setAttributeInternal(SELECTION, value);
    }



   public String getErrorSummary() {
	return (String)getAttributeInternal(ERRORSUMMARY);
    }


    public void setErrorSummary(String value) {
	setAttributeInternal(ERRORSUMMARY, value);
    }


}
