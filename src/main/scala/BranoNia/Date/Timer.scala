/*
 * Measures elapsed wall-clock milliseconds since construction or the last reset, printing start,
 * end and their difference.
 */
package BranoNia.Date

class Timer{
  private var startTime = DateTool.currentMillis

  def dt() = {
    val endTime = DateTool.currentMillis
    val diffTime = endTime - startTime
    println("start time: " + startTime + ",  end time: " + endTime + ",  dt: " + diffTime)
  }

  def reset():Unit = {
    startTime = DateTool.currentMillis
  }
}
