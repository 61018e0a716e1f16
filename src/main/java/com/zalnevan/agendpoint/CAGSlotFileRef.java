package com.zalnevan.agendpoint;

class CAGSlotFileRef extends CAGSlotValue
{
    public CAGSlotFileRef(CAGFileRef Val)
    { m_oValue = Val; }

    protected int ConvertToBuffer(IAGOutputStream oStream, boolean bNameIncluded, CAGBoolean bmakeLink,
                                   boolean bCompactMode, byte nEncoding)
    {
        return ((CAGFileRef) m_oValue).ConvertToBuffer(oStream, bNameIncluded, bmakeLink, bCompactMode, nEncoding);
    }

    protected int CreateFromReader(CAGReadFrame oReader, boolean bNamePresent, byte nEncoding)
    {
        return ((CAGFileRef) m_oValue).CreateFromReader(oReader, bNamePresent, nEncoding);
    }
}
