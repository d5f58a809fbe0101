/*
 * Adapts record emission to entities by adding key support whenever an entity has a resolved key.
 * Both overrides cast the model to EntityDefinition first.
 */
package io.alfa.obfuscated

import java.nio.file.Path

class CSharpKeyedEntityEmitter( logger:Logger, path:Path, options:CompilationResult )
  extends RecordWriter( logger, path, options ) {

  import scala.collection.JavaConverters._

  override
  def runtimeTypeName( udt:UdtDefinition ):String = {
    // The cast throws a ClassCastException for any model that is not an EntityDefinition.
    val entity = udt.asInstanceOf[EntityDefinition];
    // A keyed entity names KeyedEntity with its key type as the generic argument, while an unkeyed
    // one names plain Entity.
    if ( entity.keyResolution.isDefined ) {
      val key = entity.keyResolution.get
      s"alfa.rt.KeyedEntity<${formatQualifiedType( key )}>"
    }
    else
      "alfa.rt.Entity"
  }

  override
  def buildDefinition( udt:UdtDefinition ):String = {
    val entity = udt.asInstanceOf[EntityDefinition];
    // A keyed entity gets hasKey returning true plus an abstract key getter for concrete classes
    // to implement. Otherwise hasKey returns false. Either way, this text is placed before the
    // inherited definition.
    val s =
      if ( entity.keyResolution.isDefined ) {
        val key = entity.keyResolution.get
        s"""
                 |    public bool hasKey() { return true; }
                 |    public abstract ${formatQualifiedType( key )} key { get; }
               """.stripMargin
      }
      else
        "public bool hasKey() { return false; }"

    s"""
       |    ${s}
       |${super.buildDefinition( udt )}
     """.stripMargin
  }

}
