package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.iem.ssa.schema.server.AccountEmailprocsEOImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

// ---------------------------------------------------------------------------
// ---    File:AccountEmailprocsDetailsVORowImpl
// ---    Entity objects are:
// ---          AccountEmailprocsEO
// ---------------------------------------------------------------------------
public class AccountEmailprocsDetailsVORowImpl extends OAViewRowImpl 
{
  public static final String RCS_ID="$Header: AccountEmailprocsDetailsVORowImpl.java 120.0 2005/06/02 13:42:27 appldev noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

 
  /**
   * This is the default constructor (do not remove)
   */
  public AccountEmailprocsDetailsVORowImpl()
  {
  }

  /**
   * 
   *Gets AccountEmailprocsEO entity object.
   *@return the AccountEmailprocsEO
   */
  public AccountEmailprocsEOImpl getAccountEmailprocsEO() 
  {
	  // Index 0 is the only entity in this row, AccountEmailprocsEO, so the cast holds.
	  return (AccountEmailprocsEOImpl) getEntity(0);
  }

  /**
   * 
   *Gets the attribute value for AccountEmailprocsEO using the alias name AccountEmailprocid
   *@return the AccountEmailprocid
   */
  public Number getAccountEmailprocId() 
  { 
    return (Number)getAttributeInternal(ACCOUNTEMAILPROCID);
  }
  
  /**
   * 
   *Sets <code>value</code> as attribute value for AccountEmailprocsEO using the alias name AccountEmailprocid
   *@param value value to set the AccountEmailprocid
   */
  public void setAccountEmailprocId(Number value) 
  {
    setAttributeInternal(ACCOUNTEMAILPROCID, value);
  }
  
  /**
   * 
   *Gets the attribute value for AccountEmailprocsEO using the alias name EmailProcId
   *@return the EmailProcId
   */
  public Number getEmailprocId() 
  { 
    return (Number)getAttributeInternal(EMAILPROCID);
  }
  
  /**
   * 
   *Sets <code>value</code> as attribute value for AccountEmailprocsEO using the alias name EmailProcId
   *@param value value to set the EmailProcId
   */

  public void setEmailprocId(Number value) 
  {
    setAttributeInternal(EMAILPROCID, value);
  }

   /**
   * 
   *Gets the attribute value for AccountEmailprocsEO using the alias name  EmailAccountId
   *@return the EmailAccountId
   */
  public Number getEmailAccountId() 
  { 
    return (Number)getAttributeInternal(EMAILACCOUNTID);
  }
  
  /**
   * 
   *Sets <code>value</code> as attribute value for AccountEmailprocsEO using the alias name EmailAccountId
   *@param value value to set the EmailAccountId
   */

  public void setEmailAccountId(Number value) 
  {
    setAttributeInternal(EMAILACCOUNTID, value);
  }

    /**
   * 
   *Gets the attribute value for AccountEmailprocsEO using the alias name EnableFlag
   *@return the EnableFlag
   */
  public String getEnabledFlag() 
  { 
    return (String)getAttributeInternal(ENABLEDFLAG);
  }
  
  /**
   * 
   *Sets <code>value</code> as attribute value for AccountEmailprocsEO using the alias name EnableFlag
   *@param value value to set the EnableFlag
   */

  public void setEnabledFlag(String value) 
  {
    setAttributeInternal(ENABLEDFLAG, value);
  }

   /**
   * 
   *Gets the attribute value for AccountEmailprocsEO using the alias name Priority
   *@return the Priority
   */
  public Number getPriority() 
  { 
    return (Number)getAttributeInternal(PRIORITY);
  }
  
  /**
   * 
   *Sets <code>value</code> as attribute value for AccountEmailprocsEO using the alias name Priority
   *@param value value to set the Priority
   */

  public void setPriority(Number value) 
  {
    setAttributeInternal(PRIORITY, value);
  }

  /**
   * getAttrInvokeAccessor: generated method. Do not modify.
   * @param index the index identifying the attribute
   * @param attrDef the attribute definition object
   * @return the attribute value
   * @throws Exception
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception 
  {
    // Each case here must line up with the index constants below; if an index is renumbered
    // without updating both switches, values go to the wrong attribute.
    switch (index) 
    {
      case ACCOUNTEMAILPROCID:
         return getAccountEmailprocId();
	  case EMAILPROCID:
         return getEmailprocId();
   	  case EMAILACCOUNTID:
         return getEmailAccountId();
	case ENABLEDFLAG:
         return getEnabledFlag();
	case PRIORITY:
         return getPriority();
      default:
         return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * setAttrInvokeAccessor: generated method. Do not modify.
   * @param index the index identifying the attribute
   * @param attrDef the attribute definition object
   * @param value the value to assign to the attribute 
   * @throws Exception
   */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception 
  {
    // The casts assume that the framework passes Number for the numeric attributes and String for
    // the flag; any other type throws ClassCastException.
    switch (index) 
    {
      case ACCOUNTEMAILPROCID:
         setAccountEmailprocId((Number)value);
         return;
      case EMAILPROCID:
         setEmailprocId((Number)value);
         return;
      case EMAILACCOUNTID:
         setEmailAccountId((Number)value);
		 return;
	  case ENABLEDFLAG:
         setEnabledFlag((String)value);
		 return;
	  case PRIORITY:
         setPriority((Number)value);
		 return;
      default:
         super.setAttrInvokeAccessor(index, value, attrDef);
		 return;
    }
  }

  	//(table column name: AccountEmailprocid, column datatype:  NUMBER )
	protected static final int ACCOUNTEMAILPROCID = 0; 
	//(table column name: Emailprocid, column datatype:  NUMBER )
	protected static final int EMAILPROCID = 1; 
	//(table column name: EmailAccountId, column datatype:  NUMBER )
	protected static final int EMAILACCOUNTID = 2; 
	//(table column name: EnableFlag)
	protected static final int ENABLEDFLAG = 3; 
	//(table column name: Priority, column datatype:  NUMBER )
	protected static final int PRIORITY = 4; 

}
