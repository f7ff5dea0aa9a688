/*
 * Holds status code, body and headers; headers stay empty unless the three-argument constructor
 * sets them, and missing names look up as None.
 */
package BranoNia.Http

class HttpResponse(val code:String, val data:String) {
  private var _headerFields:Map[String, List[String]] = Map()

  def this(code:String, data:String, headerFields:Map[String, List[String]]) = {
    this(code, data)
    _headerFields = headerFields
  }

  def headerFields = _headerFields

  def getHeaderField(name:String):Option[List[String]] = {
    if (_headerFields.contains(name))
      Some(_headerFields(name))
    else
      None
  }
}
