/*
 * Checks that BashTool.cmdRuner returns a command's printed output and marks a failing command
 * with a "fail, " prefix.
 */
package BranoNia.Bash

import org.junit.Assert._
import org.junit.Test

class BashToolTest {
  @Test def runsCommandsAndReportsFailures(): Unit = {
    assertEquals("hello\n", BashTool.cmdRuner("echo hello"))
    assertTrue(BashTool.cmdRuner("false").startsWith("fail, "))
  }
}
