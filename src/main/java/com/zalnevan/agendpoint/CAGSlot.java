/*
 * Holds one named, typed value as a node of a doubly linked list. Each constructor wraps the value
 * in the matching CAGSlotValue subclass and records the matching type code, and CreateSlot chooses
 * the constructor from the runtime class of an Object. Serialization writes the name (when it is
 * non-empty) and the type byte, then lets the value wrapper append its own bytes. Reading fills
 * only the value, through the wrapper that the constructor created. Free breaks the links and
 * drops the value; relinking the neighbouring slots is left to the caller.
 */
package com.zalnevan.agendpoint;

import java.io.IOException;

class CAGSlot extends CAGObject
{
    // constructors
    protected CAGSlot(String sSlotName, String sVal)
    {
        // Every constructor sets the same three fields so that m_nType always matches the wrapper
        // class in m_oValue; the Is* checks and the casts in the wrappers depend on this pairing.
        m_oValue = new CAGSlotString(sVal);
        m_sName = sSlotName;
        m_nType = agString;
    }

    protected CAGSlot(String sSlotName, byte nVal)
    {
        m_oValue = new CAGSlotByte(nVal);
        m_sName = sSlotName;
        m_nType = agByte;
    }
    protected CAGSlot(String sSlotName, Byte oVal)
    {
        m_oValue = new CAGSlotByte(oVal);
        m_sName = sSlotName;
        m_nType = agByte;
    }

    /**
     * Both the boxed and the primitive forms map to the same wrapper class and type code; the same
     * holds for each value type below.
     */
    protected CAGSlot(String sSlotName, short nVal)
    {        m_oValue = new CAGSlotShort(nVal);
        m_sName = sSlotName;
        m_nType = agShort;
    }
   protected CAGSlot(String sSlotName, Short oVal)
    {        m_oValue = new CAGSlotShort(oVal);
        m_sName = sSlotName;
        m_nType = agShort;
    }

    protected CAGSlot(String sSlotName, boolean nVal)
    {
        m_oValue = new CAGSlotBool(nVal);
        m_sName = sSlotName;
        m_nType = agBool;
    }
    protected CAGSlot(String sSlotName, Boolean oVal)
    {
        m_oValue = new CAGSlotBool(oVal);
        m_sName = sSlotName;
        m_nType = agBool;
    }

    protected CAGSlot(String sSlotName, int nVal)
    {        m_oValue = new CAGSlotInt(nVal);
        m_sName = sSlotName;
        m_nType = agInt;
    }
    protected CAGSlot(String sSlotName, Integer oVal)
    {        m_oValue = new CAGSlotInt(oVal);
        m_sName = sSlotName;
        m_nType = agInt;
    }

    protected CAGSlot(String sSlotName, long nVal)
    {        m_oValue = new CAGSlotLong(nVal);
        m_sName = sSlotName;
        m_nType = agLong;
    }
    protected CAGSlot(String sSlotName, Long oVal)
    {        m_oValue = new CAGSlotLong(oVal);
        m_sName = sSlotName;
        m_nType = agLong;
    }

    protected CAGSlot(String sSlotName, float nVal)
    {        m_oValue = new CAGSlotFloat(nVal);
        m_sName = sSlotName;
        m_nType = agFloat;
    }
    protected CAGSlot(String sSlotName, Float oVal)
    {        m_oValue = new CAGSlotFloat(oVal);
        m_sName = sSlotName;
        m_nType = agFloat;
    }

    protected CAGSlot(String sSlotName, double nVal)
    {
        m_oValue = new CAGSlotDouble(nVal);
        m_sName = sSlotName;
        m_nType = agDouble;
    }
    protected CAGSlot(String sSlotName, Double oVal)
    {
        m_oValue = new CAGSlotDouble(oVal);
        m_sName = sSlotName;
        m_nType = agDouble;
    }


