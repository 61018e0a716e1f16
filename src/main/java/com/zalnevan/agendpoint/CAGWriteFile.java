/*
 * File sink with the same append methods as the TCP channel but no block framing. Bytes collect in
 * m_oBuffer and are written raw to the file whenever the buffer reaches DEFAULT_BLOCK_SIZE; Shut
 * writes what is left and closes the file. The AppendLast methods only forward to Append, so no
 * final-block marker is written.
 */
package com.zalnevan.agendpoint;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class CAGWriteFile extends FileOutputStream
                         implements IAGOutputStream, iAGConstants {


  protected CAGBuffer m_oBuffer;



  private   String  m_sFileName;

  //----------------------------------------------------------------------------
  public CAGWriteFile(String p_sFileName) throws FileNotFoundException {
        
    // FileOutputStream opens the file here, creating or truncating it, so a bad path fails in the
    // constructor with FileNotFoundException.
    super(p_sFileName);
    m_sFileName = new String(p_sFileName);
    
    m_oBuffer = new CAGBuffer();
  }

  //--------------------------------------------------------------------------------------------------------------------
  public void Append(byte p_nValue) throws IOException {
    m_oBuffer.Append(p_nValue);
    // Flushing at the threshold keeps the buffer near one block. An append larger than a block is
    // still written in one piece by Flush.
    if (m_oBuffer.GetSize() >= DEFAULT_BLOCK_SIZE) Flush();
  }
  //--------------------------------------------------------------------------------------------------------------------
  public void AppendLast(byte p_nValue) throws IOException  { Append(p_nValue);  }
  //--------------------------------------------------------------------------------------------------------------------
  public void Append(byte[] p_aBuffer) throws IOException {
    m_oBuffer.Append(p_aBuffer);
    if (m_oBuffer.GetSize() >= DEFAULT_BLOCK_SIZE) Flush();
  }
  //--------------------------------------------------------------------------------------------------------------------
  public void AppendLast(byte[] p_aBuffer) throws IOException  { Append(p_aBuffer);  }
  //--------------------------------------------------------------------------------------------------------------------
  public void Append(byte[] p_aBuffer, int p_nOffset, int p_nLength) throws IOException {
    
    m_oBuffer.Append(p_aBuffer, p_nOffset, p_nLength);
    if (m_oBuffer.GetSize() >= DEFAULT_BLOCK_SIZE) Flush();
    
  }
  //--------------------------------------------------------------------------------------------------------------------
  public void AppendLast(byte[] p_aBuffer, int p_nOffset, int p_nLength) throws IOException  { 

    Append(p_aBuffer, p_nOffset, p_nLength);  
  
  }
  //--------------------------------------------------------------------------------------------------------------------
  public void Append(String p_sBuffer) throws IOException {

    m_oBuffer.Append(p_sBuffer);
    if (m_oBuffer.GetSize() >= DEFAULT_BLOCK_SIZE) Flush();
  }
  //--------------------------------------------------------------------------------------------------------------------
  public void Reset() {}
  //--------------------------------------------------------------------------------------------------------------------
  public void Shut () throws IOException { 

    // An empty buffer skips the write, but close() runs either way, so no append may follow Shut.
    if (m_oBuffer.GetSize() > 0) {
    
      write(m_oBuffer.GetBuffer());  
    }
    
    close();
  }
  //--------------------------------------------------------------------------------------------------------------------
  public void Flush() throws IOException {

    // Writes the whole buffer whatever its size, then empties it for the next appends.
    write(m_oBuffer.GetBuffer());

    m_oBuffer.Reset();
  
  }


}
