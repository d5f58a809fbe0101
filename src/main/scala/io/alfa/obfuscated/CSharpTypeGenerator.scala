/*
 * Builds the C# source text of a type descriptor class for one user-defined type. The text holds
 * per-field data-type descriptors, nested supplier lambdas that push a field value into an
 * alfa.rt.DataConsumer, nested consumer lambdas that read a value from an alfa.rt.DataSupplier,
 * and FieldMeta entries that bind them together. generateTypeDescriptor drives the work: for each
 * field it calls describeType, generateConsumer and generateSupplier. The supplier and consumer
 * generators recurse once per nested component type. Generated names are the field name plus
 * "Supplier" or "Consumer", "Inner" plus depth, and a role suffix, so each outer lambda refers to
 * names its children define.
 */
package io.alfa.obfuscated

import java.nio.file.Path

import alfa.rt.Alfa
import com.fasterxml.jackson.core.io.JsonStringEncoder
import io.alfa.core.AlfaInternalException
import io.alfa.generators.common.{AbstractTypeFieldCheck, DataTypeMapper, HasBuilderVisitor}

/**
 * Extends CSharpGenerator, whose context, naming helpers (toFieldName, toPascalCase, formatType,
 * getTypeName) and findObjectType are used throughout.
 */
class CSharpTypeGenerator( logger: Logger, path: Path, options: CompilationResult ) extends CSharpGenerator( logger, path, options ) {
  /**
   * One encoder instance is reused to escape descriptor JSON into C# string literals in
   * fromJsonExpression.
   */
  private val jsonEncoder = new JsonStringEncoder()
  /**
   * Turns type references into runtime IDataType values, which describeType serializes to JSON.
   */
  private val typeMapper  = new DataTypeMapper( super.context(), options )

  private def getJsonEncoder = jsonEncoder

  private def getTypeMapper = typeMapper

  /**
   * Keeps only the text after the last dot and lowercases it, so a value printing as "Kind.Foo"
   * gives "foo"; text without a dot is lowercased whole.
   */
  def toLowerCaseName( value: Enumeration#Value ): String = {
    val s = value.toString
    if ( s.contains( '.' ) ) s.substring( s.lastIndexOf( '.' ) + 1 ).toLowerCase()
    else s.toLowerCase()
  }

  /**
   * Emits a marker comment naming the type, the nested supplier chain starting at depth 1, and an
   * outer fieldSupplier action. The outer action reads the PascalCase property from instance p and
   * passes it to fieldSupplierInner1.
   */
  def generateSupplier( model: UdtDefinition, field: FieldDescriptor ) = {
    val (fullNameWithGenerics, fieldName, typeRef, name, typeName) =
      (getFullNameWithGenerics( model ), toFieldName( field.name ), field.typeRef, field.name, toFieldName( field.name ) + "Type")
    // A type-parameter field gets only the marker comment and no fieldSupplier, which is why
    // fieldsMeta gives such fields a FieldMeta built from the type variable alone.
    val body = if ( typeRef.isInstanceOf[ParamTypeValue] ) {
      ""
    } else {
      // The type expression starts as e.g. "fooType", the static descriptor field that
      // generateTypeDescriptor emits for the same field.
      generateSupplierBody( typeRef, name, 1, "", typeName + "" ) concat
        s"""
                 |        internal static System.Action< $fullNameWithGenerics, alfa.rt.DataConsumer > ${fieldName}Supplier = ( p, consumer ) => {
                 |            ${fieldName}SupplierInner1.Invoke( p.${toPascalCase( name )}, consumer );
                 |        };""" stripMargin
    }
    // Postfix stripMargin binds looser than +, so it strips the '|' margins of the appended body
    // as well as the header.
    s"""
        |        /* -- Supplier $typeRef -- */
        |""" + body stripMargin
  }

