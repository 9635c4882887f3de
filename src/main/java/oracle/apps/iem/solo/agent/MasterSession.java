package oracle.apps.iem.solo.agent;

import java.util.Vector;

import oracle.apps.iem.solo.util.IEMUtil;

/**
 * The agent's session container: it holds the Agent of the logged-in resource and the agent's
 * open AgentSessions (one per mail being worked on), and numbers them so that two sessions on the
 * same message get distinct ref keys.
 */
public class MasterSession
{
  /** Content-Transfer-Encoding of the text parts of outgoing mail. */
  public static final String BODY_ENCODING = "quoted-printable";

  private long m_agentID;
  private Agent m_agent = null;
  private Vector m_sessions = new Vector();
  private int m_seq = 0;

  public MasterSession(long agentID)
  {
    m_agentID = agentID;
  }

  /**
   * The Agent is built on first use and then shared. The method is synchronized so that concurrent
   * calls create only one.
   */
  public synchronized Agent getAgent() throws Exception
  {
    if (m_agent == null)
      m_agent = new Agent(m_agentID);
    return m_agent;
  }

  /** Next value of this container's sequence, appended to ref keys. */
  public synchronized int nextSeq()
  {
    // The first value is 1; each call returns one more.
    return ++m_seq;
  }

  /** A new AgentSession of this container. */
  public AgentSession createAgentSession() throws Exception
  {
    // init runs before the session is listed, so a session whose init throws is never added.
    AgentSession session = new AgentSession(this);
    session.init();
    m_sessions.addElement(session);
    return session;
  }

  /**
   * The open session with this ref key; one that is not open here is rebuilt from its row in
   * IEM_AGENT_SESSIONS.
   */
  public AgentSession getAgentSession(String refKey) throws Exception
  {
    for (int i = 0; i < m_sessions.size(); i++)
    {
      AgentSession session = (AgentSession) m_sessions.elementAt(i);
      if (refKey.equals(session.getRefKey()))
        return session;
    }
    // A key not open here gets a new session. It is listed before rebuildSession runs.
    AgentSession session = createAgentSession();
    session.rebuildSession(String.valueOf(m_agentID), refKey);
    return session;
  }

  public void removeAgentSession(String refKey)
  {
    try
    {
      // Walking backwards keeps the indexes of unvisited elements valid while removing. Every
      // session with the key is removed, and a null key removes none.
      for (int i = m_sessions.size() - 1; i >= 0; i--)
        if (refKey != null && refKey.equals(((AgentSession) m_sessions.elementAt(i)).getRefKey()))
          m_sessions.removeElementAt(i);
    }
    catch (Exception e)
    {
      // getRefKey only returns the key it holds
    }
  }

  public static String getCharset() throws Exception
  {
    return IEMUtil.getCharSet();
  }

  public static String getBodyEncoding()
  {
    return BODY_ENCODING;
  }
}
