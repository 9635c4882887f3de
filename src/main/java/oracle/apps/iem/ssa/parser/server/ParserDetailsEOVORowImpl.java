package oracle.apps.iem.ssa.parser.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.Date;
import oracle.jbo.server.AttributeDefImpl;

/**
 * View row for one parser detail. Each accessor reads or writes by fixed attribute index.
 */
public class ParserDetailsEOVORowImpl extends OAViewRowImpl 
{
  public static final String RCS_ID=
    "$Header: ParserDetailsEOVORowImpl.java 120.0 2009/07/10 11:34:20 lkullamb noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.parser.server");


   /*Attribute Index of the view row attributes
    */
   public static final int PARSERDTLID = 0;
   public static final int PARSERID = 1;
   public static final int STARTTAG = 2;
   public static final int ENDTAG = 3;
   public static final int COLUMNNAME = 4;
   public static final int RANK = 5;
   public static final int CREATEDBY = 6;
   public static final int CREATIONDATE = 7;
   public static final int LASTUPDATEDBY = 8;
   public static final int LASTUPDATEDATE = 9;
   public static final int LASTUPDATELOGIN = 10;
   public static final int DELETEFLAG = 11;
   public static final int SELECTION = 12;
   
   /**This is the default constructor (do not remove)
    */
   public ParserDetailsEOVORowImpl()
   {
   }
   
   /**
    * Gets the associated <code>ParserDtlsEO</code> entity object
    */
   public ParserDtlsEOImpl getParserDtlsEO()
   {
      // Index 0 is the first entity usage of this view row, and the cast assumes it is a
      // ParserDtlsEO.
      return (ParserDtlsEOImpl)getEntity(0);
   }
   
   /**
    * Gets the attribute value for the calculated attribute ParserDtlId.
    */
   public oracle.jbo.domain.Number getParserDtlId()
   {
      // Returns null when no value has been set, as for a new row.
      return (oracle.jbo.domain.Number) getAttributeInternal(0);
   }
   
   /**
    * Sets <code>value</code> as the attribute value for the calculated attribute ParserDtlId.
    */
   public void setParserDtlId(oracle.jbo.domain.Number value)
   {
      setAttributeInternal(0, value);
   }
   
   /**
    * Gets the attribute value for the calculated attribute ParserId.
    */
   public oracle.jbo.domain.Number getParserId()
   {
      return (oracle.jbo.domain.Number) getAttributeInternal(1);
   }
   
   /**
    * Sets <code>value</code> as the attribute value for the calculated attribute ParserId.
    */
   public void setParserId(oracle.jbo.domain.Number value)
   {
      setAttributeInternal(1, value);
   }
   
   /**
    * Gets the attribute value for the calculated attribute StartTag.
    */
   public String getStartTag()
   {
      return (String) getAttributeInternal(2);
   }
   
   /**
    * Sets <code>value</code> as the attribute value for the calculated attribute StartTag.
    */
   public void setStartTag(String value)
   {
      setAttributeInternal(2, value);
   }
   
   /**
    * Gets the attribute value for the calculated attribute EndTag.
    */
   public String getEndTag()
   {
      return (String) getAttributeInternal(3);
   }
   
   /**
    * Sets <code>value</code> as the attribute value for the calculated attribute EndTag.
    */
   public void setEndTag(String value)
   {
      setAttributeInternal(3, value);
   }
   
   /**
    * Gets the attribute value for the calculated attribute ColumnName.
    */
   public String getColumnName()
   {
      return (String) getAttributeInternal(4);
   }
   
   /**
    * Sets <code>value</code> as the attribute value for the calculated attribute ColumnName.
    */
   public void setColumnName(String value)
   {
      setAttributeInternal(4, value);
   }
   
   /**
    * Gets the attribute value for the calculated attribute Rank.
    */
   public oracle.jbo.domain.Number getRank()
   {
      return (oracle.jbo.domain.Number) getAttributeInternal(5);
   }
   
   /**
    * Sets <code>value</code> as the attribute value for the calculated attribute Rank.
    */
   public void setRank(oracle.jbo.domain.Number value)
   {
      setAttributeInternal(5, value);
   }
   
   /**
    * Gets the attribute value for the calculated attribute CreatedBy.
    */
   public oracle.jbo.domain.Number getCreatedBy()
   {
      return (oracle.jbo.domain.Number) getAttributeInternal(6);
   }
   
   /**
    * Sets <code>value</code> as the attribute value for the calculated attribute CreatedBy.
    */
   public void setCreatedBy(oracle.jbo.domain.Number value)
   {
      setAttributeInternal(6, value);
   }
   
   /**
    * Gets the attribute value for the calculated attribute CreationDate.
    */
   public Date getCreationDate()
   {
      return (Date) getAttributeInternal(7);
   }
   
   /**
    * Sets <code>value</code> as the attribute value for the calculated attribute CreationDate.
    */
   public void setCreationDate(Date value)
   {
      setAttributeInternal(7, value);
   }
   
   /**
    * Gets the attribute value for the calculated attribute LastUpdatedBy.
    */
   public oracle.jbo.domain.Number getLastUpdatedBy()
   {
      return (oracle.jbo.domain.Number) getAttributeInternal(8);
   }
   
   /**
    * Sets <code>value</code> as the attribute value for the calculated attribute LastUpdatedBy.
    */
   public void setLastUpdatedBy(oracle.jbo.domain.Number value)
   {
      setAttributeInternal(8, value);
   }
   
   /**
    * Gets the attribute value for the calculated attribute LastUpdateDate.
    */
   public Date getLastUpdateDate()
   {
      return (Date) getAttributeInternal(9);
   }
   
   /**
    * Sets <code>value</code> as the attribute value for the calculated attribute LastUpdateDate.
    */
   public void setLastUpdateDate(Date value)
   {
      setAttributeInternal(9, value);
   }
   
   /**
    * Gets the attribute value for the calculated attribute LastUpdateLogin.
    */
   public oracle.jbo.domain.Number getLastUpdateLogin()
   {
      return (oracle.jbo.domain.Number) getAttributeInternal(10);
   }
   
   /**
    * Sets <code>value</code> as the attribute value for the calculated attribute LastUpdateLogin.
    */
   public void setLastUpdateLogin(oracle.jbo.domain.Number value)
   {
      setAttributeInternal(10, value);
   }
   
   /**
    * Gets the attribute value for the calculated attribute DeleteFlag.
    */
   public String getDeleteFlag()
   {
      return (String) getAttributeInternal(11);
   }
   
   /**
    * Sets <code>value</code> as the attribute value for the calculated attribute DeleteFlag.
    */
   public void setDeleteFlag(String value)
   {
      setAttributeInternal(11, value);
   }
   
   /**
    * getAttrInvokeAccessor: generated method. Do not modify.
    */
   protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef)
   throws Exception
   {
      // Maps attribute indexes to the typed getters. Indexes outside 0 to 12 are handled by the
      // parent class.
      switch (index)
      {
         case PARSERDTLID: 
            return getParserDtlId();
         case PARSERID: 
            return getParserId();
         case STARTTAG: 
            return getStartTag();
         case ENDTAG: 
            return getEndTag();
         case COLUMNNAME: 
            return getColumnName();
         case RANK: 
            return getRank();
         case CREATEDBY: 
            return getCreatedBy();
         case CREATIONDATE: 
            return getCreationDate();
         case LASTUPDATEDBY: 
            return getLastUpdatedBy();
         case LASTUPDATEDATE: 
            return getLastUpdateDate();
         case LASTUPDATELOGIN: 
            return getLastUpdateLogin();
         case DELETEFLAG: 
            return getDeleteFlag();
         case SELECTION: 
            return getSelection();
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
      // The casts throw ClassCastException if a value of the wrong type is set by index, for
      // example a String for RANK.
      switch (index)
      {
         case PARSERDTLID: 
            setParserDtlId((oracle.jbo.domain.Number)value);
            return;
         case PARSERID: 
            setParserId((oracle.jbo.domain.Number)value);
            return;
         case STARTTAG: 
            setStartTag((String)value);
            return;
         case ENDTAG: 
            setEndTag((String)value);
            return;
         case COLUMNNAME: 
            setColumnName((String)value);
            return;
         case RANK: 
            setRank((oracle.jbo.domain.Number)value);
            return;
         case CREATEDBY: 
            setCreatedBy((oracle.jbo.domain.Number)value);
            return;
         case CREATIONDATE: 
            setCreationDate((Date)value);
            return;
         case LASTUPDATEDBY: 
            setLastUpdatedBy((oracle.jbo.domain.Number)value);
            return;
         case LASTUPDATEDATE: 
            setLastUpdateDate((Date)value);
            return;
         case LASTUPDATELOGIN: 
            setLastUpdateLogin((oracle.jbo.domain.Number)value);
            return;
         case DELETEFLAG: 
            setDeleteFlag((String)value);
            return;
         case SELECTION: 
            setSelection((String)value);
            return;
         default: 
            super.setAttrInvokeAccessor(index, value, attrDef);
            return;
      }
   }

   /**
    * Gets the attribute value for Selection, using the alias name Selection
    */
   public String getSelection()
   {
       // Selection is the flag that deleteCheckedRows in ParserDetailsEOVOImpl checks for a Y.
       return (String)getAttributeInternal(12);
   }
   
   /**
    * Sets <code>value</code> as the attribute value for Selection
    */
   public void setSelection(String value)
   {
       setAttributeInternal(12, value);
   }

}
