/*
 * Builds a profile of sender details for an account connection by copying values into public
 * fields. getProfile fills those fields and returns the same object. For type "A" it also looks up
 * the parent account through the AccountStore singleton and mixes values from the two connections.
 */
package oracle.apps.iem.solo.agent;

import java.sql.SQLException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.account.AccountConnection;
import oracle.apps.iem.solo.account.AccountStore;
import oracle.apps.jtf.base.resources.FrameworkException;

public class AccountProfile{
    public static final String RCS_ID="$Header: AccountProfile.java 120.1 2005/07/19 09:50:22 appldev ship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.agent");    
    
    
    private static final String ACCOUNT_FROMNAME = "ACCOUNT";
    private static final String AGENT_FROMNAME = "AGENT";
    
    public String m_accountName = null;
    public String m_masterAccount = null;
    public String m_agentAccount = null;
    public String m_replyTo = null;
    public String m_fromName = null;
    public String m_fromAddress = null;
    public String m_signature = "";
    public boolean m_appendSign = true;    
    public String m_defaultTemplateID = "";

    private AccountConnection m_acctConn;
    /**
     * Account type that picks the branch in getProfile. The one-argument constructor leaves it at
     * "A".
     */
    private String m_acctType = "A";
    
    public AccountProfile(AccountConnection acctConn){
        m_acctConn = acctConn;
    }
    
    public AccountProfile(AccountConnection acctConn, String acctType){
      m_acctConn = acctConn;
      m_acctType = acctType;
    }
    
    public AccountProfile getProfile() throws FrameworkException, SQLException{
    
    // For type "A", the agent account supplies its own display name, from-name, signature and
    // append flag. The parent account found by getParentAccountId supplies the display names,
    // reply-to, from address and default template.
    if ("A".equals(m_acctType)){
        
        AccountConnection iAcctConn = null;            
        m_agentAccount = m_acctConn.getDisplayName();
        long parentAcctId = m_acctConn.getParentAccountId();
        AccountStore store = AccountStore.getInstance();        
        iAcctConn = store.getAcctConnection(parentAcctId);
        
        m_masterAccount = iAcctConn.getDisplayName();
        m_accountName = iAcctConn.getDisplayName();
        m_replyTo = iAcctConn.getReplyTo();
        m_fromName = m_acctConn.getFromName();
        m_fromAddress = iAcctConn.getFromAddress();
        m_signature = m_acctConn.getSignature();
        m_appendSign = m_acctConn.appendSignature(); 
        m_defaultTemplateID = iAcctConn.getDefaultTemplateID();
        
    }
    else{
        // Any other type reads everything from the given connection. m_agentAccount stays null,
        // and m_signature and m_appendSign keep their initial "" and true.
        AccountConnection iAcctConn = m_acctConn;
        m_masterAccount = iAcctConn.getDisplayName();
        m_accountName = iAcctConn.getDisplayName();
        m_fromAddress = iAcctConn.getFromAddress();
        m_fromName = iAcctConn.getFromName();
        m_replyTo = iAcctConn.getReplyTo();
        m_defaultTemplateID = iAcctConn.getDefaultTemplateID();
        
    }
        // Returns this object so a call can be chained straight after construction.
        return this;
    }
}
