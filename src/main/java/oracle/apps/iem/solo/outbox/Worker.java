package oracle.apps.iem.solo.outbox;

import java.io.PrintWriter;
import java.io.StringWriter;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.agent.PowerAgent;
import oracle.apps.iem.solo.exception.NoDataException;
import oracle.apps.iem.solo.mail.MessageMetadata;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.base.propmanager.PropMgrDB;
import oracle.apps.jtf.base.session.FWSession;
import oracle.apps.jtf.base.session.ServletSessionManager;

/**
 * This class is the Worker Thread that processes all the messages
 * inside Outbox.
 * 
 */
public class Worker implements Runnable {
	
	public static final String RCS_ID = "$Header: Worker.java 120.0 2005/06/02 13:44:38 appldev noship $";
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.outbox");	
	
	private static String m_OutboxProcessor_ON = null;
	private boolean m_alive = true;
	private boolean m_processor = true;
	private FWSession m_fwSession=null;
	private boolean m_processFailedMsg = false;
	private int MAX_WAIT_TIME = 60000; // time in milisec that the processor should wait 
										// before sending next request if there is no data  
										// in queue of if there is an exception(connection problem)
 				  				  	  
	private int m_msgCnt = 0;
	private int m_fmsgCnt = 0;
    private Thread th = null;
	private static int threadIncrementP = 0;
	private static int threadIncrementF = 0;
	
	
	/**
	 * The wait time (the Controller's IEM_OP_STS) replaces the 60000 ms default. The thread is
	 * started from the constructor, so fields assigned after start() may not yet be set when run()
	 * begins.
	 */
	public Worker(boolean processFailedMsg, int max_wait_time_in_milisec)	{
		// if m_processFailedMsg is false, it processes all 
		// new queued messages in the outbox
        // if m_processFailedMsg is true, it processes 
        // failed messages
		m_processFailedMsg = processFailedMsg;
		MAX_WAIT_TIME = max_wait_time_in_milisec;
		start();
	}
	
	
	/**
	 * Only clears the flags; the loop sees m_alive at its next check, which may be up to
	 * MAX_WAIT_TIME later if the thread is sleeping. The stand-alone session is ended by run()
	 * itself after the loop exits.
	 */
	public void stopThread() throws Exception {
		m_processor = false;
        m_alive = false;
   		if (m_processFailedMsg){
        	EMCLogger.out("Outbox Processor [process failed messages] about to stop!",EMCLogger.DEBUG,"Worker");
   		} else {
        	EMCLogger.out("Outbox Processor [process queued messages] about to stop!",EMCLogger.DEBUG,"Worker");
		} 		
	}

	public void start() {
		String threadName = "";
		if (m_processFailedMsg){
			// The thread-number counters are never incremented, so names differ only by the
			// millisecond timestamp.
			threadName = "Op Error Worker-"+(threadIncrementP)+"-["+System.currentTimeMillis()+"]";
		} else {
			threadName = "Op Standard Worker-"+(threadIncrementF)+"-["+System.currentTimeMillis()+"]";
		} 			 
        th = new Thread(this , threadName);
        // Daemon thread, so a running worker does not keep the JVM alive on shutdown.
        th.setDaemon(true);
        th.start();
		// Set after th.start(), so the new thread may read m_alive before this line; it is already
		// true from the field initializer unless stopThread() ran earlier.
		m_alive = true;
		if (m_processor == false) 
			m_processor = true;
	}

	public int getMsgCount(){
		return m_msgCnt;
	}
	public int getFailedMsgCount(){
		return m_fmsgCnt;
	}
	public String getWorkerThreadID(){
		// Throws NullPointerException only if start() has not run, which the constructor prevents.
		return th.getName();
	}
		
// run()
// Directly processes all the outgoing messages
// in the OutBox by invoking PowerAgent.processOutboxItem()
//
// Processing steps:
// 1. Initialize an FWSession for AOLJ Connection Management
// 2. Sleep time = MAX_WAIT_TIME, if Outbox is empty
// 3. Process new Outgoing Email message
// 4. Process failed/retry Outgoing Email message
	
