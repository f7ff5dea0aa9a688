/*
 * Writes timestamped error, warning and info records into per-day files under a configurable
 * directory, and deletes those files by date. Each record is rendered as a brace block with time
 * and data lines, then handed to LocalFileTool. The directory is created when the object first
 * loads. After logDir is changed, reInit must be called to create the new directory and refresh
 * initStatus, which the error methods and the batch methods check before writing.
 */
package BranoNia.Log

import BranoNia.Date.DateTool
import BranoNia.File.LocalFileTool

object LogTool {

  private var _logDir: String = "./runlog"

  /**
   * Evaluated at object load after _logDir is set, so init creates the default directory; declared
   * before _logDir, it would read a null path.
   */
  private var initStatus: Boolean = init

  private def init: Boolean ={
    // 创建日志的目录
    LocalFileTool.createDir(this._logDir)
  }

  def reInit(): Boolean ={
    this.initStatus = LocalFileTool.createDir(this._logDir)
    this.initStatus
  }

  def logDir: String = this._logDir

  /*
    logDir setter
   */
  def logDir_=(newPath: String): Unit = {
    // One trailing slash is removed so paths join cleanly: "/tmp/x/" becomes "/tmp/x", and errors
    // then go to "/tmp/x/error-<day>.log".
    this._logDir = newPath.stripSuffix("/")
  }

  // 用于写日志
  private def writeLog(fileName: String, log: String): Boolean = {
    LocalFileTool.append(fileName, log)
  }

  // 用于批量写日志
  private def writeLog(fileName: String, logs: TraversableOnce[String]): Boolean = {
    // Passes append as true to save, matching the single-record path, which also appends.
    val append: Boolean = true
    LocalFileTool.save(fileName, logs, append)
  }

  def errorLog(logContent: String): Boolean = {
    if (this.initStatus){
      // error日志文件
      val errFile = s"${this._logDir}/error-${DateTool.currentDate2Day}.log"
      val log =s"error: {\n\ttime: ${DateTool.currentDate2Second}\n\tdata: $logContent\n}\n"
      this.writeLog(errFile, log)
    } else {
      false
    }
  }

  def errorLog(logContents: TraversableOnce[String]): Boolean = {
    if (this.initStatus){
      // Empty input writes nothing and returns false; otherwise the time is read once and shared
      // by every record in the batch.
      if (logContents.nonEmpty) {
        val errFile = s"${this._logDir}/error-${DateTool.currentDate2Day}.log"
        val time = DateTool.currentDate2Second
        val logs = logContents.map { logContent =>
          s"error: {\n\ttime: $time\n\tdata: $logContent\n}\n"
        }
        this.writeLog(errFile, logs)
      } else {
        false
      }
    } else {
      false
    }
  }

  def warningLog(logContent: String): Boolean = {
      val warningFile = s"${this._logDir}/warning-${DateTool.currentDate2Day}.log"
      val log = s"warning: {\n\ttime: ${DateTool.currentDate2Second}\n\tdata: $logContent\n}\n"
      this.writeLog(warningFile, log)
  }

  def warningLog(logContents: TraversableOnce[String]): Boolean = {
    if (this.initStatus){
      if (logContents.nonEmpty){
        val warningFile = s"${this._logDir}/warning-${DateTool.currentDate2Day}.log"
        val time = DateTool.currentDate2Second
        val logs = logContents.map{logContent =>
          s"warning: {\n\ttime: $time\n\tdata: $logContent\n}\n"
        }
        this.writeLog(warningFile, logs)
      } else {
        false
      }
    } else {
      false
    }
  }

  def infoLog(logContent: String): Boolean = {
    val infoFile = s"${this._logDir}/info-${DateTool.currentDate2Day}.log"
    val log = s"info: {\n\ttime: ${DateTool.currentDate2Second}\n\tdata: $logContent\n}\n"
    this.writeLog(infoFile, log)
  }

  def infoLog(logContents: TraversableOnce[String]): Boolean = {
      if (this.initStatus){
        if (logContents.nonEmpty){
          val infoFile = s"${this._logDir}/info-${DateTool.currentDate2Day}.log"
          val time = DateTool.currentDate2Second
          val logs = logContents.map{logContent =>
            s"info: {\n\ttime: $time\n\tdata: $logContent\n}\n"
          }
          this.writeLog(infoFile, logs)
        } else {
          false
        }
      } else {
        false
      }
  }

  // 删除指定日志文件
  def deleteLog(fileName: String): Boolean = {
    LocalFileTool.deleteRegFile(fileName)
  }

  /**
   * The date must be written the way DateTool.currentDate2Day wrote it when the file was created,
   * or the built name will not match the file.
   */
  def deleteErrorLog(date: String): Boolean = {
    val errFile = s"${this._logDir}/error-$date.log"
    this.deleteLog(errFile)
  }

  def deleteWarningLog(date: String): Boolean = {
    val warningFile = s"${this._logDir}/warning-$date.log"
    this.deleteLog(warningFile)
  }

  def deleteInfoLog(date: String): Boolean = {
    val infoFile = s"${this._logDir}/info-$date.log"
    this.deleteLog(infoFile)
  }

  // 删除指定日期的所有日志
  def deleteDayLog(date: String): Boolean = {
    // Each deletion runs before the results are combined, so one failed delete does not skip the
    // others; the result is true only when all three succeed.
    val errStatus = this.deleteErrorLog(date)
    val warningStatus = this.deleteWarningLog(date)
    val infoStatus = this.deleteInfoLog(date)

    errStatus && warningStatus && infoStatus
  }

}
