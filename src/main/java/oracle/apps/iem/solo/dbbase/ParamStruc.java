/*
 * Holds an id and a description, plus either an int of default bit flags or a boolean default
 * flag, depending on which constructor is used.
 */
package oracle.apps.iem.solo.dbbase;

import oracle.apps.fnd.common.VersionInfo;

public class  ParamStruc
{
   public static final String RCS_ID="$Header: ParamStruc.java 120.0 2005/06/02 13:42:23 builduser noship $";
   public static final boolean RCS_ID_RECORDED =  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.dbbase");
   /**
    * Each constant is a separate bit, so they can be OR-ed together; for example, DEF_SEND |
    * DEF_DELETE gives 0x06.
    */
   public static final int DEF_NONE     = 0x01;
   public static final int DEF_SEND     = 0x02;
   public static final int DEF_DELETE   = 0x04;
   public static final int DEF_TRANSFER = 0x08;
   public static final int DEF_COMPOSE  = 0x10;

   public int m_ID;
   public String m_description;
   public int m_default;
   public boolean m_isDefault = false;

   public ParamStruc()
   {
   }

   public ParamStruc(long templateID,String description,int def)
   {
      // The long is narrowed to int, which keeps only the low 32 bits, so an id above
      // Integer.MAX_VALUE changes value.
      m_ID = (int)templateID;
      m_description = description;
      m_default = def;
   }

   public ParamStruc(int id,String description,boolean def)
   {
      m_ID = id; m_description = description;
      m_isDefault = def;
   }

   public ParamStruc(int id, String value)
   {
      m_ID = id; m_description = value;
   }
}//class
