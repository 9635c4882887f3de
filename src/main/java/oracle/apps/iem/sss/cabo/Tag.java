/*
 * Serves a tag-key administration page: event handlers create or update a tag key through the
 * iem_tag_key_pvt PL/SQL package, and data providers fill the page's form, tag-type drop-down and
 * error area. Handlers and providers report failures by setting the page properties EHError and
 * EHErrorType. getErrorData later turns those properties into the data object the page renders.
 * Each database method takes a connection from TransactionScope and releases it in a finally block
 * after closing its statement. myTable presents a window of rows from a list, and SelectedList
 * presents chosen rows of a list.
 */
package oracle.apps.iem.sss.cabo;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.fnd.common.LookupObject;
import oracle.apps.iem.sss.Lookups;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.interfaces.MessageManagerInter;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.apps.jtf.util.ErrorStackUtil;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DataSet;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

public class Tag {
  public static final String RCS_ID="$Header: Tag.java 120.1 2007/12/20 04:03:34 devuser ship $";

                /**
                 * Collects the values of request parameters named name:i for each i from start up
                 * to, but not including, end, skipping ones that are absent or empty. For example,
                 * name "tag" over 0..3 with tag:0="a", tag:1="" and tag:2="b" returns {"a","b"}.
                 * When start is not below end the result is an empty array.
                 */
                public static String[] getParameterValues(FrameworkContext ctx, String name, int start, int end)
  {
        ServletRequest sr=ctx.getServletRequest();
        String param=null;
        Vector vec=new Vector();
        String[] reval=null;

        for (int i=start; i < end ; i++)
        {
            param=sr.getParameter(name+":"+ (new Integer(i)).toString());
            if (param!= null && !param.equals(""))
                        vec.addElement(param);
         }
        // The array is sized to the values actually kept, so its length can be smaller than end -
        // start.
        reval=new String[vec.size()];
        for (int i=0; i < vec.size(); i++)
        {
            reval[i]=(String)vec.elementAt(i);
        }
        return reval;
  }

 /**
  * Stores the requested row from the "value" parameter as the page's tablestart property. When the
  * parameter is absent, the previous tablestart is kept and the result text reads "move to row
  * null".
  */
 public static EventResult doGoto(FrameworkContext ctx, Page p, PageEvent pe)throws Throwable {
    EventResult result = new EventResult();
    String inlist=pe.getParameter("value");
    if (inlist != null){
        p.setProperty("tablestart",inlist);
    }
    result.setResult("event: move to row " + inlist);
    return result;
 }

