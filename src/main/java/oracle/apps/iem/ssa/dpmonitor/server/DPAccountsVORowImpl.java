/*
 * Row class holding, for one email account, its id and address, its account and processor status,
 * its last run time, its inbox, processed and retry message counts, and its log text. Each typed
 * getter and setter reads or writes the attribute at a fixed index through getAttributeInternal
 * and setAttributeInternal. The framework's generic attribute access goes through
 * getAttrInvokeAccessor and setAttrInvokeAccessor, whose switches send each index to the matching
 * typed method. The constants, the accessors and the switch cases must therefore stay in step with
 * the attribute positions.
 */
package oracle.apps.iem.ssa.dpmonitor.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

public class DPAccountsVORowImpl extends OAViewRowImpl 
{
    public static final String    RCS_ID = "$Header: DPAccountsVORowImpl.java 120.0 2005/06/28 16:01 liangxia noship $";
    public static final boolean   RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");


/**This is the default constructor (do not remove)
 */
    public DPAccountsVORowImpl()
    {
    }

/**
 * These are attribute positions 0 to 8, nine in all; adding an attribute needs a new constant here
 * and a case in both switches below.
 */
protected static final int EMAILACCOUNTID = 0;
    protected static final int EMAILADDRESS = 1;
    protected static final int ACCOUNTSTATUS = 2;
    protected static final int PROCESSORSTATUS = 3;
    protected static final int LASTRUNTIME = 4;
    protected static final int INBOXMSGCOUNT = 5;
    protected static final int PROCESSEDMSGCOUNT = 6;
    protected static final int RETRYMSGCOUNT = 7;
    protected static final int LOG = 8;



   /**
    * Number and Date in this class are the oracle.jbo.domain types, not java.lang.Number or
    * java.util.Date; the cast throws ClassCastException if a value of another type is stored.
    */
   public Number getEmailAccountId() {
	return (Number)getAttributeInternal(EMAILACCOUNTID);
    }


    public void setEmailAccountId(Number value) {
	setAttributeInternal(EMAILACCOUNTID, value);
    }


   public String getEmailAddress() {
	return (String)getAttributeInternal(EMAILADDRESS);
    }


    public void setEmailAddress(String value) {
	setAttributeInternal(EMAILADDRESS, value);
    }


   public String getAccountStatus() {
	return (String)getAttributeInternal(ACCOUNTSTATUS);
    }


    public void setAccountStatus(String value) {
	setAttributeInternal(ACCOUNTSTATUS, value);
    }


   public String getProcessorStatus() {
	return (String)getAttributeInternal(PROCESSORSTATUS);
    }


    public void setProcessorStatus(String value) {
	setAttributeInternal(PROCESSORSTATUS, value);
    }



   public Date getLastRunTime() {
	return (Date)getAttributeInternal(LASTRUNTIME);
    }


    public void setLastRunTime(Date value) {
	setAttributeInternal(LASTRUNTIME, value);
    }



   public Number getInboxMsgCount() {
	return (Number)getAttributeInternal(INBOXMSGCOUNT);
    }


    public void setInboxMsgCount(Number value) {
	setAttributeInternal(INBOXMSGCOUNT, value);
    }



   public Number getProcessedMsgCount() {
	return (Number)getAttributeInternal(PROCESSEDMSGCOUNT);
    }


    public void setProcessedMsgCount(Number value) {
	setAttributeInternal(PROCESSEDMSGCOUNT, value);
    }



   public Number getRetryMsgCount() {
	return (Number)getAttributeInternal(RETRYMSGCOUNT);
    }


    public void setRetryMsgCount(Number value) {
	setAttributeInternal(RETRYMSGCOUNT, value);
    }



   public String getLog() {
	return (String)getAttributeInternal(LOG);
    }


    public void setLog(String value) {
	setAttributeInternal(LOG, value);
    }




 

    /**
     * Maps an attribute index to its typed getter; for example, index 4 returns getLastRunTime(),
     * and any index outside 0 to 8 is handled by the superclass.
     */
    protected Object getAttrInvokeAccessor(int index, 
                                           AttributeDefImpl attrDef
                                           ) throws Exception {
	switch (index) {
	case EMAILACCOUNTID:
                  return getEmailAccountId();
            case EMAILADDRESS:
                  return getEmailAddress();
            case ACCOUNTSTATUS:
                  return getAccountStatus();
            case PROCESSORSTATUS:
                  return getProcessorStatus();
            case LASTRUNTIME:
                  return getLastRunTime();
            case INBOXMSGCOUNT:
                  return getInboxMsgCount();
            case PROCESSEDMSGCOUNT:
                  return getProcessedMsgCount();
            case RETRYMSGCOUNT:
                  return getRetryMsgCount();
            case LOG:
                  return getLog();
            default:
                  return super.getAttrInvokeAccessor(index, attrDef);
	}
    }



  /**
   * Casts the value to the attribute's type before calling the typed setter, so passing a String
   * for index 0, say, fails with ClassCastException; unknown indexes go to the superclass.
   */
  protected void setAttrInvokeAccessor(int index, 
                                         Object value, 
                                         AttributeDefImpl attrDef) throws Exception {
	switch (index) {
	case EMAILACCOUNTID:
                  setEmailAccountId((Number)value);
                  return;
            case EMAILADDRESS:
                  setEmailAddress((String)value);
                  return;
            case ACCOUNTSTATUS:
                  setAccountStatus((String)value);
                  return;
            case PROCESSORSTATUS:
                  setProcessorStatus((String)value);
                  return;
            case LASTRUNTIME:
                  setLastRunTime((Date)value);
                  return;
            case INBOXMSGCOUNT:
                  setInboxMsgCount((Number)value);
                  return;
            case PROCESSEDMSGCOUNT:
                  setProcessedMsgCount((Number)value);
                  return;
            case RETRYMSGCOUNT:
                  setRetryMsgCount((Number)value);
                  return;
            case LOG:
                  setLog((String)value);
                  return;
            default:
                  super.setAttrInvokeAccessor(index, value, attrDef);
                  return;
	}
    }


}
