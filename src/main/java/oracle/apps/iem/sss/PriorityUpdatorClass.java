/*
 * Changes the priority of one route classification within an email account in
 * iem_account_route_class. The rows between its old and new priority shift one step to fill the
 * slot it leaves. changePriority parses its string arguments to ints, then runs a shift UPDATE
 * before the UPDATE that places the moved classification. Statements are closed only in finally,
 * and TransactionScope.end follows there. Exceptions inside the try, including a null or
 * unparsable argument, become a false return.
 */
package oracle.apps.iem.sss;

import java.sql.PreparedStatement;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.jdbc.OracleConnection;

public class PriorityUpdatorClass
{
   public static final String RCS_ID = "$Header: PriorityUpdatorClass.java 120.1 2007/12/20 03:28:04 devuser ship $";
   /**
    * Records the RCS_ID header with VersionInfo for oracle.apps.iem.admin during class
    * initialisation.
    */
   public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.admin");
        
    /**
     * Binds :1 to the new priority, :2 to route_classification_id and :3 to email_account_id, in
     * that order.
     */
    private String rPStmt = "Update iem_account_route_class"+
    " set priority=:1 "+
    " where route_classification_id=:2 and email_account_id = :3";
    
    /**
     * Lowers each row with old < priority <= new by one, e.g. old 3 and new 6 turn 4,5,6 into
     * 3,4,5 so slot 6 is free.
     */
    private String decStmt = "Update iem_account_route_class"+
    " set priority=priority-1 "+    
    " where priority > :1 "+
    " and priority <= :2  and email_account_id = :3";

    /**
     * Raises each row with new <= priority < old by one, e.g. old 6 and new 3 turn 3,4,5 into
     * 4,5,6; the moved row at 6 is excluded.
     */
    private String incStmt = "Update iem_account_route_class"+
    " set priority=priority+1 "+
    " where priority < :1 "+
    " and priority >= :2 and email_account_id = :3";
    
    public boolean changePriority(String routeId , String emailAccountId,  String oldPriority , String newPriority) throws FrameworkException{
    
    OracleConnection conn = null;
    PreparedStatement ps1 = null;
    PreparedStatement ps2 = null;
    PreparedStatement ps3 = null;
    PreparedStatement ps4 = null;
    try {
        TransactionScope.begin(this);
        
        conn = (OracleConnection) TransactionScope.getConnection();
        if( conn != null || routeId != null  || emailAccountId != null || oldPriority != null || newPriority != null ){
            // A NumberFormatException from any of these parses is caught below and yields false
            // with no update made.
            int np = Integer.parseInt(newPriority);
            int op = Integer.parseInt(oldPriority);
            int rid = Integer.parseInt(routeId);
            int eid = Integer.parseInt(emailAccountId);
            // moving to a smaller priority: shift the rows in between up by one
            if(np < op ){
                // The shift runs first; placing the row at np beforehand would bring it into the
                // priority >= np range and move it to np+1.
                ps1 = conn.prepareStatement(incStmt);
                ps1.setInt(1,op);
                ps1.setInt(2,np);
                ps1.setInt(3,eid);
                ps1.executeUpdate();
                ps2 = conn.prepareStatement(rPStmt);
                ps2.setInt(1,np); 
                ps2.setInt(2,rid);
                ps2.setInt(3,eid);
                ps2.executeUpdate();
                
            // moving to a larger priority: shift the rows in between down by one
            }else if(np > op ){
                // Shift before placing here too, or the row at np would satisfy priority <= np and
                // be lowered to np-1.
                ps3 = conn.prepareStatement(decStmt);
                ps3.setInt(1,op);
                ps3.setInt(2,np);  
                ps3.setInt(3,eid);
                ps3.executeUpdate();
                ps4 = conn.prepareStatement(rPStmt);
                ps4.setInt(1,np); 
                ps4.setInt(2,rid);
                ps4.setInt(3,eid);
                ps4.executeUpdate();
            }
               
            
        }else return false;
        // An equal old and new priority skips both branches and still reaches this success return.
        TransactionScope.releaseConnection(conn);
        return true;
    }catch(Exception e){
        TransactionScope.releaseConnection(conn);
        return false;
    }
    finally{
        // Statements are closed here on every path; exceptions from closing or releasing are
        // swallowed.
        try {
            if(ps1 != null) 
                ps1.close(); 
            if(ps2 != null) 
               ps2.close();
            if(ps3 != null) 
               ps3.close();
            if(ps4 != null) 
               ps4.close();
            if( conn != null){
              TransactionScope.releaseConnection(conn);
            }
            TransactionScope.end(this);
            
            
        } catch (Exception e) {}
    }
}    
}
