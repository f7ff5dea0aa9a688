/*
 * Points LogTool at a fresh temporary directory before each test and checks the error, warning and
 * info logs. Each kind is written to a "kind-day.log" file as one block per message, and an empty
 * batch writes nothing and returns false. The delete calls return false when a file is absent or
 * the path is a directory.
 */
package BranoNia.Log

import java.io.File
import java.nio.file.{Files, Path}

import BranoNia.Date.DateTool
import org.junit.Assert._
import org.junit.{Before, Test}

class LogToolTest {
  private var dir:Path = _
  private val day = DateTool.currentDate2Day

  @Before def useTempDir(): Unit = {
    // A new directory per test keeps files from earlier tests out of the checks.
    dir = Files.createTempDirectory("logtool")
    LogTool.logDir = dir.toString
    // reInit must succeed after logDir changes and before anything is written.
    assertTrue(LogTool.reInit())
  }

  private def file(kind:String) = dir.resolve(s"$kind-$day.log")

  /** The file's text with every time replaced by T. */
  private def read(kind:String) =
    // Times vary from run to run, so they are masked before comparing.
    new String(Files.readAllBytes(file(kind)), "UTF-8").replaceAll("time: [^\n]*", "time: T")

  @Test def writesAndAppendsEachKind(): Unit = {
    val kinds = Seq[(String, String => Boolean, List[String] => Boolean)](
      ("error", LogTool.errorLog(_:String), LogTool.errorLog(_:List[String])),
      ("warning", LogTool.warningLog(_:String), LogTool.warningLog(_:List[String])),
      ("info", LogTool.infoLog(_:String), LogTool.infoLog(_:List[String])))
    for ((kind, one, batch) <- kinds) {
      assertTrue(one("é one"))
      assertTrue(batch(List("two", "three")))
      assertTrue(one("four"))
      // The whole-file check below confirms that this empty batch wrote nothing.
      assertFalse(batch(Nil))
      val entries = Seq("é one", "two", "three", "four").map(d => s"$kind: {\n\ttime: T\n\tdata: $d\n}\n")
      assertEquals(entries.mkString, read(kind))
    }
  }

  @Test def deletesOnlyExistingFiles(): Unit = {
    LogTool.errorLog("e")
    assertTrue(LogTool.deleteErrorLog(day))
    assertFalse(Files.exists(file("error")))
    assertFalse(LogTool.deleteErrorLog(day))
    // A directory is not a regular file, so it is left alone.
    assertFalse(LogTool.deleteLog(dir.toString))
  }

  @Test def deleteDayLogTriesAllThree(): Unit = {
    LogTool.warningLog("w")
    LogTool.infoLog("i")
    // The error file is missing, so the result is false, yet the next line shows the warning and
    // info files were still removed.
    assertFalse(LogTool.deleteDayLog(day))
    assertFalse(Files.exists(file("warning")) || Files.exists(file("info")))
    LogTool.errorLog("e")
    LogTool.warningLog("w")
    LogTool.infoLog("i")
    assertTrue(LogTool.deleteDayLog(day))
    assertEquals(0, new File(dir.toString).list().length)
  }
}
