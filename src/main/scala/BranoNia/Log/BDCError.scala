/*
 * Collects error strings in a process-wide buffer guarded by a read-write lock. Callers append
 * single or batched messages, and getErrors drains everything into one newline-joined string,
 * emptying the buffer.
 */
package BranoNia.Log

import BranoNia.Lock.RWLockTool

import scala.collection.mutable.ArrayBuffer

sealed class ErrorBuffer[A] extends RWLockTool{
  val buffer: ArrayBuffer[A] = ArrayBuffer[A]()

  def +=(elem: A): buffer.type ={
    this.writeLock
    // Once more than 128 entries are held, the whole buffer is dropped before the new element is
    // added, so its size stays bounded.
    if (this.buffer.size > 128){
      this.cleanBuffer
    }
    this.buffer += elem
    this.writeUnLock
    this.buffer
  }

  def ++=(elems: TraversableOnce[A]): buffer.type ={
    this.writeLock
    if (this.buffer.size > 128){
      this.cleanBuffer
    }
    this.buffer ++= elems
    this.writeUnLock
    this.buffer
  }

  def getBuffer2String: String = {
    var ret = ""
    // Takes the write lock, not the read lock, because reading also clears the buffer.
    this.writeLock
    for (elem <- this.buffer){
      ret = ret + s"${elem.toString}\n"
    }
    // buffer读一次即销毁
    this.cleanBuffer
    this.writeUnLock
    ret
  }

  private def cleanBuffer(): Unit ={
    if (this.buffer.nonEmpty){
      this.buffer.trimEnd(this.buffer.size)
    }
  }

  def size: Int = {
    this.readLock
    val s = this.buffer.size
    this.readUnLock
    s
  }
}

object BDCError {
  // error缓冲区
  val errors = new ErrorBuffer[String]

  // 向errors中添加新的error
  def logError(err: String): ArrayBuffer[String] = {
    errors += err
  }

  def logErrors(errs: TraversableOnce[String]): ArrayBuffer[String] = {
    errors ++= errs
  }

  // 与logError不同的是，该函数会清空errors
  def getErrors: String ={
    errors.getBuffer2String
  }

  def getErrorSize: Int ={
    errors.size
  }
}
