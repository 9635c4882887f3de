/*
 * A FIFO of non-null objects shared between threads, held as a singly linked list with separate
 * monitors for the head, tail and count so pushes and pops mostly take different locks. push
 * appends under m_lastLock and takes m_firstLock only when the list was empty, waking blocked
 * popWait calls. pop and popWait remove through _pop while holding m_firstLock. m_count is changed
 * apart from the list, after each link or unlink, so size can briefly differ from the number of
 * nodes.
 */
package oracle.apps.iem.solo.util;

import java.util.Enumeration;

import oracle.apps.fnd.common.VersionInfo;

public class Queue implements Cloneable {
  
  public static final String RCS_ID="$Header: Queue.java 120.0 2005/06/02 13:47:35 appldev noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.util");
    
    private QueueNode m_first;
    private QueueNode m_last;
    
    /**
     * Empty int arrays used only as monitors.
     */
    private Object m_firstLock;
    private Object m_lastLock;
    private Object m_countLock;
    private int m_count = 0;
    /**
     * Counts popWait calls blocked on m_firstLock; guarded by that lock and read by push to decide
     * whether to notify.
     */
    private int m_waitCount = 0;
  
    public Queue() {
      m_first = null;
      m_last = null;
      m_firstLock = new int[0];
      m_lastLock = new int[0];
      m_countLock = new int[0];
    }
    
    /**
     * Object.clone copies the fields, so the clone shares its nodes and lock objects with this
     * queue.
     */
    public Object clone() {
	try {
      	    return super.clone();
  	} 
      catch (CloneNotSupportedException e) {
      	    return null;
	}
    }
    
    public void push(Object data) {
      
      // Nulls are dropped, so a null from pop can only mean the queue was empty.
      if (data == null) {
        return;
      }
      
      synchronized (m_lastLock) {
        
        if (m_last == null) {
          
          m_last = new QueueNode(data);
          
          synchronized(m_firstLock) {
            m_first = m_last;
            
            // Wakes all waiting popWait calls, and only on the empty-to-non-empty transition,
            // because waiters block only while m_first is null.
            if (m_waitCount > 0)
              m_firstLock.notifyAll();
          }
          
        } else if (m_last != null) {
          
          try {
            // Locking the tail node keeps this append from interleaving with _pop detaching the
            // same node, which locks it too. _pop clears m_last while holding only m_firstLock, so
            // m_last can be null here; the NullPointerException is caught and push retries, then
            // starting a new list.
            synchronized (m_last) {
              if (m_last != null) {
                m_last.next = new QueueNode(data);
                m_last = m_last.next;
              } else {
                this.push(data);
                return;
              }
            }
          } catch (NullPointerException e) {
            this.push(data);
            return;
          }
          
        } else {
          this.push(data);
          return;
        }
      }
      
      // Counted after linking and outside the list locks.
      synchronized (m_countLock) {
        m_count++;
      }
    }
  
    /**
     * Locks this object, not m_firstLock.
     */
    public synchronized boolean isEmpty() {
      return m_first == null;
    }
    
    public Object popWait() throws InterruptedException {
      return popWait(-1);
    }
    
    /**
     * With millis above zero each wait is bounded, but the loop checks m_first again after every
     * wake, so the call returns only with an element or by interruption.
     */
    public Object popWait(long millis) throws InterruptedException {
      Object data = null;
      
      synchronized (m_firstLock) {
        
        while (m_first == null) {
          
          // Registered before waiting so push knows to notify; an interrupted waiter unregisters
          // before rethrowing.
          m_waitCount++;
          
          if (m_first == null) {
            try {
              if (millis > 0)
                m_firstLock.wait(millis);
              else
                m_firstLock.wait();
              
            } catch (InterruptedException e) {
              m_waitCount--;
              throw e;
            }
          }
          
          m_waitCount--;
        }
        
        data = _pop();
      }
      
      synchronized (m_countLock) {
        m_count--;
      }
      
      return data;
    }
    
    /**
     * Returns null at once on an empty queue instead of blocking.
     */
    public Object pop() {
      Object data = null;
      
      synchronized (m_firstLock) {
        if (m_first != null) {
          data = _pop();
        } else {
          return null;
        }
      }
      
      if (data != null) {
        synchronized (m_countLock) {
          m_count--;
        }
      }
      
      return data;
    }
    
    public int size() {
      synchronized (m_countLock) {
        return m_count;
      }
    }
    
    /**
     * Takes the tail lock and then the head lock, the same order push uses, and resets the count
     * without m_countLock.
     */
    public void clear() {
      synchronized (m_lastLock) {
        synchronized (m_firstLock) {
          m_first = null;
          m_last = null;
          m_count = 0;
        }
      }
    }
    
    /**
     * Walks the nodes without any lock, so changes made during the walk may show in the text.
     */
    public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("Queue[");
      
      QueueNode curNode = m_first;
      while (curNode != null) {
        sb.append(curNode.data);
        curNode = curNode.next;
        
        if (curNode != null)
          sb.append(",");
      }
      
      sb.append("]");
      return sb.toString();
    }
    
    /**
     * Starts from the head at the time of the call and follows next links without locking; calling
     * nextElement past the end throws NullPointerException.
     */
    public Enumeration elements() {
      return new QueueEnum(this);
    }
    
    // Caller must hold m_firstLock
    private Object _pop() {
      
      if (m_first == null)
        return null;
      
      Object data = m_first.data;
      
      // The head node is always locked, so a push linking onto it is seen whole. When the head
      // was also the tail, the tail is cleared as well. Under the node lock, this keeps push from
      // appending to a detached node.
      synchronized (m_first) {
        m_first = m_first.next;
        
        if (m_first == null)
          m_last = null;
      }
      
      return data;
    }
    
    
    private class QueueNode {
      Object data;
      QueueNode next;
      
      public QueueNode(Object data) {
        this.data = data;
        this.next = null;
      }
    }
    
    
    static class QueueEnum implements Enumeration {
      
      QueueNode node;
      
      QueueEnum(Queue q) {
        node = q.m_first;
      }
      
      public boolean hasMoreElements() {
        return node != null;
      }
      public Object nextElement() {
        Object data = node.data;
        node = node.next;
        return data;
      }
    }
    
  }
