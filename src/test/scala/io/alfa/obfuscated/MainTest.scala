/*
 * Checks the exit codes of Main.run: 0 when check runs on the intact example, 1 after a syntax
 * error is inserted, and 2 for an unknown command.
 */
package io.alfa.obfuscated

import org.junit.Assert._
import org.junit.Test

class MainTest {

  @Test def checkExitsWithOneOnASyntaxError(): Unit = {
    assertEquals(0, Main.run(Array("--no-color", "check", Examples.shop.toString)))
    assertEquals(1, Main.run(Array("--no-color", "check", Examples.shopWith("key CustomerKey {", "key CustomerKey (").toString)))
  }

  @Test def anUnknownCommandExitsWithTwo(): Unit = assertEquals(2, Main.run(Array("--no-color", "nosuch")))
}
