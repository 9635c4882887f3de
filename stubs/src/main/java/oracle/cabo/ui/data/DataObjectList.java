// Stand-in for the host UI framework's DataObjectList: an indexed list of DataObjects.
package oracle.cabo.ui.data;

public interface DataObjectList
{
  int getLength();

  DataObject getItem(int index);
}
