/*
 * Builds the model from parsed declarations in three passes. First, each UdtDecl gets an empty
 * definition of its kind. Next, one Names instance per declaration resolves its type references
 * against a map of every definition by full name. Last, postResolve merges included fields into
 * allFields. The passes must run in this order: a reference may point to a declaration that
 * appears later, and field merging reads the targets that name resolution sets. Unknown names are
 * reported to the shared Context and replaced by an errored type, so resolution still finishes.
 */
package io.alfa.obfuscated

import io.alfa.core.Context

import scala.collection.immutable.ListMap

/**
 * Turns declarations into the model: one UdtDefinition per declaration, with every type name
 * resolved through the declaration's namespace and imports. Each definition and type is marked as
 * it passes the three stages: made (pre-resolved), its names resolved, its inherited fields added
 * (post-resolved).
 */
class ModelResolver(context: Context) {

  def resolve(declarations: Seq[Declaration]): Seq[UdtDefinition] = {
    // Declarations that are not UdtDecl are dropped, and the result keeps the order of the rest.
    val decls = declarations.collect { case d: UdtDecl => d }
    val made  = decls.map(d => d -> create(d))
    // If two declarations share a full name, toMap keeps the later one, so references resolve to
    // it.
    val byName: Map[String, UdtDefinition] = made.map { case (d, u) => d.fullName -> u }.toMap
    made.foreach { case (d, u) => new Names(d, byName).resolve(u) }
    // Each call starts with an empty seen set; a definition already finished through another one's
    // includes is skipped by the isPostResolved test.
    made.foreach { case (_, u) => postResolve(u, Set()) }
    made.map(_._2)
  }

  private def create(d: UdtDecl): UdtDefinition = {
    val h = UdtHeader(VersionedName(d.fullName), d.span, d.docs, d.modifiers, Some(d.name))
    val udt = d.kind match {
      case SymbolKinds.record        => new RecordDefinition(h)
      case SymbolKinds.key           => new KeyDefinition(h)
      case SymbolKinds.entity        => new EntityDefinition(h)
      case SymbolKinds.`trait`       => new TraitDefinition(h)
      // Tagged and untagged unions share one class, told apart by the flag.
      case SymbolKinds.union         => new UnionDefinition(h, true)
      case SymbolKinds.untaggedUnion => new UnionDefinition(h, false)
      // Enum members keep declaration order and are keyed by the text of their name.
      case SymbolKinds.enumeration   => new EnumDefinition(h, ListMap(d.enumMembers.map { case (n, v) => n.text -> EnumMember(n, v) }: _*))
      case SymbolKinds.service       => new ServiceDefinition(h)
      case SymbolKinds.library       => new LibraryNode(h)
      case SymbolKinds.transform     => new TransformDefinition(h)
      case SymbolKinds.testcase      => new TestcaseNode(h)
      case SymbolKinds.annotation    => new AnnotationNode(h)
      case SymbolKinds.native        => new NativeTypeNode(h)
      case SymbolKinds.dataproduct   => new DataproductNode(h)
    }
    // Stage 1: the definition exists, but its fields, methods and types are not set yet.
    udt.advance(1)
    udt
  }

  /** Resolves the names of one declaration. */
  private class Names(d: UdtDecl, byName: Map[String, UdtDefinition]) {
    private val typeParams = d.typeParams.map(_.text).toSet

    /**
     * Candidates are tried in order: the name as the declaration's scope qualifies it, the name as
     * written, then the name under each import (for name Foo and import c, c.Foo); the first
     * candidate that is a known definition wins.
     */
    private def find(name: String): Option[UdtDefinition] =
      (d.scope.qualify(name) +: name +: d.scope.imports.map(i => s"$i.$name")).flatMap(byName.get).headOption

    def tpe(t: TypeReference): TypeReference = {
      val resolved = t match {
        // A bare name that is one of the declaration's type parameters becomes a parameter type
        // with no lookup; given type arguments, the same name is looked up as a definition
        // instead.
        case UdtRef(name, args) if typeParams(name.text) && args.isEmpty => ParamTypeValue(name.text)
        case UdtRef(name, args) =>
          find(name.text) match {
            case Some(target) =>
              // A new UdtRef with resolved arguments carries the target, so the declared reference
              // is not mutated.
              val ref = UdtRef(name, args.map(_.map(tpe)))
              ref.target = Some(target)
              ref
            case None =>
              // The error goes to the context and an ErroredDataType takes the reference's place,
              // so one unknown name does not stop the rest.
              context.report(name.span, ErrorLevel, s"Unknown type ${name.text}")
              new ErroredDataType(name)
          }
        case ListType(c, min, max)      => ListType(tpe(c), min, max)
        case SetType(c, min, max)       => SetType(tpe(c), min, max)
        case m: MapType                 => m.copy(keyType = tpe(m.keyType), valueType = tpe(m.valueType))
        case o: OptionalDataType        => new OptionalDataType(tpe(o.componentType))
        case s: StreamDataType          => new StreamDataType(tpe(s.componentType))
        case p: PairDataType            => new PairDataType(tpe(p.leftType), tpe(p.rightType))
        case EitherValueType(l, r)      => EitherValueType(tpe(l), tpe(r))
        case w: WrappedType             => new WrappedType(w.wrapperKind, tpe(w.componentType))
        case TupleValueType(fs)         => TupleValueType(fs.map(field))
        case UnionValueType(fs)         => UnionValueType(fs.map(field))
        case FunctionValueType(as, res) => FunctionValueType(as.map(tpe), tpe(res))
        // Types with no nested references come back as they are, but they are still marked stage 2
        // below.
        case other                      => other
      }
      resolved.advance(2)
      resolved
    }

