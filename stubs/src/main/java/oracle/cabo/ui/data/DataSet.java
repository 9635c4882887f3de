// Stand-in for the host UI framework's DataSet: a list of rows that is also a DataObject.
package oracle.cabo.ui.data;

public interface DataSet extends DataObject, DataObjectList
{
}
