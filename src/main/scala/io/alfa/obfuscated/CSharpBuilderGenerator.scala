/*
 * Generates the C# source text of a builder class for a user-defined type model, assembled from
 * interpolated string templates. renderBuilderClass is the entry point: it combines field
 * declarations, per-field setters from renderFieldSetter, a Modify switch, a Build method, mask
 * bookkeeping, and a validate method built from renderPathCreator and renderValidations.
 * renderConstraints recurses through wrapped, map, set, list and scalar types, and a depth counter
 * names each nested lambda variable e0, e1 and so on, so inner loops do not shadow outer ones. In
 * the emitted builder every setter calls enableMask, and the non-union Build calls validate, which
 * throws while any bit of _setFieldsMask is still set. The companion object holds string
 * predicates and formatDefaultLiteral, which turns bound and default values into C# literal
 * expressions.
 */
package io.alfa.obfuscated

import java.nio.file.Path
import java.time.{Duration, LocalDate, LocalDateTime, LocalTime}

import io.alfa.obfuscated.CSharpBuilderGenerator._

import scala.math._

class CSharpBuilderGenerator(logger: Logger, outputPath: Path, schema: CompilationResult) extends CSharpGenerator(logger, outputPath, schema) {
  /**
   * For union models this returns a call that is spliced at the end of the emitted enableMask and
   * passes it the flag just cleared; for any other model ifUnion gives None, so the result is an
   * empty string and enableMask ends after removing the flag.
   */
  def renderMaskCheck(model: UdtDefinition): String = {
    model.ifUnion(_ => "alfa.rt.utils.RtHelpers.onlyMaskIsSet( _setFieldsMask, flag );").getOrElse("")
  }

  /**
   * A single type generator that shares this generator's context; only getConverterExpression uses
   * it, through getFieldWriter, to get the C# type expression of a list.
   */
  private val fieldWriter = new CSharpTypeGenerator(context, outputPath, schema)

  private def getFieldWriter = fieldWriter

  /**
   * A new MemberRenderer is created on each call, and its output is placed near the end of the
   * builder class, after validate.
   */
  def renderFieldAccessors(model: UdtDefinition): String = {
    val renderer = new MemberRenderer(context, outputPath, schema, model)
    renderer.render
  }

  /**
   * The emitted code runs every __assert<name> method on newObj and keeps each result that IsSome.
   * It then throws a single AlfaAssertException that lists all failures, so it does not stop at
   * the first one. With no constraints the result is empty, and validate gets no assertion block.
   */
  def renderValidations(model: UdtDefinition): String = {
    if (model.constraints.size > 0) {
      s"""
         |            List< alfa.rt.Option< String > > validations = new List< alfa.rt.Option< String > >();
         |${model.constraints.values.map(assertion => s"            validations.Add( __assert${assertion.name}( newObj ) );").mkString("\n")}
         |            List<String> failures = validations.FindAll( v => v.IsSome).Select( v => v.Value).ToList();
         |            if ( failures.Count > 0 )
         |                throw new alfa.rt.AlfaAssertException( failures );
     """.stripMargin
    }
    else ""
  }

