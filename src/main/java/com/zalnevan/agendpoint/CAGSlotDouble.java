/*
 * Double slot value, stored as 8 bytes converted by CAGConverter.GetDouble in both directions.
 * Reading replaces the stored value with a new Double. A failed write returns agGenericWriteError,
 * and a failed read returns agBuffError.
 */
package com.zalnevan.agendpoint;

import java.io.IOException;

class CAGSlotDouble extends CAGSlotValue
{
    public CAGSlotDouble(Double Val)
    { m_oValue = Val; }
    public CAGSlotDouble(double Val)
    { m_oValue = new Double(Val); }


    protected int ConvertToBuffer(IAGOutputStream oStream, boolean bWithFileRef, CAGBoolean bHasFileReference,
                                   boolean bLastSlot, byte nEncoding)
    {
    
        try
        {
            if (bLastSlot)
            {
                oStream.AppendLast(CAGConverter.GetDouble(((Double) m_oValue).doubleValue()));
            }
            else
            {
                oStream.Append(CAGConverter.GetDouble(((Double) m_oValue).doubleValue()));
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
            // Exactly eight bytes are consumed for one double.
            m_oValue = new Double(CAGConverter.GetDouble(oReader.GetBlock(8)));
        }
        catch (IOException e)
        {
            return agBuffError;
        }
        return 0;
    }
}
