package com.zalnevan.agendpoint;

import java.io.IOException;
import java.util.Vector;

/**
 * Ordered list of typed, unlabelled slots kept as a doubly linked chain, with a sparse index of
 * every 1000th slot for lookups. Most methods report through SetError and return the code (0 means
 * success) instead of throwing.
 */
public class CAGArray extends CAGBaseFrame{
	int m_nLength;
	/**
	 * Entry k holds the slot at index k*1000, so a lookup starts from the nearest entry and walks
	 * at most 999 links. For example, a length of 2500 keeps three entries, for indices 0, 1000
	 * and 2000. Every method that links, unlinks or replaces a slot must keep these entries in
	 * step with the list.
	 */
	Vector m_VectCent = new Vector();// Every 1000th slot of the CAGArray, used to speed up index lookups
	/**
	 * This is null exactly when the array is empty. AddSlot links each new slot after it, so it
	 * must follow every change to the tail.
	 */
	CAGSlot m_LastSlot = null;//Last slot of the CAGArray

	public CAGArray(){
		super();
		m_nLength=0;
	}

	/**
	 *  Add a slot of type boolean with the selected value.
	 *  The new slot is added at the end of the CAGArray.<br/>
	 *  Errors: 0
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 */
	public int AddArraySlot(boolean value) {
		// Every array slot gets an empty label, because slots here are reached by position, not by
		// name.
		AddSlot(new CAGSlot("",value));
		value = false;
		return SetError(0);
	}