  /**
   * Returns one System.Action lambda named fieldName + "Supplier" + depth suffix + role suffix,
   * with the text of its component lambdas placed before it. Each level casts its descriptor and
   * calls consumer.consume with the child suppliers.
   */
  def generateSupplierBody( typeRef: TypeReference, name: String, depth: Int, suffix: String, typeExpr: String ): String = {
    val formattedType = formatType( typeRef, true )
    val fieldName     = toFieldName( name )
    // Depth 1 gives "Inner1" and children are named "Inner2"; e.g. a list field "foo" yields
    // fooSupplierInner1 calling fooSupplierInner2.
    val suffixInOut   = if ( depth == 0 ) "" else "Inner" + depth
    val suffixIn      = "Inner" + (depth + 1)
    // Casts the descriptor expression to its runtime model class, e.g. "(
    // (alfa.rt.model.ListDataType) fooType )". Children receive this plus ".ComponentType", so
    // deeper levels reach into the parent's descriptor.
    val cast          = "( (" + describeType( typeRef )._1 + ") " + typeExpr + " )"
    val inn = typeRef match {
      case ft: SetType          => generateSupplierBody( ft.componentType, name, depth + 1, "", cast + ".ComponentType" ) + s"""
           |        consumer$suffixInOut.consume( $cast, p$suffixInOut, ${fieldName}Supplier$suffixIn  );
           |    };"""
      case ft: ListType         => generateSupplierBody( ft.componentType, name, depth + 1, "", cast + ".ComponentType" ) + s"""
           |        consumer$suffixInOut.consume( $cast, p$suffixInOut, ${fieldName}Supplier$suffixIn  );
           |    };"""
      // Either produces two children with suffixes "Left" and "Right"; the "\n |" joiner keeps the
      // margin marker so stripMargin aligns the second child.
      case et: EitherValueType  => generateSupplierBody( et.left, name, depth + 1, "Left", cast + ".LeftComponentType" ) + "\n           |" + generateSupplierBody( et.right, name, depth + 1, "Right", cast + ".RightComponentType" ) + s"""
           |        consumer$suffixInOut.consume<${getTypeName( et.left )},${getTypeName( et.right )}>( $cast, p$suffixInOut, ${fieldName}Supplier${suffixIn}Left, ${fieldName}Supplier${suffixIn}Right );
           |    };"""
      case ct: WrappedType      => generateSupplierBody(
        ct.componentType, name, depth + 1, "", cast + ".ComponentType" ) + s"""
             |        consumer$suffixInOut.consume<${getTypeName( ct.componentType )}>( $cast, p$suffixInOut, ${fieldName}Supplier$suffixIn  );
             |    };"""
      // Maps recurse into key and value with suffixes "Key" and "Val", and the consume call passes
      // both child suppliers.
      case ft: MapType          => generateSupplierBody( ft.keyType, name, depth + 1, "Key", cast + ".KeyType" ) + "\n           |" + generateSupplierBody( ft.valueType, name, depth + 1, "Val", cast + ".ValueType" ) + s"""
           |        consumer$suffixInOut.consume( $cast, p$suffixInOut, ${fieldName}Supplier${suffixIn}Key, ${fieldName}Supplier${suffixIn}Val  );
           |    };"""
      // A type-parameter component cannot be supplied here, so the generated lambda body throws.
      case t: ParamTypeValue    => s"""        throw new Exception("Should be overridden");
           |    };"""
      // For a generic UDT reference, each type argument gets a child lambda suffixed "Tmpl" plus
      // its index, whose descriptor is read from TypeArguments.Value by that index as a string.
      // The registration into tmplReaders is emitted as a C# comment, so consume receives only the
      // cast and the value.
      case t: UdtRef          => "        " + (if ( t.typeParams.isDefined ) {
        s"""System.Collections.Generic.IDictionary< String, System.Action< object, alfa.rt.DataConsumer > > tmplReaders = new System.Collections.Generic.Dictionary< String, System.Action< object, alfa.rt.DataConsumer > >();
""" + t.typeArgs.get.zipWithIndex.map {
          case ( x, idx ) =>
            generateSupplierBody(
              x, name, depth + 1, "Tmpl" + idx, cast + ".TypeArguments.Value[\"" + idx + "\"]" ) + s"""
        // tmplReaders.Add( "${idx}", ${fieldName}Supplier$suffixIn${suffix}Tmpl$idx);
"""
        }.mkString
      } else "") + s"""
           |        consumer$suffixInOut.consume( $cast, p$suffixInOut );
           |    };"""
      // Scalars and any other leaf types are passed to consume with just the descriptor and value.
      case _                    => s"""        consumer$suffixInOut.consume( $cast, p$suffixInOut );
           |    };"""
    }
    // Each line is indented four spaces per depth level. Only declarations at depth 0 or 1 get
    // "internal static"; deeper lambdas are declared without modifiers.
    val indent = "    " * depth
    (s"""    ${if ( depth <= 1 ) "internal static "
    else ""}System.Action< $formattedType, alfa.rt.DataConsumer > ${fieldName}Supplier$suffixInOut$suffix = ( p$suffixInOut, consumer$suffixInOut ) => {
           |""" + inn).stripMargin.linesIterator.mkString( indent, "\n" + indent, indent )
  }

