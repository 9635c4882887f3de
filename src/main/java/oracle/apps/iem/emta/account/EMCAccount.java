package oracle.apps.iem.emta.account;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Container for an EMTA account. Every thread will access this object in readonly mode.
 */

public class EMCAccount {

    /**
     * Version header string, registered with VersionInfo when the class loads, so it needs no
     * instance.
     */
    public static final String RCS_ID = "$Header: EMCAccount.java 120.0 2005/06/02 13:38:41 builder noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.account");

    // account id.
    private long _accountId;
    private String _accountName;

    // password.
    private String _password;

    // account type.
    private String _type;

    private String _inHost;
    private int _inPort;

    /**
     * Only getFromAddress returns this value, so the reply-to address given here is also the
     * sender address.
     */
    private String _replyToAddress;

    /**
     * Constructor.
     */
    public EMCAccount(long accountId, 
                      String type, 
                      String accountName, 
                      String password,
                      String inHost, 
                      int inPort,
                      String replyToAddress) {
        // Every field is set once here and never reassigned, which is what lets many threads read
        // one instance without locking.
        _accountId = accountId;
        _type = type;
        _accountName = accountName;
        _password = password;
        _inHost = inHost;
        _inPort = inPort;
        _replyToAddress = replyToAddress;
    } // end constructor.

    public String getType() {
        return _type;
    } // end getType().

    public String getInHost() {
        return _inHost;
    } // end getInHost().

    public int getInPort() {
        return _inPort;
    } // end getInPort().

    public String getPassword() {
        return _password;
    } // end getPassword().

    public long getAccountId() {
        return _accountId;
    } // end getAccountId().

    public String getAccountName() {
        return _accountName;
    } // end getAccountName().

    public String getFromAddress() {
        return _replyToAddress;
    } // end getFromAddress().
    
} // end class EMCAccount.
