/*
 * Checks that TunnelTool creates each named tunnel only once, even under racing threads. reset
 * replaces only tunnels that already exist. A tunnel hands back elements in the order they went
 * in, and producers and consumers running together lose or repeat none.
 */
package BranoNia.Tunnel

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger

import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

class TunnelToolTest {
  /**
   * A nested object is made per test instance, so names such as "a" don't carry over between
   * tests.
   */
  object Tunnels extends TunnelTool[Int]

  @Test def createsGetsAndResetsByName(): Unit = {
    assertTrue(Tunnels.create("a"))
    assertFalse(Tunnels.create("a"))
    assertEquals(None, Tunnels.getTunnel("b"))
    // An unknown name fails and does not create the tunnel.
    assertFalse(Tunnels.reset("b", new Tunnel[Int]()))
    assertEquals(None, Tunnels.getTunnel("b"))
    val replacement = new Tunnel[Int]()
    assertTrue(Tunnels.reset("a", replacement))
    assertSame(replacement, Tunnels.getTunnel("a").get)
  }

  @Test def concurrentCreatesMakeEachTunnelOnce(): Unit = {
    val created = new AtomicInteger()
    // Eight threads race to create the same 2000 names, so exactly one create per name may return
    // true.
    val threads = (0 until 8).map(_ => new Thread(() => for (i <- 0 until 2000) if (Tunnels.create(s"t$i")) created.incrementAndGet()))
    // Daemon threads and a timed join keep a stuck thread from hanging the run.
    threads.foreach { t => t.setDaemon(true); t.start() }
    threads.foreach(_.join(10000))
    assertEquals(2000, created.get)
    assertTrue((0 until 2000).forall(i => Tunnels.getTunnel(s"t$i").isDefined))
  }

  @Test def elementsComeOutFirstInFirstOut(): Unit = {
    Tunnels.create("fifo")
    val tunnel = Tunnels.getTunnel("fifo").get
    tunnel.enTunnel(1)
    tunnel.enTunnel(List(2, 3))
    assertEquals(3L, tunnel.size)
    // The fourth take finds the tunnel empty and gives None.
    assertEquals(List(Some(1), Some(2), Some(3), None), List.fill(4)(tunnel.outTunnel()))
    assertTrue(tunnel.isEmpty)
  }

  @Test def concurrentProducersAndConsumersLoseNothing(): Unit = {
    val tunnel = new Tunnel[Int]()
    val total = 4000
    val taken = new AtomicInteger()
    val out = new ConcurrentLinkedQueue[Int]()
    val producers = (0 until 4).map(p => new Thread(() => for (i <- 0 until 1000) tunnel.enTunnel(p * 1000 + i)))
    val consumers = (0 until 4).map(_ => new Thread(() =>
      while (taken.get < total) tunnel.outTunnel().foreach { e => out.add(e); taken.incrementAndGet() }))
    // Consumers start before producers so that takes overlap with adds.
    consumers.foreach { c => c.setDaemon(true); c.start() }
    producers.foreach(_.start())
    producers.foreach(_.join())
    consumers.foreach(_.join(10000))
    // Sorting and comparing with 0 to 3999 fails on any lost or repeated element.
    assertTrue("lost or repeated elements", out.asScala.toList.sorted == (0 until total).toList)
  }
}
