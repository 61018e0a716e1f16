/*
 * Stores named slots (typed values or nested frames and arrays) in insertion order, resolves
 * slash-style paths through nested containers, and reads and writes the frame to a byte stream.
 * Each slot sits in two structures kept in step: a lookup vector with a single bucket, and a
 * doubly linked list threaded through the slots' previous and next links, headed by m_oFirstSlot
 * and m_oLastSlot. Writes go through SetSlotValue, which splits the path with CAGPath and hands
 * later components to a nested CAGFrame or CAGArray. Reads go through _HasSlot. m_oNextSlot is a
 * single iteration cursor that GetStartSlot or GetStartSlotName must set before GetNextSlot or
 * GetNextSlotName advance it.
 */
package com.zalnevan.agendpoint;

import java.io.IOException;
import java.util.Vector;

public class CAGFrame extends CAGBaseFrame
{
  /**
   * Number of direct slots in this frame, not counting nested ones; it matches both the bucket
   * vector's size and the linked list's length.
   */
  private int	m_nLength;
  /**
   * Vector of buckets, each a Vector of CAGSlot; Reset creates exactly one bucket and every lookup
   * indexes bucket 0.
   */
  private Vector	m_vectHashSlot;
  /**
   * Tail of the insertion-ordered slot list; new slots are appended after it and Dump,
   * MakeSlotArray and the writers walk forward from m_oFirstSlot.
   */
  private CAGSlot	m_oLastSlot		=	null;
  private CAGSlot		m_oFirstSlot	=	null;

  /**
   * Iteration cursor: the slot the next GetNextSlot or GetNextSlotName call will return, or null
   * when iteration is over or has not started.
   */
  private CAGSlot	m_oNextSlot		=	null;

  public CAGFrame()
  {
    // Reset builds the single bucket on first use, so every other method can assume m_vectHashSlot
    // is non-null.
    Reset();
  }

  /**
   *	Cette fonction permet de detruire le Frame tout en le conservant 
   *	utilisable. Ceci est equivalent d'avoir détruit le CAGFrame et son destructeur
   * et d'avoir reinitialise un nouvelle CAGFrame via son constructeur.
   *
   */
  public void Reset()
  {
    int	i;

    // Une seule liste de hachage est utilisee.
    if ( m_vectHashSlot == null )
    {
      // First call: allocate the bucket list; later calls reuse it and only empty the bucket.
      m_vectHashSlot	= new Vector(1);

      for ( i = 0; i < 1; i++ )
        m_vectHashSlot.addElement(new Vector());
    }
    else
    {
      for ( i = 0; i < 1; i++ )
        ((Vector)m_vectHashSlot.elementAt(i)).removeAllElements();
    }

    m_oFirstSlot	= null;
    m_oLastSlot	= null;
    m_oNextSlot	= null;
    m_nLength	= 0;
  }

  protected CAGSlot FindSlot(String strSlotName)
  {
    // Any int taken modulo 1 is 0 (e.g. hashCode 7 gives 7 % 1 = 0, and even
    // Math.abs(Integer.MIN_VALUE), which stays negative, gives 0), so the lookup is a linear scan
    // of the one bucket. A null name throws NullPointerException here.
    int	nHashCode = Math.abs(strSlotName.hashCode())	% 1;
    Vector	vect = (Vector)m_vectHashSlot.elementAt(nHashCode);
    CAGSlot	oSlot = null;
    boolean	bFind = false;

    // The loop stops on the first exact name match; SetSlot replaces rather than adds on a
    // duplicate name, so at most one match exists.
    for (int i = 0; (i < vect.size()) && (!bFind); i++ )
    {
      oSlot = (CAGSlot)vect.elementAt(i);
      if ( oSlot.GetSlotName().equals(strSlotName) )
        bFind = true;
    }
    if ( bFind )
      return oSlot;
    else
      return null;
  }

  /**
   * Like FindSlot but also reports where the name sits. If found, nPos is its index in oVect; if
   * not, nPos equals oVect.size() (e.g. 3 for a three-slot bucket), which is the test callers use
   * to choose between replacing and appending.
   */
  protected CSlotPos FindSlotPos(String strSlotName)
  {
    int	nHashCode = Math.abs(strSlotName.hashCode())	% 1;
    CSlotPos	oRet = new CSlotPos();
    boolean	bFind = false;

    oRet.oVect = (Vector)m_vectHashSlot.elementAt(nHashCode);
    oRet.nPos = 0;
    while ( (oRet.nPos < oRet.oVect.size()) && (!bFind) )
    {
      oRet.oSlot = (CAGSlot)oRet.oVect.elementAt(oRet.nPos);
      if ( oRet.oSlot.GetSlotName().equals(strSlotName) )
        bFind = true;
      else
        oRet.nPos++;
    }
    // A missing name gets a detached boolean placeholder slot so callers can run IsFrame or
    // IsArray on oSlot without a null check; it is never put in the bucket or the list here.
    if ( !bFind )
      oRet.oSlot = new CAGSlot(strSlotName, false);
    return oRet;
  }

