/*
 * Slot value holding a String whose byte form depends on the encryption byte. ConvertToBuffer
 * converts it with CAGConverter.GetString and CreateFromReader decodes it with
 * CAGBaseFrame.GetString, both given the same p_nEncrypt.
 */
package com.zalnevan.agendpoint;

import java.io.IOException;

class CAGSlotString extends CAGSlotValue {
  
  //----------------------------------------------------------------------------
  public CAGSlotString(String p_oValue) {
    
    super();
    
    m_oValue = p_oValue;
  }
  //----------------------------------------------------------------------------
  public String toString() { return "\"" + m_oValue + "\""; } 
  //----------------------------------------------------------------------------
  protected int ConvertToBuffer(IAGOutputStream p_oBuffer,
                                boolean p_bWithFileRef,
                                CAGBoolean p_oHasFileReference,
                                boolean p_bLast,
                                byte p_nEncrypt) {
    
    try {

      if (p_bLast) p_oBuffer.AppendLast(CAGConverter.GetString((String)m_oValue, p_nEncrypt));
      else         p_oBuffer.Append     (CAGConverter.GetString((String)m_oValue, p_nEncrypt));
    
    }
    catch (IOException e) { return agGenericWriteError; }  

    return 0;
  }
  //----------------------------------------------------------------------------
  protected int CreateFromReader(CAGReadFrame p_oReader,
                                 boolean p_bWithFileRef,
                                 byte p_nEncrypt) {
        
    m_oValue = CAGBaseFrame.GetString(p_oReader, p_nEncrypt);
    
    // A null result from the decoder is the only failure signal here and becomes agBuffError, with
    // m_oValue left null.
    if (m_oValue == null) return agBuffError;
    
    return 0;
  }
}
