/*
 * Checks the TextUtils name helpers by example. It covers removing and adding backquotes for
 * spaces and keywords, invalid names, matching qualified names regardless of backquotes, combining
 * with an empty namespace, joining with delimiters, and padding.
 */
package io.alfa.obfuscated

import org.junit.Assert._
import org.junit.Test

class NameConverterTest {

  @Test def namesAreEscapedJoinedAndPadded(): Unit = {
    assertEquals("Order", TextUtils.convert("`Order`"))
    assertEquals("`my name`", TextUtils.escape("my name"))
    assertEquals("Order", TextUtils.escape("Order"))
    assertEquals("`record`", TextUtils.escape("record"))
    assertFalse(TextUtils.isValid("1st"))
    assertTrue(TextUtils.matches("com.`acme`.Shop", "com.acme.Shop"))
    assertEquals("Shop", TextUtils.combine("", "Shop"))
    assertEquals("com.acme.Shop", TextUtils.combine("com.acme", "Shop"))
    assertEquals("<a|b>", TextUtils.join(Seq("a", "b"), "|", "<", ">"))
    // Empty input gives an empty string, without the delimiters.
    assertEquals("", TextUtils.join(Seq.empty[String], "|", "<", ">"))
    assertEquals("", TextUtils.join(None))
    // "ab" is padded with dots to width 5 and then gets ":" appended, while text already longer
    // than the width is left as it is.
    assertEquals("ab...:", TextUtils.pad("ab", 5, ".", ":"))
    assertEquals("abcdef", TextUtils.pad("abcdef", 3, "."))
  }
}