  /**
   * Stores oNewSlot under a single, non-path name: an existing slot of that name is swapped out in
   * place, keeping its list position and m_nLength; otherwise the new slot is appended at the tail
   * and m_nLength grows.
   */
  protected void SetSlot(String strSlotName, CAGSlot oNewSlot)
  {
    int	i, nHashCode;
    Vector	vect;
    CAGSlot	oSlot;
    CAGSlot	oPrv;
    CAGSlot	oNext;
    boolean	bFind;

    oNewSlot.SetSlotName(strSlotName);
    nHashCode = Math.abs(strSlotName.hashCode()) % 1;
    vect = (Vector)m_vectHashSlot.elementAt(nHashCode);

    oSlot = null;
    bFind = false;
    for ( i = 0; (i < vect.size()) && (!bFind); i++ )
    {
      oSlot = (CAGSlot)vect.elementAt(i);
      if ( oSlot.GetSlotName().equals(strSlotName) )
        bFind = true;
    }

    // Replacement: the neighbours are relinked to the new slot, and a null neighbour means the old
    // slot was the head or tail, so the frame's end pointers move to the new slot.
    if ( bFind )
    {
      oPrv	= oSlot.GetPrevious();
      oNext = oSlot.GetNext();
      if ( oPrv != null )
        oPrv.SetNext(oNewSlot);
      else
        this.m_oFirstSlot = oNewSlot;

      if ( oNext != null )
        oNext.SetPrevious(oNewSlot);
      else
        m_oLastSlot = oNewSlot;

      oNewSlot.SetPrevious(oPrv);
      oNewSlot.SetNext(oNext);
      // The for loop increments i once more after the match before its condition stops it, so a
      // match at index 2 leaves i at 3 and i-1 is the matched index.
      vect.setElementAt(oNewSlot, i-1);
    }
    else
    {
      // Append: the first slot ever added becomes both head and tail, since m_oLastSlot is then
      // null and m_oFirstSlot gets set.
      if ( m_oLastSlot != null)
        m_oLastSlot.SetNext(oNewSlot);
      if ( m_oFirstSlot == null )
        this.m_oFirstSlot = oNewSlot;

      oNewSlot.SetPrevious(m_oLastSlot);
      vect.addElement(oNewSlot);
      m_nLength++;
      m_oLastSlot = oNewSlot;
    }
  }

  /**
   * Resolves the full path with _HasSlot, so nested paths work; on success the error state is
   * cleared to 0 before the raw value is returned, and on failure null is returned with
   * agPathError.
   */
  public Object GetSlotValue(String strSlotName)
  {
    CAGSlot	oSlot;

    oSlot = _HasSlot(strSlotName);
    if ( oSlot == null )
    {
      SetError(agPathError, "Slot with path " + strSlotName + " doesn't exist.");
      return null;
    }

    this.SetError(0);
    return oSlot.GetSlotValue();
  }

  /**
   * The typed getters from here on share one pattern: a missing path gives agPathError with a
   * message, a type mismatch gives agTypeMismatch with no message, and in both cases null is
   * returned.
   */
  public Boolean GetBoolValue(String strSlotName)
  {
    CAGSlot		oSlot;
    Boolean	bValue = null;
    oSlot = _HasSlot(strSlotName);
    if ( oSlot == null )
    {
      SetError(agPathError, "Slot with path " + strSlotName + " doesn't exist.");
      return null;
    }
    // The slot's Is* checks return 0 when the type matches, so non-zero here means the stored
    // value is another type, and the cast below cannot fail.
    if ( oSlot.IsBool() != 0 )
    {
      SetError(agTypeMismatch);
      return null;
    }
    bValue = (Boolean)oSlot.GetSlotValue();
    this.SetError(0);
    return bValue;
  }

  public Byte GetByteValue(String strSlotName)
  {
    CAGSlot		oSlot;
    Byte		nValue = null;

    oSlot = _HasSlot(strSlotName);
    if ( oSlot == null )
    {
      SetError(agPathError, "Slot with path " + strSlotName + " doesn't exist.");
      return null;
    }
    if ( oSlot.IsByte() != 0 )
    {
      SetError(agTypeMismatch);
      return null;
    }
    nValue = (Byte)oSlot.GetSlotValue();
    this.SetError(0);
    return nValue;
  }

  public Short GetShortValue(String strSlotName)
  {
    CAGSlot		oSlot;
    Short		nValue = null;

    oSlot = _HasSlot(strSlotName);
    if ( oSlot == null )
    {
      SetError(agPathError, "Slot with path " + strSlotName + " doesn't exist.");
      return null;
    }
    if ( oSlot.IsShort() != 0 )
    {
      SetError(agTypeMismatch);
      return null;
    }
    nValue = (Short)oSlot.GetSlotValue();
    this.SetError(0);
    return nValue;
  }

  public Integer GetIntValue(String strSlotName)
  {
    CAGSlot		oSlot;
    Integer		nValue = null;

    oSlot = _HasSlot(strSlotName);
    if ( oSlot == null )
    {
      SetError(agPathError, "Slot with path " + strSlotName + " doesn't exist.");
      return null;
    }
    if ( oSlot.IsInt() != 0 )
    {
      SetError(agTypeMismatch);
      return null;
    }
    nValue = (Integer)oSlot.GetSlotValue();
    this.SetError(0);
    return nValue;
  }

  public Long GetLongValue(String strSlotName)
  {
    CAGSlot		oSlot;
    Long		nValue = null;

    oSlot = _HasSlot(strSlotName);
    if ( oSlot == null )
    {
      SetError(agPathError, "Slot with path " + strSlotName + " doesn't exist.");
      return null;
    }
    if ( oSlot.IsLong() != 0 )
    {
      SetError(agTypeMismatch);
      return null;
    }
    nValue = (Long)oSlot.GetSlotValue();
    this.SetError(0);
    return nValue;
  }

  public Float GetFloatValue(String strSlotName)
  {
    CAGSlot		oSlot;
    Float		fValue = null;

    oSlot = _HasSlot(strSlotName);
    if ( oSlot == null )
    {
      SetError(agPathError, "Slot with path " + strSlotName + " doesn't exist.");
      return null;
    }
    if ( oSlot.IsFloat() != 0 )
    {
      SetError(agTypeMismatch);
      return null;
    }
    fValue = (Float)oSlot.GetSlotValue();
    this.SetError(0);
    return fValue;
  }

