package com.zalnevan.agendpoint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Buffer class for storing an array of bytes or direct accessing the binary
 * contents of an array block.
 * <p>
 * It can be used for storing non encoded data or frame data. With methods for
 * providing basic read/write operations and for the basic manipulations with
 * the buffer, this buffer class allows the user to store both character and
 * binary data, unicode and ansi text and frame data (CAGFrame).
 * 
 */
public class CAGBuffer extends CAGObject implements IAGOutputStream {

	// Byte array
	protected byte m_WriteBuff[] = null;

	// How much allocated for the buffer
	protected int m_nBlockSize = DEFAULT_BLOCK_SIZE; /* bytes */

	// Currently used size of the buffer
	protected int m_nSize = 0; /* bytes */

	void Init() {
	}

	void SetLastBlock() {
	}

	// hexaChars
	// :TODO: move this array in a static initialization block
	// :TODO: optimize the output by using an auto-growing byte[] buffer
	public final static String hexaChars[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };

	// CAGBuffer
	/**
	 * CAGBuffer constructor
	 */
	public CAGBuffer() {
		m_WriteBuff = new byte[m_nBlockSize];
	}

	// CAGBuffer
	/**
	 * CAGBuffer constructor with size parameter
	 * 
	 * @param nBlockSize
	 *            size of the buffer block
	 */
	public CAGBuffer(int nBlockSize) {
		// A zero or negative size would give an empty array, and doubling an empty array on growth
		// stays at zero length; 1 is the minimum.
		if (nBlockSize <= 0) {
			nBlockSize = 1;
		}

		m_nBlockSize = nBlockSize;
		m_WriteBuff = new byte[m_nBlockSize];
	}

	// CAGBuffer
	/**
	 * CAGBuffer constructor with byte array
	 * 
	 * @param pBuf
	 *            byte array for buffer content
	 */
	public CAGBuffer(byte[] pBuf) {
		this(pBuf, 0, pBuf.length, DEFAULT_BLOCK_SIZE);
	}

	// CAGBuffer
	/**
	 * CAGBuffer constructor with byte array and block size
	 * 
	 * @param pBuf
	 *            byte array for buffer content
	 * @param nBlockSize
	 *            buffer block size
	 */
	public CAGBuffer(byte[] pBuf, int nBlockSize) {
		this(pBuf, 0, pBuf.length, nBlockSize);
	}

	// CAGBuffer
	/**
	 * CAGBuffer constructor using byte array, offset and size
	 * 
	 * @param pBuf
	 *            byte array
	 * @param nOffset
	 *            buffer offset
	 * @param nSize
	 *            size of the buffer
	 */
	public CAGBuffer(byte[] pBuf, int nOffset, int nSize) {
		this(pBuf, nOffset, nSize, DEFAULT_BLOCK_SIZE);
	}

	// CAGBuffer
	/**
	 * CAGBuffer constructor with byte array, offset, size and block size
	 * 
	 * @param pBuf
	 *            byte array
	 * @param nOffset
	 *            buffer offset
	 * @param nSize
	 *            size of the buffer
	 * @param nBlockSize
	 *            buffer block size
	 */
	public CAGBuffer(byte[] pBuf, int nOffset, int nSize, int nBlockSize) {

		m_nBlockSize = nBlockSize;
		// 0 is define in initialisation
		if (pBuf == null) {
			m_WriteBuff = new byte[m_nBlockSize];
			return;
		}

		// number of blocks needed to hold the data
		int nAllocatedBlockCount = ((nSize / m_nBlockSize) + 1);

		try {
			m_WriteBuff = new byte[m_nBlockSize * nAllocatedBlockCount];

			// Copy From the parameter array
			System.arraycopy(pBuf, nOffset, m_WriteBuff, 0, nSize);
			m_nSize = nSize;
		} catch (Exception e) {
			SetError(agGenericError);
			m_nSize = 0;
		}

	}

