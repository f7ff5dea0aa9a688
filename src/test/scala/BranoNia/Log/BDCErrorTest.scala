/*
 * Checks that BDCError buffers messages and empties them when read. Once more than 128 are held,
 * the next add starts over. Messages added by concurrent threads are all kept.
 */
package BranoNia.Log

import java.util.concurrent.CountDownLatch

import org.junit.Assert._
import org.junit.{Before, Test}

class BDCErrorTest {
  /**
   * The buffer is shared by every test, so reading it first empties it.
   */
  @Before def empty(): Unit = BDCError.getErrors

  @Test def buffersErrorsUntilRead(): Unit = {
    BDCError.logError("a")
    BDCError.logErrors(List("b", "c"))
    assertEquals(3, BDCError.getErrorSize)
    assertEquals("a\nb\nc\n", BDCError.getErrors)
    assertEquals(0, BDCError.getErrorSize)
  }

  @Test def emptiesBeforeAddingPast128(): Unit = {
    BDCError.logErrors((1 to 129).map(_.toString))
    assertEquals(129, BDCError.getErrorSize)
    // 129 entries are more than 128, so this call empties the buffer before adding.
    BDCError.logError("next")
    assertEquals("next\n", BDCError.getErrors)
  }

  @Test def concurrentAddsLoseNothing(): Unit = {
    for (_ <- 1 to 100) {
      val start = new CountDownLatch(1)
      val threads = (1 to 4).map(t => new Thread(() => { start.await(); for (i <- 1 to 30) BDCError.logError(s"$t-$i") }))
      threads.foreach(_.start())
      start.countDown()
      threads.foreach(_.join())
      // Four threads times thirty distinct messages gives 120 distinct lines; any lost add lowers
      // the count.
      assertEquals(120, BDCError.getErrors.split("\n").toSet.size)
    }
  }
}
