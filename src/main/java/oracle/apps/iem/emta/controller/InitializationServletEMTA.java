/*
 * Declares a servlet with no request handling of its own; loading the class only records its
 * version header through VersionInfo.recordClassVersion.
 */
package oracle.apps.iem.emta.controller;

import javax.servlet.http.HttpServlet;

import oracle.apps.fnd.common.VersionInfo;

public class InitializationServletEMTA extends HttpServlet {
    public static final String RCS_ID =
        "$Header: InitializationServletEMTA.java 120.2 2005/10/03 18:56:40 builduser noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,
                                       "oracle.apps.iem.emta.controller");

}
