/*
 * A CAGObject subclass with no state, whose text form is always the string "0".
 */
package com.zalnevan.agendpoint;

class CAGPointer extends CAGObject
{
	public CAGPointer()
	{
		super();

	}

	public String toString()
	{
		return "0";
	}
}
