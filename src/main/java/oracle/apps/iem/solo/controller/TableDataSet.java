package oracle.apps.iem.solo.controller;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DataSet;
import oracle.cabo.ui.data.DictionaryData;

public class TableDataSet implements DataSet  {  
 
  /* Header information for FileName Version control. */
  public static final String RCS_ID = "$Header: TableDataSet.java 120.0 2005/06/02 14:18:41 builduser noship $";

  /* Header information for Class Version control. */
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.iem.solo.controller");

/********************************************************************
* This is the data set required to render a table
*
********************************************************************/
  private DataObjectList m_list  = null;
  /**
   * m_start is counted from 1, so the first block begins at the first row.
   */
  private int            m_start = 1;
  private int            m_blocksize = 10;
  private int            m_newrow = 0;

  /**
  * constructor
  **/
  public TableDataSet(DataObjectList list){
      m_list = list;
      m_blocksize = 10;      
      
      try {
          // If the preference is missing or not a number, the block size stays at 10.
          m_blocksize = Integer.parseInt(GeneralPreference.getDefaultNumRows());
          
      } catch (Exception ex) { }
  }
        
  /**
  * constructor
  * @param list is the data source
  * @param size is the number of rows per page as default
  **/
  public TableDataSet(DataObjectList list, int size){
      m_list = list;
      m_blocksize = size;
  }
        
  /**
  * constructor
  * @param list is the data source
  * @param size is the number of rows per page as a string
  **/
  public TableDataSet(DataObjectList list, String size){
      int i = 10;
      
      if (notEmpty(size))
          try {
              i = Integer.parseInt(size);
              
          } catch (Exception e) { }
      
      m_list = list;
      m_blocksize = i;
  }
        

  public void setStart(String start){
      int i = 1;
      
      if (m_list != null && m_blocksize > 0)
          if (notEmpty(start))
              try {
                  i = Integer.parseInt(start);
                  
                  // A start past the end steps back by whole blocks; with 25 rows and size 10, a
                  // start of 41 becomes 21.
                  while (i > m_list.getLength())
                      i = i - m_blocksize;
                  
                  // A start at or below zero, or stepped back below 1, is clamped to 1.
                  if (i < 1)
                      i = 1;
                  
              } catch (Exception e) { }
      
      m_start = i;
  }

  public void setStart(int start){
      int i = 1;
      
      if (m_list != null && m_blocksize > 0)
          try {
              i = start;
              
              while (i > m_list.getLength())
                  i = i - m_blocksize;
              
              if (i < 1)
                  i = 1;
              
          } catch (Exception e) { }
      
      m_start = i;
  }

  public void setNewRow(String num){
      if (notEmpty(num))
          try {
              m_newrow = Integer.parseInt(num);
              
          } catch (Exception e) { }
  }

  public void setNewRow(int num){
      m_newrow = num;
  }

  public Object selectValue(RenderingContext context, Object key){
      return selectValue(key);
  }

  /**
  * @param i is the zero-based row index within the current block, while the 
  *   block start is counted from 1
  * @return the i-th row of the current block, or a disabled row beyond it
  **/
  public DataObject getItem(int i){
      // i is zero-based and m_start one-based; with start 11, row 0 maps to list index 10.
      if (i < getRealLength())
          return m_list.getItem(i + m_start - 1);
      else {
          // Indexes past the real rows, such as the m_newrow extra rows, get a placeholder flagged
          // disabled.
          DictionaryData dd = new DictionaryData();
          dd.put("disabled", Boolean.TRUE);
          return dd;
      }
  }

  public int getLength(){
      // The length includes the requested new rows beyond the block.
      return getRealLength() + m_newrow;
  }

  private Object selectValue(Object key){
      // key must be a String; any other type throws ClassCastException.
      String s = (String) key;
      
      if (s.equals("data"))
          return this;
      
      if (s.equals("all"))
          return m_list;
      
      if (s.equals("start"))
          return new Integer(m_start);
      
      if (s.equals("max")){
          
          if (m_list == null)
              return new Integer(0);
          else
              return new Integer(m_list.getLength());
          
      }
      
      if (s.equals("size"))
          return new Integer(m_blocksize);
      
      return null;
  }

  private int getRealLength(){
      
      if (m_list == null)
          return 0;
      
      // The rows remaining from m_start onward, capped at the block size; with 25 rows, start 21
      // and size 10, this gives 5.
      int num = m_list.getLength() - m_start + 1;
      
      // A block size of zero or less means no paging, so all remaining rows are shown.
      if (m_blocksize > 0)
          return (m_blocksize < num? m_blocksize : num);
      else
          return num;
      
  }

  private static boolean notEmpty(String str){
      
      if (str == null)
          return false;
      
      if (str.trim().length() == 0)
          return false;
      else
          return true;
      
  }
}
