/*
 * Byte buffer slot value, written as a 4-byte length taken from GetSize, followed by the raw
 * bytes. For example, a 3-byte buffer takes 7 bytes in the stream. Reading rejects a negative
 * length, then wraps the block that follows in a new CAGBuffer.
 */
package com.zalnevan.agendpoint;

import java.io.IOException;

class CAGSlotBuffer extends CAGSlotValue
{
	public CAGSlotBuffer(CAGBuffer Val)
	{ m_oValue = (CAGBuffer) Val; }

    protected int ConvertToBuffer(IAGOutputStream oStream, boolean bWithFileRef, CAGBoolean bHasFileReference,
                                  boolean bLastSlot, byte nEncoding)
	{
		int nLength;

		// The length prefix comes from GetSize, so a reader knows how many bytes follow.
		nLength = ((CAGBuffer) m_oValue).GetSize();

		try
		{
            // length of the value
            oStream.Append(CAGConverter.GetInteger(nLength));

            // buffer
            if (bLastSlot)
            {
                // Only the payload goes through AppendLast; the length prefix is always appended
                // normally.
                oStream.AppendLast( ((CAGBuffer) m_oValue).GetBuffer());
            }
            else
            {
                oStream.Append(((CAGBuffer) m_oValue).GetBuffer());
            }
		}
		catch (IOException e)
		{
		    // writing to the stream failed
		    return agGenericWriteError;
		}
		
		return 0;
	}


	protected int CreateFromReader(CAGReadFrame oReader, boolean bWithFileRef, byte nEncoding)
	{
		int nLength;
		byte[] buffTmp;

		try
		{
			nLength = CAGConverter.GetInteger(oReader.GetBlock(4));
			// A negative length is rejected before GetBlock is asked for that many bytes.
			if (nLength < 0)
			{
				return agBuffError;
			}
			buffTmp = oReader.GetBlock(nLength);

            m_oValue = new CAGBuffer(buffTmp);
            buffTmp = null;
		}
		catch (IOException e)
		{
			return agBuffError;
		}
		return 0;
	}
}