  /**
   * Emits the consumer chain and an outer action that casts the builder to the model's builder
   * class and calls a setter chosen by type. Maps use putAll, sets and lists use addAll, and
   * others use set, each followed by the PascalCase field name; a list field "tags" gives
   * addAllTags.
   */
  def generateConsumer( model: UdtDefinition, field: FieldDescriptor ) = {
    val name:              String  = field.name
    val fieldName:         String  = toFieldName( field.name )
    val typeName:          String  = fieldName + "Type"
    val typeRef:           TypeReference = field.typeRef
    // Starts with zero capacity; the StringBuilder grows as the two parts are appended.
    val builderMethodName: String = new StringBuilder( 0 )
      .append( field.typeRef match {
        case _: MapType  => "putAll"
        case _: SetType  => "addAll"
        case _: ListType => "addAll"
        case _           => "set"
      } )
      .append( toPascalCase( field.name ) )
      .toString()

    val builderClass = getFullNameWithGenerics( model )
    s"""
        |        /* -- Consumer $typeRef -- */
        |""" + (if ( typeRef.isInstanceOf[ParamTypeValue] ) "" else generateConsumerBody(
      typeRef, name, 1, "", typeName + "" ) + s"""
           |        internal static System.Action< alfa.rt.Builder<$builderClass>, alfa.rt.DataSupplier > ${fieldName}Consumer = ( builder, supplier ) => {
           |            ( (${getBuilderName( model )})builder ).$builderMethodName( ${fieldName}ConsumerInner1.Invoke(supplier) );
           |        };""") stripMargin
  }

