package oracle.apps.iem.emta.database;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.apps.iem.emta.log.DPLoggerUtil;
import oracle.apps.iem.emta.util.ErrorStackUtil;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sql.ARRAY;

/**
 * <p><code>QueueData</code> holds one email and its attachment information,
 * and stores it through IEM_PP_QUEUE_PVT.create_pp_queue.</p>
 */

public class QueueData 
{
	/**
	 * <p>Version string
	 */
    public static final String RCS_ID =
	"$Header: QueueData.java 120.8 2009/08/12 06:40:20 builder1 ship $";
	
    /**
     * Evaluating this initializer registers RCS_ID under the package name when the class is
     * loaded; the field itself is never read here.
     */
    public static final boolean RCS_ID_RECORDED =
	VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.database");
	
	private long _queueID;
	
	private String _subject;
	private String _flags;
	private long _acctID;
	private long _UID;
	private int _size;
	private int _attachSize;
	private String _attachName;
	private String _from;
	private Vector _attachInfo;
	// internal use to track the action to perform
	private int _action;
	private String _ref822MsgId;
	private Date _receivedDate;
	private long _messageID;
	
	/** 
	 * Set email Subject.
	 * 
	 * @param subject email Subject.
	 */
	public void setSubject(String subject){
		_subject = subject;
	}
	
	/** 
	 * Get email Subject.
	 * 
	 * @return email Subject.
	 */
	public String getSubject(){
		return _subject;
	}

	/** 
	 * Set Message Flag.
	 * 
	 * @param flag Message Flag.
	 */
	public void setFlag(String flag){		
    	_flags = flag;
    }
    
  	/**
	 * get Message Flag.
	 * 
	 * @return Message Flag.
	 */	
	public String getFlag(){
		return _flags;
	}

	/** 
	 * Set email Account Id.
	 * 
	 * @param acctId email Account Id.
	 */
	public void setAcctID(long acctId) {
		_acctID = acctId;
	}

	/** 
	 * Get email Account Id.
	 * 
	 * @return email Account Id.
	 */
	public long getAcctID() {
		return _acctID;
	}

    /** 
	 * Set email QueueId.
	 * 
	 * @param queueId email QueueId.
	 */
    public void setQueueID(long queueId) {
		_queueID = queueId;
	}
    
	/** 
	 * Get email QueueId.
	 * 
	 * @return email QueueId.
	 */
	public long getQueueID() {
		return _queueID;
	}
	
    /**
     * @param uid the _UID to set
     */
    public void setUID(long uid) {
        _UID = uid;
    }

    /**
     * @return the _UID
     */
    public long getUID() {
        return _UID;
    }

    
	/** 
	 * Set email size.
	 * 
	 * @param size email size.
	 */
	public void setSize(int size) {
		_size = size;
	}
	
	/** 
	 * Get attachment size.
	 * 
	 * @return attachment size.
	 */
	public int getAttachSize() {
		return _attachSize;
	}
	
	/** 
	 * Set attachment size.
	 * 
	 * @param attachSize attachment size
	 */
	public void setAttachSize(int attachSize) {
		_attachSize=attachSize;
	}
	
	
	/** 
	 * Get email size.
	 * 
	 * @return email size.
	 */
	public int getSize() {
		return _size;
	}
	
	/** 
	 * Set AttachmentName.
	 * 
	 * @param attachName AttachmentName.
	 */
	public void setAttachName(String attachName) {
		_attachName = attachName;
	}
	
	/** 
	 * Get AttachmentName.
	 * 
	 * @return AttachmentName.
	 */
	public String getAttachName() {
		return _attachName;
	}

	/** 
	 * Set Sender's email address.
	 * 
	 * @param from Sender's email address.
	 */
	public void setFrom(String from) {
		_from = from;
	}
	
	/** 
	 * Get Sender's email address.
	 * 
	 * @return Sender's email address.
	 */
	public String getFrom() {
		return _from;
	}
	
	/** 
	 * Set MessageId
	 * 
	 * @param messageId MessageId.
	 */
	public void setMessageID(long messageId) {
		_messageID=messageId;
	}
	
	/** 
	 * Get MessageId
	 * 
	 * @return MessageId.
	 */
	public long getMessageID() {
		return _messageID;
	}
	
	/**
	 * The vector is kept by reference, not copied, so later changes to it by the caller reach
	 * storeData. A null vector fails here with a NullPointerException at the size() call.
	 */
	public void setAttachInfo(Vector attachInfo) {
		
		String METHOD="QueueData.setAttachInfo";
		DPLoggerUtil.log_debug(METHOD,"QueueData.setAttachInfo() is called");
		
		int size = attachInfo.size();
		DPLoggerUtil.log_debug(METHOD,"Attachment Vector Size : "+size);
		_attachInfo = attachInfo;
		int sizee=_attachInfo.size();
		DPLoggerUtil.log_debug(METHOD,"After assign Attachment Vector Size : "+sizee);
	}
	
