/*
 * Lets one shared Logger route output to a per-thread logger; each thread must call set before
 * logging.
 */
package io.alfa.obfuscated

// Forwards every call to the logger held for the current thread
class ThreadLocalLogger(verbose: Boolean, colored: Boolean) extends Logger {

  /**
   * Verbose and colored come from the constructor, not from the delegate.
   */
  override def getVerbose: Boolean = verbose

  override def getColored: Boolean = colored

  private val delegates: ThreadLocal[Logger] = new ThreadLocal[Logger]()

  /**
   * A thread that never called set gets null here, so any forwarded call throws
   * NullPointerException.
   */
  def current: Logger = getDelegates.get()

  def set(l: Logger): Unit = delegates.set(l)

  override def info(s: String): Unit = current.info(s)

  override def trace(s: String): Unit = current.trace(s)

  override def debug(s: String): Unit = current.debug(s)

  override def warn(s: String): Unit = current.warn(s)

  override def fatal(s: String): Unit = current.fatal(s)

  override def logException(s: String, e: Throwable): Unit = current.logException(s, e)

  override def error(s: String): Unit = current.error(s)

  private def getDelegates: ThreadLocal[Logger] = delegates
}
