/*
 * Runs the download processor on its own thread. run builds a controller through initService,
 * starts it, and then takes events from the inherited message queue until a STOP event arrives.
 * The MODE parameter picks the controller type once, at init, and the flag set then also picks the
 * log text in stopService. A STOP event leads to stopService, which stops the controller, and then
 * to System.exit(0), so the whole JVM ends from this thread.
 */
package oracle.apps.iem.emta.gsm;

import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.controller.Controller;
import oracle.apps.iem.emta.controller.DPController;
import oracle.apps.iem.emta.log.DPLoggerUtil;
import oracle.apps.iem.emta.migration.controller.MigController;

public class DPService extends DPServiceEventListener implements Runnable{
    /**
     * Only stores the settings; no controller exists until run calls initService.
     */
    public DPService(String dbcfile, Properties params) {
        _dbcFile = dbcfile;
        _params = params;
    }
    
    /**
     * Returns false after a fatal log entry if building the controller throws, and run then skips
     * startProcessor and the message loop. For example, MODE=MIGRATE (trimmed) selects
     * MigController, while a missing MODE or any other value selects DPController.
     */
    private boolean initService(){
        boolean ret=true;
        String METHOD_NAME="EMTA.GSM.DPSERVICE.INITSERVICE";
        DPLoggerUtil.log_info(METHOD_NAME, "DPservice.initService is called.");
        String mode = _params.getProperty("MODE","NORMAL").trim();
        DPLoggerUtil.log_info(METHOD_NAME, "Download Processor instance mode="+mode+"!");
        try {
            // The comparison is case-sensitive, so MODE=migrate falls into the normal branch.
            if(mode.equals("MIGRATE")){
            	_migrationMode = true;
             DPLoggerUtil.log_info(METHOD_NAME, "Starting Download Processor " + 
                                       " in Migration mode...");
             _controller = MigController.getInstance(_dbcFile,_params);
             DPLoggerUtil.log_info(METHOD_NAME,
                                       "Download Processor " + 
                                       " in Migartion mode started successfully!");
          
            }
            else{
              DPLoggerUtil.log_info(METHOD_NAME, "Starting Download Processor...");
              _controller = DPController.getInstance(_dbcFile,_params);
              DPLoggerUtil.log_info(METHOD_NAME, "Download Processor init successfully!");
          
          }
        } catch (Exception e) {
        	DPLoggerUtil.log_FATAL(METHOD_NAME, "Failed when starting Download Processor. Message=" + e.getMessage());
            ret=false;
        }
        return ret;
    }

    
    /**
     * Leaves the controller alone if initService never set one. Any exception from stopProcessor
     * is logged and swallowed, so the caller still reaches its exit.
     */
    private void stopService(){
        String METHOD_NAME="EMTA.GSM.DPSERVICE.STOPSERVICE";
        DPLoggerUtil.log_info(METHOD_NAME, "[DPService.stopService() is called]");
        try {
            if (_controller != null){
              if(_migrationMode){
                DPLoggerUtil.log_info(METHOD_NAME, "Stopping Download Process migration... ");
              }else{
                DPLoggerUtil.log_info(METHOD_NAME, "Stopping Download Process... ");
              }
              _controller.stopProcessor();
              if(_migrationMode){
                DPLoggerUtil.log_info(METHOD_NAME, "Download Processor migration instance has stopped successfully!");
              }else{
                DPLoggerUtil.log_info(METHOD_NAME, "Download Processor instance has stopped successfully!");
              }
            }
      }
        catch (Exception e) {
          DPLoggerUtil.log_FATAL(METHOD_NAME, "Failed when stopService. Message=" + e.getMessage());
          
        };
        DPLoggerUtil.log_info(METHOD_NAME, "[DPService.stopService() is end!]");
    }

    /**
     * Waits on or polls the queue filled by newMsg. Events other than STOP, such as PING, VERIFY
     * or SUSPEND, are only logged here.
     */
    public void run(){
        System.out.println("DPService.run is called");
      String METHOD_NAME="EMTA.GSM.DPSERVICE.RUN";
      DPLoggerUtil.log_info(METHOD_NAME, "Begin init Download Processor...");
      int i=1;
      if(initService()){
        // Runs only after a successful init, so _controller is non-null at this point.
        _controller.startProcessor();
        while (true){
          // getMsg can return null when interrupted or when blocking is off and the queue is
          // empty, so a null result is skipped and the loop waits for the next message; with
          // blocking off it pauses a second first, so an empty queue is not polled in a busy loop.
          DPServiceEvent gsme=super.getMsg();
          if (gsme == null){
            if (!getBlockForMessage()){
              try { Thread.sleep(1000); } catch (InterruptedException e) {}
            }
            continue;
          }
          DPLoggerUtil.log_info(METHOD_NAME, "Message event received: "+gsme.getMessage());
          // After stopService the JVM exits with status 0, so the loop never continues past a
          // STOP.
          if (gsme.getMessage().equals(DPServiceEvent.STOP)){
            DPLoggerUtil.log_info(METHOD_NAME, "Stopping Download Processor instance ...");
            stopService();
            DPLoggerUtil.log_info(METHOD_NAME, "Download Processor stopped!");
            System.exit(0);
          }
        }
      }else
        DPLoggerUtil.log_info(METHOD_NAME, "Download Processor can not be started!");
    }

    private  String _dbcFile;
    /**
     * Set only when MODE is MIGRATE; stopService reads it to pick its log text.
     */
    private  boolean _migrationMode;
    /**
     * Null until initService succeeds; run and stopService both use it.
     */
    private  Controller _controller;
    /**
     * Parsed queue parameters, passed unchanged to whichever controller is built.
     */
    private  Properties _params;

  public static final String RCS_ID =
    "$Header: DPService.java 120.8 2005/09/05 16:27:25 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.iem.emta.gsm");
}