	public Vector getAttachInfo() {
		return _attachInfo;
	}

	public int getAction() {
		return _action;
	}

	public void setAction(int action) {
		this._action = action;
	}
	
	/**
     * @param rfc822MsgId the _ref822MsgId to set
     */
    public void setRFC822MsgId(String rfc822MsgId) {
        this._ref822MsgId = rfc822MsgId;
    }

    /**
     * @return the _ref822MsgId
     */
    public String getRFC822MsgId() {
        return _ref822MsgId;
    }
    
    /**
     * @param date the _receivedDate to set
     */
    public void setReceivedDate(Date date) {
        this._receivedDate = date;
    }

    /**
     * @return the _receivedDate
     */
    public Date getReceivedDate() {
        return _receivedDate;
    }
    
	/**
	 * Returns one name per vector element in vector order, so index i lines up with the size and
	 * type arrays. A null element is logged and then fails on getName(); an empty vector gives an
	 * empty array.
	 */
	private static String[] getNameArray(Vector attachInfo) {
		String METHOD="QueueData.getNameArray";
		DPLoggerUtil.log_debug(METHOD,"QueueData.getNameArray() is called");
		int size=attachInfo.size();
		DPLoggerUtil.log_debug(METHOD,"Size : "+size);
		String names[] = new String[size];
		for(int i=0;i<size;i++) {
			AttachmentInfo attachmentInfo = null;
			if(attachInfo.elementAt(i) == null) {
				DPLoggerUtil.log_debug(METHOD,"vector.elementAt(i) is null!");
			}
			else {
				DPLoggerUtil.log_debug(METHOD,"vector.elementAt(i) is not null!");
			}
			attachmentInfo = (AttachmentInfo) attachInfo.elementAt(i);
			names[i] = attachmentInfo.getName();
		}
		return names;
	}
	
	/**
	 * Sizes are passed as decimal strings because all three attachment arrays use the same
	 * VARCHAR2 table type; for example, 2048 becomes "2048".
	 */
	private static String[] getSizeArray(Vector attachInfo) {
		String METHOD="QueueData.getSizeArray";
		DPLoggerUtil.log_debug(METHOD,"QueueManager.getSizeArray() is called");
		int size=attachInfo.size();
		DPLoggerUtil.log_debug(METHOD,"Size : "+size);
		String sizes[] = new String[size];
		for(int i=0,iSize=0; i< size; i++) {
			AttachmentInfo attachmentInfo = null;
			attachmentInfo = (AttachmentInfo) attachInfo.elementAt(i);
			iSize = attachmentInfo.getSize();
			sizes[i] = new Integer(iSize).toString();
		}
		return sizes;
	}
	
	/**
	 * Same order and length as getNameArray; a null element throws a NullPointerException.
	 */
	private static String[] getTypeArray(Vector attachInfo) {
		String METHOD="QueueData.getTypeArray";
		DPLoggerUtil.log_debug(METHOD,"QueueManager.getTypeArray() is called");
		int size=attachInfo.size();
		String types[] = new String[size];
		DPLoggerUtil.log_debug(METHOD,"Size : "+size);
		for(int i=0;i<size;i++) {
			AttachmentInfo attachmentInfo = null;
			attachmentInfo = (AttachmentInfo) attachInfo.elementAt(i);
			types[i] = attachmentInfo.getType();
		}
		return types;
	}
	
