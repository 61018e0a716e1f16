package com.zalnevan.agendpoint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
* The File class.
* Holds the information necessary to handle a file on disk.
*/
public class CAGFileRef extends CAGObject
{
	// ------ MEMBRES
	protected String				m_sFileFullPath = null;		// Full path, including filename (public and extension).
	protected String				m_sFilePublicName = null;	// Public name of the file (filename and extension).
	protected boolean				m_bIsNamed = false;			// Temporary, use Name().
	
	// ------ CONSTRUCTORS
	public CAGFileRef() { super(); }

	public CAGFileRef(String sPath, String sPublicName)			{ m_sFileFullPath = sPath; m_sFilePublicName = sPublicName; m_bIsNamed = true; }

	// ------ METHODES
	public String SetFilePublicName(String sPublicName)			{ m_sFilePublicName = sPublicName; return sPublicName; }
	public String GetFilePublicName()															
	{
		if(m_sFilePublicName == null)
		{
			if(m_sFileFullPath == null)
				return null;
			// Falls back to the text after the last SEPARATOR in the full path. Without a
			// separator it returns null and caches nothing.
			int nInd = m_sFileFullPath.lastIndexOf(SEPARATOR);
			if(nInd == -1)
				return null;
			// The derived name is cached, so later path changes do not update it.
			m_sFilePublicName = m_sFileFullPath.substring(nInd+1, m_sFileFullPath.length());
		}
		
		return m_sFilePublicName;
	}
	
	public String SetFileFullPath(String sPath)					{ m_sFileFullPath = sPath; return sPath; }
	public String GetFileFullPath()					 			{ return m_sFileFullPath; }
	public boolean IsNamed()									{ return m_bIsNamed; }	// This file has a public name..
	protected boolean SetIsNamed(boolean bStatus)				{ m_bIsNamed = bStatus; return bStatus; }
	public long Name()										{ return Name(""); }		// Gives a public name to the temporary file.
	/**
	 * Renames the file and marks it named, failing with agAlreadyNamed if it already is. A bare
	 * name keeps the current directory, and a name containing SEPARATOR is taken as the full
	 * target path.
	 */
	public long Name(String sPublicName)						
	{ 
		if(IsNamed())
			return SetError(agAlreadyNamed);
		
		String sNewPath;
		if(sPublicName == null || sPublicName.compareTo("") == 0)	// The received name keeps only its file name, so the file stays beside the temporary one.
			sPublicName = m_sFilePublicName.substring(m_sFilePublicName.lastIndexOf(SEPARATOR) + 1);
		if(sPublicName.indexOf(SEPARATOR) == -1)
		{
			int nSlash = m_sFileFullPath.lastIndexOf(SEPARATOR);
			sNewPath = m_sFileFullPath.substring(0, nSlash+1).concat(sPublicName);
		} else
			sNewPath = sPublicName;
		File oOldFile = new File(m_sFileFullPath);
		File oNewFile = new File(sNewPath);

		try	// Just in case
		{
			// An existing file at the target is deleted before the rename.
			if(oNewFile.exists() && oNewFile.delete() == false)
				return SetError(agOpenFileError, "Can't remove existing file.");
			if(oOldFile.renameTo(oNewFile) == false)
				return SetError(agOpenFileError, "Can't rename existing file.");
		}
		catch(SecurityException e)
		{
			return SetError(agUnauthorizedOperation, e.getMessage());
		}
		// The path and named flag change only after a successful rename.
		m_sFileFullPath = sNewPath;
		m_bIsNamed = true;
		return SetError(0);
	}	// Give the file the public nature.
	
	public void RemoveTmpFile()							// Destroys the temporary file if not named.
	{
		// Named files are never deleted here.
		if((IsNamed() == false) && (new File(m_sFileFullPath)).delete() == false)
			SetError(agGenericError);
	}
	protected static String GetTempFileName(String sFileName, String sPublicName)
	{
		String sTempName = "";
		boolean bFileNameOk = false;
		while(bFileNameOk == false)
		{
			// Names are "fileref" plus the clock in milliseconds modulo 100000, then ".tmp",
			// relative to the working directory. A clock ending in 12345 gives fileref12345.tmp.
			// The loop retries until no such file exists.
			long nRandom = System.currentTimeMillis()%100000;
			sTempName = "fileref";
			sTempName += nRandom;
			sTempName += ".tmp";
			File oTest = new File(sTempName);
			if(oTest.exists() == false)
				bFileNameOk = true;
		}
		return sTempName;
	}
		
