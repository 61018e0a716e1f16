package com.zalnevan.agendpoint;

class CAGSlotArray extends CAGSlotValue
{
    public CAGSlotArray(CAGArray Val)
    {
        m_oValue = (CAGArray) Val;
    }

     protected String Dump(String sTab, int nNestLevel)
    {
        {
            return ((CAGArray) m_oValue).Dump(sTab, nNestLevel);

        }
    }

    protected int ConvertToBuffer(IAGOutputStream oStream, boolean bNameIncluded, CAGBoolean bmakeLink,
                                   boolean bCompactMode, byte nEncoding)
    {
        {
            return ((CAGArray) m_oValue).ConvertToBuffer(oStream, bNameIncluded, bmakeLink, bCompactMode, nEncoding);
        }
    }

    protected int CreateFromReader(CAGReadFrame oReader, boolean bNamePresent, byte nEncoding)
    {
        {
            return ((CAGArray) m_oValue).CreateFromReader(oReader, bNamePresent, nEncoding);
        }
    }
}