  /**
   * Each fragment below is built separately and then placed into one class template. The iteration
   * order of model.fields fixes the order of declarations, setters, Modify cases and constructor
   * arguments alike.
   */
  def renderBuilderClass(model: UdtDefinition): String = {
    val renderer = new MemberRenderer(context, outputPath, schema, model)

    val fields = model.fields.map { case (name, field) =>
      s"        private ${formatFieldDeclaration(field)};"
    }.mkString("\n")

    val setters = model.fields.map { case (name, field) =>
      renderFieldSetter(model, field)
    }.mkString("")

    // Each Modify case casts the untyped val to the field's C# type before calling its setter, so
    // a value of the wrong type fails that cast at run time in C#.
    val modifiers = model.fields.map { case (name, field) =>
      val valueType = getTypeName(field.fieldType)
      s"""
         |                case "$name" : set${toPascalCase(name)}( ( ${valueType} ) val ); break;""".stripMargin
    }.mkString("")

    // When findDefinedObjectType yields a type, the builder gets a _key field, an assignKey
    // override, the EntityBuilder base, and a key argument placed first in the constructor call.
    val ko = findDefinedObjectType(model)

    val keyFieldCase = if (ko.isDefined) List(" _key") else List()
    // The Modify case for the key uses keyPrefix followed by "key" as its field name and casts val
    // to the key type.
    val assignKeyCase =
      if (ko.isDefined)
        s"""
         |                case "${keyPrefix}key" : assignKey( (${getTypeName(ko.get)}) val ); break;""".stripMargin
      else ""

    // Only fields whose defaultValue is defined and not isNone qualify. The result is used only in
    // the union build action, where it is repeated inside the block emitted for each field.
    val defaultSetters = model.fields.filter(hasExplicitDefault).map { case (name, field) =>
      s"set${toPascalCase(name)}( ${renderer.renderDefault(field.defaultValue.get)} );"
    }.mkString("")

    // Constructor arguments; collections are wrapped in immutable copies
    val allFields = (keyFieldCase ++ model.fields.map { case (name, field) =>
        // cloneArgs names the descriptor member <field>SupplierInner1. List, set and map fields
        // are passed through the matching VectorCloner immutable copy, and every other type is
        // passed as the bare field name.
        val fieldName = toFieldName(name)
        val cloneArgs = s"( builderConfig(), ${getDescriptorName(model)}.${fieldName}SupplierInner1, ${fieldName} )"
        field.fieldType match {
          case lt: ListType => s"alfa.rt.utils.VectorCloner.immutableList<${getTypeName(lt.elementType)}>$cloneArgs"
          case st: SetType => s"alfa.rt.utils.VectorCloner.immutableSet<${getTypeName(st.elementType)}>$cloneArgs"
          case mt: MapType => s"alfa.rt.utils.VectorCloner.immutableMap<${getTypeName(mt.keyType)},${getTypeName(mt.valueType)}>$cloneArgs"
          case _ => fieldName
        }
      }).mkString(",\n                                  ")

    // The initial mask has one bit per field, all set: 3 fields give 2^3 - 1 = 7, emitted as
    // "0x7", and 0 fields give "0x0". pow returns a Double, so the value is converted with toLong
    // before it is formatted; the mask is a short up to 15 fields, an int up to 31, else a long.
    val fieldCount = pow(2, model.fields.size) - 1
    val setFieldMask = "0x" + java.lang.Long.toHexString(fieldCount.toLong).toUpperCase()
    // enableMask casts (1L << flag) back to this type, so the XOR compiles for short, int and long
    // masks alike; for example, 20 fields give an int mask starting at 0xFFFFF.
    val maskType = if (model.fields.size < 16) "short" else if (model.fields.size < 32) "int" else "long"

    val keyDecl = if (ko.isDefined) s"        private ${formatQualifiedType(ko.get)} _key;" else ""
    // assignKey only stores the key and returns this for chaining. It does not touch
    // _setFieldsMask or unsetFields, so validate never reports a missing key.
    val keySetter =
      if (ko.isDefined)
        s"""
         |        public override alfa.rt.Builder<${getSimpleNameWithGenerics(model)}> assignKey( ${getTypeName(ko.get)} k ) {
         |            this._key = k;
         |            return this;
         |        }
       """.stripMargin
      else ""

    // For a union, each field gets its own block that reapplies the defaults and returns
    // Case<name> when that field's id is the only one set in the mask. The first match returns,
    // and if none matches the build throws "Value not set". This branch does not call validate.
    // Other models construct the concrete type, validate it and return it.
    val buildAction = model match {
      case _: UnionDefinition =>
        s"""
         |${
      model.fields.map { case (name, field) =>
        s"""
           |$defaultSetters
           |
           |        if ( alfa.rt.utils.RtHelpers.onlyMaskIsSet( _setFieldsMask, ${formatFieldId(model, name)} ) ) {
           |            return new Case${name}( ${toFieldName(name)} );
           |        }
         """.stripMargin
      }.mkString("")
    }
         |        throw new alfa.rt.AlfaException("Value not set");
       """.stripMargin

      case _ =>
        s"""            var obj = new ${getConcreteName(model)}($allFields );
         |            validate(obj);
         |            return obj;
       """.stripMargin
    }

    val toStringMethod = formatToString(model.fields, model, ko)

    val simpleName = getSimpleNameWithGenerics(model)
    // With a key type the base becomes an EntityBuilder generic over both the model and the key,
    // otherwise a plain Builder of the model.
    val base =
      if (ko.isDefined)
        s"alfa.rt.EntityBuilder<${getSimpleNameWithGenerics(model)}, ${getTypeName(ko.get)}> "
      else s"alfa.rt.Builder<$simpleName>"

    // Optional fields start out as None
    val inits = model.fields.map { case (name, field) =>
      // Only optional wrapped fields produce a call. Setting such a field to None goes through its
      // setter, which calls enableMask and clears the field's bit, so an optional field left
      // untouched does not make validate throw.
      field.fieldType match {
        case wrapped: WrappedType =>
          if (wrapped.isOptional) s"set${toPascalCase(name)}( ${getTypeName(field.fieldType)}.None );" else ""
        case _ => ""
      }
    }.filter(isNonEmpty).mkString("\n            ")

    // unsetFields starts with every field id. enableMask removes ids as fields are set, and
    // validate maps the ids that remain to names for its error message.
    val ids = model.fields.map { case (name, field) => s"${getDescriptorName(model)}.FIELD_ID_${name.toUpperCase}" }
    // With no fields the HashSet is constructed with empty parentheses, which is the default
    // constructor.
    val unsetInitializer = if (ids.size > 0) s"new [] { ${ids.mkString(", ")} }" else ""

    // Each path check starts with indentation even when it has no content, so isNotBlank, which
    // trims, is needed here rather than isNonEmpty.
    val pathChecks = model.fields.values.map { field => renderPathCreator(field) }.filter(isNotBlank).mkString("\n")

    // In the emitted enableMask, the maskIsSet guard means a second set of the same field leaves
    // its bit cleared instead of toggling it back on.
    s"""
       |    public class ${getBuilderName(model)} : $base {
       |$fields
       |$keyDecl
       |
       |        private $maskType _setFieldsMask = ${setFieldMask};
       |        private System.Collections.Generic.ISet< short > unsetFields = new System.Collections.Generic.HashSet< short >( $unsetInitializer );
       |
       |        public ${formatBuilderName(model)}() : this(alfa.rt.BuilderConfig.GetInstance()) { }
       |
       |        public ${formatBuilderName(model)}( alfa.rt.BuilderConfig ctx ) : base( ctx ) {
       |            $inits
       |        }
       |
       |        public alfa.rt.ITypeDescriptor descriptor() { return _descriptor; }
       |
       |$setters
       |
       |        public override void Modify( string fieldName, object val ) {
       |            switch ( fieldName ) {  $modifiers $assignKeyCase
       |                default :
       |                    throw new alfa.rt.AlfaException( "Cannot set unknown field " + fieldName );
       |            }
       |        }
       |
       |$keySetter
       |        public override ${simpleName} Build() {
       |$buildAction
       |        }
       |
       |        private void enableMask( short flag ) {
       |            if ( alfa.rt.utils.RtHelpers.maskIsSet(_setFieldsMask, flag ))
       |                _setFieldsMask ^= ($maskType) ( 1L << flag );
       |            unsetFields.Remove( flag );
       |            ${renderMaskCheck(model)}
       |        }
       |
       |        private void validate(${getSimpleNameWithGenerics(model)} newObj) {
       |            if ( _setFieldsMask != 0 ) {
       |                var names = System.Linq.Enumerable.ToList( System.Linq.Enumerable.Select(unsetFields, f => _descriptor.maskToName( f ) ) );
       |                throw new alfa.rt.AlfaConstraintsException("Mandatory fields [" + string.Join(", ", names) + "] not set in type ${getSimpleName(model)}");
       |            }
       |
       |$pathChecks
       |${renderValidations(model)}
       |
       |          // TODO
       |          // 2. Validate lengths/values
       |          // 3. _key if exists will be mandatory
       |        }
       |
       |${renderFieldAccessors(model)}
       |
       |$toStringMethod
       |    }
       |
      """.stripMargin
  }