  public Double GetDoubleValue(String strSlotName)
  {
    CAGSlot		oSlot;
    Double		dValue = null;

    oSlot = _HasSlot(strSlotName);
    if ( oSlot == null )
    {
      SetError(agPathError, "Slot with path " + strSlotName + " doesn't exist.");
      return null;
    }
    if ( oSlot.IsDouble() != 0 )
    {
      SetError(agTypeMismatch);
      return null;
    }
    dValue = (Double)oSlot.GetSlotValue();
    this.SetError(0);
    return dValue;
  }

  public String GetStringValue(String strSlotName)
  {
    CAGSlot	oSlot;
    String	strValue = null;

    oSlot = _HasSlot(strSlotName);
    if ( oSlot == null )
    {
      SetError(agPathError, "Slot with path " + strSlotName + " doesn't exist.");
      return null;
    }
    if ( oSlot.IsString() != 0 )
    {
      SetError(agTypeMismatch);
      return null;
    }
    strValue = (String)oSlot.GetSlotValue();
    this.SetError(0);
    return strValue;
  }

  public CAGFrame GetFrameValue(String strSlotName)
  {
    CAGSlot		oSlot;
    CAGFrame	oValue = null;

    oSlot = _HasSlot(strSlotName);
    if ( oSlot == null )
    {
      SetError(agPathError, "Slot with path " + strSlotName + " doesn't exist.");
      return null;
    }
    if ( oSlot.IsFrame() != 0 )
    {
      SetError(agTypeMismatch);
      return null;
    }
    oValue = (CAGFrame)oSlot.GetSlotValue();
    this.SetError(0);
    return oValue;
  }

  public CAGArray GetArrayValue(String strSlotName)
  {
    CAGSlot		oSlot;
    CAGArray	oValue = null;

    oSlot = _HasSlot(strSlotName);
    if ( oSlot == null )
    {
      SetError(agPathError, "Slot with path " + strSlotName + " doesn't exist.");
      return null;
    }
    if ( oSlot.IsArray() != 0 )
    {
      SetError(agTypeMismatch);
      return null;
    }
    oValue = (CAGArray)oSlot.GetSlotValue();
    this.SetError(0);
    return oValue;
  }

  public CAGBuffer GetBufferValue(String strSlotName)
  {
    CAGSlot		oSlot;
    CAGBuffer	oValue = null;

    oSlot = _HasSlot(strSlotName);
    if ( oSlot == null )
    {
      SetError(agPathError, "Slot with path " + strSlotName + " doesn't exist.");
      return null;
    }
    if ( oSlot.IsBuffer() != 0 )
    {
      SetError(agTypeMismatch);
      return null;
    }
    oValue = (CAGBuffer)oSlot.GetSlotValue();
    this.SetError(0);
    return oValue;
  }

  public CAGDateTime GetDateTimeValue(String strSlotName)
  {
    CAGSlot		oSlot;
    CAGDateTime	oValue = null;

    oSlot = _HasSlot(strSlotName);
    if ( oSlot == null )
    {
      SetError(agPathError, "Slot with path " + strSlotName + " doesn't exist.");
      return null;
    }
    if ( oSlot.IsDateTime() != 0 )
    {
      SetError(agTypeMismatch);
      return null;
    }
    oValue = (CAGDateTime)oSlot.GetSlotValue();
    this.SetError(0);
    return oValue;
  }

  public CAGFileRef GetFileRefValue(String strSlotName)
  {
    CAGSlot		oSlot;
    CAGFileRef	oValue = null;

    oSlot = _HasSlot(strSlotName);
    if ( oSlot == null )
    {
      SetError(agPathError, "Slot with path " + strSlotName + " doesn't exist.");
      return null;
    }
    if ( oSlot.IsFileRef() != 0 )
    {
      SetError(agTypeMismatch);
      return null;
    }
    oValue = (CAGFileRef)oSlot.GetSlotValue();
    this.SetError(0);
    return oValue;
  }

  /**
   * The Is* methods here return 0 for a match and agTypeMismatch otherwise, also when the path is
   * missing, because GetType then returns agException; they also set the frame's error state
   * through GetType.
   */
  public int IsString(String strSlotName)
  {
    if ( this.GetType(strSlotName) == agString )
      return 0;
    return agTypeMismatch;
  }

  public int IsByte(String strSlotName)
  {
    if ( this.GetType(strSlotName) == agByte )
      return 0;
    return agTypeMismatch;
  }

  public int IsShort(String strSlotName)
  {
    if ( this.GetType(strSlotName) == agShort )
      return 0;
    return agTypeMismatch;
  }

  public int IsInt(String strSlotName)
  {
    if ( this.GetType(strSlotName) == agInt )
      return 0;
    return agTypeMismatch;
  }

  public int IsBool(String strSlotName)
  {
    if ( this.GetType(strSlotName) == agBool )
      return 0;
    return agTypeMismatch;
  }

  public int IsLong(String strSlotName)
  {
    if ( this.GetType(strSlotName) == agLong )
      return 0;
    return agTypeMismatch;
  }

  public int IsFloat(String strSlotName)
  {
    if ( this.GetType(strSlotName) == agFloat )
      return 0;
    return agTypeMismatch;
  }

  public int IsDouble(String strSlotName)
  {
    if ( this.GetType(strSlotName) == agDouble )
      return 0;
    return agTypeMismatch;
  }