	// toString
	public String toString() {
		StringBuffer buffer = new StringBuffer("[0x ");
		boolean bTruncated = false;
		int maxLength = 10;

		int size = maxLength;
		// Only the first 10 bytes are shown in hex; the total size is still printed after the
		// bracket.
		if (size < m_nSize) {
			bTruncated = true;
		} else {
			size = m_nSize;
		}

		buffer.append(GetFormatedString(" ", 16, size));
		if (bTruncated)
			buffer.append("...");
		buffer.append("] ");
		buffer.append(m_nSize);
		buffer.append(" bytes");

		return buffer.toString();
	}

	// GetString
	/**
	 * Gets the string contained in the m_WriteBuffer propertie of this instance. 
	 * Uses current character encoding for the conversion. 
	 * 
	 * @return the string
	 */
	public String GetString() {
		String tcBuffer = null;
		try {
			tcBuffer = new String(m_WriteBuff, 0, m_nSize, m_sEncod);
		} catch (UnsupportedEncodingException e) {
			// fall back to the platform default encoding
			tcBuffer = new String(m_WriteBuff, 0, m_nSize);
		}
		return tcBuffer;
	}

	// GetHexaString
	/**
	 * Gets the string readed in hexadecimal
	 * 
	 * @return the string
	 */
	public String GetHexaString() {
		return GetHexaString(m_nSize);
	}

	// GetHexaString
	/**
	 * Gets the string readed in hexadecimal from a byte in the buffer
	 * 
	 * @param nLength
	 *            number of byte to read in hexadecimal
	 * @return
	 */
	// :TODO: to optimise here, and in other places
	public String GetHexaString(int nLength) {
		byte b;
		if (nLength > m_nSize)
			nLength = m_nSize;

		StringBuffer tcOut = new StringBuffer();

		for (int i = 0; i < nLength; i++) {
			b = m_WriteBuff[i];
			// Masking after the shift drops the sign extension of negative bytes: 0xF3 gives "F"
			// then "3".
			tcOut.append(hexaChars[(b >> 4) & 0x0F]);
			tcOut.append(hexaChars[b & 0x0F]);
		}
		return tcOut.toString();
	}

	// GetFormatedString
	/**
	 * Gets the format of the string
	 * 
	 * @param sSeparator
	 *            the separator for the format
	 * @param nRadix
	 *            the radix for the format
	 * @return a string with the new format
	 */
	public String GetFormatedString(String sSeparator, int nRadix) {
		return GetFormatedString(sSeparator, nRadix, m_nSize);
	}

	// GetFormatedString
	/**
	 * Gets the format of the string
	 * 
	 * @param sSeparator
	 *            the separator to be inserted in the buffer
	 * @param nRadix
	 *            the radix for the format
	 * @param nSize
	 *            the size of the new string
	 * @return
	 */
	public String GetFormatedString(String sSeparator, int nRadix, int nSize) {
		StringBuffer tcOut = new StringBuffer();
		int n;

		if (nSize > m_nSize) {
			nSize = m_nSize;
		}

		switch (nRadix) {
		case agHexa:
			for (int i = 0; i < nSize; i++) {
				byte b = m_WriteBuff[i];
				tcOut.append(hexaChars[(b >> 4) & 0x0F]);
				tcOut.append(hexaChars[b & 0x0F]);
				tcOut.append(sSeparator);
			}
			break;

		case agChar:
			for (int i = 0; i < nSize; i++) {
				byte c = m_WriteBuff[i];
				// Control bytes print as dots; bytes above 127 are negative here and cast to char
				// as-is, giving values near 0xFFxx.
				if (c >= 0 && c < 32) {
					tcOut.append(".");
				} else {
					tcOut.append((char) c);
				}
			}
			break;

		case agBin:
			for (int i = 0; i < nSize; i++) {
				byte b = m_WriteBuff[i];
				tcOut.append((b >> 7) & 0x01);
				tcOut.append((b >> 6) & 0x01);
				tcOut.append((b >> 5) & 0x01);
				tcOut.append((b >> 4) & 0x01);
				tcOut.append((b >> 3) & 0x01);
				tcOut.append((b >> 2) & 0x01);
				tcOut.append((b >> 1) & 0x01);
				tcOut.append((b) & 0x01);
				tcOut.append(sSeparator);
			}
			break;

		case agOct:
			for (int i = 0; i < nSize; i++) {
				byte b = m_WriteBuff[i];
				// Three octal digits per byte; the top digit is masked to two bits so negative
				// bytes still give 0 to 3.
				tcOut.append((b >> 6) & 0x03);
				tcOut.append((b >> 3) & 0x07);
				tcOut.append((b) & 0x07);
				tcOut.append(sSeparator);
			}
			break;

		case agDec:
			for (int i = 0; i < nSize; i++) {
				n = m_WriteBuff[i];
				// Turns the signed byte into its unsigned value, 0 to 255.
				if (n < 0)
					n += 256;
				tcOut.append(n);
				tcOut.append(sSeparator);
			}
			break;
		}
		return tcOut.toString();
	}