  /**
   * A primitive maps to Converters.<last dotted segment>Processor; for example, the type name
   * "a.b.Int" gives IntProcessor. A UDT maps to a UdtSupplierConsumer, maps and sets give the bare
   * words "Map" and "Set", a list recurses on its element type, and anything else gives an empty
   * string.
   */
  private def getConverterExpression(typeRef: TypeReference): String = {
    val elementTypeName = formatType(typeRef, true)
    val converter = if (typeRef.isPrimitive) {
      val simpleTypeName = elementTypeName.split("\\.").last
      s"alfa.rt.codec.Converters.${simpleTypeName}Processor"
    }
    else
      if (typeRef.isUdt) s"new alfa.rt.codec.Converters.UdtSupplierConsumer<${elementTypeName}>()"
      else if (typeRef.isMap) "Map"
      else if (typeRef.isSet) "Set"
      else if (typeRef.isList) {
        // The .get relies on isList having been true just above, so ifList returns Some here.
        val et = typeRef.ifList(lt => lt.elementType).get
        val elementTypeName = formatType(et, true)
        // describeType returns a pair, and only its second element, the list's C# type expression,
        // is passed to ListSupplierConsumer.
        val listType = getFieldWriter.describeType(typeRef)._2
        val elementConverterExp = getConverterExpression(et)
        s"new alfa.rt.codec.Converters.ListSupplierConsumer< ${elementTypeName} >( ${listType}, ${elementConverterExp} )"
      }
      else ""
    converter
  }

