/*
 * Carries messages to a broker over a TCP socket in length-prefixed blocks. Outgoing bytes collect
 * in m_oBuffer through the Append methods and leave in DEFAULT_BLOCK_SIZE chunks, each after a
 * 5-byte header of four size bytes and a flag that is 1 on the final block. Incoming blocks
 * replace the same m_oBuffer one at a time, with m_nPos as the read cursor; GetByte and GetBlock
 * fetch the next block when the cursor runs out. Reads and writes use the socket Open creates, and
 * the timeout from SetTimeout paces every retry loop.
 */
package com.zalnevan.agendpoint;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

class CAGTCPChannel extends   CAGChannel {
  
  Socket            m_oSocket;
  /**
   * Read cursor into m_oBuffer. ReadBlock resets it to 0 whenever a new block replaces the buffer.
   */
  int               m_nPos;
  int               m_nPendingBlock;  // Size of a block whose header was read but whose payload a timeout cut off.
  
  static int        nCount = 0;
  



  //--------------------------------------------------------------------------------------------------------------------
  public CAGTCPChannel()    { super(); 
    m_nChannelType = ag_ctTCPIPSocket; 
 
  }
  //--------------------------------------------------------------------------------------------------------------------
  void GetAndAnalyzeHeader(boolean p_bNewConnection) throws IOException {

    // Checks the start of an incoming message in a fixed order: the generic header plus one byte,
    // a 4-byte version that must be 1, the internal frame marker, then one type byte. Each
    // mismatch records agFrameError and throws.
    m_nPos = 0;

    if (m_oSocket == null) { SetError(agChannelInvalid, "Socket not available.");
                             throw new IOException("Empty buffer. Unable to read data."); }


    m_oSocket.getInputStream();

    AnalyzeHeader(GetBlock(CAGBaseFrame.AG_GENERIC_HEADER_SIZE + 1));
    

    int nVersion = CAGConverter.GetInteger(GetBlock(4));

    //
    // Try to retrieve a version header
    //
    if (nVersion != 1) { SetError(agFrameError, "Frame format error.");
                         throw new IOException("Frame format error."); } 


    // To see if this is a correct CAGCollection format, check the internal frame marker
    //
    String sf = CAGBaseFrame.GetString(this, m_nEncryption);
    // The marker is decoded with the channel's m_nEncryption, so it only matches
    // AG_SEND_FRAME_SLOT when the sender used the same setting.
    if (!sf.equals(AG_SEND_FRAME_SLOT)) { 

      SetError(agFrameError, "Frame format error, invalid internal frame.");
      throw new IOException("Frame format error, invalid internal frame.");
    }

    // The type byte sets m_bIsAnalyzingFrame: true for a frame, false for an array, and any other
    // value is rejected.
    byte nType = GetByte();

    //
    // Okay, retrieve a type.
    //
    if (nType == agFrame) m_bIsAnalyzingFrame = true;
    else
    if (nType == agArray) m_bIsAnalyzingFrame = false;
    else                     
    {
      SetError(agFrameError, "Frame format error, unknown CAGCollection type received.");
      throw new IOException("Frame format error, unknown CAGCollection type received.");
    }

    SetError(0);
  }
  //--------------------------------------------------------------------------------------------------------------------
  byte[] GetTrailingBytes(int p_nSize) throws IOException {
    // Returns only bytes already buffered and never reads the socket. With 10 buffered, the cursor
    // at 7 and 5 requested, it returns 3 bytes and leaves the cursor at 10.
    int nBufferSize = m_oBuffer.GetSize() - m_nPos;
    if (nBufferSize > p_nSize) nBufferSize = p_nSize;

    int nOldPos = m_nPos;
    
    m_nPos = m_nPos + nBufferSize;

    SetError(0);

    return m_oBuffer.GetBuffer(nOldPos, nBufferSize);
  }
  //--------------------------------------------------------------------------------------------------------------------
  byte[] GetBlock(int p_nSize) throws IOException {

    // Returns the next p_nSize bytes. It slices the buffer when enough remain; otherwise it joins
    // the buffered tail with as many new blocks as needed. A size of zero or less yields null.
    if (p_nSize <= 0) return null;
    
    int nRead = 0, nBufferSize = m_oBuffer.GetSize() - m_nPos;

    byte aBlock[] = null;

    InputStream oInputStream = m_oSocket.getInputStream();

    //-- We must read more
    if (nBufferSize < p_nSize) {

      if (oInputStream == null) throw new IOException("End of file. No more data to read.");

      aBlock = new byte[p_nSize];

      // The leftover bytes go first in the result. For example, needing 8 with 3 left, those 3
      // fill aBlock[0..2] and 5 remain to fetch.
      if (nBufferSize > 0) {
        m_oBuffer.GetBuffer(m_nPos, aBlock, 0, nBufferSize);
        p_nSize -= nBufferSize;
      }

      boolean bReadOk = false;

      while (p_nSize > 0) {


        bReadOk = false;

        // Each timed-out attempt uses up m_nTimeout of the AG_WAIT_MORE_VALUE budget. With a
        // budget of 3000 and a timeout of 1000, the third timeout leaves nWait at 0 and is
        // rethrown.
        long nWait = AG_WAIT_MORE_VALUE;

        //-- Retry until a total of 30 seconds
        //
        do {

          nWait -= m_nTimeout;

          try { 
            
            ReadBlock();
            bReadOk = true; }
          catch (InterruptedIOException e) { if (nWait <= 0) throw e; }

          //-- Must retry until timeout or read ok
          //
        } while (nWait > 0 && !bReadOk);

        //-- Two different case:
        //-- - Not enough byte available
        //-- - More byte available (and we must exactly to it ok at this point)
        //
        if (m_oBuffer.GetSize() < p_nSize && m_oBuffer.GetSize() != DEFAULT_BLOCK_SIZE) { 

          // A full-size block may be followed by more, so the read only ends with agFrameError on
          // a short block that cannot cover the remaining need.
          SetError(agFrameError, "End of stream. No more data to read.");
          throw new IOException("End of stream. No more data to read.");                         
        }

        //-- Okay cool, enough bytes, read them.
        //
        nRead = m_oBuffer.GetSize();

        // Only the needed part of the new block is copied. The rest stays buffered for later
        // reads, with the cursor just after what was taken.
        if (p_nSize < nRead) nRead = p_nSize;

        
        // Every new block starts at index 0 because ReadBlock replaced the buffer. Its bytes land
        // in aBlock after the nBufferSize bytes already filled.
        m_oBuffer.GetBuffer(0, aBlock, nBufferSize, nRead);
        
        m_nPos = m_nPos + nRead;

        nBufferSize += nRead;
        p_nSize -= nRead;

      }

      SetError(0);

      return aBlock;
    }
    else {
      
      int nOldPos = m_nPos;
      m_nPos = m_nPos + p_nSize;
      
      return m_oBuffer.GetBuffer(nOldPos, p_nSize);
    }
  }
  //--------------------------------------------------------------------------------------------------------------------
  byte[] ReadBlock(int p_nSize) throws IOException {

    // Blocks until exactly p_nSize bytes arrive, looping because a single read may return fewer. A
    // socket timeout records agTimeout and throws the InterruptedIOException that the callers'
    // retry loops catch; end of stream records agChannelBroken.
    if (p_nSize <= 0) return null;

    byte aBlock[] = new byte[p_nSize];

    int nTotalReceived = 0;
    int nReceived;

    InputStream oInputStream = m_oSocket.getInputStream();

    while (p_nSize > 0) {
      
      try { nReceived = oInputStream.read(aBlock,nTotalReceived, p_nSize); }
      catch (InterruptedIOException e) { SetError(agTimeout, "Timeout while waiting for data.");
                                         throw new InterruptedIOException("Timeout while waiting for data.");  }
      
      if (nReceived == -1) { SetError(agChannelBroken, "Connection closed, unable to read data."); 
                             throw new IOException("Connection closed, unable to read data."); }
      
      p_nSize = p_nSize - nReceived;
      nTotalReceived = nTotalReceived + nReceived;
    } 

    SetError(0);

    return aBlock;
  }

