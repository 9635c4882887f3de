/*
 * Holds one classification as three strings (id, name, score), set by the constructor and read
 * back through getters. Nothing parses or checks them, so the score stays text and any argument,
 * null included, is stored as given.
 */
package oracle.apps.iem.solo.kb;

import oracle.apps.fnd.common.VersionInfo;

public class Classification
{

    public static final String RCS_ID = "$Header: Classification.java 120.0 2005/06/02 13:43:15 appldev noship $";
    /**
     * This runs when the class is initialized, so the header string and package name go to
     * VersionInfo before any instance is built.
     */
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.kb");

    private String m_id, m_name, m_score;

    // -----------------------------------------------------------------------------
    // <1>  Classification()
    // -----------------------------------------------------------------------------
    public Classification(String id, String name, String score)
    {
        m_id    = id;
        m_name = name;
        m_score  = score;
    }

    // -----------------------------------------------------------------------------
    // <1>  getID()
    // -----------------------------------------------------------------------------
    public String getID( )
    {
        return m_id;
    }

    // -----------------------------------------------------------------------------
    // <1>  getName()
    // -----------------------------------------------------------------------------
    public String getName( )
    {
        return m_name;
    }

    // -----------------------------------------------------------------------------
    // <1>  getScore()
    // -----------------------------------------------------------------------------
    public String getScore( )
    {
        return m_score;
    }

};