	public String toString() { String sReturn = ""; sReturn += m_sFileFullPath + ", " + m_sFilePublicName + ", " + (IsNamed() ? "named." : "not named."); return sReturn; }
	/**
	 * Content mode writes the public name, a 4-byte length, then the raw bytes. Reference mode
	 * writes the path, the public name, a named byte and a zero byte, and sets bResult to false.
	 */
	protected int ConvertToBuffer(IAGOutputStream oBuffer, boolean bContent, CAGBoolean bResult, boolean bLastSlot, byte nMask)
	{
		if(bContent)
		{
			try
			{	// Add file content to the buffer.
				oBuffer.Append(CAGConverter.GetString(GetFilePublicName(), nMask));
				File oFile = new File(m_sFileFullPath);
				if(oFile.isFile() == false)
				{
					// This code is returned without SetError, after the name has already been
					// appended.
					return agFileRefOpenError;
				}
				// The length is cast to int, and CreateFromReader reads back exactly this many
				// bytes.
				oBuffer.Append(CAGConverter.GetInteger((int)oFile.length()));
				try (FileInputStream oInputStream = new FileInputStream(oFile))
				{
					byte[] bBuffer = new byte[DEFAULT_BLOCK_SIZE];
					int nRead = -1;
					long nTotal = oFile.length();
					while((nRead = oInputStream.read(bBuffer)) > 0)
					{
						nTotal = nTotal - nRead;
						// The last chunk is found by counting down from the length taken before
						// reading. It goes through AppendLast only when bLastSlot is set.
						if(bLastSlot && nTotal == 0)	// Code this to say that it's the last buffer to go in a slot.
						{
							oBuffer.AppendLast(bBuffer, 0, nRead);
						}
						else
							oBuffer.Append(bBuffer, 0, nRead);
					}
				}
			}
			catch(IOException ioe)
			{
				return agFileRefWriteError;
			}
			catch(SecurityException e)
			{
				return agUnauthorizedOperation;
			}
		} else
		{
			bResult.setValue(false);
			try
			{
				oBuffer.Append(CAGConverter.GetString(m_sFileFullPath, nMask));
				oBuffer.Append(CAGConverter.GetString(GetFilePublicName(), nMask));
				if(IsNamed())
					oBuffer.Append((byte)1);	// named
				else
					oBuffer.Append((byte)0);
				oBuffer.Append((byte)0);	// no original path
				return 0;
			}
			catch(IOException e)
			{
				return agFileRefWriteError;
			}
		}
		return 0;
	}
	protected int CreateFromReader(CAGReadFrame oReader, boolean bContent, byte nMask)
	{
		if(bContent)	// File content follows: write it to a temporary file.
		{
			String sFileName;
			m_bIsNamed = false;
			sFileName = CAGBaseFrame.GetString(oReader, nMask);
			m_sFilePublicName = sFileName;
			// The received content always lands in a new temporary file in the working directory,
			// unnamed.
			sFileName = GetTempFileName(m_sFileFullPath, sFileName);
			m_sFileFullPath = sFileName;	// Full path = actual file path.
			try
			{
				// Same 4-byte little-endian length that ConvertToBuffer writes.
				int nRemaining = CAGConverter.GetInteger(oReader.GetBlock(4));
				try (FileOutputStream oOutputStream = new FileOutputStream(m_sFileFullPath))
				{
					// Bytes already held by the reader are used first. The rest is read in blocks
					// of at most DEFAULT_BLOCK_SIZE.
					byte[] bBuffer = oReader.GetTrailingBytes(nRemaining);
					if(bBuffer != null && bBuffer.length > 0)
					{
						nRemaining = nRemaining - bBuffer.length;
						oOutputStream.write(bBuffer);
					}
					while(nRemaining > 0)
					{
						int nLength = DEFAULT_BLOCK_SIZE;
						if(nRemaining < nLength)
							nLength = nRemaining;
						bBuffer = oReader.GetBlock(nLength);
						oOutputStream.write(bBuffer);
						nRemaining = nRemaining - bBuffer.length;
					}
				}
			}
			catch(FileNotFoundException e)
			{
				return SetError(agOpenFileError, "File not found - " + e.getMessage());
			}
			catch(IOException ioe)
			{
				new File(m_sFileFullPath).delete();	// No partial temporary file is left behind.
				return SetError(agBuffError, ioe.getMessage());
			}
		} else
		{
			try
			{
				// The field order must match the reference branch of ConvertToBuffer: path, public
				// name, named byte, one more byte.
				m_sFileFullPath = CAGBaseFrame.GetString(oReader, nMask); 
				m_sFilePublicName = CAGBaseFrame.GetString(oReader, nMask); 
				if(oReader.GetByte() == 0)
					m_bIsNamed = false;
				else
				{
					m_bIsNamed = true;
				}
				oReader.GetByte();	// Ignore original path for now.
			} catch(IOException ioe) { return agBuffError; }
		}
		return 0;
	}
}
