/*
 * Integer slot value, stored as 4 bytes through CAGConverter.GetInteger, the same form that
 * boolean slots use. Reading replaces the stored value with a new Integer. A failed write returns
 * agGenericWriteError, and a failed read returns agBuffError.
 */
package com.zalnevan.agendpoint;

import java.io.IOException;

class CAGSlotInt extends CAGSlotValue
{
    public CAGSlotInt(Integer Val)
    { m_oValue = Val; }

    public CAGSlotInt(int Val)
    { m_oValue = new Integer(Val); }


    protected int ConvertToBuffer(IAGOutputStream oStream, boolean bWithFileRef, CAGBoolean bHasFileReference, boolean bLastSlot, byte nEncoding)
    {
            try
            {
                // On the last slot AppendLast is used instead of Append, for the same 4 bytes.
                if (bLastSlot)
                {
                    oStream.AppendLast(CAGConverter.GetInteger(((Integer) m_oValue).intValue()));
                }
                else
                {
                    oStream.Append(CAGConverter.GetInteger(((Integer) m_oValue).intValue()));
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
            // Exactly four bytes are consumed for one int.
            m_oValue = new Integer(CAGConverter.GetInteger(oReader.GetBlock(4)));
        }
        catch (IOException e)
        {
            return agBuffError;
        }
        return 0;
    }
}