  public int IsDateTime(String strSlotName)
  {
    if ( this.GetType(strSlotName) == agDateTime )
      return 0;
    return agTypeMismatch;
  }

  public int IsFileRef(String strSlotName)
  {
    if ( this.GetType(strSlotName) == agFileRef )
      return 0;
    return agTypeMismatch;
  }

  public int IsBuffer(String strSlotName)
  {
    if ( this.GetType(strSlotName) == agBuffer )
      return 0;
    return agTypeMismatch;
  }

  public int IsFrame(String strSlotName)
  {
    if ( this.GetType(strSlotName) == agFrame )
      return 0;
    return agTypeMismatch;
  }

  public int IsArray(String strSlotName)
  {
    if ( this.GetType(strSlotName) == agArray )
      return 0;
    return agTypeMismatch;
  }

  /**
   * Returns the slot's type code, or agException with agPathError set when the path does not
   * resolve.
   */
  public byte GetType(String strSlotName)
  {
    CAGSlot		oSlot;

    oSlot = _HasSlot(strSlotName);
    if ( oSlot == null )
    {
      this.SetError(agPathError, "Slot with path " + strSlotName + " doesn't exist.");
      return agException;
    }

    this.SetError(0);
    return oSlot.GetType();
  }

  /**
   * Counts only this frame's own slots; slots inside nested frames or arrays are not included.
   */
  public int Length()
  {
    return m_nLength;
  }

  /**
   * Core writer that every public SetSlotValue overload ends in. The first path component must not
   * parse as a base-10 int. A one-component path is stored directly. A longer path recurses: a
   * numeric second component means the first slot must hold (or become) a CAGArray, any other
   * second component means a CAGFrame; the container is then stored back under the first name.
   */
  protected int SetSlotValue(String strSlotName, CAGSlot oNewSlot)
  {
    String	strTmp;
    CSlotPos	oPos;
    CAGPath	oPath;
    CAGSlot	oSlot;
    CAGSlot	oPrv;
    CAGSlot	oNext;

    if ( strSlotName.length() == 0 )
      return this.SetError(agPathError,
      "The path can't be empty.");

    // Empty paths are rejected before CAGPath sees them.
    oPath = new CAGPath(strSlotName);
    try
    {		
      Integer.parseInt(oPath.GetFirst(), 10);
      return this.SetError(agPathError,
        "A slot name can't be a number for a CAGFrame.");
    }
    catch (NumberFormatException oE)
    {
      // The parse above succeeding means the name is numeric and the method returns; reaching this
      // catch means the first component is a valid frame slot name.
      strTmp = oPath.GetNext();
      if ( strTmp == null )
      {
        oNewSlot.SetSlotName(oPath.GetFirst());
        SetSlot(oPath.GetFirst(), oNewSlot);
        return SetError(0);
      }

      // le slot est un FRAME ou un ARRAY. Il faut recuperer le p_oSlot
      // et modifier sa valeur.
      oPos = FindSlotPos(oPath.GetFirst());
      // oSlot is either the existing slot or the detached placeholder from FindSlotPos; for the
      // placeholder, IsFrame and IsArray are both non-zero, so a fresh container is created below.
      oSlot = oPos.oSlot;
      // On verifie toutefois que si on a un slot 5, que le p_oSlot existant soit bien un ARRAY
      // sinon on a une erreur (pour l'instant)
      try
      {		
        // Numeric next component (e.g. "list/3"): the container under "list" must be an array; an
        // existing frame there is an error, while any other existing type is discarded and
        // replaced.
        Integer.parseInt(strTmp, 10);
        // Le champ existant ne doit pas etre un CAGFrame.
        if ( oSlot.IsFrame() == 0 )
          return this.SetError(agPathError,
            "A slot name can't be a number for a CAGFrame.");
        
        // Si le p_oSlot a un autre type, on le detruit.
        CAGArray oArray;
        // An existing array is reused, so setting "list/3" keeps the array's other elements; the
        // rest of the path, starting at the numeric component, is handed to the array.
        if ( oSlot.IsArray() == 0 )
          oArray = (CAGArray)oSlot.GetSlotValue();
        else
          oArray	= new CAGArray();
        int nRet = oArray.SetSlotValue(oPath.GetNextPath(), oNewSlot);
        if ( nRet != 0 )
          return this.SetError(nRet);
        // The new slot wraps the same array object, so the in-place relinking below changes the
        // slot holder but not the array contents.
        oNewSlot	= new CAGSlot(oPath.GetFirst(), oArray);
      }
      catch (NumberFormatException oE2)
      {
        // Le champ existant ne doit pas etre un CAGArray.
        if ( oSlot.IsArray() == 0 )
          return this.SetError(agPathError,
            "A slot name must be a number for a CAGArray.");

        // Si le p_oSlot a un autre type, on le detruit.
        CAGFrame oFrame ;
        // Non-numeric next component (e.g. "cfg/port"): an existing frame under the first name is
        // reused, so its other slots survive, and any non-array, non-frame value is discarded for
        // a new frame.
        if ( oSlot.IsFrame() == 0 )
          oFrame = (CAGFrame)oSlot.GetSlotValue();	
        else
          oFrame = new CAGFrame();
        int nRet = oFrame.SetSlotValue(oPath.GetNextPath(), oNewSlot);
        if ( nRet != 0 )
          return this.SetError(nRet);
        oNewSlot	= new CAGSlot(oPath.GetFirst(), oFrame);
      }

      // nPos below the bucket size means the first name was already present, so the wrapper slot
      // takes over its list position and bucket index; otherwise it is appended and counted.
      if ( oPos.nPos < oPos.oVect.size() )
      {
        oPrv	= oSlot.GetPrevious();
        oNext = oSlot.GetNext();
        if ( oPrv != null )
          oPrv.SetNext(oNewSlot);
        else
          this.m_oFirstSlot = oNewSlot;

        if ( oNext != null )
          oNext.SetPrevious(oNewSlot);
        else
          m_oLastSlot = oNewSlot;

        oNewSlot.SetPrevious(oPrv);
        oNewSlot.SetNext(oNext);
        oPos.oVect.setElementAt(oNewSlot, oPos.nPos);
      }
      else
      {
        if ( m_oLastSlot != null)
          m_oLastSlot.SetNext(oNewSlot);
        if ( m_oFirstSlot == null )
          this.m_oFirstSlot = oNewSlot;

        oNewSlot.SetPrevious(m_oLastSlot);
        oPos.oVect.addElement(oNewSlot);
        m_nLength++;
        m_oLastSlot = oNewSlot;
      }
    }

    return SetError(0);
  }

