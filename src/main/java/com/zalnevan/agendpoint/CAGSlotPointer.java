/*
 * Slot value for a CAGPointer that carries no data on the wire: writing emits a single zero byte,
 * and reading consumes one byte and replaces the value with a new CAGPointer.
 */
package com.zalnevan.agendpoint;

import java.io.IOException;

class CAGSlotPointer extends CAGSlotValue {
  
  //----------------------------------------------------------------------------
  public CAGSlotPointer(CAGPointer p_oValue) {
    
    super();
    
    m_oValue = p_oValue;
  }
  //----------------------------------------------------------------------------
  protected int ConvertToBuffer(IAGOutputStream p_oBuffer,
                                boolean p_bWithFileRef,
                                CAGBoolean p_oHasFileReference,
                                boolean p_bLast,
                                byte p_nEncrypt) {
    
    try {

      // Only the placeholder byte is written, never the pointer's content. It goes through
      // AppendLast when it ends the data.
      if (p_bLast) p_oBuffer.AppendLast((byte)0);
      else         p_oBuffer.Append     ((byte)0);
    
    }
    catch (IOException e) { return agGenericWriteError; }  

    return 0;
  }
  //----------------------------------------------------------------------------
  protected int CreateFromReader(CAGReadFrame p_oReader,
                                 boolean p_bWithFileRef,
                                 byte p_nEncrypt) {
        
    try {

      // The byte read is converted and discarded; the call only moves the reader past the
      // placeholder.
      CAGConverter.GetInteger(p_oReader.GetByte());
      
      m_oValue = new CAGPointer();
      
    }
    catch (IOException e) { return agBuffError; }
    
    return 0;
  }
}
