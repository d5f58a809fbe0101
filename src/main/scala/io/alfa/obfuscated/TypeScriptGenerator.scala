package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.generators.common.{ BaseGenerator, GeneratorOutput }

/**
 * The base of the TypeScript writers: a type's name and its fields as TypeScript members. Numbers
 * are `number`, booleans `boolean` and other scalars `string`; lists and sets are arrays, maps
 * records (or Maps when their keys are not text or numbers); an optional field is marked `?`, and
 * so is each case of a union, of which one is set. An enum is the union of its members' names.
 */
abstract class TypeScriptGenerator(ctx: Logger, path: Path) {

  def name(udt: UdtDefinition): String = udt.versionedName.simpleName

  /** The field as the model declares it, as a comment. */
  def fieldHeader(field: FieldDescriptor): String = s"/** $field */"

  def fieldLine(field: FieldDescriptor, owner: String): String = line(field, field.dataType.isOptional)

  private def line(field: FieldDescriptor, optional: Boolean): String =
    s"${field.name}${if (optional) "?" else ""}: ${tsType(field.dataType match {
      case o: OptionalDataType => o.componentType
      case other               => other
    })};"

  /** The fields of a type, each with its header; a union's are all optional. */
  def memberBlock(udt: UdtDefinition): String = udt.allFields.values.map { f =>
    s"    ${fieldHeader(f)}\n    ${line(f, f.dataType.isOptional || udt.isInstanceOf[UnionDefinition])}"
  }.mkString("\n")

  def tsType(t: TypeReference): String = t match {
    case s: ScalarType if s.isNumeric                    => "number"
    case s: ScalarType if s.kind == ScalarTypes.booleanType => "boolean"
    case s: ScalarType if s.kind == ScalarTypes.voidType => "null"
    case _: ScalarType                                   => "string"
    case l: ListType                                     => s"${tsType(l.componentType)}[]"
    case s: SetType                                      => s"${tsType(s.componentType)}[]"
    case m: MapType if Set("string", "number")(tsType(m.keyType)) => s"Record<${tsType(m.keyType)}, ${tsType(m.valueType)}>"
    case m: MapType                                      => s"Map<${tsType(m.keyType)}, ${tsType(m.valueType)}>"
    case e: EitherValueType                              => s"${tsType(e.leftType)} | ${tsType(e.rightType)}"
    case o: OptionalDataType                             => s"${tsType(o.componentType)} | undefined"
    case w: WrappedType                                  => tsType(w.componentType)
    case r: UdtRef => r.target match {
      case Some(e: EnumDefinition) => e.members.keys.map("\"" + _ + "\"").mkString(" | ")
      case _                       => r.udtName().split('.').last
    }
    case e: EnumValueType  => e.members.map("\"" + _.text + "\"").mkString(" | ")
    case t: TupleValueType => t.fields.map(f => s"${f.name}: ${tsType(f.dataType)}").mkString("{ ", "; ", " }")
    case u: UnionValueType => u.fields.map(f => s"${f.name}?: ${tsType(f.dataType)}").mkString("{ ", "; ", " }")
    case _                 => "unknown"
  }
}

/**
 * The TypeScript generator: a `<Name>.ts` for each trait, record, entity, key and union, in its
 * namespace's folder, importing the types that its fields name.
 */
class TypeScriptExporter(settings: GeneratorContext) extends BaseGenerator(settings) {

  override def name(): String = "TypeScript"

  override def supportedParameters(): Array[String] = Array()

  private def folder(udt: UdtDefinition): Path = outputDirectory.resolve(udt.namespace.qualifiedName.replace('.', '/'))

  override def generate(): List[Path] = {
    val written = topLevelNodes.filterNot(isExcluded).collect {
      case u @ (_: TraitDefinition | _: RecordDefinition | _: EntityDefinition | _: KeyDefinition | _: UnionDefinition) => u
    }
    written.map { udt =>
      val file   = folder(udt).resolve(udt.versionedName.simpleName + ".ts")
      val output = new GeneratorOutput(environment, file)
      val named  = ModelWalker.types(udt).collect { case r: UdtRef => r.target }.flatten.distinct.filter(t => written.contains(t) && t != udt)
      output.write(named.map(t => s"""import { ${t.versionedName.simpleName} } from "./${folder(udt).relativize(folder(t).resolve(t.versionedName.simpleName))}";\n""").mkString)
      udt match {
        case t: TraitDefinition => new TypeScriptInterfaceGenerator(output, file).writeInterface(t)
        case other                  => new ExportObjGenerator(output, file).writeExportObj(other)
      }
      file
    }.toList
  }
}
