/*
 * Supplies the data objects for the archive delete confirmation page. getTableData turns five
 * parallel string arrays held in the session into rows wrapped in a paged myTable. If getTableData
 * stores a message as page properties on failure, getErrorData reports it. getUpdateData gives the
 * fixed iemarchdelete.jsp destination through ServletSessionManager.getURL. The nested myTable and
 * SelectedList classes are this class's own copies and behave like those in ArchConfirm.
 */
package oracle.apps.iem.sss.cabo;

import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DataSet;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;

/**
 * This class is the controller file that controls the Archive Delete Page
 */
public class ArchConfirmDelete extends Object
{
  public static final String RCS_ID = "$Header: ArchConfirmDelete.java 120.1 2007/12/20 03:48:43 mjones ship $";
  public static final boolean RCS_ID_RECORDED =VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.sss.cabo");

  /**
   * Same contract as ArchConfirm.getParameterValues: it returns the non-empty values of
   * baseParm:rowCount through baseParm:(maxFolders-1), in order.
   */
  public static String[] getParameterValues(FrameworkContext context, String baseParm, int rowCount, int maxFolders)
  {
         ServletRequest request = context.getServletRequest();
         Vector   v = new Vector();     
         Object obj = null;
         for (int i = rowCount; i < maxFolders; i++)
         {
            String parm = baseParm+":"+(new Integer(i)).toString();
            String value = request.getParameter(parm);
            if ((value != null) && !(value.equals("")))
            {
               v.addElement(value);
            }
         }
         String [] tmp = new String[v.size()];
         for (int i = 0; i < v.size(); i++)
         {
           tmp[i] = (String) (v.elementAt(i));
         }
         return tmp;
  }


  /**
   * error is FALSE unless getTableData has stored a non-empty EHError message; in that case it is
   * TRUE, with errorType and errorMessage added.
   */
  public static DataObject getErrorData(FrameworkContext context,
                                         Page page, String param1, String param2) 
  {
      String errorMessage = new String();
      String errorType = new String();
      errorMessage = page.getProperty("EHError");
      errorType = page.getProperty("EHErrorType");
      DictionaryData dict = new DictionaryData();
      if (errorMessage == null || errorMessage.equals("")) 
      {
          dict.put("error", Boolean.FALSE);
      } 
      else 
      {
         dict.put("error", Boolean.TRUE);
         dict.put("errorType", errorType);
         dict.put("errorMessage", errorMessage);
      }
      return dict;
  }
  

  /**
   * The row count comes from ACCOUNTIDS, but the rows hold only the EMAILACCOUNTS, FOLDERS,
   * ARCHIVEFOLDERNAMES and CREATEDDATES values under keys 1 to 4. These arrays must be at least as
   * long as ACCOUNTIDS, or the loop throws and null is returned.
   */
  public static DataObject getTableData(FrameworkContext context,
                                         Page page, String param1, String param2) 
  {
      String [] inNames, inLogins, folders, archFldNames, dates;
      
      int startRow = 0;
      myTable xtable = null;
      String folderName = ""; 
      int blockSize = 0;

      try
      {
          inNames =  (String [])ServletSessionManager.getAttribute("ACCOUNTIDS");
          inLogins =  (String [])ServletSessionManager.getAttribute("EMAILACCOUNTS");
          folders =  (String [])ServletSessionManager.getAttribute("FOLDERS");
          archFldNames =  (String [])ServletSessionManager.getAttribute("ARCHIVEFOLDERNAMES");
          dates =  (String [])ServletSessionManager.getAttribute("CREATEDDATES");
          
          int total = inNames.length;
          DictionaryData[] dict = new DictionaryData[total];

         // This connection is taken but never used in this method; it is released once the rows
         // are built.
         OracleConnection con = (OracleConnection)TransactionScope.getConnection();
         for (int i = 0; i < total; i++)
         {
            dict[i] = new DictionaryData();
            dict[i].put("1", inLogins[i]);
            dict[i].put("2", folders[i]);
            dict[i].put("3", archFldNames[i]);
            dict[i].put("4", dates[i]);

         }
         TransactionScope.releaseConnection(con);
         ArrayDataSet ads = new ArrayDataSet(dict);

          // Rows per page come from the default-rows preference, or 5 if it is missing or not
          // numeric; a positive value makes myTable show at most that many rows from _start.
          try
          {
            String ds =  GeneralPreference.getDefaultNumRows();          
            blockSize = Integer.parseInt(ds);
          }
          catch (Exception e)
          {
            blockSize = 5;  
          }
          xtable = new myTable(ads,blockSize);
          
      }
      catch (Exception e)
      { 
         // Only a non-empty message is stored for getErrorData; xtable stays null either way.
         String errorMessage = e.getMessage();
         if (errorMessage != null && !errorMessage.equals("")) 
         {
           page.setProperty("EHError", errorMessage);
           page.setProperty("EHErrorType", "error");
         }
      }

     return xtable;

    }