	// Reset
	public void Reset() {
		ClearInstance();
	}

	// Shut
	/**
	 * Shut the outputstream buffer.
	 * 
	 * @exception IOException
	 *                error information
	 */
	public void Shut() throws IOException {
		// nothing to do
	}

	// Append
	/**
	 * append the first byte array into the second byte array
	 * 
	 * @param pByte
	 *            byte array to be appended
	 * @exception IOException
	 *                error information
	 */
	public void Append(byte[] pByte) throws IOException {
		Append(pByte, 0, pByte.length);
	}

	// AppendLast
	/**
	 * append the first byte array into the second byte array
	 * 
	 * @param pByte
	 *            byte array to be appended
	 * @exception IOException
	 *                error information
	 */
	public void AppendLast(byte[] pByte) throws IOException {
		this.Append(pByte, 0, pByte.length);
	}

	// Append
	/**
	 * append the first byte array into the second byte array
	 * 
	 * @param pByte
	 *            byte array to be appended
	 * @param nOffset
	 *            the offset for the byte array
	 * @param nCount
	 *            the size of the byte array
	 * @exception IOException
	 *                error information
	 */
	public void Append(byte pByte[], int nOffset, int nCount) throws IOException {
		SetError(0);
		int newLength;

		// handling of allocation
		if (m_nSize + nCount <= m_WriteBuff.length) {
			try {
				System.arraycopy(pByte, nOffset, m_WriteBuff, m_nSize, nCount);
				m_nSize += nCount;
			} catch (IndexOutOfBoundsException e) {
				SetError(agInvalidIndex);
				throw new IOException("IOException due to an Index Out Of Bounds Exception.");
			} catch (ArrayStoreException e) {
				SetError(agGenericError);
				throw new IOException("IOException due to an Array Store Exception.");
			} catch (NullPointerException e) {
				SetError(agGenericError);
				throw new IOException("IOException due to a Null Pointer Exception.");
			}

		} else {
			// need to realloc but check that the range is OK
			byte pNewBuff[] = null;
			newLength = m_nSize + nCount;
			try {
				// Grows to at least double the current capacity so repeated appends cost amortised
				// linear time; a larger request gets exactly its size.
				pNewBuff = new byte[Math.max(m_WriteBuff.length << 1, newLength)];
				System.arraycopy(m_WriteBuff, 0, pNewBuff, 0, m_nSize);
				System.arraycopy(pByte, nOffset, pNewBuff, m_nSize, nCount);
				// The new array is installed only after both copies succeed, so a failed copy
				// leaves the old contents and size intact.
				m_WriteBuff = null;
				m_WriteBuff = pNewBuff;
				m_nSize = newLength;
				pNewBuff = null;

			} catch (IndexOutOfBoundsException e) {
				pNewBuff = null;
				SetError(agInvalidIndex);
				throw new IOException("IOException due to an Index Out Of Bounds Exception");
			} catch (ArrayStoreException e) {
				pNewBuff = null;
				SetError(agGenericError);
				throw new IOException("IOException due to an Array Store Exception");
			} catch (NullPointerException e) {
				pNewBuff = null;
				SetError(agGenericError);
				throw new IOException("IOException due to a Null Pointer Exception");
			}
		}
	}

