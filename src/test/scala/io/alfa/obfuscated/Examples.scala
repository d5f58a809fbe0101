package io.alfa.obfuscated

import java.nio.file.{ Files, Path, Paths }

/** The shipped example model, and copies of it with one change. */
object Examples {
  val shop: Path = Paths.get("examples/shop")

  def shopWith(from: String, to: String): Path = {
    val dir  = Files.createTempDirectory("shop")
    val text = new String(Files.readAllBytes(shop.resolve("shop.alfa")))
    require(text.contains(from), from)
    Files.write(dir.resolve("shop.alfa"), text.replace(from, to).getBytes)
    dir
  }
}
