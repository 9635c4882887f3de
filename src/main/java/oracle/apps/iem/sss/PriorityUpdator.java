/*
 * Moves one route of an email account to a new priority in iem_account_routes, and renumbers the
 * routes between the old and new positions by one. changePriority opens a TransactionScope and
 * converts the route id, account id and both priorities from strings to ints. It runs a shifting
 * UPDATE first and then an UPDATE that places the moved route. Statements are closed inside the
 * try and again in finally, where the scope is also ended. A parse error, an SQL error or any
 * other exception is turned into a false return.
 */
package oracle.apps.iem.sss;

import java.sql.PreparedStatement;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.jdbc.OracleConnection;

public class PriorityUpdator
{
   public static final String RCS_ID = "$Header: PriorityUpdator.java 120.1 2007/12/20 03:28:36 devuser ship $";
   /**
    * Registers RCS_ID with VersionInfo under oracle.apps.iem.admin as part of class
    * initialisation.
    */
   public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.admin");
        
    /**
     * Puts the moved route at its new priority; the placeholders are bound by position: priority,
     * route_id, email_account_id.
     */
    private String rPStmt = "Update iem_account_routes"+
    " set priority=:1 "+
    " where route_id=:2 and email_account_id = :3";
    
    /**
     * For a larger priority number: rows with old < priority <= new drop by one, e.g. old 1 and
     * new 3 turn 2,3 into 1,2 and leave 3 free.
     */
    private String decStmt = "Update iem_account_routes"+
    " set priority=priority-1 "+    
    " where priority > :1 "+
    " and priority <= :2 and email_account_id=:3 ";

    /**
     * For a smaller priority number: rows with new <= priority < old rise by one, e.g. old 4 and
     * new 1 turn 1,2,3 into 2,3,4; the moved route at 4 is outside the range.
     */
    private String incStmt = "Update iem_account_routes"+
    " set priority=priority+1 "+
    " where priority < :1 "+
    " and priority >= :2 and email_account_id=:3 ";
    
    public boolean changePriority(String routeId ,String emailAccountId , String oldPriority , String newPriority) throws FrameworkException{
        
        OracleConnection conn = null;
        PreparedStatement ps1 = null;
        PreparedStatement ps2 = null;
        PreparedStatement ps3 = null;
        PreparedStatement ps4 = null;
        
        try {
          TransactionScope.begin(this);
        
        conn = (OracleConnection) TransactionScope.getConnection();
        if(conn != null || routeId != null || oldPriority != null || newPriority != null ){
            
            // A null or non-numeric argument throws NumberFormatException here, which the catch
            // turns into false before anything is written.
            int np = Integer.parseInt(newPriority);
            int op = Integer.parseInt(oldPriority);
            int rid = Integer.parseInt(routeId);
            int emailId = Integer.parseInt(emailAccountId);
            
            // moving to a smaller priority: shift the rows in between up by one
            if(np < op ){
                // Shifting before placing matters, since the moved route set to np first would
                // match priority >= np and end up at np+1.
                ps1 = conn.prepareStatement(incStmt);
                ps1.setInt(1,op);
                ps1.setInt(2,np);
                ps1.setInt(3,emailId);
                ps1.executeUpdate();
                ps2 = conn.prepareStatement(rPStmt);
                ps2.setInt(1,np); 
                ps2.setInt(2,rid);
                ps2.setInt(3,emailId);
                ps2.executeUpdate();
                
            // moving to a larger priority: shift the rows in between down by one
            }else if(np > op ){
                // Order matters here too: with the route placed at np first, priority <= np would
                // catch it and lower it to np-1.
                ps3 = conn.prepareStatement(decStmt);
                ps3.setInt(1,op);
                ps3.setInt(2,np);      
                ps3.setInt(3,emailId);
                ps3.executeUpdate();
                ps4 = conn.prepareStatement(rPStmt);
                ps4.setInt(1,np); 
                ps4.setInt(2,rid);
                ps4.setInt(3,emailId);
                ps4.executeUpdate();
            }
                                  
            // If np equals op, both branches are skipped, nothing is prepared and the method
            // reports success.
            if(ps1 !=null) {
                ps1.close();
            }
            if(ps2 !=null) {
                ps2.close();   
            }
            if(ps3 !=null) {
                ps3.close();   
            }
            if(ps4 !=null) {
                ps4.close();   
            }
            
            // On the success path the connection goes back to the scope before true is returned.
            if(conn != null ){
              TransactionScope.releaseConnection(conn);
            }
          
        }
        else return false;
        
        return true;
    }catch(Exception e){
        // Any exception from parsing, preparing or executing ends here, and false is returned
        // after the connection is released.
        TransactionScope.releaseConnection(conn);
        return false;
    }
    finally{
        try {
            if(ps1 !=null) 
                ps1.close(); 
            if(ps2 !=null) 
                ps2.close();
            if(ps3 !=null) 
               ps3.close();
            if(ps4 !=null) 
               ps4.close();
            // Ends the scope that begin(this) opened, after the statements are closed; errors in
            // this block are swallowed so finally never throws.
            TransactionScope.end(this);
        } catch (Exception e){}
    }
}    
}
