/*
 * Abstract reader of serialized frames. Subclasses supply the byte access: a header step, then
 * block, trailing-byte and single-byte reads over their source. AnalyzeHeader decodes a raw header
 * into the flags returned by the getters. The getters only return what AnalyzeHeader or a subclass
 * stored, so the header has to be analysed first.
 */
package com.zalnevan.agendpoint;

import java.io.IOException;

abstract class CAGReadFrame extends CAGObject
{
	boolean m_bIsAGCollection;
	byte m_nEncryption ;
	boolean m_bCanBeSent;
	boolean m_bIsAnalyzingFrame;
	
	abstract void GetAndAnalyzeHeader(boolean bDeep) throws IOException;
	
	abstract byte[] GetBlock(int nCapacity) throws IOException;
	
	abstract byte[] GetTrailingBytes(int nSize) throws IOException;
	
	abstract byte GetByte() throws IOException;
	
	/**
	 * Needs at least 65 bytes, because byte 64 is read; a shorter array throws
	 * ArrayIndexOutOfBoundsException. Bytes 0 to 9 hold the marker, byte 10 is nonzero when the
	 * frame may be sent, byte 11 is the encryption value, and byte 64 equal to 1 sets the frame
	 * flag.
	 */
	void AnalyzeHeader(byte[] nBuffer)
	{
		// A collection header starts with the "$AGBUFFER$" marker
		if ( 
				nBuffer[0] == (byte)'$' &&
				nBuffer[1] == (byte)'A' &&
				nBuffer[2] == (byte)'G' &&
				nBuffer[3] == (byte)'B' &&
				nBuffer[4] == (byte)'U' &&
				nBuffer[5] == (byte)'F' &&
				nBuffer[6] == (byte)'F' &&
				nBuffer[7] == (byte)'E' &&
				nBuffer[8] == (byte)'R' &&
				nBuffer[9] == (byte)'$'
				)
			m_bIsAGCollection = true; 
		else
			m_bIsAGCollection = false; 
		if (nBuffer[10] == 0)
			m_bCanBeSent = false;
		else
		 m_bCanBeSent = true;
		m_nEncryption = nBuffer[11];
		if (nBuffer[64] == 1)
			m_bIsAnalyzingFrame = true;
		else	
		 m_bIsAnalyzingFrame = false;
	}
	
	boolean IsAGCollection()
	{
		return m_bIsAGCollection;
	}
	
	boolean CanBeSent()
	{
		  return m_bCanBeSent;
	}
	
	byte GetEncryption()
	{
		return m_nEncryption;
	}
	
	boolean IsAnalyzingFrame()
	{
		return m_bIsAnalyzingFrame;
	}
}