  /**
   * Each typed overload wraps the value in a slot with an empty name; the real name is assigned by
   * SetSlot once the path reaches this frame's level.
   */
  public int SetSlotValue(String strSlotName, byte nValue)
  {
    CAGSlot	oNew;
    oNew = new CAGSlot("", nValue);
    return SetSlotValue(strSlotName, oNew);
  }

  public int SetSlotValue(String strSlotName, Byte oValue)
  {
    CAGSlot	oNew;
    oNew = new CAGSlot("", oValue);
    return SetSlotValue(strSlotName, oNew);
  }

  public int SetSlotValue(String strSlotName, short nValue)
  {
    CAGSlot	oNew;
    oNew = new CAGSlot("", nValue);
    return SetSlotValue(strSlotName, oNew);
  }

  public int SetSlotValue(String strSlotName, Short oValue)
  {
    CAGSlot	oNew;
    oNew = new CAGSlot("", oValue);
    return SetSlotValue(strSlotName, oNew);
  }

  public int SetSlotValue(String strSlotName, int nValue)
  {
    CAGSlot	oNew;
    oNew = new CAGSlot("", nValue);
    return SetSlotValue(strSlotName, oNew);
  }

  public int SetSlotValue(String strSlotName, Integer oValue)
  {
    CAGSlot	oNew;
    oNew = new CAGSlot("", oValue);
    return SetSlotValue(strSlotName, oNew);
  }

  public int SetSlotValue(String strSlotName, long nValue)
  {
    CAGSlot	oNew;
    oNew = new CAGSlot("", nValue);
    return SetSlotValue(strSlotName, oNew);
  }

  public int SetSlotValue(String strSlotName, Long oValue)
  {
    CAGSlot	oNew;
    oNew = new CAGSlot("", oValue);
    return SetSlotValue(strSlotName, oNew);
  }

  public int SetSlotValue(String strSlotName, float fValue)
  {
    CAGSlot	oNew;
    oNew = new CAGSlot("", fValue);
    return SetSlotValue(strSlotName, oNew);
  }

  public int SetSlotValue(String strSlotName, Float oValue)
  {
    CAGSlot	oNew;
    oNew = new CAGSlot("", oValue);
    return SetSlotValue(strSlotName, oNew);
  }

  public int SetSlotValue(String strSlotName, double dValue)
  {
    CAGSlot	oNew;
    oNew = new CAGSlot("", dValue);
    return SetSlotValue(strSlotName, oNew);
  }

  public int SetSlotValue(String strSlotName, Double oValue)
  {
    CAGSlot	oNew;
    oNew = new CAGSlot("", oValue);
    return SetSlotValue(strSlotName, oNew);
  }

  public int SetSlotValue(String strSlotName, boolean nValue)
  {
    CAGSlot	oNew;
    oNew = new CAGSlot("", nValue);
    return SetSlotValue(strSlotName, oNew);
  }

  public int SetSlotValue(String strSlotName, Boolean oValue)
  {
    CAGSlot	oNew;
    oNew = new CAGSlot("", oValue);
    return SetSlotValue(strSlotName, oNew);
  }

  public int SetSlotValue(String strSlotName, String strValue)
  {
    CAGSlot	oNew;
    oNew = new CAGSlot("", strValue);
    return SetSlotValue(strSlotName, oNew);
  }

  public int SetSlotValue(String strSlotName, CAGBuffer oValue)
  {
    CAGSlot	oNew;
    oNew = new CAGSlot("", oValue);
    return SetSlotValue(strSlotName, oNew);
  }

  public int SetSlotValue(String strSlotName, CAGFileRef oValue)
  {
    CAGSlot	oNew;
    oNew = new CAGSlot("", oValue);
    return SetSlotValue(strSlotName, oNew);
  }

  public int SetSlotValue(String strSlotName, CAGDateTime oValue)
  {
    CAGSlot	oNew;

    oNew = new CAGSlot("", oValue);
    return SetSlotValue(strSlotName, oNew);
  }

  public int SetSlotValue(String strSlotName, CAGFrame oValue)
  {
    CAGSlot	oNew;
    oNew = new CAGSlot("", oValue);
    return SetSlotValue(strSlotName, oNew);
  }

  public int SetSlotValue(String strSlotName, CAGArray oValue)
  {
    CAGSlot	oNew;
    oNew = new CAGSlot("", oValue);
    return SetSlotValue(strSlotName, oNew);
  }

