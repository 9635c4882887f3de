package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row for HistoricalEmailsDateVOImpl, exposing one attribute, LastRunDate, typed as String rather
 * than a date domain.
 */
public class HistoricalEmailsDateVORowImpl extends OAViewRowImpl {
    public static final String RCS_ID = "$Header: HistoricalEmailsDateVORowImpl.java 120.0 2005/08/23 10:45:44 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");

    /**
     * This is the default constructor.
     */
    public HistoricalEmailsDateVORowImpl() {
    }

    /**
     * Attribute index 0; it must match the attribute's position in the view object definition or
     * the accessors read the wrong column.
     */
    protected static final int LASTRUNDATE = 0;


    /**
     * Gets the attribute value for the attribute LastRunDate.
     *
     */
    public String getLastRunDate() {
        return (String)getAttributeInternal(LASTRUNDATE);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute LastRunDate.
     *
     */
    public void setLastRunDate(String value) {
        setAttributeInternal(LASTRUNDATE, value);
    }




    /**
     * Returns the value of the attribute at the given index through its accessor.
     *
     */
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        // Index 0 goes to the typed getter; every other index is left to the framework, which
        // covers attributes not listed here.
        switch (index) {
            case LASTRUNDATE:
                return getLastRunDate();
            default:
                return super.getAttrInvokeAccessor(index, attrDef);
        }
    }

    /**
     * Sets the value of the attribute at the given index through its accessor.
     *
     */
    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
        // The cast to String throws ClassCastException if the framework passes a value of another
        // type for LastRunDate.
        switch (index) {
            case LASTRUNDATE:
                setLastRunDate((String)value);
                return;
            default:
                super.setAttrInvokeAccessor(index, value, attrDef);
                return;
        }
    }


}
