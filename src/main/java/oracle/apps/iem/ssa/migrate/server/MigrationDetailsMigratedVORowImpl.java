package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row for MigrationDetailsMigratedVOImpl, exposing one attribute, MigratedCount, as an
 * oracle.jbo.domain.Number.
 */
public class MigrationDetailsMigratedVORowImpl extends OAViewRowImpl {
    public static final String RCS_ID = "$Header: MigrationDetailsMigratedVORowImpl.java 120.0 2005/08/23 10:53:37 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");

    /**
     * This is the default constructor.
     */
    public MigrationDetailsMigratedVORowImpl() {
    }

    /**
     * Attribute index 0; it must match the attribute's position in the view object definition, or
     * MigratedCount reads a different column.
     */
    protected static final int MIGRATEDCOUNT = 0;


    /**
     * Gets the attribute value for the attribute MigratedCount.
     *
     */
    public Number getMigratedCount() {
        return (Number)getAttributeInternal(MIGRATEDCOUNT);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute MigratedCount.
     *
     */
    public void setMigratedCount(Number value) {
        setAttributeInternal(MIGRATEDCOUNT, value);
    }




    /**
     * Returns the value of the attribute at the given index through its accessor.
     *
     */
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        // Only index 0 is handled here; other indexes fall through to the framework's default
        // accessor lookup.
        switch (index) {
            case MIGRATEDCOUNT:
                return getMigratedCount();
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
            case MIGRATEDCOUNT:
                // A value that is not a jbo Number, for example a java.lang.Integer, fails this
                // cast with ClassCastException.
                setMigratedCount((Number)value);
                return;
            default:
                super.setAttrInvokeAccessor(index, value, attrDef);
                return;
        }
    }


}