 /**getting Drop_down menu data
*/
 public static DataObject getDropDownData( FrameworkContext entity,Page e,String structName,String params)throws Exception{
   String lookuptype=null;
   LookupObject[] lvarray =null;
   int ind=0;
   DictionaryData[] sData=null;
   try{
     lookuptype="IEM_ADMIN_TAG_TYPE";
     lvarray = Lookups.getLookupObjects(lookuptype);
     sData = new DictionaryData[lvarray.length];
     for (ind = 0; ind < lvarray.length; ind++){
         sData[ind] = new DictionaryData();
         sData[ind].put("value", lvarray[ind].getLookupCode());
         sData[ind].put("text", lvarray[ind].getMeaning());
     }
   }
   catch(Exception ex){
     String eText = ex.getMessage();
     if (eText != null && !eText.equals("")) {
            e.setProperty("EHError", eText);
            e.setProperty("EHErrorType", "error");
     }
   }
   ArrayDataSet valueArray = new ArrayDataSet(sData);
   DataObject  dobj = new DictionaryData(
       "data", valueArray );
   return dobj;
 }
 /*update*/
 public static EventResult doUpdate(FrameworkContext ctx, Page p, PageEvent pe)throws Throwable{
         EventResult result = new EventResult();
         int transactionType=1;
         String expLogSql="T";
         String cpType="T";
         String ineFile="";
         int partid=0;
         String rcrsv ="";
         String error="";
         String conid="";
         String header="";
         String footer="";
         OracleConnection conn= null;
         OracleCallableStatement stmt=null;
         long tagKeyId=0;
         String keyId=null;
         String keyName=null;
         String keyType=null;
         String tagValue=null;
         MessageManagerInter msManager =Architecture.getMessageManagerInstance();
         if(ctx.getServletRequest().getParameter("errorMessage") !=null)
            error=msManager.getMessage(ctx.getServletRequest().getParameter("errorMessage"));
         if(error.equals("")){
              if(ctx.getServletRequest().getParameter("tagKeyId") !=null)
              tagKeyId=Long.parseLong(ctx.getServletRequest().getParameter("tagKeyId"));
              if(ctx.getServletRequest().getParameter("keyId") !=null)
              keyId=ctx.getServletRequest().getParameter("keyId");
              if(ctx.getServletRequest().getParameter("keyName") !=null)
              keyName=ctx.getServletRequest().getParameter("keyName");
              if(ctx.getServletRequest().getParameter("keyType") !=null)
              keyType=ctx.getServletRequest().getParameter("keyType");
              if(ctx.getServletRequest().getParameter("tagValue") !=null)
              tagValue=ctx.getServletRequest().getParameter("tagValue");
              try{
                conn =(OracleConnection)TransactionScope.getConnection();
 
                stmt=(OracleCallableStatement)conn.prepareCall("BEGIN iem_tag_key_pvt.update_item_tag_key(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11); END;");
                stmt.setInt(1,transactionType);
                stmt.setString(2,expLogSql);
                stmt.setString(3,cpType);
                stmt.setLong(4,tagKeyId);
                stmt.setString(5,keyId);
                stmt.setString(6,keyName);
                stmt.setString(7,keyType);
                stmt.setString(8,tagValue);
                // Out parameter 9 holds a one-character return status, and only "S" is treated as
                // success; 10 holds the message count, and 11 holds up to 2000 characters of
                // message data.
                stmt.registerOutParameter(9,Types.VARCHAR, 0,1);
                stmt.registerOutParameter(10,Types.NUMERIC);
                stmt.registerOutParameter(11,Types.VARCHAR,0,2000);
                stmt.execute();
                String returnStatus=stmt.getString(9);
                int   msgCount=stmt.getInt(10);

                String msgData = stmt.getString(11);

                if(!returnStatus.equals("S")){
                    // Loads msgCount messages from the database error stack so that nextMessage
                    // can return them in order.
                    ErrorStackUtil.fillDBErrorStack(conn,msgCount);
                    // Each message is framed by header and footer, which are empty here. In the
                    // loop, messages are appended to error, which is still empty because this
                    // branch runs only when no errorMessage text was found. With msgCount 2,
                    // EHError becomes the two messages joined. With msgCount 0, EHError is set to
                    // "", which getErrorData reports as no error.
                    if(msgCount == 1){
                        p.setProperty("EHError",header+ErrorStackUtil.nextMessage()+footer );
                        p.setProperty("EHErrorType", "error");
                    }
                    else {
                        for (int count=0;count < msgCount; count++)
                                error+=header+ErrorStackUtil.nextMessage()+footer;
                        p.setProperty("EHError",error);
                        p.setProperty("EHErrorType", "error");
                    }
                }
              }catch(SQLException sqle)
              {
                p.setProperty("EHError",sqle.getMessage() );
                p.setProperty("EHErrorType", "error");
              }catch(Exception e){
                p.setProperty("EHError",e.getMessage());
                p.setProperty("EHErrorType", "error");
              }
              finally{
                // The statement is closed before the connection goes back to TransactionScope, and
                // this runs after success and after each caught exception alike.
                if (stmt!=null) stmt.close();
                if(conn!=null)TransactionScope.releaseConnection(conn);
              }
         }else{
            // The message resolved from the errorMessage parameter is shown without reaching the
            // database.
            p.setProperty("EHError", error);
            p.setProperty("EHErrorType", "error");
         }
   return result;
 }

