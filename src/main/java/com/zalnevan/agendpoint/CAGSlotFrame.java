/*
 * Nested-frame slot value that forwards dumping, writing and reading to the wrapped CAGFrame, so
 * frames can contain frames. Reading fills the existing frame in place, so it must be non-null.
 */
package com.zalnevan.agendpoint;

class CAGSlotFrame extends CAGSlotValue
{
	public CAGSlotFrame(CAGFrame Val)
	{ m_oValue = (CAGFrame) Val; }

	protected String Dump(String sTab, int nNestLevel)
	{
		return ((CAGFrame) m_oValue).Dump(sTab, nNestLevel);
	}

    protected int ConvertToBuffer(IAGOutputStream oStream, boolean bWithFileRef, CAGBoolean bHasFileReference,
                                   boolean bLastSlot, byte nEncoding)
	{
		return ((CAGFrame) m_oValue).ConvertToBuffer(oStream, bWithFileRef, bHasFileReference, bLastSlot, nEncoding);
	}

    protected int CreateFromReader(CAGReadFrame oReader, boolean bWithFileRef, byte nEncoding)
	{
	        return ((CAGFrame) m_oValue).CreateFromReader(oReader, bWithFileRef, nEncoding);
	}

}
