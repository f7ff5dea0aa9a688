package BranoNia.Date

import java.text.SimpleDateFormat

object DateTool {
  /**
   * Each format is built on first use with the JVM default time zone and locale.
   * SimpleDateFormat is not thread-safe, so each use holds the format's own lock.
   */
  lazy
  private val dayFormat = new SimpleDateFormat("yyyy-MM-dd")
  lazy
  private val hourFormat = new SimpleDateFormat("yyyy-MM-dd HH")
  lazy
  private val minuFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm")
  lazy
  private val secondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

  /**
    * 格式化时间戳
    * @param ts 相对于 1970-01-01 00:00:00 以毫秒计算 的时间戳
    */
  def formatDate2Day(ts:Long):String = dayFormat.synchronized(dayFormat.format(ts))

  def formatDate2Hour(ts:Long):String = hourFormat.synchronized(hourFormat.format(ts))

  def formatDate2Minute(ts:Long):String = minuFormat.synchronized(minuFormat.format(ts))

  def formatDate2Second(ts:Long):String = secondFormat.synchronized(secondFormat.format(ts))

  /**
    * 返回当前的时间戳 单位: millisecond
    */
  def currentMillis:Long = System.currentTimeMillis

  /**
   * Integer division truncates, so 1999 ms gives 1 second.
   */
  def currentSeconds:Long = System.currentTimeMillis / 1000

  /**
    * 返回 n 天之前的时间戳 单位: millisecond
    * @param n n 天之前
    */
  def daysAgoSeconds(n:Int):Long = (System.currentTimeMillis - n * 86400L * 1000)

  /**
    * 返回当前日期, 格式 yyyy-MM-dd
    */
  def currentDate2Day:String = formatDate2Day(currentMillis)
  /**
    * 返回当前日期, 格式 yyyy-MM-dd HH
    */
  def currentDate2Hour:String = formatDate2Hour(currentMillis)

  def currentDate2Minute:String = formatDate2Minute(currentMillis)

  def currentDate2Second:String = formatDate2Second(currentMillis)

  /**
    * 返回 n 天前的日期
    * @param n n 天前
    */
  def daysAgoDate2Day(n:Int):String = formatDate2Day(daysAgoSeconds(n))

  /**
   * Goes back exactly n*86400000 ms; a negative n gives a future date.
   */
  def daysAgoDate2Hour(n:Int):String = formatDate2Hour(daysAgoSeconds(n))

  def daysAgoDate2Minu(n:Int):String = formatDate2Minute(daysAgoSeconds(n))

  def daysAgoDate2Second(n:Int):String = formatDate2Second(daysAgoSeconds(n))

  /**
    * 将 yyyy-MM-dd[ HH, HH:mm, HH:mm:ss] 格式 转换  str 格式
    */
  def dateFormat2StrFormat(date:String):String = {
    // Only removes separators: "yyyy-MM-dd HH:mm" becomes "yyyyMMddHHmm".
    date.replace("-", "").replace(" ", "").replace(":", "")
  }

}