 /*insert*/
 public static EventResult doInsert(FrameworkContext ctx, Page p, PageEvent pe)throws Throwable{
         EventResult result = new EventResult();
         int transactionType=1;
         String expLogSql="T";
         String cpType="T";
         String ineFile="";
         int partid=0;
         String rcrsv ="";
         String error="";
         String conid="";
         String header="";
         String footer="";
         OracleConnection conn= null;
         OracleCallableStatement stmt=null;
         String keyId=null;
         String keyName=null;
         String keyType=null;
         String tagValue=null;
         MessageManagerInter msManager =Architecture.getMessageManagerInstance();

         if(ctx.getServletRequest().getParameter("errorMessage") !=null)
            error=msManager.getMessage(ctx.getServletRequest().getParameter("errorMessage"));
         if(error.equals("")){
              if(ctx.getServletRequest().getParameter("keyId") !=null)
              keyId=ctx.getServletRequest().getParameter("keyId");
              if(ctx.getServletRequest().getParameter("keyName") !=null)
              keyName=ctx.getServletRequest().getParameter("keyName");
              if(ctx.getServletRequest().getParameter("keyType") !=null)
              keyType=ctx.getServletRequest().getParameter("keyType");
              if(ctx.getServletRequest().getParameter("tagValue") !=null)
              tagValue=ctx.getServletRequest().getParameter("tagValue");
              try{
                conn =(OracleConnection)TransactionScope.getConnection();

                stmt=(OracleCallableStatement)conn.prepareCall("BEGIN iem_tag_key_pvt.create_item_tag(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10); END;");
                stmt.setInt(1,transactionType);
                stmt.setString(2,expLogSql);
                stmt.setString(3,cpType);
                stmt.setString(4,keyId);
                stmt.setString(5,keyName);
                stmt.setString(6,keyType);
                stmt.setString(7,tagValue);
                // Because there is no tag key id argument, every position here is one lower than
                // in doUpdate: status is 8, count is 9 and message data is 10.
                stmt.registerOutParameter(8,Types.VARCHAR, 0,1);
                stmt.registerOutParameter(9,Types.NUMERIC);
                stmt.registerOutParameter(10,Types.VARCHAR,0,2000);
                stmt.execute();
                String returnStatus=stmt.getString(8);
                int   msgCount=stmt.getInt(9);

                String msgData = stmt.getString(10);

                if(!returnStatus.equals("S")){
                    ErrorStackUtil.fillDBErrorStack(conn,msgCount);
                    if(msgCount == 1){
                        p.setProperty("EHError",header+ErrorStackUtil.nextMessage()+footer );
                        p.setProperty("EHErrorType", "error");
                    }
                    else {
                        for (int count=0;count < msgCount; count++)
                                error+=header+ErrorStackUtil.nextMessage()+footer;
                        p.setProperty("EHError",error);
                        p.setProperty("EHErrorType", "error");
                    }
                }
                else{
                  // This property is the only success marker either handler sets, so a caller can
                  // tell a completed create from one that reported errors.
                  result.setProperty("STATUS","CREATESUCCESS");
                }
              }catch(SQLException sqle)
              {
                p.setProperty("EHError",sqle.getMessage() );
                p.setProperty("EHErrorType", "error");
              }catch(Exception e){
                p.setProperty("EHError",e.getMessage());
                p.setProperty("EHErrorType", "error");
              }
              finally{
                if (stmt!=null) stmt.close();
                if(conn!=null)TransactionScope.releaseConnection(conn);
              }
         }else{
            p.setProperty("EHError", error);
            p.setProperty("EHErrorType", "error");
         }
   return result;
 }

