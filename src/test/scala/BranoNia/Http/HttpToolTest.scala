/*
 * Starts a local HTTP server on a free port before each test and stops it after. The tests check
 * HttpTool's GET and POST against it: the status code as a string, the body rebuilt line by line
 * and the reply headers. A 404 or an unreachable port gives code 500 with empty data and one
 * recorded error.
 */
package BranoNia.Http

import java.net.{InetSocketAddress, ServerSocket}

import BranoNia.Log.BDCError
import com.sun.net.httpserver.{HttpExchange, HttpServer}
import org.junit.Assert._
import org.junit.{After, Before, Test}

class HttpToolTest {
  private var server:HttpServer = _
  private def url(path:String) = s"http://127.0.0.1:${server.getAddress.getPort}$path"

  private def reply(ex:HttpExchange, status:Int, body:String):Unit = {
    val bytes = body.getBytes("UTF-8")
    ex.getResponseHeaders.add("Reply", "yes")
    ex.sendResponseHeaders(status, bytes.length)
    ex.getResponseBody.write(bytes)
    ex.close()
  }

  @Before def start(): Unit = {
    // Port 0 lets the system pick a free port, which url reads back from the server.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/hello", (ex:HttpExchange) =>
      reply(ex, 201, "header " + ex.getRequestHeaders.getFirst("X-Test") + "\r\nsecond"))
    server.createContext("/missing", (ex:HttpExchange) => reply(ex, 404, "no"))
    server.createContext("/echo", (ex:HttpExchange) => {
      val body = new String(ex.getRequestBody.readAllBytes(), "UTF-8")
      reply(ex, 200, ex.getRequestHeaders.getFirst("Content-Length") + " " + body)
    })
    server.start()
    // Reading the errors empties BDCError's buffer, so each test's error count starts at zero.
    BDCError.getErrors
  }

  @After def stop(): Unit = server.stop(0)

  @Test def getReturnsStatusBodyAndHeaders(): Unit = {
    val response = new HttpTool().requestByGet(url("/hello"), Map("X-Test" -> "sent")).get
    assertEquals("201", response.code)
    assertEquals("header sent\nsecond\n", response.data)
    assertEquals(Some(List("yes")), response.getHeaderField("Reply"))
  }

  @Test def getFailuresGive500AndRecordAnError(): Unit = {
    // Binding and then closing a socket yields a port with nothing listening, so the request fails
    // to connect.
    val socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))
    val closedPort = socket.getLocalPort
    socket.close()
    for (target <- Seq(url("/missing"), s"http://127.0.0.1:$closedPort/")) {
      val response = new HttpTool().requestByGet(target).get
      assertEquals("500", response.code)
      assertEquals("", response.data)
    }
    // One error for the 404 and one for the refused connection.
    assertEquals(2, BDCError.getErrorSize)
  }

  @Test def postSendsBodyInCharsetWithByteLength(): Unit = {
    val response = new HttpTool().requestByPost(url("/echo"), "né€").get
    assertEquals("200", response.code)
    // In UTF-8, n takes one byte, é two and € three, so the server sees Content-Length 6 rather
    // than the three characters.
    assertEquals("6 né€\n", response.data)
  }
}
