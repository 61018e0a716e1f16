/*
 * Float slot value, stored as 4 bytes converted by CAGConverter.GetFloat in both directions.
 * Reading replaces the stored value with a new Float. A failed write returns agGenericWriteError,
 * and a failed read returns agBuffError.
 */
package com.zalnevan.agendpoint;

import java.io.IOException;

class CAGSlotFloat extends CAGSlotValue
{
    public CAGSlotFloat(Float Val)
    { m_oValue = Val; }

    public CAGSlotFloat(float Val)
    { m_oValue = new Float(Val); }

    protected int ConvertToBuffer(IAGOutputStream oStream, boolean bWithFileRef, CAGBoolean bHasFileReference,
                                   boolean bLastSlot, byte nEncoding)
    {
            try
            {
                // On the last slot AppendLast is used instead of Append, for the same 4 bytes.
                if (bLastSlot)
                {
                    oStream.AppendLast(CAGConverter.GetFloat(((Float) m_oValue).floatValue()));
                }
                else
                {
                    oStream.Append(CAGConverter.GetFloat(((Float) m_oValue).floatValue()));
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
        try
        {
            // Exactly four bytes are consumed for one float.
            m_oValue = new Float(CAGConverter.GetFloat(oReader.GetBlock(4)));
        }
        catch (IOException e)
        {
            return agBuffError;
        }            
        return 0;
    }
}