	// AppendLast
	/**
	 * append the first byte array into the second byte array
	 * 
	 * @param pByte
	 *            byte array to be appended
	 * @param nOffset
	 *            the offset for the byte array
	 * @param nCount
	 *            the size of the byte array
	 * @exception IOException
	 *                error information
	 */
	public void AppendLast(byte pByte[], int nOffset, int nCount) throws IOException {
		this.Append(pByte, nOffset, nCount);
	}

	// Append
	/**
	 * append a byte to the array
	 * 
	 * @param ch
	 *            byte to be appended
	 * @exception IOException
	 *                error information
	 */
	public void Append(byte ch) throws IOException {
		byte pByte[] = new byte[1];
		pByte[0] = ch;
		Append(pByte, 0, 1);
		pByte = null;
	}

	// AppendLast
	/**
	 * append a byte to the array
	 * 
	 * @param ch
	 *            byte to be appended
	 * @exception IOException
	 *                error information
	 */
	public void AppendLast(byte ch) throws IOException {
		this.Append(ch);
	}

	// Append
	/**
	 * append a string to the array
	 * 
	 * @param str
	 *            string to be appended
	 * @exception IOException
	 *                error information
	 */
	public void Append(String str) throws IOException {
		byte[] tcConvert = str.getBytes(m_sEncod);
		Append(tcConvert, 0, tcConvert.length);
		// Strings are stored zero-terminated, so the buffer grows by the encoded length plus one.
		Append((byte) 0); // zero terminated
		tcConvert = null;
	}

	// Append
	/**
	 * append a string to the array
	 * 
	 * @param str
	 *            string to be appended
	 * @param bAsHexaString
	 * @exception IOException
	 *                error information
	 */
	public void Append(String str, boolean bAsHexaString) throws IOException {
		if (bAsHexaString == false) {
			Append(str);
			return;
		}

		int i;
		int nStrLen = str.length();

		if (nStrLen % 2 != 0) {
			throw new IOException("Hexadecimal string with invalid length " + nStrLen + " (need an even length to convert to bytes)");
		}

		// Uppercasing lets lowercase hex digits pass the 'A'-'F' test below.
		str = str.toUpperCase();

		// Convert string to the byte array
		byte[] b = new byte[nStrLen / 2];
		for (i = 0; i < nStrLen; i += 2) {
			b[i / 2] = 0;
			char c1 = str.charAt(i);
			char c2 = str.charAt(i + 1);

			if (c1 >= 'A' && c1 <= 'F') {
				// The byte arithmetic wraps, so "FF" stores (byte) 255 = -1, which is the intended
				// bit pattern.
				b[i / 2] += (c1 - 'A' + 10) * 16;
			} else if (c1 >= '0' && c1 <= '9') {
				b[i / 2] += (c1 - '0') * 16;
			} else {
				throw new IOException("Invalid hexadecimal string (characters must in the range 'A' and 'F' or 'a' and 'f' or '0' and '9')");
			}

			if (c2 >= 'A' && c2 <= 'F') {
				b[i / 2] += (c2 - 'A' + 10);
			} else if (c2 >= '0' && c2 <= '9') {
				b[i / 2] += (c2 - '0');
			} else {
				throw new IOException("Invalid hexadecimal string (characters must in the range 'A' and 'F' or 'a' and 'f' or '0' and '9')");
			}
		}

		// Append binary data
		Append(b);
	}

	// SetCharacterEncoding
	public void SetCharacterEncoding(String sCharset) {
		m_sEncod = new String(sCharset);
	}

	// GetCharacterEncoding
	public String GetCharacterEncoding() {
		return m_sEncod;
	}

	// GetSize
	/**
	 * Returns the size of the buffer
	 * 
	 * @return the size of the buffer.
	 */
	public int GetSize() {
		return m_nSize;
	}

