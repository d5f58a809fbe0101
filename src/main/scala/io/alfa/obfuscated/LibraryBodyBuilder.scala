/*
 * Turns each function of a library or transform definition into the text of a Java method.
 * `render` takes the method's signature from the model and hands the body to `block`, which
 * creates a fresh `Body` for that one function. `Body` walks the function's steps and writes
 * statements and expressions as strings. It keeps a set of local names so that a bare name can be
 * told apart from a type name. Loop sources, loop bodies and `new` arguments are kept as parse
 * syntax, so they are resolved again through `syntax` before they are written. The emitted code
 * leaves arithmetic, comparison, truth tests, field access and building to static helpers on the
 * runtime class named by `utils`.
 */
package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.core.Context
import io.alfa.obfuscated.GrammarParser._
import io.alfa.generators.common.{ GenerationException, GeneratorModel }

import scala.collection.JavaConverters._

/**
 * Writes the functions of a library or a transform as Java methods. Values in the bodies are
 * untyped, as in the model: each expression is a java.lang.Object that alfa.rt.utils.Utils works
 * on, cast to a Java type where a typed parameter or the function's result needs one (a number
 * converted by value to a number class).
 */
class LibraryBodyBuilder(logger: Logger, outputPath: Path, options: CompilationResult, node: UdtDefinition,
                         common: GeneratorModel) extends BaseExporter(logger, outputPath, options) {

  /**
   * Every emitted helper call is prefixed with this class name, so renaming the runtime class
   * means changing only this string.
   */
  private val utils = "alfa.rt.utils.Utils"

  /** Loop sources and bodies, and `new` arguments, are kept as syntax in the model: resolved here again. */
  private val syntax = new Context(logger)

  /** The method of one function: its signature from the model, its body written from its steps. */
  def render(function: LibraryMember): String = {
    // This is a map lookup by the function's declared name, so a function with no entry in
    // `node.methods` makes `apply` throw. Parameters are written in the iteration order of
    // `signature.parameters`, which is the same order `methodCall` uses to line up call arguments.
    val signature = node.methods(function.definition.name.text)
    s"    public ${javaType(signature.returnType)} ${paramName(signature.name)}(" +
      signature.parameters.map { case (n, f) => s"${javaType(f.dataType)} ${paramName(n)}" }.mkString(", ") + ") " + block(function)
  }

  /** The body of one function as a Java block. */
  def block(function: LibraryMember): String = {
    val signature = node.methods(function.definition.name.text)
    val result    = javaType(signature.returnType)
    // The `Body` starts with the parameter names as locals, so a reference to a parameter is
    // written as a plain name rather than being looked up as a type.
    val body      = new Body(result, signature.parameters.keySet)
    val steps     = function.method.nested
    // Java rejects a non-void method whose end can be reached without returning. For example, an
    // int function whose last step is an assignment gets this throwing line after its steps, while
    // one ending in `return` or `throw` gets nothing.
    val ending    = if (result == "void" || body.ends(steps)) "" else s"""        throw new alfa.rt.AlfaRuntimeException("${signature.name} returned no value");\n"""
    "{\n" + body.steps(steps, "        ") + ending + "    }\n"
  }

  /** The type of a name as seen from scope: its namespace, then the name as written, then the imports. */
  private def udt(scope: Option[Scope], name: String): Option[UdtDefinition] = {
    // With no scope, the library's own namespace is used. The candidates are tried in order: the
    // scope-qualified name, the name as written, then each import joined to the name (import `c.d`
    // gives `c.d.Person`). The first one that `options.findUdt` resolves wins.
    val s = scope.getOrElse(new Scope(node.namespace.qualifiedName))
    (s.qualify(name) +: name +: s.imports.map(i => s"$i.$name")).flatMap(options.findUdt).headOption
  }

  /** A type written in a body: a type name there is resolved now, as the model resolves field types. */
  private def javaTypeIn(scope: Option[Scope], t: TypeReference): String = t match {
    // Only references the model left unresolved are looked up here. A match is written as its
    // fully qualified name, and a miss falls back to the ordinary `javaType` text.
    case r: UdtRef if r.target.isEmpty => udt(scope, r.name.text).map(_.fullyQualifiedName).getOrElse(javaType(t))
    case other                         => javaType(other)
  }

  /**
   * `result` is the Java return type text used by `return` steps. `locals` only grows: names
   * declared in any earlier step, lambda or let stay local for the rest of this `Body`.
   */
  private class Body(result: String, params: Set[String]) {
    private val locals = collection.mutable.Set[String]() ++ params

    /**
     * Only the last node is checked, and an empty sequence counts as not ending.
     */
    def ends(nodes: Seq[Node]): Boolean = nodes.lastOption.exists {
      case ActivityStep(StepFlow(_, Some(_: ReturnExpr | _: ThrowExpr))) => true
      case _                                                          => false
    }

    def steps(nodes: Seq[Node], indent: String): String = nodes.map(step(_, indent)).mkString

    /**
     * Records the name as local before writing it through `paramName`, so later references in the
     * same body take the local-name cases of `expr`.
     */
    private def declare(name: Identifier): String = { locals += name.text; paramName(name.text) }

    private def step(n: Node, i: String): String = n match {
      case ActivityStep(c: Conditional) => branch(c.args, i)
      case ActivityStep(StepFlow(_, Some(statement))) => statement match {
        // Each assignment step declares a new `Object` local, whatever the value's model type.
        case Assignment(_, name, _, value) => s"${i}java.lang.Object ${declare(name)} = ${expr(value)};\n"
        case VarDeclExpr(_, element, init) => s"${i}java.lang.Object ${declare(element.name)} = ${init.map(expr).getOrElse("null")};\n"
        // Assigning to a plain name writes a Java reassignment with no declaration, so the name
        // must already be a parameter or a declared local.
        case AssignmentExpr(_, ReferenceExpression(_, _, name, _, _, _, _), value) => s"$i${paramName(name.text)} = ${expr(value)};\n"
        case AssignmentExpr(_, FieldAccessExpr(_, target, field), value) =>
          s"""$i$utils.modify((alfa.rt.Builder) ${expr(target)}, "${field.text}", ${expr(value)});\n"""
        // In a void function, any returned value is dropped and only `return;` is written.
        case ReturnExpr(_, value) if result == "void" => s"${i}return;\n"
        // The value is widened to `Object` first, so `typed` always gets an `Object` expression,
        // whatever the static Java type of the value text.
        case ReturnExpr(_, value) => s"${i}return ${typed(result, "(java.lang.Object) " + value.map(expr).getOrElse("null"))};\n"
        case ThrowExpr(_, value)  => s"${i}throw new alfa.rt.AlfaRuntimeException(java.lang.String.valueOf(${expr(value)}));\n"
        case c: MethodCallNode    => s"$i${expr(c)};\n"
        // Java does not accept most bare expressions such as `a + b;` as statements, so the value
        // is passed to `Objects.hashCode` to make a legal statement that still evaluates it.
        case other                => s"${i}java.util.Objects.hashCode(${expr(other)});\n"
      }
      // The nested steps of a concurrent block are written inline, one after another, at the same
      // indent.
      case ConcurrentStep(StepFlow(_, Some(BlockExpr(_, nested)))) => steps(nested, i)
      case LoopStep(spec, _) =>
        val loop   = spec.target.getParent.asInstanceOf[ForeachLoopContext]
        // The loop source is read from the parse tree (the parent of the step's target) and
        // resolved again with the step's scope.
        val source = ExpressionVisitorImpl(syntax, spec.scope, None, Modifiers.empty, VisitorEnvironment.default).resolve(loop.source)
        // The loop variable is declared before the body is built, so references to it inside the
        // body are written as the local name. The body is rebuilt from syntax by `BodyBuilder` and
        // is iterated through the runtime's `iterable` helper.
        s"${i}for (java.lang.Object ${declare(Identifier.fromName(loop.target.name.getText))} : $utils.iterable(${expr(source)})) {\n" +
          steps(new BodyBuilder(syntax, spec.scope).build(loop.body), i + "    ") + s"$i}\n"
    }

    /** An if step. When both branches end, the else is written `else if (true)` so that what follows still compiles. */
    private def branch(args: Expression, i: String): String = args match {
      case IfElseArgsExpr(_, condition, thenBranch, elseBranch) =>
        // Under Java's reachability rules, an `if`/`else` whose two branches both return or throw
        // cannot complete normally, so any statement after it would be rejected. An `if (true)`
        // with no `else` still counts as completing normally.
        val otherwise = elseBranch.map(b => (if (ends(thenBranch) && ends(b)) " else if (true) {\n" else " else {\n") + steps(b, i + "    ") + s"$i}").getOrElse("")
        s"${i}if ($utils.truth(${expr(condition)})) {\n${steps(thenBranch, i + "    ")}$i}$otherwise\n"
      // Conditional arguments that are not an if/else are only evaluated, in the same way as other
      // bare expressions.
      case other => s"${i}java.util.Objects.hashCode(${expr(other)});\n"
    }

    /** The value of a branch of an if expression: its one returned or computed value. */
    private def value(branch: Seq[Node]): String = branch match {
      case Seq(ActivityStep(StepFlow(_, Some(ReturnExpr(_, v))))) => v.map(expr).getOrElse("null")
      case Seq(ActivityStep(StepFlow(_, Some(e)))) if !e.isInstanceOf[Assignment] => expr(e)
      // Anything other than a single value step runs inside a `Supplier` lambda that yields null
      // if its steps fall through. The inner `Body` has result type `Object` and a copy of the
      // current locals, so names declared inside do not leak out.
      case steps => s"((java.util.function.Supplier< java.lang.Object >) () -> {\n${new Body("java.lang.Object", locals.toSet).steps(steps, "            ")}            return null;\n        }).get()"
    }

    def expr(e: Expression): String = e match {
      // The literal's unit type picks the Java class. For example, `3` with a long unit becomes
      // `java.lang.Long.valueOf(3L)`, and a decimal unit builds a `BigDecimal` from the digits as
      // text, so no precision is lost. Every other unit gives an `Integer`.
      case n: NumberLiteral => n.text.unit match {
        case ScalarType(ScalarTypes.decimalType, _, _, _) => s"""new java.math.BigDecimal("${n.text.text}")"""
        case ScalarType(ScalarTypes.longType, _, _, _)    => s"java.lang.Long.valueOf(${n.text.text}L)"
        case _                                            => s"java.lang.Integer.valueOf(${n.text.text})"
      }
      case v: ValueLiteral if v.getType == ScalarType(ScalarTypes.stringType) => "\"" + v.text.text + "\""
      // Any value literal that is not string-typed is written as a `Boolean`.
      case v: ValueLiteral        => s"java.lang.Boolean.valueOf(${v.text.text})"
      // Date and time literals are rebuilt at run time by parsing their evaluated text.
      case d: DateLiteral         => s"""java.time.LocalDate.parse("${d.evaluate}")"""
      case d: DatetimeLiteral     => s"""java.time.LocalDateTime.parse("${d.evaluate}")"""
      case d: DatetimetzLiteral   => s"""java.time.ZonedDateTime.parse("${d.evaluate}")"""
      case d: DurationLiteral     => s"""java.time.Duration.parse("${d.evaluate}")"""
      case p: PeriodLiteral       => s"""java.time.Period.parse("${p.evaluate}")"""
      // A name that is marked as a type, or is not a local, becomes a `Class` literal if it
      // resolves to a type. Otherwise it falls back to the plain name.
      case r: ReferenceExpression if r.isType || !locals(r.name.text) =>
        udt(r.scope, r.name.text).map(_.fullyQualifiedName + ".class").getOrElse(paramName(r.name.text))
      case r: ReferenceExpression => paramName(r.name.text)
      // Member access on a type name, such as an enum constant, becomes a static Java field
      // reference. Member access on any other target is read at run time through the `get` helper.
      case FieldAccessExpr(_, ReferenceExpression(_, scope, name, _, _, _, _), field) if !locals(name.text) && udt(scope, name.text).isDefined =>
        s"${udt(scope, name.text).get.fullyQualifiedName}.${field.text}"
      case FieldAccessExpr(_, target, field) => s"""$utils.get(${expr(target)}, "${field.text}")"""
      // When the first name is local, the rest are chained field reads. For example, `a.b.c`
      // becomes `get(get(a, "b"), "c")`.
      case QualifiedNameExpr(_, names) if locals(names.head.text) =>
        names.tail.foldLeft(paramName(names.head.text))((t, f) => s"""$utils.get($t, "${f.text}")""")
      case QualifiedNameExpr(_, names) =>
        // Otherwise every name but the last is resolved as a type and the last is appended. If
        // that fails, the dotted text is written unchanged.
        udt(None, names.init.map(_.text).mkString(".")).map(_.fullyQualifiedName + "." + names.last.text).getOrElse(names.map(_.text).mkString("."))
      // Arithmetic, comparison and unary operators are passed to the runtime helpers as their
      // source text. Logical operators stay Java operators between two truth tests.
      case MathOperation(_, op, l, r)     => s"""$utils.math("$op", ${expr(l)}, ${expr(r)})"""
      case EqualityExpression(op, l, r)   => s"""$utils.compare("$op", ${expr(l)}, ${expr(r)})"""
      case LogicalOperation(_, op, l, r)  => s"($utils.truth(${expr(l)}) $op $utils.truth(${expr(r)}))"
      case UnaryExpr(_, op, operand)      => s"""$utils.unary("$op", ${expr(operand)})"""
      case ParenthesizedExpression(_, in) => s"(${expr(in)})"
      // Casting through `Object` first lets Java accept the cast whatever the static type of the
      // operand text.
      case CastExpr(_, tpe, v)            => s"((${javaTypeIn(None, tpe)}) (java.lang.Object) ${expr(v)})"
      case TypeOfExpr(_, v)               => s"((java.lang.Object) ${expr(v)}).getClass()"
      // Tuples and lists both become fixed-size lists, and sets use `LinkedHashSet` so element
      // order follows the source. Maps pass keys and values alternately to the `map` helper.
      case TupleExpr(_, items)            => items.map(expr).mkString("java.util.Arrays.<java.lang.Object>asList(", ", ", ")")
      case ListExpr(_, items)             => items.map(expr).mkString("java.util.Arrays.<java.lang.Object>asList(", ", ", ")")
      case s: SetExpr                     => s.elements.map(expr).mkString("new java.util.LinkedHashSet< java.lang.Object >(java.util.Arrays.<java.lang.Object>asList(", ", ", "))")
      case m: MapExpr                     => m.entries.map { case (k, v) => s"${expr(k)}, ${expr(v)}" }.mkString(s"$utils.map(", ", ", ")")
      case OptionalExpr(_, v)             => v.map(x => s"java.util.Optional.ofNullable(${expr(x)})").getOrElse("java.util.Optional.empty()")
      case LambdaExpr(_, params, body) =>
        // The lambda's parameters become locals before the body is written. The function takes one
        // argument list, and with two parameters the first reads `__args.get(0)` and the second
        // `__args.get(1)`.
        params.foreach(p => locals += p.name)
        params.zipWithIndex.map { case (p, n) => s"java.lang.Object ${paramName(p.name)} = __args.get($n); " }
          .mkString("((java.util.function.Function< java.util.List< java.lang.Object >, java.lang.Object >) __args -> { ", "", s"return ${expr(body)}; })")
      case LetExpr(_, name, _, v, body) =>
        // A let is written as a one-argument function applied to the bound value. `declare` makes
        // the name local before the body text is built.
        s"((java.util.function.Function< java.lang.Object, java.lang.Object >) ${declare(name)} -> ${expr(body)}).apply(${expr(v)})"
      case c: Conditional => c.args match {
        case a: IfElseArgsExpr => expr(a)
        case other             => expr(other)
      }
      case IfElseArgsExpr(_, condition, thenBranch, elseBranch) =>
        // Both arms are cast to `Object` so the Java conditional has one type, and a missing else
        // arm yields null.
        s"($utils.truth(${expr(condition)}) ? (java.lang.Object) ${value(thenBranch)} : (java.lang.Object) ${elseBranch.map(value).getOrElse("null")})"
      case c: MethodCallNode => methodCall(c)
      case n: NewInstanceExpression =>
        // Arguments of a `new` expression are resolved again from syntax with the expression's
        // scope. An argument written with a name keeps that name.
        val args = n.args.toSeq.flatMap(_.params.asScala).map(a => (Option(a.name).map(x => Identifier.fromName(x.getText)),
          ExpressionVisitorImpl(syntax, n.scope, None, Modifiers.empty, VisitorEnvironment.default).resolve(a.value)))
        val built = s"$utils.build(${fields(Some(n.scope), n.resolution.name.text, args)})"
        // When the model records an outer type, the built object is cast to that type's Java name.
        n.outer.map(t => s"((${javaTypeIn(Some(n.scope), t)}) (java.lang.Object) $built)").getOrElse(built)
      case f: FragmentExpression =>
        // A fragment passes the resolution's own arguments first, then each fragment value under
        // its field name.
        s"$utils.modify(${fields(Some(f.scope), f.resolution.name.text, f.resolution.args ++ f.fragment.values.map { case (n, v) => Some(n) -> v })})"
      case d: DecisionTable => decision(d)
      case _: TypeError     => "null"
      // Any other expression kind stops generation with an exception that names the span of the
      // source.
      case other            => throw new GenerationException(s"No Java for the expression ${other.span.label}")
    }

    /** A new builder of the named type, then its fields' names and values; an unnamed value is the field at its place. */
    private def fields(scope: Option[Scope], name: String, args: Seq[(Option[Identifier], Expression)]): String = {
      val target = udt(scope, name)
      // An unnamed argument takes the name of the field at its position in `allFields`. For
      // example, `Point(1, 2)` with fields x and y gives `"x", 1, "y", 2`. Past the known fields,
      // or when the type is unresolved, the position number is used as the name.
      val names  = target.map(_.allFields.keys.toSeq).getOrElse(Nil)
      (s"${target.map(_.fullyQualifiedName).getOrElse(name)}.newBuilder()" +: args.zipWithIndex.map { case ((n, v), i) =>
        "\"" + n.map(_.text).getOrElse(names.lift(i).getOrElse(s"$i")) + "\", " + expr(v)
      }).mkString(", ")
    }

    /**
     * A function of this library, or of another one named as `Library::f`, is called with each
     * argument cast (or, if a number, converted) to its parameter's type; a method of a value is called by name at run time.
     */
    private def methodCall(c: MethodCallNode): String = {
      // With no target, the call is to this library. A qualified name is resolved as another
      // library. Any other target makes the call a run-time method call.
      val named = c.target match {
        case None                          => Some(node)
        case Some(QualifiedNameExpr(_, n)) => udt(Some(c.scope), n.map(_.text).mkString("."))
        case _                             => None
      }
      named.flatMap(l => l.methods.get(c.name.text).map(l -> _)) match {
        case Some((library, signature)) =>
          val byName = c.args.collect { case ((Some(n), v), _) => n.text -> v }.toMap
          val args = signature.parameters.toSeq.zipWithIndex.map { case ((n, f), i) =>
            // Each parameter takes the argument of the same name first, then the unnamed argument
            // at the parameter's position, and otherwise null.
            val v = byName.get(n).orElse(c.args.collect { case ((None, v), `i`) => v }.headOption)
            typed(javaType(f.dataType), "(java.lang.Object) " + v.map(expr).getOrElse("null"))
          }
          // A call into another library creates a new instance of it with the current builder
          // configuration.
          val receiver = if (library eq node) "this" else s"new ${library.fullyQualifiedName}(builderConfig())"
          s"$receiver.${paramName(c.name.text)}(${args.mkString(", ")})"
        case None =>
          // A qualified-name target that did not resolve falls back to `this` as receiver. Only
          // argument values are passed to `invoke`, so argument names are dropped.
          val receiver = c.target.filterNot(_.isInstanceOf[QualifiedNameExpr]).map(expr).getOrElse("this")
          (s"""$receiver, "${c.name.text}"""" +: c.args.map(a => expr(a._1._2))).mkString(s"$utils.invoke(", ", ", ")")
      }
    }

    /** A decision table: the first row whose cells all hold gives the value, or with `collect` every such row. */
    private def decision(d: DecisionTable): String = {
      // Each input's text is written into every cell test, so an input expression is evaluated
      // again for each cell that uses it.
      val inputs = d.inputs.map(expr)
      def holds(cell: Expression, input: String): String = cell match {
        // A don't-care cell matches any input.
        case _: DecisionBranch => "true"
        case EnumValueExpr(_, op, v) => s"""$utils.compare("$op", $input, ${expr(v)})"""
        case TypedEnumExpr(_, _, kind, v) => s"java.lang.String.valueOf($input).$kind(java.lang.String.valueOf(${expr(v)}))"
        // Type arguments are cut off because Java's `instanceof` needs the raw class.
        case TypedValueExpr(_, Some(t), _) => s"($input instanceof ${javaType(t.alias).replaceAll("<.*", "").trim})"
        case _: TypedValueExpr => s"($input != null)"
        case ConditionExpr(node, _, _, t, f) => s"$utils.truth($input != null ? (java.lang.Object) ${expr(t)} : (java.lang.Object) ${expr(f)})"
        case value => s"""$utils.compare("==", $input, ${expr(value)})"""
      }
      val rows = d.rules.map { case (cells, result) =>
        // Cells are paired with inputs by position, and `zip` stops at the shorter of the two.
        cells.cells.zip(inputs).map { case (c, in) => holds(c, in) }.mkString("(", " && ", ")") -> expr(result)
      }
      if (d.hitPolicy.contains(HitPolicy.collect))
        s"$utils.matching(new boolean[] { ${rows.map(_._1).mkString(", ")} }, new java.lang.Object[] { ${rows.map(_._2).mkString(", ")} })"
      else rows.foldRight("null") { case ((hit, v), rest) => s"($hit ? (java.lang.Object) $v : (java.lang.Object) $rest)" }
    }
  }
}