  /**
   * Mirrors generateSupplierBody, but each level is a System.Func from DataSupplier to the
   * formatted type. It returns the supplier method named by getValueTypeTag, called with the cast
   * descriptor and the child consumer funcs.
   */
  def generateConsumerBody( typeRef: TypeReference, name: String, depth: Int, suffix: String, typeExpr: String ): String = {
    val formattedType = formatType( typeRef, true )
    val byReference   = describeType( typeRef )._1
    val fieldName     = toFieldName( name )
    val typeName      = fieldName + "Type"
    val suffixInOut   = if ( depth == 0 ) "" else "Inner" + depth
    val suffixIn      = "Inner" + (depth + 1)
    val cast          = "( (" + byReference + ") " + typeExpr + " )"
    val inn = typeRef match {
      // Collections pass one child consumer, Either and Map pass two with Left/Right or Key/Val
      // suffixes, matching the names created by the recursive calls.
      case ft: SetType          => generateConsumerBody( ft.componentType, name, depth + 1, "", cast + ".ComponentType" ) + s"""
           |        return supplier$suffixInOut.${getValueTypeTag( typeRef )}( $cast, ${fieldName}Consumer$suffixIn );
           |    };"""
      case ft: ListType         => generateConsumerBody( ft.componentType, name, depth + 1, "", cast + ".ComponentType" ) + s"""
           |        return supplier$suffixInOut.${getValueTypeTag( typeRef )}( $cast, ${fieldName}Consumer$suffixIn );
           |    };"""
      case et: EitherValueType  => generateConsumerBody( et.left, name, depth + 1, "Left", cast + ".LeftComponentType" ) + "\n           |" + generateConsumerBody( et.right, name, depth + 1, "Right", cast + ".RightComponentType" ) + s"""
           |        return supplier$suffixInOut.${getValueTypeTag( typeRef )}( $cast, ${fieldName}Consumer${suffixIn}Left, ${fieldName}Consumer${suffixIn}Right  );
           |    };"""
      case ct: WrappedType      => generateConsumerBody( ct.componentType, name, depth + 1, "", cast + ".ComponentType" ) + s"""
             |        return supplier$suffixInOut.${getValueTypeTag( typeRef )}( $cast, ${fieldName}Consumer$suffixIn );
             |    };"""
      case ft: MapType          => generateConsumerBody( ft.keyType, name, depth + 1, "Key", cast + ".KeyType" ) + "\n           |" + generateConsumerBody( ft.valueType, name, depth + 1, "Val", cast + ".ValueType" ) + s"""
           |        return supplier$suffixInOut.${getValueTypeTag( typeRef )}( $cast, ${fieldName}Consumer${suffixIn}Key, ${fieldName}Consumer${suffixIn}Val  );
           |    };"""
      // Union, UDT, tuple and enum values are read in one call with only the descriptor; no child
      // consumers are generated for their parts.
      case t: UnionValueType    => s"""        return supplier$suffixInOut.${getValueTypeTag( typeRef )}($cast);
           |    };"""
      case t: UdtRef          => s"""        return supplier$suffixInOut.${getValueTypeTag( typeRef )}($cast);
           |    };"""
      case t: TupleValueType    => s"""        return supplier$suffixInOut.${getValueTypeTag( typeRef )}($cast);
           |    };"""
      case t: EnumValueType     => s"""       return supplier$suffixInOut.${getValueTypeTag( typeRef )}($cast);
           |    };"""
      // A type-parameter component yields a throwing body, as on the supplier side.
      case t: ParamTypeValue      => s"""        throw new Exception("Should be overridden");
           |    };"""
      case t                    => s"""       return supplier$suffixInOut.${getValueTypeTag( typeRef )}($cast);
           |    };"""
    }
    // Depth 0 or 1 declarations get "static" (without "internal"); the indentation rule is the
    // same as for suppliers.
    val indent = "    " * depth
    (s"""    ${if ( depth <= 1 ) "static "
    else ""}System.Func< alfa.rt.DataSupplier, $formattedType > ${fieldName}Consumer$suffixInOut$suffix = ( supplier$suffixInOut ) => {
           |""" + inn).stripMargin.linesIterator.mkString( indent, "\n" + indent, indent )
  }

  /**
   * Returns only the C# initializer expression from describeType; describeType calls it for
   * component types to nest builder chains.
   */
  def getBuilderExpression( typeRef: TypeReference ): String =
    describeType( typeRef )._2

  /**
   * quoteAsString returns a char array, which mkString joins into the escaped literal passed to
   * JsonCodec.FromJsonString.
   */
  private def fromJsonExpression( jsonString: String, typeName: String ): String =
    s"""alfa.rt.JsonCodec.FromJsonString<$typeName>( "${getJsonEncoder.quoteAsString( jsonString ).mkString( "" )}" )"""

