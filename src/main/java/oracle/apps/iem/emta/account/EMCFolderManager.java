/*
 * Hands out up to maxFolders JavaMail Folder handles for one folder name of one account, tracking
 * each slot's users in folderSubCounts. getFolder takes the first slot whose count is zero,
 * getting the folder through the account's Store and creating it on the server when the slot is
 * empty. The caller must later pass that same Folder object to releaseFolder. When a slot's count
 * reaches zero, its handle is closed and dropped, with an expunge only for slot 0;
 * closeConnections closes every slot the same way. getFolder and releaseFolder lock the manager,
 * so the slot arrays change on one thread at a time.
 */
package oracle.apps.iem.emta.account;

import javax.mail.Folder;
import javax.mail.FolderNotFoundException;
import javax.mail.MessagingException;
import javax.mail.Store;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.database.LogReference;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.apps.iem.emta.exception.NoDataException;
import oracle.apps.iem.emta.log.DPLoggerUtil;
import oracle.apps.jtf.base.resources.FrameworkException;

/**
 * Mail folder manager.
 */

public class EMCFolderManager {

    public static final String RCS_ID = "$Header: EMCFolderManager.java 120.4 2011/07/21 06:23:10 asmith ship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.account");

    // fields.
    private String folderName;
    /**
     * A null slot is filled from the account's Store the next time getFolder reaches it.
     */
    private Folder[] folders;
    
    public String getFolderName() {
        return folderName;
    } // end getFolderName().

    // maximum inbox folders.
    private int maxFolders = 80;
    /**
     * Runs in parallel with folders and counts the users of each slot. getFolder hands out only
     * slots at 0 and leaves them at 1, so each slot serves one caller at a time.
     */
    private int[] folderSubCounts;
    private int increaseStep = 1;

    // folder timeout flags. the unit is second.
    private long[] folderTimeOuts;
    private long timeOut = 60;
    
    // account connection.
    private EMTAAccountConnection aConn;

    /**
     * Constructor.
     */
    public EMCFolderManager(String folderName,
                            int increaseStep,
                            int maxFolders,
                            long timeOut,
                            EMTAAccountConnection aConn) {
        String LOG_REC = "EMTA.ACCOUNT.EMCFolderManager(construtor)";

        DPLoggerUtil.log_debug(LOG_REC,
                               "EMCFolderManger is constructed!");
        this.folderName = folderName;
        // Values of zero or less keep the defaults: 80 slots, step 1, 60 seconds.
        if (maxFolders > 0)
            this.maxFolders = maxFolders;
        if (increaseStep > 0)
            this.increaseStep = increaseStep;
        if (timeOut > 0)
            this.timeOut = timeOut;
        this.aConn = aConn;

        // initialize folder arrays.
        this.folders = new Folder[this.maxFolders];
        // Both arrays are sized once here, and the number of slots never changes afterwards.
        folderSubCounts = new int[this.maxFolders];
        DPLoggerUtil.log_debug(LOG_REC,
                               "EMCFolderManger is constructed end!");

    } // end constructor

    /**
     * Returns the first unused folder, creating it if needed.
     * Throws NoDataException when all folders are in use.
     */
    public synchronized Folder getFolder(boolean open) throws FrameworkException,
                                                              NoDataException {
        String LOG_REC = "EMTA.ACCOUNT.EMCFolderManager.getFolder";
        Folder returnFolder = null;
        DPLoggerUtil.log_debug(LOG_REC,
                               "getFolder is called!");
        Store store = null;
        // Slots are scanned from 0. With counts [1,0,0] the caller gets slot 1, and slot 2 stays
        // untouched until slot 1 is busy as well.
        int index = 0;
        int folderCount = folders.length;
        while (index < folders.length) {
            // if the folder is open, subCount > 0;
            if (! (folderSubCounts[index] > 0)) {
                // the folder must be closed.
                if (folderSubCounts[index] == 0) {
                	if (folders[index] == null) {
                		// there is no opened folder now. so create a new folder.
                		try {                                        		
                			// The Store is borrowed only to look up the folder, and the finally
                			// block returns it whether or not the lookup succeeds.
                			store = aConn.getStore();
                			folders[index] = store.getFolder(folderName);
                			DPLoggerUtil.log_debug(LOG_REC, "successfully getStore for account_id=" + aConn.getAccountId());
                			// Folder must be exist or will be created.
                			if (!folders[index].exists()) {
                				// A missing folder is created to hold messages. A false result is
                				// turned into a MessagingException so it takes the same wrapping
                				// path as other mail errors.
                				boolean r = folders[index].create(Folder.HOLDS_MESSAGES);
                				if (!r) {
                					DPLoggerUtil.log_FATAL(LOG_REC, "Can't create folder " + folderName);
                					throw new MessagingException("Can't create folder " + folderName);
                				} else {
                					DPLoggerUtil.log_info(LOG_REC, "Created Folder! [Folder Name=" + folderName +" account_id=" + aConn.getAccountId() + "]");
                				}
                			}

                			// With open set to false the caller gets a closed handle, but the slot
                			// still counts as in use until releaseFolder.
                			if (open){
                				folders[index].open(Folder.READ_WRITE);
                			}
                			returnFolder = folders[index];
                			// increase subCount for this folder.
                			folderSubCounts[index] = 1;
                			break;
                		}
                            
                		catch (MessagingException msge) {
                			// A failure here leaves the slot's count at 0, so a later call tries
                			// this slot again.
                			DPLoggerUtil.log_trace(msge,LOG_REC, "in EMCFolderManager when getFolder! by July10");
                			msge.printStackTrace();
                			DPLoggerUtil.log_info(LOG_REC,"July 10 debug message="+msge.getMessage()+"e.toString()="+msge.toString());
                			throw new ExceptionAdapter(LOG_REC,
                					msge,
                					"IEM_GENERIC_EXCP",
                					"when getFolder()!",
                			null);
                		} finally {
                			if (store != null) {
                				aConn.releaseStore(store);
                			}
                		}
                	} else {
                		// the folder was previously created.
                		try {
                			// A non-null slot with count 0 is reused rather than fetched again. It
                			// is opened only if it is closed and the caller asked for an open
                			// folder.
                			DPLoggerUtil.log_debug(LOG_REC,
                					"found folder. to open: " + open +
                					" # of folders:" + folderCount + " index: "
                					+ index);
                			if (folders[index].isOpen() == false && open) {
                				folders[index].open(Folder.READ_WRITE);
                			}
                			returnFolder = folders[index];
                			// increase subCount for this folder.
                			folderSubCounts[index]++;
                			break;
                		} catch (FolderNotFoundException fre) {
                			// FolderNotFoundException extends MessagingException, so its handler
                			// comes before the general one to give a missing folder its own
                			// message code.
                			throw new FrameworkException("IEM_NONEXISTENT_FOLDER");
                		} catch (MessagingException me) {
                			DPLoggerUtil.log_trace(me,LOG_REC," ");
                			// Any other mail error drops the handle, so the next call on this slot
                			// fetches a fresh one from the Store.
                			folders[index] = null;
                			throw new ExceptionAdapter(LOG_REC,
                					me,
                					"IEM_FAIL_TO_OPEN_NEW_FLDR",
                					"when getFolder() is called!",
                			null);
                		}
                	}// end-if folder == null?
                } // end if subCount == 0.
            } // end if subCount > 0.
            index++;
        } // end while.

        // This means every slot had a positive count. With 80 slots all in use, the 81st caller
        // gets NoDataException and has to try again later.
        if (returnFolder == null) {
            // can not find an usable folder.
            DPLoggerUtil.log_debug(LOG_REC,
                                   "Folder busy, need retry.");
            throw new NoDataException("All folders are busy right now. Please wait.");
        }
        
        return returnFolder;
    } // end getFolder().

    public synchronized void releaseFolder(Folder folder) throws FrameworkException {
        String LOG_REC = "EMTA.ACCOUNT.EMCFolderManager.releaseFolder";
        DPLoggerUtil.log_debug(LOG_REC,
                               "synchronized releaseFolder is called.");

        // The public path always asks for expunge, so a slot whose count reaches zero is closed
        // and cleared.
        boolean expunge = true;
        boolean foundFolder = false;
        int index = -1;
        int currentFolderCount = 0;

        // A null argument is accepted and does nothing.
        if (folder != null) {
            for (int i = 0; i < folders.length; i++) {
                // Matching is by object identity, so the caller must pass the exact Folder that
                // getFolder returned, not another handle to the same folder name.
                if (folders[i] == folder) {
                    index = i;
                    foundFolder = true;
                    releaseFolder(folder, expunge, foundFolder, index);
                }
            }
            // A handle this manager does not hold raises IEM_FOLDER_NOT_FOUND.
            if (foundFolder == false) {
                throw new FrameworkException("IEM_FOLDER_NOT_FOUND");
            }
        } // end if folder != null.
        DPLoggerUtil.log_debug(LOG_REC,
                               "synchronized releaseFolder is end.");

    } // end releaseFolder().
    /*
     * this method try to decrease the folder's usage count. then close the folder, reset is to null
     */ 
    private boolean releaseFolder(Folder folder,boolean expunge, boolean foundFolder, int index) {
        String LOG_REC = "EMTA.ACCOUNT.EMCFolderManager.releaseFolder";
        DPLoggerUtil.log_debug(LOG_REC, "releaseFolder is called.");
        // This runs under the public method's lock. The count drops by one, and the handle is
        // closed only when it reaches zero.
        folderSubCounts[index]--;
        if (folderSubCounts[index] == 0) {
            if (expunge) {
                try {
                	if(folders[index].isOpen()) {
                		// Only slot 0 closes with expunge, which removes messages flagged as
                		// deleted. Other slots close without it, so deletions made through them
                		// wait for slot 0's close.
                		if(index == 0) {//only expunge folders[0]
                			DPLoggerUtil.log_debug(LOG_REC, "Closing folder expunge..." + 
                					folder.getFullName() +
                					"# of folders:" + folders.length + "index: "
                					+ index);                            
                			folders[index].close(/* expunge */true); 
                		} else {
                			if(folders[index].isOpen()) {
                				DPLoggerUtil.log_debug(LOG_REC, "Closing folder not expunge..." + 
                						folder.getFullName() +
                						"# of folders:" + folders.length + "index: "
                						+ index);                            										
                                folders[index].close(/* expunge */ false);
                            } 
                		} //end-if ( index == 0)
                	} //end-if (folders[index].isOpen())
                } catch (MessagingException messagingex) {
                    throw new ExceptionAdapter(LOG_REC,
                                         messagingex,
                                         "IEM_MSGING_EXCP",
                                         "when close Folder for accountId=" + aConn.getAccountId() + " folderName=" + folder.getFullName(),
                                         new LogReference(aConn.getAccountId(), null, null, null));
                }
                // The slot is cleared only after a successful close. If close throws, the slot
                // keeps its handle at count 0, and getFolder reuses it later.
                folders[index] = null;
            }
        }
        DPLoggerUtil.log_debug(LOG_REC, "releaseFolder is end.");
        // This always returns true, and the public caller does not use the value.
        return true;
    }

    /**
     * closeConnections of a particular account.
     */
    public void closeConnections() {
        String LOG_REC = "EMTA.ACCOUNT.EMCFolderManager.closeConnections";
        DPLoggerUtil.log_debug(LOG_REC, "FolderManager:closeConnections... is called!");
        int index = 0;
        // Walks every slot whatever its count, closing open handles (with an expunge only for slot
        // 0) and clearing each slot.
        while (index < folders.length) {
            try {
                if (folders[index] != null && folders[index].isOpen()) { 
                    if(index == 0) {
                        // When a folder is getting cleared, we need to remove the expunged mails
                        folders[index].close(/* expunge */true);                        
                    } else
                    	folders[index].close(/* expunge */false);                    
                }
                folders[index] = null;
            } catch (MessagingException messagingEx) {
                // A failed close ends the walk, so later slots keep their handles.
                throw new ExceptionAdapter(LOG_REC,
                                           messagingEx,
                                           "IEM_MSGING_EXCP",
                                           "when close Folder for accountId=" + aConn.getAccountId() + " folderName=" + folders[index].getFullName(),
                                           new LogReference(aConn.getAccountId(), null, null, null));
            }
            index++;
        }
        DPLoggerUtil.log_debug(LOG_REC,"FolderManager:closeConnections... is end!");
    } // end closeConnections().
    
   
} // end class EMCFolderManager.
