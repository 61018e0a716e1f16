/*
 * Wraps a GregorianCalendar held in m_oDate and exposes it with months numbered 1 to 12, shifting
 * by one on every get and set against the calendar's 0-based months. Copies in and out go through
 * cloning or through GetCalendar, which rebuilds a new calendar field by field, so callers never
 * share the internal instance. Compare orders two instants, and toString prints a fixed
 * day/month/year hour:minute:second text.
 */
package com.zalnevan.agendpoint;

import java.util.Date;
import java.util.GregorianCalendar;

/**
* CAGDateTime Class
* La classe CAGDateTime incluant une valeur de date 
* et une valeur de temps.
* Cette classe wraps une java.util.GregorianCalendar et suit les règles
* dictées par la classe CAGObject.
*
*/
public class CAGDateTime extends CAGObject
{
	// ------ ATTRIBUTES
	protected GregorianCalendar		m_oDate = null;				// Date-Time value.

	// ------ CONSTRUCTORS
	public CAGDateTime()																							{ Date dDate = new Date(); m_oDate = new GregorianCalendar(); m_oDate.setTime(dDate); }
	public CAGDateTime(Date dDate)																					{ m_oDate = new GregorianCalendar(); m_oDate.setTime(dDate); }
	/**
	 * Cloning keeps later changes to the caller's calendar from reaching this object, and it keeps
	 * that calendar's time zone.
	 */
	public CAGDateTime(GregorianCalendar oDate)																		{ m_oDate = (GregorianCalendar) oDate.clone(); }
	public CAGDateTime(CAGDateTime dDate)																				{ this(dDate.GetCalendar()); }
	/**
	 * nMonth is 1-based, so 3 becomes calendar month 2, which is March.
	 */
	public CAGDateTime(int nYear, int nMonth, int nDay, int nHour, int nMinutes, int nSecondes)						{ m_oDate = new GregorianCalendar(nYear, nMonth-1, nDay, nHour, nMinutes, nSecondes); }

	// ------ METHODS
	public int GetYear()																							{ return m_oDate.get(m_oDate.YEAR); }
	/**
	 * Adds one so that January, stored as 0, is returned as 1.
	 */
	public int GetMonth()																							{ return m_oDate.get(m_oDate.MONTH)+1; }
	public int GetDate()																							{ return m_oDate.get(m_oDate.DATE); }
	public int GetHour()																							{ return m_oDate.get(m_oDate.HOUR_OF_DAY); }
	public int GetMinute()																							{ return m_oDate.get(m_oDate.MINUTE); }
	public int GetSecond()																							{ return m_oDate.get(m_oDate.SECOND); }

	public void SetYear(int nYear)																					{ m_oDate.set(m_oDate.YEAR, nYear); }
	/**
	 * Inverse of GetMonth: nMonth 12 is stored as 11, December.
	 */
	public void SetMonth(int nMonth)																				{ m_oDate.set(m_oDate.MONTH, nMonth-1); }
	public void SetDate(int nDate)																					{ m_oDate.set(m_oDate.DATE, nDate); }
	public void SetHour(int nHour)																					{ m_oDate.set(m_oDate.HOUR_OF_DAY, nHour); }
	public void SetMinute(int nMinute)																				{ m_oDate.set(m_oDate.MINUTE, nMinute); }
	public void SetSecond(int nSecond)																				{ m_oDate.set(m_oDate.SECOND, nSecond); }

	public GregorianCalendar	GetCalendar()																		{ 
																														// Builds a new calendar in the default time zone
																														// from the six fields, which drops any other zone
																														// that m_oDate holds.
																														GregorianCalendar oDate = new GregorianCalendar(m_oDate.get(m_oDate.YEAR), m_oDate.get(m_oDate.MONTH), m_oDate.get(m_oDate.DATE), m_oDate.get(m_oDate.HOUR_OF_DAY), m_oDate.get(m_oDate.MINUTE), m_oDate.get(m_oDate.SECOND));
																														// The six-argument constructor stops at seconds, so
																														// the milliseconds are copied separately to keep the
																														// copy exact.
																														oDate.set(oDate.MILLISECOND, m_oDate.get(m_oDate.MILLISECOND));
																														return oDate;
																													}
	public Date					GetTime()																			{ return m_oDate.getTime(); }
	/**
	 * The constructor clones m_oDate, so the result shares no state with this object.
	 */
	public CAGDateTime			Clone()																				{ return new CAGDateTime(m_oDate); }

	/**
	 * Returns -1 when this instant is earlier, +1 when it is later, and 0 only when both match to
	 * the millisecond.
	 */
	public int					Compare(CAGDateTime dCompare)														{ if(m_oDate.before(dCompare.GetCalendar())) return -1; 
																														else if(m_oDate.after(dCompare.GetCalendar())) return +1;
																														else return 0; }	// Has already expired (-1), expires later (+1) or lasts till now (0).
	public int					Compare(GregorianCalendar dCompare)													{ if(m_oDate.before(dCompare)) return -1; 
																														else if(m_oDate.after(dCompare)) return +1;
																														else return 0; }	// Has already expired (-1), expires later (+1) or lasts till now (0).	
	public void					SetDateTime(CAGDateTime dNewDate)													{ SetDateTime(dNewDate.GetCalendar()); }	// Modifies internal buffer of date information.
	/**
	 * Copies field values, not the instant, so they are read as wall-clock time in this calendar's
	 * own time zone.
	 */
	public void					SetDateTime(GregorianCalendar dNewDate)		{ m_oDate.set(dNewDate.get(m_oDate.YEAR), dNewDate.get(m_oDate.MONTH), dNewDate.get(m_oDate.DATE), dNewDate.get(m_oDate.HOUR_OF_DAY), dNewDate.get(m_oDate.MINUTE), dNewDate.get(m_oDate.SECOND)); m_oDate.set(m_oDate.MILLISECOND, dNewDate.get(m_oDate.MILLISECOND)); }
	public void					SetDateTime(Date dNewDate)															{ m_oDate.setTime(dNewDate); }

	public String toString()
	{
		StringBuffer sReturn = new StringBuffer();
		int nYear = m_oDate.get(m_oDate.YEAR);
		int nMonth = m_oDate.get(m_oDate.MONTH)+1;
		int nDate = m_oDate.get(m_oDate.DATE);
		int nHour = m_oDate.get(m_oDate.HOUR_OF_DAY);
		int nMinute = m_oDate.get(m_oDate.MINUTE);
		int nSecond = m_oDate.get(m_oDate.SECOND);
		
		// Day, month, hour, minute and second are padded to two digits, but the year is not. Day
		// 5, month 3, hour 9, minute 7 and second 3 give "05/03/<year> 09:07:03".
		if(nDate<10) sReturn.append(0);
		sReturn.append(nDate);
		sReturn.append("/");
		if(nMonth<10) sReturn.append(0);
		sReturn.append(nMonth);
		sReturn.append("/");
		sReturn.append(nYear);
		sReturn.append(" ");
		if(nHour<10) sReturn.append(0);
		sReturn.append(nHour);
		sReturn.append(":");
		if(nMinute<10) sReturn.append(0);
		sReturn.append(nMinute);
		sReturn.append(":");
		if(nSecond<10) sReturn.append(0);
		sReturn.append(nSecond);
		
		return sReturn.toString();
	}
}
