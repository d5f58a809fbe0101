/*
 * Produces the Java source text of the sections nested in a generated type, each returned as a
 * string: a descriptor class, an immutable concrete class, a builder, and a union interface.
 * JavaFields gathers what these sections share per type, namely the class name, the fields in
 * allFields order and the optional key type, with variables named by an underscore plus the field
 * name and _$key for the key. Because each section lists these in the same order, the builder's
 * constructor call, the custom factory arguments, hashCode and equals all line up positionally.
 * The builder's build() constructs NameConcrete and the descriptor's newBuilder constructs
 * NameBuilder, so these sections are written into one enclosing type under the same names.
 */
package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.generators.common.GeneratorModel

/** What the nested sections of a written type know of it: its fields, in order, and its key. */
private[obfuscated] class JavaFields(writer: BaseExporter, udt: UdtDefinition) {
  val name: String           = writer.simpleClassName(udt)
  /**
   * This order fixes each field's bit index in the builder and its position in every generated
   * parameter list.
   */
  val fields: Seq[FieldDescriptor] = udt.allFields.values.toSeq
  /**
   * Defined only when typeRef yields a key for the type.
   */
  val key: Option[String]    = writer.typeRef(udt).map(writer.javaType)
  val isUnion: Boolean       = udt.isInstanceOf[UnionDefinition]

  def typeOf(f: FieldDescriptor): String = writer.javaType(f.dataType)
  def variable(f: FieldDescriptor): String = "_" + f.name

  /** The fields' variables, and the key's last. */
  def variables: Seq[String] = fields.map(variable) ++ key.map(_ => "_$key")

  /**
   * A single switch case line, indented to sit inside the generated switch blocks.
   */
  def caseOf(f: FieldDescriptor, body: String): String = s"""                case "${f.name}": $body"""
}

/** Writes the nested descriptor class of a type or an enum. */
class TypeDescriptorExporter(context: Logger, path: Path, options: CompilationResult) extends BaseExporter(context, path, options) {

  /**
   * Collections map to their element type: a list or set uses its component, a map only its value
   * type, so a list of ints is described like an int. A reference with no target, or any other
   * type, becomes the Java literal null.
   */
  private def dataType(t: TypeReference): String = t match {
    case s: ScalarType            => s"scalarType(alfa.rt.model.ScalarType.${s.kind})"
    case r: UdtRef if r.target.isDefined => s"""udtType(alfa.rt.model.UdtMetaType.${metaType(r.target.get)}, "${r.udtName()}")"""
    case l: ListType              => dataType(l.componentType)
    case s: SetType               => dataType(s.componentType)
    case m: MapType               => dataType(m.valueType)
    case w: WrappedType           => dataType(w.componentType)
    case _                        => "null"
  }

  /**
   * An enumeration is named enumType; any other kind gets "Type" appended, so a kind of record
   * gives recordType.
   */
  private def metaType(udt: UdtDefinition): String = udt.kind match {
    case SymbolKinds.enumeration => "enumType"
    case kind                    => s"${kind}Type"
  }

  def render(udt: UdtDefinition): String = {
    val name = simpleClassName(udt)
    val members: Seq[(String, String)] = udt match {
      // Enum members have no value type, so each gets the void scalar.
      case e: EnumDefinition => e.members.keys.toSeq.map(_ -> "scalarType(alfa.rt.model.ScalarType.voidType)")
      case _                 => udt.allFields.values.toSeq.map(f => f.name -> dataType(f.dataType))
    }
    // An enum descriptor reports that it has no builder and throws when one is asked for; any
    // other type's builder starts from the default BuilderConfig.
    val builder = udt match {
      case _: EnumDefinition =>
        s"""        public boolean hasBuilder() { return false; }
           |        public alfa.rt.Builder newBuilder() { throw new UnsupportedOperationException(); }
           |        public alfa.rt.Builder newBuilder(alfa.rt.IBuilderConfig config) { throw new UnsupportedOperationException(); }""".stripMargin
      case _ =>
        s"""        public alfa.rt.Builder newBuilder() { return newBuilder(alfa.rt.BuilderConfig.getInstance()); }
           |        public alfa.rt.Builder newBuilder(alfa.rt.IBuilderConfig config) { return new ${name}Builder(config); }""".stripMargin
    }
    // With no modifiers this is empty and the set built from it is empty.
    val modifiers = udt.modifiers.values.map(m => s"alfa.rt.model.ModifierType.${m.toString.capitalize}").mkString(", ")
    // The LinkedHashMap keeps the field metas in member order.
    s"""    public static final class ${descriptorClassName(udt)} extends alfa.rt.utils.DefaultTypeDescriptor< $name > {
       |        public static final ${descriptorClassName(udt)} INSTANCE = new ${descriptorClassName(udt)}();
       |
       |        public ${descriptorClassName(udt)}() {
       |            java.util.Map< java.lang.String, alfa.rt.FieldMeta< $name > > metas = new java.util.LinkedHashMap<>();
       |${members.map { case (n, t) => s"""            metas.put("$n", fieldMeta($t, "$n"));""" }.mkString("\n")}
       |            init(udtType(alfa.rt.model.UdtMetaType.${metaType(udt)}, "${udt.fullyQualifiedName}"), java.util.Collections.emptyMap(), metas,
       |                new java.util.HashSet<>(java.util.Arrays.asList($modifiers)));
       |        }
       |
       |$builder
       |    }""".stripMargin
  }

