/*
 * Byte sink that slot values write to. Every append form has an AppendLast twin for the bytes that
 * end the data, except the String form, and Shut finishes the output. CAGWriteFile treats
 * AppendLast as Append.
 */
package com.zalnevan.agendpoint;

import java.io.IOException;

interface IAGOutputStream {
  
  void Append         (byte p_nValue)                                  throws IOException;
  void AppendLast     (byte p_nValue)                                  throws IOException;
  
  void Append         (byte[] p_aBuffer)                               throws IOException;
  void AppendLast     (byte[] p_aBuffer)                               throws IOException;
  
  void Append         (byte[] p_aBuffer, int p_nOffset, int p_nLength) throws IOException;
  void AppendLast     (byte[]p_aBuffer, int p_nOffset, int p_nLength)  throws IOException;
               
  void Append         (String p_sBuffer)                               throws IOException;

  void Reset();
  void Shut()                                                          throws IOException;
}
