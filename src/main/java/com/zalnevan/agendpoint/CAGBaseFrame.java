/*
 * Reads and writes collections (frames or arrays) in a binary format that starts with a 64-byte
 * header. Loading checks the header first, then hands the reader to the subclass's
 * CreateFromReader. Saving goes through the subclass's SendToOutput. A CAGBoolean flag starts true
 * and may come back false, and a false flag makes the code reset byte 10 of the header afterwards.
 * That reset happens in the file when saving and directly in the buffer's array when converting to
 * a buffer.
 */
package com.zalnevan.agendpoint;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class CAGBaseFrame extends CAGObject implements IAGCollection {

	/**
	 * Always ends with SEPARATOR unless the working directory could not be read, in which case it
	 * is empty.
	 */
	String m_sTempDirectory = null;

	protected final static int AG_GENERIC_HEADER_SIZE = 64;
	protected final static int AG_GENERIC_HEADER_SIGNATURE_SIZE = 10;
	private final static byte AG_GENERIC_HEADER_SIGNATURE_STRING[] = { (byte) '$', (byte) 'A', (byte) 'G', (byte) 'B', (byte) 'U', (byte) 'F',
			(byte) 'F', (byte) 'E', (byte) 'R', (byte) '$' };

	// CAGBaseFrame
	protected CAGBaseFrame() {
		try {
			// A SecurityException from reading the property leaves the directory as an empty
			// string.
			m_sTempDirectory = System.getProperty("user.dir");
			if (m_sTempDirectory.endsWith(SEPARATOR) == false) {
				m_sTempDirectory = m_sTempDirectory.concat(SEPARATOR);
			}
		} catch (SecurityException e) {
			m_sTempDirectory = "";
		}
	}
	// temporary directory

	// SetTempDirectory
	public void SetTempDirectory(String sDirectory) {
		if (sDirectory.endsWith(SEPARATOR) == false) {
			m_sTempDirectory = sDirectory.concat(SEPARATOR);
		} else {
			m_sTempDirectory = sDirectory;
		}
	}

	// GetTempDirectory
	public String GetTempDirectory() {
		return m_sTempDirectory;
	}

	// GetFromReader
	protected int GetFromReader(CAGReadFrame Reader, boolean bWithoutFileRef) {
		try {
			// The header must be analyzed before the type and encryption queries below can answer.
			Reader.GetAndAnalyzeHeader(bWithoutFileRef);

			/* check it is the right type */
			if (Reader.IsAGCollection() == false) {
				return SetError(agBuffError, "Not a CAGFrame nor a CAGArray.");
			}

			/* we try to convert a CAGArray in a CAGFrame, or a CAGFrame in a CAGArray */
			if ((this instanceof CAGFrame && Reader.IsAnalyzingFrame() == false) || (this instanceof CAGArray && Reader.IsAnalyzingFrame() == true)) {
				return SetError(agBuffError, "Trying to read bad AGCollection type (e.g. a CAGFrame instead of a CAGArray).");
			}

			/* database encryption */
			byte cEncry = Reader.GetEncryption();

			return CreateFromReader(Reader, Reader.CanBeSent(), cEncry);
		} catch (IOException e) {
			return SetError(agBuffError, "Error while creating the collection. " + e.getMessage());
		}
	}

	// Load
	public int Load(String sFilePath) {
		int iCr = 0;
		try {
			CAGReadStreamFrame Reader = new CAGReadStreamFrame(sFilePath);
			// The reader is closed on both success and error return codes, since GetFromReader
			// reports errors by value rather than by throwing.
			iCr = GetFromReader(Reader, false);
			Reader.Close();
		} catch (FileNotFoundException e) {
			return SetError(agOpenFileError, e.getMessage());
		} catch (IOException e) {
			return SetError(agBuffError, e.getMessage());
		}
		return iCr;
	}

	// Save
	public int Save(String sFilePath) {
		// convert the frame to a CAGWriteFile without sends any filereferences
		return InternalSave(sFilePath, false);
	}

	public int SaveWithFileRef(String sFilePath) {
		return InternalSave(sFilePath, true);
	}

	// InternalSave
	protected int InternalSave(String sFilePath, boolean maintain_filereference) {
		int iCRet = 0;
		// Starts true so SendToOutput can clear it; only a cleared flag leads to the header patch
		// below.
		CAGBoolean bHasFileReference = new CAGBoolean(true);
		try {
			iCRet = SendToOutput(new CAGWriteFile(sFilePath), maintain_filereference, bHasFileReference, (byte) 0);
		} catch (FileNotFoundException e) {
			return SetError(agGenericWriteError, e.getMessage());
		}
		if (iCRet != 0)
			return iCRet;
		// When the flag stayed true, the header written by SendToOutput is kept unchanged.
		if (bHasFileReference.booleanValue() == true)
			return iCRet;

		try (RandomAccessFile f = new RandomAccessFile(sFilePath, "rw")) {
			// Offset 10 is the first byte after the 10-byte signature, where CreateHeader puts the
			// Type byte.
			f.seek(AG_GENERIC_HEADER_SIGNATURE_SIZE);
			byte buf[] = new byte[1];
			// This point is reached only when the flag is false, so the byte written here is 0.
			buf[0] = (byte) (bHasFileReference.getValue() == true ? 1 : 0);
			f.write(buf);
		} catch (IOException e) {
			return SetError(agGenericWriteError, e.getMessage());
		}

		return iCRet;
	}

	// protected methods
	protected abstract int CreateFromReader(CAGReadFrame Reader, boolean WithFileRef, byte cEncryption);

	protected abstract int SendToOutput(IAGOutputStream Writer, boolean maintain_filereference, CAGBoolean bHasFileReference, byte cAGEncryption);

	protected byte[] CreateHeader(byte Type, byte encryption) throws IOException {
		CAGBuffer tbOut = new CAGBuffer();

		tbOut.Append(CAGBaseFrame.AG_GENERIC_HEADER_SIGNATURE_STRING);
		// With the 10-byte signature, Type lands at offset 10 and encryption at offset 11.
		tbOut.Append(Type);
		tbOut.Append(encryption);
		// write the necessary number of 0 to complete the first block
		tbOut.Append(new byte[AG_GENERIC_HEADER_SIZE - AG_GENERIC_HEADER_SIGNATURE_SIZE - 2]);
		// 52 = Outstanding reserved bytes

		byte[] tcFromFile = null;
		tcFromFile = tbOut.GetBuffer();
		tbOut = null;

		return tcFromFile;
	}

	protected static String GetString(CAGReadFrame ReadFrame, byte cAGEncrypt) {
		try {
			byte cEncode = ReadFrame.GetByte();
			// an encoding byte of 0 marks a wide string (two bytes per character)
			boolean bWide = (cEncode == 0 ? true : false);
			int iSize = CAGConverter.GetInteger(ReadFrame.GetBlock(4));
			byte cData[];

			// The check bounds the length before doubling, so the doubling cannot overflow. For
			// example, a wide length of 5 characters reads 10 bytes, while a negative length
			// returns null without reading further.
			if (iSize < 0 || (bWide == true && iSize > Integer.MAX_VALUE / 2))
				return null;

			if (bWide == true)
				iSize *= 2;
			cData = ReadFrame.GetBlock(iSize);
			return CAGConverter.GetString(cData, bWide, cAGEncrypt);
		} catch (IOException e) {
			return null;
		}
	}

	public int ConvertFromBuffer(CAGBuffer Buffer) {
		// The reader's result goes through SetError, so the buffer path records its error code the
		// same way Load and Save do.
		return SetError(GetFromReader(new CAGReadStreamFrame(Buffer), false));
	}

	public int ConvertToBuffer(CAGBuffer Buffer) {
		// The two public converters differ only in the initial file-reference flag handed to
		// SendToOutput; both write file references, not their content.
		return ConvertToBuffer(Buffer, new CAGBoolean(false), (byte) 0);
	}

	public int ConvertToBufferWithFileRef(CAGBuffer Buffer) {
		return ConvertToBuffer(Buffer, new CAGBoolean(true), (byte) 0);
	}

	int ConvertFromBuffer(CAGBuffer Buffer, boolean bWithoutFileRef) {
		return SetError(GetFromReader(new CAGReadStreamFrame(Buffer), bWithoutFileRef));
	}

	int ConvertToBuffer(CAGBuffer Buffer, byte cAGEncrypt) {
		return ConvertToBuffer(Buffer, new CAGBoolean(false), cAGEncrypt);
	}

	int ConvertToBufferWithFileRef(CAGBuffer Buffer, byte cAGEncrypt) {
		return ConvertToBuffer(Buffer, new CAGBoolean(true), cAGEncrypt);
	}

	private int ConvertToBuffer(CAGBuffer Buffer, CAGBoolean bHasFileReference, byte cAGEncrypt) {
		// The size is taken before writing, so the header is found even if the buffer already
		// holds data. For example, a buffer holding 100 bytes has its header byte at index 110.
		int nHeader = Buffer.GetSize();
		int iCRet = SendToOutput(Buffer, false, bHasFileReference, cAGEncrypt);
		// As in InternalSave: a flag that ends false means references, not file content, were
		// written, so byte 10 of the header must say that no file content follows.
		if (iCRet == 0 && bHasFileReference.getValue() == false)
			Buffer.m_WriteBuff[nHeader + AG_GENERIC_HEADER_SIGNATURE_SIZE] = 0;
		return iCRet;
	}

	protected int SendToOutput(IAGOutputStream Writer, byte cAGEncrypt) {
		// With the flag starting true and references maintained, this overload never triggers the
		// header patch done by the buffer and file converters.
		return SendToOutput(Writer, true, new CAGBoolean(true), cAGEncrypt);
	}

	public int SetSlotFalse(String sSlotKey) {
		// A slot is set to false by making it nil.
		return SetSlotNil(sSlotKey);
	}

}
