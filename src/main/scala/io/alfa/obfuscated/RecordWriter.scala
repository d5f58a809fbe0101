/*
 * Generates the C# source for a record: an abstract class declaring each key field and then each
 * non-key field as an abstract property, with static builder factories, a shared static type
 * descriptor, and nested concrete, builder and descriptor classes from three helper generators.
 * write emits a complete file with using directives and a namespace wrapper when body is true, and
 * only the class text otherwise. buildDefinition assembles the nested regions that write places at
 * the end of the class body.
 */
package io.alfa.obfuscated

import java.nio.file.Path

class RecordWriter(context: Logger, path: Path, options: CompilationResult) extends CSharpGenerator(context, path, options) {

   /**
    * The three helpers are built from this writer's path and options, and each renders one nested
    * section in buildDefinition.
    */
   private val concrete = new CSharpEqualityEmitter(super.context(), path, options)
   private val builder = new CSharpBuilderGenerator(super.context(), path, options)
   private val descriptor = new CSharpTypeGenerator(super.context(), path, options)

   /**
    * Ignores its argument, so every record gets alfa.rt.Record as its base, which buildArgList
    * receives below.
    */
   def runtimeTypeName(entity: UdtDefinition): String = "alfa.rt.Record"

   def getConcrete : CSharpEqualityEmitter = concrete
   def getBuilder : CSharpBuilderGenerator = builder
   def getDescriptor : CSharpTypeGenerator = descriptor

   def write(entity: UdtDefinition, body: Boolean): Unit = {

      val simpleName: String = getSimpleName(entity)
      val shortName: String = toFilePath(getNamespace(entity) + "/" + simpleName)
      val qualifiedName : String = getQualifiedName(entity.selfType) + getGenericSuffix(entity) + "."

      val keyFields = getKeyFields(entity)

      val lazyFields = getNonKeyFields(entity)

      // Key properties are emitted before the non-key ones, so the generated class keeps that
      // order.
      val keyPropertyDecls = keyFields
          .map(kv => formatProperty("public abstract ", simpleName, kv._2))
          .mkString("")

      val lazyPropertyDecls = lazyFields
          .map(kv => formatProperty("public abstract ", simpleName, kv._2))
          .mkString("")

      val parents: List[String] = buildArgList(entity, runtimeTypeName(entity), isEnabled)
      val simpleNameWithGenerics: String = getSimpleNameWithGenerics(entity)
      val genericSuffix: String = getGenericSuffix(entity)

      // The using block and namespace opening are written only for a standalone file; the closing
      // brace is guarded by the same flag, so the braces stay balanced.
      if (body) {
         beginFile(shortName, outputPath)
         write(s"""
             |using System;
             |using System.Collections.Generic;
             |using System.Linq;
             |using alfa.rt;
             |using alfa.rt.codec;
             |
             |namespace ${getNamespace(entity)}
             |{""".stripMargin)
      }

      write(s"""
             |  public abstract class $simpleNameWithGenerics ${parents.mkString(": ", ", ", "")} {
             |
             |    public static ${formatBuilderName(entity)} newBuilder( ) { return new ${formatBuilderName(entity)}(); }
             |
             |    public static ${formatBuilderName(entity)} newBuilder( alfa.rt.BuilderConfig bc ) { return new ${formatBuilderName(entity)}( bc ); }
             |
             |${keyPropertyDecls}
             |${lazyPropertyDecls}
             |
             |    private static ${formatDescriptorName(entity)} _descriptor = new ${formatDescriptorName(
         entity
      )}();
             |
             |    public alfa.rt.ITypeDescriptor descriptor() { return _descriptor; }
             |
             |    public static alfa.rt.ITypeDescriptor staticDescriptor() { return _descriptor; }
             |
             |${buildDefinition(entity)}
             |  }
    """.stripMargin)
      if (body) {
         write("""
             |}
        """.stripMargin)

         endFile()
      }

   }

   def isRecord: Boolean = true

   def buildDefinition(entity: UdtDefinition): String = {

      val code = false;

      // code is fixed to false, so the builder and concrete class text are always rendered; the
      // descriptor is rendered regardless.
      val builder = if (code) "" else getBuilder.renderBuilderClass(entity);
      val concrete = if (code) "" else getConcrete.renderClass(entity);
      val descriptor = getDescriptor.generateTypeDescriptor(entity)

      s"""
          |
          |#region Concrete definition
          |${concrete}
          |#endregion
          |
          |#region Builder definition
          |${builder}
          |#endregion
          |
          |#region TypeDescriptor definition
          |${descriptor}
          |#endregion
          |
          |""".stripMargin
   }
}