  def descriptorSource(udt: TraitDefinition): String = render(udt)
  def renderBody(udt: UdtDefinition): String         = render(udt)
}

/** Writes the nested concrete class: the fields' values, given once. */
class ConcreteClassExporter(context: Logger, path: Path, options: CompilationResult, common: GeneratorModel)
    extends BaseExporter(context, path, options) {

  def renderBody(udt: UdtDefinition): String = {
    val j = new JavaFields(this, udt)
    import j._
    // The key is held as an Optional, so a concrete value can exist without one.
    val keyType = key.map(k => s"java.util.Optional< $k >")
    // Both lists hold the fields, then the key, so the zip pairs them: fields a and b plus a key
    // give a, b's types with _a, _b, then the Optional of the key with _$key.
    val params  = (fields.map(typeOf) ++ keyType).zip(variables).map { case (t, v) => s"$t $v" }
    s"""    public static final class ${name}Concrete implements $name {
       |${(fields.map(typeOf) ++ keyType).zip(variables).map { case (t, v) => s"        private final $t $v;" }.mkString("\n")}
       |
       |        ${name}Concrete(${params.mkString(", ")}) {
       |${variables.map(v => s"            this.$v = $v;").mkString("\n")}
       |        }
       |${fields.map(f => s"\n        public ${typeOf(f)} get${f.name}() { return ${variable(f)}; }").mkString}
       |${keyType.map(t => s"\n        public $t get${AccessorNaming.suffix}() { return _$$key; }\n").getOrElse("")}
       |        public java.lang.Object get(java.lang.String fieldName) {
       |            switch (fieldName) {
       |${fields.map(f => caseOf(f, s"return ${variable(f)};")).mkString("\n")}
       |                default: throw new alfa.rt.AlfaRuntimeException("Cannot get unknown field " + fieldName);
       |            }
       |        }
       |
       |        public alfa.rt.TypeDescriptor descriptor() { return ${descriptorClassName(udt)}.INSTANCE; }
       |
       |        public void validate(alfa.rt.IBuilderConfig config) { alfa.rt.utils.Utils.validate(config${variables.map(", " + _).mkString}); }
       |
       |        public int hashCode() { return java.util.Objects.hash(${variables.mkString(", ")}); }
       |
       |        public boolean equals(java.lang.Object other) {
       |            return other instanceof ${name}Concrete${variables.map(v => s"\n                && java.util.Objects.equals($v, ((${name}Concrete) other).$v)").mkString};
       |        }
       |
       |        public java.lang.String toString() {
       |            return alfa.rt.utils.Utils.udtToString($name.TYPE_NAME, new java.lang.String[] { ${fields.map(f => "\"" + f.name + "\"").mkString(", ")} },
       |                new java.lang.Object[] { ${fields.map(variable).mkString(", ")} });
       |        }
       |    }""".stripMargin
  }

  /**
   * The same body as for any other type.
   */
  def concreteSource(udt: TraitDefinition): String = renderBody(udt)
}

/**
 * Writes the nested builder, which sets the fields one by one and builds the concrete class. A
 * record needs its fields that are not optional set; a union exactly one of its cases.
 */
