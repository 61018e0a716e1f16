/*
 * Round-trips frames and arrays through the binary conversion, in memory and through files, and
 * checks that damaged input is refused. everyType builds a frame with one slot of each value type,
 * including a nested path, an array and file references to a temporary file; assertEveryType
 * checks those slots after reading back. Save keeps a file reference as its path, while after
 * SaveWithFileRef the reading side gets the file's content in a file of its own.
 */
package com.zalnevan.agendpoint;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConversionTest {

  /**
   * JUnit gives each test a fresh directory and deletes it afterwards.
   */
  @TempDir Path dir;

  private CAGFrame everyType(File file) {
    CAGFrame f = new CAGFrame();
    // é and € both exist in ISO-8859-15 and in UTF-16LE, so this string survives both encodings
    // the buffer test switches between.
    f.SetSlotValue("s", "héllo €");
    f.SetSlotValue("by", (byte) -2);
    f.SetSlotValue("sh", (short) 300);
    f.SetSlotValue("i", -70000);
    f.SetSlotValue("l", 1234567890123L);
    f.SetSlotValue("fl", 0.5f);
    f.SetSlotValue("d", -1.25);
    f.SetSlotTrue("t");
    f.SetSlotFalse("n");
    f.SetSlotValue("dt", new CAGDateTime(2030, 1, 2, 3, 4, 5));
    f.SetSlotValue("buf", new CAGBuffer(new byte[] {0, 1, (byte) 255}));
    // The dotted path creates frame sub on the way to x.
    f.SetSlotValue("sub.x", 1L);
    CAGArray a = new CAGArray();
    a.AddArraySlot("a0");
    a.AddArraySlot(7L);
    a.AddArraySlot(new CAGFileRef(file.getPath(), file.getName()));
    f.SetSlotValue("arr", a);
    f.SetSlotValue("file", new CAGFileRef(file.getPath(), file.getName()));
    return f;
  }

  private static void assertEveryType(CAGFrame f, File file) {
    assertEquals("héllo €", f.GetStringValue("s"));
    assertEquals((byte) -2, f.GetByteValue("by"));
    assertEquals((short) 300, f.GetShortValue("sh"));
    assertEquals(-70000, f.GetIntValue("i"));
    assertEquals(1234567890123L, f.GetLongValue("l"));
    assertEquals(0.5f, f.GetFloatValue("fl"));
    assertEquals(-1.25, f.GetDoubleValue("d"));
    assertTrue(f.GetBoolValue("t"));
    assertFalse(f.GetBoolValue("n"));
    assertEquals("02/01/2030 03:04:05", f.GetDateTimeValue("dt").toString());
    assertEquals("0001FF", f.GetBufferValue("buf").GetHexaString().toUpperCase());
    assertEquals(1L, f.GetLongValue("sub.x"));
    assertEquals("a0", f.GetStringValue("arr.0"));
    assertEquals(7L, f.GetLongValue("arr.1"));
    assertEquals(file.getName(), f.GetFileRefValue("file").GetFilePublicName());
  }

  private File content() throws Exception {
    File file = dir.resolve("data.txt").toFile();
    Files.writeString(file.toPath(), "file content");
    return file;
  }

  @Test
  void buffersCarryEveryTypeInBothStringEncodings() throws Exception {
    File file = content();
    // m_sEncod is a static field read by every conversion, so it is restored in finally to keep
    // the other tests on the default encoding.
    String encoding = CAGConverter.m_sEncod;
    try {
      for (String e : new String[] {"ISO-8859-15", "UTF-16LE"}) {
        CAGConverter.m_sEncod = e;
        for (boolean withFileRef : new boolean[] {false, true}) {
          CAGBuffer b = new CAGBuffer();
          CAGFrame f = everyType(file);
          // The buffer is filled both with and without the WithFileRef variant, and each is read
          // back into a fresh frame; the encoding name is the failure message.
          assertEquals(0, withFileRef ? f.ConvertToBufferWithFileRef(b) : f.ConvertToBuffer(b));
          CAGFrame back = new CAGFrame();
          assertEquals(0, back.ConvertFromBuffer(b), e);
          assertEveryType(back, file);
          // In both buffer variants, the array's file reference reads back with the original path
          // and the top-level reference stays named.
          assertEquals(file.getPath(), back.GetFileRefValue("arr.2").GetFileFullPath());
          assertTrue(back.GetFileRefValue("file").IsNamed());
        }
      }
    } finally {
      CAGConverter.m_sEncod = encoding;
    }
  }

  @Test
  void arraysOfLongsAndBasicEncryption() {
    CAGArray a = new CAGArray();
    // i << 33 needs more than 32 bits, so the last value, 2499 << 33, shows that 2500 longs come
    // back untruncated.
    for (long i = 0; i < 2500; i++) a.AddArraySlot(i << 33);
    CAGBuffer b = new CAGBuffer();
    assertEquals(0, a.ConvertToBuffer(b));
    CAGArray back = new CAGArray();
    assertEquals(0, back.ConvertFromBuffer(b));
    assertEquals(2500, back.Length());
    assertEquals(2499L << 33, back.GetLongValue(2499));

    CAGFrame f = new CAGFrame();
    f.SetSlotValue("secret", "plain words");
    CAGBuffer masked = new CAGBuffer();
    // Flag 1 masks the bytes, so the text is absent from the raw buffer, which is read as
    // ISO-8859-1 to compare byte by byte. ConvertFromBuffer reads the masked buffer back without
    // being given the flag.
    assertEquals(0, f.ConvertToBuffer(masked, (byte) 1));
    assertFalse(new String(masked.GetBuffer(), java.nio.charset.StandardCharsets.ISO_8859_1).contains("plain words"));
    CAGFrame read = new CAGFrame();
    assertEquals(0, read.ConvertFromBuffer(masked));
    assertEquals("plain words", read.GetStringValue("secret"));
  }

  @Test
  void filesKeepReferencesOrCarryContent() throws Exception {
    File file = content();
    String saved = dir.resolve("frame.agf").toString();
    CAGFrame f = everyType(file);
    // With Save, the file reference reads back with the original full path.
    assertEquals(0, f.Save(saved));
    CAGFrame back = new CAGFrame();
    assertEquals(0, back.Load(saved));
    assertEveryType(back, file);
    assertEquals(file.getPath(), back.GetFileRefValue("file").GetFileFullPath());

    // After SaveWithFileRef, the loaded reference is not yet named; Name(path) writes the carried
    // content to that path.
    assertEquals(0, f.SaveWithFileRef(saved));
    back = new CAGFrame();
    assertEquals(0, back.Load(saved));
    assertEveryType(back, file);
    CAGFileRef carried = back.GetFileRefValue("file");
    assertFalse(carried.IsNamed());
    File named = dir.resolve("named.txt").toFile();
    assertEquals(0, carried.Name(named.getPath()));
    assertEquals("file content", Files.readString(named.toPath()));
    // The array's reference points at a temporary file holding the content, and RemoveTmpFile
    // deletes that file.
    CAGFileRef other = back.GetFileRefValue("arr.2");
    File tmp = new File(other.GetFileFullPath());
    assertEquals("file content", Files.readString(tmp.toPath()));
    other.RemoveTmpFile();
    assertFalse(tmp.exists());

    File kept = dir.resolve("kept.txt").toFile();
    Files.writeString(kept.toPath(), "keep");
    CAGFrame pathName = new CAGFrame();
    // The public name here is the full path of an existing file. Name() with no argument uses only
    // its last part, kept.txt, relative to the working directory, so the existing file keeps
    // "keep"; the test then deletes the file that Name() created.
    pathName.SetSlotValue("file", new CAGFileRef(file.getPath(), kept.getPath()));
    assertEquals(0, pathName.SaveWithFileRef(saved));
    back = new CAGFrame();
    assertEquals(0, back.Load(saved));
    CAGFileRef received = back.GetFileRefValue("file");
    assertEquals(0, received.Name());
    assertEquals("keep", Files.readString(kept.toPath()));
    assertEquals("kept.txt", received.GetFileFullPath());
    assertTrue(new File(received.GetFileFullPath()).delete());

    CAGArray a = new CAGArray();
    a.AddArraySlot(3L);
    // Arrays save and load through files the same way frames do.
    assertEquals(0, a.Save(saved));
    CAGArray aBack = new CAGArray();
    assertEquals(0, aBack.Load(saved));
    assertEquals(3L, aBack.GetLongValue(0));
  }

  @Test
  void unreadableInput() {
    CAGFrame f = new CAGFrame();
    f.SetSlotValue("s", "text");
    CAGBuffer b = new CAGBuffer();
    f.ConvertToBuffer(b);
    // A frame's buffer read as an array returns 27, as do a buffer missing its last three bytes
    // and ten zero bytes.
    assertEquals(27, new CAGArray().ConvertFromBuffer(b));
    CAGBuffer damaged = new CAGBuffer(b.GetBuffer(0, b.GetSize() - 3));
    assertEquals(27, new CAGFrame().ConvertFromBuffer(damaged));
    assertEquals(27, new CAGFrame().ConvertFromBuffer(new CAGBuffer(new byte[10])));
    // Every cut, from 1 byte up to all but 65 bytes, must return 27 rather than a partial success.
    for (int cut = 1; cut < b.GetSize() - 65; cut++)
      assertEquals(27, new CAGFrame().ConvertFromBuffer(new CAGBuffer(b.GetBuffer(0, b.GetSize() - cut))), "cut " + cut);
    // Loading a missing file as a frame returns 61, not the 5 that CAGBuffer.Load returns.
    assertEquals(61, new CAGFrame().Load(dir.resolve("missing").toString()));
  }
}