  /**
   * Starts the constraint walk for one field: the path root is a PathCreator named after the
   * field, depth is 0, and every emitted statement ends with ";". varPath is built the same way as
   * the builder's field name in renderFieldSetter, so the checks read the builder's own fields.
   */
  def renderPathCreator(field: FieldDescriptor): String = {
    val protoFieldName = toFieldName(toPascalCase(field.name))

    s"""            ${
      renderConstraints(
        s"""new alfa.rt.utils.PathCreator("${field.name}")""",
        field.fieldType,
        protoFieldName,
        "            ",
        0,
        ";"
      )
    }"""
  }

  /**
   * Each of the five ifX calls yields an Option, and the non-empty ones are joined in a fixed
   * order: map, wrapped, set, scalar, list. Nested calls pass an empty indent, ";" as the
   * terminator, and depth + 1, so a list of maps iterates with e0 and then e1 inside it.
   */
  private def renderConstraints(creatorExpr: String, typeRef: TypeReference, varPath: String, indent: String, depth: Int, valueAccessor: String): String = {
    // The inner check is rendered against "<varPath>.get()" at the same depth and is guarded by
    // isPresent() only when it is non-empty. For varPath x this gives "if ( x.isPresent() ) <check
    // on x.get()>".
    val checkIfPresent = typeRef.ifWrapped { wrapped =>
      val e = renderConstraints(creatorExpr, wrapped.elementType, s"${varPath}.get()", indent, depth, valueAccessor)
      if (e.nonEmpty) s"if ( ${varPath}.isPresent() ) $e" else ""
    }

    val renderScalarConstraint = typeRef.ifScalar { ip =>
      if (!ip.minValue.isDefined && !ip.maxValue.isDefined) {
        // A scalar with neither bound is assumed to be a ScalarType; any other scalar
        // throws ClassCastException here.
        val sf = ip.asInstanceOf[ScalarType]
        // Only the first entry of patternConstraints is used, and its expression is inserted into
        // a quoted C# string literal exactly as it stands.
        if (sf.pattern.isDefined && sf.isString) {
          val pn = sf.patternConstraints.head
          val p = pn.expression
          s"""${indent}alfa.rt.utils.Utils.validateWithPattern( () => $creatorExpr.scalarElement(${varPath}), $varPath, "$p" )$valueAccessor"""
        }
        else ""
      }
      else if (ip.boundsKind == ScalarTypes.Range)
        // For Range bounds it is the value's Length, not the value itself, that is checked against
        // int options. A missing bound comes out of formatDefaultLiteral as "null", so the option
        // is built from null.
        s"${indent}alfa.rt.utils.Utils.validateScalarRange( () => ${creatorExpr}.scalarElement( ${varPath} ), $varPath.Length, Option<int>.Of(${formatDefaultLiteral(ip.kind, ip.minValue)}), Option<int>.Of(${formatDefaultLiteral(ip.kind, ip.maxValue)}) )$valueAccessor"
      else {
        val tn = getTypeName(typeRef)
        // Otherwise the value itself is checked, with both bound options typed by the field's own
        // C# type name.
        s"${indent}alfa.rt.utils.Utils.validateScalarRange( () => ${creatorExpr}.scalarElement( ${varPath} ), ${varPath}, Option<${tn}>.Of(${formatDefaultLiteral(ip.kind, ip.minValue)}), Option<${tn}>.Of(${formatDefaultLiteral(ip.kind, ip.maxValue)}) )$valueAccessor"
      }
    }

    // Keys are checked through a list of Keys and values through the entries, using
    // e<depth>.Value. The size check is appended last, even when neither element rule produced
    // anything.
    val renderMapConstraint = typeRef.ifMap { mt =>

      val keysRule = renderConstraints(s"""$creatorExpr.mapKeyElement( e${depth} )""", mt.keyType, s"e${depth}", "", depth + 1, ";")
      val checkKeys = if (keysRule.nonEmpty) s"""${indent}$varPath.Keys.ToList().ForEach( e${depth} => { $keysRule } );\n""" else ""

      val valRule = renderConstraints(s"""$creatorExpr.mapEntryElement<${getTypeName(mt.keyType)}, ${getTypeName(mt.valueType)}>( e${depth} )""", mt.valueType, s"e${depth}.Value", "", depth + 1, ";")
      val checkValues = if (valRule.nonEmpty) s"""${indent}$varPath.ToList().ForEach( e${depth} => { $valRule } );\n""" else ""

      checkKeys + checkValues + renderCollectionSizeCheck(creatorExpr, varPath, mt, indent, valueAccessor)
    }

    // A set has no index, so each element is located through setEntryElement on the element itself
    // and then followed by the optional size check.
    val renderOption = typeRef.ifSet { st =>
      val setRule = renderConstraints(s"""$creatorExpr.setEntryElement( e${depth} )""", st.elementType, s"e${depth}", "", depth + 1, ";")
      val setRuleText = if (setRule.nonEmpty) s"""${indent}$varPath.ToList().ForEach( e${depth} => { $setRule } );\n""" else ""
      setRuleText + renderCollectionSizeCheck(creatorExpr, varPath, st, indent, valueAccessor)
    }

    // A list is walked by index from 0 to Count - 1, so the path uses listIdxElement(e<depth>) and
    // the value uses varPath[e<depth>].
    val renderList = typeRef.ifList { lt =>

      val setRule = renderConstraints(s"""$creatorExpr.listIdxElement( e${depth} )""", lt.elementType, s"${varPath}[e${depth}]", "", depth + 1, ";")
      val setRuleText = if (setRule.nonEmpty) s"""${indent}Enumerable.Range(0, ${varPath}.Count).ToList().ForEach( e${depth} => { $indent$indent$setRule } );\n""".stripMargin else ""

      setRuleText + renderCollectionSizeCheck(creatorExpr, varPath, lt, indent, valueAccessor)
    }

    val res = renderMapConstraint.getOrElse("") + checkIfPresent.getOrElse("") + renderOption.getOrElse("") + renderScalarConstraint.getOrElse("") + renderList.getOrElse("")
    if (res.length > 0)
      res
    else ""
  }

