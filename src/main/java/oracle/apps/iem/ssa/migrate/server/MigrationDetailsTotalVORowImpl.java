package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row for MigrationDetailsTotalVOImpl, exposing one attribute, Total, as an
 * oracle.jbo.domain.Number.
 */
public class MigrationDetailsTotalVORowImpl extends OAViewRowImpl {
    public static final String RCS_ID = "$Header: MigrationDetailsTotalVORowImpl.java 120.0 2005/08/23 11:05:46 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");

    /**
     * This is the default constructor.
     */
    public MigrationDetailsTotalVORowImpl() {
    }

    /**
     * Attribute index 0; it must match the attribute's position in the view object definition, or
     * Total reads a different column.
     */
    protected static final int TOTAL = 0;


    /**
     * Gets the attribute value for the attribute Total.
     *
     */
    public Number getTotal() {
        return (Number)getAttributeInternal(TOTAL);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute Total.
     *
     */
    public void setTotal(Number value) {
        setAttributeInternal(TOTAL, value);
    }




    /**
     * Returns the value of the attribute at the given index through its accessor.
     *
     */
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        // Only index 0 is handled here; other indexes fall through to the framework's default
        // accessor lookup.
        switch (index) {
            case TOTAL:
                return getTotal();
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
            case TOTAL:
                // A value that is not a jbo Number, for example a java.lang.Integer, fails this
                // cast with ClassCastException.
                setTotal((Number)value);
                return;
            default:
                super.setAttrInvokeAccessor(index, value, attrDef);
                return;
        }
    }


}