	public void run() {
		
   		if (m_processFailedMsg){
   			EMCLogger.out(" Outbox Processor [process failed messages] started!",EMCLogger.DEBUG,"Worker");
   		} else {
   			EMCLogger.out(" Outbox Processor [process queued messages] started!",EMCLogger.DEBUG,"Worker");
		} 
		// create a stand alone FWSession so that connections can be
		// obtained from the DB pool
		
       try {
           // Without a stand-alone session the loop cannot get pooled DB connections, so a failure
           // here ends the thread before the loop starts.
           if(m_fwSession==null) 
               m_fwSession = ServletSessionManager.startStandAloneSession("IEM" , true);
       }
       catch(Exception e){
           EMCLogger.out(Thread.currentThread().getName() +
        		   	   " startStandAloneSession: may not get DB connections " + e.toString(),EMCLogger.DEBUG,"Worker");
           return;
       }
		
       MessageMetadata nextMsg = null;
       long lastStatus = System.currentTimeMillis();
       
       EMCLogger.out(Thread.currentThread().getName()+" Outbox Processor Initialization successfully!!! "+
    		   	     " The Worker Thread ready to process. ", EMCLogger.DEBUG,"Worker");
       
       // One message per pass; a processed message is followed immediately by the next fetch with
       // no sleep, so the worker drains the queue at full speed.
       while(m_alive) 
       {
       	  try
          { 
			// Check outbox processing status
			String sCurrentProcessorStatus = PropMgrDB.getFirstValue("IEM", "iem.system.outboxprocessing.start");
			// "N" pauses processing: sleep one interval and check the property again. Any other
			// value, including null, lets processing run.
			if (sCurrentProcessorStatus != null && sCurrentProcessorStatus.equals("N"))
			{
          		try{ Thread.sleep(MAX_WAIT_TIME);} catch(Exception e) {
      					   EMCLogger.out(Thread.currentThread().getName() +
                             " Sleep: should not happen " + e.toString(),EMCLogger.DEBUG,"Worker");   	
          		}
          		continue;
			} else if (sCurrentProcessorStatus != null && sCurrentProcessorStatus.equals("D")){
   		   		if (m_processFailedMsg){
					EMCLogger.out(Thread.currentThread().getName() +
								  " Outbox Processor [process failed messages] is alive...",EMCLogger.DEBUG,"Worker");    
		   		} else {
					EMCLogger.out(Thread.currentThread().getName() +
								  " Outbox Processor [process queued messages] is alive...",EMCLogger.DEBUG,"Worker");    		      
				}
			}   		
          	if(!m_processFailedMsg) {
			  // process new queued messages in the outbox
          	  nextMsg = PowerAgent.getNextOutboxItem(false);
			  if (nextMsg != null) {
			  	PowerAgent.processOutboxItem (nextMsg);
			  	m_msgCnt++;
			  }
          	} else {
			  // process failed messages in the outbox
          	  nextMsg = PowerAgent.getNextOutboxItem(true);
			  if (nextMsg != null) {
			  	PowerAgent.processOutboxItem (nextMsg);
			  	m_fmsgCnt++;
			  }          	  	
          	}
          }
          catch(NoDataException e) 
          {
	        // An empty queue is signalled by NoDataException, not by a null return. The liveness
	        // log is limited to once per hour, for example 60 one-minute idle sleeps between
	        // messages.
	        long duration=System.currentTimeMillis()-lastStatus;
	        if (duration >= (60*60*1000))//one hour passed
	        {
                    lastStatus=System.currentTimeMillis();
                    EMCLogger.out(Thread.currentThread().getName()+" NoDataException: Outbox Processor is alive...hourly",EMCLogger.DEBUG,"Worker");
	        }
              
              try{ Thread.sleep(MAX_WAIT_TIME);} catch(Exception e1) {}
          }
          catch(Exception e)
          { 
              // Any other failure, such as a connection problem, is logged with its stack trace
              // and followed by a full wait, so a persistent error retries once a minute instead
              // of spinning.
              StringWriter sw = new StringWriter();
              PrintWriter pw = new PrintWriter(sw);
              e.printStackTrace(pw);
              pw.close();
              EMCLogger.out(Thread.currentThread().getName()+" Processor: "+sw.toString(),EMCLogger.DEBUG,"Worker");       
	          try{ Thread.sleep(MAX_WAIT_TIME);} catch(Exception e1) {}
          } 
      }
      
      EMCLogger.out(Thread.currentThread().getName()+" Outbox Processor: stoped!",EMCLogger.DEBUG,"Worker");

      try
      {
          // Runs only after a normal exit from the loop; the early return on session failure skips
          // it.
          ServletSessionManager.endStandAloneSession();
      }
      catch(Exception e)
      {
          EMCLogger.out("Worker:run Close Connection " + e.toString(),EMCLogger.DEBUG,"Worker");
      }
	}
}
