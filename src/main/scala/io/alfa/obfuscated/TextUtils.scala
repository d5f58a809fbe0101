/*
 * Forwards each call unchanged to NameConverter, keeping the overloads separate by parameter
 * shape. It adds no state or logic, so behaviour on empty or null input is whatever NameConverter
 * does.
 */
package io.alfa.obfuscated

object TextUtils {
    def matches(name: String, other: String): Boolean =
        NameConverter.matches(name, other)
    def join[T](
        items: Seq[T],
        sep: String,
        pre: String,
        post: String,
    ): String = NameConverter.join[T](items, sep, pre, post)
    /**
     * An Option argument selects this overload, and a plain Seq selects the one below.
     */
    def join[T](items: Option[Seq[T]]): String = NameConverter.join[T](items)
    def join[T](items: Seq[T]): String = NameConverter.join[T](items)
    def isValid(name: String): Boolean = NameConverter.isValid(name)
    def normalize(name: String): String = NameConverter.normalize(name)
    def combine(name: String, other: String): String = NameConverter.combine(name, other)
    def appendAll(items: Seq[String], sep: String): Seq[String] =
        NameConverter.appendAll(items, sep)
    def convert(name: String): String = NameConverter.convert(name)
    /**
     * The four-argument pad forwards the extra String, which the three-argument overload below
     * does not pass.
     */
    def pad(name: String, count: Int, sep: String, other: String): String =
        NameConverter.pad(name, count, sep, other)
    /**
     * Wraps a parameterless NameConverter member in an empty-parenthesis method.
     */
    def indent(): String = NameConverter.indent
    def indentWidth(): Int = NameConverter.indentWidth
    def pad(name: String, count: Int, sep: String): String =
        NameConverter.pad(name, count, sep)
    def escape(name: String): String = NameConverter.escape(name)
}