	/**
	 * store the email through IEM_PP_QUEUE_PVT.create_pp_queue
	 * 
	 * will throw RuntimeException which is actually of type <code>ExceptionAdapter</code>
	 * 
	 * @param conn database connection used for storing the email
	 * 
	 */
	public void storeData(OracleConnection conn)  {
		
		String METHOD = "QueueData.storeData";
		DPLoggerUtil.log_debug(METHOD,"QueueData.storeData() is called");
		
		final String procedure = "BEGIN IEM_PP_QUEUE_PVT.create_pp_queue(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11,:12,:13,:14,:15,:16,:17,:18); END;";
		
		final int IN_MESSAGE_FORMAT = 1;
		final String IN_VALID = "T";
		final String IN_PROCESS = "F";
		final int IN_QUEUE_TYPE = 0;
		// These IN_ constants, together with REMOTE_MAIL_SERVER and the tags, are declared but
		// never bound; the values actually sent are written out in the setter calls below.
		final String IN_MSQ_FLAG = "";
		final int IN_ACTION_CODE = 0;
		
		Object REMOTE_MAIL_SERVER=null;
		final String IN_EMAILFROM = "";
		
		final String PRE_TAG = "<li>";
		final String POST_TAG = "</li>";
		
		OracleCallableStatement cstmt = null;
		
		// Convert java.util.Date to java.sql.Date
		java.sql.Date javaSqlDate = null;
		
		String[] names = getNameArray(_attachInfo);
		String[] sizes = getSizeArray(_attachInfo);
		String[] types = getTypeArray(_attachInfo);
		
		/* To avoid "TABLE EXCEEDS LIMIT" exception */
		String[] names1=new String[names.length];
		String[] sizes1=new String[sizes.length];
		String[] types1=new String[types.length];
		// Truncates to 255 characters. A 300-character name is sent as characters 0 to 254; a null
		// name passes through as null.
		for(int i1=0;i1<names.length;i1++){
			if (names[i1]!=null && names[i1].length() >= 256)
				names1[i1] = names[i1].substring(0,255);
			else
				names1[i1]=names[i1];
		} 
		for(int i1=0;i1<sizes.length;i1++){
			// Unlike names, a null size or type string here throws a NullPointerException.
			if (sizes[i1].length() >= 256)
				sizes1[i1] = sizes[i1].substring(0,255);
			else
				sizes1[i1]=sizes[i1];
		} 
		for(int i1=0;i1<types.length;i1++){
			if (types[i1].length() >= 256)
				types1[i1] = types[i1].substring(0,255);
			else
				types1[i1]=types[i1];
		} 
		
		try {
            // All three arrays use the same collection type and have the same length, so the
            // procedure can pair the entries by index.
            ARRAY nameArray = new ARRAY(
                    GeneralUtil.getArrayDescriptor(
                            "JTF_VARCHAR2_TABLE_300"
                            , conn)
                    , conn
                    , names1);
            
            ARRAY sizeArray = new ARRAY(
                    GeneralUtil.getArrayDescriptor(
                            "JTF_VARCHAR2_TABLE_300"
                            , conn)
                    , conn, sizes1);
            
            ARRAY typeArray = new ARRAY(
                    GeneralUtil.getArrayDescriptor(
                            "JTF_VARCHAR2_TABLE_300"
                            , conn)
                    , conn, types1);
            
			cstmt = (OracleCallableStatement) conn.prepareCall(procedure);
			cstmt.setInt(1, IN_MESSAGE_FORMAT);
			cstmt.setString(2, IN_VALID);
			cstmt.setString(3, IN_PROCESS);
			// Narrowing to int drops the high bits, so a UID or account ID above Integer.MAX_VALUE
			// reaches the procedure as a different number.
			cstmt.setInt(4, new Long(getUID()).intValue());
			cstmt.setInt(5, new Long(getAcctID()).intValue());
			cstmt.setString(6, getSubject());
			cstmt.setString(7, getFrom());
			cstmt.setInt(8, getSize());
			cstmt.setString(9, getFlag());
			cstmt.setInt(10, IN_ACTION_CODE);			
			cstmt.setARRAY(11, nameArray);
			cstmt.setARRAY(12, sizeArray);
			cstmt.setARRAY(13, typeArray);
			cstmt.setString(14, getRFC822MsgId());
			
			if(getReceivedDate() != null) {
				javaSqlDate = new java.sql.Date(getReceivedDate().getTime());
			}
			// The conversion to java.sql.Date is needed for setDate; a missing received date binds
			// SQL NULL.
			cstmt.setDate(15, ((javaSqlDate==null)?null:javaSqlDate));
							
			//register OUT parameter
			cstmt.registerOutParameter(16, Types.VARCHAR, 0, 1);
			// Out parameters 16 to 18 are the return status, message count and message data. Only
			// the status is checked.
			cstmt.registerOutParameter(17, Types.NUMERIC);
			cstmt.registerOutParameter(18, Types.VARCHAR, 0, 2000);
			
			// Execute it
			cstmt.execute();
			
			//get OUT parameter
			String returnStatus = cstmt.getString(16);
			int    msgCount     = cstmt.getInt(17);
			String msgData      = cstmt.getString(18);
						
			//if returnStatus not success, throw Exception
			if(!returnStatus.equals("S")){
				String ss=ErrorStackUtil.retrieveDBErrorStack(conn);
				throw new ExceptionAdapter(METHOD, new Exception(ss),
							"IEM_DP_PLSQL_ERROR", "error when store QueueData",
						new LogReference(getAcctID(),getSubject(),getReceivedDate(),getRFC822MsgId()));
			}
		} catch(SQLException e) {
			// SQL errors are wrapped in an unchecked ExceptionAdapter, so callers of storeData see
			// no checked exception; the LogReference ties the failure to the account and the
			// message.
			throw new ExceptionAdapter(METHOD, e, "IEM_SQL_EXCP",
				"error when IEM_PP_QUEUE_PVT.create_pp_queue",
				new LogReference(getAcctID(),getSubject(),getReceivedDate(),getRFC822MsgId()));
		} finally {
			// Errors while closing the statement are swallowed so they do not hide the result or
			// the exception from the try block.
			try {
				if(cstmt!=null)
					cstmt.close();
			} catch(Exception ee){ }
		}
	}

}