	// GetAt
	/**
	 * gets the byte located at the index
	 * 
	 * @param nIndex
	 *            the position of the byte to get
	 * 
	 * @return byte the byte in the buffer
	 */
	public byte GetAt(int nIndex) {
		// Out of range returns 0 with error 91; callers must check the error to tell this from a
		// real zero byte.
		if (nIndex < 0 || nIndex >= m_nSize) {
			SetError(agInvalidIndex);
			return 0;
		}
		SetError(0);
		return (m_WriteBuff[nIndex]);
	}

	// GetAt
	/**
	 * gets a sub-buffer within the original buffer
	 * 
	 * @param nFirst
	 *            position in the original buffer of the first byte to copy
	 * @param nNumberofBytes
	 *            length of the sub-buffer.
	 * 
	 * @return CAGBuffer the sub-buffer
	 */
	public CAGBuffer GetAt(int nFirst, int nNumberofBytes) {
		// Clamps the length to the used size: first 8, count 10 in a 12-byte buffer gives 4 bytes.
		if (nFirst + nNumberofBytes > m_nSize)
			nNumberofBytes = m_nSize - nFirst;
		// When nothing of the used part remains, the sub-buffer is empty.
		if (nNumberofBytes <= 0) {
			return new CAGBuffer();
		}
		return (new CAGBuffer(m_WriteBuff, nFirst, nNumberofBytes));
	}

	// SetAutoRealloc
	/**
	 * Sets the size of the added blocks during a Realloc
	 * 
	 * @param nSize
	 *            The size of the block
	 * 
	 */
	public void SetAutoRealloc(int nSize)
	{
		if (nSize < 1)
			return;
		m_nBlockSize = nSize;
	}

	// GetBuffer
	/**
	 * Gets a copied byte array of the whole buffer
	 * 
	 * @return byte[] the byte array
	 */
	public byte[] GetBuffer() throws OutOfMemoryError {
		byte[] pBuf;

		// An empty buffer yields null, not a zero-length array; CreateHeader depends on callers
		// coping with that.
		if (m_nSize == 0)
			return null;

		pBuf = new byte[m_nSize];
		try {
			System.arraycopy(m_WriteBuff, 0, pBuf, 0, m_nSize);
		} catch (Exception e) {
			SetError(agBuffError, e.getMessage());
			return null;
		}
		SetError(0);
		return pBuf;
	}

	// GetBuffer
	/**
	 * Gets a copied byte array of the buffer of a given size
	 * 
	 * @param nOffset
	 *            offset
	 * @param nCount
	 *            int the size of the copied buffer in the byte array
	 * @return byte[] the byte array (if error returns null, 0 site byte array
	 *         also returns null)
	 */
	public byte[] GetBuffer(int nOffset, int nCount) throws OutOfMemoryError {
		byte[] pBuf;
		if (m_nSize == 0)
			return null;

		// No bounds check against m_nSize: bytes past the used size but inside the array are
		// copied too.
		pBuf = new byte[nCount];
		try {
			System.arraycopy(m_WriteBuff, nOffset, pBuf, 0, nCount);
		} catch (Exception e) {
			SetError(agBuffError, e.getMessage());
			return null;
		}
		SetError(0);
		return pBuf;
	}

	// GetBuffer
	/**
	 * Gets a copied byte array of the buffer
	 * 
	 * @param nSrcOffset
	 *            offset
	 * @param destBuff
	 *            the buffer to be put into the byte array
	 * @param nDestOffset
	 *            the offset for the byte array
	 * @param nCount
	 *            the size of the byte array
	 */
	public void GetBuffer(int nSrcOffset, byte[] destBuff, int nDestOffset, int nCount) throws OutOfMemoryError {
		try {
			System.arraycopy(m_WriteBuff, nSrcOffset, destBuff, nDestOffset, nCount);
			SetError(0);
		} catch (Exception e) {
			SetError(agBuffError, e.getMessage());
		}
	}

	// GetAutoRealloc
	/**
	 * Gets the size of the block that is used for reallocation of the buffer.
	 * 
	 * @return nSize the block size
	 */
	public int GetAutoRealloc() {
		return m_nBlockSize;
	}

