/*
 * Checks CAGBuffer's building, slicing, formatting, copying and file round trip. It also checks
 * CAGDateTime's text form, field setters and ordering, and the mapping from error numbers to
 * names, including a frame's text for its own last error.
 */
package com.zalnevan.agendpoint;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BufferTest {

  @Test
  void appendInsertSetCloneSaveLoad(@TempDir Path dir) throws Exception {
    CAGBuffer b = new CAGBuffer();
    b.Append(new byte[] {1, 2});
    b.Append("AB");
    b.Append("0aff", true);
    b.InsertAt(0, (byte) 9);
    b.SetAt(1, (byte) 5);
    assertEquals(8, b.GetSize());
    assertEquals((byte) 0xff, b.GetAt(7));
    // GetHexaString(5) renders only the first five bytes: the inserted 9, the 5 that replaced 1,
    // then 2 and the two ASCII letters.
    assertEquals("0905024142", b.GetHexaString(5).toLowerCase());
    // The result shows three bytes written in decimal, each followed by the separator.
    assertEquals("9-5-2-", b.GetFormatedString("-", 10, 3));
    // Asking for one byte at index 2 of a two-byte buffer gives an empty buffer rather than an
    // exception, and inserting an empty buffer leaves the size at 8.
    assertEquals(0, new CAGBuffer(new byte[] {1, 2}).GetAt(2, 1).GetSize());
    b.InsertAt(1, new CAGBuffer());
    assertEquals(8, b.GetSize());

    // Clone copies the bytes, so changing the clone leaves b's first byte at 9.
    CAGBuffer c = b.Clone();
    c.SetAt(0, (byte) 1);
    assertEquals(9, b.GetAt(0));

    String file = new File(dir.toFile(), "b.bin").getPath();
    assertEquals(0, b.Save(file));
    CAGBuffer l = new CAGBuffer();
    assertEquals(0, l.Load(file));
    assertArrayEquals(b.GetBuffer(), l.GetBuffer());
    // Loading a file that does not exist returns 5.
    assertEquals(5, l.Load(new File(dir.toFile(), "none").getPath()));
  }

  @Test
  void dates() {
    CAGDateTime d = new CAGDateTime(2023, 12, 31, 22, 5, 9);
    assertEquals("31/12/2023 22:05:09", d.toString());
    CAGDateTime e = d.Clone();
    e.SetMinute(6);
    // Compare returns -1, 0 or 1 by order, so a time one minute later compares as greater.
    assertEquals(-1, d.Compare(e));
    assertEquals(1, e.Compare(d));
    assertEquals(0, d.Compare(d.Clone()));
    e.SetDate(1);
    e.SetMonth(2);
    e.SetYear(2024);
    assertEquals(2, e.GetMonth());
    assertEquals(2024, e.GetYear());
    e.SetDateTime(d);
    assertEquals(0, e.Compare(d));
    // A Date of 1500 ms has a half second in it; after SetDateTime, e must still compare equal to
    // that source.
    CAGDateTime withMillis = new CAGDateTime(new java.util.Date(1500));
    e.SetDateTime(withMillis);
    assertEquals(0, e.Compare(withMillis));
  }

  @Test
  void errorStrings() {
    assertEquals("agConvertToBufferError", CAGObject.GetErrorString(24));
    // Numbers outside the table on either side both map to agUnknownError.
    assertEquals("agUnknownError", CAGObject.GetErrorString(-1));
    assertEquals("agUnknownError", CAGObject.GetErrorString(100000));
    CAGFrame f = new CAGFrame();
    f.GetStringValue("x");
    assertEquals(CAGObject.GetErrorString(38), f.GetErrorString());
  }
}
