/*
 * Holds one employee's identifying and contact details as public string fields, each set by the
 * constructor.
 */
package oracle.apps.iem.solo.customer;

import oracle.apps.fnd.common.VersionInfo;

public class EmployeeInfo {
    public static final String RCS_ID = "$Header: EmployeeInfo.java 120.0.12020000.2 2013/01/22 11:59:05 rroe noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.customer");

    /**
     * lname comes before fname in the parameters: lname goes to empLastName and fname to
     * empFirstName.
     */
    public EmployeeInfo( String id, String empname, String lname, String fname,
                         String number, String email, String phone, String address, String position) {
        empID =  id;
        empName = empname;
        empFirstName = fname;
        empLastName = lname;
        empNumber = number;
        empEmail = email;
        empPhone = phone;
        empAddress = address;
        empPosition = position;
    }

    /**
     * These initializers run before the constructor body, so each field ends up holding the
     * argument, even null.
     */
    public String empID = "";
    public String empName = "";
    public String empFirstName = "";
    public String empLastName = "";
    public String empNumber = "";
    public String empEmail = "";
    public String empPhone = "";
    public String empAddress= "";
    public String empPosition= "";

}