	/**
	 *  Add a slot of type java.lang.Boolean with the selected value.
	 *  The new slot is added at the end of the CAGArray.<br/>
	 *  Errors: 0
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 */
	public int AddArraySlot(Boolean value) {
		AddSlot(new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type byte with the selected value.
	 *  The new slot is added at the end of the CAGArray.<br/>
	 *  Errors: 0
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 */
	public int AddArraySlot(byte value) {
		AddSlot(new CAGSlot("",value));
		value = 0;
		return SetError(0);
	}

	/**
	 *  Add a slot of type java.lang.Byte with the selected value.
	 *  The new slot is added at the end of the CAGArray.<br/>
	 *  Errors: 0
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 */
	public int AddArraySlot(Byte value) {
		AddSlot(new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type short with the selected value.
	 *  The new slot is added at the end of the CAGArray.<br/>
	 *  Errors: 0
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 */
	public int AddArraySlot(short value) {
		AddSlot(new CAGSlot("",value));
		value = 0;
		return SetError(0);
	}

	/**
	 *  Add a slot of type java.lang.Short with the selected value.
	 *  The new slot is added at the end of the CAGArray.<br/>
	 *  Errors: 0
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 */
	public int AddArraySlot(Short value) {
		AddSlot(new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type int with the selected value.
	 *  The new slot is added at the end of the CAGArray.<br/>
	 *  Errors: 0
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 */
	public int AddArraySlot(int value) {
		AddSlot(new CAGSlot("",value));
		value = 0;
		return SetError(0);
	}

	/**
	 *  Add a slot of type java.lang.Integer with the selected value.
	 *  The new slot is added at the end of the CAGArray.<br/>
	 *  Errors: 0
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 */
	public int AddArraySlot(Integer value) {
		AddSlot(new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type long with the selected value.
	 *  The new slot is added at the end of the CAGArray.<br/>
	 *  Errors: 0
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 */
	public int AddArraySlot(long value) {
		AddSlot(new CAGSlot("",value));
		value = 0;
		return SetError(0);
	}

	/**
	 *  Add a slot of type java.lang.Long with the selected value.
	 *  The new slot is added at the end of the CAGArray.<br/>
	 *  Errors: 0
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 */
	public int AddArraySlot(Long value) {
		AddSlot(new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type float with the selected value.
	 *  The new slot is added at the end of the CAGArray.<br/>
	 *  Errors: 0
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 */
	public int AddArraySlot(float value) {
		AddSlot(new CAGSlot("",value));
		value = 0;
		return SetError(0);
	}

	/**
	 *  Add a slot of type java.lang.Float with the selected value.
	 *  The new slot is added at the end of the CAGArray.<br/>
	 *  Errors: 0
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 */
	public int AddArraySlot(Float value) {
		AddSlot(new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type double with the selected value.
	 *  The new slot is added at the end of the CAGArray.<br/>
	 *  Errors: 0
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 */
	public int AddArraySlot(double value) {
		AddSlot(new CAGSlot("",value));
		value = 0;
		return SetError(0);
	}

	/**
	 *  Add a slot of type java.lang.Double with the selected value.
	 *  The new slot is added at the end of the CAGArray.<br/>
	 *  Errors: 0
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 */
	public int AddArraySlot(Double value) {
		AddSlot(new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type java.string with the selected value.
	 *  The new slot is added at the end of the CAGArray.<br/>
	 *  Errors: 0
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 */
	public int AddArraySlot(String value) {
		AddSlot(new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type CAGBuffer with the selected value.
	 *  The new slot is added at the end of the CAGArray.<br/>
	 *  Errors: 0
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 */
	public int AddArraySlot(CAGBuffer value) {
		AddSlot(new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type CAGDateTime with the selected value.
	 *  The new slot is added at the end of the CAGArray.<br/>
	 *  Errors: 0
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 */
	public int AddArraySlot(CAGDateTime value) {
		AddSlot(new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type CAGFileRef with the selected value.
	 *  The new slot is added at the end of the CAGArray.<br/>
	 *  Errors: 0
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 */
	public int AddArraySlot(CAGFileRef value) {
		AddSlot(new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type CAGFrame with the selected value.
	 *  The new slot is added at the end of the CAGArray.<br/>
	 *  Errors: 0
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 */
	public int AddArraySlot(CAGFrame value) {
		AddSlot(new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type CAGArray with the selected value.
	 *  The new slot is added at the end of the CAGArray.<br/>
	 *  Errors: 0
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 */
	public int AddArraySlot(CAGArray value) {
		AddSlot(new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot at the end of the CAGArray. Make the link between this new slot and the previous slot (if
	* exists).
	 *  Update the Vector of every 1000th slot.
	 *  @param slot The slot to add in the CAGArray.
	 */
	protected void AddSlot(CAGSlot slot){
		// When the array is empty there is no tail to link to, so the new slot becomes both the
		// first and the last slot.
		if (m_LastSlot != null){
			m_LastSlot.SetNext(slot);
			slot.SetPrevious(m_LastSlot);
		}
		m_LastSlot = slot;
		// Check before the increment: the new slot's index equals the old length. A length of 0
		// records slot 0, and a length of 1000 records slot 1000.
		if (m_nLength % agArrayDivision == 0){
			m_VectCent.addElement(slot);
		}
		m_nLength++;
	}

	/**
	 * Remove the last slot of the CAGArray.
	 * Errors: 0, 91
	 *  @return 0 (no error).
	 *  @return 91 If the CAGArray is empty.
	 */
	public int RemoveSlot() {
		// Without this check the tail would be dereferenced while it is null.
		if (m_nLength <= 0) {
			return SetError(agInvalidIndex,"Can't remove a slot in an empty CAGArray.");
		}
		// Moving back one link drops the old tail. When the previous slot is null, the array has
		// just become empty.
		m_LastSlot = m_LastSlot.GetPrevious();
		if (m_LastSlot != null) {
			m_LastSlot.SetNext(null);
		}
		m_nLength--;
		// After the decrement, m_nLength is the removed slot's index. If that index is a multiple
		// of 1000, the removed slot had its own index entry. For example, going from 1001 to 1000
		// drops the entry for slot 1000, and going from 1 to 0 drops entry 0.
		if (m_nLength % agArrayDivision == 0) {
			m_VectCent.removeElementAt(m_VectCent.size() - 1);
		}
		return SetError(0);
	}

	/**
	 *  Remove the slot at an index.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to remove.
	 *  @return 0 (no error).
	 *  @return 91 If the slot at index does not exist.
	 */
	public int RemoveSlot(int index) {
		if (index >= m_nLength || index < 0) {
			return SetError(agInvalidIndex,"Index must be between 0 and Legnth() - 1 (actually " + (m_nLength - 1) + ").");
		}
		// The tail goes through RemoveSlot(), which also moves m_LastSlot. The middle-unlink code
		// below never touches the tail pointer.
		if (index == m_nLength - 1) {
			return RemoveSlot();// Remove last slot
		}

		CAGSlot slot = FindSlot(index);
		if (slot.GetPrevious() != null) {
			slot.GetPrevious().SetNext(slot.GetNext());
		}
		if (slot.GetNext() != null) {
			slot.GetNext().SetPrevious(slot.GetPrevious());
		}

		// Every index entry at or after the removed slot now points one slot too early, so each
		// one moves forward one link. Index 0 shifts entry 0, and index 1000 entry 1, because the
		// slot they held is gone.
		int centIndex = 0;
		if (index > 0) {
			centIndex =( (index - 1)/agArrayDivision) + 1;
		}
		int x = centIndex;
		CAGSlot orgSlot;
		for (x = centIndex; x < m_VectCent.size(); x++) {

			orgSlot = (CAGSlot)m_VectCent.elementAt(x);
			m_VectCent.setElementAt(orgSlot.GetNext(), x);
			orgSlot = null;
		}
		// When the last block held only the removed slot's successor chain end, its entry becomes
		// null after shifting and is dropped.
		if (m_VectCent.lastElement() == null) {
			m_VectCent.removeElementAt(x - 1);
		}
		m_nLength--;
		return SetError(0);
	}

	/**
	 *  Remove the slot with the given path. The slot can be located in the CAGArray or in a CAGFrame in the CAGArray or in a
CAGFrame in a CAGFrame in the CAGArray...
	 *  Errors: 0, 36, 38, 91
	 *  @param path The path of the slot to remove
	 *  @return 0 (no error).
	 *  @return 38 If the path does not match the kind of container (CAGArray or CAGFrame).
	 *  @return 91 If the slot attempted to remove does not exist.
	 *  @return One of the above mentioned error in case of error in sub-frame or sub-array.
	 */
	public int RemoveSlot(String path) {
		// A path such as "3/2" or "3/Name" is walked segment by segment. A numeric segment selects
		// an array index and a non-numeric one selects a frame label.
		CAGPath slotPath = new CAGPath(path);
		if (slotPath.GetError() != 0) {
			return SetError(slotPath.GetError(), slotPath.GetErrorReason());
		}

		String slotIndex = slotPath.GetFirst();
		int index;
		try {
			index = java.lang.Integer.parseInt(slotIndex);
			if (index >= m_nLength || index < 0) {
				return SetError(agInvalidIndex,"Index must be between 0 and Legnth() - 1 (actually " + (m_nLength - 1) + ").");
			}

			// The final segment removes directly from this array. Otherwise the slot at this index
			// must be a container matching the kind of the next segment.
			if (slotPath.GetNextPath() == null) {
				return RemoveSlot(index);
			}
			else {
				String nextPath = slotPath.GetNext();
				try {
					// A next segment that parses as an integer means the slot must hold a
					// CAGArray. IsArray returns 0 on a match, not on a mismatch.
					Integer.parseInt(nextPath);
					CAGSlot slot = FindSlot(index);
					if (slot.IsArray() == 0) {
						CAGArray array = (CAGArray)slot.GetSlotValue();
						int errValue = array.RemoveSlot(slotPath.GetNextPath());
						slot = null;
						return SetError(errValue, array.GetErrorReason());
					}
					return SetError(agPathError, "Trying to access a CAGArray instead of a CAGFrame.");
				} catch (java.lang.NumberFormatException e) {
					CAGSlot slot = FindSlot(index);
					if (slot.IsFrame() == 0) {
						CAGFrame frame = (CAGFrame)slot.GetSlotValue();
						int errValue = frame.RemoveSlot(slotPath.GetNextPath());
						slot = null;
						return SetError(errValue, frame.GetErrorReason());
					}
					return SetError(agPathError, "Trying to access a CAGFrame instead of a CAGArray.");
				}
			}
		} catch (java.lang.NumberFormatException e) {
			return SetError(agPathError, "Trying to access a CAGFrame instead of a CAGArray.");
		}

	}

	/**
	 *  Get the slot at an index.
	 *  @param index The index of the CAGArray to get.
	 *  @return The slot at the index.
	 *  @return null If error.
	 */
	protected CAGSlot FindSlot(int index) {
		// Both bounds are checked here, so a negative path segment finds no slot.
		if (index >= m_nLength || index < 0) {
			return null;// Error
		}
		// Worked example: index 2345 starts at entry 2 (slot 2000) and follows 345 next links.
		int centIndex = index / agArrayDivision;
		int nextIndex = index % agArrayDivision;
		CAGSlot slot = (CAGSlot)m_VectCent.elementAt(centIndex);
		for (int i = 0; i < nextIndex; i++) {
			slot = slot.GetNext();
		}
		return slot;
	}

	/**
	 *  Add a slot of type boolean with the selected value a an index.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to add.
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 *  @return 91 If the index is negative.
	 */
	public int AddArraySlotAt(int index, boolean value) {
		// Indices past the end are accepted. AddSlotAt pads the gap with false slots.
		if(index<0){
			return SetError(agInvalidIndex,"Index can't be negative.");
		}
		AddSlotAt(index, new CAGSlot("",value));
		value = false;
		return SetError(0);
	}

	/**
	 *  Add a slot of type java.lang.Boolean with the selected value a an index.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to add.
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 *  @return 91 If the index is negative.
	 */
	public int AddArraySlotAt(int index, Boolean value) {
		if(index<0){
			return SetError(agInvalidIndex,"Index can't be negative.");
		}
		AddSlotAt(index, new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type byte with the selected value a an index.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to add.
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 *  @return 91 If the index is negative.
	 */
	public int AddArraySlotAt(int index, byte value) {
		if(index<0){
			return SetError(agInvalidIndex,"Index can't be negative.");
		}
		AddSlotAt(index, new CAGSlot("",value));
		value = 0;
		return SetError(0);
	}

	/**
	 *  Add a slot of type java.lang.Byte with the selected value a an index.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to add.
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 *  @return 91 If the index is negative.
	 */
	public int AddArraySlotAt(int index, Byte value) {
		if(index<0){
			return SetError(agInvalidIndex,"Index can't be negative.");
		}
		AddSlotAt(index, new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type short with the selected value a an index.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to add.
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 *  @return 91 If the index is negative.
	 */
	public int AddArraySlotAt(int index, short value) {

		if(index<0){
			return SetError(agInvalidIndex,"Index can't be negative.");
		}
		AddSlotAt(index, new CAGSlot("",value));
		value = 0;
		return SetError(0);
	}

	/**
	 *  Add a slot of type java.lang.Short with the selected value a an index.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to add.
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 *  @return 91 If the index is negative.
	 */
	public int AddArraySlotAt(int index, Short value) {
		if(index<0){
			return SetError(agInvalidIndex,"Index can't be negative.");
		}
		AddSlotAt(index, new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type int with the selected value a an index.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to add.
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 *  @return 91 If the index is negative.
	 */
	public int AddArraySlotAt(int index, int value) {
		if(index<0){
			return SetError(agInvalidIndex,"Index can't be negative.");
		}
		AddSlotAt(index, new CAGSlot("",value));
		value = 0;
		return SetError(0);
	}

	/**
	 *  Add a slot of type java.lang.Integer with the selected value a an index.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to add.
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 *  @return 91 If the index is negative.
	 */
	public int AddArraySlotAt(int index, Integer value) {
		if(index<0){
			return SetError(agInvalidIndex,"Index can't be negative.");
		}
		AddSlotAt(index, new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type long with the selected value a an index.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to add.
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 *  @return 91 If the index is negative.
	 */
	public int AddArraySlotAt(int index, long value) {
		if(index<0){
			return SetError(agInvalidIndex,"Index can't be negative.");
		}
		AddSlotAt(index, new CAGSlot("",value));
		value = 0;
		return SetError(0);
	}

	/**
	 *  Add a slot of type java.lang.Long with the selected value a an index.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to add.
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 *  @return 91 If the index is negative.
	 */
	public int AddArraySlotAt(int index, Long value) {
		if(index<0){
			return SetError(agInvalidIndex,"Index can't be negative.");
		}
		AddSlotAt(index,new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type float with the selected value a an index.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to add.
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 *  @return 91 If the index is negative.
	 */
	public int AddArraySlotAt(int index, float value) {
		if(index<0){
			return SetError(agInvalidIndex,"Index can't be negative.");
		}
		AddSlotAt(index, new CAGSlot("",value));
		value = 0;
		return SetError(0);
	}

	/**
	 *  Add a slot of type java.lang.Float with the selected value a an index.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to add.
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 *  @return 91 If the index is negative.
	 */
	public int AddArraySlotAt(int index, Float value) {
		if(index<0){
			return SetError(agInvalidIndex,"Index can't be negative.");
		}
		AddSlotAt(index, new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type double with the selected value a an index.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to add.
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 *  @return 91 If the index is negative.
	 */
	public int AddArraySlotAt(int index, double value) {
		if(index<0){
			return SetError(agInvalidIndex,"Index can't be negative.");
		}
		AddSlotAt(index, new CAGSlot("",value));
		value = 0;
		return SetError(0);
	}

	/**
	 *  Add a slot of type java.lang.Double with the selected value a an index.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to add.
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 *  @return 91 If the index is negative.
	 */
	public int AddArraySlotAt(int index, Double value) {
		if(index<0){
			return SetError(agInvalidIndex,"Index can't be negative.");
		}
		AddSlotAt(index, new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type java.lang.String with the selected value a an index.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to add.
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 *  @return 91 If the index is negative.
	 */
	public int AddArraySlotAt(int index,String value){
		if(index<0){
			return SetError(agInvalidIndex,"Index can't be negative.");
		}
		AddSlotAt(index,new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type CAGBuffer with the selected value a an index.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to add.
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 *  @return 91 If the index is negative.
	 */
	public int AddArraySlotAt(int index,CAGBuffer value){
		if(index<0){
			return SetError(agInvalidIndex,"Index can't be negative.");
		}
		AddSlotAt(index,new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type CAGDateTime with the selected value a an index.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to add.
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 *  @return 91 If the index is negative.
	 */
	public int AddArraySlotAt(int index,CAGDateTime value){
		if(index<0){
			return SetError(agInvalidIndex,"Index can't be negative.");
		}
		AddSlotAt(index,new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type CAGFileRef with the selected value a an index.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to add.
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 *  @return 91 If the index is negative.
	 */
	public int AddArraySlotAt(int index,CAGFileRef value){
		if(index<0){
			return SetError(agInvalidIndex,"Index can't be negative.");
		}
		AddSlotAt(index,new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type CAGFrame with the selected value a an index.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to add.
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 *  @return 91 If the index is negative.
	 */
	public int AddArraySlotAt(int index,CAGFrame value){
		if(index<0){
			return SetError(agInvalidIndex,"Index can't be negative.");
		}
		AddSlotAt(index,new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Add a slot of type CAGArray with the selected value a an index.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to add.
	 *  @param value The value to insert into the newly created slot of the CAGArray.
	 *  @return 0 (no error).
	 *  @return 91 If the index is negative.
	 */
	public int AddArraySlotAt(int index,CAGArray value){
		if(index<0){
			return SetError(agInvalidIndex,"Index can't be negative.");
		}
		AddSlotAt(index,new CAGSlot("",value));
		value = null;
		return SetError(0);
	}

	/**
	 *  Insert the slot at index, shifting the following slots. If index is past the end, the gap is filled with
	 *  false bool slots and the slot is added at the end.
	 *  @param index The index of the CAGArray where add the slot.
	 *  @param slot The slot to insert into the CAGArray.
	 */
	protected void AddSlotAt(int index,CAGSlot slot){
		// Appending past the end: for example, a length of 3 and an index of 5 adds false slots at
		// 3 and 4, then the given slot at 5.
		if (index >= m_nLength){
			//Add empty slot from length to index
			for (int i = m_nLength; i < index; i++){
				AddArraySlot(false);
			}
			AddSlot(slot);
		}
		else {
			//insert our current slot at index and taking prev head
			CAGSlot headSlot = FindSlot(index);
			CAGSlot prevSlot = headSlot.GetPrevious();
			headSlot.SetPrevious(slot);
			slot.SetNext(headSlot);
			slot.SetPrevious(prevSlot);
			if (prevSlot != null){
					prevSlot.SetNext(slot);
			}
			// A new first slot must replace entry 0. Otherwise lookups would start from the old
			// head, which is now at index 1.
			if (index == 0){
					m_VectCent.setElementAt(slot, 0);
			}
			// Every slot from index on shifted up by one, so each entry past 0 at or after index
			// steps back one link to the slot now sitting at its multiple of 1000.
			for (int centIndex = ((index - 1) / agArrayDivision) + 1; centIndex < m_VectCent.size(); centIndex++){
				CAGSlot orgSlot = (CAGSlot)m_VectCent.elementAt(centIndex);
				m_VectCent.setElementAt(orgSlot.GetPrevious(), centIndex);
			}
			// If the old length was a multiple of 1000, the old tail has moved to exactly that
			// index and needs a new entry. The tail itself does not change on a middle insert.
			if (m_nLength % agArrayDivision == 0){
				m_VectCent.addElement(m_LastSlot);
			}
			m_nLength++;
		}
	}

	/**
	 *  Get a pointer to the value of a slot located at an index.
	 *  Errors: 0, 91
	 *  @param index The index of the slot.
	 *  @return The slot value.
	 *  @return null and Error 91 if The index is invalid.
	 */
	public Object GetSlotValue(int index){
		// Every index getter validates the range itself, because FindSlot does not reject negative
		// indices.
		if (index >= m_nLength || index < 0) {
			SetError(agInvalidIndex,"Index must be between 0 and Legnth() - 1 (actually " + (m_nLength - 1) + ").");
			return null;
		}
		CAGSlot foundSlot = FindSlot(index);
		SetError(0);
		return foundSlot.GetSlotValue();
	}

	/**
	 *  Get the slot at an index.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return The java.lang.Boolean value.
	 *  @return null and Error 91 if The index is invalid or error 58 if The type of the slot is invalid.
	 */
	public Boolean GetBoolValue(int index){
		if (index >= m_nLength || index < 0) {
			SetError(agInvalidIndex,"Index must be between 0 and Legnth() - 1 (actually " + (m_nLength - 1) + ").");
			return null;
		}
		CAGSlot foundSlot = FindSlot(index);
		// The Is* methods on a slot return 0 on a match, so a non-zero value means the type is
		// wrong.
		if (foundSlot.IsBool() != 0){
			foundSlot = null;
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (Boolean)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the slot at an index.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return The java.lang.Byte value.
	 *  @return null and Error 91 if The index is invalid or error 58 if The type of the slot is invalid.
	 */
	public Byte GetByteValue(int index){
		if (index >= m_nLength || index < 0) {
			SetError(agInvalidIndex,"Index must be between 0 and Legnth() - 1 (actually " + (m_nLength - 1) + ").");
			return null;
		}
		CAGSlot foundSlot = FindSlot(index);
		if (foundSlot.IsByte() != 0){
			foundSlot = null;
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (Byte)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the slot at an index.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return The java.lang.Short value.
	 *  @return null and Error 91 if The index is invalid or error 58 if The type of the slot is invalid.
	 */
	public Short GetShortValue(int index){
		if (index >= m_nLength || index < 0) {
			SetError(agInvalidIndex,"Index must be between 0 and Legnth() - 1 (actually " + (m_nLength - 1) + ").");
			return null;
		}
		CAGSlot foundSlot = FindSlot(index);
		if (foundSlot.IsShort() != 0){
			foundSlot = null;
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (Short)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the slot at an index.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return The java.lang.Integer value.
	 *  @return null and Error 91 if The index is invalid or error 58 if The type of the slot is invalid.
	 */
	public Integer GetIntValue(int index){
		if (index >= m_nLength || index < 0) {
			SetError(agInvalidIndex,"Index must be between 0 and Legnth() - 1 (actually " + (m_nLength - 1) + ").");
			return null;
		}
		CAGSlot foundSlot = FindSlot(index);
		if (foundSlot.IsInt() != 0){
			foundSlot = null;
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (Integer)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the slot at an index.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return The java.lang.Long value.
	 *  @return null and Error 91 if The index is invalid or error 58 if The type of the slot is invalid.
	 */
	public Long GetLongValue(int index){
		if (index >= m_nLength || index < 0) {
			SetError(agInvalidIndex,"Index must be between 0 and Legnth() - 1 (actually " + (m_nLength - 1) + ").");
			return null;
		}
		CAGSlot foundSlot = FindSlot(index);
		if (foundSlot.IsLong() != 0){
			foundSlot = null;
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (Long)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the slot at an index.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return The float value.
	 *  @return null and Error 91 if The index is invalid or error 58 if The type of the slot is invalid.
	 */
	public Float GetFloatValue(int index){
		if (index >= m_nLength || index < 0) {
			SetError(agInvalidIndex,"Index must be between 0 and Legnth() - 1 (actually " + (m_nLength - 1) + ").");
			return null;
		}
		CAGSlot foundSlot = FindSlot(index);
		if (foundSlot.IsFloat() != 0){
			foundSlot = null;
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (Float)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the slot at an index.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return The double value.
	 *  @return null and Error 91 if The index is invalid or error 58 if The type of the slot is invalid.
	 */
	public Double GetDoubleValue(int index){
		if (index >= m_nLength || index < 0) {
			SetError(agInvalidIndex,"Index must be between 0 and Legnth() - 1 (actually " + (m_nLength - 1) + ").");
			return null;
		}
		CAGSlot foundSlot = FindSlot(index);
		// Type 7 is the double type code, the same code IsDouble checks.
		if (foundSlot.GetType() != agDouble){
			foundSlot = null;
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (Double)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the slot at an index.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return The java.lang.String value.
	 *  @return null and Error 91 if The index is invalid or error 58 if The type of the slot is invalid.
	 */
	public String GetStringValue(int index){
		if (index >= m_nLength || index < 0) {
			SetError(agInvalidIndex,"Index must be between 0 and Legnth() - 1 (actually " + (m_nLength - 1) + ").");
			return null;
		}
		CAGSlot foundSlot = FindSlot(index);
		if (foundSlot.IsString() != 0){
			foundSlot = null;
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (String)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the slot at an index.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return The CAGFrame value.
	 *  @return null and Error 91 if The index is invalid or error 58 if The type of the slot is invalid.
	 */
	public CAGFrame GetFrameValue(int index){
		if (index >= m_nLength || index < 0) {
			SetError(agInvalidIndex,"Index must be between 0 and Legnth() - 1 (actually " + (m_nLength - 1) + ").");
			return null;
		}
		CAGSlot foundSlot = FindSlot(index);
		if (foundSlot.IsFrame() != 0){
			foundSlot = null;
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (CAGFrame)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the slot at an index.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return The CAGArray value.
	 *  @return null and Error 91 if The index is invalid or error 58 if The type of the slot is invalid.
	 */
	public CAGArray GetArrayValue(int index){
		if (index >= m_nLength || index < 0) {
			SetError(agInvalidIndex,"Index must be between 0 and Legnth() - 1 (actually " + (m_nLength - 1) + ").");
			return null;
		}
		CAGSlot foundSlot = FindSlot(index);
		if (foundSlot.IsArray() != 0){
			foundSlot = null;
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (CAGArray)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the slot at an index.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return The CAGBuffer value.
	 *  @return null and Error 91 if The index is invalid or error 58 if The type of the slot is invalid.
	 */
	public CAGBuffer GetBufferValue(int index){
		if (index >= m_nLength || index < 0) {
			SetError(agInvalidIndex,"Index must be between 0 and Legnth() - 1 (actually " + (m_nLength - 1) + ").");
			return null;
		}
		CAGSlot foundSlot = FindSlot(index);
		if (foundSlot.IsBuffer() != 0){
			foundSlot = null;
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (CAGBuffer)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the slot at an index.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return The CAGDateTime value.
	 *  @return null and Error 91 if The index is invalid or error 58 if The type of the slot is invalid.
	 */
	public CAGDateTime GetDateTimeValue(int index){
		if (index >= m_nLength || index < 0) {
			SetError(agInvalidIndex,"Index must be between 0 and Legnth() - 1 (actually " + (m_nLength - 1) + ").");
			return null;
		}
		CAGSlot foundSlot = FindSlot(index);
		if (foundSlot.IsDateTime() != 0){
			foundSlot = null;
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (CAGDateTime)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the slot at an index.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return The CAGFileRef value.
	 *  @return null and Error 91 if The index is invalid or error 58 if The type of the slot is invalid.
	 */
	public CAGFileRef GetFileRefValue(int index){
		if (index >= m_nLength || index < 0) {
			SetError(agInvalidIndex,"Index must be between 0 and Legnth() - 1 (actually " + (m_nLength - 1) + ").");
			return null;
		}
		CAGSlot foundSlot = FindSlot(index);
		if (foundSlot.IsFileRef() != 0) {
			foundSlot = null;
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (CAGFileRef)foundSlot.GetSlotValue();
	}

	/**
	 *  Retrieves the value of a slot
	 *  Errors: 0, 38
	 *  @param path The path of the slot to get. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return The value of the slot
	 *  @return null and Error 38 if The slot with this path doesn't exist.
	 */
	public Object GetSlotValue(String path){

		// _HasSlot returns null both for a malformed path and for a missing slot, so both cases
		// are reported as error 38.
		CAGSlot foundSlot = _HasSlot(path);
		if (foundSlot == null) {
			SetError(agPathError, "Slot with path " + path + " doesn't exist.");
			return null;
		}
		return foundSlot.GetSlotValue();
	}

	/**
	 *  Get the value of the slot at a path.
	 *  Errors: 0, 38, 58
	 *  @param path The path of the slot to get. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return The java.lang.Boolean value.
	 *  @return null and Error 38 if The slot with this path doesn't exist or Error 58 if The type of the slot is invalid.
	 */
	public Boolean GetBoolValue(String path){

		CAGSlot foundSlot = _HasSlot(path);
		if (foundSlot == null) {
			SetError(agPathError, "Slot with path " + path + " doesn't exist.");
			return null;
		}
		// The path getters compare type codes directly: 0 string, 2 byte, 3 short, 4 bool, 5 int,
		// 6 float, 7 double, 8 datetime, 9 buffer, 10 frame, 11 array, 14 fileref, 16 long.
		if(foundSlot.GetType() != agBool){
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (Boolean)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the value of the slot at a path.
	 *  Errors: 0, 38, 58
	 *  @param path The path of the slot to get. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return The java.lang.Byte value.
	 *  @return null and Error 38 if The slot with this path doesn't exist or Error 58 if The type of the slot is invalid.
	 */
	public Byte GetByteValue(String path){

		CAGSlot foundSlot = _HasSlot(path);
		if (foundSlot == null) {
			SetError(agPathError, "Slot with path " + path + " doesn't exist.");
			return null;
		}
		if(foundSlot.GetType() != agByte){
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (Byte)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the value of the slot at a path.
	 *  Errors: 0, 38, 58
	 *  @param path The path of the slot to get. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return The java.lang.Short value.
	 *  @return null and Error 38 if The slot with this path doesn't exist or Error 58 if The type of the slot is invalid.
	 */
	public Short GetShortValue(String path){

		CAGSlot foundSlot = _HasSlot(path);
		if (foundSlot == null) {
			SetError(agPathError, "Slot with path " + path + " doesn't exist.");
			return null;
		}
		if(foundSlot.GetType() != agShort){
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (Short)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the value of the slot at a path.
	 *  Errors: 0, 38, 58
	 *  @param path The path of the slot to get. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return The java.lang.Integer value.
	 *  @return null and Error 38 if The slot with this path doesn't exist or Error 58 if The type of the slot is invalid.
	 */
	public Integer GetIntValue(String path){

		CAGSlot foundSlot = _HasSlot(path);
		if (foundSlot == null) {
			SetError(agPathError, "Slot with path " + path + " doesn't exist.");
			return null;
		}
		if(foundSlot.GetType() != agInt){
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (Integer)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the value of the slot at a path.
	 *  Errors: 0, 38, 58
	 *  @param path The path of the slot to get. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return The java.lang.Long value.
	 *  @return null and Error 38 if The slot with this path doesn't exist or Error 58 if The type of the slot is invalid.
	 */
	public Long GetLongValue(String path){

		CAGSlot foundSlot = _HasSlot(path);
		if (foundSlot == null) {
			SetError(agPathError, "Slot with path " + path + " doesn't exist.");
			return null;
		}
		if(foundSlot.GetType() != agLong){
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (Long)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the value of the slot at a path.
	 *  Errors: 0, 38, 58
	 *  @param path The path of the slot to get. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return The float value.
	 *  @return null and Error 38 if The slot with this path doesn't exist or Error 58 if The type of the slot is invalid.
	 */
	public Float GetFloatValue(String path){

		CAGSlot foundSlot = _HasSlot(path);
		if (foundSlot == null) {
			SetError(agPathError, "Slot with path " + path + " doesn't exist.");
			return null;
		}
		if(foundSlot.GetType() != agFloat){
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (Float)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the value of the slot at a path.
	 *  Errors: 0, 38, 58
	 *  @param path The path of the slot to get. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return The double value.
	 *  @return null and Error 38 if The slot with this path doesn't exist or Error 58 if The type of the slot is invalid.
	 */
	public Double GetDoubleValue(String path){

		CAGSlot foundSlot = _HasSlot(path);
		if (foundSlot == null) {
			SetError(agPathError, "Slot with path " + path + " doesn't exist.");
			return null;
		}
		if(foundSlot.GetType() != agDouble){
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (Double)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the value of the slot at a path.
	 *  Errors: 0, 38, 58
	 *  @param path The path of the slot to get. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return The java.lang.String value.
	 *  @return null and Error 38 if The slot with this path doesn't exist or Error 58 if The type of the slot is invalid.
	 */
	public String GetStringValue(String path){

		CAGSlot foundSlot = _HasSlot(path);
		if (foundSlot == null) {
			SetError(agPathError, "Slot with path " + path + " doesn't exist.");
			return null;
		}
		if(foundSlot.GetType() != agString){
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (String)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the value of the slot at a path.
	 *  Errors: 0, 38, 58
	 *  @param path The path of the slot to get. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return The CAGFrame value.
	 *  @return null and Error 38 if The slot with this path doesn't exist or Error 58 if The type of the slot is invalid.
	 */
	public CAGFrame GetFrameValue(String path){

		CAGSlot foundSlot = _HasSlot(path);
		if (foundSlot == null) {
			SetError(agPathError, "Slot with path " + path + " doesn't exist.");
			return null;
		}
		if(foundSlot.GetType() != agFrame){
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (CAGFrame)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the value of the slot at a path.
	 *  Errors: 0, 38, 58
	 *  @param path The path of the slot to get. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return The CAGArray value.
	 *  @return null and Error 38 if The slot with this path doesn't exist or Error 58 if The type of the slot is invalid.
	 */
	public CAGArray GetArrayValue(String path){

		CAGSlot foundSlot = _HasSlot(path);
		if (foundSlot == null) {
			SetError(agPathError, "Slot with path " + path + " doesn't exist.");
			return null;
		}
		if(foundSlot.GetType() != agArray){
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (CAGArray)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the value of the slot at a path.
	 *  Errors: 0, 38, 58
	 *  @param path The path of the slot to get. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return The CAGBuffer value.
	 *  @return null and Error 38 if The slot with this path doesn't exist or Error 58 if The type of the slot is invalid.
	 */
	public CAGBuffer GetBufferValue(String path){

		CAGSlot foundSlot = _HasSlot(path);
		if (foundSlot == null) {
			SetError(agPathError, "Slot with path " + path + " doesn't exist.");
			return null;
		}
		if(foundSlot.GetType() != agBuffer){
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (CAGBuffer)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the value of the slot at a path.
	 *  Errors: 0, 38, 58
	 *  @param path The path of the slot to get. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return The CAGDateTime value.
	 *  @return null and Error 38 if The slot with this path doesn't exist or Error 58 if The type of the slot is invalid.
	 */
	public CAGDateTime GetDateTimeValue(String path){

		CAGSlot foundSlot = _HasSlot(path);
		if (foundSlot == null) {
			SetError(agPathError, "Slot with path " + path + " doesn't exist.");
			return null;
		}
		if(foundSlot.GetType() != agDateTime){
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (CAGDateTime)foundSlot.GetSlotValue();
	}

	/**
	 *  Get the value of the slot at a path.
	 *  Errors: 0, 38, 58
	 *  @param path The path of the slot to get. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return The CAGFileRef value.
	 *  @return null and Error 38 if The slot with this path doesn't exist or Error 58 if The type of the slot is invalid.
	 */
	public CAGFileRef GetFileRefValue(String path){

		CAGSlot foundSlot = _HasSlot(path);
		if (foundSlot == null) {
			SetError(agPathError, "Slot with path " + path + " doesn't exist.");
			return null;
		}
		if(foundSlot.GetType() != agFileRef){
			SetError(agTypeMismatch);
			return null;
		}
		SetError(0);
		return (CAGFileRef)foundSlot.GetSlotValue();
	}

	/**
	 *  Check if a slot is a string.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return 0 (no error) If the slot is a string.
	 *  @return 91 If The index is invalid.
	 *  @return 58 If The slot is not a string.
	 */
	public int IsString(int index){
		// GetType sets the error state, so a failed lookup (returned type 13) can be told apart
		// from a plain type mismatch.
		if(GetType(index) == agString) {
			return 0;
		}
		// A non-zero error here comes from the range check in GetType. Otherwise the slot exists
		// but has another type, which gives 58.
		if (GetError() != 0) {
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if a slot is a byte.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return 0 (no error) If the slot is a byte.
	 *  @return 91 If The index is invalid.
	 *  @return 58 If The slot is not a byte.
	 */
	public int IsByte(int index){
		if(GetType(index) == agByte){
			return 0;
		}
		if (GetError() != 0) {
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if a slot is a short.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return 0 (no error) If the slot is a short.
	 *  @return 91 If The index is invalid.
	 *  @return 58 If The slot is not a short.
	 */
	public int IsShort(int index){
		if(GetType(index) == agShort){
			return 0;
		}
		if (GetError() != 0) {
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if a slot is an int.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return 0 (no error) If the slot is an int.
	 *  @return 91 If The index is invalid.
	 *  @return 58 If The slot is not an int.
	 */
	public int IsInt(int index){
		if(GetType(index) == agInt){
			return 0;
		}
		if (GetError() != 0) {
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if a slot is a bool.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return 0 (no error) If the slot is a bool.
	 *  @return 91 If The index is invalid.
	 *  @return 58 If The slot is not a bool.
	 */
	public int IsBool(int index){
		if(GetType(index) == agBool){
			return 0;
		}
		if (GetError() != 0){
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if a slot is a long.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return 0 (no error) If the slot is a long.
	 *  @return 91 If The index is invalid.
	 *  @return 58 If The slot is not a long.
	 */
	public int IsLong(int index){
		if(GetType(index) == agLong){
			return 0;
		}
		if (GetError() != 0){
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if a slot is a float.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return 0 (no error) If the slot is a float.
	 *  @return 91 If The index is invalid.
	 *  @return 58 If The slot is not a float.
	 */
	public int IsFloat(int index){
		if(GetType(index) == agFloat){
			return 0;
		}
		if (GetError() != 0){
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if a slot is a double.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return 0 (no error) If the slot is a double.
	 *  @return 91 If The index is invalid.
	 *  @return 58 If The slot is not a double.
	 */
	public int IsDouble(int index){
		if(GetType(index) == agDouble){
			return 0;
		}
		if (GetError() != 0){
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if a slot is a datetime.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return 0 (no error) If the slot is a datetime.
	 *  @return 91 If The index is invalid.
	 *  @return 58 If The slot is not a datetime.
	 */
	public int IsDateTime(int index){
		if(GetType(index) == agDateTime){
			return 0;
		}
		if (GetError() != 0){
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if a slot is a fileref.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return 0 (no error) If the slot is a fileref.
	 *  @return 91 If The index is invalid.
	 *  @return 58 If The slot is not a fileref.
	 */
	public int IsFileRef(int index){
		if(GetType(index) == agFileRef){
			return 0;
		}
		if (GetError() != 0){
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if a slot is a buffer.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return 0 (no error) If the slot is a buffer.
	 *  @return 91 If The index is invalid.
	 *  @return 58 If The slot is not a buffer.
	 */
	public int IsBuffer(int index){
		if(GetType(index) == agBuffer){
			return 0;
		}
		if (GetError() != 0){
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if a slot is a frame.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return 0 (no error) If the slot is a frame.
	 *  @return 91 If The index is invalid.
	 *  @return 58 If The slot is not a frame.
	 */
	public int IsFrame(int index){
		if(GetType(index) == agFrame){
			return 0;
		}
		if (GetError() != 0){
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if a slot is an array.
	 *  Errors: 0, 58, 91
	 *  @param index The index of the slot.
	 *  @return 0 (no error) If the slot is an array.
	 *  @return 91 If The index is invalid.
	 *  @return 58 If The slot is not an array.
	 */
	public int IsArray(int index){
		if(GetType(index) == agArray){
			return 0;
		}
		if (GetError() != 0){
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if the slot at a path is a boolean.
	 *  Errors: 0, 58, 91
	 *  @param path The path of the slot to check. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return 0 (no error) If the slot is a boolean.
	 *  @return 58 If The slot is not a boolean.
	 */
	public int IsBool(String path){
		if(GetType(path) == agBool){
			return 0;
		}
		if (GetError() != 0){
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if the slot at a path is a string.
	 *  Errors: 0, 58, 91
	 *  @param path The path of the slot to check. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return 0 (no error) If the slot is a string.
	 *  @return 58 If The slot is not a string.
	 */
	public int IsString(String path){
		if(GetType(path) == agString){
			return 0;
		}
		if (GetError() != 0) {
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if the slot at a path is a byte.
	 *  Errors: 0, 58, 91
	 *  @param path The path of the slot to check. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return 0 (no error) If the slot is a byte.
	 *  @return 58 If The slot is not a byte.
	 */
	public int IsByte(String path){
		if(GetType(path) == agByte){
			return 0;
		}
		if (GetError() != 0) {
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if the slot at a path is a short.
	 *  Errors: 0, 58, 91
	 *  @param path The path of the slot to check. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return 0 (no error) If the slot is a short.
	 *  @return 58 If The slot is not a short.
	 */
	public int IsShort(String path){
		if(GetType(path) == agShort){
			return 0;
		}
		if (GetError() != 0) {
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if the slot at a path is an int.
	 *  Errors: 0, 58, 91
	 *  @param path The path of the slot to check. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return 0 (no error) If the slot is an int.
	 *  @return 58 If The slot is not an int.
	 */
	public int IsInt(String path){
		if(GetType(path) == agInt){
			return 0;
		}
		if (GetError() != 0) {
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if the slot at a path is a long.
	 *  Errors: 0, 58, 91
	 *  @param path The path of the slot to check. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return 0 (no error) If the slot is a long.
	 *  @return 58 If The slot is not a long.
	 */
	public int IsLong(String path){
		if(GetType(path) == agLong){
			return 0;
		}
		if (GetError() != 0) {
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if the slot at a path is a float.
	 *  Errors: 0, 58, 91
	 *  @param path The path of the slot to check. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return 0 (no error) If the slot is a float.
	 *  @return 58 If The slot is not a float.
	 */
	public int IsFloat(String path){
		if(GetType(path) == agFloat){
			return 0;
		}
		if (GetError() != 0) {
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if the slot at a path is a double.
	 *  Errors: 0, 58, 91
	 *  @param path The path of the slot to check. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return 0 (no error) If the slot is a double.
	 *  @return 58 If The slot is not a double.
	 */
	public int IsDouble(String path){
		if(GetType(path) == agDouble){
			return 0;
		}
		if (GetError() != 0) {
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if the slot at a path is a datetime.
	 *  Errors: 0, 58, 91
	 *  @param path The path of the slot to check. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return 0 (no error) If the slot is a datetime.
	 *  @return 58 If The slot is not a datetime.
	 */
	public int IsDateTime(String path){
		if(GetType(path) == agDateTime){
			return 0;
		}
		if (GetError() != 0) {
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if the slot at a path is a fileref.
	 *  Errors: 0, 58, 91
	 *  @param path The path of the slot to check. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return 0 (no error) If the slot is a fileref.
	 *  @return 58 If The slot is not a fileref.
	 */
	public int IsFileRef(String path){
		if(GetType(path) == agFileRef){
			return 0;
		}
		if (GetError() != 0) {
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if the slot at a path is a buffer.
	 *  Errors: 0, 58, 91
	 *  @param path The path of the slot to check. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return 0 (no error) If the slot is a buffer.
	 *  @return 58 If The slot is not a buffer.
	 */
	public int IsBuffer(String path){
		if(GetType(path) == agBuffer){
			return 0;
		}
		if (GetError() != 0) {
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if the slot at a path is a frame.
	 *  Errors: 0, 58, 91
	 *  @param path The path of the slot to check. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return 0 (no error) If the slot is a frame.
	 *  @return 58 If The slot is not a frame.
	 */
	public int IsFrame(String path){
		if(GetType(path) == agFrame){
			return 0;
		}
		if (GetError() != 0) {
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Check if the slot at a path is an array.
	 *  Errors: 0, 58, 91
	 *  @param path The path of the slot to check. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return 0 (no error) If the slot is an array.
	 *  @return 58 If The slot is not an array.
	 */
	public int IsArray(String path){
		if(GetType(path) == agArray){
			return 0;
		}
		if (GetError() != 0) {
			return GetError();
		}
		return agTypeMismatch;
	}

	/**
	 *  Get the type of a slot.
	 *  Errors: 0, 91
	 *  @param index The index of the slot.
	 *  @return The type of the slot.
	 *  @return 13 (unknown type) if error 91 is returned.
	 *  Error 91 if The index is invalid.
	 */
	public byte GetType(int index){
		if (index < 0 || index >= m_nLength) {
			SetError(agInvalidIndex,"Index must be between 0 and Legnth() - 1 (actually " + (m_nLength - 1) + ").");
			// Type 13 is the marker for "no slot"; the error code carries the reason.
			return agException;
		}
		CAGSlot foundSlot = FindSlot(index);
		SetError(0);
		return foundSlot.GetType();
	}

	/**
	 *  Get the type of the slot at a path.
	 *  Errors: 0, 91
	 *  @param path The path of the slot to get. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	* "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return The type of the slot.
	 *  @return 13 (unknown type) and Error 91 if The slot with this path doesn't exist.
	 */
	public byte GetType(String path){
		CAGSlot foundSlot = _HasSlot(path);
		if (foundSlot == null) {
			// A path that cannot be resolved is reported with the index-range message, whatever
			// the actual cause was.
			SetError(agInvalidIndex,"Index must be between 0 and Legnth() - 1 (actually " + (m_nLength - 1) + ").");
			return agException;
		}
		SetError(0);
		return foundSlot.GetType();
	}

	/**
	  *  Set the length of the CAGArray to newSize by removing or adding objects to the end of the array.
	 *  If array is getting longer, extra space is filled with empty bool objects, where the new value is equal to false.
	 *  Errors: 0, 91
	 *  @param newSize The new size of the CAGArray.
	 *  @return 0 (no error).
	 *  @return 91 If newSize is negative.
	 */
	public int SetLength(int newSize){

		if(newSize <0){
			return SetError(agInvalidIndex,"Index can't be negative.");
		}
		if (newSize == m_nLength) {
			return SetError(0);
		}
		if (newSize > m_nLength) {
			// Growing is done by setting the new last index. AddSlotAt pads everything in between
			// with false slots, so the result is exactly newSize slots.
			AddArraySlotAt(newSize - 1, false);
			return SetError(0);
		}
		// Handled apart because the general path below needs a slot at newSize - 1 to become the
		// tail.
		if (newSize == 0) {
			m_VectCent.setSize(0);
			m_LastSlot = null;
			m_nLength = 0;
			return SetError(0);
		}
		// Cutting the next link detaches the dropped slots from the chain.
		m_LastSlot = FindSlot(newSize - 1);
		m_LastSlot.SetNext(null);
		// Keep one index entry per started block of 1000. For example, newSize 2500 gives
		// (2499/1000)+1 = 3 entries and newSize 1000 gives 1.
		int temp = ((newSize - 1) / agArrayDivision) + 1;
		m_VectCent.setSize(temp);
		m_nLength = newSize;
		return SetError(0);
	}


	/**
	 * Give the length of the array.
	 *  @return m_nLength variable: the length of the array.
	 */
	public int Length() {
		return m_nLength;
	}

	/**
	 *  Set the slot value of the slot at a selected index if index is < Length, else add the slot at index.<br/>
	 *  This function is not meant to be used directly but as a kind of basic funtion to set a value the given key with a length
off-set.<br/>
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray where to set the slot.
	 *  @param slot The slot which take the value of the wanted new slot.
	 *  @return 0 (no error).
	 *  @return 91 If the index is a negative value.
	 */
	protected int SetSlotValue(int index,CAGSlot slot){
		if(index<0){
			return SetError(agInvalidIndex,"Index can't be negative.");
		}
		// Past the end, the slot is inserted (with padding) instead of replacing one.
		if (index >= m_nLength) {
			// Just insert the new slot
			AddSlotAt(index, slot);
			return SetError(0);
		}
		// Find the slot
		CAGSlot foundSlot = FindSlot(index);
		CAGSlot prevSlot = foundSlot.GetPrevious();
		CAGSlot nextSlot = foundSlot.GetNext();
		if (prevSlot != null) {
			prevSlot.SetNext(slot);
		}
		// If the replaced slot was an index entry, the entry must point to the new slot, or
		// lookups would walk from a freed slot.
		if (index % agArrayDivision == 0) {
			// Update the Vector
			m_VectCent.setElementAt(slot, index / agArrayDivision);
		}
		slot.SetPrevious(prevSlot);
		if (nextSlot != null) {
			nextSlot.SetPrevious(slot);
		}
		slot.SetNext(nextSlot);
		if (index == m_nLength - 1) {
			m_LastSlot = slot;
		}
		// The old slot is released only after it has been unlinked.
		foundSlot.Free();
		foundSlot = null;
		return SetError(0);
	}

	/**
	  *  Set at an index the value of a CAGSlot of type byte value.
	 *  If the index is greater than the length of the CAGArray, then fill with empty bool values in between and create the slot
at 'index' position.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to set.
	 *  @param value The value to put in the newly created CAGSlot.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public int SetSlotValue(int index, byte value) {
		return SetSlotValue(index, new CAGSlot("",value));
	}
	/**
	  *  Set at an index the value of a CAGSlot of type byte value.
	 *  If the index is greater than the length of the CAGArray, then fill with empty bool values in between and create the slot
at 'index' position.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to set.
	 *  @param value The value to put in the newly created CAGSlot.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public int SetSlotValue(int index, Byte value) {
		return SetSlotValue(index, new CAGSlot("",value));
	}
	/**
	  *  Set at an index the value of a CAGSlot of type short value.
	 *  If the index is greater than the length of the CAGArray, then fill with empty bool values in between and create the slot
at 'index' position.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to set.
	 *  @param value The value to put in the newly created CAGSlot.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public int SetSlotValue(int index, short value) {
		return SetSlotValue(index, new CAGSlot("",value));
	}
	/**
	  *  Set at an index the value of a CAGSlot of type short value.
	 *  If the index is greater than the length of the CAGArray, then fill with empty bool values in between and create the slot
at 'index' position.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to set.
	 *  @param value The value to put in the newly created CAGSlot.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public int SetSlotValue(int index, Short value) {
		return SetSlotValue(index, new CAGSlot("",value));
	}
	/**
	  *  Set at an index the value of a CAGSlot of type int value.
	 *  If the index is greater than the length of the CAGArray, then fill with empty bool values in between and create the slot
at 'index' position.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to set.
	 *  @param value The value to put in the newly created CAGSlot.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public int SetSlotValue(int index, int value) {
		return SetSlotValue(index, new CAGSlot("",value));
	}
	/**
	  *  Set at an index the value of a CAGSlot of type int value.
	 *  If the index is greater than the length of the CAGArray, then fill with empty bool values in between and create the slot
at 'index' position.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to set.
	 *  @param value The value to put in the newly created CAGSlot.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public int SetSlotValue(int index, Integer value) {
		return SetSlotValue(index, new CAGSlot("",value));
	}
	/**
	  *  Set at an index the value of a CAGSlot of type long value.
	 *  If the index is greater than the length of the CAGArray, then fill with empty bool values in between and create the slot
at 'index' position.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to set.
	 *  @param value The value to put in the newly created CAGSlot.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public int SetSlotValue(int index, long value) {
		return SetSlotValue(index, new CAGSlot("",value));
	}
	/**
	  *  Set at an index the value of a CAGSlot of type long value.
	 *  If the index is greater than the length of the CAGArray, then fill with empty bool values in between and create the slot
at 'index' position.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to set.
	 *  @param value The value to put in the newly created CAGSlot.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public int SetSlotValue(int index, Long value) {
		return SetSlotValue(index, new CAGSlot("",value));
	}
	/**
	  *  Set at an index the value of a CAGSlot of type float value.
	 *  If the index is greater than the length of the CAGArray, then fill with empty bool values in between and create the slot
at 'index' position.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to set.
	 *  @param value The value to put in the newly created CAGSlot.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public  int SetSlotValue(int index, float value) {
		return SetSlotValue(index, new CAGSlot("",value));
	}
	/**
	  *  Set at an index the value of a CAGSlot of type float value.
	 *  If the index is greater than the length of the CAGArray, then fill with empty bool values in between and create the slot
at 'index' position.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to set.
	 *  @param value The value to put in the newly created CAGSlot.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public int SetSlotValue(int index,Float value) {
		return SetSlotValue(index, new CAGSlot("",value));
	}
	/**
	  *  Set at an index the value of a CAGSlot of type double value.
	 *  If the index is greater than the length of the CAGArray, then fill with empty bool values in between and create the slot
at 'index' position.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to set.
	 *  @param value The value to put in the newly created CAGSlot.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public int SetSlotValue(int index,double value) {
		return SetSlotValue(index, new CAGSlot("",value));
	}
	/**
	  *  Set at an index the value of a CAGSlot of type double value.
	 *  If the index is greater than the length of the CAGArray, then fill with empty bool values in between and create the slot
at 'index' position.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to set.
	 *  @param value The value to put in the newly created CAGSlot.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public int SetSlotValue(int index,Double value){
		return SetSlotValue(index, new CAGSlot("",value));
	}
	/**
	  *  Set at an index the value of a CAGSlot of type bool value.
	 *  If the index is greater than the length of the CAGArray, then fill with empty bool values in between and create the slot
at 'index' position.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to set.
	 *  @param value The value to put in the newly created CAGSlot.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public  int SetSlotValue(int index,boolean value) {
		return SetSlotValue(index, new CAGSlot("",value));
	}
	/**
	  *  Set at an index the value of a CAGSlot of type bool value.
	 *  If the index is greater than the length of the CAGArray, then fill with empty bool values in between and create the slot
at 'index' position.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to set.
	 *  @param value The value to put in the newly created CAGSlot.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public  int SetSlotValue(int index,Boolean value) {
		return SetSlotValue(index, new CAGSlot("",value));
	}
	/**
	  *  Set at an index the value of a CAGSlot of type string value.
	 *  If the index is greater than the length of the CAGArray, then fill with empty bool values in between and create the slot
at 'index' position.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to set.
	 *  @param value The value to put in the newly created CAGSlot.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public  int SetSlotValue(int index, String value) {
		return SetSlotValue(index, new CAGSlot("",value));
	}
	/**
	  *  Set at an index the value of a CAGSlot of type buffer value.
	 *  If the index is greater than the length of the CAGArray, then fill with empty bool values in between and create the slot
at 'index' position.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to set.
	 *  @param value The value to put in the newly created CAGSlot.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public int SetSlotValue(int index,CAGBuffer value) {
		return SetSlotValue(index, new CAGSlot("",value));
	}
	/**
	  *  Set at an index the value of a CAGSlot of type fileref value.
	 *  If the index is greater than the length of the CAGArray, then fill with empty bool values in between and create the slot
at 'index' position.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to set.
	 *  @param value The value to put in the newly created CAGSlot.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public  int SetSlotValue(int index,CAGFileRef value) {
		return SetSlotValue(index, new CAGSlot("",value));
	}
	/**
	  *  Set at an index the value of a CAGSlot of type datetime value.
	 *  If the index is greater than the length of the CAGArray, then fill with empty bool values in between and create the slot
at 'index' position.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to set.
	 *  @param value The value to put in the newly created CAGSlot.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public int SetSlotValue(int index,CAGDateTime value) {
		return SetSlotValue(index, new CAGSlot("",value));
	}
	/**
	  *  Set at an index the value of a CAGSlot of type frame value.
	 *  If the index is greater than the length of the CAGArray, then fill with empty bool values in between and create the slot
at 'index' position.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to set.
	 *  @param value The value to put in the newly created CAGSlot.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public  int SetSlotValue(int index,CAGFrame value) {
		return SetSlotValue(index, new CAGSlot("",value));
	}
	/**
	  *  Set at an index the value of a CAGSlot of type array value.
	 *  If the index is greater than the length of the CAGArray, then fill with empty bool values in between and create the slot
at 'index' position.
	 *  Errors: 0, 91
	 *  @param index The index of the CAGArray to set.
	 *  @param value The value to put in the newly created CAGSlot.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public  int SetSlotValue(int index,CAGArray value){
		return SetSlotValue(index, new CAGSlot("",value));
	}
	/**
	  *  Set at an index the value of a CAGSlot whose type is taken from the given object.
	 *  If the index is greater than the length of the CAGArray, then fill with empty bool values in between and create the slot
at 'index' position.
	 *  Errors: 0, 37, 91
	 *  @param index The index of the CAGArray to set.
	 *  @param value The value to put in the newly created CAGSlot.
	 *  @return 0 (no error).
	 *  @return 37 If no slot can be created from the value.
	 *  @return 91 If index is negative.
	 */
	public int SetSlotValue(int index,Object value){
	    // CreateSlot chooses the slot type from the runtime class of value. A null result means no
	    // slot type fits, which gives error 37.
	    CAGSlot slot = CAGSlot.CreateSlot("",value);
	    if(slot == null){
	      return SetError(agSlotTypeNotSupported);
	    }
		return SetSlotValue(index,slot);
	}

	/**
	 * A little like the other SetSlotVaue(index, <slottype> value) function this one is set the value of a slot with a
have path.<br/>
	 *  This function is not meant to be used directly but as a kind of basic funtion to set a value the given key with a path
supported.<br/>
	 *  See HasSlot to know more about how the path is implemented.<br/>
	 *  Errors: 0, 36, 38, 58, 91
	 *  @param path The path and the label of the wanted slot.
	 *  @param slot the slot holding the value to set.
	 *  @return 0 (no error).
	 *  @return 38 If the path does not match the kind of container (CAGArray or CAGFrame).
	 *  @return error If setting the value in a sub-frame or sub-array fails.
	 *  @return 91 If the index is negative.
	 */
	protected int SetSlotValue(String path,CAGSlot slot){
		CAGPath thePath = new CAGPath(path);
		int error = thePath.GetError();
		if(error != 0){
			return SetError(thePath.GetError(), thePath.GetErrorReason());
		}

		String firstPath = thePath.GetFirst();
		int index;
		try{
			// The first segment must be a numeric index into this array. A label means the caller
			// addressed a frame.
			index = Integer.parseInt(firstPath,10);
		} catch (java.lang.NumberFormatException ex) {
			return SetError(agPathError, "Trying to access a CAGFrame instead of a CAGArray.");
		}
		if (index < 0) {
			return SetError(agInvalidIndex);
		}
		String nextPath = thePath.GetNext();
		if(nextPath == null){
			return SetSlotValue(index,slot);
		}

		// A missing intermediate slot is stood in for by a false bool slot, so the type checks
		// below fall through and a new container is created.
		CAGSlot foundSlot=null;
		if(index < m_nLength){
			foundSlot = FindSlot(index);
		}
		else{
			foundSlot= new CAGSlot("",false);
		}

		try{
			// A numeric next segment needs an array at this index. An existing frame here is an
			// error, not something to overwrite, while any non-container value is replaced by a
			// new array.
			Integer.parseInt(nextPath,10);
			if(foundSlot.IsFrame() == 0){
				return SetError(agPathError, "Trying to access a CAGArrat instead of a CAGFrame.");
			}
			CAGArray value;
			if(foundSlot.IsArray() == 0){
				value= (CAGArray)foundSlot.GetSlotValue();
			}
			else{
				value = new CAGArray();
			}
			// The nested value is set first. The container is then stored back at this index,
			// which also appends it when the index was past the end.
			error = value.SetSlotValue(thePath.GetNextPath(), slot);
			if(error != 0){
				return SetError(error);
			}
			return SetSlotValue(index,value);
		} catch (java.lang.NumberFormatException ex) {
			// A label as the next segment needs a frame. An existing array here is rejected, and
			// any other value is replaced by a new frame.
			if(foundSlot.IsArray() == 0){
				return SetError(agPathError, "Trying to access a CAGFrame instead of a CAGArray.");
			}
			CAGFrame value;
			if(foundSlot.IsFrame() == 0){
				value= (CAGFrame)foundSlot.GetSlotValue();
			}
			else{
				value = new CAGFrame();
			}
			error = value.SetSlotValue(thePath.GetNextPath(), slot);
			if(error != 0){
				return SetError(error);
			}
			return SetSlotValue(index,value);
		}
	}

	/**
	  * Set the vlaue of the slot by simply the slot path and a byte
	 *  Errors: 0, 36, 38, 58, 91
	 *  @param path The path of the wanted slot in which will be set the value.
	 *  @param value The value of the slot to set (and of type byte).
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotValue(String path,byte value){
		return SetSlotValue(path, new CAGSlot("",value));
	}
	/**
	 * Set the vlaue of the slot by simply the slot path and a Byte
	 *  Errors: 0, 36, 38, 58, 91
	 *  @param path The path of the wanted slot in which will be set the value.
	 *  @param value The value of the slot to set (and of type Byte).
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotValue(String path,Byte value){
		return SetSlotValue(path, new CAGSlot("",value));
	}
	/**
	 * Set the vlaue of the slot by simply the slot path and a short
	 *  Errors: 0, 36, 38, 58, 91
	 *  @param path The path of the wanted slot in which will be set the value.
	 *  @param value The value of the slot to set (and of type short).
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotValue(String path,short value){
		return SetSlotValue(path, new CAGSlot("",value));
	}
	/**
	 * Set the vlaue of the slot by simply the slot path and a Short
	 *  Errors: 0, 36, 38, 58, 91
	 *  @param path The path of the wanted slot in which will be set the value.
	 *  @param value The value of the slot to set (and of type Short).
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotValue(String path,Short value){
		return SetSlotValue(path, new CAGSlot("",value));
	}
	/**
	 * Set the vlaue of the slot by simply the slot path and an integer
	 *  Errors: 0, 36, 38, 58, 91
	 *  @param path The path of the wanted slot in which will be set the value.
	 *  @param value The value of the slot to set (and of type integer).
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotValue(String path,int value){
		return SetSlotValue(path, new CAGSlot("",value));
	}
	/**
	 * Set the vlaue of the slot by simply the slot path and an Integer
	 *  Errors: 0, 36, 38, 58, 91
	 *  @param path The path of the wanted slot in which will be set the value.
	 *  @param value The value of the slot to set (and of type Integer).
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotValue(String path,Integer value){
		return SetSlotValue(path, new CAGSlot("",value));
	}
	/**
	 * Set the vlaue of the slot by simply the slot path and a long
	 *  Errors: 0, 36, 38, 58, 91
	 *  @param path The path of the wanted slot in which will be set the value.
	 *  @param value The value of the slot to set (and of type long).
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotValue(String path,long value){
	 return SetSlotValue(path, new CAGSlot("",value));
	}
	/**
	 * Set the vlaue of the slot by simply the slot path and a Long
	 *  Errors: 0, 36, 38, 58, 91
	 *  @param path The path of the wanted slot in which will be set the value.
	 *  @param value The value of the slot to set (and of type Long).
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotValue(String path,Long value){
		return SetSlotValue(path, new CAGSlot("",value));
	}
	/**
	 * Set the vlaue of the slot by simply the slot path and a float
	 *  Errors: 0, 36, 38, 58, 91
	 *  @param path The path of the wanted slot in which will be set the value.
	 *  @param value The value of the slot to set (and of type float).
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotValue(String path,float value){
		return SetSlotValue(path, new CAGSlot("",value));
	}
	/**
	 * Set the vlaue of the slot by simply the slot path and a Float
	 *  Errors: 0, 36, 38, 58, 91
	 *  @param path The path of the wanted slot in which will be set the value.
	 *  @param value The value of the slot to set (and of type Float).
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotValue(String path,Float value){
		return SetSlotValue(path, new CAGSlot("",value));
	}
	/**
	 * Set the vlaue of the slot by simply the slot path and a double
	 *  Errors: 0, 36, 38, 58, 91
	 *  @param path The path of the wanted slot in which will be set the value.
	 *  @param value The value of the slot to set (and of type double).
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotValue(String path,double value){
		return SetSlotValue(path, new CAGSlot("",value));
	}
	/**
	 * Set the vlaue of the slot by simply the slot path and a Double
	 *  Errors: 0, 36, 38, 58, 91
	 *  @param path The path of the wanted slot in which will be set the value.
	 *  @param value The value of the slot to set (and of type Double).
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotValue(String path,Double value){
		return SetSlotValue(path, new CAGSlot("",value));
	}
	/**
	 * Set the vlaue of the slot by simply the slot path and a bool
	 *  Errors: 0, 36, 38, 58, 91
	 *  @param path The path of the wanted slot in which will be set the value.
	 *  @param value The value of the slot to set (and of type bool).
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotValue(String path,boolean value){
		return SetSlotValue(path, new CAGSlot("",value));
	}
	/**
	 * Set the vlaue of the slot by simply the slot path and a Boolean
	 *  Errors: 0, 36, 38, 58, 91
	 *  @param path The path of the wanted slot in which will be set the value.
	 *  @param value The value of the slot to set (and of type Boolean).
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotValue(String path,Boolean value){
		return SetSlotValue(path, new CAGSlot("",value));
	}
	/**
	 * Set the vlaue of the slot by simply the slot path and a String
	 *  Errors: 0, 36, 38, 58, 91
	 *  @param path The path of the wanted slot in which will be set the value.
	 *  @param value The value of the slot to set (and of type String).
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotValue(String path, String value){
		return SetSlotValue(path, new CAGSlot("",value));
	}
	/**
	 * Set the vlaue of the slot by simply the slot path and a buffer
	 *  Errors: 0, 36, 38, 58, 91
	 *  @param path The path of the wanted slot in which will be set the value.
	 *  @param value The value of the slot to set (and of type buffer).
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotValue(String path,CAGBuffer value){
		return SetSlotValue(path, new CAGSlot("",value));
	}
	/**
	 * Set the vlaue of the slot by simply the slot path and a fileref
	 *  Errors: 0, 36, 38, 58, 91
	 *  @param path The path of the wanted slot in which will be set the value.
	 *  @param value The value of the slot to set (and of type fileref).
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotValue(String path,CAGFileRef value){
		return SetSlotValue(path, new CAGSlot("",value));
	}
	/**
	 * Set the vlaue of the slot by simply the slot path and a datetime
	 *  Errors: 0, 36, 38, 58, 91
	 *  @param path The path of the wanted slot in which will be set the value.
	 *  @param value The value of the slot to set (and of type datetime).
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotValue(String path,CAGDateTime value){
		return SetSlotValue(path, new CAGSlot("",value));
	}
	/**
	 * Set the vlaue of the slot by simply the slot path and a frame
	 *  Errors: 0, 36, 38, 58, 91
	 *  @param path The path of the wanted slot in which will be set the value.
	 *  @param value The value of the slot to set (and of type frame).
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotValue(String path,CAGFrame value){
		return SetSlotValue(path, new CAGSlot("",value));
	}
	/**
	  * Set the vlaue of the slot by simply the slot path and an array
	 *  Errors: 0, 36, 38, 58, 91
	 *  @param path The path of the wanted slot in which will be set the value.
	 *  @param value The value of the slot to set (and of type array).
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotValue(String path,CAGArray value){
		return SetSlotValue(path, new CAGSlot("",value));
	}
	/**
	 * Set the vlaue of the slot by simply the slot path and an object whose type gives the slot type.
	 *  Errors: 0, 36, 37, 38, 58, 91
	 *  @param path The path of the wanted slot in which will be set the value.
	 *  @param value The value of the slot to set.
	 *  @return 0 (no error).
	 *  @return 37 If no slot can be created from the value.
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotValue(String path,Object value) {

		CAGSlot slot = CAGSlot.CreateSlot("", value);
		if (slot == null) {
			return SetError(agSlotTypeNotSupported);
		}
		return SetSlotValue(path, slot);
	}

	/**
 	  * Set the vlaue nil (false bool) to the slot at a given path.
	 *  Errors: 0, 36, 38, 91
	 *  @param path The path of the slot in which to set the value.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotNil(String path){
		return SetSlotValue(path, new CAGSlot("",false));
	}
	/**
 	  * Set the vlaue of the slot to 'true' bool.
	 *  Errors: 0, 36, 38, 91
	 *  @param path The path of the slot in which to set the value.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotTrue(String path){
		return SetSlotValue(path, new CAGSlot("",true));
	}
	/**
 	  * Set the vlaue of the slot at a given path to an empty CAGArray.
	 *  Errors: 0, 36, 38, 91
	 *  @param path The path of the slot in which to set the value.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotEmptyArray(String path){
		return SetSlotValue(path, new CAGSlot("",new CAGArray()));
	}
	/**
 	  * Set the vlaue of the slot at a given path to an empty CAGFrame.
	 *  Errors: 0, 36, 38, 91
	 *  @param path The path of the slot in which to set the value.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 *  @return error If the provided path is invalid.
	 */
	public int SetSlotEmptyFrame(String path){
		return SetSlotValue(path, new CAGSlot("",new CAGFrame()));
	}
	/**
 	  * Set the vlaue nil (false bool) to a given index.
	 *  Errors: 0, 91
	 *  @param index The index of the slot in which to set the value.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public int SetSlotNil(int index){
		return SetSlotValue(index, new CAGSlot("",false));
	}
	/**
 	  * Set the vlaue of the slot to 'true' bool.
	 *  Errors: 0, 91
	 *  @param index The index of the slot in which to set the value.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public int SetSlotTrue(int index){
		return SetSlotValue(index, new CAGSlot("",true));
	}
	/**
 	  * Set the vlaue of the slot of a given index to an empty CAGArray.
	 *  Errors: 0, 91
	 *  @param index The index of the slot in which to set the value.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public int SetSlotEmptyArray(int index){
		return SetSlotValue(index, new CAGSlot("",new CAGArray()));
	}
	/**
 	  * Set the vlaue of the slot of a given index to an empty CAGFrame.
	 *  Errors: 0, 91
	 *  @param index The index of the slot in which to set the value.
	 *  @return 0 (no error).
	 *  @return 91 If index is negative.
	 */
	public int SetSlotEmptyFrame(int index){
		return SetSlotValue(index, new CAGSlot("",new CAGFrame()));
	}

	/**
	  * General case. Replaces a set of array elements by another set of elements. The two ranges may have different
sizes. Out of range starts and counts are clamped.
	 *  [ 1 2 9 8 7 6 5 4 3 8 8 8 3 5 6] .ArrayMunger( 2, 6, [ 1 2 3 4 5 6 ], 2, 4) → [ 1 2 3 4 5 6 3 8 8 8 3 5 6]
	 *  Errors: 0
	 *  @param start1 The index of the first element to replace in this CAGArray.
	 *  @param rangeNo1 The number of elements to replace in this CAGArray.
	 *  @param ins The CAGArray holding the elements to insert.
	 *  @param start2 The index of the first element to insert from ins.
	 *  @param rangeNo2 The number of elements to insert from ins.
	 *  @return 0 (no error).
	 */
	public int ArrayMunger(int start1, int rangeNo1, CAGArray ins, int start2, int rangeNo2) {
		// Make the parameters correct if not
		int lengthA1 = m_nLength;
		// Clamping: the starts are kept in [0, length-1] and the counts in [0, length-start]. For
		// an empty array the start becomes 0 and the count 0, so the call turns into an append of
		// the selected range of ins.
		int offset1 = Math.max( Math.min(start1, lengthA1 - 1), 0);
		int range1 = Math.min( Math.max(rangeNo1, 0), lengthA1 - offset1);
		int lengthA2 = ins.Length();
		int offset2 = Math.max( Math.min(start2, lengthA2 - 1), 0);
		int range2 = Math.min( Math.max(rangeNo2, 0), lengthA2 - offset2);

		// Worked example from the doc comment: length 15, offset1 2, range1 6, range2 4. That
		// gives delta -2, newLength 13, and the tail starts moving from index 8.
		int delta = range2 - range1;
		int newLength = lengthA1 + delta;
		int insertSrc = offset1 + range1;
		if (lengthA1 > 0) {
			// Shift collection slots, and resize collection
			if (delta > 0) {
				SetLength(newLength);
				// Expanding, elements to move will shift upwards, so pin
				// movement at end
				int src = lengthA1 - 1;
				while (src >= insertSrc) {
					SetSlotValue(delta + src, GetSlotValue(src));
					src--;
				}
			}
			// When shrinking, copy from the bottom up for the same reason. The surplus slots at
			// the end are cut by the final SetLength.
			if (delta < 0) {
				// Contracting, elements to move will shift downwards, so pin
				// movement at start
				int src = insertSrc;
				while (src <= lengthA1 - 1) {
					SetSlotValue(delta + src, GetSlotValue(src));
					src++;
				}
			}
		}

		// Insert the new ones
		int index = offset2;
		// The chosen range of ins is copied into the gap, starting at offset1.
		while (index < offset2 + range2) {
			SetSlotValue(offset1 + index - offset2, ins.GetSlotValue(index));
			index++;
		}
		// Finalize the size
		SetLength(newLength);
		return SetError(0);
	}

	/**
	  * Removes len elements from a collection at a given index.
	 *  [ 1 2 3 4 ].RemoveElements( 1, 2) → [ 1 4]
	 *  Errors: 0, 38, 63
	 *  @param index The index of the first element to remove.
	 *  @param len The number of elements to remove.
	 *  @return 0 (no error).
	 *  @return 38 If index is outside the range of the slots in the CAGArray.
	 *  @return 63 If the provided length is <= 0.
	 */
	public int RemoveElements(int index, int len) {
		// This error uses code 38, where the other index checks in this class use 91.
		if (index < 0 || index >= m_nLength) {
			return SetError(agPathError, "Index must be between 0 and Legnth() - 1 (actually " + (m_nLength - 1) + ").");
		}
		else if (len <= 0) {
			return SetError(agInvalidSize);
		}
		else if (index + len >= m_nLength) {
			return SetLength(index);
		}

		// Otherwise unlink the removed range from the middle of the list
		CAGSlot prevSlot=null, firstSlot=FindSlot(index + len);
		if (index > 0) {
			prevSlot = FindSlot(index - 1);
			prevSlot.SetNext(firstSlot); // Create the next and previous
		}
		firstSlot.SetPrevious(prevSlot);

		// Update the Vector: each entry at or after index takes the slot len further on, found
		// through the old entries and length.
		int vectStart = 0;
		if (index > 0) {
			vectStart= ((index - 1) / agArrayDivision) + 1;
		}
		int vectFinish = ((m_nLength - len - 1) / agArrayDivision);
		CAGSlot centSlot=null;
		int x;
		for (x = vectStart; x <= vectFinish; x++) {
			centSlot = FindSlot((x * agArrayDivision) + len);
			m_VectCent.setElementAt(centSlot, x);
		}
		m_VectCent.setSize(vectFinish+1);
		m_nLength -= len;
		return SetError(0);
	}

	/**
	 * Dumps variable content to a string.
	 * @return The string with the variable content.
	 */
	public String Dump() {
		return Dump("", 0);
	}

	/**
	 * Dumps the content of the CAGArray in a string. The indent is used to take in account the hierarchical position of
sub frames and arrays. Dumping stops once 1000 slots have been written.
	 * @param indent The indentation prefix (use an empty String for the top level).
	 * @param nbOfSlots The number of slots already dumped.
	 * @return The string of the content
	 */
	protected String Dump(String indent, int nbOfSlots) {
		String plural = "s";
		// Gives the singular "slot" for 0 or 1 and "slots" for more.
		if (m_nLength <= 1) {
			plural = "";
		}
		StringBuffer result = new StringBuffer("Array (" + m_nLength + " slot" + plural + ")\n");
		result.append(indent);
		result.append("["+"\n");
		int i = 0;
		CAGSlot currentSlot = null;
		if(m_nLength > 0){
			currentSlot = (CAGSlot)m_VectCent.elementAt(0);
		}
		while (i < m_nLength) {
			// nbOfSlots is passed into nested dumps, so the 1000-slot limit counts slots across
			// the whole tree, not just in this array.
			nbOfSlots++;
			if(nbOfSlots == MAX_DUMP_LINES){
				result.append(indent + "   ...\n");
				break;
			}
			result.append(indent + "   "+ i + currentSlot.Dump(indent + "   ", nbOfSlots));
			currentSlot = currentSlot.GetNext();
			i++;
		}
		result.append(indent+"]");
		return result.toString();
	}

	/**
	 *  This function returns the slot specified by a path.
	 *  @param path The path of the slot to get. If the path is of type "10/Bart/4", the slot at index 4 of the slot labelled
	 * "Bart" of the slot at index 10 of the CAGArray is used.
	 *  @return The slot, or null if it doesn't exist or the path is invalid.
	 */
	protected CAGSlot _HasSlot(String path){
		CAGPath thePath = new CAGPath(path);
		String firstPath;

		if(thePath.GetError()!= 0){
			return null;
		}

		firstPath = thePath.GetFirst();
		int index=0;

		CAGSlot foundSlot = null;

		// The first segment must be numeric. A label returns null, with no error set.
		try{
			index = Integer.parseInt(firstPath,10);
		} catch (java.lang.NumberFormatException ex) {
			return null;
		}
		foundSlot = FindSlot(index);
		if(foundSlot == null){
			return null;
		}

		String nextPath = thePath.GetNext();
		if(nextPath == null){
			return foundSlot;
		}

		try{
			// A numeric next segment descends into a nested array, and a label descends into a
			// nested frame. A container of the wrong kind ends the search with null.
			Integer.parseInt(nextPath,10);
			if(foundSlot.IsArray() != 0){
				return null;
			}
			return ((CAGArray)foundSlot.GetSlotValue())._HasSlot(thePath.GetNextPath());

		} catch (java.lang.NumberFormatException ex) {
			if(foundSlot.IsFrame() != 0){
				return null;
			}
			return ((CAGFrame)foundSlot.GetSlotValue())._HasSlot(thePath.GetNextPath());

		}
	}

	/**
	 * This function is used to test if a slot exists in the CAGArray at a specified path.
	 *  Errors: 0, 38
	 *  @param path The path of the slot to test.
	 *  @return 0 (no error) If found.
	 *  @return 38 If not found.
	 */
	public int HasSlot(String path){
		// Returns the code without calling SetError, so the object's stored error state stays
		// unchanged.
		if(_HasSlot(path) == null){
			return agPathError;
		}
		return 0;
	}

	/**
	 * Remove all info of a CAGArray and set back his original state.
	 */
	public void Reset() {
		// The old slots are not freed one by one; replacing the index vector and the tail drops
		// every reference this array holds to them.
		m_nLength = 0;
		m_VectCent = new Vector();
		m_LastSlot = null;
	}

	/**
	 * Reads a 4-byte slot count, then for each slot one type byte followed by that slot's own
	 * encoding. Each slot is appended in order, so indices match the stream order.
	 */
	protected int CreateFromReader(CAGReadFrame buffer, boolean bWithFileRef, byte cEncryption){

	   try{
	       byte []nbSlotsBuffer =buffer.GetBlock(4);
	       int nbSlots = CAGConverter.GetInteger(nbSlotsBuffer);
	       for(int i=0;i<nbSlots;i++){

	           CAGSlot slot = null;
	           byte slotType;

	           slotType = buffer.GetByte();
	           // An empty slot of the matching type is created and then filled by its own reader.
	           // The type codes are the same ones the getters check.
	           switch(slotType){
	               case agString:{
	                   slot = new CAGSlot("",("") );
	                   }
	               break;

	               case agByte:{
	                   slot =new CAGSlot("",(byte)0 );
	                   }
	               break;
	               case agShort:{
	                   slot = new CAGSlot("",(short)0);
	                   }
	               break;
	               case agBool:{
	                   slot = new CAGSlot("",false);
	                   }
	               break;
	               case agInt:{
	                   slot =new CAGSlot("",0 );
	                   }
	               break;
	               case agFloat:{
	                   slot = new CAGSlot("",(float)0);
	                  }
	               break;
	               case agDouble:{
	                   slot = new CAGSlot("",(double)0);
	                   }
	               break;
	               case agDateTime:{
	                   slot = new CAGSlot("",(new CAGDateTime() ));
	                   }
	               break;
	               case agBuffer:{
	                   slot = new CAGSlot("",(new CAGBuffer()));
	                   }
	               break;
	               case agFrame:{
	                   // Nested containers inherit this array's temporary directory, so file
	                   // references deep in the tree resolve against the same place.
	                   CAGFrame temp = new CAGFrame();
	                   temp.SetTempDirectory( this.GetTempDirectory());
	                   slot = new CAGSlot("",temp);
	                   }
	               break;
	               case agArray:{
	                   CAGArray temp = new CAGArray();
	                   temp.SetTempDirectory( this.GetTempDirectory());
	                   slot = new CAGSlot("",temp);
	                   }
	               break;
	               case agFileRef:{
	                   slot =new CAGSlot("", new CAGFileRef(this.GetTempDirectory(),null) );
	                   }
	               break;
	               case agPointer:{
	                   slot = new CAGSlot("", new CAGPointer());
	                   }
	               break;
	               case agLong:{
	                   slot = new CAGSlot("", 0L);
	                   }
	               break;
	               default:
	                   // An unknown type code stops the read, because the length of the slot's
	                   // body cannot be known. Slots read so far stay in the array.
	                   return SetError(agBuffError, "Unknown slot type " + slotType + ".");
	           }

	           // A failing slot ends the read with its error. That slot is not added, but earlier
	           // ones remain.
	           int err = slot.CreateFromReader(buffer, bWithFileRef, cEncryption);
	           if(err != 0){
	               return SetError(err);
	           }
	           AddSlot(slot);

	       }
	       return SetError(0);
	   }catch(IOException ex){
	       return SetError(agBuffError,ex.getMessage());
	   }
	}

	protected int SendToOutput(IAGOutputStream buffer, boolean bWithFileRef, CAGBoolean bHasFileReference, byte cEncryption) {

		int err = 0;
	    try{
	       // Top-level layout: header, a type byte of 2, the slot count, then the slots in order.
	       buffer.Append(CreateHeader((byte)1,cEncryption));
	       buffer.Append((byte)2);
	       buffer.Append(CAGConverter.GetInteger(m_nLength));
	       CAGSlot currentSlot = null;
	       if (m_nLength > 0) {
	              currentSlot = (CAGSlot)m_VectCent.elementAt(0);
	       }
	       int i=0;
	       // All slots but the last are written with onLastSlot false. The last one is written
	       // separately below with the flag true.
	       while(i < m_nLength - 1) {
	          if ((err = currentSlot.ConvertToBuffer(buffer, bWithFileRef, bHasFileReference, /*onLastSlot=*/ false, cEncryption)) == 0) {
	              currentSlot = currentSlot.GetNext();
	          }
	          else {
	               break;
	          }
	          i++;
	       }
	       // currentSlot is null only for an empty array, in which case just the header and a
	       // count of 0 are written. After a failed slot nothing more is written.
	       if(err == 0 && currentSlot!=null){
	           err = currentSlot.ConvertToBuffer(buffer, bWithFileRef, bHasFileReference, /*onLastSlot=*/ true, cEncryption);
	       }
	       // The stream is shut only by this top-level writer. Nested arrays use ConvertToBuffer
	       // and leave the stream open.
	       buffer.Shut();
	     } catch (IOException ex) {
	           return SetError(agGenericWriteError, ex.getMessage());
	     }
	     return SetError(err);
	}

	/**
	 * Nested form: no header, just the count and the slots. The last slot inherits the caller's
	 * onLastSlot, so only the slot that ends the whole stream is flagged.
	 */
	protected int ConvertToBuffer(IAGOutputStream buffer, boolean bWithFileRef, CAGBoolean bHasFileReference, boolean onLastSlot, byte cEncryption) {
	   int err = 0;
	   try{
	        buffer.Append(CAGConverter.GetInteger(m_nLength));

		    CAGSlot currentSlot = null;
		    if (m_nLength > 0) {
		          currentSlot = (CAGSlot)m_VectCent.elementAt(0);
		    }
			int i=0;
			while(i < m_nLength - 1) {
				  if ((err = currentSlot.ConvertToBuffer(buffer, bWithFileRef, bHasFileReference, /*onLastSlot=*/ false, cEncryption))==0) {
			    		currentSlot = currentSlot.GetNext();
			      }
			      else {
			            break;
			      }
			      i++;
		    }
            if(err == 0 && currentSlot!=null){
                err = currentSlot.ConvertToBuffer(buffer, bWithFileRef, bHasFileReference, onLastSlot, cEncryption);
            }
          } catch (IOException ex) {
            return SetError(agGenericWriteError, ex.getMessage());
          }
          return SetError(err);
    }

}
