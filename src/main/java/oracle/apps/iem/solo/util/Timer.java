/*
 * Measures elapsed wall-clock time for a named task, gated by the static ON flag that every Timer
 * shares. The no-argument constructor sets the timer and thread switches from IEMInfo. start
 * records the current time and getDuration subtracts it from the current time; when ON is false,
 * start does nothing and getDuration returns 0.
 */
package oracle.apps.iem.solo.util;

import oracle.apps.fnd.common.VersionInfo;

public class Timer {

  // Logging variables
  static public final String RCS_ID = "$Header: Timer.java 120.0 2005/06/02 14:07:57 appldev noship $";
  static public final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.util");

    // enable timer function.
    public static boolean ON = false;

    private long m_startTime;

    private String m_task;

    private boolean m_showThread = false;

/*
 *  Constructor. Read profileOption to get whether timer and thread are on.
 */
    public Timer(){
        // A null IEM_TIMER_ON means the settings are not loaded yet, so GetTimerInfo runs before
        // the flags are read.
        if(IEMInfo.IEM_TIMER_ON == null) //not initialized yet
            IEMInfo.GetTimerInfo();

        if(IEMInfo.IEM_TIMER_ON != null){
            if(IEMInfo.IEM_TIMER_ON.equalsIgnoreCase("Y")){
                // This only ever turns ON to true; a value other than Y leaves the shared flag as
                // an earlier Timer or turnoff left it.
                ON = true;
            }
        }
        if (IEMInfo.IEM_THREAD_ON != null) {
            if (IEMInfo.IEM_THREAD_ON.equalsIgnoreCase("Y")){
                m_showThread = true;
            }
        }
    }

/*
 *  Constructor. Show Thread Name optionally
 */

    public Timer(boolean showThread){
        m_showThread = showThread;
    }

    public void start(String task){
        if(ON){
            m_startTime = System.currentTimeMillis();
            m_task = task;
        }
    }

    public void stop(){
        if(ON){
            String message = "";
            if(m_showThread){
                message += Thread.currentThread().getName() + ":";
            }
        }
    }

    public long getDuration(){
        if(ON) return  System.currentTimeMillis() - m_startTime;
        else return 0;
    }

    public void turnoff(){
        // Clears the static flag, which disables every Timer instance, not only this one.
        ON = false;
    }

    public void showThread(boolean val){
        m_showThread = val;
    }

    public static void main(String[] arg){
    }
}
