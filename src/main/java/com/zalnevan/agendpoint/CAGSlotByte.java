/*
 * Single-byte slot value, written and read as exactly one raw byte with no length prefix. A failed
 * write returns agGenericWriteError, and a failed read returns agBuffError.
 */
package com.zalnevan.agendpoint;

import java.io.IOException;

class CAGSlotByte extends CAGSlotValue
{
    public CAGSlotByte(Byte Val) { m_oValue = Val; }
    public CAGSlotByte(byte Val) { m_oValue = new Byte(Val); }


    protected int ConvertToBuffer(IAGOutputStream oStream, boolean bWithFileRef, CAGBoolean bHasFileReference,
                                   boolean bLastSlot, byte nEncoding)
    {
        try
        {
            if (bLastSlot)
            {
                oStream.AppendLast(((Byte) m_oValue).byteValue());
            }
            else
            {
                oStream.Append(((Byte) m_oValue).byteValue());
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
            // Reading replaces the stored value with a new Byte instead of changing it in place.
            m_oValue = new Byte(oReader.GetByte());
        }
        catch (IOException e)
        {
            return agBuffError;
        }
        return 0;
    }
}
