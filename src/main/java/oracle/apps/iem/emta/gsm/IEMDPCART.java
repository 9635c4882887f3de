/*
 * Serves as the process entry point that links a concurrent-manager queue, reached through
 * GenCartComm, to a DPService thread. runService reads system properties, opens a database
 * connection, and parses the queue's parameter string into Properties. It then starts DPService on
 * a new thread and registers it as a listener. After that it loops, reading queue messages and
 * turning Verify, Suspend, Resume and Stop into DPServiceEvent commands until the queue status
 * reads Stopped. Settings from parseParams flow through setParams into the blocking, ping and wait
 * fields, which steer both the queue calls and the service's own queue.
 */
package oracle.apps.iem.emta.gsm;

import java.sql.Connection;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.swing.event.EventListenerList;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.cp.gsm.GenCartComm;
import oracle.apps.fnd.cp.gsm.GenCartCommException;
import oracle.apps.fnd.cp.gsm.GenCartGetMessageException;
import oracle.apps.fnd.cp.gsm.GenCartSetStatusException;
import oracle.apps.iem.emta.log.DPLoggerUtil;
import oracle.apps.iem.emta.util.ErrorStackUtil;

public class IEMDPCART {
    public IEMDPCART() {
    }
    public void addDPServiceEventListener(DPServiceEventListener l) {
        listenerList.add(DPServiceEventListener.class, l);
    }

    public void removeDPServiceEventListener(DPServiceEventListener l) {
        listenerList.remove(DPServiceEventListener.class, l);
    }

    /**
     * Delivers the event to each registered DPServiceEventListener by calling its newMsg, which
     * queues it for that listener's thread.
     */
    public void sendCmd(DPServiceEvent me) {
        // Guaranteed to return a non-null array
        Object[] listeners =
            listenerList.getListenerList();
        // Process the listeners first to last, notifying
        // those that are interested in this event
        for (int i = 0; i < listeners.length; i+=2) {
            // EventListenerList keeps class and listener in adjacent slots, so even indexes hold
            // the class and the next index holds the listener.
            if (listeners[i]==DPServiceEventListener.class) {
                ((DPServiceEventListener)listeners[i+1]).newMsg(me);
            }
        }
    }