 /**
  * Reads the EHError and EHErrorType properties that the other methods set on the page. A null or
  * empty EHError yields only error=FALSE, with no errorType or errorMessage keys.
  */
 public static  DataObject getErrorData(FrameworkContext ctx, Page p, String structName, String params)
 {
    String ehError = p.getProperty("EHError");
    String ehErrorType = p.getProperty("EHErrorType");
    DictionaryData errorData = new DictionaryData();
    if(ehError != null && !ehError.equals("")){
      errorData.put("error", Boolean.TRUE);
      errorData.put("errorType", ehErrorType);
      errorData.put("errorMessage", ehError);

    } else {
      errorData.put("error", Boolean.FALSE);
    }

    return errorData;
 }

 /**
  * Fills the tag form according to the action parameter. DETAIL loads the row for tagKeyId from
  * iem_tag_keys. CREATE and UPDATE echo the submitted fields back. A missing or empty action gives
  * blank fields with keyType LITERAL. Any other action returns an empty dictionary.
  */
 public static DataObject getTagData(FrameworkContext ctx,Page page,String structName,String parameters)throws Exception{
      String taction="";
      String ctag="";
      String ttype="";
      OracleConnection conn=null;
      OraclePreparedStatement stmt =null;
      OracleResultSet resultSet= null;
      String sqlstmt=          "select tag_key_id, tag_id, tag_name, tag_type_code, value "+
                                "from iem_tag_keys "+
                                "where tag_key_id = :1";
      DictionaryData data=new DictionaryData();
      if(ctx.getServletRequest().getParameter("action")!=null)
       taction=ctx.getServletRequest().getParameter("action");
      if(ctx.getServletRequest().getParameter("tagKeyId") !=null)
      ctag=ctx.getServletRequest().getParameter("tagKeyId");
      if(taction.equals("DETAIL")){
        try{
             conn =(OracleConnection)TransactionScope.getConnection();
             stmt=(OraclePreparedStatement)conn.prepareStatement(sqlstmt);
             // The tag key id is bound as the raw request string; a missing parameter binds the
             // empty string.
             stmt.setString(1,ctag);
             // Column types and maximum sizes are declared before the query runs, so the fetch
             // uses these sizes: 30 characters for the id and type, 256 for the name and value.
             stmt.defineColumnType(1,Types.BIGINT);
             stmt.defineColumnType(2,Types.VARCHAR,30);
             stmt.defineColumnType(3,Types.VARCHAR,256);
             stmt.defineColumnType(4,Types.VARCHAR,30);
             stmt.defineColumnType(5,Types.VARCHAR,256);
             resultSet=(OracleResultSet)stmt.executeQuery();
             // A missing row raises a FrameworkException carrying the message key, and the handler
             // below puts that key into EHError.
             if(!resultSet.next())
                 throw new FrameworkException("IEM_ADMIN_NO_DATA_FOUND");

              data.put("tagKeyId",new Long(resultSet.getLong(1)));
              data.put("keyId",resultSet.getString(2));
              data.put("keyName",resultSet.getString(3));
              data.put("keyType",resultSet.getString(4));
              data.put("tagValue",resultSet.getString(5));

         }catch(FrameworkException lfe){
            page.setProperty("EHError",lfe.getMessage());
            page.setProperty("EHErrorType", "error");
         }
         catch(SQLException sqle){

                page.setProperty("EHError",sqle.getMessage());
                page.setProperty("EHErrorType", "error");

          }
          catch(Exception e){
                // Unexpected exceptions report a fixed message key instead of the exception's own
                // text.
                page.setProperty("EHError","IEM_ADMIN_UNEXP_ERROR");
                page.setProperty("EHErrorType", "error");
          }
          finally{
                if (resultSet!=null) resultSet.close();
                if (stmt!=null) stmt.close();
                if(conn!=null)TransactionScope.releaseConnection(conn);
          }
         }else if(taction.equals("CREATE") || taction.equals("UPDATE")){
            String keyName=null;
            String keyId=null;
            String keyType=null;
            String tagValue=null;
            if(ctx.getServletRequest().getParameter("tagKeyId") !=null)
                ctag=ctx.getServletRequest().getParameter("tagKeyId");
            if(ctx.getServletRequest().getParameter("keyName") !=null)
                keyName=ctx.getServletRequest().getParameter("keyName");
            // On UPDATE the key id comes from keyIdBack, while on CREATE it comes from keyId.
            if(taction.equals("UPDATE")){
                if(ctx.getServletRequest().getParameter("keyIdBack") !=null)
                    keyId=ctx.getServletRequest().getParameter("keyIdBack");
            }else{
                if(ctx.getServletRequest().getParameter("keyId") !=null)
                    keyId=ctx.getServletRequest().getParameter("keyId");
            }
            if(ctx.getServletRequest().getParameter("keyType") !=null)
                keyType=ctx.getServletRequest().getParameter("keyType");
            if(ctx.getServletRequest().getParameter("tagValue") !=null)
                tagValue=ctx.getServletRequest().getParameter("tagValue");
            // Here tagKeyId is stored as the request string, whereas DETAIL stores it as a Long.
            data.put("tagKeyId", ctag);
            data.put("keyId", keyId);
            data.put("keyName", keyName);
            data.put("keyType",keyType);
            data.put("tagValue",tagValue);
         }
         else if((taction.equals(""))){
             data.put("tagKeyId", "");
             data.put("keyId", "");
             data.put("keyName", "");
             data.put("keyType","LITERAL");
             data.put("tagValue","");
         }
 return(DataObject)data;
 }


/**
 * A DataSet over a list that exposes at most _blocksize rows beginning at the 1-based _start. Its
 * selectValue answers the keys data, all, start, max, size and itemN.
 */
static class myTable implements DataSet
  {
    public myTable(DataObjectList data,int blcksize)
    {
      _list = data;
      _blocksize = blcksize;
    }
    public void setStart(int i)
    {
      _start = i;
    }
    public Object selectValue(RenderingContext context, Object select)
    {
       String key = (String)select;
       if (key.equals("data"))
         return this;
       if (key.equals("all"))
          return _list;
       if (key.equals("start"))
         return new Integer(_start);
       if (key.equals("max"))
       {
	        // The "max" key reports the full list length, not the window length, and 0 when there
	        // is no list.
	        return (_list == null) ? new Integer(0) : new Integer(_list.getLength());
       }
       if (key.equals("size"))
          return new Integer(_blocksize);
       // A key such as "item2" is mapped to getItem(2). A non-numeric suffix, or any exception
       // from the list lookup, produces null.
       if (key.startsWith("item"))
       {
            try
            {
              return getItem(Integer.parseInt(key.substring(4)));
            }
            catch (Exception pe)
            {
              // malformed or out-of-range item index yields no value
            }
       }
       return null;
    }

