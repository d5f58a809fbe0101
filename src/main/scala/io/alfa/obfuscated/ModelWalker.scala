/*
 * Drives a ModelVisitor over resolved definitions, and also lists the types a definition names,
 * which ModelResolver uses to mark stage 3. Each walk method enters a node, walks its children
 * unless enter returned Skip, and calls exit either way, so every enter is paired with an exit.
 */
package io.alfa.obfuscated

import io.alfa.obfuscated.StatusValues.Skip

/** Walks a model: enters each node, visits its children unless the visitor says Skip, then exits it. */
object ModelWalker {

  /** The types a type is made of. */
  def components(t: TypeReference): Seq[TypeReference] = t match {
    // A UdtRef's children are only its type arguments, never its target definition; with no
    // arguments it has none.
    case UdtRef(_, args)            => args.getOrElse(Nil)
    case ListType(c, _, _)          => Seq(c)
    case SetType(c, _, _)           => Seq(c)
    case m: MapType                 => Seq(m.keyType, m.valueType)
    case e: EitherValueType         => Seq(e.leftType, e.rightType)
    case w: WrappedType             => Seq(w.componentType)
    case TupleValueType(fs)         => fs.map(_.dataType)
    case UnionValueType(fs)         => fs.map(_.dataType)
    // Function argument types come first, then the result type.
    case FunctionValueType(as, res) => as :+ res
    case _                          => Nil
  }

  private def fieldsOf(u: UdtDefinition): Seq[FieldDescriptor] =
    // Method parameters count as fields here, so their types appear in the result of types.
    u.localFields.values.toSeq ++ u.methods.values.flatMap(_.parameters.values)

  /** Every type a definition names, at any depth. */
  def types(u: UdtDefinition): Seq[TypeReference] = {
    // Pre-order: the type itself, then its components depth-first, so a list of a map from string
    // to Foo yields the list, the map, string, then Foo.
    def all(t: TypeReference): Seq[TypeReference] = t +: components(t).flatMap(all)
    val own = u.includedTypes ++ fieldsOf(u).map(_.dataType) ++ u.methods.values.map(_.returnType) ++ (u match {
      case t: TestcaseNode    => t.target.toSeq
      case p: DataproductNode => p.consumes
      case _                  => Nil
    })
    own.flatMap(all)
  }

  def walk(result: CompilationResult, v: ModelVisitor): Unit = walk(result.definitions, v)

  def walk(udts: Seq[UdtDefinition], v: ModelVisitor): Unit = {
    val root = RootNode(udts)
    // Skip on the root walks no definition; exit still runs.
    if (v.enter(root) != Skip) root.udts.foreach(walk(_, v))
    v.exit(root)
  }

  /** The visitor's enter and exit for the kind of u. */
  private def hooks(u: UdtDefinition, v: ModelVisitor): (() => StatusValues.Value, () => Unit) = u match {
    // The match fixes the overload by each definition's runtime class, which a call typed as
    // UdtDefinition could not do.
    case n: RecordDefinition    => (() => v.enter(n), () => v.exit(n))
    case n: KeyDefinition       => (() => v.enter(n), () => v.exit(n))
    case n: EntityDefinition     => (() => v.enter(n), () => v.exit(n))
    case n: TraitDefinition => (() => v.enter(n), () => v.exit(n))
    case n: UnionDefinition    => (() => v.enter(n), () => v.exit(n))
    case n: EnumDefinition      => (() => v.enter(n), () => v.exit(n))
    case n: ServiceDefinition  => (() => v.enter(n), () => v.exit(n))
    case n: LibraryNode          => (() => v.enter(n), () => v.exit(n))
    case n: TransformDefinition  => (() => v.enter(n), () => v.exit(n))
    case n: TestcaseNode        => (() => v.enter(n), () => v.exit(n))
    case n: AnnotationNode      => (() => v.enter(n), () => v.exit(n))
    case n: NativeTypeNode      => (() => v.enter(n), () => v.exit(n))
    case n: DataproductNode     => (() => v.enter(n), () => v.exit(n))
  }

  def walk(u: UdtDefinition, v: ModelVisitor): Unit = {
    val (enter, exit) = hooks(u, v)
    // Children are walked in a fixed order: includes, local fields, methods, asserts, then the
    // extras for the definition's kind.
    if (enter() != Skip) {
      u.includedTypes.foreach(walk(_, v))
      u.localFields.values.foreach(walk(_, v))
      u.methods.values.foreach(walk(_, v))
      // Asserts get enter and exit with nothing walked between them, whatever enter returns.
      u.asserts.values.foreach { a => v.enter(a); v.exit(a) }
      u match {
        // Only a synthetic key is walked inside its entity; a key named by reference appears only
        // as a UdtRef.
        case e: EntityDefinition => e.key.filter(_.isSynthetic).foreach(walk(_, v))
        case t: TestcaseNode    => t.target.foreach(walk(_, v))
        case p: DataproductNode => p.consumes.foreach(walk(_, v))
        case _                  =>
      }
    }
    exit()
  }

  def walk(f: FieldDescriptor, v: ModelVisitor): Unit = {
    if (v.enter(f: FieldDefinition) != Skip) {
      walk(f.dataType, v)
      // The default value is handed to its own accept method rather than walked here.
      f.defaultValue.foreach(_.accept(v))
    }
    v.exit(f: FieldDefinition)
  }

  def walk(m: MethodSignature, v: ModelVisitor): Unit = {
    if (v.enter(m) != Skip) {
      m.parameters.values.foreach(walk(_, v))
      walk(m.returnType, v)
    }
    v.exit(m)
  }

  def walk(t: TypeReference, v: ModelVisitor): Unit = {
    // By-name parameters delay enter until this point, so it runs once, before the components, and
    // exit runs after them.
    def visit(enter: => StatusValues.Value, exit: => Unit): Unit = {
      if (enter != Skip) components(t).foreach(walk(_, v))
      exit
    }
    t match {
      case n: UdtRef           => visit(v.enter(n), v.exit(n))
      case n: ListType         => visit(v.enter(n), v.exit(n))
      case n: SetType          => visit(v.enter(n), v.exit(n))
      case n: MapType          => visit(v.enter(n), v.exit(n))
      case n: OptionalDataType => visit(v.enter(n), v.exit(n))
      case n: StreamDataType   => visit(v.enter(n), v.exit(n))
      case n: PairDataType     => visit(v.enter(n), v.exit(n))
      case n: EitherValueType  => visit(v.enter(n), v.exit(n))
      case n: TupleValueType   => visit(v.enter(n), v.exit(n))
      case n: UnionValueType   => visit(v.enter(n), v.exit(n))
      case n: EnumValueType    => visit(v.enter(n), v.exit(n))
      case n: ParamTypeValue   => visit(v.enter(n), v.exit(n))
      // Types with no overload get no enter or exit, yet their components are still walked, so
      // references nested in, for example, a function type are still visited.
      case _                   => visit(StatusValues.Continue, ())
    }
  }
}
