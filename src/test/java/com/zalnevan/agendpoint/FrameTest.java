/*
 * Checks CAGFrame's slot access through dotted paths that walk nested frames and array indices,
 * the typed setters and getters for each value type, and slot-name iteration in insertion order.
 * It also checks the null results and error codes that missing paths and wrong types produce.
 */
package com.zalnevan.agendpoint;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FrameTest {

  @Test
  void typedSlotsByDottedPaths() {
    CAGFrame f = new CAGFrame();
    CAGArray list = new CAGArray();
    list.AddArraySlot(1);
    list.AddArraySlot(2);
    CAGFrame item = new CAGFrame();
    item.SetSlotValue("name", "third");
    list.AddArraySlot(item);
    f.SetSlotValue("list", list);
    // Setting a.b creates frame a, which GetFrameValue then returns.
    f.SetSlotValue("a.b", "text");
    f.SetSlotValue("by", (byte) 7);
    f.SetSlotValue("sh", (short) -3);
    f.SetSlotValue("l", 1234567890123L);
    f.SetSlotValue("fl", 1.5f);
    f.SetSlotValue("d", 2.25);
    f.SetSlotTrue("t");
    f.SetSlotNil("n");
    f.SetSlotValue("dt", new CAGDateTime(2024, 2, 29, 23, 59, 58));
    f.SetSlotValue("buf", new CAGBuffer(new byte[] {1, 2}));
    f.SetSlotValue("fr", new CAGFileRef("/tmp/x.txt", "x.txt"));

    assertEquals("text", f.GetFrameValue("a").GetStringValue("b"));
    assertEquals("text", f.GetStringValue("a.b"));
    // list.2.name goes through array index 2 into the frame stored there.
    assertEquals("third", f.GetStringValue("list.2.name"));
    assertEquals(2, f.GetIntValue("list.1"));
    assertEquals((byte) 7, f.GetByteValue("by"));
    assertEquals((short) -3, f.GetShortValue("sh"));
    assertEquals(1234567890123L, f.GetLongValue("l"));
    assertEquals(1.5f, f.GetFloatValue("fl"));
    assertEquals(2.25, f.GetDoubleValue("d"));
    assertTrue(f.GetBoolValue("t"));
    // The nil slot reads as false through GetBoolValue.
    assertFalse(f.GetBoolValue("n"));
    assertEquals(29, f.GetDateTimeValue("dt").GetDate());
    assertEquals(2, f.GetBufferValue("buf").GetSize());
    assertEquals("x.txt", f.GetFileRefValue("fr").GetFilePublicName());
    assertEquals(0, f.IsArray("list"));
    assertEquals(0, f.IsFrame("list.2"));
    assertEquals(iAGType.agLong, f.GetType("l"));
    assertEquals(iAGType.agFileRef, f.GetType("fr"));
    assertEquals(0, f.HasSlot("list.2.name"));
    assertTrue(f.Dump().contains("third"));

    assertEquals(0, f.RemoveSlot("list.2.name"));
    assertEquals(38, f.HasSlot("list.2.name"));
    assertEquals(0, f.RemoveSlot("by"));
    // Twelve top-level slots were set; removing the nested name leaves list in place, so only
    // removing by changes the count, giving 11.
    assertEquals(11, f.Length());

    f.Reset();
    assertEquals(0, f.Length());
    // After Reset there are no slots left, so the start name is null.
    assertNull(f.GetStartSlotName());
  }

  @Test
  void slotNamesWalkInOrder() {
    CAGFrame f = new CAGFrame();
    f.SetSlotValue("one", 1);
    f.SetSlotValue("two", "2");
    f.SetSlotValue("three", 3.0);
    // Setting two again replaces its value but keeps its first place in the order.
    f.SetSlotValue("two", "again");
    assertEquals("one", f.GetStartSlotName());
    assertEquals("two", f.GetNextSlotName());
    assertEquals("three", f.GetNextSlotName());
    // GetNextSlotName returns null once the last slot has been passed.
    assertNull(f.GetNextSlotName());
    CAGArray names = new CAGArray();
    assertEquals(0, f.MakeSlotArray(names));
    assertEquals(3, names.Length());
    assertEquals("three", names.GetStringValue(2));

    // GetStartSlot and GetNextSlot return through out-parameters: each call replaces the text in
    // the StringBuffer with the slot name and puts the value in element 0 of the array.
    StringBuffer name = new StringBuffer();
    Object[] value = new Object[1];
    f.GetStartSlot(name, value);
    assertEquals("one", name.toString());
    assertEquals(1, value[0]);
    f.GetNextSlot(name, value);
    assertEquals("two", name.toString());
    assertEquals("again", value[0]);
  }

  @Test
  void badPathsAndWrongTypes() {
    CAGFrame f = new CAGFrame();
    f.SetSlotValue("i", 5);
    f.SetSlotValue("arr", new CAGArray());
    // A missing path returns null and leaves 38 in GetError; reading an int slot as a string
    // returns null with 58, and IsString reports the same 58.
    assertNull(f.GetStringValue("missing"));
    assertEquals(38, f.GetError());
    assertNull(f.GetStringValue("i"));
    assertEquals(58, f.GetError());
    assertEquals(58, f.IsString("i"));
    // A named step cannot go through an array, so arr.name returns 38 and no slot is created.
    assertEquals(38, f.SetSlotValue("arr.name", 1));
    assertEquals(38, f.RemoveSlot("nothing"));
  }
}