	// ClearInstance
	/**
	 * Clears the instance
	 * 
	 */
	public void ClearInstance() {
		SetError(0);

		// here blocksize is kept
		try {
			m_WriteBuff = null;
			// Capacity falls back to one block, releasing any growth from earlier appends.
			m_WriteBuff = new byte[m_nBlockSize];
		} catch (Exception e) {
			SetError(agOutOfMemory, e.getMessage());
		}
		m_nSize = 0;
	}

	// Clone
	public CAGBuffer Clone() {
		return new CAGBuffer(m_WriteBuff, 0, m_nSize, m_nBlockSize);
	}

	// InsertAt
	/**
	 * inserts one byte array at the index of the buffer
	 * 
	 * @param nIndex
	 *            at which position to start the insertion
	 * @param ch
	 *            the byte to be inserted
	 * @exception IOException
	 *                error information
	 */
	public void InsertAt(int nIndex, byte ch) throws IOException {
		byte buf[] = new byte[1];
		buf[0] = ch;
		InsertAt(nIndex, buf, 1);
		buf = null;
	}

	// InsertAt
	/**
	 * inserts one byte array in the buffer
	 * 
	 * @param nIndex
	 *            at which position to start the insertion
	 * @param pNewBuf
	 *            the byte array to be inserted
	 * @param nNewBufLen
	 *            the max size to be inserted in the buffer
	 * @exception IOException
	 *                error information
	 */
	public void InsertAt(int nIndex, byte pNewBuf[], int nNewBufLen) throws IOException {
		// cheat if writes out of this buffer
		if (nIndex < 0) {
			Append(pNewBuf, 0, nNewBufLen);
			return;
		}

		if (nNewBufLen > pNewBuf.length) {
			nNewBufLen = pNewBuf.length;
		}

		// Inserting past the end pads the gap with zero bytes: size 4, index 6, two bytes gives 0
		// 0 then the two bytes.
		if (nIndex >= m_nSize) { // nIndex beyond the used size
			// create an intermediate buffer
			try {
				byte[] pBuf = new byte[nIndex - m_nSize + nNewBufLen];
				System.arraycopy(pNewBuf, 0, pBuf, (nIndex - m_nSize), nNewBufLen);

				// call for Append
				Append(pBuf, 0, pBuf.length);
				pBuf = null;
			} catch (OutOfMemoryError e) {
				SetError(agOutOfMemory);
				throw new IOException("IOException due to an Out Of Memory Error");
			} catch (IndexOutOfBoundsException e) {
				SetError(agInvalidIndex);
				throw new IOException("IOException due to an Index Out Of Bounds Exception");
			} catch (ArrayStoreException e) {
				SetError(agGenericError);
				throw new IOException("IOException due to an Array Store Exception");
			} catch (NullPointerException e) {
				SetError(agGenericError);
				throw new IOException("IOException due to a Null Pointer Exception");
			}
		} else // managing insertion itself
		{
			try {
				// Always builds a new array of exactly the new size, dropping any spare capacity.
				byte pBuf[] = new byte[m_nSize + nNewBufLen];
				System.arraycopy(m_WriteBuff, 0, pBuf, 0, nIndex);
				System.arraycopy(pNewBuf, 0, pBuf, nIndex, nNewBufLen);
				System.arraycopy(m_WriteBuff, nIndex, pBuf, nIndex + nNewBufLen, m_nSize - nIndex);

				m_WriteBuff = pBuf;
				m_nSize = m_nSize + nNewBufLen;
				pBuf = null;
			} catch (OutOfMemoryError e) {
				SetError(agOutOfMemory);
				throw new IOException("IOException due to an Out Of Memory Error");
			} catch (IndexOutOfBoundsException e) {
				SetError(agInvalidIndex);
				throw new IOException("IOException due to an Index Out Of Bounds Exception");
			} catch (ArrayStoreException e) {
				SetError(agGenericError);
				throw new IOException("IOException due to an Array Store Exception");
			} catch (NullPointerException e) {
				SetError(agGenericError);
				throw new IOException("IOException due to a Null Pointer Exception");
			}
		}
	}