  /**
   * Emits a check only if at least one bound is defined, and a missing bound becomes
   * Option<int>.None. For maps the generic argument is the KeyValuePair of the key and value
   * types; for example, minCount 1 alone gives Some(1) and None.
   */
  private def renderCollectionSizeCheck(creatorExpr: String, varPath: String, collection: CollectionType, indent: String, valueAccessor: String) = {
    if (collection.minCount.isDefined || collection.maxCount.isDefined) {
      val min = if (collection.minCount.isEmpty) "Option<int>.None" else s"Option<int>.Some(${collection.minCount.get})"
      val max = if (collection.maxCount.isEmpty) "Option<int>.None" else s"Option<int>.Some(${collection.maxCount.get})"
      val tn = collection match {
        case lt: ListType => s"${getTypeName(lt.elementType)}"
        case mt: MapType => s"KeyValuePair<${getTypeName(mt.keyType)}, ${getTypeName(mt.valueType)}>"
        case st: SetType => s"${getTypeName(st.elementType)}"
      }

      s"${indent}alfa.rt.utils.Utils.validateCollectionSize<$tn>( () => $creatorExpr, $varPath, $min, $max )$valueAccessor"
    }
    else ""
  }

  /**
   * Map, set, list, compressed and encrypted fields each get their own group of methods, and any
   * field that matches none of them gets a single plain setter. Collection fields are created
   * lazily by create<Name> on the first put, add or set.
   */
  private def renderFieldSetter(model: UdtDefinition, field: FieldDescriptor): String = {

    val pascalName = toPascalCase(field.name)
    val fieldName = toFieldName(pascalName)

    val protoElementType = getTypeName(field.fieldType)

    val m = field.fieldType.ifMap { m =>
      val keyType = getTypeName(m.keyType)
      val valueType = getTypeName(m.valueType)

      // This is the opening of a validateRange call left unfinished on purpose. put completes it
      // with "1 );" and set completes it with "all.Count );". For a field Tags with minCount 1 and
      // maxCount 5 the put line reads validateRange( "Tags", <field>.Count, 1, 5, 1 );. It is
      // emitted only when both bounds are defined.
      val sizeConstrChk = if (m.minCount.isDefined && m.maxCount.isDefined) s"""alfa.rt.utils.RtHelpers.validateRange( "${pascalName}", ${fieldName}.Count, ${m.minCount.get}, ${m.maxCount.get}, """ else ""

      s"""
         |        private void create${pascalName}() { this.${fieldName} = new ${
        formatType(field.fieldType, false)
      }(); }
         |
         |        public ${getBuilderName(model)} put${pascalName}( ${keyType} k, ${valueType} v ) {
         |          if ( this.${fieldName} == null ) create${pascalName}();
         |          ${if (sizeConstrChk.nonEmpty) s"${sizeConstrChk}1 );" else ""}
         |          this.${fieldName}.Add( k, v );
         |          enableMask( ${formatFieldId(model, pascalName)} );
         |          return this;
         |        }
         |
         |        public ${getBuilderName(model)} putAll${pascalName}( ${protoElementType} all ) {
         |          if ( this.${fieldName} == null ) create${pascalName}();
         |          alfa.rt.utils.RtHelpers.PutAll( this.${fieldName}, all );
         |          enableMask( ${formatFieldId(model, pascalName)} );
         |          return this;
         |        }
         |
         |        protected ${getBuilderName(model)} set${pascalName}( ${protoElementType} all ) {
         |          if ( this.${fieldName} == null ) create${pascalName}();
         |          ${if (sizeConstrChk.nonEmpty) s"${sizeConstrChk}all.Count );" else ""}
         |          ${fieldName} = all;
         |          enableMask( ${formatFieldId(model, pascalName)} );
         |          return this;
         |        }
         """.stripMargin
    }

    // Same shape as the map case with add, addAll and set. Elements go through the set's own Add,
    // and every method clears the field's bit through enableMask.
    val s = field.fieldType.ifSet { m =>
      val elementType = getTypeName(m.elementType)

      val sizeConstrChk = if (m.minCount.isDefined && m.maxCount.isDefined) "alfa.rt.utils.RtHelpers.validateRange( " +
        "\"" + pascalName + "\", " + fieldName + ".Count, " + m.minCount.get + ", " + m.maxCount.get + ", "
      else ""

      s"""
         |        private void create${pascalName}() { this.${fieldName} = new ${
        formatType(field.fieldType, false)
      }(); }
         |
         |        public ${getBuilderName(model)} add${pascalName}( ${elementType} e ) {
         |          if ( this.${fieldName} == null ) create${pascalName}();
         |          ${if (sizeConstrChk.nonEmpty) s"${sizeConstrChk}1 );" else ""}
         |          this.${fieldName}.Add( e );
         |          enableMask( ${formatFieldId(model, pascalName)} );
         |          return this;
         |        }
         |
         |        public ${getBuilderName(model)} addAll${pascalName}( ${protoElementType} all ) {
         |          if ( this.${fieldName} == null ) create${pascalName}();
         |          alfa.rt.utils.RtHelpers.AddAll( this.${fieldName}, all );
         |          enableMask( ${formatFieldId(model, pascalName)} );
         |          return this;
         |        }
         |
         |        public ${getBuilderName(model)} set${pascalName}( ${protoElementType} all ) {
         |          if ( this.${fieldName} == null ) create${pascalName}();
         |          ${if (sizeConstrChk.nonEmpty) s"${sizeConstrChk}all.Count );" else ""}
         |          this.${fieldName} = all;
         |          enableMask( ${formatFieldId(model, pascalName)} );
         |          return this;
         |        }
         |         """.stripMargin
    }

    // Identical in form to the set case, but formatType(field.fieldType, false) yields the list
    // type that create<Name> instantiates.
    val l = field.fieldType.ifList { m =>
      val elementType = getTypeName(m.elementType)

      val sizeConstrChk = if (m.minCount.isDefined && m.maxCount.isDefined) "alfa.rt.utils.RtHelpers.validateRange( " +
        "\"" + pascalName + "\", " + fieldName + ".Count, " + m.minCount.get + ", " + m.maxCount.get + ", "
      else ""

      s"""
         |        private void create${pascalName}() { this.${fieldName} = new ${
        formatType(field.fieldType, false)
      }(); }
         |
         |        public ${getBuilderName(model)} add${pascalName}( ${elementType} e ) {
         |          if ( this.${fieldName} == null ) create${pascalName}();
         |          ${if (sizeConstrChk.nonEmpty) s"${sizeConstrChk}1 );" else ""}
         |          this.${fieldName}.Add( e );
         |          enableMask( ${formatFieldId(model, pascalName)} );
         |          return this;
         |        }
         |
         |         public ${getBuilderName(model)} addAll${pascalName}( ${protoElementType} all ) {
         |          if ( this.${fieldName} == null ) create${pascalName}();
         |          alfa.rt.utils.RtHelpers.AddAll( this.${fieldName}, all );
         |          enableMask( ${formatFieldId(model, pascalName)} );
         |          return this;
         |        }
         |
         |        public ${getBuilderName(model)} set${pascalName}( ${protoElementType} all ) {
         |          if ( this.${fieldName} == null ) create${pascalName}();
         |          ${if (sizeConstrChk.nonEmpty) s"${sizeConstrChk}all.Count );" else ""}
         |          this.${fieldName} = all;
         |          enableMask( ${formatFieldId(model, pascalName)} );
         |          return this;
         |        }
         |         """.stripMargin
    }

    // Two overloads are emitted: one takes the compressed wrapper directly, and the other takes
    // the raw element, wraps it with Compressed.FromValue using getConverterExpression and
    // _builderConfig, then delegates to the first. Mask handling therefore happens in one place
    // only.
    val compressed = field.fieldType.ifCompressed { o =>
      s"""
         |        public ${getBuilderName(model)} set${toPascalCase(pascalName)}( ${protoElementType} v ) {
         |          this.${fieldName} = v;
         |          enableMask( ${formatFieldId(model, pascalName)} );
         |          return this;
         |        }
         |
         |        public ${
        getBuilderName(model)
      } set${toPascalCase(pascalName)}( ${
        getTypeName(o.elementType)
      } v ) {
         |          return set${toPascalCase(pascalName)}( alfa.rt.Compressed<${
        getTypeName(o.elementType)
      }>.FromValue( ${
        getConverterExpression(o.elementType)
      }, _builderConfig, v ) );
         |        }
          """.stripMargin
    }

    // Mirrors the compressed case, using Encrypted.FromValue to wrap the raw element before it is
    // delegated to the wrapper setter.
    val encrypted = field.fieldType.ifEncrypted { o =>
      s"""
         |        public ${getBuilderName(model)} set${toPascalCase(pascalName)}( ${protoElementType} v ) {
         |          this.${fieldName} = v;
         |          enableMask( ${formatFieldId(model, pascalName)} );
         |          return this;
         |        }
         |
         |        public ${
        getBuilderName(model)
      } set${toPascalCase(pascalName)}( ${
        getTypeName(o.elementType)
      } v ) {
         |          return set${toPascalCase(pascalName)}( alfa.rt.Encrypted<${
        getTypeName(o.elementType)
      }>.FromValue( ${
        getConverterExpression(o.elementType)
      }, _builderConfig, v ) );
         |        }
          """.stripMargin
    }

    "" + m.getOrElse("") + s.getOrElse("") + l.getOrElse("") + compressed.getOrElse("") + encrypted.getOrElse("") match {
      // A non-empty combined result means at least one specialised group applied; an empty one
      // falls through to the plain setter below.
      case code if code.length > 0 => code
      case _ =>
        s"""
         |        public ${getBuilderName(model)} set${toPascalCase(pascalName)}( ${protoElementType} v ) {
         |          this.${fieldName} = v;
         |          enableMask( ${formatFieldId(model, pascalName)} );
         |          return this;
         |        }
      """.stripMargin
    }

  }

}

