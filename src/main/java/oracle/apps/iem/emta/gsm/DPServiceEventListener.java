/*
 * Gives each listener a message queue shared between a sender calling newMsg and a consumer thread
 * calling getMsg, both synchronized on the queue object. The blocking flag decides whether an
 * empty queue makes getMsg wait or return at once.
 */
package oracle.apps.iem.emta.gsm;

import java.util.EventListener;
import java.util.Stack;

import oracle.apps.fnd.common.VersionInfo;

public abstract class DPServiceEventListener implements Runnable, EventListener{
	 
	public static final String RCS_ID = "$Header: DPServiceEventListener.java 120.0 2005/07/13 16:17 devuser noship $";
	  public static final boolean RCS_ID_RECORD =
	    VersionInfo.recordClassVersion(RCS_ID,
	                                   "oracle.apps.iem.emta.gsm");
	/**
	 * A Stack, so getMsg pops the newest queued message first, not the oldest.
	 */
	private Stack messageQueue = new Stack();
  private boolean blockForMessage = true;

	/**
	 * notifyAll wakes a consumer blocked in getMsg.
	 */
	public void newMsg(DPServiceEvent gsme) {
		synchronized (messageQueue) {
			messageQueue.addElement(gsme);
			messageQueue.notifyAll();
		}
	}

	/**
	 * When blocking, it waits for one notification. If the queue is still empty after waking, or
	 * the wait is interrupted, it returns null. With blocking off, an empty queue returns null
	 * immediately.
	 */
	public DPServiceEvent getMsg() {
		synchronized (messageQueue) {
			if (messageQueue.isEmpty() && blockForMessage) {
				try {
					messageQueue.wait();
				} catch (InterruptedException e) {
					return null;
				}
			}
			if (!messageQueue.isEmpty()) {
				return (DPServiceEvent) messageQueue.pop();
			}
			return null;
		}
	}

	public Stack getEventQueue() {
		return messageQueue;
	}

	/**
	 * Replacing the queue also replaces the monitor, so it should not be swapped while a thread
	 * waits in getMsg.
	 */
	public void setEventQueue(Stack messageQueue) {
		this.messageQueue = messageQueue;
	}

	public boolean getBlockForMessage() {
		return blockForMessage;
	}

	public void setBlockForMessage(boolean blockForMessage) {
		this.blockForMessage = blockForMessage;
	}

}
