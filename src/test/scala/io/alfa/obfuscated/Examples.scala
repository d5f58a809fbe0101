package io.alfa.obfuscated

import java.io.{ ByteArrayOutputStream, PrintStream }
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

  /** A folder with one model file of namespace t. */
  def model(text: String): Path = {
    val dir = Files.createTempDirectory("model")
    Files.write(dir.resolve("m.alfa"), s"namespace t\n$text".getBytes)
    dir
  }

  /** Runs a generator on a model into a new folder: the exit code and the folder. */
  def generate(model: Path, generator: String): (Int, Path) = {
    val out = Files.createTempDirectory("gen").resolve("out")
    (Main.run(Array("--no-color", "generate", generator, "-o", out.toString, model.toString)), out)
  }

  def read(out: Path, name: String): String = new String(Files.readAllBytes(out.resolve(name)))

  /** Runs the program without colours: its exit code and what it printed. */
  def run(args: String*): (Int, String) = {
    val err = new ByteArrayOutputStream
    val old = System.err
    System.setErr(new PrintStream(err))
    try { val code = Main.run(("--no-color" +: args).toArray); (code, err.toString) }
    finally System.setErr(old)
  }
}