 /**
  * DEST is the only key, and it does not depend on the request.
  */
 public static DataObject getUpdateData(FrameworkContext context,
                                         Page page, String param1, String param2) 
 {
 
  DictionaryData dict = new DictionaryData();
    dict.put("DEST", 
         ServletSessionManager.getURL("iemarchdelete.jsp"));
    return (DataObject)dict;

 }

  /**
   * Index-mapping view: position n returns _data item _indices[n], and the length is that of the
   * index array.
   */
  private static final class SelectedList implements DataObjectList
  {
    private final DataObjectList _data;
    private final int[] _indices;
    
    public SelectedList(DataObjectList data, int[] indices)
    {
      _data = data;
      _indices = indices;
    } 
    public int getLength() 
    {
      return _indices.length;
    }
    
    public DataObject getItem(int index) 
    {
      return _data.getItem(_indices[index]);
    }
    
  }
  
  
  /**
   * Paged window over a list that behaves like ArchConfirm.myTable: _start is 1-based and a
   * positive _blocksize caps the rows shown.
   */
  static class myTable implements DataSet 
  {
    private DataObjectList _list;
    private int _start = 1;
    private int _blocksize;
    
    public myTable(DataObjectList list, int blocksize)
    {
      _list = list;
      _blocksize = blocksize;
    }

    public void setStart(int start)
    {
      _start = start;
    }

    /**
     * Accepts the keys data, all, start, max, size and itemN, where N is a window index; a bad
     * suffix or failed lookup gives null, and a non-String key throws.
     */
    public Object selectValue(RenderingContext context, Object key) 
    {
      String sKey = (String) key;

      if (sKey.equals("data"))
      {
        return this;
      }
      if (sKey.equals("all"))
      {
        return _list;
      }
      if (sKey.equals("start"))
      {
        return new Integer(_start);
      }
      if (sKey.equals("max"))
      {
        return (_list == null ? new Integer(0) : new Integer(_list.getLength()));
      }
      if (sKey.equals("size"))
      {
          return new Integer(_blocksize); 
      }
      if (sKey.startsWith("item"))
      {
        try
        {
          int index = Integer.parseInt(sKey.substring(4));
          return getItem(index);
        }
        catch (Exception e)
        {
          return null;
        }
      }
      return null;
    }

    /**
     * Window index i maps to list index i + _start - 1.
     */
    public DataObject getItem(int i) 
    {
      return _list.getItem(i + _start - 1);
    }

    /**
     * Example: 12 items with _start 11 and _blocksize 5 give felt 2, so 2 rows are shown.
     */
    public int getLength() 
    {
      if (_list == null)
        return 0;
      int felt = _list.getLength() - _start + 1;
      if (_blocksize > 0)
      {
        if (_blocksize < felt)
          return _blocksize;
        else
          return felt;
      }
      else
      {
        return felt;
      }
    }
  }  
  
}