  /**
   * Returns a pair: the runtime descriptor class name, used for casts and field declarations, and
   * a C# expression that constructs the descriptor. The descriptor and its JSON are computed
   * before matching, so toDataType runs for every type, even cases that use the builder form.
   */
  def describeType( typeRef: TypeReference ): (String, String) = {
    val descriptor: alfa.rt.model.IDataType = getTypeMapper.toDataType( typeRef )
    val json:       String                  = Alfa.jsonCodec().toJsonString( descriptor )
    typeRef match {
      case t: MapType  => {
        // Optional names add a setter ending in "." so the builder chain stays valid; absent names
        // add nothing.
        val keyName   = if ( t.keyName.isDefined ) s"""setKeyName( alfa.rt.Option<string>.Some( "${t.keyName.get}" ) )."""
        else ""
        val valueName = if ( t.valueName.isDefined ) s"""setValueName( alfa.rt.Option<string>.Some( "${t.valueName.get}" ) )."""
        else ""

        "alfa.rt.model.MapDataType" -> s"""alfa.rt.model.MapDataType.newBuilder().
           |                    setKeyType( ${getBuilderExpression( t.keyType )} ).$keyName
           |                    setValueType( ${getBuilderExpression( t.valueType )} ).$valueName
           |                    Build()""".stripMargin
      }
      // Lists and sets nest the component's builder expression inside setComponentType.
      case ct: ListType => "alfa.rt.model.ListDataType" -> s"""alfa.rt.model.ListDataType.newBuilder().setComponentType(
           |                    ${getBuilderExpression( ct.componentType )} ).Build()""".stripMargin
      case ct: SetType => "alfa.rt.model.SetDataType" -> s"""alfa.rt.model.SetDataType.newBuilder().setComponentType(
           |                    ${getBuilderExpression( ct.componentType )} ).Build()""".stripMargin
      // Removing any "Type" suffix and then adding one back gives "IntType" whether the scalar
      // prints as "Int" or "IntType".
      case t: ScalarType => "alfa.rt.model.ScalarDataType" -> s"""alfa.rt.model.ScalarDataType.newBuilder().setScalarType( alfa.rt.model.ScalarType.${t.scalarType.toString.stripSuffix("Type")}Type ).Build()"""
      // Generic UDT references are rebuilt from serialized JSON. Non-generic ones use a builder
      // with the qualified name and the meta type label plus "Type".
      case t: UdtRef          => "alfa.rt.model.UdtDataType" -> (if ( t.typeParams.isDefined ) {
        fromJsonExpression( json, "alfa.rt.model.UdtDataType" )
      } else {
        s"""alfa.rt.model.UdtDataType.newBuilder().setFullyQualifiedName( "${t.fullyQualifiedName}" ).setUdtType(alfa.rt.model.UdtMetaType.${t.metaType.label}Type).Build()""" stripMargin
      })
      // Builds the Either descriptor by nesting the left and right component expressions as
      // builder arguments.
      case et: EitherValueType  => {
        val left    = s"""setLeftComponentType( ${getBuilderExpression( et.left )} )"""
        val right   = s"""setRightComponentType( ${getBuilderExpression( et.right )} )"""
        val builder = "alfa.rt.model.EitherDataType"
        builder -> s"""$builder.newBuilder().$left.$right.Build()""".stripMargin
      }
      // Enum, tuple and union descriptors are always deserialized from the JSON of the mapped
      // descriptor.
      case t: EnumValueType     => "alfa.rt.model.EnumDataType"-> {
        t.reference.name.fullyQualifiedName
        fromJsonExpression( json, "alfa.rt.model.EnumDataType" )
      }
      case t: TupleValueType    => "alfa.rt.model.TupleDataType"-> {
        t.reference.name.fullyQualifiedName
        fromJsonExpression( json, "alfa.rt.model.TupleDataType" )
      }
      case t: UnionValueType    => "alfa.rt.model.UnionDataType" -> {
        t.reference.name.fullyQualifiedName
        fromJsonExpression( json, "alfa.rt.model.UnionDataType" )
      }
      // Type parameters are described only by their parameter name.
      case t: ParamTypeValue    => "alfa.rt.model.TypeParameterDataType"-> s"""alfa.rt.model.TypeParameterDataType.newBuilder().setParamName( "${t.paramName}" ).Build()"""

      case ct: WrappedType      => {
        val argument      = s"""setComponentType( ${getBuilderExpression( ct.componentType )} )"""
        // The wrapper class is picked by the first true flag in the order shown; a wrapper with
        // none of these flags raises AlfaInternalException.
        val enclosingType =
          if ( ct.isOptional ) "alfa.rt.model.OptionalDataType"
          else if ( ct.isTabular ) "alfa.rt.model.TabularDataType"
          else if ( ct.isStream ) "alfa.rt.model.StreamDataType"
          else if ( ct.isFuture ) "alfa.rt.model.FutureDataType"
          else if ( ct.isEncrypted ) "alfa.rt.model.EncryptedDataType"
          else if ( ct.isCompressed ) "alfa.rt.model.CompressedDataType"
          else if ( ct.isTry ) "alfa.rt.model.TryDataType"
          else throw new AlfaInternalException( "Unsupported in java codegen enclosing type " + ct )
        enclosingType -> s"""$enclosingType.newBuilder().$argument.Build()""".stripMargin
      }

      // Drops the first character and capitalizes the second, so a value printing as "xabc"
      // becomes "Abc". A value shorter than two characters makes substring throw.
      case mt: MetaType => {
        val metaName    = mt.value.toString
        val capitalized = metaName.substring( 1, 2 ).toUpperCase + metaName.substring( 2 )
        "alfa.rt.model.MetaDataType" ->
        s""" alfa.rt.model.MetaDataType.newBuilder().setMetaType( alfa.rt.model.MetaType.$capitalized ).Build()"""
      }
      // Any other type reference fails generation with AlfaInternalException.
      case other =>
        throw new AlfaInternalException( "Unsupported in type desc codegen " + other )
    }
  }

