/*
 * Declares a package-private holder that nests one plain record type with a public field for each
 * column of a processed-email row. There is no behaviour here: the fields are filled and read
 * directly by other code in the package. Numeric columns are BigDecimal and date columns are
 * Timestamp, except sent_date, which is kept as a String.
 */
package oracle.apps.iem.solo.dbbase;

import oracle.apps.fnd.common.VersionInfo;

class Rowtype{
public static final String RCS_ID="$Header: Rowtype.java 120.3 2007/12/20 17:23:34 devuser ship $";
public static final boolean RCS_ID_RECORDED =  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.dbbase");


             /**
              * Because the class is static, it can be created without a Rowtype instance. Every
              * field is an object reference, so all of them start as null rather than zero, and
              * callers must allow for unset numbers as well as strings.
              */
             public static class IemRtProcEmailsRowtype{
                public java.math.BigDecimal         message_id;
                public java.math.BigDecimal         email_account_id;
                public java.math.BigDecimal         priority;
                public java.math.BigDecimal         resource_id;
                public java.math.BigDecimal         group_id;
                /**
                 * Unlike received_date, this date is held as a String, so it is not parsed or
                 * checked as a timestamp here, and its format is whatever the filling code puts
                 * in.
                 */
                public java.lang.String             sent_date;
                public java.sql.Timestamp           received_date;
                public java.math.BigDecimal         rt_classification_id;
                public java.math.BigDecimal         customer_id;
                public java.math.BigDecimal         contact_id;
                public java.math.BigDecimal         relationship_id;
                public java.math.BigDecimal         ih_interaction_id;
                public java.math.BigDecimal         ih_media_item_id;
                /**
                 * The flag and the four status columns are plain Strings, so no set of allowed
                 * values is enforced in this record.
                 */
                public java.lang.String             message_flag;
                public java.lang.String             msg_status;
                public java.lang.String             mail_item_status;
                public java.lang.String             mail_proc_status;
                public java.lang.String             queue_status;
                public java.math.BigDecimal         category_map_id;
                public java.math.BigDecimal         rule_id;
                public java.lang.String             subject;
                public java.lang.String             from_address;
                public java.math.BigDecimal         from_resource_id;
                /**
                 * The created and updated columns pair a BigDecimal id with a Timestamp, and
                 * last_update_login is another BigDecimal.
                 */
                public java.math.BigDecimal         created_by;
                public java.sql.Timestamp           creation_date;
                public java.math.BigDecimal         last_updated_by;
                public java.sql.Timestamp           last_update_date;
                public java.math.BigDecimal         last_update_login;
                /**
                 * The fifteen attribute fields are untyped String slots, numbered 1 to 15 with no
                 * gaps.
                 */
                public java.lang.String             attribute1;
                public java.lang.String             attribute2;
                public java.lang.String             attribute3;
                public java.lang.String             attribute4;
                public java.lang.String             attribute5;
                public java.lang.String             attribute6;
                public java.lang.String             attribute7;
                public java.lang.String             attribute8;
                public java.lang.String             attribute9;
                public java.lang.String             attribute10;
                public java.lang.String             attribute11;
                public java.lang.String             attribute12;
                public java.lang.String             attribute13;
                public java.lang.String             attribute14;
                public java.lang.String             attribute15;
                /**
                 * The last field is a BigDecimal like the other id columns, and it is null until
                 * something sets it.
                 */
                public java.math.BigDecimal         security_group_id;

             }
}
