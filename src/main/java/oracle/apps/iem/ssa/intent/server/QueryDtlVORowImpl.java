package oracle.apps.iem.ssa.intent.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

public class QueryDtlVORowImpl extends OAViewRowImpl 
{

  public static final String RCS_ID =
    "$Header: QueryDtlVORowImpl.java 120.0 2005/06/27 13:02:46 devuser noship $";
  
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "%packagename%");  

  /**
   * 
   * <p>Accesses the private entity row by index.
   * <p>Note: the index is the index within all the entity attributes, not the attributes
   * within your private entity.  The index parameter is specific to the entity
   * usages (Framework components) you've added to this view object.
   */
  public IntentDtlsEOImpl getIntentDtlsEO() 
  {
    // INTENTDTLID (0) is used here as an entity usage index, not as an attribute index, so it must
    // stay in step with the order of entity usages.
    return (IntentDtlsEOImpl)getEntity(INTENTDTLID);
  }
  
  /**
   * 
   * Gets the attribute value for IntentDtlId using the alias name IntentDtlId.
   */
  public Number getIntentDtlId() 
  {
    return (Number)getAttributeInternal(INTENTDTLID);
  }
  
  /**
   * 
   * Sets <code>value</code> as the attribute value for IntentDtlId using the alias name IntentDtlId.
   */
  public void setIntentDtlId(Number value) 
  {
    setAttributeInternal(INTENTDTLID, value);
  }
  
  /**
   * 
   * Gets the attribute value for Keyword using the alias name Keyword.
   */
  public String getKeyword() 
  {
    return (String)getAttributeInternal(KEYWORD);
  }
  
  /**
   * 
   * Sets <code>value</code> as the attribute value for Keyword using the alias name Keyword.
   */
  public void setKeyword(String value) 
  {
    setAttributeInternal(KEYWORD, value);
  }
  
  /**
   * 
   * Gets the attribute value for Weight using the alias name Weight.
   */
  public Number getWeight() 
  {
    return (Number)getAttributeInternal(WEIGHT);
  }
  
  /**
   * 
   * Sets <code>value</code> as the attribute value for Weight using the alias name Weight.
   */
  public void setWeight(Number value) 
  {
    setAttributeInternal(WEIGHT, value);
  }

  /**
   * getAttrInvokeAccessor: generated method to invoke the proper getter
   * for the attribute at the given index.
   * @param index the index identifying the attribute
   * @param attrDef the "uncast" attributedef object
   * @return the Java object value of the attribute
   */
  protected Object getAttrInvokeAccessor(int index,
                                         AttributeDefImpl attrDef) throws Exception 
  {
    // Each case must call the getter that matches its index constant; any index not listed is
    // passed to the superclass.
    switch (index) 
    {
      case INTENTDTLID:
        return getIntentDtlId();
      case INTENTID:
        return getIntentId();
      case QUERYRESPONSE:
        return getQueryResponse();
      case SELECTION:
        return getSelection();
      case KEYWORD:
        return getKeyword();
      case WEIGHT:
        return getWeight();
      default:
        return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * setAttrInvokeAccessor: generated method to invoke the proper setter
   * for the attribute at the given index.
   * @param index the index identifying the attribute
   * @param value the Java object value of the attribute
   * @param attrDef the "uncast" attributedef object
   */
  protected void setAttrInvokeAccessor(int index,
                                       Object value, AttributeDefImpl attrDef) throws Exception 
  {
    // Casts follow the attribute types: Number for the ids and Weight, String for the rest. A
    // value of the wrong type throws ClassCastException.
    switch (index) 
    {
      case INTENTDTLID:
        setIntentDtlId((Number)value);
        return;
      case INTENTID:
        setIntentId((Number)value);
        return;
      case QUERYRESPONSE:
        setQueryResponse((String)value);
        return;
      case SELECTION:
        setSelection((String)value);
        return;
      case KEYWORD:
        setKeyword((String)value);
        return;
      case WEIGHT:
        setWeight((Number)value);
        return;
      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }

  /**
   * 
   * Gets the attribute value for Selection using the alias name Selection.
   */
  public String getSelection() 
  {
    return (String)getAttributeInternal(SELECTION);
  }
  
  /**
   * 
   * Sets <code>value</code> as the attribute value for Selection using the alias name Selection.
   */
  public void setSelection(String value) 
  {
    setAttributeInternal(SELECTION, value);
  }
  
  /**
   * 
   * Gets the attribute value for IntentId using the alias name IntentId.
   */
  public Number getIntentId() 
  {
    return (Number)getAttributeInternal(INTENTID);
  }
  
  /**
   * 
   * Sets <code>value</code> as the attribute value for IntentId using the alias name IntentId.
   */
  public void setIntentId(Number value) 
  {
    setAttributeInternal(INTENTID, value);
  }
  
  /**
   * 
   * Gets the attribute value for QueryResponse using the alias name QueryResponse.
   */
  public String getQueryResponse() 
  {
    return (String)getAttributeInternal(QUERYRESPONSE);
  }
  
  /**
   * 
   * Sets <code>value</code> as the attribute value for QueryResponse using the alias name QueryResponse.
   */
  public void setQueryResponse(String value) 
  {
    setAttributeInternal(QUERYRESPONSE, value);
  }

  //Accessor indices for each attribute
  protected static final int INTENTDTLID = 0;
  protected static final int INTENTID = INTENTDTLID + 1;
  protected static final int QUERYRESPONSE = INTENTID + 1;
  protected static final int SELECTION = QUERYRESPONSE + 1;
  protected static final int KEYWORD = SELECTION + 1;
  protected static final int WEIGHT = KEYWORD + 1;
}
