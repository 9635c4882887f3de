/*
 * Stand-in for oracle.jbo.Row: one row of a view object.
 */
package oracle.jbo;

public interface Row extends AttributeList {
    byte STATUS_UNMODIFIED = 0;
    byte STATUS_INITIALIZED = -1;
    byte STATUS_NEW = 1;
    byte STATUS_MODIFIED = 2;
    byte STATUS_DELETED = 3;
    byte STATUS_DEAD = 4;

    Key getKey();

    void remove();

    void setNewRowState(byte state);

    byte getRowStatus();

    /** With mode 16384 a new row is removed (other rows stay as they are). */
    void refresh(int mode);
}
