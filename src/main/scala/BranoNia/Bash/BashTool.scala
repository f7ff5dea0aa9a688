package BranoNia.Bash

import scala.sys.process._

object BashTool {

  /**
    * 执行 cmd 命令, 返回其输出, 失败时返回 "fail, " 加异常信息
    */
  def cmdRuner(cmd:String):String = {
    try {
      // !! throws on a non-zero exit code, which is caught below.
      cmd !!
    }catch {
      case ex:Exception => {
        "fail, " + ex.getMessage
      }
    }
  }
}