	// InsertAt
	public void InsertAt(int nIndex, CAGBuffer buf) throws IOException {
		InsertAt(nIndex, buf.m_WriteBuff, buf.GetSize());
	}

	// InsertAt
	/**
	 * inserts one byte array in the buffer
	 * 
	 * @param nIndex
	 *            at which position to start the insertion
	 * @param buff
	 *            the array to be inserted in the buffer
	 * @param nNewBufLen
	 *            the max size to be inserted in the buffer
	 * @exception IOException
	 *                error information
	 */
	public void InsertAt(int nIndex, String buff, int nNewBufLen) throws IOException {
		byte[] tcConvert = buff.getBytes(this.m_sEncod);
		this.InsertAt(nIndex, tcConvert, nNewBufLen);
		tcConvert = null;
	}

	// SetAt
	/**
	 * copy a byte array at the index of the buffer
	 * 
	 * @param nIndex
	 *            at which position to start the insertion
	 * @param buff
	 *            the string to be copied at the index
	 * @param nNewBufLen
	 *            the max size to be copied in the buffer
	 * @exception IOException
	 *                error information
	 */
	public void SetAt(int nIndex, String buff, int nNewBufLen) throws IOException {
		byte[] tcConvert = buff.getBytes(this.m_sEncod);
		this.SetAt(nIndex, tcConvert, nNewBufLen);
		tcConvert = null;
	}

	// SetAt
	/**
	 * copy one byte array at the index of the buffer
	 * 
	 * @param nIndex
	 *            at which position to start the copy
	 * @param ch
	 *            the byte to be copied at the index
	 * @exception IOException
	 *                error information
	 */
	public void SetAt(int nIndex, byte ch) throws IOException {
		byte buf[] = new byte[1];
		buf[0] = ch;
		SetAt(nIndex, buf, 1);
		buf = null;
	}

	// SetAt
	/**
	 * copy one byte array at the index of the buffer
	 * 
	 * @param nIndex
	 *            at which position to start the copy
	 * @param pNewBuf
	 *            the byte array to be copied at the index
	 * @param nNewBufLen
	 *            the max size to be copied in the buffer
	 * @exception IOException
	 *                error information
	 */
	public void SetAt(int nIndex, byte pNewBuf[], int nNewBufLen) throws IOException {
		int nNewSize;
		// cheat if writes out of this buffer
		if (nIndex < 0) {
			Append(pNewBuf, 0, nNewBufLen);
			return;
		}

		// limit to uBufLen if nNewBufLen is out of bounds
		if (nNewBufLen > pNewBuf.length)
			nNewBufLen = pNewBuf.length;

		if (nIndex >= m_nSize) { // nIndex is beyond m_nSize
			// create an intermediate buffer
			try {
				byte[] pBuf = new byte[nIndex - m_nSize + nNewBufLen];
				System.arraycopy(pNewBuf, 0, pBuf, (nIndex - m_nSize), nNewBufLen);

				Append(pBuf);
				pBuf = null;
			} catch (OutOfMemoryError e) {
				SetError(agOutOfMemory);
				throw new IOException("IOException due to an Out Of Memory Error");
			} catch (IndexOutOfBoundsException e) {
				SetError(agInvalidIndex);
				throw new IOException("IOException due to an Index Out Of Bounds Exception");
			} catch (ArrayStoreException e) {
				SetError(agGenericError);
				throw new IOException("IOException due to an Array Store Exception");
			} catch (NullPointerException e) {
				SetError(agGenericError);
				throw new IOException("IOException due to a Null Pointer Exception");
			}
		} else { // nIndex within the block
			try {
				byte pBuf[] = null;

				// Overwriting may extend the buffer: size 5, index 3, length 4 gives size 7.
				if (nIndex + nNewBufLen >= m_nSize) {
					nNewSize = nIndex + nNewBufLen;
				} else {
					nNewSize = m_nSize;
				}
				pBuf = new byte[nNewSize];

				// managing overwriting itself here
				System.arraycopy(m_WriteBuff, 0, pBuf, 0, nIndex);
				System.arraycopy(pNewBuf, 0, pBuf, nIndex, nNewBufLen);
				// Copies the untouched tail only when the written bytes end before the old end.
				if (nIndex + nNewBufLen < m_nSize) // to avoid degeneratescopy
					System.arraycopy(m_WriteBuff, nIndex + nNewBufLen, pBuf, nIndex + nNewBufLen, m_nSize - nIndex - nNewBufLen);

				m_WriteBuff = pBuf;
				m_nSize = nNewSize;
				pBuf = null;
			} catch (OutOfMemoryError e) {
				SetError(agOutOfMemory);
				throw new IOException("IOException due to an Out Of Memory Error");
			} catch (IndexOutOfBoundsException e) {
				SetError(agInvalidIndex);
				throw new IOException("IOException due to an Index Out Of Bounds Exception");
			} catch (ArrayStoreException e) {
				SetError(agGenericError);
				throw new IOException("IOException due to an Array Store Exception");
			} catch (NullPointerException e) {
				SetError(agGenericError);
				throw new IOException("IOException due to a Null Pointer Exception");
			}

		}
	}

