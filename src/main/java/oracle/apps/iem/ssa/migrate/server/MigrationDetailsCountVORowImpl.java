package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row for MigrationDetailsCountVOImpl, exposing one attribute, MigrationId, as an
 * oracle.jbo.domain.Number.
 */
public class MigrationDetailsCountVORowImpl extends OAViewRowImpl {
    public static final String RCS_ID = "$Header: MigrationDetailsCountVORowImpl.java 120.0 2005/08/23 10:48:32 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");

    /**
     * This is the default constructor.
     */
    public MigrationDetailsCountVORowImpl() {
    }

    /**
     * Attribute index 0; it must match the attribute's position in the view object definition, or
     * MigrationId reads a different column.
     */
    protected static final int MIGRATIONID = 0;


    /**
     * Gets the attribute value for the attribute MigrationId.
     *
     */
    public Number getMigrationId() {
        return (Number)getAttributeInternal(MIGRATIONID);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute MigrationId.
     *
     */
    public void setMigrationId(Number value) {
        setAttributeInternal(MIGRATIONID, value);
    }




    /**
     * Returns the value of the attribute at the given index through its accessor.
     *
     */
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        // Only index 0 is handled here; other indexes fall through to the framework's default
        // accessor lookup.
        switch (index) {
            case MIGRATIONID:
                return getMigrationId();
            default:
                return super.getAttrInvokeAccessor(index, attrDef);
        }
    }

    /**
     * Sets the value of the attribute at the given index through its accessor.
     *
     */
    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
        switch (index) {
            case MIGRATIONID:
                // A value that is not a jbo Number, for example a java.lang.Integer, fails this
                // cast with ClassCastException.
                setMigrationId((Number)value);
                return;
            default:
                super.setAttrInvokeAccessor(index, value, attrDef);
                return;
        }
    }


}
