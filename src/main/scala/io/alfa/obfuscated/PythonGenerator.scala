/*
 * Groups the top-level model nodes by namespace and writes one Python module per namespace,
 * returning the written paths in namespace-name order. Each enum becomes an Enum subclass, and
 * each record, key, entity or trait becomes a dataclass whose field annotations come from
 * pythonType. Any other node kind is dropped by the collect, so a namespace holding only such
 * nodes still gets a module with just the import header.
 */
package io.alfa.obfuscated

import java.nio.file.Path

import io.alfa.generators.common.BaseGenerator

/**
 * The Python generator: a module for each namespace (`com.acme.shop` is `com_acme_shop.py`) with a
 * dataclass for each record, key, entity and trait, and an Enum for each enum. A class's fields
 * that are not optional come first, so that the optional ones can default to None.
 */
class PythonGenerator(context: GeneratorContext) extends BaseGenerator(context) {

  override def name(): String = "python"

  /**
   * groupBy gives no stable order, so the sort on the namespace name keeps both the files and the
   * returned list in a fixed order.
   */
  override def generate(): List[Path] = topLevelNodes.groupBy(_.namespace.qualifiedName).toList.sortBy(_._1).map { case (ns, udts) =>
    val classes = udts.collect {
      case e: EnumDefinition =>
        // A member's value is its lexical value if it has one, otherwise its name; a member RED
        // with no lexical value gives `RED = "RED"`.
        e.members.values.map(m => s"""    ${m.name.text} = "${m.lexicalValue.getOrElse(m.name.text)}"""")
          .mkString(s"class ${e.versionedName.simpleName}(Enum):\n", "\n", "\n")
      case u @ (_: RecordDefinition | _: KeyDefinition | _: EntityDefinition | _: TraitDefinition) =>
        // partition puts the optional fields first in the pair, and each group keeps allFields
        // order. Required fields are emitted first because a dataclass rejects a field without a
        // default after one with a default.
        val (optional, required) = u.allFields.values.toSeq.partition(_.dataType.isOptional())
        val lines = required.map(f => s"    ${f.name}: ${pythonType(f.dataType)}") ++
          optional.map(f => s"    ${f.name}: ${pythonType(f.dataType)} = None")
        // A class body cannot be empty in Python, so a type with no fields gets `pass`.
        s"@dataclass\nclass ${u.versionedName.simpleName}:\n${if (lines.isEmpty) "    pass" else lines.mkString("\n")}\n"
    }
    val file = outputDirectory.resolve(ns.replace('.', '_') + ".py")
    // The module is rewritten on every run. The future import lets an annotation name a class that
    // is defined later in the same module.
    PathUtils.writeFile(logger, file, s"""# Generated from the model namespace $ns.
                          |from __future__ import annotations
                          |
                          |import datetime
                          |import decimal
                          |import uuid
                          |from dataclasses import dataclass
                          |from enum import Enum
                          |from typing import Any, Dict, List, Optional, Set, Tuple, Union
                          |
                          |""".stripMargin + classes.mkString("\n\n"), createParents = true, overwrite = true)
    file
  }

  def pythonType(t: TypeReference): String = t match {
    case s: ScalarType => s.kind match {
      // Python has a single unbounded int, so short, int and long all map to it.
      case ScalarTypes.shortType | ScalarTypes.intType | ScalarTypes.longType => "int"
      case ScalarTypes.doubleType   => "float"
      case ScalarTypes.decimalType  => "decimal.Decimal"
      case ScalarTypes.booleanType  => "bool"
      case ScalarTypes.binaryType   => "bytes"
      case ScalarTypes.dateType     => "datetime.date"
      case ScalarTypes.datetimeType => "datetime.datetime"
      case ScalarTypes.timeType     => "datetime.time"
      case ScalarTypes.durationType => "datetime.timedelta"
      case ScalarTypes.uuidType     => "uuid.UUID"
      case ScalarTypes.voidType     => "None"
      // Every scalar kind not listed above, such as string, falls back to str.
      case _                        => "str"
    }
    case l: ListType         => s"List[${pythonType(l.componentType)}]"
    case s: SetType          => s"Set[${pythonType(s.componentType)}]"
    case m: MapType          => s"Dict[${pythonType(m.keyType)}, ${pythonType(m.valueType)}]"
    case o: OptionalDataType => s"Optional[${pythonType(o.componentType())}]"
    case e: EitherValueType  => s"Union[${pythonType(e.leftType)}, ${pythonType(e.rightType)}]"
    // A wrapper leaves no trace in Python and is replaced by its component's type.
    case w: WrappedType      => pythonType(w.componentType())
    // Field names are dropped and only positions kept; fields (a: int, b: string) give Tuple[int,
    // str].
    case t: TupleValueType   => t.fields.map(f => pythonType(f.dataType)).mkString("Tuple[", ", ", "]")
    // An unresolved reference becomes Any, and a resolved one becomes its simple name without its
    // namespace.
    case r: UdtRef           => r.target.fold("Any")(_.versionedName.simpleName)
    case _                   => "Any"
  }
}
