/*
 * Checks DateTool's formatting at day, hour, minute and second precision, and that it stays
 * correct when many threads format at once. It also checks the days-ago helper against today.
 * Timer is checked through the line its dt prints, which must hold the start, end and elapsed
 * milliseconds, with reset moving the start.
 */
package BranoNia.Date

import java.io.ByteArrayOutputStream
import java.time.{LocalDate, LocalDateTime, ZoneId}
import java.util.concurrent.atomic.AtomicInteger

import org.junit.Assert._
import org.junit.Test

class DateToolTest {
  @Test def formatsAtEachPrecision(): Unit = {
    // The time is built in the system zone, so the expected strings hold on any machine's zone.
    val ts = LocalDateTime.of(2020, 1, 2, 3, 4, 5).atZone(ZoneId.systemDefault).toInstant.toEpochMilli
    assertEquals("2020-01-02", DateTool.formatDate2Day(ts))
    assertEquals("2020-01-02 03", DateTool.formatDate2Hour(ts))
    assertEquals("2020-01-02 03:04", DateTool.formatDate2Minute(ts))
    assertEquals("2020-01-02 03:04:05", DateTool.formatDate2Second(ts))
    assertEquals("20200102030405", DateTool.dateFormat2StrFormat("2020-01-02 03:04:05"))
  }

  @Test def formatsFromManyThreadsAtOnce(): Unit = {
    val zone = ZoneId.systemDefault
    // Eight different days, the 3rd to the 24th of January, so each thread expects its own string.
    val days = (1 to 8).map(d => LocalDate.of(2020, 1, d * 3))
    val wrong = new AtomicInteger()
    // Each thread formats its day 2000 times and counts any result that differs from the ISO form,
    // such as "2020-01-03".
    val threads = days.map(day => new Thread(() => for (_ <- 0 until 2000)
      if (DateTool.formatDate2Day(day.atStartOfDay(zone).toInstant.toEpochMilli) != day.toString) wrong.incrementAndGet()))
    threads.foreach(_.start())
    threads.foreach(_.join())
    assertEquals(0, wrong.get)
  }

  @Test def daysAgoIsBeforeToday(): Unit = {
    val yesterday = LocalDate.parse(DateTool.currentDate2Day).minusDays(1).toString
    assertEquals(yesterday, DateTool.daysAgoDate2Day(1))
  }

  /** Runs timer.dt() and returns the start, end and dt it printed. */
  private def printed(timer:Timer):Seq[Long] = {
    // The regex keeps every integer in the printed text, so dt's output must carry exactly start,
    // end and dt for the three-way match in the test.
    val out = new ByteArrayOutputStream()
    Console.withOut(out)(timer.dt())
    "-?\\d+".r.findAllIn(out.toString).map(_.toLong).toList
  }

  @Test def timerPrintsElapsedSinceStartOrReset(): Unit = {
    val timer = new Timer()
    Thread.sleep(50)
    val Seq(start, end, dt) = printed(timer)
    assertEquals(end - start, dt)
    assertTrue(dt >= 50)
    timer.reset()
    val Seq(resetStart, _, afterReset) = printed(timer)
    // After reset the new start can't be earlier than the last printed end, and the 50 ms sleep no
    // longer counts.
    assertTrue(resetStart >= end)
    assertTrue(afterReset < 50)
  }
}
