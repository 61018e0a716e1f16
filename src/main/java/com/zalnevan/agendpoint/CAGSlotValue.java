/*
 * Abstract base of typed slot values: it keeps the boxed value in m_oValue and leaves each
 * subclass to write it to an IAGOutputStream and rebuild it from a CAGReadFrame. Both conversion
 * methods report success as 0 and failure as a nonzero error code instead of throwing. Free drops
 * the value, after which GetValue returns null.
 */
package com.zalnevan.agendpoint;

abstract class CAGSlotValue 
  implements iAGConstants, iAGType {
  
  /**
   * Subclasses store their own boxed type here and cast it back when writing.
   */
  protected Object m_oValue;
  
  //----------------------------------------------------------------------------
  
  protected Object GetValue() { return m_oValue; }
  //----------------------------------------------------------------------------
  protected void Free() {m_oValue = null; }
  //----------------------------------------------------------------------------
  abstract protected int ConvertToBuffer(IAGOutputStream p_oBuffer,
                                         boolean p_bWithFileRef,
                                         CAGBoolean p_oHasFileReference,
                                         boolean p_bLast,
                                         byte p_nEncryption);

  //----------------------------------------------------------------------------
 
  abstract protected int CreateFromReader(CAGReadFrame p_oReader,
                                          boolean p_bWithFileRef,
                                          byte p_nEncryption);

  //-----------------------------------------------------------------------------------------------------------------------------
  public String toString() { return m_oValue.toString();}
  //-----------------------------------------------------------------------------------------------------------------------------
  protected String Dump(String p_sIndentation, int p_nSlot) {

    // Builds the value's own text followed by its type name from CAGObject.GetTypeString in
    // parentheses. For a string slot, for example, that is the quoted text and then the type name.
    return new StringBuffer().append(toString())
                .append(" (").append(CAGObject.GetTypeString(m_oValue)).append(")").toString();

  }
}
