/*
 * Holds the display values of one archive entry as strings and Boolean flags and exposes them to
 * the UI through selectValue keys that mirror the field names. The constructor fixes the name,
 * counts, dates and the two flags, and the setters fill the remaining fields afterwards. Any field
 * never set reads back as null, except searchMesResults, which starts as an empty Vector.
 */
package oracle.apps.iem.sss.cabo;

import java.util.Vector;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;

public class  ArchNode implements DataObject 
{

  public static final String RCS_ID = "$Header: ArchNode.java 120.0 2005/06/02 13:51:10 appldev noship $";

  private Vector _searchMesResults = new Vector();
  private String _folderName; 
  private String _name;
  private String _totalNumEmails;
  private String _selectedEmails;
  private String _lastDate;
  private String _available;
  private String _archTypeId;
  private String _nodeArchTypeId;
  private String _emailProcId;
  private Boolean _disabled;
  private Boolean _isSelected;
  private String displayed;

  /**
   * disabledString and selectedString must be non-null. Only the exact lowercase text true gives
   * TRUE, so True or yes give FALSE.
   */
  public ArchNode(String name, String totalNumEmails,
                       String selectedEmails, 
                       String lastDate, 
                       String available, 
                       String disabledString,
                       String selectedString) 
  {

    _name = name;
    _totalNumEmails = totalNumEmails;
    _selectedEmails = selectedEmails;
    _lastDate = lastDate;
    _available = available;
    if (disabledString.equals("true"))
     _disabled = Boolean.TRUE;
    else
     _disabled = Boolean.FALSE;
    if (selectedString.equals("true"))
     _isSelected = Boolean.TRUE;
    else
     _isSelected = Boolean.FALSE;
  }

  public void setSelectedEmails(String selected)
  {
    _selectedEmails = selected;
  }
  
  /**
   * Stores a shallow copy, so later adding or removing elements in the caller's Vector does not
   * change this node, though the elements themselves are shared. A null argument throws.
   */
  public void setSearchMesResults(Vector searchmesresults)
  {
    _searchMesResults = (Vector) searchmesresults.clone();
  }

  public void setArchTypeId(String _atypeid)
  {
    _archTypeId = _atypeid;
  }

  public void setNodeArchTypeId(String _natypeid)
  {
    _nodeArchTypeId = _natypeid;
  }

  public void setFolderName(String folName)
  {
    _folderName = folName;
  }

  public void setEmailProcId(String emailProcID)
  {
    _emailProcId = emailProcID;
  }

  /**
   * nodeType always answers ArchNode, other keys return the matching field, and any unknown key
   * gives null. The key must be a non-null String.
   */
  public Object selectValue(RenderingContext context, Object key) 
  {
    String sKey = (String) key;
    if (sKey.equals("nodeType"))
    {      
      return "ArchNode";
    }
    else if (sKey.equals("name"))
    {      
      return _name;
    }

    else if (sKey.equals("lastDate"))
    {      
      return _lastDate;
    }
    else if (sKey.equals("selectedEmails"))
    {      
      return _selectedEmails;
    }
    else if (sKey.equals("totalNumEmails"))
    {      
      return _totalNumEmails;
    }
    else if (sKey.equals("available"))
    {      
      return _available;
    }
    else if (sKey.equals("folderName"))
    {      
      return _folderName;
    }
    else if (sKey.equals("nodeArchTypeId"))
    {      
      return _nodeArchTypeId;
    }
    else if (sKey.equals("emailProcId"))
    {      
      return _emailProcId;
    }
    else if (sKey.equals("archTypeId"))
    {
     return _archTypeId;
    }
    else if (sKey.equals("disabled"))
    {      
      return _disabled;
    }
    else if (sKey.equals("isSelected"))
    {      
      return _isSelected;
    }
    else if (sKey.equals("searchMesResults"))
    {      
      return _searchMesResults;
    }
    return null;
  }

}
