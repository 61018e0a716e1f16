/*
 * Reads a serialized frame either from a CAGBuffer held in memory or from a file pulled into
 * m_oBuffer in DEFAULT_BLOCK_SIZE chunks. m_nPos is the read cursor inside m_oBuffer; the read
 * methods advance it. ReadBlock replaces the buffer contents and resets the cursor to 0, so data
 * before the cursor is gone after a refill. GetAndAnalyzeHeader is called first; in deep mode it
 * reads on through the same cursor to check the format version, the wrapper slot name and the type
 * byte.
 */
package com.zalnevan.agendpoint;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class CAGReadStreamFrame extends CAGReadFrame
{
	/**
	 * With the buffer constructor this is the caller's own buffer, not a copy, so reads consume
	 * that object.
	 */
	CAGBuffer m_oBuffer = null;
	int m_nPos = 0;
	FileInputStream m_oFile = null;
	
	CAGReadStreamFrame(String sFile) throws FileNotFoundException
	{
		m_oFile = new FileInputStream(sFile);
		m_oBuffer = new CAGBuffer();
		
	}

	CAGReadStreamFrame(CAGBuffer oBuffer)
	{
		m_oBuffer = oBuffer;	
	}
	
	void GetAndAnalyzeHeader(boolean bDeep) throws IOException
	{
		int nNbBytesLoad;
		byte[] nBuffer;
		
		// With the cursor at the end of the buffer, the header is read from the file instead; an
		// in-memory reader with an empty buffer ends here with an IOException.
		if (m_nPos == m_oBuffer.GetSize())
		{
			if (m_oFile == null)
				throw new IOException("Empty buffer. Unable to read data.");
			// 65 bytes cover the highest index AnalyzeHeader reads, and a shorter read is
			// rejected.
			nBuffer = new byte[64+1];
			nNbBytesLoad = m_oFile.read(nBuffer);
			if (nNbBytesLoad < (64+1))
				throw new IOException("Not enough bytes to be a CAGFrame or a CAGArray");
			AnalyzeHeader(nBuffer);
		}
		else
		{
			if (m_oBuffer.GetSize() < (CAGBaseFrame.AG_GENERIC_HEADER_SIZE+1))
				throw new IOException("Not enough bytes to be a CAGFrame or a CAGArray");
			nBuffer = m_oBuffer.GetBuffer(0, CAGBaseFrame.AG_GENERIC_HEADER_SIZE+1);
			// The cursor moves past the header so the next reads start at the version field.
			m_nPos = (CAGBaseFrame.AG_GENERIC_HEADER_SIZE+1);
			AnalyzeHeader(nBuffer);	
			if (bDeep == true)
			{
				byte nFormat[] = m_oBuffer.GetBuffer(m_nPos, 4);
				int nVersion = 0;
				m_nPos += 4;
				// The 4 bytes are decoded by CAGConverter.GetInteger, and only version 1 is
				// accepted.
				nVersion = CAGConverter.GetInteger(nFormat);
				if (nVersion != 1)
				{
					SetError(agFrameError, "Frame format error.");
					throw new IOException("Frame format error.");
				}
				// GetString reads the slot name through this reader, moving m_nPos; the name must
				// equal AG_SEND_FRAME_SLOT, the slot CAGHTTPChannel.SendFrame wraps frames in.
				if (!CAGBaseFrame.GetString(this, m_nEncryption).equals(iAGEndpointConstants.AG_SEND_FRAME_SLOT))
				{
					SetError(agFrameError, "Frame format error.");
					throw new IOException("Frame format error.");
				}
				// The type byte after the slot name overrides the frame flag taken from the
				// header.
				switch (GetByte())
				{
					case agFrame:
						m_bIsAnalyzingFrame = true;
						break;
					case agArray:
						m_bIsAnalyzingFrame = false;
						break;
					default:
						SetError(agFrameError, "Frame format error.");
						throw new IOException("Frame format error.");
				}
			}
		}
	}
	
	byte[] GetBlock(int nCapacity) throws IOException
	{
		byte []nBlock = null;
		// Bytes left in the buffer after the cursor.
		int nSize = m_oBuffer.GetSize() - m_nPos;
		
		if(nSize < nCapacity)	
		{
			// An in-memory reader cannot refill, so a request larger than what remains fails.
			if (m_oFile == null)
				throw new java.io.IOException("End of file. No more data to read.");

			nBlock = new byte[nCapacity];
		
			if(nSize > 0)
			{
				m_oBuffer.GetBuffer(m_nPos, nBlock, 0, nSize);
				nCapacity -= nSize;
			}
			
			// Refill the buffer from the file until the block is complete
			while (nCapacity > 0)
			{
				ReadBlock();
				
				// A refill shorter than both the remaining need and a full block means the file
				// has ended; a full block that is still short lets the loop run again.
				if ((m_oBuffer.GetSize() < nCapacity) && (m_oBuffer.GetSize() != DEFAULT_BLOCK_SIZE))
					throw new java.io.IOException("End of file. No more data to read.");
				
				int nEnd = m_oBuffer.GetSize();
				// Only what is still needed is taken. Example: with 10 bytes left, a request for
				// 30 copies those 10, a refill supplies the other 20, and the cursor stops at 20.
				if(nCapacity < nEnd)
					nEnd = nCapacity;
				
				m_oBuffer.GetBuffer(0, nBlock, nSize, nEnd);
				
				m_nPos += nEnd;
				
				nSize += nEnd;
				
				nCapacity -= nEnd;			
			}
		}
		else
		{
			// Enough bytes remain, so a slice is returned and the cursor moves by its length.
			int nPos = m_nPos;
			
			m_nPos += nCapacity;
			
			nBlock = m_oBuffer.GetBuffer(nPos, nCapacity);
		}
		return nBlock;
	}
	
	byte[] GetTrailingBytes(int nMaxSize) throws IOException
	{
		// Never refills: returns at most nMaxSize of the bytes left in the buffer, e.g. 5 bytes
		// when 5 remain and nMaxSize is 8, and possibly none.
		int nSize = m_oBuffer.GetSize() - m_nPos;
		if(nSize > nMaxSize)
			nSize = nMaxSize;
		
		int nPos = m_nPos;
		
		m_nPos += nSize;
		
		return m_oBuffer.GetBuffer(nPos, nSize);
	}

	byte GetByte() throws java.io.IOException
	{
		// The buffer is refilled when exhausted; at end of file ReadBlock throws instead.
		if (m_oBuffer.GetSize() <= m_nPos)
			ReadBlock();
		
		m_nPos++;
		return m_oBuffer.GetAt(m_nPos-1);
	}

	void ReadBlock() throws java.io.IOException
	{
		byte[] nBuffer;
		int nByteRead;
		nBuffer = new byte[DEFAULT_BLOCK_SIZE];
		// read returns -1 at end of file; an in-memory reader also throws here, since it has no
		// file.
		if (m_oFile == null || (nByteRead = m_oFile.read(nBuffer)) < 0)
			throw new java.io.IOException("End of file. No more data to read.");
		m_oBuffer.Reset();
		m_oBuffer.Append(nBuffer, 0, nByteRead);
		nBuffer = null;

		m_nPos = 0;
	}
	
	void Close()
	{
		// Errors on close are ignored, and an in-memory reader has nothing to close.
		try
		{
			if (m_oFile != null)
				m_oFile.close();
		}
		catch(java.io.IOException ex)
		{}
	}
}
