/*
 * Stand-in for oracle.jbo.domain.Date: the date type of business-component attributes, an
 * oracle.sql.DATE.
 */
package oracle.jbo.domain;

import java.sql.Timestamp;

import oracle.sql.DATE;

public class Date extends DATE {
    public Date() {
        super();
    }

    public Date(Timestamp value) {
        super(value);
    }

    public Date(java.sql.Date value) {
        super(value);
    }

    public Date(DATE value) {
        super(value.timestampValue());
    }

    public Date(String value) {
        super(value.trim().length() <= 10 ? new Timestamp(java.sql.Date.valueOf(value.trim()).getTime())
            : Timestamp.valueOf(value.trim()));
    }

    public boolean equals(Object o) {
        return o instanceof DATE && ((DATE) o).timestampValue().equals(timestampValue());
    }

    public int hashCode() {
        return timestampValue().hashCode();
    }
}
