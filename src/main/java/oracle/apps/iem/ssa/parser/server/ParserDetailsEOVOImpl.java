package oracle.apps.iem.ssa.parser.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;

/**
 * View object over parser detail rows, which adds removal of the rows marked in the Selection
 * attribute.
 */
public class ParserDetailsEOVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID=
    "$Header: ParserDetailsEOVOImpl.java 120.0 2009/07/10 11:31:44 lkullamb noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.parser.server");


  /**This is the default constructor (do not remove)
   */
  public ParserDetailsEOVOImpl()
  {
  }
   
   /**
    * Delete the checked rows
    */
   public void deleteCheckedRows() {
       
       Row nextRow = null;

       // Marks the view object as prepared so that iterating does not run the query again and
       // discard pending new rows.
       setPreparedForExecution(true);

       /* check if a RowSetIterator with the name "deleteCheckedRows"
        * was already created, and if so, reuse it
        */

       RowSetIterator rsi = findRowSetIterator("deleteCheckedRows");

       // if one was not found, create one

       if (rsi == null) {
           // The named iterator is reused on later calls and leaves the default iterator, which
           // the page uses, where it was.
           rsi = createRowSetIterator("deleteCheckedRows");
       }

        nextRow = rsi.first();

       /* while there are rows left to iterate against...
        */
       while(nextRow != null) {

           /* if the row is selected, reset its selection to "N"
            * and remove the row
            */
           String sel = (String)nextRow.getAttribute("Selection");
           // Any value containing Y or y counts as selected, not only "Y".
           if ((sel != null) && (sel.toUpperCase().indexOf("Y") != -1))
           {
               // Selection is reset before removal so the value is not left set on a row that is
               // still held in memory.
               nextRow.setAttribute("Selection", "N");
               nextRow.remove();
           }
           /* find the next row
            */
            nextRow = rsi.next();

       } // end while

   } // end deleteCheckedRows
}