  //--------------------------------------------------------------------------------------------------------------------
  void ReadBlock() throws IOException {
    
    // A block whose payload a timeout cut off is read on where it stopped, not taken for a header.
    int nInCount = m_nPendingBlock;
    boolean bReceiving = true;

    m_nPos = 0;

    //-- Read the 5 bytes header
    //
    if (nInCount == 0) {
      // Each incoming block replaces the buffer, so earlier unread bytes are dropped.
      m_oBuffer.Reset();

      // These 5 bytes are the header Write sends: four size bytes followed by the flag byte.
      nInCount = CAGConverter.GetInteger(ReadBlock(5));

      // A size of zero or less ends the call with an empty buffer and no payload read.
      if (nInCount <= 0) return;

      //-- Check if the size we got is valid (not necessary a failure)
      //
      if (nInCount > DEFAULT_BLOCK_SIZE) throw new IOException("Invalid block size received while reading data (" + nInCount + " bytes)");

    }
    
    // The give-up time is counted from the start of this call. It is the larger of
    // AG_WAIT_MORE_VALUE and the socket timeout.
    long nBeginTime = System.currentTimeMillis();

    long nWaitTime = AG_WAIT_MORE_VALUE;  
    if (nWaitTime < m_nTimeout) nWaitTime = m_nTimeout;

    //-- We are now ready to receive the appropriate number of byte
    //
    m_nPendingBlock = nInCount;
    // m_nPendingBlock is set before this loop and cleared only after it. A timeout thrown from
    // here therefore keeps both the size and the partial payload, and the next call resumes the
    // same block.
    while (bReceiving) {
    
      try {

        // Only what has arrived, or a single byte, is read at a time, so a timeout loses none of
        // the bytes already received.
        int nAvailable = m_oSocket.getInputStream().available();
        // Example: with 100 bytes still due and 40 available, 40 are read; with none available,
        // one byte is read and the call waits up to the socket timeout.
        m_oBuffer.Append(ReadBlock(Math.max(1, Math.min(nAvailable, nInCount - m_oBuffer.GetSize())))); 

        bReceiving = m_oBuffer.GetSize() < nInCount;
      }
      catch (InterruptedIOException e) { 
        
        //-- Give up once the total wait time is exceeded
        //
        if ((System.currentTimeMillis() - nBeginTime) > nWaitTime) 
                   throw new InterruptedIOException("Timeout while reading incoming data (wait more than " + nWaitTime + " ms)");    
      }
    };
    m_nPendingBlock = 0;
    
    SetError(0);
    
  }
  //--------------------------------------------------------------------------------------------------------------------
  byte GetByte() throws IOException {

    // Returns the byte at the cursor. When the cursor has reached the end of the buffer, it first
    // loads the next block, retrying timeouts within the same AG_WAIT_MORE_VALUE budget as
    // GetBlock.
    int nBufferSize = m_oBuffer.GetSize();

    //-- Byte not yet received, need to grab it
    //
    if (nBufferSize <= m_nPos) {

      boolean bReadingOk = false;

      long nWait = AG_WAIT_MORE_VALUE;

      //-- Retry until a total of 30 seconds
      //
      do {

        nWait -= m_nTimeout;

        //-- Call a virtual function that manages the data grabbing
        //
        try { 
         
          ReadBlock();  
          bReadingOk = true; }
        catch (InterruptedIOException e) { if (nWait <= 0) throw e; }

        //-- Must retry until timeout or read ok
        //
      } while (nWait > 0 && !bReadingOk);
    }

    m_nPos++;
    
    return m_oBuffer.GetAt(m_nPos -1);
  }
  //--------------------------------------------------------------------------------------------------------------------
  public void Append(byte p_nValue) throws IOException {

    // Each Append variant buffers its bytes and sends whole blocks once the buffer reaches
    // DEFAULT_BLOCK_SIZE. The remainder waits for the next append or for Shut.
    m_oBuffer.Append(p_nValue);

    if (m_oBuffer.GetSize() >= DEFAULT_BLOCK_SIZE) Flush(false);
  }
  //--------------------------------------------------------------------------------------------------------------------
  public void AppendLast(byte p_nValue) throws IOException {

    // AppendLast differs only in passing true to Flush, so a block that ends exactly where the
    // data ends carries the final flag.
    m_oBuffer.Append(p_nValue);

    if (m_oBuffer.GetSize() >= DEFAULT_BLOCK_SIZE) Flush(true);
  }
  //--------------------------------------------------------------------------------------------------------------------
  public void Append(byte[] p_aBuffer) throws IOException {

    m_oBuffer.Append(p_aBuffer);

    if (m_oBuffer.GetSize() >= DEFAULT_BLOCK_SIZE) Flush(false);
  }
  //--------------------------------------------------------------------------------------------------------------------
  public void AppendLast(byte[] p_aBuffer) throws IOException {

    m_oBuffer.Append(p_aBuffer);

    if (m_oBuffer.GetSize() >= DEFAULT_BLOCK_SIZE) Flush(true);
  }
  //--------------------------------------------------------------------------------------------------------------------
  public void Append(byte[] p_aBuffer, int p_nOffset, int p_nLength) throws IOException {

    m_oBuffer.Append(p_aBuffer, p_nOffset, p_nLength);

    if (m_oBuffer.GetSize() >= DEFAULT_BLOCK_SIZE) Flush(false);
  }
  //--------------------------------------------------------------------------------------------------------------------
  public void AppendLast(byte[] p_aBuffer, int p_nOffset, int p_nLength) throws IOException {

    m_oBuffer.Append(p_aBuffer, p_nOffset, p_nLength);

    if (m_oBuffer.GetSize() >= DEFAULT_BLOCK_SIZE) Flush(true);
  }
  //--------------------------------------------------------------------------------------------------------------------
  public void Append(String p_sBuffer) throws IOException {

    m_oBuffer.Append(p_sBuffer);

    if (m_oBuffer.GetSize() >= DEFAULT_BLOCK_SIZE) Flush(false);
  }
  //--------------------------------------------------------------------------------------------------------------------
  public void Reset() { }
  //--------------------------------------------------------------------------------------------------------------------
  public void Shut() throws IOException { 

    // Sends everything buffered. Full blocks go out with flag 0 while more than one block's worth
    // remains, and the rest goes with flag 1. Because the loop needs strictly more than a block,
    // an exact 2 blocks sends the second as the final one; an empty buffer sends nothing.
    int nBufferPos = 0;
    int nTotalSize = m_oBuffer.GetSize();

    while ((nTotalSize - nBufferPos) > DEFAULT_BLOCK_SIZE) {
      
      Write(m_oBuffer.GetBuffer(nBufferPos, DEFAULT_BLOCK_SIZE), (byte)0);      

      nBufferPos = nBufferPos + DEFAULT_BLOCK_SIZE;
    }

    if ((nTotalSize - nBufferPos) > 0)
      Write(m_oBuffer.GetBuffer(nBufferPos, nTotalSize - nBufferPos), (byte)1);

  }
  //--------------------------------------------------------------------------------------------------------------------
  void Flush(boolean p_bLastBlock) throws IOException {

    // Writes every whole block in the buffer and keeps the remainder. With 2.5 blocks buffered,
    // two blocks go out with flag 0 and half a block stays; with exactly 2 blocks and p_bLastBlock
    // true, the second gets flag 1 and the buffer ends empty.
    int nBufferPos = 0;
    int nTotalSize = m_oBuffer.GetSize();

    byte nMore = 0;

    while ((nTotalSize - nBufferPos) >= DEFAULT_BLOCK_SIZE) {

      //-- Mark the block as the last one when it ends the data
      //
      if (((nTotalSize - nBufferPos) == DEFAULT_BLOCK_SIZE) && p_bLastBlock)
        nMore = 1;
      
      Write(m_oBuffer.GetBuffer(nBufferPos, DEFAULT_BLOCK_SIZE), nMore);

      nBufferPos = nBufferPos + DEFAULT_BLOCK_SIZE;
    }

    //-- Now store any remaining bytes in the buffer
    //
    m_oBuffer = new CAGBuffer(m_oBuffer.GetBuffer(nBufferPos, nTotalSize - nBufferPos));

  }
  //--------------------------------------------------------------------------------------------------------------------
  void Write(byte[] p_aBuffer, byte p_nMoreData) throws IOException {

    // Frames one block: the four bytes CAGConverter.GetInteger gives for the length, then the flag
    // byte, then the payload. This is the layout ReadBlock() reads.
    OutputStream oOutputStream = m_oSocket.getOutputStream();

    byte aHeader[] = new byte[5];
    aHeader[4] = p_nMoreData;
    byte pbSize[] = CAGConverter.GetInteger(p_aBuffer.length);
    
    for (int i = 0; i < 4; i++) aHeader[i] = pbSize[i];

    oOutputStream.write(aHeader);
    oOutputStream.write(p_aBuffer);
    
    oOutputStream = null;
  }
  //--------------------------------------------------------------------------------------------------------------------
  int Write(byte p_nValue) { 

    // Sends one raw byte with no block header and reports failures as codes: agTimeout for a
    // socket timeout, agGenericWriteError for any other I/O error.
    try { 
      
      OutputStream oOutputStream = m_oSocket.getOutputStream();

      oOutputStream.write(p_nValue);
      oOutputStream = null;
    }
    catch (InterruptedIOException e) { return SetError(agTimeout, e.getMessage());                 } 
    catch (IOException e)            { return SetError(agGenericWriteError, "Error in TCP channel - " + e.getMessage()); } 
    
    return SetError(0);
  }
  //--------------------------------------------------------------------------------------------------------------------
  public int SetTimeout(int p_nValue) {
    // Stores the value in the base channel and, when a socket exists, applies it as SO_TIMEOUT in
    // milliseconds. Blocking reads then throw SocketTimeoutException, an InterruptedIOException,
    // and 0 means wait forever.
    super.SetTimeout(p_nValue);

    //-- Set the timeout of the socket - Java only
    //
    if (m_oSocket != null) 
    try {
      m_oSocket.setSoTimeout(p_nValue); 
    }
    catch (SocketException e) { return SetError(agBadTimeout, e.getMessage()); };  

    return SetError(0);

  }
  //--------------------------------------------------------------------------------------------------------------------
  int Open() {
    
    // Opening twice gives agAlreadyConnected. A null or empty address gives agBrokerNeeded before
    // any connection is tried.
    if (m_bIsOpen) return SetError(agAlreadyConnected);
    
    if (m_sBrokerAddress == null || m_sBrokerAddress.compareTo("") == 0)
                   return SetError(agBrokerNeeded, "You must specify a broker address.");

    int nError;

    try {
      
      // The Socket constructor connects at once. An unknown host maps to agInvalidBroker and any
      // other I/O failure to agBrokerNotResponding.
      m_oSocket = new Socket(m_sBrokerAddress, m_nBrokerPort);

      //-- Upate the timeout of our socket
      //
      nError = SetTimeout(m_nTimeout);
      // A timeout error returns before m_bIsOpen is set, so the channel still counts as closed.
      if (nError != 0) return nError;

    } catch (UnknownHostException e) { 
                                     return SetError(agInvalidBroker, "UnknownHostException, " + e.getMessage());
                                     
    } catch (IOException          e) { 
      
      return SetError(agBrokerNotResponding, "IOException, " + e.getMessage());
    }; 

    m_bIsOpen = true;

    return SetError(0);
  }
  //----------------------------------------------------------------------------
  int Close() { 

    if (!m_bIsOpen) return SetError(0);

    // Dropping the pending size makes the first read after reopening start with a block header.
    m_nPendingBlock = 0;
    m_bIsOpen = false;

    try { 
      m_oSocket.close();
      m_oSocket = null;
    } catch(IOException e) { 
      
      m_oSocket = null;
      return SetError(agGenericCloseError, "Error while closing socket connection.");
    }; 

    return SetError(0);
  }
  

 
  
  



 

