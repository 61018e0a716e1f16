/*
 * Array slot value that forwards dumping, writing and reading to the wrapped CAGArray. Reading
 * fills that existing array in place rather than creating a new one, so the array passed to the
 * constructor must be non-null.
 */
package com.zalnevan.agendpoint;

class CAGSlotArray extends CAGSlotValue
{
    public CAGSlotArray(CAGArray Val)
    {
        m_oValue = (CAGArray) Val;
    }

     /**
      * The nesting level is passed through, so nested content is indented by the array itself.
      */
     protected String Dump(String sTab, int nNestLevel)
    {
        {
            return ((CAGArray) m_oValue).Dump(sTab, nNestLevel);

        }
    }

    /**
     * The array writes its own bytes, including any last-slot handling through bLastSlot.
     */
    protected int ConvertToBuffer(IAGOutputStream oStream, boolean bWithFileRef, CAGBoolean bHasFileReference,
                                   boolean bLastSlot, byte nEncoding)
    {
        {
            return ((CAGArray) m_oValue).ConvertToBuffer(oStream, bWithFileRef, bHasFileReference, bLastSlot, nEncoding);
        }
    }

    protected int CreateFromReader(CAGReadFrame oReader, boolean bWithFileRef, byte nEncoding)
    {
        {
            return ((CAGArray) m_oValue).CreateFromReader(oReader, bWithFileRef, nEncoding);
        }
    }
}