    /**
     * With _start 11, index 2 maps to list item 12; with the default _start of 1, indices map
     * unchanged.
     */
    public DataObject getItem(int i)
    {
      // Offset everything by start - 1;
      return _list.getItem(i + _start - 1);
    }
    public int getLength()
    {
       if (_list == null) return 0;
        // This counts the rows from _start to the end of the list. For example, 25 rows with
        // _start 21 and block size 10 gives min(10, 5) = 5, while _start 1 gives 10. A block size
        // of zero or less returns every remaining row.
        int i =_list.getLength() - _start + 1;
       if(_blocksize > 0)
              return (_blocksize < i)? _blocksize :i;
       return i;
    }
    private int _blocksize;
    private DataObjectList _list;
    private int _start = 1;
  }

  /**
   * A view of a list limited to the given indices, in their given order; indices {4, 0} make item
   * 0 the list's item 4. The index array is stored as passed, without a copy, so later changes to
   * it change the view.
   */
  private static final class SelectedList implements DataObjectList
  {
    public SelectedList(DataObjectList data, int[] indices)
    {
      _data = data;
      _indices = indices;
    }
    public int getLength()
    {
      return _indices.length;
    }
    public DataObject getItem(int i)
    {
      return _data.getItem(_indices[i]);
    }
    private final DataObjectList _data;
    private final int[] _indices;
  }

}
