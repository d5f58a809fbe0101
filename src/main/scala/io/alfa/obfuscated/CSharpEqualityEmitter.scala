/*
 * Generates the C# source of a concrete class for a UDT, with readonly backing fields, a
 * constructor, override property getters, an optional key, GetHashCode, ToString and value
 * equality through IEquatable. renderClass builds each section and splices them into one class
 * template in a fixed order. The hash, equality and constructor renderers take the same ordered
 * ListMap and optional key, so fields keep declaration order in every member. Collection fields
 * are compared through runtime helper calls, and nestedEqualityArgs builds their per-element
 * comparers recursively.
 */
package io.alfa.obfuscated

import java.nio.file.Path

import scala.collection.immutable.ListMap

class CSharpEqualityEmitter( logger:Logger, path:Path, options:CompilationResult )
  extends CSharpGenerator( logger, path, options ) {

  import scala.collection.JavaConverters._

  def renderClass( udt:UdtDefinition ):String = {
    val baseName = getSimpleNameWithGenerics( udt )

    val map = udt.fields
    val keyNames = getKeyFields( udt ).keys.toSet

    val properties =
      map map { case ( name, field ) =>
        renderProperty( keyNames.contains( name ), field )
      } mkString ""

    val fieldDecls =
      map map { case ( _, field ) =>
        s"        private readonly ${formatParameter( field )};"
      } mkString "\n"

    // When no key type is found, the class gets no _key field, key property, constructor argument,
    // hash term or equality term.
    val definedKey = findDefinedObjectType( udt )
    val keyType = findDefinedObjectType( udt )

    val keyField =
      if ( keyType.isDefined )
        s"        private readonly ${formatQualifiedType( keyType.get )} _key;"
      else ""

    val keyProperty =
      // The override here needs the base type to declare a key member of the same type.
      if ( keyType.isDefined )
        s"""        public override ${formatQualifiedType( keyType.get )} key => _key;
                       """.stripMargin
      else
        ""

    val hashCode = renderHashCode( map, udt, definedKey )
    val formatted = formatToString( map, udt, definedKey )
    val constructor = renderConstructor( map, udt, definedKey )

    val equals = renderEquals( map, udt, definedKey )

    s"""
       |    public class ${getConcreteName( udt )} : ${baseName}, System.IEquatable<${getConcreteName( udt )}> {
       |${fieldDecls}
       |${keyField}
       |
       |${constructor}
       |${properties}
       |${keyProperty}
       |${hashCode}
       |${formatted}
       |${equals}
       |    }
      """.stripMargin
  }

  private
  def renderProperty( isKey:Boolean, field:FieldDescriptor ):String = {
    val name = field.name
    val typeName = getTypeName( field.typeRef )
    s"""
       |        public override ${typeName} ${toPascalCase( name )} => ${toFieldName( name )};
       """.stripMargin
  }

  /**
   * The hash starts at 17 and folds in _key first, then each field in map order, as hash * 23 +
   * field hash. For example, one field hashing to 5 gives 17 * 23 + 5 = 396. The generated C# runs
   * this unchecked, so overflow wraps.
   */
  def renderHashCode( map:ListMap[String, FieldDescriptor], udt:UdtDefinition, definedKey:Option[UdtRef] ):String = {
    val s =
      ( ( if ( definedKey.isDefined ) List( "_key" ) else List.empty[String] ) ++ map.map( kv => toFieldName( kv._1 ) ) )
        .map( name => s"                hash = hash * 23 + ${name}.GetHashCode(); " )
        .mkString( "\n" )

    s"""        public override int GetHashCode() {
       |            unchecked // Overflow is fine, just wrap
       |            {
       |                int hash = 17;
       |${s}
       |                return hash;
       |            }
       |        }
       """.stripMargin
  }

  /**
   * Builds the extra comparer argument for a collection's element type as a lambda over l{i} and
   * r{i}. The lambda calls the matching RtHelpers helper, passing a comparer one level deeper, and
   * i keeps parameter names distinct. For a list of lists of int, it yields a lambda calling
   * listEquals<int>(l0, r0) with nothing appended. Non-collection types yield an empty string, and
   * other collection kinds throw.
   */
  def nestedEqualityArgs( os:TypeReference, i:Int ):String =
    os match {

      case po:CollectionType =>
        po match {

          case pb:MapType =>
            s", ( l${i}, r${i} ) => { return alfa.rt.utils.RtHelpers.mapEquals<${getTypeName( pb.keyType )},${getTypeName( pb.valueType )}>(l${i}, r${i} ${nestedEqualityArgs( pb.valueType, i + 1 )}); } "

          case pa:ListType =>
            s", ( l${i}, r${i} ) => { return alfa.rt.utils.RtHelpers.listEquals<${getTypeName( pa.elementType )}>(l${i}, r${i} ${nestedEqualityArgs( pa.elementType, i + 1 )}); } "

          case ph:SetType =>
            s", ( l${i}, r${i} ) => { return alfa.rt.utils.RtHelpers.setEquals<${getTypeName( ph.elementType )}>(l${i}, r${i} ${nestedEqualityArgs( ph.elementType, i + 1 )}); } "

          case x =>
            throw new RuntimeException( s"Unhandled vector ${x}" )
        }

      // Non-container types need no nested comparer
      case _ =>
        ""
    }

  /**
   * The first matching test wins. Non-optional primitives compare with ==, structural types use
   * StructuralEqualityComparer, streams and futures always count as equal, maps, lists and sets go
   * through the RtHelpers helpers, and anything else calls Equals.
   */
  def fieldEquality( field:FieldDescriptor ):String = {
    val s = toFieldName( field.name )
    if ( !field.typeRef.isOptional && isPrimitiveValue( field.typeRef ) )
      s"${s} == rhs.${s}"
    else
    if ( field.typeRef.isStructural )
      s"System.Collections.StructuralComparisons.StructuralEqualityComparer.Equals(${s}, rhs.${s})"
    else
    if ( field.typeRef.isStream )
      s"true /* Stream ${field.name} */"
    else
    if ( field.typeRef.isFuture )
      s"true /* Future ${field.name} */"
    else
    if ( field.typeRef.isMapType ) {
      val ux = field.typeRef.asInstanceOf[MapType];

      nestedEqualityArgs( ux.keyType, 0 )
      s"alfa.rt.utils.RtHelpers.mapEquals<${getTypeName( ux.keyType )},${getTypeName( ux.valueType )}>(${s}, rhs.${s} ${nestedEqualityArgs( ux.valueType, 0 )})"
    }
    else
    if ( field.typeRef.isListType ) {
      val pa = field.typeRef.asInstanceOf[ListType];

      s"alfa.rt.utils.RtHelpers.listEquals<${getTypeName( pa.elementType )}>(${s}, rhs.${s} ${nestedEqualityArgs( pa.elementType, 0 )})"
    } else
    if ( field.typeRef.isSetType ) {
      val ph = field.typeRef.asInstanceOf[SetType];

      s"alfa.rt.utils.RtHelpers.setEquals<${getTypeName( ph.elementType )}>(${s}, rhs.${s} ${nestedEqualityArgs( ph.elementType, 0 )})"
    } else
      s"${s}.Equals(rhs.${s})"
  }

  protected
  def renderEquals( map:ListMap[String, FieldDescriptor], udt:UdtDefinition, definedKey:Option[UdtRef] ):String = {
    // Field comparisons follow map order, the key comparison comes last, and all are joined with
    // &&.
    val s =
      ( map.map( ( field ) => fieldEquality( field._2 ) ) ++
        ( if ( definedKey.isDefined ) List( "_key.Equals(rhs._key)" ) else List.empty[String] ) )
        .mkString( " &&\n              " )

    // With no fields and no key, the typed Equals just returns true.
    val _s = if ( s.length == 0 ) "true" else s

    // The object overload demands an exact runtime type match, so a subclass instance never equals
    // this class, and then delegates to the typed overload.
    s"""        public override bool Equals(object obj) {
       |          if (this == obj) return true;
       |          if ( obj == null || !(obj.GetType() == typeof(${getConcreteName( udt )}) ) ) return false;
       |          ${getConcreteName( udt )} rhs = ( ${getConcreteName( udt )} ) obj;
       |          return Equals( rhs );
       |        }
       |
       |        public bool Equals(${getConcreteName( udt )} rhs)
       |        {
       |            return ${_s};
       |        }
       """.stripMargin
  }

  protected
  def renderConstructor( map:ListMap[String, FieldDescriptor], udt:UdtDefinition, definedKey:Option[UdtRef] ):String = {

    val keyMember = if ( definedKey.isDefined ) "            this._key = _key;" else ""

    // Parameters list _key first and then the fields in map order, so callers must pass arguments
    // in that order.
    val _args = ( ( if ( definedKey.isDefined ) List( s"${super.getTypeName( definedKey.get )} _key" ) else List.empty[String] )
      ++ map.map( z => formatParameter( z._2 ) ) ).mkString( ", " )

    val s =
      map map { case ( key, value ) =>
        s"            this.${toFieldName( key )} = ${toFieldName( key )};"
      } mkString "\n"

    s"""        public ${getConcreteName( udt )}( ${_args} ) {
       |${s}
       |${keyMember}
       |        }
     """.stripMargin
  }

}
