/*
 * Slot value holding a Short, written as the bytes of CAGConverter.GetShort and read back from a
 * 2-byte block of a CAGReadFrame.
 */
package com.zalnevan.agendpoint;

import java.io.IOException;

class CAGSlotShort extends CAGSlotValue {
  
  //----------------------------------------------------------------------------
  public CAGSlotShort(Short p_oValue) {
    
    super();
    
    m_oValue = p_oValue;
  }
  //----------------------------------------------------------------------------
  public CAGSlotShort(short p_oValue) {
    
    super();
    
    // Boxes the primitive so m_oValue is a Short, matching the cast in ConvertToBuffer.
    m_oValue = new Short(p_oValue);
  }
  //----------------------------------------------------------------------------
  protected int ConvertToBuffer(IAGOutputStream p_oBuffer,
                                boolean p_bWithFileRef,
                                CAGBoolean p_oHasFileReference,
                                boolean p_bLast,
                                byte p_nEncrypt) {
    
    try {

      // Choosing AppendLast tells the stream these bytes end the data. An IOException is reported
      // as agGenericWriteError instead of propagating.
      if (p_bLast) p_oBuffer.AppendLast(CAGConverter.GetShort(((Short)m_oValue).shortValue()));
      else         p_oBuffer.Append     (CAGConverter.GetShort(((Short)m_oValue).shortValue()));
    
    }
    catch (IOException e) { return agGenericWriteError; }  

    return 0;
  }
  //----------------------------------------------------------------------------
  protected int CreateFromReader(CAGReadFrame p_oReader,
                                 boolean p_bWithFileRef,
                                 byte p_nEncrypt) {
        
    try {

      // Exactly 2 bytes are taken. If the read fails, the previous value stays and agBuffError is
      // returned.
      m_oValue = new Short(CAGConverter.GetShort(p_oReader.GetBlock(2)));
      
    }
    catch (IOException e) { return agBuffError; }
    
    return 0;
  }
}
