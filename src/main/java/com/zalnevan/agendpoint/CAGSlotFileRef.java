/*
 * File-reference slot value that forwards writing and reading to the wrapped CAGFileRef, passing
 * on bWithFileRef and bHasFileReference. Reading fills that object in place, so it must be
 * non-null.
 */
package com.zalnevan.agendpoint;

class CAGSlotFileRef extends CAGSlotValue
{
    public CAGSlotFileRef(CAGFileRef Val)
    { m_oValue = Val; }

    protected int ConvertToBuffer(IAGOutputStream oStream, boolean bWithFileRef, CAGBoolean bHasFileReference,
                                   boolean bLastSlot, byte nEncoding)
    {
        return ((CAGFileRef) m_oValue).ConvertToBuffer(oStream, bWithFileRef, bHasFileReference, bLastSlot, nEncoding);
    }

    protected int CreateFromReader(CAGReadFrame oReader, boolean bWithFileRef, byte nEncoding)
    {
        return ((CAGFileRef) m_oValue).CreateFromReader(oReader, bWithFileRef, nEncoding);
    }
}
