/*
 * Plain holder grouping a slot, a Vector and an int position, with no behaviour.
 */
package com.zalnevan.agendpoint;

import java.util.Vector;

class CSlotPos {
  CAGSlot    oSlot;
  Vector oVect;
  int        nPos;
  //----------------------------------------------------------------------------
  public CSlotPos() { }
}
