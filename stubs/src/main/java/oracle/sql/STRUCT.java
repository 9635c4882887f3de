/*
 * Stand-in for oracle.sql.STRUCT: an object-type value, held as its attribute values.
 */
package oracle.sql;

import java.sql.Connection;

public class STRUCT extends Datum {
    private final StructDescriptor descriptor;
    private final Object[] attributes;

    public STRUCT(StructDescriptor descriptor, Connection conn, Object[] attributes) {
        // Ignores the connection and checks the attributes against nothing, unlike Oracle's
        // STRUCT, which converts and validates them.
        this.descriptor = descriptor;
        this.attributes = attributes;
    }

    public Object[] getAttributes() {
        return attributes;
    }

    public String getSQLTypeName() {
        return descriptor.getName();
    }

    public Object toJdbc() {
        return this;
    }
}
