package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.iem.ssa.schema.server.AccountIntentsEOImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

// ---------------------------------------------------------------------------
// ---    File:AccountIntentsDetailsVORowImpl
// ---    Entity objects are:
// ---          AccountIntentsEO
// ---------------------------------------------------------------------------
public class AccountIntentsDetailsVORowImpl extends OAViewRowImpl 
{
  public static final String RCS_ID="$Header: AccountIntentsDetailsVORowImpl.java 120.0 2005/06/30 14:22:11 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.config.server");

 
  /**
   * This is the default constructor (do not remove)
   */
  public AccountIntentsDetailsVORowImpl()
  {
  }

  /**
   *
   *Gets AccountIntentsEO entity object.
   *@return the AccountIntentsEO
   */
  public AccountIntentsEOImpl getAccountIntentsEO()
  {
	  // Index 0 is the only entity in this row, AccountIntentsEO, so the cast holds.
	  return (AccountIntentsEOImpl) getEntity(0);
  }

  /**
   *
   *Gets the attribute value for AccountIntentsEO using the alias name IntentId
   *@return the IntentId
   */
  public Number getIntentId()
  {
    return (Number)getAttributeInternal(INTENTID);
  }

  /**
   *
   *Sets <code>value</code> as attribute value for AccountIntentsEO using the alias name IntentId
   *@param value value to set the IntentId
   */
  public void setIntentId(Number value)
  {
    setAttributeInternal(INTENTID, value);
  }

  /**
   *
   *Gets the attribute value for AccountIntentsEO using the alias name EmailAccountId
   *@return the EmailAccountId
   */
  public Number getEmailAccountId()
  {
    return (Number)getAttributeInternal(EMAILACCOUNTID);
  }

  /**
   *
   *Sets <code>value</code> as attribute value for AccountIntentsEO using the alias name EmailAccountId
   *@param value value to set the EmailAccountId
   */

  public void setEmailAccountId(Number value)
  {
    setAttributeInternal(EMAILACCOUNTID, value);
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
    // Each case here must line up with INTENTID and EMAILACCOUNTID below; if an index is
    // renumbered without updating both switches, values go to the wrong attribute.
    switch (index)
    {
      case INTENTID:
         return getIntentId();
	  case EMAILACCOUNTID:
         return getEmailAccountId();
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
    // Both attributes are numeric, so any value passed in that is not a Number throws
    // ClassCastException.
    switch (index)
    {
      case INTENTID:
         setIntentId((Number)value);
         return;
      case EMAILACCOUNTID:
         setEmailAccountId((Number)value);
		 return;
      default:
         super.setAttrInvokeAccessor(index, value, attrDef);
		 return;
    }
  }

  //(table column name: IntentId, column datatype:  NUMBER )
	protected static final int INTENTID = 0;
	//(table column name: EmailAccountId, column datatype:  NUMBER )
	protected static final int EMAILACCOUNTID = 1;
}