    /**
     * Returns true while the thread is still running. A finished thread gives false, which
     * runService takes as a sign that the service must be restarted.
     */
    boolean ping(Thread t) {
        if (t.isAlive()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Splits the text on line breaks, equals signs and colons into key-value pairs, keeping
     * pending keys on a stack. Tracing MODE=MIGRATE:WAITTIME=10: MODE is pushed, and the equals
     * sign marks the next token as a value. MIGRATE:WAITTIME then stores MODE=MIGRATE and pushes
     * WAITTIME, and 10 stores WAITTIME=10. An empty string gives empty Properties.
     */
    private static Properties parseParams(String param) {
        Properties ret = new Properties();
        try {
            StringTokenizer st =
                new StringTokenizer(param, "\n=", true);
            String key = null;
            String value = null;
            String temp = null;
            Stack ps = new Stack();
            int paramKey = 0;
            while (st.hasMoreTokens()) {
                temp = st.nextToken();
                // paramKey set to 1 means the token after this equals sign is read as a value.
                if (paramKey == 0 && temp.equals("=")) {
                    paramKey = 1;
                } else {
                    if (paramKey != 0) {
                        StringTokenizer st1 =
                            new StringTokenizer(temp, ":", false);
                        if (st1.hasMoreTokens()) {
                            value = st1.nextToken();
                            // A value with no pending key (only a line break before it)
                            // continues the previous value, which contained an equals sign.
                            if (!ps.isEmpty() && !"\n".equals(ps.peek())) {
                                key = (String)ps.pop();
                                ret.put(key, value);
                            } else if (key != null) {
                                ret.put(key, ret.getProperty(key) + "=" + value);
                            }
                        }
                        // Text after the first colon becomes the key for the next value; anything
                        // after a second colon is dropped.
                        if (st1.hasMoreTokens()) {
                            temp = st1.nextToken();
                            ps.push(temp);
                        }
                    } else {
                        // Pushes a pending key, or a line break token that ends a pair.
                        ps.push(temp);
                    }
                    paramKey = 0;
                }
            }
        } catch (NoSuchElementException e) {
            // A tokenizer failure yields null instead of a partial set.
            ret = null;
        }
        return ret;
    }

    /**
     * Defaults apply when a key is absent: CALLTYPE BLOCK, SENDPING Y, WAITTIME 30. Only the exact
     * value BLOCK keeps blocking on, so CALLTYPE=NONBLOCK turns it off. Any SENDPING starting with
     * Y, such as YES, enables pings. A WAITTIME such as 10s fails to parse and falls back to 30.
     */
    private void setParams(Properties p) {
        String tempStr = p.getProperty("CALLTYPE", "BLOCK").trim();
        String tempPing = p.getProperty("SENDPING", "Y").trim();
        try {
            waitTime =
                    Integer.parseInt(p.getProperty("WAITTIME", "30").trim());
        } catch (NumberFormatException e) {
            waitTime = 30;
        }
        blockForMessage = tempStr.equals("BLOCK");
        sendPing = tempPing.startsWith("Y");
    }

    /**
     * Exits with status 0 once getStatus reports Stopped. Exits with status 1 when the dbcfile
     * property is missing or when one of the listed setup or queue exceptions is caught.
     */
    private void runService(String args[]) {
        String commandStr = "";
        String mssg = null;
        String status = null;
        String METHOD_NAME="EMTA.GSM.IEMDPCART.RUNSERVICE";
		String dbcFile = System.getProperty("dbcfile");
		if (dbcFile == null)
			System.exit(1);
	  String logFile = System.getProperty("logfile");
      //get concurrent program id
      int cpId =
          Integer.parseInt(System.getProperty("cpid"));
      System.out.println("[DPGSM:] DBC File : " + dbcFile);
      System.out.println("[DPGSM:] Log File : " + logFile);
      System.out.println("[DPGSM:] Concurrent Process Id : " +
                             cpId);

	    try {
        AppsContext acontext = new AppsContext(dbcFile);
        Connection conn = acontext.getJDBCConnection();  
	      GenCartComm gsmCom = new GenCartComm(cpId, conn);
      	System.out.println("[DPGSM:] lGcComm.getCpId()=" + gsmCom.getCpId());
      	System.out.println("[DPGSM:] lGcComm.getParams()=" +gsmCom.getParams());
      	System.out.println("[DPGSM:] lGcComm.getDebugLevel()=" +gsmCom.getDebugLevel());

            // The queue's parameter string, such as MODE=MIGRATE, supplies the settings for both
            // this loop and DPService.
            String cl = (gsmCom.getParams()).trim();
            Properties params = parseParams(cl);
            setParams(params);

            String dpMode = params.getProperty("MODE","NORMAL").trim(); 
            boolean dpFlag=false;
            // The logger is initialised with the mode flag here, before the service thread starts
            // and logs.
            if(dpMode.equals("MIGRATE"))
              dpFlag = true;
            DPLoggerUtil.init(dbcFile,dpFlag);
            ErrorStackUtil.init(dbcFile);          
          
            if (DPLoggerUtil.isInitialized()){
          	    DPLoggerUtil.log_info(METHOD_NAME, "[DPGSM:] IEMLogger is NOT null!");
          	    System.out.println("[DPGSM:] IEMLogger is NOT null!");
            }
            else{
          	    System.out.println("[DPGSM:] IEMLogger is null!");
            }
          
        	DPLoggerUtil.log_info(METHOD_NAME, "[DPGSM:] lGcComm.getCpId=" + gsmCom.getCpId());
        	DPLoggerUtil.log_info(METHOD_NAME, "[DPGSM:] lGcComm.getParams()=" +gsmCom.getParams());
        	DPLoggerUtil.log_info(METHOD_NAME, "[DPGSM:] lGcComm.getDebugLevel()=" +gsmCom.getDebugLevel());

            //initialize DPService and start it        
            gsms = new DPService(dbcFile,params);
            setService(gsms);
            addDPServiceEventListener(gsms);
            gsms.setBlockForMessage(blockForMessage);
            System.out.println("[DPGSM:] IEMDPCART before new THREAD GSMS");
            Thread gsmst = new Thread(gsms);
            System.out.println("[DPGSM:] IEMDPCART before start DPService.");
            gsmst.start();
            System.out.println("[DPGSM:] after call DPService.start.");
            // Each pass reads at most one queue message. The loop ends once getStatus reports
            // Stopped, which the Stop branch sets.
            while (!(gsmCom.getStatus()).equals("Stopped")) {
            //take commands from GSM; in non-blocking mode also restart the DPService thread if it has died
                /*
                 * This portion of function is for 
                 * detecting whether system is running continuously
                 */
                if (blockForMessage == false) {
                    boolean isRunning = ping(gsmst);
                    if (isRunning == false) {
                        gsmst = new Thread(gsms);
                        gsmst.start();
                    } else if (sendPing == true) {
                         sendCmd(new DPServiceEvent(DPServiceEvent.PING));
                     }
                }

                // Reapplied on every pass because a Verify message can change the call type.
                if (blockForMessage == true) {
                    gsmCom.setBlockingFlag("Y");
                } else {
                    gsmCom.setBlockingFlag("N");
                    gsmCom.setBlockingSleepTime(waitTime);
                    //return in waitTime seconds 
                    gsmCom.setWaitTimeout(waitTime);
                }
                // A failure reading the queue queues STOP, waits for the service thread, and then
                // exits with status 1.
                try {
                    mssg = gsmCom.getQueueMessage();
                } catch (GenCartGetMessageException gge) {
                    gge.printStackTrace();
                    DPLoggerUtil.log_info(METHOD_NAME,
                                              "[DPGSM:] GenCartGetMessageException while calling getQueueMessage : " +
                                              gge.getMessage());
                    gsms.newMsg(new DPServiceEvent(DPServiceEvent.STOP));
                    try {
                        System.out.println("[DPGSM:] Wating for child thread to shutdown");
                        DPLoggerUtil.log_info(METHOD_NAME,
                                                  "[DPGSM:] Wating for child thread to shutdown");
                        gsmst.join();
                    } catch (InterruptedException gsme) {
                        DPLoggerUtil.log_info(METHOD_NAME,
                                                  "[DPGSM:] InterruptedException : " +
                                                  gsme.getMessage());
                    }
                    DPLoggerUtil.log_info(METHOD_NAME,
                                              "[DPGSM:] before calling System.exit(1)");
                    System.exit(1);
                }

                // A null message starts the next pass, which rechecks the status and, when not
                // blocking, checks the service thread.
                if (mssg == null) {
                    continue;
                } else {
                    System.out.println("[DPGSM:] Message Received: " +  mssg);
                    DPLoggerUtil.log_info(METHOD_NAME, "[DPGSM:] Message Received: " +  mssg);

                    System.out.println("[DPGSM:] Current Status: " +
                                       gsmCom.getStatus());
                    DPLoggerUtil.log_info(METHOD_NAME, "[DPGSM:] Current Status: " +
                                       gsmCom.getStatus());

                    // The labelled block acts as a switch: each handled message breaks out of it,
                    // and an unmatched message falls through with no effect.
                    bm_loop: {
                        // Rereads and applies the parameters. DPService reads MODE only in
                        // initService, so a changed MODE does not switch its controller here.
                        if (mssg.equals("Verify")) {
                            params =
                                    parseParams((gsmCom.getParams()).trim());
                            setParams(params);
                            gsms.setBlockForMessage(blockForMessage);
                            gsms.newMsg(new DPServiceEvent(DPServiceEvent.VERIFY));
                            break bm_loop;
                        }
                        if (mssg.equals("Suspend")) {
                            status = (gsmCom.getStatus());
                            // Suspend and Resume act only on a status change, so a repeated
                            // Suspend, or a Resume while running, sends nothing.
                            if (!status.equals("Suspended")) {
                                gsmCom.setQueueStatus("Suspended");
                                gsms.newMsg(new DPServiceEvent(DPServiceEvent.SUSPEND));
                            }
                            break bm_loop;
                        }
                        if (mssg.equals("Resume")) {
                            status = (gsmCom.getStatus());
                            if (status.equals("Suspended")) {
                                gsmCom.setQueueStatus("Running");
                                gsms.newMsg(new DPServiceEvent(DPServiceEvent.RESUME));
                            }
                            break bm_loop;
                        }
                        // Sends STOP straight to the service, waits on its thread, and then marks
                        // the queue Stopped so the outer loop ends.
                        if (mssg.equals("Stop")) {
                            gsms.newMsg(new DPServiceEvent(DPServiceEvent.STOP));
                            try {
                                System.out.println("[DPGSM:] Wating for child thread to shutdown");
                                DPLoggerUtil.log_info(METHOD_NAME,
                                                          "[DPGSM:] Wating for child thread to shutdown");
                                gsmst.join();
                            } catch (InterruptedException gsme) {
                            }
                            gsmCom.setQueueStatus("Stopped");
                            break bm_loop;
                        }
                        if (mssg.startsWith("Custom")) {
                        }
                    }
                }
            }
            DPLoggerUtil.log_info(METHOD_NAME,
                                      "[DPGSM:] Done.");
            System.out.println("[DPGSM:] Done. Exit.");
            System.exit(0);
      }catch (NumberFormatException ne) {
                        ne.printStackTrace();
                    } catch (LinkageError le) {
                        le.printStackTrace();
                    } catch (GenCartCommException ge) {
                        ge.printStackTrace();
                    } catch (GenCartSetStatusException gse) {
                        gse.printStackTrace();
                    } 
        System.exit(1);
    }

    public static void main(String args[]) {
        IEMDPCART scgc = new IEMDPCART();
        String mssg = null;
        String status = null;
        scgc.runService(args);
    }

    DPServiceEventListener getService() {
        return gsms;
    }

    /**
     * Replaces the service reference only; it does not register the listener, which runService
     * does separately.
     */
    public void setService(DPServiceEventListener s) {
        gsms = s;
    }

    public boolean isBlockForMessage() {
        return blockForMessage;
    }

    /**
     * Also pushes the flag to the service when one is set, so both sides use the same blocking
     * mode.
     */
    public void setBlockForMessage(boolean blockForMessage) {
        this.blockForMessage = blockForMessage;
        if (gsms != null) {
            gsms.setBlockForMessage(blockForMessage);
        }
    }

    public boolean isSendPing() {
        return sendPing;
    }

    public void setSendPing(boolean sendPing) {
        this.sendPing = sendPing;
    }

    /**
     * Holds the listeners that sendCmd notifies.
     */
    private EventListenerList listenerList = new EventListenerList();
    /**
     * The DPService shared by the message loop, the restart logic and setBlockForMessage.
     */
    private DPServiceEventListener gsms = null;
    private boolean blockForMessage = true;
    private boolean sendPing = true;
    /**
     * Wait and sleep time given to GenCartComm in non-blocking mode; setParams falls back to 30
     * when WAITTIME does not parse.
     */
    private int waitTime = 30;
    
  public static final String RCS_ID =
    "$Header: IEMDPCART.java 120.3.12020000.2 2013/11/04 16:37:23 builduser ship $";
  static
  String DBCStr = "\nYou have not specified dbcfile property";
  static
  String Usage = "\nUsage: jre  -Ddbcfile=<dbc filename with full path>  -Dcpid=<Concurrent Process ID> -Dlogfile=<fullpath of logfile> oracle.apps.iem.emta.gsm.IEMDPCART Example: jre -Ddbcfile=/d2/fnd/secure/appsnode_appdb.dbc  -Dcpid=23453 -Dlogfile=./mylog.log  oracle.apps.iem.emta.gsm.IEMDPCART\n\n";
}
