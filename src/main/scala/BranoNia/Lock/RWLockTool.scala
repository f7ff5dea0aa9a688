/*
 * Thin mixin that gives its host one shared read-write lock and short methods to take and release
 * either side.
 */
package BranoNia.Lock

import java.util.concurrent.locks.ReentrantReadWriteLock

trait RWLockTool {
  val lock: ReentrantReadWriteLock = new ReentrantReadWriteLock()

  def readLock(): Unit = lock.readLock.lock()

  def readUnLock(): Unit = lock.readLock().unlock()

  def writeLock(): Unit = lock.writeLock().lock()

  def writeUnLock(): Unit = lock.writeLock().unlock()
}
