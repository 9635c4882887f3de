/*
 * Row accessors for a view of documents attached to an intent. It holds ids for the document,
 * intent and repository, the document name, a score, a meaning text, and an uploaded file given as
 * BLOB data with its content type and file name. Every getter and setter reads or writes one
 * positional slot. The two dispatch methods connect the framework's index-based access to these
 * typed methods.
 */
package oracle.apps.iem.ssa.intent.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.BlobDomain;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Oracle OAViewRowImpl class is used by ViewObject for data base queries and control.
 */
public class IntentDocVORowImpl extends OAViewRowImpl 
{
    /**
     * Nine slot positions, 0 to 8, each used by one getter, one setter and the read switch; they
     * are positions, so they must stay aligned with the index the framework passes in.
     */
    protected static final int DOCID = 0;
    protected static final int INTENTID = 1;
    protected static final int DOCNAME = 2;
    protected static final int REPOSID = 3;
    protected static final int SCORE = 4;
    protected static final int MEANING = 5;
    protected static final int FILEDATA = 6;
    protected static final int FILECONTENTTYPE = 7;
    protected static final int FILENAME = 8;

    public static final String RCS_ID = 
        "$Header: IntentDocVORowImpl.java 120.4 2005/12/16 11:05:39 ssadev noship $";
    public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

    public oracle.jbo.domain.Number getIntentid()
    {
        return (oracle.jbo.domain.Number)getAttributeInternal(INTENTID);
    }

    public void setIntentid(oracle.jbo.domain.Number value)
    {
        setAttributeInternal(INTENTID, value);
    }

    public String getDocname()
    {
        return (String)getAttributeInternal(DOCNAME);
    }

    public void setDocname(String value)
    {
        setAttributeInternal(DOCNAME, value);
    }

    public oracle.jbo.domain.Number getScore()
    {
        return (oracle.jbo.domain.Number)getAttributeInternal(SCORE);
    }

    public void setScore(oracle.jbo.domain.Number value)
    {
        setAttributeInternal(SCORE, value);
    }

    public String getMeaning()
    {
        return (String)getAttributeInternal(MEANING);
    }

    public void setMeaning(String value)
    {
        setAttributeInternal(MEANING, value);
    }

    /**
     * Each of the nine positions has a read branch; an index above 8 goes to the superclass.
     */
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
    {
        switch (index)
        {
        case DOCID:
            return getDocId();
        case INTENTID:
            return getIntentid();
        case DOCNAME:
            return getDocname();
        case REPOSID:
            return getReposId();
        case SCORE:
            return getScore();
        case MEANING:
            return getMeaning();
        case FILEDATA:
            return getFileData();
        case FILECONTENTTYPE:
            return getFileContentType();
        case FILENAME:
            return getFileName();
        default:
            return super.getAttrInvokeAccessor(index, attrDef);
        }
    }

    /**
     * DOCID and REPOSID have no branch here, so writes at index 0 or 3 go to the superclass
     * handler. The seven other positions are cast and passed to their setters, and a value of the
     * wrong type fails at the cast.
     */
    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
    {
        switch (index)
        {
        case INTENTID:
            setIntentid((oracle.jbo.domain.Number)value);
            return;
        case DOCNAME:
            setDocname((String)value);
            return;
        case SCORE:
            setScore((oracle.jbo.domain.Number)value);
            return;
        case MEANING:
            setMeaning((String)value);
            return;
        case FILEDATA:
            setFileData((BlobDomain)value);
            return;
        case FILECONTENTTYPE:
            setFileContentType((String)value);
            return;
        case FILENAME:
            setFileName((String)value);
            return;
        default:
            super.setAttrInvokeAccessor(index, value, attrDef);
            return;
        }
    }

    /**
     * Returns the file content as a BlobDomain, the same type setAttrInvokeAccessor casts to at
     * index 6.
     */
    public BlobDomain getFileData()
    {
        return (BlobDomain)getAttributeInternal(FILEDATA);
    }

    public void setFileData(BlobDomain value)
    {
        setAttributeInternal(FILEDATA, value);
    }

    public oracle.jbo.domain.Number getReposId()
    {
        return (oracle.jbo.domain.Number)getAttributeInternal(REPOSID);
    }

    public void setReposId(oracle.jbo.domain.Number value)
    {
        setAttributeInternal(REPOSID, value);
    }

    /**
     * setDocId and setReposId are reached only by direct calls, since the write switch has no
     * branch for them.
     */
    public oracle.jbo.domain.Number getDocId()
    {
        return (oracle.jbo.domain.Number)getAttributeInternal(DOCID);
    }

    public void setDocId(oracle.jbo.domain.Number value)
    {
        setAttributeInternal(DOCID, value);
    }

    /**
     * Content type and file name are plain strings stored beside the BLOB at positions 7 and 8;
     * nothing here checks that they agree with the data.
     */
    public String getFileContentType()
    {
        return (String)getAttributeInternal(FILECONTENTTYPE);
    }

    public void setFileContentType(String value)
    {
        setAttributeInternal(FILECONTENTTYPE, value);
    }

    public String getFileName()
    {
        return (String)getAttributeInternal(FILENAME);
    }

    public void setFileName(String value)
    {
        setAttributeInternal(FILENAME, value);
    }
}
