package BranoNia.File

import java.io.{File, FileOutputStream, OutputStreamWriter, Writer}

import BranoNia.Log.BDCError

/**
  * 本地文件操作, 文本以 UTF-8 写入
  */
object LocalFileTool {

  /**
    * 创建目录及其父目录, 目录已存在时也返回 true
    */
  def createDir(path:String):Boolean = {
    val dir = new File(path)
    dir.mkdirs() || dir.isDirectory
  }

  /**
    * 将 content 追加到文件末尾, 文件不存在时创建
    */
  def append(fileName:String, content:String):Boolean = save(fileName, List(content), append = true)

  /**
    * 依次写入 contents 的每个元素, append 为 true 时追加, 否则覆盖
    */
  def save(fileName:String, contents:TraversableOnce[String], append:Boolean):Boolean = {
    var writer:Writer = null
    try {
      writer = new OutputStreamWriter(new FileOutputStream(fileName, append), "UTF-8")
      contents.foreach(writer.write)
      writer.flush()
      true
    }catch {
      case ex:Exception => {
        BDCError.logError(ex.getStackTraceString)
        false
      }
    }finally {
      if (writer != null)
        writer.close()
    }
  }

  /**
    * 删除普通文件, 路径不存在或是目录时返回 false
    */
  def deleteRegFile(fileName:String):Boolean = {
    val file = new File(fileName)
    file.isFile && file.delete()
  }
}
