package io.alfa.obfuscated

import java.nio.file.Path

class CSharpKeyedEntityEmitter( logger:Logger, path:Path, options:CompilationResult )
  extends RecordWriter( logger, path, options ) {

  import scala.collection.JavaConverters._

  override
  def runtimeTypeName( lj:UdtDefinition ):String = {
    // The cast throws a ClassCastException for any model that is not an EntityDefinition.
    val rd = lj.asInstanceOf[EntityDefinition];
    if ( rd.keyResolution.isDefined ) {
      val vq = rd.keyResolution.get
      s"alfa.rt.KeyedEntity<${formatQualifiedType( vq )}>"
    }
    else
      "alfa.rt.Entity"
  }

  /**
   * Keyed entities leave key abstract for the generated subclass to override. Unkeyed entities
   * only report hasKey() as false.
   */
  override
  def buildDefinition( lj:UdtDefinition ):String = {
    val rd = lj.asInstanceOf[EntityDefinition];
    val s =
      if ( rd.keyResolution.isDefined ) {
        val vq = rd.keyResolution.get
        s"""
                 |    public bool hasKey() { return true; }
                 |    public abstract ${formatQualifiedType( vq )} key { get; }
               """.stripMargin
      }
      else
        "public bool hasKey() { return false; }"

    s"""
       |    ${s}
       |${super.buildDefinition( lj )}
     """.stripMargin
  }

}
