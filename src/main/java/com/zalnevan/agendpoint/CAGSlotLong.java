/*
 * Slot value holding a Long, written as the bytes CAGConverter.GetLong produces and read back from
 * the next 8 bytes of a CAGReadFrame.
 */
package com.zalnevan.agendpoint;

import java.io.IOException;

class CAGSlotLong extends CAGSlotValue {
  
  //----------------------------------------------------------------------------
  public CAGSlotLong(Long p_oValue) {
    
    super();
    
    m_oValue = p_oValue;
  }
  //----------------------------------------------------------------------------
  public CAGSlotLong(long p_oValue) {
    
    super();
    
    // Boxes the primitive so m_oValue is a Long, which the casts in ConvertToBuffer expect.
    m_oValue = new Long(p_oValue);
  }
  //----------------------------------------------------------------------------
  protected int ConvertToBuffer(IAGOutputStream p_oBuffer,
                                boolean p_bWithFileRef,
                                CAGBoolean p_oHasFileReference,
                                boolean p_bLast,
                                byte p_nEncrypt) {
    
    try {

      // AppendLast is used when the caller flags this value as the end of the data, so the stream
      // can mark its final block. An IOException is returned as agGenericWriteError rather than
      // thrown.
      if (p_bLast) p_oBuffer.AppendLast(CAGConverter.GetLong(((Long)m_oValue).longValue()));
      else         p_oBuffer.Append     (CAGConverter.GetLong(((Long)m_oValue).longValue()));
    
    }
    catch (IOException e) { return agGenericWriteError; }  

    return 0;
  }
  //----------------------------------------------------------------------------
  protected int CreateFromReader(CAGReadFrame p_oReader,
                                 boolean p_bWithFileRef,
                                 byte p_nEncrypt) {
        
    try {

      // Exactly 8 bytes are taken. If the read fails, m_oValue keeps its previous content and
      // agBuffError is returned.
      m_oValue = new Long(CAGConverter.GetLong(p_oReader.GetBlock(8)));
      
    }
    catch (IOException e) { return agBuffError; }
    
    return 0;
  }
}
