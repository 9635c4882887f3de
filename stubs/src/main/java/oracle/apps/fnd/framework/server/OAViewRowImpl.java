/*
 * Stand-in for oracle.apps.fnd.framework.server.OAViewRowImpl: a row of a view object. An
 * attribute that belongs to an entity usage is read and set through that entity (so its
 * accessors and rules run); the others are kept in the row.
 */
package oracle.apps.fnd.framework.server;

import oracle.apps.fnd.framework.OARow;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.ViewDefImpl;

public class OAViewRowImpl implements OARow {
    OAViewObjectImpl vo;
    EntityImpl[] entities;
    Object[] local;
    /** The row's own state, for a row without entities. */
    byte state = Row.STATUS_NEW;

    public OAViewRowImpl() {
    }

    public EntityImpl getEntity(int usage) {
        return entities[usage];
    }

    private AttributeDefImpl def(int index) {
        return vo.attrs()[index];
    }

    protected Object getAttributeInternal(int index) {
        AttributeDefImpl a = def(index);
        int u = ViewDefImpl.entityUsage(a);
        if (u >= 0)
            return entities[u].getAttribute(ViewDefImpl.entityAttr(a));
        return local[index];
    }

    protected Object getAttributeInternal(String name) {
        return getAttributeInternal(vo.index(name));
    }

    protected void setAttributeInternal(int index, Object value) {
        AttributeDefImpl a = def(index);
        int u = ViewDefImpl.entityUsage(a);
        if (u >= 0) {
            entities[u].setAttribute(ViewDefImpl.entityAttr(a), value);
            return;
        }
        local[index] = value;
        if (state == Row.STATUS_INITIALIZED)
            state = Row.STATUS_NEW;
        else if (state == Row.STATUS_UNMODIFIED)
            state = Row.STATUS_MODIFIED;
    }

    /** Sets a value as read, not as a change (the row's state stays). */
    protected void populateAttribute(int index, Object value) {
        AttributeDefImpl a = def(index);
        int u = ViewDefImpl.entityUsage(a);
        if (u >= 0)
            entities[u].populateAttribute(ViewDefImpl.entityAttr(a), value);
        else
            local[index] = value;
    }

    protected void setAttributeInternal(String name, Object value) {
        setAttributeInternal(vo.index(name), value);
    }

    /** Calls the getter of the attribute at index; generated rows switch to their typed getters. */
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        return getAttributeInternal(index);
    }

    /** Calls the setter of the attribute at index; generated rows switch to their typed setters. */
    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
        setAttributeInternal(index, value);
    }

    public Object getAttribute(int index) {
        try {
            return getAttrInvokeAccessor(index, def(index));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e.toString());
        }
    }

    public Object getAttribute(String name) {
        return getAttribute(vo.index(name));
    }

    /** Sets the value, converted to the attribute's type (text from a form, a number, ...). */
    public void setAttribute(int index, Object value) {
        try {
            setAttrInvokeAccessor(index, def(index).convert(value), def(index));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e.toString());
        }
    }

    public void setAttribute(String name, Object value) {
        setAttribute(vo.index(name), value);
    }

    public int getAttributeCount() {
        return vo.attrs().length;
    }

    public int getAttributeIndexOf(String name) {
        try {
            return vo.index(name);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    public String[] getAttributeNames() {
        AttributeDefImpl[] a = vo.attrs();
        String[] n = new String[a.length];
        for (int i = 0; i < a.length; i++)
            n[i] = a[i].getName();
        return n;
    }

    /** The key of the first entity; a row without entities is keyed by its place in the view. */
    public Key getKey() {
        if (entities.length > 0)
            return entities[0].getPrimaryKey();
        return new Key(new Object[] { new Integer(vo.rows.indexOf(this)) });
    }

    public byte getRowStatus() {
        return entities.length > 0 ? entities[0].getEntityState() : state;
    }

    public void setNewRowState(byte newState) {
        for (int i = 0; i < entities.length; i++)
            entities[i].setNewRowState(newState);
        if (state == Row.STATUS_NEW || state == Row.STATUS_INITIALIZED)
            state = newState;
    }

    /** Removes the row and its first entity (whose row the transaction then deletes). */
    public void remove() {
        if (entities.length > 0)
            entities[0].remove();
        state = Row.STATUS_DEAD;
        vo.removed(this);
    }

    public void refresh(int mode) {
        byte s = getRowStatus();
        if ((mode & 16384) != 0 && (s == Row.STATUS_NEW || s == Row.STATUS_INITIALIZED))
            remove();
    }

    /** Runs the rules of the row's changed entities. */
    public void validate() {
        for (int i = 0; i < entities.length; i++)
            entities[i].validate();
    }
}