    /**
     * Object-typed values such as dates, buffers, frames, arrays, file references and pointers are
     * wrapped by reference, with no copy made here.
     */
    protected CAGSlot(String sSlotName, CAGDateTime oVal)
    {
        m_oValue = new CAGSlotDateTime((CAGDateTime) oVal);
        m_sName = sSlotName;
        m_nType = agDateTime;
    }

    protected CAGSlot(String sSlotName, CAGBuffer oVal)
    {
       m_oValue = new CAGSlotBuffer((CAGBuffer) oVal);
       m_sName = sSlotName;
       m_nType = agBuffer;
    }

    protected CAGSlot(String sSlotName, CAGFrame oVal)
    {
        m_oValue = new CAGSlotFrame((CAGFrame) oVal);
        m_sName = sSlotName;
        m_nType = agFrame;
    }

    protected CAGSlot(String sSlotName, CAGArray oVal)
    {
        m_oValue = new CAGSlotArray((CAGArray) oVal);
        m_sName = sSlotName;
        m_nType = agArray;
    }

    protected CAGSlot(String sSlotName, CAGFileRef oVal)
    {
        m_oValue = new CAGSlotFileRef((CAGFileRef) oVal);
        m_sName = sSlotName;
        m_nType = agFileRef;
    }

    protected CAGSlot(String sSlotName, CAGPointer oVal)
    {
        m_oValue = new CAGSlotPointer((CAGPointer) oVal);
        m_sName = sSlotName;
        m_nType = agPointer;
    }

    /**
     * These setters change only this slot's own links; keeping the neighbours consistent is up to
     * the list that owns the slots.
     */
    protected void SetNext(CAGSlot oNext) { next = oNext; }
    protected void SetPrevious(CAGSlot oPrevious) { previous = oPrevious; }
    protected CAGSlot GetNext() { return next; }
    protected CAGSlot GetPrevious() { return previous; }

    // slot type
    protected byte m_nType;
    /**
     * The type code is written to the stream as a single byte by ConvertToBuffer.
     */
    protected byte GetType() { return m_nType; }

    // each check returns 0 on match, 58 otherwise
    protected int IsString() { return m_nType == agString ? 0 : agTypeMismatch; }
    protected int IsByte() { return m_nType == agByte ? 0 : agTypeMismatch; }
    protected int IsShort() { return m_nType == agShort ? 0 : agTypeMismatch; }
    protected int IsInt() { return m_nType == agInt ? 0 : agTypeMismatch; }
    protected int IsBool() { return m_nType == agBool ? 0 : agTypeMismatch; }
    protected int IsLong() { return m_nType == agLong ? 0 : agTypeMismatch; }
    protected int IsFloat() { return m_nType == agFloat ? 0 : agTypeMismatch; }
    protected int IsDouble() { return m_nType == agDouble ? 0 : agTypeMismatch; }
    protected int IsDateTime() { return m_nType == agDateTime ? 0 : agTypeMismatch; }
    protected int IsBuffer() { return m_nType == agBuffer ? 0 : agTypeMismatch; }
    protected int IsFrame() { return m_nType == agFrame ? 0 : agTypeMismatch; }
    protected int IsArray() { return m_nType == agArray ? 0 : agTypeMismatch; }
    protected int IsFileRef() { return m_nType == agFileRef ? 0 : agTypeMismatch; }
    protected int IsPointer() { return m_nType == agPointer ? 0 : agTypeMismatch; }

    // linked list
    protected CAGSlot previous = null;
    protected CAGSlot next = null;

    // slot value
    protected CAGSlotValue m_oValue = null;
    protected String m_sName = null;

    protected String GetSlotName()
    {
        return m_sName;
    }

    protected void SetSlotName(String sNewName)
    {
        m_sName = null;
        m_sName = sNewName;
    }

    protected Object GetSlotValue()
    {
        if (m_oValue == null) return null;
        else return m_oValue.GetValue();
    }

