/*
 * Stand-in for oracle.sql.StructDescriptor: names an object type such as SYSTEM.IEM_NUMBER.
 */
package oracle.sql;

import java.sql.Connection;

public class StructDescriptor {
    private final String name;

    public StructDescriptor(String name) {
        this.name = name.toUpperCase();
    }

    public static StructDescriptor createDescriptor(String name, Connection conn) {
        return new StructDescriptor(name);
    }

    public String getName() {
        return name;
    }
}
