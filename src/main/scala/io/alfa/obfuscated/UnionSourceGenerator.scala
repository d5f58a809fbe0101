/*
 * Generates C# source text for a union type: an abstract base class that exposes the active case
 * through the abstract caseName and caseValue properties, plus one nested subclass per key field.
 * buildDefinition assembles the case classes, the builder and type descriptor regions, and
 * equality, hashing and ToString members. formatProperty makes each field accessor throw, and each
 * is-flag return false, on the base class. caseClass overrides both for the one field its subclass
 * holds. caseBuilder and builderMethod emit factory methods that construct those subclasses.
 */
package io.alfa.obfuscated

import java.nio.file.Path

class UnionSourceGenerator(logger: Logger, path: Path, options: CompilationResult) extends RecordWriter(logger, path, options) {

  override def runtimeTypeName(model: UdtDefinition): String = "alfa.rt.Union"

  override def buildDefinition(model: UdtDefinition): String = {
    val typeDef = getDescriptor.generateTypeDescriptor(model)
    val builderDef = getBuilder.renderBuilderClass(model)
    val simpleName = this.simpleName(model)
    val keys = model.keyNames ++ model.extraKeys
    // Only fields whose name appears in keyNames or extraKeys get a case class, kept in
    // model.fields order and joined with no separator. A name listed twice in keys still yields
    // one class, since contains only tests membership.
    val caseText = model.fields.filter(entry => keys.contains(entry._1)).map(entry => caseClass(model,simpleName, entry._2)).mkString("")
    val ns = qualifiedName( model.namespace ) + "."

    // The emitted Equals, GetHashCode and ToString all work from caseName and caseValue. So two
    // values are equal when they hold the same case with equal contents, whatever their static
    // type.
    s"""
       |$caseText
       |
       |#region Builder definition
       |$builderDef
       |#endregion
       |
       |#region TypeDescriptor definition
       |$typeDef
       |#endregion
       |
       |    public override int GetHashCode() {
       |            unchecked // Overflow is fine, just wrap
       |            {
       |                int hash = 17;
       |                // Suitable nullity checks etc, of course :)
       |                hash = hash * 23 + caseName.GetHashCode();
       |                hash = hash * 23 + caseValue.GetHashCode();
       |                return hash;
       |            }
       |    }
       |
       |    public override string ToString() {
       |        return "{" +
       |           "\\"$$type\\":\\"${model.typeInfo.fullName}\\"," +
       |           "\\"" + caseName + "\\":" + caseValue +
       |           "}";
       |    }
       |
       |    public override bool Equals(object obj) {
       |        if (this == obj) return true;
       |        $simpleName rhs = obj as $simpleName;
       |        if ( rhs == null ) return false;
       |        return rhs.caseName.Equals( caseName )  && rhs.caseValue.Equals( caseValue );
       |    }
       |
       |    public abstract string caseName { get; }
       |    public abstract object caseValue { get; }
      """.stripMargin
  }

  /**
   * On the base class the typed getter throws, naming the field and the runtime class, and the
   * is-flag returns false. Only the matching case class overrides them.
   */
  override def formatProperty(owner: String, kind: String, field: FieldDescriptor): String = {
    val name = field.name
    val valueType = typeName(field.fieldType)

    s"""
       |    public virtual $valueType ${toPascalCase(name)} { get { throw new Exception( "Accessing field $name is not supported in " + this.GetType().Name ); } }
       |
       |    public virtual bool is${toPascalCase(name)} { get { return false; } }
      """.stripMargin
  }

  private def caseClass(model: UdtDefinition, baseName: String, field: FieldDescriptor) = {
    // The class name uses the raw field name, so a field named foo gives Casefoo, while its
    // properties go through toPascalCase.
    val className = s"Case${field.name}"
    val valueType = typeName(field.fieldType)

    s"""
       |#region case ${field.name}
       |
       |    class $className : $baseName {
       |        private $valueType value;
       |
       |        public $className( $valueType v ) { this.value = v; }
       |        public override  $valueType ${toPascalCase(field.name)} { get { return this.value; } }
       |        public override bool is${toPascalCase(field.name)} { get { return true; } }
       |        public override string caseName { get { return "${field.name}"; } }
       |        public override object caseValue { get { return value; } }
       |    }
       |#endregion
     """.stripMargin
  }

  private def builderMethod(collection: CollectionType, className: String, elementType: String, propertyName: String, addMethod : String, collectionClass: String) = {

    // The range check is emitted only when both minSize and maxSize are set. For example, 1 and 5
    // produce validateRange( "p", all.Count, 1, 5, all.Count );.
    val countCheck = if( collection.minSize.isDefined && collection.maxSize.isDefined )
      s"""alfa.rt.utils.RtHelpers.validateRange( "$propertyName", all.Count, ${collection.minSize.get}, ${collection.maxSize.get}, """
    else
      ""

    val countArg = if( countCheck.size > 0 )
      countCheck + "all.Count );"
    else
      ""

    s"""
       |        public $className build$propertyName( $elementType all ) {
       |            $elementType m = new java.util.$collectionClass<>();
       |            $countArg
       |            m.$addMethod( all );
       |            return new $className( m );
       |        }
         """.stripMargin
  }

  private def caseBuilder(owner: String, field: FieldDescriptor): String = {
    val propertyName = field.name
    val valueType = typeName(field.fieldType)

    val className = s"Case${field.name}"

    // Each when-call yields a builder only if the field type is that kind of collection. The map
    // form copies with putAll into a HashMap, and the set and list forms use addAll.
    val mapBuilder = field.fieldType.whenMap[String]( builderMethod(_, className, valueType, propertyName, "putAll", "HashMap") )

    val setBuilder = field.fieldType.whenSet[String]( builderMethod(_, className, valueType, propertyName, "addAll", "HashSet") )

    val listBuilder = field.fieldType.whenList[String]( builderMethod(_, className, valueType, propertyName, "addAll", "ArrayList") )

    val combined = (if (mapBuilder.isDefined) mapBuilder.get else "") + (if (setBuilder.isDefined) setBuilder.get else "") + (if (listBuilder.isDefined) listBuilder.get else "")

    // With no collection builder produced, a plain builder wraps the given value directly in the
    // case class.
    if( combined.length > 0 )
      combined
    else
      s"""        public $className build$propertyName( $valueType v ) { return new $className( v ); }
      """.stripMargin
  }
}
