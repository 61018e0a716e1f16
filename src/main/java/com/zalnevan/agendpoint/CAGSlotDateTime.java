/*
 * Date and time slot value, written as six 2-byte shorts in the order year, month, date, hour,
 * minute, second, for 12 bytes in all. The reader consumes them in the same order and builds a new
 * CAGDateTime from them.
 */
package com.zalnevan.agendpoint;

import java.io.IOException;

class CAGSlotDateTime extends CAGSlotValue
{
	public CAGSlotDateTime(CAGDateTime Val)
	{ m_oValue = Val; }

    protected int ConvertToBuffer(IAGOutputStream oStream, boolean bWithFileRef, CAGBoolean bHasFileReference,
                                   boolean bLastSlot, byte nEncoding)
	{
		// Each field is narrowed to a short, so a value outside the short range would be truncated
		// in the stream.
		short year, month, date, hour, min, sec;
		year = (short) ((CAGDateTime) m_oValue).GetYear();
		month = (short) ((CAGDateTime) m_oValue).GetMonth();
		date = (short) ((CAGDateTime) m_oValue).GetDate();
		hour = (short) ((CAGDateTime) m_oValue).GetHour();
		min = (short) ((CAGDateTime) m_oValue).GetMinute();
		sec = (short) ((CAGDateTime) m_oValue).GetSecond();
		
		try
		{
			oStream.Append(CAGConverter.GetShort(year));
			oStream.Append(CAGConverter.GetShort(month));
			oStream.Append(CAGConverter.GetShort(date));
			oStream.Append(CAGConverter.GetShort(hour));
			oStream.Append(CAGConverter.GetShort(min));
			// Only the final field, the seconds, goes through AppendLast when this is the last
			// slot.
			if(bLastSlot)
			{
                oStream.AppendLast(CAGConverter.GetShort(sec));
			}
			else
			{
			    oStream.Append(CAGConverter.GetShort(sec));
			}
		}
		catch (IOException e)
		{
			// writing to the stream failed
			return agGenericWriteError;
		}
		return 0;
	}

    protected int CreateFromReader(CAGReadFrame oReader, boolean bWithFileRef, byte nEncoding)
	{
		byte[] buffTmp;
		short year, month, hour;
		short date, min, sec;

		try
		{
        	// The order of these six reads must match the order of the writes above, or the fields
        	// would be swapped.
        	buffTmp = oReader.GetBlock(2);
			year = CAGConverter.GetShort(buffTmp);
			buffTmp = oReader.GetBlock(2);
			month = CAGConverter.GetShort(buffTmp);
			buffTmp = oReader.GetBlock(2);
			date = CAGConverter.GetShort(buffTmp);
			buffTmp = oReader.GetBlock(2);
			hour = CAGConverter.GetShort(buffTmp);
			buffTmp = oReader.GetBlock(2);
			min = CAGConverter.GetShort(buffTmp);
			buffTmp = oReader.GetBlock(2);
			sec = CAGConverter.GetShort(buffTmp);
           m_oValue = new CAGDateTime(year, month, date, hour, min, sec);
		}
		catch (IOException e)
		{
            return agBuffError;
		}
		return 0;
	}
}