  //-------------------------------------------------------------------------------------------------------------------
  protected String GetHostAddress() {
    // Before Open this reports the local host's address, and afterwards the local address the
    // socket is bound to. A lookup failure yields an empty string.
    InetAddress oAddress = null;
    try {
      if (!m_bIsOpen)           oAddress = InetAddress.getLocalHost();
      else                      oAddress = m_oSocket.getLocalAddress();
    }
    catch (UnknownHostException e) { return ""; }
    return oAddress.getHostAddress();  }
  //-------------------------------------------------------------------------------------------------------------------
  protected String GetHostName() { 
    // Uses the same source as GetHostAddress but returns the host name.
    InetAddress oAddress = null;
    try {
      if (!m_bIsOpen)           oAddress = InetAddress.getLocalHost();
      else                      oAddress = m_oSocket.getLocalAddress();
    }
    catch (UnknownHostException e) { return ""; }
    return oAddress.getHostName(); }
  //-------------------------------------------------------------------------------------------------------------------
  public String GetBrokerAddress() {   
    
    // Null while closed; otherwise the remote address the socket is connected to.
    if (!m_bIsOpen)           return null;
    
    return m_oSocket.getInetAddress().getHostAddress();  
  }

  
  //-------------------------------------------------------------------------------------------------------------------
  String ReadLine(InputStream p_oInputStream) throws InterruptedIOException, IOException {
    
    // Reads bytes up to a newline or end of stream and decodes them with m_sEncod in 255-byte
    // chunks. The newline and one trailing carriage return are dropped, so abc followed by CR LF
    // gives abc. End of stream before any byte, or an empty line, gives an empty string.
    StringBuffer oBuffer = new StringBuffer();
    
    int nBufferSize = 255;
    
    byte aBuffer[] = new byte[nBufferSize];
    int nPos       = 0;
    int nRead      = p_oInputStream.read();

    
    if (nRead == -1) return "";
    
    while (nRead != '\n' && nRead != -1) {
      
      aBuffer[nPos] = (byte)nRead;
      nPos++;
      
      if (nPos == nBufferSize) {
        
        oBuffer.append(new String(aBuffer, m_sEncod));
        nPos = 0;
      }

      nRead = p_oInputStream.read();
    }
    
    if (nPos == 0 && oBuffer.length() == 0) return new String("");

    oBuffer.append(new String(aBuffer, 0, nPos, m_sEncod));
    
    
    //-- Remove \r if present
    //
    if (oBuffer.charAt(oBuffer.length() -1) == '\r') 
      return oBuffer.toString().substring(0, oBuffer.length() - 1);
    
    return oBuffer.toString();
      
  }

  



  
  public int SetSecureSocket() {

    // Swaps the socket Open created for the one CAGSSLSocket builds on top of it, so this call
    // belongs after Open. On IOException the previous socket is restored and agGenericError
    // returned.
    Socket      oOldSocket  = m_oSocket;
    CAGSSLSocket oSSLSocket = new CAGSSLSocket();


    try
    {
      m_oSocket = oSSLSocket.GetSSLSocket(m_oSocket);
      return 0;
    }

    catch (IOException e) 
    { 
      m_oSocket = oOldSocket;
      return SetError(agGenericError, "SSL initialisation error: " + e.getMessage()); 
    }
  }
}
