/*
 * Exercises CAGArray's index-based editing: insertion, typed replacement, nested frame paths,
 * removal, resizing, block removal and the splice-like ArrayMunger. It then checks that indices
 * stay right across more than a thousand entries, and that bad indices or counts return error
 * codes instead of throwing. The helpers ints and content build an array of ints and render it as
 * space-joined values, so each edit can be checked as one string.
 */
package com.zalnevan.agendpoint;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ArrayTest {

  private static CAGArray ints(int... values) {
    CAGArray a = new CAGArray();
    for (int v : values) a.AddArraySlot(v);
    return a;
  }

  private static String content(CAGArray a) {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < a.Length(); i++) s.append(a.GetSlotValue(i)).append(' ');
    return s.toString().trim();
  }

  @Test
  void addInsertSetAndRemove() {
    CAGArray a = ints(1, 2, 3);
    // AddArraySlotAt inserts before index 1 and shifts 2 and 3 right, so 1 2 3 becomes 1 x 2 3.
    a.AddArraySlotAt(1, "x");
    assertEquals("1 x 2 3", content(a));
    a.SetSlotValue(3, 2.5);
    // Index 4 equals the length here (1 x 2 2.5), so the empty frame is added at the end, and the
    // dotted path 4.name then reaches into it.
    a.SetSlotEmptyFrame(4);
    a.SetSlotValue("4.name", "deep");
    assertEquals("deep", a.GetStringValue("4.name"));
    assertEquals(2.5, a.GetDoubleValue(3));
    // The Is* checks return 0 on a match, the same value the other calls return on success.
    assertEquals(0, a.IsFrame(4));
    assertEquals(iAGType.agString, a.GetType(1));
    // Removing the nested slot leaves the frame itself at index 4, so HasSlot now gives 38, the
    // same code a missing path gives below.
    assertEquals(0, a.RemoveSlot("4.name"));
    assertEquals(38, a.HasSlot("4.name"));
    assertEquals(0, a.RemoveSlot(1));
    // RemoveSlot with no argument drops the last element; with x and the frame gone, 1 2 2.5 are
    // left.
    assertEquals(0, a.RemoveSlot());
    assertEquals(3, a.Length());
    assertTrue(a.Dump().contains("2.5"));

    // Growing to 5 adds places that GetBoolValue reads as false; shrinking to 1 keeps only the
    // head.
    a.SetLength(5);
    assertFalse(a.GetBoolValue(4));
    a.SetLength(1);
    assertEquals("1", content(a));
  }

  @Test
  void removeElementsAndMunger() {
    CAGArray a = ints(1, 2, 3, 4);
    assertEquals(0, a.RemoveElements(1, 2));
    assertEquals("1 4", content(a));

    CAGArray m = ints(1, 2, 9, 8, 7, 6, 5, 4, 3, 8, 8, 8, 3, 5, 6);
    // ArrayMunger(2, 6, src, 2, 4) replaces the 6 elements from index 2 (9 8 7 6 5 4) with 4
    // source elements from index 2 (3 4 5 6), so 15 − 6 + 4 = 13 entries remain.
    assertEquals(0, m.ArrayMunger(2, 6, ints(1, 2, 3, 4, 5, 6), 2, 4));
    assertEquals("1 2 3 4 5 6 3 8 8 8 3 5 6", content(m));
    CAGArray g = ints(1, 2, 3);
    // With a count of 1, only the middle 2 is replaced, and all three source values take its
    // place.
    g.ArrayMunger(1, 1, ints(7, 8, 9), 0, 3);
    assertEquals("1 7 8 9 3", content(g));
  }

  @Test
  void pastAThousandEntries() {
    CAGArray a = new CAGArray();
    for (int i = 0; i < 2500; i++) a.AddArraySlot(i);
    assertEquals(1999, a.GetIntValue(1999));
    a.RemoveSlot(999);
    // Removing index 999 moves each later value down one place, so index 999 now holds 1000.
    assertEquals(1000, a.GetIntValue(999));
    assertEquals(1001, a.GetIntValue(1000));
    assertEquals(2499, a.GetIntValue(2498));
    // Inserting -1 at 500 moves everything after it back up, so index 1000 holds 1000 again and
    // the last index is 2499.
    a.AddArraySlotAt(500, -1);
    assertEquals(-1, a.GetIntValue(500));
    assertEquals(1000, a.GetIntValue(1000));
    assertEquals(2499, a.GetIntValue(2499));
    // Truncating to 1000 keeps indices 0 to 999; with -1 at 500 and 999 removed, index 999 holds
    // 998.
    a.SetLength(1000);
    assertEquals(998, a.GetIntValue(999));
    a.AddArraySlot(5000);
    assertEquals(5000, a.GetIntValue(1000));
    // The two removals drop 5000 and then 998, so index 998 still holds 997.
    a.RemoveSlot();
    a.RemoveSlot();
    assertEquals(997, a.GetIntValue(998));

    CAGArray b = new CAGArray();
    for (int i = 0; i < 3000; i++) b.AddArraySlot(i);
    b.RemoveSlot(1000);
    assertEquals(1001, b.GetIntValue(1000));
    b.AddArraySlotAt(1000, -1);
    assertEquals(-1, b.GetIntValue(1000));
    assertEquals(1001, b.GetIntValue(1001));
    // b now holds 2995 entries: 0–999, then 1005–2999, with -1 at index 1000 and 1001–1004 after
    // it. Removing 5 from index 1000 takes out -1 and 1001–1004, so 1005 moves to index 1000.
    assertEquals(0, b.RemoveElements(1000, 5));
    assertEquals(1005, b.GetIntValue(1000));
    // Removing 1500 entries from index 10 takes out values 10–999 and 1005–1514, leaving 2995 −
    // 1500 = 1495 entries. Index 10 becomes 1515 and index 1000 becomes 2505.
    assertEquals(0, b.RemoveElements(10, 1500));
    assertEquals(1495, b.Length());
    assertEquals(1515, b.GetIntValue(10));
    assertEquals(2505, b.GetIntValue(1000));
    b.AddArraySlot(-2);
    assertEquals(-2, b.GetIntValue(1495));
  }

  @Test
  void errors() {
    CAGArray a = ints(1);
    // Positions outside the array and a negative length return 91, a zero count returns 63 and a
    // start past the end returns 38; none of them throws.
    assertEquals(91, a.RemoveSlot(3));
    assertEquals(91, a.AddArraySlotAt(-1, 1));
    assertEquals(91, a.SetLength(-1));
    assertEquals(63, a.RemoveElements(0, 0));
    assertEquals(38, a.RemoveElements(5, 1));
    assertEquals(38, a.RemoveSlot("name"));
    // Reading the int as a string returns null and records 58, which GetError then reports.
    assertNull(a.GetStringValue(0));
    assertEquals(58, a.GetError());
    assertEquals(38, a.HasSlot("0.x"));
    a.RemoveSlot();
    // Once the only element is removed, removing from the empty array returns 91.
    assertEquals(91, a.RemoveSlot());
  }
}
