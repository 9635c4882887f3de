/*
 * Moves one route classification of an email account to a new priority in iem_account_route_class,
 * and shifts the other rows of that account by one so they close the gap it leaves. changePriority
 * opens a TransactionScope and parses its four string arguments to ints. It then runs one shifting
 * UPDATE and one UPDATE that places the moved row. TransactionScope.end runs in finally on every
 * path. Any exception inside the try, including a null or non-numeric argument, gives a false
 * result instead of propagating.
 */
package oracle.apps.iem.sss;

import java.sql.PreparedStatement;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.jdbc.OracleConnection;

public class PriorityClsUpdator
{
   /**
    * Registered with VersionInfo under oracle.apps.iem.admin when the class initialises, through
    * the RCS_ID_RECORDED initialiser.
    */
   public static final String RCS_ID = "$Header: PriorityClsUpdator.java 120.1 2007/12/20 03:30:43 devuser ship $";
   public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.admin");
        
    /**
     * Writes the moved row's new priority: :1 is the priority, :2 the route classification id and
     * :3 the email account id, bound in that order by setInt.
     */
    private String rPStmt = "Update iem_account_route_class"+
    " set priority=:1 "+
    " where route_classification_id=:2 and email_account_id = :3";
    
    /**
     * Used when the priority number grows: rows in (old, new] each drop by one, e.g. old 2 and new
     * 5 turn 3,4,5 into 2,3,4, freeing slot 5.
     */
    private String decStmt = "Update iem_account_route_class"+
    " set priority=priority-1 "+    
    " where priority > :1 "+
    " and priority <= :2 and email_account_id=:3 ";

    /**
     * Used when the priority number shrinks: rows in [new, old) each rise by one, e.g. old 5 and
     * new 2 turn 2,3,4 into 3,4,5, freeing slot 2; the strict bound leaves the moved row at old
     * untouched.
     */
    private String incStmt = "Update iem_account_route_class"+
    " set priority=priority+1 "+
    " where priority < :1 "+
    " and priority >= :2 and email_account_id=:3 ";
    
    public boolean changePriority(String routeId ,String emailAccountId , String oldPriority , String newPriority) throws FrameworkException{
    
    OracleConnection conn = null;
    PreparedStatement ps1 = null;
    PreparedStatement ps2 = null;
    PreparedStatement ps3 = null;
    PreparedStatement ps4= null;
    try {
        TransactionScope.begin(this);
        
        conn = (OracleConnection) TransactionScope.getConnection();
        if(conn != null || routeId != null || oldPriority != null || newPriority != null ){
            // Parsing happens inside the try, so a malformed or null string throws
            // NumberFormatException and the method returns false before any update runs.
            int np = Integer.parseInt(newPriority);
            int op = Integer.parseInt(oldPriority);
            int rid = Integer.parseInt(routeId);
            int emid = Integer.parseInt(emailAccountId);
            // moving to a smaller priority: shift the rows in between up by one
            if(np < op ){
                // The shift has to run before rPStmt, because a row already set to np would fall
                // inside [np, op) and be pushed on to np+1.
                ps1 = conn.prepareStatement(incStmt);
                ps1.setInt(1,op);
                ps1.setInt(2,np);
                ps1.setInt(3,emid);
                ps1.executeUpdate();
                ps2 = conn.prepareStatement(rPStmt);
                ps2.setInt(1,np); 
                ps2.setInt(2,rid);
                ps2.setInt(3,emid);
                ps2.executeUpdate();
                
            // moving to a larger priority: shift the rows in between down by one
            }else if(np > op ){
                // Shift first here as well, because a row already at np would fall inside (op, np]
                // and drop to np-1.
                ps3 = conn.prepareStatement(decStmt);
                ps3.setInt(1,op);
                ps3.setInt(2,np);  
                ps3.setInt(3,emid);
                ps3.executeUpdate();
                ps4 = conn.prepareStatement(rPStmt);
                ps4.setInt(1,np); 
                ps4.setInt(2,rid);
                ps4.setInt(3,emid);
                ps4.executeUpdate();
            }
                                  
            // When np equals op, neither branch runs, no SQL executes and the call still returns
            // true.
            if(ps1 != null) {
                ps1.close();
            }
            if(ps2 != null) {
                ps2.close();   
            }
            if(ps3 != null) {
                ps3.close();  
            }
            if(ps4 != null) {
                ps4.close();
            }
        
        }
        else return false;
        TransactionScope.releaseConnection(conn);
        return true;
    }catch(Exception e){
        // The failure path also hands the connection back before answering false.
        TransactionScope.releaseConnection(conn);
        return false;
    }
    finally{
        try {
            if(ps1 != null) 
                ps1.close(); 
            if(ps2 != null) 
               ps2.close();
            if(ps3 != null) 
               ps3.close();
            if(ps4 != null) 
               ps4.close();
        } catch (Exception e) {}
        // Closes the scope opened by begin(this); because it sits in finally, it runs after a true
        // result, a false result or an exception.
        TransactionScope.end(this);
    }
}    
}