	// SetAt
	/**
	 * copy one byte array at the index of the buffer
	 * 
	 * @param nIndex
	 *            at which position to start the copy
	 * @param buf
	 *            the byte array to be copied at the index
	 * @exception IOException
	 *                error information
	 */
	public void SetAt(int nIndex, CAGBuffer buf) throws IOException {
		SetAt(nIndex, buf.GetBuffer(), buf.GetSize());
	}

	// Load
	/**
	 * Loads the contents of a file into the buffer
	 * 
	 * @param sFileName
	 *            the file to read
	 * 
	 */
	public int Load(String sFileName) throws OutOfMemoryError {

		File hFile = null;
		FileInputStream hFileStream = null;

		int nError = 0;
		try {
			hFile = new File(sFileName);
			hFileStream = new FileInputStream(hFile);
			// Sizes the buffer to the file length; read is called once and its return value not
			// checked, so a short read leaves zero bytes at the end.
			m_nSize = (int) hFile.length();
			m_WriteBuff = new byte[m_nSize];
			hFileStream.read(m_WriteBuff);

		} catch (FileNotFoundException e) {
			m_nSize = 0;
			nError = SetError(agGenericReadError, e.getMessage());
		} catch (IOException e) {
			m_nSize = 0;
			nError = SetError(agGenericReadError, e.getMessage());
		} catch (SecurityException e) {
			m_nSize = 0;
			nError = SetError(agUnauthorizedOperation, e.getMessage());
		} catch (java.lang.OutOfMemoryError e) {
			m_nSize = 0;
			throw e;
		}

		try {
			if (hFileStream != null)
				hFileStream.close();
		} catch (IOException e) {
			// A close failure overrides any earlier read error code.
			return SetError(agGenericCloseError, e.getMessage());
		}
		if (nError != 0)
			return nError;
		return SetError(0);
	}

	// Save
	/**
	 * Saves the contents of the buffer to a file
	 * 
	 * @param sFileName
	 *            the file to save the buffer
	 * 
	 */
	public int Save(String sFileName) {
		File hFile = null;
		FileOutputStream hOutputStream = null;
		int nError = 0;

		try {
			hFile = new File(sFileName);
			hOutputStream = new FileOutputStream(hFile);
			hOutputStream.write(m_WriteBuff, 0, m_nSize);
		} catch (FileNotFoundException e) {
			nError = agGenericWriteError;
		} catch (IOException e) {
			nError = agGenericWriteError;
		} catch (SecurityException e) {
			nError = agUnauthorizedOperation;
		}
		try {
			if (hOutputStream != null)
				hOutputStream.close();
		} catch (IOException e) {
			// A close failure replaces any earlier write error with code 4.
			nError = agGenericCloseError;
		}
		return SetError(nError);
	}

} // end of CAGBuffer
