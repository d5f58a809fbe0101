/*
 * Walks the model elements and adds each service definition, then each of its entities, to a
 * ModelCollector. generate returns an empty path list whatever was collected, and getArgs supplies
 * no arguments.
 */
package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.generators.common.{Generator, GeneratorContext}

class Java8RestExporter(config: GeneratorContext) extends Generator(config) {
  override def exporterName: String = "Java8Rest"

  override def generate: List[Path] = {
    // Curried so that addEntity(collector) and visit(collector) can be passed straight to foreach.
    def addEntity(collector: ModelCollector)(entity: UdtDefinition) : Unit = collector.add(entity)

    def visit(collector: ModelCollector)(element: ModelElement) : Unit = {
      element match {
        case service: ServiceDefinition =>
          collector.add(service)
          service.entities foreach addEntity(collector)
        case _ =>
      }
    }

    val collector = new ModelCollector(compilerContext, config.outputDirectory, config.model);
    // Only services are collected, each followed by its entities; every other element
    // is ignored.
    elements foreach visit(collector)
    List.empty
  }

  override def getArgs: Array[String] = Array.empty
}
