// Calls each tool as a back-end service would and prints what it gives back.
import BranoNia.Bash.BashTool
import BranoNia.Date.{DateTool, Timer}
import BranoNia.Log.{BDCError, LogTool}
import BranoNia.Tunnel.TunnelTool

/**
 * A registry of String tunnels, looked up by name.
 */
object Tunnels extends TunnelTool[String]

/**
 * Made first so the final dt covers the whole run.
 */
val timer = new Timer()
println("bash: " + BashTool.cmdRuner("echo hello").trim)
println("today: " + DateTool.currentDate2Day)

BDCError.logError("example error")
// Reading the errors empties the buffer, so the size is taken first.
println("errors: " + BDCError.getErrorSize + ", " + BDCError.getErrors.trim)

// logDir must be set before reInit prepares it.
LogTool.logDir = "./runlog/example"
println("log dir ready: " + LogTool.reInit())
println("info log written: " + LogTool.infoLog("example info"))
println("error log written: " + LogTool.errorLog("example error"))

Tunnels.create("jobs")
val tunnel = Tunnels.getTunnel("jobs").get
tunnel.enTunnel(List("first", "second"))
// Two elements go in, so the third take gives None.
println("tunnel: " + tunnel.outTunnel() + ", " + tunnel.outTunnel() + ", " + tunnel.outTunnel())
timer.dt()