  /**
   * CAGSlot.CreateSlot picks the slot type from the runtime class of oValue; a null result means
   * that class is not storable, and the frame is left unchanged.
   */
  public int SetSlotValue(String strSlotName, Object oValue)
  {
    CAGSlot	oNew;
    oNew = CAGSlot.CreateSlot("", oValue);

    if ( oNew == null )
      return this.SetError(agSlotTypeNotSupported);
    return SetSlotValue(strSlotName, oNew);
  }

  public String Dump()
  {
    return Dump("", 0);
  }

  /**
   * Builds a text dump with nested slots indented by strPrefix plus three spaces. nCount counts
   * dumped lines and is passed into each slot's own Dump so nested output adds to it; a frame of 0
   * or 1 slot prints "slot", 2 or more print "slots".
   */
  protected String Dump(String strPrefix, int nCount)
  {
    StringBuffer strFrame;
    String strTmp = "s";
    if ( m_nLength <= 1)
      strTmp = "";

    strFrame = new StringBuffer("Frame (" + m_nLength + " slot" + strTmp +")\n");
    strFrame.append(strPrefix);
    strFrame.append("{\n");

    CAGSlot	oSlot = null;
    if ( m_nLength > 0 )
      oSlot = m_oFirstSlot;

    while ( oSlot != null )
    {
      // When the running line count reaches MAX_DUMP_LINES, an ellipsis is appended and the walk
      // stops, which ends the dump even if the next links form a cycle.
      nCount++;
      // Protection contre les boucles dans la liste des slots.
      if ( nCount == MAX_DUMP_LINES )
      {
        strFrame.append(strPrefix + " ...");
        break;
      }
      strFrame.append(strPrefix + "   " +
        oSlot.Dump(strPrefix + "   ", nCount));
      oSlot = oSlot.GetNext();
    }
    strFrame.append(strPrefix);
    strFrame.append("}");
    return strFrame.toString();
  }

  /**
   * Removes the slot at a path. For nested paths the removal is delegated to the array or frame
   * under the first component, and that container's error code and reason are copied into this
   * frame; a local removal unlinks the slot from both the list and the bucket.
   */
  public int RemoveSlot(String strSlotName)
  {
    CAGSlot		oSlot;
    CAGSlot		oPrv;
    CAGSlot		oNext;
    String		strTmp;
    CAGArray	oArray;
    CAGFrame	oFrame; 
    CAGPath		oPath;

    oPath	= new CAGPath(strSlotName);
    strTmp = oPath.GetFirst();
    try
    {
      Integer.parseInt(strTmp);
      return this.SetError(agPathError,
        "A slot name can't be a number for a CAGFrame.");
    }
    catch (NumberFormatException oE)
    {
      // GetNextPath is non-null only when the path has more than one component; it is the part
      // passed down to the nested container.
      if ( oPath.GetNextPath() != null )
      {
        strTmp = oPath.GetNext();
        try
        {
          Integer.parseInt(strTmp);
          // C'est un ARRAY puisque le slot commence par un chiffre
          oSlot = FindSlot(oPath.GetFirst());
          if ( oSlot == null || oSlot.IsArray() != 0 )
            return this.SetError(agPathError);
          
          oArray = (CAGArray)oSlot.GetSlotValue();
          // The array's return code and reason are both copied so callers of this frame see the
          // nested failure.
          return SetError(oArray.RemoveSlot(oPath.GetNextPath()), oArray.GetErrorReason());
        }
        catch (NumberFormatException oE2)
        {
          // C'est un FRAME puisque le slot ne commence pas par un chiffre
          oSlot = FindSlot(oPath.GetFirst());
          // A missing first slot, or one that is not a frame, gives the same "doesn't exist"
          // error.
          if ( oSlot != null && oSlot.IsFrame() == 0 )
          {
            oFrame = (CAGFrame)oSlot.GetSlotValue();
            return SetError(oFrame.RemoveSlot(oPath.GetNextPath()), oFrame.GetErrorReason());
          }
          else
            return this.SetError(agPathError,
              "Slot with path " + strSlotName + " doesn't exist.");
        }
      }
      else
      {
        oSlot	= null;
        int	i = 0;
        CSlotPos	oPos;
        // Local case: nPos below the bucket size means the name was found; the placeholder slot
        // returned for a missing name is never unlinked.
        oPos = FindSlotPos(oPath.GetFirst());
        if ( oPos.nPos < oPos.oVect.size() )
        {
          oPrv	= oPos.oSlot.GetPrevious();
          oNext = oPos.oSlot.GetNext();

          if ( oPrv != null )
            oPrv.SetNext(oNext);

          if ( oNext != null )
            oNext.SetPrevious(oPrv);

          // Head and tail are updated separately because a lone slot is both; after removing it,
          // both end pointers become null.
          if ( oPos.oSlot == this.m_oFirstSlot )
            this.m_oFirstSlot = oNext;

          if ( oPos.oSlot == this.m_oLastSlot )
            this.m_oLastSlot = oPrv;
          oPos.oVect.removeElementAt(oPos.nPos);
          m_nLength--;
        }
        else
          return this.SetError(agPathError,
            "Slot with path " + strSlotName + " doesn't exist.");
      }
    }

    return SetError(0);
  }

