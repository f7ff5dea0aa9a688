/*
 * Sends GET or POST requests through HttpURLConnection and wraps the reply in an HttpResponse.
 * Each request opens a fresh connection, applies the current timeout, stream, cache and charset
 * settings plus caller headers, reads the body line by line, then collects response headers. Any
 * failure is logged through BDCError and still yields Some HttpResponse with code "500", so both
 * request methods never return None. Streams and the connection are closed in finally blocks on
 * every path.
 */
package BranoNia.Http

import BranoNia.Log.BDCError

/**
  * 模拟 HttpUtil
  * 本方法只属于简单模拟
  **/
class HttpTool {

  import java.io._
  import java.net.HttpURLConnection
  import java.net.URL

  /**
   * Mutable settings read anew on each request, so changes through the setters below affect only
   * later calls; timeouts are milliseconds.
   */
  protected var _inputOp = true
  protected var _outputOp = true
  protected var _useCaches = false
  protected var _connectionTimeOut = 5000
  protected var _readTimeOut = 5000
  protected var _code = "UTF-8"

  def inputOp = _inputOp
  def outputOp = _outputOp
  def useCaches = _useCaches
  def connectionTimeOut = _connectionTimeOut
  def readTimeOut = _readTimeOut
  def code = _code

  def inputOp_= (op:Boolean):Unit = _inputOp = op
  def outputOp_= (op:Boolean):Unit = _outputOp = op
  def useCaches_= (op:Boolean):Unit = _useCaches = op
  def connectionTimeOut_= (time:Int):Unit = _connectionTimeOut = time
  def readTimeOut_= (time:Int):Unit = _readTimeOut = time
  def code_= (codeStr:String):Unit = _code = codeStr

  /**
    * 从输入流获取源代码
    */
  private def inputSteam2Str(in: InputStream):Option[String] = {
    // Decodes with the charset in code and rebuilds text line by line, so \r\n endings become \n
    // and a final newline is always added, e.g. "a\r\nb" gives "a\nb\n".
    var isr: InputStreamReader = null
    var bfr: BufferedReader = null
    val buf = new StringBuffer();
    try {
      isr = new InputStreamReader(in, code)
      bfr = new BufferedReader(isr)

      var s = bfr.readLine()
      while (s != null) {
        buf.append(s + "\n")
        s = bfr.readLine()
      }
      Some(buf.toString)
    }catch {
      // A read or decode failure is logged and turned into None, which callers map to a 500
      // response.
      case ex:Exception => {
        BDCError.logError(ex.getStackTraceString)
        None
      }
    }finally {
      if (bfr != null)
        bfr.close()
      if (isr != null)
        isr.close()
    }
  }

  /**
    * 获得 HttpURLConnection 对象
    */
  private def getConnection(urlStr:String):HttpURLConnection = {
    val url = new URL(urlStr)
    url.openConnection().asInstanceOf[HttpURLConnection]
  }

  /**
    * 配置 connection 对象属性
    * @param requestMethod GET/POST
    */
  private def setConnectionAttr(connection:HttpURLConnection, requestMethod:String):Unit = {
    connection.setConnectTimeout(connectionTimeOut)
    connection.setReadTimeout(readTimeOut)
    connection.setRequestMethod(requestMethod)
    connection.setDoInput(inputOp)
    connection.setDoOutput(outputOp)
    connection.setUseCaches(useCaches)
  }

  /**
    * 设置头部信息
    */
  private def setConnectionHeader(connection:HttpURLConnection, infos:Map[String, String]):Unit = {
    // A null connection or header map is skipped; each entry replaces any earlier value under the
    // same name.
    if (connection != null && infos != null) {
      for (name <- infos.keys)
        connection.setRequestProperty(name, infos(name))
    }
  }

  /**
    * 获取响应头部
    */
  private def getResponseHeaderFields(connection: HttpURLConnection):Map[String, List[String]] = {
    import collection.JavaConverters._
    val ret = collection.mutable.Map[String, List[String]]()
    if (connection != null) {
      // Copies every header the JDK reports into an immutable Scala map; the status line appears
      // there under a null key.
      val fields = connection.getHeaderFields().asScala
      for (name <- fields.keys) {
        val value: List[String] = fields(name).asScala.toList
        ret += (name -> value)
      }
    }
    ret.toMap
  }

  /**
    * 发起 HttpGet 请求
    */
  def requestByGet(urlStr:String, headerInfos:Map[String, String] = Map()):Option[HttpResponse] = {
    var connection:HttpURLConnection = null;
    var inStream:InputStream = null;
    try {
      connection = getConnection(urlStr)
      setConnectionAttr(connection, "GET")
      setConnectionHeader(connection, headerInfos)
      // getInputStream sends the request; replies with status 400 or above make it throw, so they
      // reach the catch as code "500".
      inStream = connection.getInputStream()

      inputSteam2Str(inStream) match {
        case None => {
          Some(new HttpResponse(500.toString, "", getResponseHeaderFields(connection)))
        }
        case Some(page) => {
          val headerFields = getResponseHeaderFields(connection)
          Some(new HttpResponse(connection.getResponseCode.toString, page, headerFields))
        }
      }

    } catch {
      case ex:Exception => {
        BDCError.logError(ex.getStackTraceString)
        // Unlike the read-failure branch, this 500 carries no header fields.
        Some(new HttpResponse(500.toString, ""))
      }
    }finally {
      if (inStream != null)
        inStream.close()
      if (connection != null)
        connection.disconnect()
    }
  }

  /**
    * 发起 HttpPost 请求
    */
  def requestByPost(urlStr:String, postData:String, headerInfos:Map[String, String] = Map()):Option[HttpResponse] = {
    var connection: HttpURLConnection = null
    var outStream: OutputStream = null
    var inStream: InputStream = null
    try {
      // Encoding happens before connecting, so an unknown charset name fails fast into the catch.
      val entity = postData.getBytes(code)

      connection = getConnection(urlStr)
      setConnectionAttr(connection, "POST")
      setConnectionHeader(connection, headerInfos)
      // Length counts encoded bytes, not characters: "é" in UTF-8 is 2 bytes.
      connection.setRequestProperty("Content-Length", entity.length.toString)
      // Needs outputOp true; with it false getOutputStream throws ProtocolException and the call
      // returns code "500".
      outStream = connection.getOutputStream
      outStream.write(entity)

      inStream = connection.getInputStream

      inputSteam2Str(inStream) match {
        case None => {
          Some(new HttpResponse(500.toString, "", getResponseHeaderFields(connection)))
        }
        case Some(page) => {
          val headerFields = getResponseHeaderFields(connection)
          Some(new HttpResponse(connection.getResponseCode.toString, page, headerFields))
        }
      }
    } catch {
      case ex:Exception => {
        BDCError.logError(ex.getStackTraceString)
        Some(new HttpResponse(500.toString, ""))
      }
    }finally {
      if (outStream != null)
        outStream.close()
      if (inStream != null)
        inStream.close()
      if (connection != null)
        connection.disconnect()
    }
  }

}
