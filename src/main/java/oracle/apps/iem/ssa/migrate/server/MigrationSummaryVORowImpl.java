/*
 * Holds one row of the migration summary as eight attributes: EmailAccount, EmailAccountId,
 * Status, TotalCount, MigratedCount, ErrorCount, SelectFlag and FolderError. Each typed getter and
 * setter reads or writes the framework's attribute storage by one of the index constants. The two
 * invoke-accessor methods send generic index-based reads and writes through those same typed
 * methods, so both ways of access meet in one place.
 */
package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

public class MigrationSummaryVORowImpl  extends OAViewRowImpl
{
  /**
   * This is the default constructor (do not remove).
   */
  public MigrationSummaryVORowImpl()
  {
  }

  //Enumerate the column names. Do not modify.
  protected static final int EMAILACCOUNT = 0;
  /**
   * These indexes are the keys given to getAttributeInternal, setAttributeInternal and the switch
   * cases; renumbering one would make its typed accessor read and write a different attribute
   * slot.
   */
  protected static final int EMAILACCOUNTID = 1;
  protected static final int STATUS = 2;
  protected static final int TOTALCOUNT = 3;
  protected static final int MIGRATEDCOUNT = 4;
  protected static final int ERRORCOUNT = 5;
  protected static final int SELECTFLAG = 6;
  protected static final int FOLDERERROR = 7;
  public static final String RCS_ID=
    "$Header: MigrationSummaryVORowImpl.java 120.1 2005/10/20 14:48:49 devuser noship $";
  /**
   * Evaluated when the class is initialised, so the header string is recorded with VersionInfo
   * under this package as soon as the class loads.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");
  /**
   * Gets the attribute value for EmailAccount 
   * using the alias name EmailAccount
   */
  public String getEmailAccount()
  {
    // The cast throws ClassCastException if the stored value is not a String.
    return (String)getAttributeInternal(EMAILACCOUNT);
  }

  /**
   * Sets <code>value</code> as the attribute value for EmailAccount
   * @param value value to be set
   */
  public void setEmailAccount(String value)
  {
     setAttributeInternal(EMAILACCOUNT, value);
  }
  
  /**
   * Gets the attribute value for EmailAccountId 
   * using the alias name EmailAccountId
   */
  public oracle.jbo.domain.Number getEmailAccountId()
  {
    // The value is cast to oracle.jbo.domain.Number, so a value of any other type stored at this
    // index fails here.
    return (oracle.jbo.domain.Number)getAttributeInternal(EMAILACCOUNTID);
  }

  /**
   * Sets <code>value</code> as the attribute value for EmailAccountId
   * @param value value to be set
   */
  public void setEmailAccountId(oracle.jbo.domain.Number value)
  {
     setAttributeInternal(EMAILACCOUNTID, value);
  }

  /**
   * getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef)
    throws Exception
  {
    // Generic reads by index go through the typed getters; for example, index 4 calls
    // getMigratedCount, so overriding a getter also changes what index-based reads return.
    switch (index)
    {
      case EMAILACCOUNT:
        return getEmailAccount();
        
      case EMAILACCOUNTID:
        return getEmailAccountId();
        
      case STATUS:
        return getStatus();
        
      case TOTALCOUNT:
        return getTotalCount();
        
      case MIGRATEDCOUNT:      
        return getMigratedCount();
        
      case ERRORCOUNT:
        return getErrorCount();
        
      case SELECTFLAG:
        return getSelectFlag();
        
      case FOLDERERROR:
        return getFolderError();

      // Indexes outside 0 to 7 are left to the superclass.
      default:
        return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * setAttrInvokeAccessor: generated method. Do not modify.
   */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef)
    throws Exception
  {
    // Each case casts the incoming Object to the attribute's type before calling the typed setter;
    // passing, for example, an Integer for TOTALCOUNT throws ClassCastException.
    switch (index)
    {

      case EMAILACCOUNT:
        setEmailAccount((String) value);
        return;

      case EMAILACCOUNTID:
        setEmailAccountId((oracle.jbo.domain.Number) value);
        return;
        
      case STATUS:
        setStatus((String) value);
        return;
        
      case TOTALCOUNT:
        setTotalCount((oracle.jbo.domain.Number) value);
        return;
        
      case MIGRATEDCOUNT:
        setMigratedCount((oracle.jbo.domain.Number) value);
        return;
        
      case ERRORCOUNT:
        setErrorCount((oracle.jbo.domain.Number) value);
        return;
        
      case SELECTFLAG:
        setSelectFlag((String) value);
        return;
        
      case FOLDERERROR:
        setFolderError((String) value);
        return;
        
      // Indexes this class does not define go to the superclass unchanged.
      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }

  /**
   * Returns Status as a String from slot 2.
   */
  public String getStatus()
  {
    return (String)getAttributeInternal(STATUS);
  }

  /**
   * Stores the text as given; no check is made on its value.
   */
  public void setStatus(String value)
  {
     setAttributeInternal(STATUS, value);
  }
  
  /**
   * TotalCount is read from slot 3 as an oracle.jbo.domain.Number.
   */
  public oracle.jbo.domain.Number getTotalCount()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(TOTALCOUNT);
  }

  public void setTotalCount(oracle.jbo.domain.Number value)
  {
     setAttributeInternal(TOTALCOUNT, value);
  }
  
  /**
   * MigratedCount comes from slot 4 and is typed like the other counts.
   */
  public oracle.jbo.domain.Number getMigratedCount()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(MIGRATEDCOUNT);
  }

  public void setMigratedCount(oracle.jbo.domain.Number value)
  {
     setAttributeInternal(MIGRATEDCOUNT, value);
  }
  
  /**
   * ErrorCount comes from slot 5 as an oracle.jbo.domain.Number.
   */
  public oracle.jbo.domain.Number getErrorCount()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(ERRORCOUNT);
  }

  public void setErrorCount(oracle.jbo.domain.Number value)
  {
     setAttributeInternal(ERRORCOUNT, value);
  }
  
  /**
   * SelectFlag is held as plain text in slot 6; nothing limits it to particular values.
   */
  public String getSelectFlag()
  {
    return (String)getAttributeInternal(SELECTFLAG);
  }

  public void setSelectFlag(String value)
  {
     setAttributeInternal(SELECTFLAG, value);
  }

  /**
   * FolderError comes from slot 7 as a String.
   */
  public String getFolderError()
  {
    return (String)getAttributeInternal(FOLDERERROR);
  }

  /**
   * Writes slot 7; like the other setters, this is the same path index-based writes for
   * FOLDERERROR take.
   */
  public void setFolderError(String value)
  {
     setAttributeInternal(FOLDERERROR, value);
  }

}