  /**
   * Walks a path without changing any state or error code, returning the slot at its end or null.
   * A numeric next component requires an array, anything else a frame, and the rest of the path is
   * resolved by that container's own _HasSlot, so lookups recurse to any depth.
   */
  protected CAGSlot _HasSlot(String strSlotName)
  {
    CAGPath	oPath;
    CAGSlot	oSlot;
    String	strTmp;
    CAGFrame	oFrame;

    oPath = new CAGPath(strSlotName);
    oSlot	 = FindSlot(oPath.GetFirst());
    if ( oSlot == null )
      return null;

    // A one-component path ends here with the slot found in this frame.
    strTmp = oPath.GetNext();
    if ( strTmp == null )
      return oSlot;

    try
    {
      // The parse only checks whether the next component is numeric; its value is not used here,
      // and the full remaining path goes to the array.
      Integer.parseInt(strTmp);
      // On verifie toutefois que si on a un slot 5, que le p_oSlot existant soit bien un ARRAY
      // sinon on a une erreur (pour l'instant)
      if ( oSlot.IsArray() != 0 )
        return null;
      // On passe l'appel au CAGArray object
      CAGArray oArray = (CAGArray)oSlot.GetSlotValue();
      return oArray._HasSlot(oPath.GetNextPath());
    }
    catch (NumberFormatException oE) // il n'y a pas de chiffres, on travaille avec un FRAME
    {
      // A non-numeric component under a slot that is not a frame resolves to nothing rather than
      // an error code.
      if ( oSlot.IsFrame() != 0 )
        return null;

      oFrame = (CAGFrame)oSlot.GetSlotValue();	
      return oFrame._HasSlot(oPath.GetNextPath());
    }
  }

  /**
   * Returns 0 if the path resolves and agPathError otherwise, without touching the frame's stored
   * error state.
   */
  public int HasSlot(String strSlotName)
  {
    if ( this._HasSlot(strSlotName) == null )
      return agPathError;

    return 0;
  }

  /**
   * Fills pArray with this frame's direct slot names in insertion order, after clearing whatever
   * it held; nested names are not included.
   */
  public int MakeSlotArray(CAGArray pArray)
  {
    if ( pArray == null )
      return this.SetError(agGenericError, "null parameter.");

    pArray.Reset();
    CAGSlot	oSlot = this.m_oFirstSlot;
    while ( oSlot != null )
    {
      pArray.AddArraySlot(oSlot.GetSlotName());
      oSlot = oSlot.GetNext();
    }
    return SetError(0);
  }

  /**
   * Starts a slot iteration: the first slot's name goes into pSlotName (replacing its content) and
   * its value into pValue[0]; GetNextSlot then walks the rest. At the end both are left untouched.
   */
  public int GetStartSlot(StringBuffer pSlotName, Object[] pValue) 
  {
    if (m_oFirstSlot == null) 
    {
      m_oNextSlot	= null; 
      return 0;
    }
    m_oNextSlot	= m_oFirstSlot.GetNext(); 
    pSlotName.replace(0, pSlotName.length(), m_oFirstSlot.GetSlotName());
    pValue[0]		= m_oFirstSlot.GetSlotValue();	 	   
    return 0;
  }

  /**
   * Starts a name-only iteration over the same m_oNextSlot cursor as GetStartSlot, so mixing both
   * styles on one frame shares a single position; null means the frame is empty.
   */
  public String GetStartSlotName() 
  {
    if ( m_oFirstSlot == null )
    {
      this.m_oNextSlot = null;
      return null;
    }
    this.m_oNextSlot = m_oFirstSlot.GetNext();
    return m_oFirstSlot.GetSlotName();
  }

  /**
   * Returns 0 whether or not a slot was produced; the end of iteration is only visible because
   * pSlotName and oValue are left as they were, so callers typically reset them before each call
   * or count up to Length().
   */
  public int GetNextSlot(StringBuffer pSlotName, Object[] oValue)
  {
    // The cursor is null both at the end and before any Start call.
    if ( m_oNextSlot == null )
      return 0;

    pSlotName.replace(0, pSlotName.length(), m_oNextSlot.GetSlotName());
    oValue[0]		= m_oNextSlot.GetSlotValue(); 
    m_oNextSlot	= m_oNextSlot.GetNext(); 
    return 0;
  }

  /**
   * Returns null once the last slot has been returned, which is the loop's end condition.
   */
  public String GetNextSlotName()
  {
    if ( m_oNextSlot == null )
      return null;

    String strTmp = m_oNextSlot.GetSlotName();
    m_oNextSlot = m_oNextSlot.GetNext();
    return strTmp;
  }

  public int SetSlotEmptyFrame(String strSlotName)
  {
    return SetSlotValue(strSlotName, new CAGFrame());
  }

  public int SetSlotEmptyArray(String strSlotName)
  {
    return SetSlotValue(strSlotName, new CAGArray());
  }

  /**
   * A "nil" slot is stored as the boolean false, so it reads back as a Boolean and cannot be told
   * apart from an explicit false.
   */
  public int SetSlotNil(String strSlotName)
  {
    return SetSlotValue(strSlotName, false);
  }

  public int SetSlotTrue(String strSlotName)
  {
    return SetSlotValue(strSlotName, true);
  }