class ConstantsExporter(context: Logger, path: Path, options: CompilationResult, common: GeneratorModel)
    extends BaseExporter(context, path, options) {

  def renderBody(udt: UdtDefinition): String = {
    val j = new JavaFields(this, udt)
    import j._
    // The builder has one bit per field, indexed from 0 to count minus 1.
    val count = fields.size
    // A cleared bit marks a set case, so exactly one set case leaves count minus 1 bits: with 3
    // cases and one set, the cardinality is 2. Zero or two set cases both fail.
    val check =
      if (isUnion)
        s"""            if (__missingFields.cardinality() != ${count - 1})
           |                throw new alfa.rt.AlfaRuntimeException(alfa.rt.asserts.ConstraintType.MandatoryFieldNotSet, "A union needs exactly one case set: " + $name.TYPE_NAME);""".stripMargin
      else s"            alfa.rt.utils.Utils.assertMandatoryFieldsSet(__builderConfig, __missingFields, $count, ${descriptorClassName(udt)}.INSTANCE);"
    // The constructor marks every field missing, and then, for a record, sets each optional field
    // to Optional.empty, which clears its bit so that only mandatory fields can stay missing. A
    // union skips this, so an optional case does not count as set. Setter i clears bit i, and
    // notNull guards each value. build() uses the config's custom factory when one is present,
    // else the concrete class, and validates afterwards if the config asks for it.
    s"""    public static ${name}Builder newBuilder() { return new ${name}Builder(alfa.rt.BuilderConfig.getInstance()); }
       |
       |    public static final class ${name}Builder implements alfa.rt.Builder {
       |        private final alfa.rt.IBuilderConfig __builderConfig;
       |        private final java.util.BitSet __missingFields = new java.util.BitSet();
       |${fields.map(f => s"        private ${typeOf(f)} ${variable(f)};").mkString("\n")}
       |${key.map(k => s"        private java.util.Optional< $k > _$$key = java.util.Optional.empty();").getOrElse("")}
       |
       |        public ${name}Builder(alfa.rt.IBuilderConfig config) {
       |            __builderConfig = config;
       |            __missingFields.set(0, $count);
       |${if (isUnion) "" else fields.filter(_.dataType.isOptional).map(f => s"            set${f.name}(java.util.Optional.empty());").mkString("\n")}
       |        }
       |${fields.zipWithIndex.map { case (f, i) =>
             s"""
                |        public ${name}Builder set${f.name}(${typeOf(f)} value) {
                |            alfa.rt.utils.AlfaUtils.notNull("${f.name}", value);
                |            ${variable(f)} = value;
                |            __missingFields.clear($i);
                |            return this;
                |        }""".stripMargin }.mkString}
       |${key.map(k => s"\n        public ${name}Builder set${AccessorNaming.suffix}($k value) { _$$key = java.util.Optional.of(value); return this; }\n").getOrElse("")}
       |        @SuppressWarnings("unchecked")
       |        public void modify(java.lang.String fieldName, java.lang.Object value) {
       |            switch (fieldName) {
       |${fields.map(f => caseOf(f, s"set${f.name}(${typed(typeOf(f), "value")}); break;")).mkString("\n")}
       |                default: throw new alfa.rt.AlfaRuntimeException(alfa.rt.asserts.ConstraintType.UnknownField, "Attempt to set unknown field " + fieldName);
       |            }
       |        }
       |
       |        public $name build() {
       |$check
       |            $name built = __builderConfig.getCustomBuilderFactory().isPresent()
       |                ? ($name) __builderConfig.getCustomBuilderFactory().get().create(__builderConfig, ${descriptorClassName(udt)}.INSTANCE${variables.map(", " + _).mkString})
       |                : new ${name}Concrete(${variables.mkString(", ")});
       |            if (__builderConfig.shouldValidateOnBuild()) built.validate(__builderConfig);
       |            return built;
       |        }
       |    }""".stripMargin
  }

  /**
   * The same body as for any other type.
   */
  def mutatorSource(udt: TraitDefinition): String = renderBody(udt)
}

/** Writes a union's interface: a record interface whose base type is alfa.rt.Union. */
class UnionWriter(logger: Logger, outputPath: Path, options: CompilationResult, common: GeneratorModel)
    extends RecordInterfaceExporter(logger, outputPath, options, common) {

  /**
   * Only the base type differs from a record interface.
   */
  override def getBaseType: String = "alfa.rt.Union"
}
