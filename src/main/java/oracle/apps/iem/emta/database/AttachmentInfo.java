/*
 * Plain holder for one attachment's name, integer size and type string. The constructor assigns
 * all three through the public setters, which store values as given with no checks, so nulls and
 * negative sizes are kept.
 */
package oracle.apps.iem.emta.database;

import oracle.apps.fnd.common.VersionInfo;

public class AttachmentInfo
{
  public static final String RCS_ID = "$Header: AttachmentInfo.java 120.0 2005/06/02 14:11:28 appldev noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion (RCS_ID, "oracle.apps.iem.emta.database");

  private String _name = null;
  private int _size = 0;
  private String _type = null;

  public AttachmentInfo( String name, int size, String type )
  {
    setName( name );
    setSize( size );
    setType( type );
  }

  //Getters and setters
  public String getName() { return _name; }
  public void setName( String name ) { _name = name; }

  public int getSize() { return _size; }
  public void setSize( int size ) { _size = size; }

  public String getType() { return _type; }
  public void setType( String type ) { _type = type; }
}