    public String toString()
    {
        // Formats as "name: value (type)", with the type text supplied by GetTypeString for the
        // unwrapped value.
        return m_sName + ": " + m_oValue + " (" + GetTypeString(m_oValue.GetValue()) + ")";
    }
    protected String Dump(String sTab, int nNestLevel)
    {
        return m_sName + ": " + m_oValue.Dump(sTab, nNestLevel) + "\n";
    }

    // convert the slot and append it to oStream: name (if not empty), type, then value
    protected int ConvertToBuffer(IAGOutputStream oStream, boolean bWithFileRef, CAGBoolean bHasFileReference,
                                  boolean bLastSlot, byte nEncoding)
    {
        try
        {
            // A slot with an empty name writes no name bytes, so the stream holds only the type
            // byte followed by the value.
            if (m_sName.length() > 0)
            {
                // slot name
                oStream.Append(CAGConverter.GetString(m_sName, nEncoding));
            }

            // The type byte is written whether or not a name was written, and it always precedes
            // the value.
            oStream.Append(m_nType);
        }
        catch (IOException e)
        {
            // writing to the stream failed
            return agGenericWriteError;
        }

        // value
        return m_oValue.ConvertToBuffer(oStream, bWithFileRef, bHasFileReference, bLastSlot, nEncoding);
    }

    // Get slot value from oReader
    protected int CreateFromReader(CAGReadFrame oReader, boolean bWithFileRef, byte nEncoding)
    {
        // value
        return m_oValue.CreateFromReader(oReader, bWithFileRef, nEncoding);
    }

    /**
     * The value is freed before its reference is dropped; clearing both links detaches the slot,
     * so neighbours must be relinked before this call.
     */
    protected void Free()
    {
        // free value
        m_oValue.Free();
    	m_oValue = null;

        // free data
        m_sName = null;

        // remove links
        next = null;
        previous = null;
    }

    // create an agent slot depending on the class type of the object passed
    static protected CAGSlot CreateSlot(String sSlotName, Object val)
    {
        // Tests run in a fixed order, and each match calls the typed constructor; for example an
        // Integer 7 becomes a CAGSlotInt with type agInt. A null value or an unlisted class
        // returns null, so callers must check the result.
        if (val instanceof Boolean)
        {
           return new CAGSlot(sSlotName, (Boolean) val);
        }
        else if (val instanceof Byte)
        {
            return new CAGSlot(sSlotName, (Byte) val);
        }
        else if (val instanceof Short)
        {
            return new CAGSlot(sSlotName, (Short) val);
        }
        else if (val instanceof Integer)
        {
            return new CAGSlot(sSlotName, (Integer) val);
        }
        else if (val instanceof Long)
        {
            return new CAGSlot(sSlotName, (Long) val);
        }
        else if (val instanceof Float)
        {
            return new CAGSlot(sSlotName, (Float) val);
        }
        else if (val instanceof Double)
        {
            return new CAGSlot(sSlotName, (Double) val);
        }
        else if (val instanceof String)
        {
            return new CAGSlot(sSlotName, (String) val);
        }
        else if (val instanceof CAGBuffer)
        {
            return new CAGSlot(sSlotName, (CAGBuffer) val);
        }
        else if (val instanceof CAGFileRef)
        {
            return new CAGSlot(sSlotName, (CAGFileRef) val);
        }
        else if (val instanceof CAGDateTime)
        {
            return new CAGSlot(sSlotName, (CAGDateTime) val);
        }
        else if (val instanceof CAGArray)
        {
            return new CAGSlot(sSlotName, (CAGArray) val);
        }
        else if (val instanceof CAGFrame)
        {
            return new CAGSlot(sSlotName, (CAGFrame) val);
        }
        else if (val instanceof CAGPointer)
        {
            return new CAGSlot(sSlotName, (CAGPointer) val);
        }
        else return null;
    }
}
