package com.zalnevan.agendpoint;

class CAGSlotFrame extends CAGSlotValue
{
	public CAGSlotFrame(CAGFrame Val)
	{ m_oValue = (CAGFrame) Val; }

	protected String Dump(String sTab, int nNestLevel)
	{
		return ((CAGFrame) m_oValue).Dump(sTab, nNestLevel);
	}

    protected int ConvertToBuffer(IAGOutputStream oStream, boolean bNameIncluded, CAGBoolean bmakeLink,
                                   boolean bCompactMode, byte nEncoding)
	{
		return ((CAGFrame) m_oValue).ConvertToBuffer(oStream, bNameIncluded, bmakeLink, bCompactMode, nEncoding);
	}

    protected int CreateFromReader(CAGReadFrame oReader, boolean bNamePresent, byte nEncoding)
	{
	        return ((CAGFrame) m_oValue).CreateFromReader(oReader, bNamePresent, nEncoding);
	}

}