  /**
   * Assembles the full descriptor class. Traits and enums count as native: they get no serde
   * lambdas, FieldMeta entries carrying only the type, and a newBuilder that throws.
   */
  def generateTypeDescriptor( model: UdtDefinition ) = {
    val members:        Map[ String, FieldDescriptor ] = model.fields
    val isNativeType:   Boolean                 = model.isInstanceOf[TraitDefinition] || model.isInstanceOf[EnumDefinition]
    val serdeConsumers: String                  = if ( isNativeType ) "" else members.map { case ( k, v ) => generateConsumer( model, v ) }.mkString( "" )
    val serdeSuppliers: String                  = if ( isNativeType ) "" else members.map { case ( k, v ) => generateSupplier( model, v ) }.mkString( "" )

    // Field ids and the maskToName cases both index the same map's values with zipWithIndex, so
    // FIELD_ID_X = n always pairs with case n returning X.
    val fieldIdConstants: String = members.values.zipWithIndex.map {
      case ( field, idx ) => s"""        public static short FIELD_ID_${toMemberName( field.name, MemberNaming.Constant ).toUpperCase} = ${idx};"""
    }.mkString( "\n" )

    val maskToName: String = members.values.zipWithIndex.map {
      case ( field, idx ) => s"""
         |                case ${idx} : return "${field.name}";""" stripMargin
    }.mkString( "" )

    // Declares a static fieldType descriptor for each field; the generated supplier and consumer
    // lambdas cast these fields.
    val memberTypeDescriptors: String = members.map {
      case ( name, field ) =>
        val (byReference, init) = describeType( field.typeRef )
        s"""
         |        internal static $byReference ${toFieldName( name )}Type = $init;
         |        """ stripMargin
    }.mkString( "" )

    // Dictionary entries map the raw field name to its Meta constant. The constant name must match
    // the one built in fieldsMeta, and both use the same toCamelCase and Constant naming call.
    val metadata: String = members.map {
      case ( name, field ) => s"""
         |                { "$name", ${toMemberName( toCamelCase( name ), MemberNaming.Constant )}Meta }""" stripMargin
    }.mkString( "," )

    val builderName    = getSimpleNameWithGenerics( model )

    // Non-native, non-parameter fields get a FieldMeta with the outer supplier and consumer, the
    // Inner1 supplier and consumer, and the type descriptor. Other fields pass only the
    // descriptor, because no lambdas were generated for them.
    val fieldsMeta = members.map {
      case ( name, field ) =>
        val supplier = toFieldName( name ) + "Supplier"
        val consumer = toFieldName( name ) + "Consumer"
        val typeVar  = toFieldName( name ) + "Type"
        val fieldType = getTypeName( field.typeRef)
        val constName = toMemberName( toCamelCase( name ), MemberNaming.Constant ) + "Meta"
        (if ( !isNativeType && !field.typeRef.isInstanceOf[ParamTypeValue] ) {
          s"""        internal static alfa.rt.IFieldMeta $constName = new alfa.rt.FieldMeta(
           |                                                                      (t1, dc1 ) => { $supplier.Invoke( t1 as $builderName, dc1 ); },
           |                                                                      ( blder, ds1 ) => { $consumer.Invoke( blder as Builder<$builderName>, ds1 ); },
           |                                                                      (t1, dc1 ) => { ${supplier}Inner1.Invoke( ($fieldType) t1, dc1 ); },
           |                                                                       dc1 => ${consumer}Inner1.Invoke( dc1 ),
           |                                                                      $typeVar );
           |                                                                     """ stripMargin
        } else {
          s"""        internal static alfa.rt.IFieldMeta $constName = new alfa.rt.FieldMeta( $typeVar );
           |                                                                     """ stripMargin
        }) stripMargin
    }.mkString( "\n" )

    // The visitor walks the model, and its result text becomes the literal returned by
    // convertableToBuilder.
    val hasBuilderGenerator = new HasBuilderVisitor()
    model.accept( hasBuilderGenerator )
    val hasBuilder: String = hasBuilderGenerator.result().toString

    // Native types report no builder and throw AlfaConstraintsException from newBuilder. Other
    // types return a new nested builder built from the config.
    val asBuilder: String = if ( isNativeType )
      s"""
         |        public bool hasBuilder() { return false; }
         |
         |        public bool convertableToBuilder() { return false; }
         |
         |        public alfa.rt.Builder<$builderName> newBuilder(alfa.rt.BuilderConfig cc) { throw new alfa.rt.AlfaConstraintsException("Not supported"); }
      """ stripMargin
    else
      s"""
         |        public bool hasBuilder() { return true; }
         |
         |        public bool convertableToBuilder() { return $hasBuilder; }
         |
         |        public static ${getBuilderName( model )} newBuilder(alfa.rt.BuilderConfig cc) { return new ${getFullNameWithGenerics(model)}.${getBuilderName( model )}(cc); }
      """ stripMargin

    // When an object type is found, the class implements IEntityTypeDescriptor and adds
    // keyDescriptor, which returns that type's staticDescriptor(). Otherwise it implements
    // ITypeDescriptor.
    val objectType = super.findObjectType( model )

    // The UdtMetaType is chosen by definition kind, with tagged and untagged unions told apart. A
    // definition matching no case throws scala.MatchError. In the output, getFieldMeta indexes the
    // C# dictionary directly, so an unknown field name raises KeyNotFoundException.
    s"""
       |        #region TypeDescriptor definition
       |    public class ${getDescriptorName( model )} : ${
      if (
        objectType.isDefined
      )
        "alfa.rt.IEntityTypeDescriptor" else "alfa.rt.ITypeDescriptor"
    } {
       |${fieldIdConstants}
       |        private alfa.rt.model.UdtDataType _asUdtType_ = new alfa.rt.model.UdtDataType.UdtDataTypeBuilder().setUdtType(alfa.rt.model.UdtMetaType.${
      model match {
        case _: EnumDefinition    => "enum"
        case _: EntityDefinition  => "entity"
        case _: RecordDefinition  => "record";
        case _: TraitDefinition     => "trait"
        case _: KeyDefinition  => "key"
        case u: UnionDefinition => if ( u.isTagged ) "union" else "untaggedUnion"
      }
    }Type).setFullyQualifiedName("${model.name.fullyQualifiedName}").Build();
       |
       |        public string maskToName( short mask ) {
       |            switch ( mask ) {
       |${maskToName}
       |                default: throw new alfa.rt.AlfaException( "Unknown mask value " + mask );
       |            }
       |        }
       |
       |        public alfa.rt.model.UdtDataType getUdtDataType() {
       |            return _asUdtType_;
       |        }
       |
       |${memberTypeDescriptors}
       |${serdeConsumers}
       |${serdeSuppliers}
       |${asBuilder}
       |${fieldsMeta}
       |
       |        public System.Collections.Generic.ICollection< string > getAllFieldNames() {
       |            return _fieldsMeta_.Keys;
       |        }
       |
       |        public bool hasAbstractTypeFieldsInClosure() {
       |            return ${if ( AbstractTypeFieldCheck.hasAbstractTypeFieldsInClosure( model ) ) "true" else "false"};
       |        }
       |        protected System.Collections.Generic.IDictionary<string, alfa.rt.IFieldMeta > _fieldsMeta_ = new System.Collections.Generic.Dictionary<string, alfa.rt.IFieldMeta >() { ${metadata}
       |        };
       |
       |        public alfa.rt.IFieldMeta getFieldMeta(string fieldName) {
       |            return (alfa.rt.IFieldMeta) _fieldsMeta_[fieldName];
       |        }
       |
       |${
      objectType.map( formatQualifiedType ).map( x => {
        s"""
                           |        public alfa.rt.ITypeDescriptor keyDescriptor() {
                           |            return ${x}.staticDescriptor();
                           |        }
                         """ stripMargin
      } ).getOrElse( "" )
    }

       |    }
       |        #endregion
       |""" stripMargin
  }
}
