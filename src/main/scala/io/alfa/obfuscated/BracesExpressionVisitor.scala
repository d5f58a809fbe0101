/*
 * Turns a braces literal into a map or set expression, or into a type error when neither kind can
 * be settled. The visit entry point hands off to resolveEmpty, which reads the node's map-entry
 * and element-list children. Non-empty maps go to buildMap and non-empty sets go to buildSet.
 * Empty braces are settled by the declared type, or failing that the expected type. The two
 * builders take child expected types only from expectedType. They resolve each child with a nested
 * visitor that shares the same context, scope and typeResolver.
 */
package io.alfa.obfuscated

import io.alfa.core.Context
import io.alfa.obfuscated.GrammarParser._

import scala.collection.JavaConverters._

case class BracesExpressionVisitorImpl(context: Context,
                                   scope: Scope,
                                   expectedType: Option[TypeReference] = None,
                                   implicit val typeResolver: VisitorEnvironment) extends ParseTreeBuilder[Expression](context) {

  override def visit(emptyCollection: BracesExpressionContext): Expression = {
    resolveEmpty(emptyCollection)
  }

  def resolveEmpty(emptyCollection: BracesExpressionContext): Expression = {

    // A declared type takes precedence over expectedType, but the result is only consulted for
    // empty braces further down.
    val collectionType = emptyCollection.declaredType != null match {
      case true =>
        val parser = TypeParser(context, scope)
        Some(parser.parse(emptyCollection.declaredType))
      case false =>
        expectedType
    }

    if (emptyCollection.mapNode != null) {
      // Writing a type on a non-empty map is reported at ErrorLevel, yet the map is still built
      // and returned, so parsing goes on.
      if (emptyCollection.declaredType != null) {
        context.report(emptyCollection.declaredType, ErrorLevel, "Type required only for empty map")
      }
      return buildMap(emptyCollection.mapNode)
    }

    if (emptyCollection.setNode != null) {
      if (emptyCollection.declaredType != null) {
        context.report(emptyCollection.declaredType, ErrorLevel, "Type required only for empty set")
      }
      return buildSet(emptyCollection.setNode)
    }

    // Empty braces: the expected type decides between an empty map and an empty set
    if (collectionType.isDefined && collectionType.get.isMap) {
      return MapExpr(Nil, collectionType, emptyCollection.start, emptyCollection.stop)
    }

    if (collectionType.isDefined && collectionType.get.isSet) {
      return SetExpr(Nil, collectionType, emptyCollection.start, emptyCollection.stop)
    }

    // Reached for empty braces with no type, or with a type that is neither map nor set; an error
    // expression is returned instead of throwing.
    new TypeError(emptyCollection.start, context, "map, set, object", "not possible to infer empty type")
  }

  private def buildMap(literal: MapEntriesContext): Expression = {

    // Key and value expectations exist only when expectedType is a map; the cast relies on isMap
    // implying MapType, otherwise entries resolve with no expected type.
    val keyType = if (expectedType.isDefined && expectedType.get.isMap)
      Some(expectedType.get.asInstanceOf[MapType].keyType)
    else
      None

    val valueType = if (expectedType.isDefined && expectedType.get.isMap)
      Some(expectedType.get.asInstanceOf[MapType].valueType)
    else
      None

    val keyResolver = new ExpressionVisitorImpl(context, scope, keyType, DefaultFlags.Default, typeResolver)
    val valueResolver = new ExpressionVisitorImpl(context, scope, valueType, DefaultFlags.Default, typeResolver)

    // Entries keep source order, and within each pair the key is resolved before the value.
    val buffer = literal.entries.asScala.map(entry => (
      keyResolver.resolve(entry.key),
      valueResolver.resolve(entry.value)
    ))

    MapExpr(buffer, expectedType, literal.start, literal.stop)
  }

  private def buildSet(list: ExpressionListContext): Expression = {
    // As in buildMap, each element gets the set's element type only when expectedType is a set;
    // the cast assumes isSet implies SetType.
    val elementType = if (expectedType.isDefined && expectedType.get.isSet)
      Some(expectedType.get.asInstanceOf[SetType].elementType)
    else
      None

    val seq = ExpressionSequenceVisitorImpl(context, scope, elementType, typeResolver)
      .toExpressionList(list)

    SetExpr(seq, expectedType, list.start, list.stop)
  }
}
