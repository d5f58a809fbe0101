package io.alfa.obfuscated

/**
 * Rules for names in the modelling language: a name that is a keyword or not a plain identifier is
 * written between backticks.
 */
object NameConverter {
  private val Identifier = "[A-Za-z_$][A-Za-z0-9_$]*".r

  /** The grammar's keywords, which a name must escape. */
  private lazy val keywords: Set[String] = Vocabulary.keywords

  val indent: String = "    "

  val indentWidth: Int = indent.length

  /** The name as written, without its escaping backticks. */
  def convert(name: String): String =
    if (name.length > 1 && name.startsWith("`") && name.endsWith("`")) name.substring(1, name.length - 1) else name

  /** The name as it must be written in source. */
  def escape(name: String): String = if (isValid(name)) name else s"`$name`"

  def isValid(name: String): Boolean = Identifier.pattern.matcher(name).matches() && !keywords.contains(name)

  def matches(name: String, other: String): Boolean = normalize(name) == normalize(other)

  /** A dotted name with each part unescaped. */
  def normalize(name: String): String = name.split('.').map(convert).mkString(".")

  /** A qualified name from a namespace and a name; an empty namespace adds nothing. */
  def combine(name: String, other: String): String = if (name.isEmpty) other else s"$name.$other"

  def appendAll(items: Seq[String], sep: String): Seq[String] = items.map(_ + sep)

  def join[T](items: Seq[T], sep: String, pre: String, post: String): String =
    if (items.isEmpty) "" else items.mkString(pre, sep, post)

  def join[T](items: Option[Seq[T]]): String = items.map(join(_)).getOrElse("")

  def join[T](items: Seq[T]): String = join(items, ", ", "", "")

  /** The name followed by copies of sep up to count characters. */
  def pad(name: String, count: Int, sep: String): String =
    name + sep * (((count - name.length) max 0) / sep.length.max(1))

  def pad(name: String, count: Int, sep: String, other: String): String = pad(name, count, sep) + other

  /** A name as a class name: its words joined, each capitalized, as in `OrderAndCustomer`. */
  def toClassName(name: String): String = name.split("[^A-Za-z0-9]+").filter(_.nonEmpty).map(_.capitalize).mkString

  /**
   * Text broken at spaces into lines of at most columns characters: a broken line ends in
   * contSep, and the text's own lines are joined by lineSep.
   */
  def wrap(text: String, columns: Int, lineSep: String, contSep: String): String =
    text.split("\n").map(_.split(" ").filter(_.nonEmpty).foldLeft(Vector[String]()) {
      case (lines :+ last, word) if last.length + word.length < columns => lines :+ s"$last $word"
      case (lines, word)                                               => lines :+ word
    }.mkString(contSep)).mkString(lineSep)
}
