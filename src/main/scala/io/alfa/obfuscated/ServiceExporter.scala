package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.generators.common.GeneratorModel

class ServiceExporter(logger: Logger, outputPath: Path, options: CompilationResult, commonContext: GeneratorModel) extends BaseExporter(logger, outputPath, options) {

  private def renderOperation(typeRef: TypeReference) = javaTypeName(typeRef)

  def exportService(service: ServiceDefinition): Unit = {

    val className = simpleName(service)
    val interfaceName = this.interfaceName(service)
    val filePath = outputFile(packageName(service) + "/" + className)
    val operations = service.operations().toSet.map( (t: (String, MethodSignature)) => renderSignature(t._2)).mkString("", ";", ";")

    val parentList = parentTypes(service, "alfa.rt.Service")
    begin(filePath)
    val params = service.constructorFormals().map( t => annotations(t._2) + renderOperation(t._2.dataType) + " " + paramName(t._1) ).mkString(", ")
    write(
      raw"""package ${packageName(service)};
         |
         |@javax.annotation.Generated("io.alfa.generators.exporters.java8.Java8Exporter")
         |${annotations(service)}public interface ${interfaceName} extends ${parentList.mkString(", ")} {
         |${operations}
         |
         |    public interface Factory${factorySuffix(service)} extends alfa.rt.ServiceFactory {
         |        public ${interfaceName} create( ${params} );
         |    }
         |
         |    //<editor-fold defaultstate="collapsed" desc="TypeDescriptor class">
         |    //</editor-fold>
         |}
      """.stripMargin)
    endFile()
  }
}