  /**
   * Rebuilds slots from the stream: a 4-byte count, then for each slot a name read by GetString, a
   * one-byte type code and the slot's own payload. An empty slot of the right type is built first
   * and fills itself from the reader. Slots are added through SetSlotValue, so a repeated name
   * replaces the earlier one and a numeric name is rejected.
   */
  protected int CreateFromReader(CAGReadFrame Reader, boolean bWithFileRef, byte nEncoding)
  {
    int	nRet;

    try
    {
      // The count is read first; a count of 0 or less runs the loop zero times and leaves the
      // frame as it was.
      byte[]	aTmp = Reader.GetBlock(4);
      int	nSlots = CAGConverter.GetInteger(aTmp);
      aTmp = null;

      byte	nType;
      for ( int i = 0; i < nSlots; i++ )
      {
        String	strSlotName = GetString(Reader, nEncoding);
        if ( strSlotName == null )	// the stream ended or broke inside the name
          return this.SetError(agBuffError, "Error in data stream while reading Frame.");
        nType = Reader.GetByte();

        CAGSlot oSlot = null;
        // Each case only builds a placeholder whose runtime type tells oSlot.CreateFromReader how
        // to parse the payload; the initial values are replaced by the data read.
        switch (nType)
        {
        case agString:		
          oSlot = new CAGSlot(strSlotName, "");
          break;
        case agByte:	
          oSlot = new CAGSlot(strSlotName, (byte)0);
          break;
        case agShort:	
          oSlot = new CAGSlot(strSlotName, (short)0);
          break;
        case agBool:	
          oSlot = new CAGSlot(strSlotName, false);
          break;
        case agInt:	
          oSlot = new CAGSlot(strSlotName, 0);
          break;
        case agFloat:	
          oSlot = new CAGSlot(strSlotName, 0.0f);
          break;
        case agDouble:	
          oSlot = new CAGSlot(strSlotName, 0.0);
          break;
        case agDateTime:
          oSlot = new CAGSlot(strSlotName, new CAGDateTime());
          break;
        case agBuffer:
          oSlot = new CAGSlot(strSlotName, new CAGBuffer());					
          break;
        case agFrame:
          {
            // Nested containers and file references inherit this frame's temp directory so files
            // they read land in the same place.
            CAGFrame oFrame = new CAGFrame();
            oFrame.SetTempDirectory(this.GetTempDirectory());
            oSlot = new CAGSlot(strSlotName, oFrame);
            break;
          }
        case agArray:
          {
            CAGArray oArray = new CAGArray();
            oArray.SetTempDirectory(this.GetTempDirectory());
            oSlot = new CAGSlot(strSlotName, oArray);
            break;
          }
        case agFileRef:
          oSlot = new CAGSlot(strSlotName, new CAGFileRef(this.GetTempDirectory(), null));					
          break;
        case agPointer:
          oSlot = new CAGSlot(strSlotName, new CAGPointer());					
          break;
        case agLong:
          oSlot = new CAGSlot(strSlotName, 0L);
          break;
        // An unrecognised type code stops the read at once; slots already added stay in the frame.
        default:
          return this.SetError(agBuffError,
            "Error in data stream while reading Frame.");
        }

        nRet = oSlot.CreateFromReader(Reader, bWithFileRef, nEncoding);
        if ( nRet != 0 )
          return this.SetError(nRet);
        // SetSlotValue has already set the error code and reason, so GetError just returns that
        // code.
        if ( SetSlotValue(strSlotName, oSlot) != 0 )
          return this.GetError();
      }
    }
    catch (IOException oE)
    {
      // Any I/O failure inside the loop, including a short block, is reported as agBuffError with
      // the exception's message.
      return SetError(agBuffError, oE.getMessage());		
    }
    return SetError(0);
  }

  /**
   * Writes this frame as a complete top-level message: the result of CreateHeader, a single byte
   * 1, the 4-byte slot count, then each slot in list order. Shut is called after the slots even if
   * a slot returned an error, and that error code is returned; an IOException skips Shut and
   * becomes agGenericWriteError.
   */
  protected int SendToOutput(IAGOutputStream oSocket, boolean bWithFileRef, CAGBoolean bHasFileReference, byte nEncoding)
  {
    CAGSlot	oSlot;
    int	nRet = 0;

    try
    {
      oSocket.Append(CreateHeader((byte)1, nEncoding));
      oSocket.Append((byte)1);
      oSocket.Append(CAGConverter.GetInteger(m_nLength));

      oSlot = null;
      if ( m_nLength > 0 )
        oSlot = m_oFirstSlot;
      while ( oSlot!= null )
      {
        // Only the final slot of the list is flagged as last; for a frame nested in that slot,
        // ConvertToBuffer passes the flag down to its own final slot.
        boolean bIsLast = (oSlot.GetNext() == null); 
        nRet = oSlot.ConvertToBuffer(oSocket, bWithFileRef, bHasFileReference, bIsLast, nEncoding);
        if ( nRet != 0 )
          break;
        oSlot = oSlot.GetNext();
      }
      oSocket.Shut();
    }
    catch (IOException oE)
    {
      return SetError(agGenericWriteError, oE.getMessage());		
    }

    return SetError(nRet);
  }

  /**
   * Nested form of SendToOutput: the same count and slot sequence with no header, lead byte or
   * Shut, as written when this frame is the value of another container's slot.
   */
  protected int ConvertToBuffer(IAGOutputStream oSocket, boolean bWithFileRef, CAGBoolean bHasFileReference,
                                boolean bLast, byte nEncoding)
  {
    CAGSlot	oSlot;
    int	nRet = 0;

    try
    {
      oSocket.Append(CAGConverter.GetInteger(m_nLength));

      oSlot = null;
      if ( m_nLength > 0 )
        oSlot = m_oFirstSlot;
      while ( oSlot!= null )
      {
        // bLast is true only if this frame is itself the last thing written, so exactly one slot
        // of the whole message, the deepest final one, gets bIsLast; e.g. a nested frame that is
        // not its parent's final slot marks none of its slots last.
        boolean bIsLast = (bLast&&(oSlot.GetNext() == null)); 
        nRet = oSlot.ConvertToBuffer(oSocket, bWithFileRef, bHasFileReference, bIsLast, nEncoding);
        if ( nRet != 0 )
          break;
        oSlot = oSlot.GetNext();
      }
    }
    catch (IOException oE)
    {
      return SetError(agGenericWriteError, oE.getMessage());		
    }

    return SetError(nRet);
  }

}