object CSharpBuilderGenerator {

  /**
   * Takes a (name, field) entry from model.fields; an explicit None default counts as no default.
   */
  private def hasExplicitDefault(tuple: (String, FieldDescriptor)): Boolean = tuple._2.defaultValue.isDefined && !tuple._2.defaultValue.get.isNone

  private def isNonEmpty(s: String): Boolean = s.length > 0

  /**
   * Unlike isNonEmpty, this treats a string of only whitespace as empty.
   */
  private def isNotBlank(s: String): Boolean = s.trim().length > 0

  /**
   * Turns an optional bound or default into a C# expression, and an empty option yields "null".
   * For example, a Duration of 2 seconds gives "NodaTime.Duration.FromNanoseconds( 2000000000L )",
   * and 1.5 of Decimal kind gives "new decimal(1.5)". The time types are matched before the kind
   * check, so a Decimal kind applies only to values that are not time values.
   */
  private def formatDefaultLiteral(kind: ScalarTypes.Kind, option: Option[_]): String = {
    option match {
      case d if(d.isEmpty) => "null"

      case tt => tt.get match {
        case date: LocalDate =>
          s"new NodaTime.LocalDate( ${date.getYear}, ${date.getMonthValue}, ${date.getDayOfMonth} )"

        case time: LocalTime =>
          s"new NodaTime.LocalTime( ${time.getHour},${time.getMinute},${time.getSecond},${time.getNano} )"

        case time: LocalDateTime =>
          s"""new NodaTime.LocalDateTime( "${time.toString}" )"""

        case duration: Duration => s"NodaTime.Duration.FromNanoseconds( ${duration.toNanos}L )"
        case v if kind == ScalarTypes.Decimal => s"new decimal(${v.toString})"
        case v => v.toString
      }
    }
  }
}