    def field(f: FieldDescriptor): FieldDescriptor = f.copy(dataType = tpe(f.dataType))

    /**
     * Fields keep declaration order; if a name repeats, the later field's value wins.
     */
    private def fields(fs: Seq[FieldDescriptor]) = ListMap(fs.map(f => f.name -> field(f)): _*)

    private def method(name: Identifier, params: Seq[FieldDescriptor], result: TypeReference) =
      name.text -> MethodSignature(name, fields(params), tpe(result))

    def resolve(u: UdtDefinition): Unit = {
      u.includedTypes = d.includes.map(tpe)
      u.localFields = fields(d.fields)
      u.asserts = ListMap(d.asserts.map(a => a.name.text -> a): _*)
      // Operations come before members in the method map, so a member with an operation's name
      // replaces that operation's signature.
      u.methods = ListMap(d.operations.map(o => method(o.name, o.fields.getOrElse(Nil), o.tpe)) ++
        d.members.map(m => method(m.definition.name, m.definition.fields.getOrElse(Nil), m.definition.tpe)): _*)
      u match {
        case e: EntityDefinition =>
          // Only a reference that resolved to a UdtRef is kept, so an errored key name leaves
          // keyName empty; key is set only when the target is a KeyDefinition.
          e.keyName = d.key.map(tpe).collect { case r: UdtRef => r }
          e.key = e.keyName.flatMap(_.target).collect { case k: KeyDefinition => k }
          if (d.keyFields.nonEmpty) {
            // Inline key fields make a synthetic key named after the entity plus Key, which
            // replaces any key found by name above; it is in neither byName nor the returned list.
            val key = new KeyDefinition(UdtHeader(VersionedName(u.fullyQualifiedName + "Key"), d.span, Nil, Modifiers.empty), isSynthetic = true)
            key.localFields = fields(d.keyFields)
            key.localFields.values.foreach(_.declaringType = key)
            e.key = Some(key)
          }
        case t: TransformDefinition =>
          // A transform's single signature, built from the declaration's own name, fields and
          // result, replaces the methods set above.
          t.methods = ListMap(method(d.name, d.fields, d.result.get))
          t.functions = Seq(LibraryMember(d.span, DefinitionSpec(d.span, d.parts, d.name, Some(d.fields), None, Nil, d.result.get, Nil), d.body.get))
        case l: LibraryNode         => l.functions = d.members
        case e: EnumDefinition     =>
          // Each enum member also becomes a field of unit type with the member's name, in member
          // order.
          e.localFields = fields(e.members.values.map(m => FieldDescriptor(m.name.span, fieldName = m.name, dataType = DataTypes.unit)).toSeq)
        case t: TestcaseNode =>
          t.target = d.target.map(tpe)
          t.functions = d.members
        case p: DataproductNode    => p.consumes = d.consumes.map(tpe)
        case _                     =>
      }
      // This runs after the match, so the enum fields made there also get their declaring type.
      u.localFields.values.foreach(_.declaringType = u)
      u.advance(2)
    }
  }

  /** Adds the fields of the included types before the type's own, the includes' includes first. */
  private def postResolve(u: UdtDefinition, seen: Set[UdtDefinition]): Unit = if (!u.isPostResolved && !seen(u)) {
    // Included definitions are finished first, with u added to seen, so an include cycle that
    // leads back to u stops instead of recursing.
    val included = u.superTypes.flatMap(_.target)
    included.foreach(postResolve(_, seen + u))
    // Included fields are merged in include order, then the local fields; on a shared name the
    // later map's value wins, so a local field overrides an inherited one. For example, includes
    // with x and y plus local y and z give x, y and z, with y's local descriptor.
    u.allFields = included.map(_.allFields).foldLeft(ListMap[String, FieldDescriptor]())(_ ++ _) ++ u.localFields
    // Every type reference the definition names, nested ones included, is marked stage 3 before
    // the definition itself is.
    ModelWalker.types(u).foreach(_.advance(3))
    u.advance(3)
    u match {
      // The synthetic key is not among the definitions that resolve loops over, so it is finished
      // here, with the caller's seen set rather than one that contains the entity.
      case e: EntityDefinition => e.key.filter(_.isSynthetic).foreach(postResolve(_, seen))
      case _                  =>
    }
  }
}
