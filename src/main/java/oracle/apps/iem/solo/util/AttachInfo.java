package oracle.apps.iem.solo.util;

/**
 * One stored attachment of an outgoing message, as MessagePartUtil.loadAttachInfoList reads it:
 * either a document reference (docInfo, "__DOC__:<id>@<type>") or the attachment's bytes (data).
 */
public class AttachInfo
{
  public String name = null;
  public String docInfo = null;
  /**
   * Holds the attachment's content when it is not a document reference.
   */
  public byte[] data = null;

  public AttachInfo()
  {
  }
}
