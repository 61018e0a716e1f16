package com.zalnevan.agendpoint;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
* Classe proposant des méthodes pour convertir des bytes en type NS et vice-versa.
*/
public class CAGConverter
{
	protected static String m_sEncod = "ISO-8859-15";	// Encoder to use.

	// ------ CONVERTION DES ENTIERS 32 BIT ------ //
	public static byte[] GetInteger(int i) { byte[] buffer = new byte[4]; for(int j=24,k=3; j>=0; j-=8,k--) buffer[k] = (byte) ((i >> j) & 0xFF); return buffer; }
	/**
	 * Reads the first four bytes in the same order. A shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int GetInteger(byte[] buffer) { int i=0; for(int k=3; k>=0; k--) i = (i << 8)+((int) buffer[k] & 0xFF); return i; }
	
	public static byte[] GetShort(short i) { byte[] buffer = new byte[2]; for(int j=8,k=1; j>=0; j-=8,k--) buffer[k] = (byte)((i >> j) & 0xFF); return buffer; }
	public static short GetShort(byte[] buffer) { int i=0; for(int k=1; k>=0; k--) i = (i << 8)+((int) buffer[k] & 0xFF); return (short)i; }

	public static byte[] GetLong(long l) { byte[] buffer = new byte[8]; for(int j=56,k=7; j>=0; j-=8,k--) buffer[k] = (byte) ((l >> j) & 0xFF); return buffer; }
	public static long GetLong(byte[] buffer) { long l=0; for(int k=7; k>=0; k--) l = (l << 8)+((long) buffer[k] & 0xFF); return l; }

	// ------ CONVERTION DES NOMBRES DECIMAUX ------ //
	public static byte[] GetFloat(float f) { int i = Float.floatToIntBits(f); byte[] buffer = new byte[4]; for(int j=24,k=3; j>=0; j-=8,k--) buffer[k] = (byte) ((i >> j) & 0xFF); return buffer; }
	public static float GetFloat(byte[] buffer) { int i=0; for(int k=3; k>=0; k--) i = (i << 8)+((int) buffer[k] & 0xFF); return Float.intBitsToFloat(i); }
	public static byte[] GetDouble(double d) { long l = Double.doubleToLongBits(d); byte[] buffer = new byte[8]; for(int j=56,k=7; j>=0; j-=8,k--) buffer[k] = (byte) ((l >> j) & 0xFF); return buffer; }
	public static double GetDouble(byte[] buffer) { long l=0; for(int k=7; k>=0; k--) l = (l << 8)+((long) buffer[k] & 0xFF); return Double.longBitsToDouble(l); }

	// ------ CONVERTION DE LA STRING COMMUNICANTE ------ //
	public static byte[] GetString(String sStr, int nMask)
	{
		// Layout: type byte (1 when each character took one byte, else 0), a 4-byte character
		// count plus one, the data, then a zero. The multibyte form gets a second zero. Returns
		// null if an append fails.
		byte[] bInput = null;
		try {
			// Falls back to the platform default charset if this encoding is unavailable.
			bInput = sStr.getBytes(m_sEncod);
		} catch(UnsupportedEncodingException e) { bInput = sStr.getBytes(); }
		boolean bForceSuffix = true;
		boolean bType = true;
		
		// More bytes than characters selects the two-byte paths below, type 0 and the double
		// terminator.
		if(bInput.length > sStr.length())	// We have multi bytes!
		{
			bForceSuffix = false;
			bType = false;

			switch(nMask)
			{
				case 1:		// Ciphered data, two bytes at a time.
					int nBuf=0;
					for(int i=0; i<bInput.length; i+=2)
					{
						nBuf = ((int)bInput[i] & 0xff) * 256 + (int)bInput[i+1];
						if( ((i/2) % 2) == 0)
							nBuf -= 47;
						else
							nBuf += 17;
						bInput[i] = (byte)(nBuf & 0xff);
						bInput[i+1] = (byte)((nBuf & 0xff00) >> 8);
					}
					break;
					
				default:	// We treat low byte and high byte swapping.
					for(int i=0; i<bInput.length; i+=2)
					{
						byte b = bInput[i];
						bInput[i] = bInput[i+1];
						bInput[i+1] = b;
					}
					break;
			}
		} else
		{
			switch(nMask)
			{
				// Even-index bytes drop by 47 and odd-index bytes rise by 17, wrapping within a
				// byte. The mask 1 decoder reverses this.
				case 1:		// Ciphered data, one byte at a time.
					for(int i=0; i<bInput.length; i++)
					{
						if( (i % 2) == 0)
							bInput[i] -= 47;
						else
							bInput[i] += 17;
					}
					break;
					
				default:	// Ordinary computer stuff with no modifications.
					break;
			}
		}
			
		CAGBuffer oByte = null;
		try
		{
			oByte = new CAGBuffer();
			if(bType)
				oByte.Append((byte)1);	// type
			else
				oByte.Append((byte)0);
			// Counts characters, not bytes, plus one for the terminator. For "AB" this writes 3.
			oByte.Append(CAGConverter.GetInteger(sStr.length() + 1));// custom
			oByte.Append(bInput);// datas
			oByte.Append((byte)0);// null-termination
		}
		catch(IOException ioe) { return null; }
		
		if(bForceSuffix == false)
		{
			try { oByte.Append((byte)0); } 
			catch(IOException e) { return null; }
		}
			
		return oByte.GetBuffer();
	}


	/**
	 * Takes the data bytes plus terminator(s), without the type byte and count, and changes bInput
	 * in place. The last byte is dropped, and one more when bForceSuffix is set. With {41, 42,
	 * 00}, false and mask 0, it returns "AB".
	 */
	public static String GetString(byte[] bInput, boolean bForceSuffix, int nMask)
	{
		int len = bInput.length;
		len--;
		
		if(bForceSuffix)
		{
			switch(nMask)
			{
				case 1:		// Deciphered data, two bytes at a time.
					int nBuf=0;
					// The final pair, the two terminating zeros, is left unchanged.
					for(int i=0; i<bInput.length-2; i+=2)
					{
						nBuf = ((int)bInput[i] & 0xff) * 256 + (int)bInput[i+1];
						if( ((i/2) % 2) == 0)
							nBuf += 47;
						else
							nBuf -= 17;
						bInput[i] = (byte)(nBuf & 0xff);
						bInput[i+1] = (byte)((nBuf & 0xff00) >> 8);
					}
					break;
					
				default:	// We treat low byte and high byte swapping.
					for(int i=0; i<bInput.length; i+=2)
					{
						byte b = bInput[i];
						bInput[i] = bInput[i+1];
						bInput[i+1] = b;
					}
					break;
			}
			
			len--;
		} else
		{
			switch(nMask)
			{
				case 1:		// Deciphered data, one byte at a time.
					for(int i=0; i<bInput.length; i++)
					{
						if( (i % 2) == 0)
							bInput[i] += 47;
						else
							bInput[i] -= 17;
					}
					break;
					
				default:	// Ordinary computer stuff with no modifications.
					break;
			}
		}

		String sInput = null;
		try
		{
			sInput = new String(bInput, 0, len, m_sEncod);
		}
		catch(UnsupportedEncodingException e)
		{
			sInput = new String(bInput, 0, len);
		}
		return sInput;
	}
}
