// Stand-in for the host UI framework's ClientStateHGridDataProxy: the hgrid's expand/collapse/focus state kept by the client.
package oracle.cabo.ui.data.tree;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;

/** The state is a comma-separated list of expanded node paths; the root is the focus path. */
public class ClientStateHGridDataProxy implements DataObject
{
  private String _state = "";
  private String _root = "";
  private Boolean _expandAll;

  /** A fresh grid: nothing expanded, focus on the top. */
  public ClientStateHGridDataProxy()
  {
  }

  /** Focus on root, keeping the expanded nodes. */
  public ClientStateHGridDataProxy(String state, String root)
  {
    _state = state == null ? "" : state;
    _root = root == null ? "" : root;
  }

  /** The expand event: node toggles between expanded and collapsed. */
  public ClientStateHGridDataProxy(String state, String root, String node)
  {
    this(state, root);
    if (node == null || node.length() == 0)
      return;
    String[] paths = _state.split(",");
    StringBuffer sb = new StringBuffer();
    boolean expanded = false;
    for (int i = 0; i < paths.length; i++)
    {
      if (paths[i].equals(node))
        expanded = true;
      else if (paths[i].length() > 0)
        sb.append(sb.length() > 0 ? "," : "").append(paths[i]);
    }
    if (!expanded)
      sb.append(sb.length() > 0 ? "," : "").append(node);
    _state = sb.toString();
  }

  /** expandAll (true) or collapseAll (false) under root. */
  public ClientStateHGridDataProxy(String state, String root, boolean expandAll)
  {
    this(expandAll ? state : "", root);
    _expandAll = Boolean.valueOf(expandAll);
  }

  /** Keys: state, root, expandAll (null unless an expand-all or collapse-all made this proxy). */
  public Object selectValue(RenderingContext context, Object key)
  {
    if ("state".equals(key))
      return _state;
    if ("root".equals(key))
      return _root;
    if ("expandAll".equals(key))
      return _expandAll;
    return null;
  }
}
