/*
 * Keeps named queues in a concurrent map, each guarded by its own read-write lock so several
 * producers and consumers can share one. create adds a tunnel only under a free name, reset swaps
 * one in only under an existing name, and getTunnel looks one up.
 */
package BranoNia.Tunnel

import BranoNia.Lock.RWLockTool

import scala.collection.mutable.Queue

/**
  * 单一隧道管理,单个隧道中有内建锁,可隧道级或隧道内并发,为多个隧道而设计,对单个隧道而言,多生产者多消费者皆可
  */
trait TunnelTool[A]{
  protected val tunnels=scala.collection.concurrent.TrieMap[String,Tunnel[A]]()

  /**
    * 创建一个隧道
    *
    * @return 是否创建成功
    */
  def create(tunnelName:String):Boolean={
    // putIfAbsent checks and inserts in one step, so two threads cannot both create the same name.
    tunnels.putIfAbsent(tunnelName,new Tunnel[A]()).isEmpty
  }

  /**
    * 重置一个现有隧道
    */
  def reset(tunnelName:String,tunnel:Tunnel[A]):Boolean={
    // Unknown names return false and add nothing.
    if(tunnels.contains(tunnelName)){
      tunnels(tunnelName)=tunnel
      true
    }else false
  }

  /**
    * 得到一个隧道
    *
    * @return 一个特定的隧道，没有则为None
    */
  def getTunnel(tunnelName:String):Option[Tunnel[A]]={
    if(tunnels.contains(tunnelName)) Some(tunnels(tunnelName))
    else None
  }
}

sealed class Tunnel[A] extends RWLockTool{
  /*队列本身不能保证原子读写，这可能与其实现方式有关，故需要外加锁来保证队列的正确并发*/
  val tunnel=Queue[A]()

  def enTunnel(elem:A):Unit = {
    writeLock()
    tunnel+=elem
    writeUnLock()
  }

  def enTunnel(elems:TraversableOnce[A]):Unit = {
    writeLock()
    tunnel++=elems
    writeUnLock()
  }

  /**
   * The emptiness check and the dequeue share one write lock, so another consumer cannot drain the
   * queue between them; each branch unlocks before returning.
   */
  def outTunnel():Option[A]={
    writeLock()
    if(tunnel.isEmpty){
      writeUnLock()
      None
    } else{
      val ret=Some(tunnel.dequeue())
      writeUnLock()
      ret
    }
  }

  def isEmpty:Boolean={
    var ret=false
    readLock()
    ret=tunnel.isEmpty
    readUnLock()
    ret
  }

  def size:Long={
    readLock()
    val s=tunnel.size
    readUnLock()
    s
  }
}
