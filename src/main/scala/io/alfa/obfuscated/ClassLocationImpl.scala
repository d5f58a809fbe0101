package io.alfa.obfuscated

import java.net.URISyntaxException
import java.nio.file.Paths

object ClassLocationImpl {

  /** The jar or folder the class was loaded from. */
  @throws[URISyntaxException]
  def locate[T](c: Class[T]): String =
    Paths.get(c.getProtectionDomain.getCodeSource.getLocation.toURI).toString
}
