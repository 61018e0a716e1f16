/*
 * Boolean slot value, sent as a 4-byte integer: 1 for true, 0 for false. Reading treats any
 * non-zero integer as true, so a value read back always normalises to 1 or 0 the next time it is
 * written.
 */
package com.zalnevan.agendpoint;

import java.io.IOException;

class CAGSlotBool extends CAGSlotValue
{
    public CAGSlotBool(Boolean Val)
    { m_oValue = Val; }
    /**
     * The primitive form is boxed so that both constructors store a Boolean.
     */
    public CAGSlotBool(boolean Val)
    { m_oValue = new Boolean(Val); }

    protected int ConvertToBuffer(IAGOutputStream oStream, boolean bWithFileRef, CAGBoolean bHasFileReference,
                                   boolean bLastSlot, byte nEncoding)
    {
        int nLocal;                
        boolean bLocal = ((Boolean)m_oValue).booleanValue();

        // The value is widened to an int so that it takes the same 4-byte form as an integer slot.
        if (bLocal)
        {
            nLocal = 1;
        }
        else
        {
            nLocal = 0;
        }

        try
        {
            // On the last slot AppendLast is used instead of Append, for the same bytes.
            if(bLastSlot)
            {
                oStream.AppendLast(CAGConverter.GetInteger(nLocal));
            }
            else
            {
                oStream.Append(CAGConverter.GetInteger(nLocal));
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
        byte[] buffTmp;
        int nTmp;

        try
        {
            // Exactly four bytes are consumed, matching the 4-byte integer that the writer sent.
            buffTmp = oReader.GetBlock(4);

            nTmp = CAGConverter.GetInteger(buffTmp);

            // Only 0 gives false; for example a stored 2 reads back as true.
            if (nTmp == 0)
            {
                m_oValue = new Boolean(false);
            }
            else
            {
                m_oValue = new Boolean(true);
            }
        }
        catch (IOException e)
        {
            return agBuffError;
        }
        return 0;
    }
}
