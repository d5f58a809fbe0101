/*
 * Writes one C# file per service, holding an interface with one abstract method per distinct
 * signature, based on alfa.rt.Service, plus a companion Factory interface whose create method
 * takes the service's factory parameters.
 */
package io.alfa.obfuscated

import java.nio.file.Path

class ServiceWriter(context: GeneratorContext, path: Path, options: CompilationResult) extends CSharpGenerator(context, path, options) {

   def methodSignature(method: MethodSignature): String = {
      val iterable =
         for (e <- method.formals) yield s"${getTypeName(e._2.dataType)} ${toFieldName(e._1)}"
      // stripMargin turns the trailing newline and spaced pipe into a bare newline, so joined
      // signatures each sit on their own line.
      s"        ${getTypeName(method.returnType)} ${method.name}( ${iterable.mkString(", ")} );\n     |".stripMargin
   }

   def writeService(service: ServiceDefinition): Unit = {
      val simpleName: String = getSimpleName(service)
      val shortName: String  = toFilePath(getNamespace(service) + "/" + simpleName)

      // toSet drops signatures that compare equal, and the Set's iteration order decides the
      // method order in the interface.
      val signatures = service.methods.values.toSet.map((method: MethodSignature) => methodSignature(method)).mkString("")
      val parents    = buildArgList(service, "alfa.rt.Service", isEnabled)

      beginFile(shortName, outputPath)

      val createParams: String =
         service.factoryFormals.map((kv) => s"${super.getTypeName(kv._2.dataType)} ${toFieldName(kv._1)}").mkString(", ")

      write(s"""namespace ${getNamespace(service)}
         |{
         |    public interface $simpleName ${parents.mkString(": ", ", ", "")}  {
         |$signatures
         |    }
         |
         |    public interface ${simpleName}Factory {
         |        $simpleName create( $createParams );
         |    }
         |
         |}
         |
      """.stripMargin)
      endFile()

   }
}
