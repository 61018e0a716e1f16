/*
 * Public contract for frame and array collections: converting to and from a CAGBuffer, saving to
 * and loading from files, dumping as text, and reading, testing and setting values in slots named
 * by string. Methods that change or check state return an int. The typed getters return wrapper or
 * library types, so callers receive references rather than primitives.
 */
package com.zalnevan.agendpoint;

public interface IAGCollection {

  //-------------------------------------------------------------------------------------------------------------------------------
  //---    Methodes d'emission dans un buffer
  //-------------------------------------------------------------------------------------------------------------------------------

  int ConvertToBuffer(CAGBuffer p_oDestination);
  /**
   * Takes the same destination and returns the same int result as ConvertToBuffer; the
   * with-file-reference mode its name selects is left to the implementing class.
   */
  int ConvertToBufferWithFileRef(CAGBuffer p_oDestination);
  int ConvertFromBuffer(CAGBuffer p_oSource);
  //-------------------------------------------------------------------------------------
  // Indique du répertoire temporaire à utiliser pour dump les grosses données
  
  void SetTempDirectory(String p_sTempDirectory);

  String GetTempDirectory();



  //-------------------------------------------------------------------------------------------------------------------------------
  //---    Methodes de dump seules
  //-------------------------------------------------------------------------------------------------------------------------------

  String Dump();

  //-------------------------------------------------------------------------------------------------------------------------------
  //---    Methodes de sauvegarde et de restauration de trame ou tableau sur le disque
  //-------------------------------------------------------------------------------------------------------------------------------

  int Save(String p_sFileName);
  int SaveWithFileRef(String p_sFileName);
  /**
   * Load is the reading counterpart of Save and SaveWithFileRef; all three take a file name and
   * return an int status.
   */
  int Load(String p_sFileName);
  //-------------------------------------------------------------------------------------------------------------------------------
  //---    Méthodes d'accès aux APIs
  //-------------------------------------------------------------------------------------------------------------------------------
  void Reset();
  int Length();

  /**
   * Each typed getter looks a slot up by name and returns a reference type, so the result can be
   * null; which cases give null is left to the implementation.
   */
  CAGArray     GetArrayValue(String p_sSlotName);
  Boolean       GetBoolValue(String p_sSlotName);
  CAGBuffer   GetBufferValue(String p_sSlotName);
  Byte           GetByteValue(String p_sSlotName);
  CAGDateTime GetDateTimeValue(String p_sSlotName);
  Double       GetDoubleValue(String p_sSlotName);
  CAGFileRef GetFileRefValue(String p_sSlotName);
  Float         GetFloatValue(String p_sSlotName);


  CAGFrame     GetFrameValue(String p_sSlotName);
  Integer         GetIntValue(String p_sSlotName);
  Long           GetLongValue(String p_sSlotName);
  Short         GetShortValue(String p_sSlotName);
  /**
   * GetSlotValue returns the value as a plain Object for callers that do not know its type ahead
   * of time. GetType gives the slot's type code as a byte.
   */
  Object       GetSlotValue(String p_sSlotName);
  String       GetStringValue(String p_sSlotName);
  byte         GetType(String p_sSlotName);
  
  /**
   * HasSlot and the Is checks return int rather than boolean, like the setters' results.
   */
  int HasSlot(String p_sSlotName);
  int IsArray(String p_sSlotName);
  int IsBool(String p_sSlotName);
  int IsByte(String p_sSlotName);
  int IsShort(String p_sSlotName);
  
  int IsInt(String p_sSlotName);
  int IsLong(String p_sSlotName);
  int IsFloat(String p_sSlotName);
  int IsDouble(String p_sSlotName);
  int IsString(String p_sSlotName);
  int IsFrame(String p_sSlotName);
  int IsBuffer(String p_sSlotName);
  int IsDateTime(String p_sSlotName);
  int IsFileRef(String p_sSlotName);
  int RemoveSlot(String p_sSlotName);

  /**
   * These setters need only the slot name, because the value is fixed by the method: an empty
   * array or frame, nil, false or true.
   */
  int SetSlotEmptyArray(String p_sSlotName);
  int SetSlotEmptyFrame(String p_sSlotName);
  int SetSlotNil(String p_sSlotName);
  int SetSlotFalse(String p_sSlotName);
  int SetSlotTrue(String p_sSlotName);

  /**
   * Each numeric and boolean type has a primitive and a boxed overload, so callers can pass
   * either. CAGFrame and CAGArray values let collections nest inside slots.
   */
  int SetSlotValue(String p_sSlotName, boolean p_oValue);
  int SetSlotValue(String p_sSlotName, Boolean p_oValue);
  int SetSlotValue(String p_sSlotName, byte p_oValue);
  int SetSlotValue(String p_sSlotName, Byte p_oValue);
  int SetSlotValue(String p_sSlotName, short p_oValue);
  int SetSlotValue(String p_sSlotName, Short p_oValue);
  int SetSlotValue(String p_sSlotName, int p_oValue);
  int SetSlotValue(String p_sSlotName, Integer p_oValue);
  int SetSlotValue(String p_sSlotName, long p_oValue);
  int SetSlotValue(String p_sSlotName, Long p_oValue);
  int SetSlotValue(String p_sSlotName, float p_oValue);
  int SetSlotValue(String p_sSlotName, Float p_oValue);
  int SetSlotValue(String p_sSlotName, double p_oValue);
  int SetSlotValue(String p_sSlotName, Double p_oValue);
  int SetSlotValue(String p_sSlotName, String p_oValue);
  int SetSlotValue(String p_sSlotName, CAGFrame p_oValue);
  int SetSlotValue(String p_sSlotName, CAGArray p_oValue);
  int SetSlotValue(String p_sSlotName, CAGBuffer p_oValue);
  int SetSlotValue(String p_sSlotName, CAGDateTime p_oValue);
  int SetSlotValue(String p_sSlotName, CAGFileRef p_oValue);

}
