package oracle.apps.iem.emta.controller;

import oracle.apps.fnd.common.VersionInfo;

/*
 Class: Controller Description: This interface provides abstract stopProcessor() method.
 Allow outside controler to request prcessor to stop
*/
public interface Controller {
    public static final String RCS_ID =
        "$Header: Controller.java 120.5 2005/08/15 22:13:52 builduser noship $";
    /**
     * Evaluated once when the interface is first initialised, so each implementing class records
     * its own RCS_ID separately.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,
                                       "oracle.apps.iem.emta.controller");
    /*
      Method: startProcessor() Description: start descendent processor
     */
    public boolean startProcessor();

    /*
      Method: stopProcessor() Description: stop descendent processor
     */
    public void stopProcessor();

}
