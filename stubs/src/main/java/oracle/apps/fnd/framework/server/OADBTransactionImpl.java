/*
 * Stand-in for oracle.apps.fnd.framework.server.OADBTransactionImpl: the transaction of a root
 * application module. Its connection is the one of an AppsContext on the DBC file named by the
 * system property "dbcfile"; its log is that context's log. Message text comes from the
 * FND_NEW_MESSAGES table (MESSAGE_TEXT with &TOKEN marks).
 */
package oracle.apps.fnd.framework.server;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.MessageToken;
import oracle.jbo.domain.Number;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.Definitions;
import oracle.jbo.server.EntityDefImpl;

public class OADBTransactionImpl extends DBTransactionImpl implements OADBTransaction {
    private AppsContext context;
    private final Map experts = new HashMap();
    private final Map timers = new HashMap();

    public synchronized AppsContext getAppsContext() {
        if (context == null) {
            String dbc = System.getProperty("dbcfile");
            if (dbc == null)
                throw new IllegalStateException("system property dbcfile is not set");
            context = new AppsContext(dbc);
        }
        return context;
    }

    protected Connection openConnection() {
        return getAppsContext().getJDBCConnection();
    }

    public Number getSequenceValue(String sequenceName) {
        try {
            PreparedStatement ps = getJdbcConnection().prepareStatement("SELECT " + sequenceName + ".NEXTVAL FROM DUAL");
            try {
                ResultSet rs = ps.executeQuery();
                rs.next();
                return new Number(rs.getBigDecimal(1));
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new IllegalStateException(sequenceName + ": " + e.getMessage());
        }
    }

    public boolean isLoggingEnabled(int level) {
        return getAppsContext().getAppsLog().isEnabled(level);
    }

    public void writeDiagnostics(Object module, String message, int level) {
        getAppsContext().getAppsLog().write(String.valueOf(module), message, level);
    }

    public void startTimedProcedure(String module, String procedure) {
        timers.put(module + "." + procedure, new Long(System.currentTimeMillis()));
        writeDiagnostics(module, "begin " + procedure, 1);
    }

    public void endTimedProcedure(String module, String procedure) {
        Long t = (Long) timers.remove(module + "." + procedure);
        writeDiagnostics(module, "end " + procedure
            + (t == null ? "" : " (" + (System.currentTimeMillis() - t.longValue()) + " ms)"), 1);
    }

    /** The message text with its tokens filled in; the message name when the table lacks it. */
    public String getMessage(String appShortName, String messageName, MessageToken[] tokens) {
        java.util.Hashtable values = new java.util.Hashtable();
        for (int i = 0; tokens != null && i < tokens.length; i++)
            values.put(tokens[i].getName(), String.valueOf(tokens[i].getValue()));
        return oracle.apps.jtf.base.resources.MessageDictionary.getMessage(this, appShortName, messageName, values, false);
    }

    /** The expert named by the entity definition, one per transaction. */
    public synchronized OAEntityExpert getExpert(EntityDefImpl entityDef) {
        OAEntityExpert x = (OAEntityExpert) experts.get(entityDef.getFullName());
        if (x == null && entityDef.getExpertClass() != null) {
            x = (OAEntityExpert) Definitions.instance(entityDef.getExpertClass());
            x.init(this, entityDef);
            experts.put(entityDef.getFullName(), x);
        }
        return x;
    }
}
