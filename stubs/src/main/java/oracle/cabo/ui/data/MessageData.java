// Stand-in for the host UI framework's MessageData: a page message with its list of detail messages.
package oracle.cabo.ui.data;

import java.util.Vector;

public class MessageData extends DictionaryData
{
  private final Vector _messages = new Vector();

  public MessageData()
  {
    put("messages", new ArrayDataSet(new DataObject[0]));
  }

  public void setMessage(String message)
  {
    put("message", message);
  }

  public void addError(String component, String key, String label, String message, String detail)
  {
    add("error", component, key, label, message, detail);
  }

  public void addWarning(String component, String key, String label, String message, String detail)
  {
    add("warning", component, key, label, message, detail);
  }

  public void addInfo(String component, String key, String label, String message, String detail)
  {
    add("info", component, key, label, message, detail);
  }

  /** Each detail message is a row {messageType, component, key, label, message, detail} of "messages". */
  private void add(String type, String component, String key, String label, String message, String detail)
  {
    DictionaryData row = new DictionaryData("messageType", type);
    row.put("component", component);
    row.put("key", key);
    row.put("label", label);
    row.put("message", message);
    row.put("detail", detail);
    _messages.addElement(row);
    DataObject[] rows = new DataObject[_messages.size()];
    _messages.copyInto(rows);
    put("messages", new ArrayDataSet(rows));
  }
}
