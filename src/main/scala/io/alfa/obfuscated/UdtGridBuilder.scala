/*
 * Builds an HTML data grid listing a type's attributes. Columns are declared on a ColumnDefs, and
 * one row map per attribute is added to it. The renderer then receives a placeholder div and a
 * buildGrid script that carries the column and row JSON. Some columns appear only when needed:
 * Expression when an attribute has a default, UsedInAssert when the node is a UdtBaseNode with
 * asserts, one column per mapping the index lists for the type, and one per annotation key found
 * on any attribute. The idSuffix is appended to the div id that the script targets.
 */
package io.alfa.obfuscated

import alfa.rt.model._
import io.alfa.core.ModelIndex
import scala.collection.mutable.{ListBuffer => ListBuff}

class UdtGridBuilder(index:ModelIndex, renderer:HtmlTemplate, idSuffix:String) {
   /**
    * Only the map's values are passed on, so the keys are ignored and the rows follow the map's
    * iteration order.
    */
   def renderFieldsGrid(node:ModelBaseNode, map:Map[String,IAttribute]):ListBuff[String] =
      buildGridScript( node, map.values.toList)
   
   /**
    * The first part is the last dot segment of each input type, joined with "And" and passed
    * through NameConverter.toClassName. Then come "To", the last segment of the output and
    * "Transformer". For example, inputs a.Order and b.Customer with output c.Invoice give
    * toClassName("OrderAndCustomer") followed by "ToInvoiceTransformer". The same name is used as
    * the column header and as the row key, so both must come from this method.
    */
   private def mappingClassName( mapping:TransformDefinition ):String = {
      val s = mapping.signature.inputs.values.map( input ⇒ input.dataType.toString.split("\\.").last ).mkString("And")
      val outputName = mapping.signature.output.toString.split("\\.").last
      s"${NameConverter.toClassName(s)}To${outputName}Transformer" }

   def buildGridScript(node:ModelBaseNode, list:List[IAttribute]):ListBuff[String] = {
      // This is true as soon as any one attribute has a default value.
      val hasDefv =  list.filter( _.getDefaultValue.isPresent ).size > 0
      val withAssert = node match {
         case ubn:UdtBaseNode ⇒ ubn.getAsserts.isPresent
         case _               ⇒ false }
      val defCol = if (hasDefv) "\n      <th scope='col'>Default</th>" else ""
      val assertCol = if (withAssert) "\n      <th scope='col'>DQ Asserts</th>" else ""
      
      // The keys are merged into a Set, so a key shared by several attributes yields a single
      // column. The same Set instance is iterated for the column definitions and for every row.
      val annotKeys = list.map(annotationKeys).flatten.toSet
      DiagramHeader.metaTypeLabel(UdtMetaType.annotationType, defaultIfMissing = false)

      def renderAnnotationHeader(s: String) = {
         val udtDataType = UdtDataType.newBuilder()
             .setFullyQualifiedName(s)
             .setUdtType(UdtMetaType.annotationType)
             .build()
         val header = renderer.typeRenderer.render(udtDataType, addLink = false, addTip = false)
         s"<th>${header}</th>" }
         
      val annotHeader =
         if (annotKeys.size > 0)
            annotKeys.map(renderAnnotationHeader).mkString("")
         else ""

      val jsValueGetter =
         """function(params) {
                         |      html = params.value
                         |      return html
                         |}""".stripMargin
      val jsRefRenderer =
         """function(params) {
                           |      html = params.value
                           |      return "<span id='" + html + "'/>" + html
                           |}""".stripMargin


      // The link to the mapping's page is added only when the cell is non-empty. The tooltip field
      // is the column name with "Transformer" replaced by " Mapping".
      def addMappingColumn(columns:ColumnDefs, mapping:TransformDefinition) = {
         val mappingCol = mappingClassName(mapping)
         val mdPage = s"${DiagramHeader.pageName(mapping)}.html"
         val jsRenderer =s"""function(params) {
                           |      html = params.value
                           |      if ( html != "" )
                           |         return html + '  <a href="${mdPage}" target="_blank">🔗</a>'
                           |      else
                           |         return html
                           |}""".stripMargin
         
         columns.addColumn(mappingCol, width=Some(500), cellRenderer=Some(jsRenderer), resizable=Some(true), toolTipField= Some(mappingCol.replace("Transformer", " Mapping")) ) }

      // The column is named by the last dot segment of the annotation's fully qualified name, and
      // each cell links to "<fqn>.html". A row that never set this key gets an undefined value,
      // which renders as an empty string.
      def addReferenceColumn(columns:ColumnDefs, s: String) = {

         val udtDataType = UdtDataType.newBuilder()
            .setFullyQualifiedName(s)
            .setUdtType(UdtMetaType.annotationType)
            .build()

         renderer.typeRenderer.render(udtDataType, addLink = false, addTip = false)
         val columnName = s.split("\\.").last
         val jsRenderer = s"""function(params) {
            |      if (typeof params.value !== 'undefined') {
            |        name = params.value
            |        return '<a href="${s}.html">' + name + '</a>'
            |      } else
            |        return ""
            |}""".stripMargin
         columns.addColumn(columnName, width = Some(200), cellRenderer = Some(jsRenderer), resizable = Some(true)) }


      val columns = new ColumnDefs()
      // Name is pinned left. Its renderer emits an empty span whose id is the attribute name,
      // which gives each row an in-page anchor.
      columns.addColumn("Name",        pinned=Some("left"), width=Some(250), cellRenderer=Some(jsRefRenderer),  resizable=Some(true))
      columns.addColumn("DataType",    width=Some(300), cellRenderer=Some(jsValueGetter),  resizable=Some(true) )
      if (hasDefv) columns.addColumn("Expression", width=Some(200), resizable=Some(true) )
      columns.addColumn("Description", width=Some(650), cellRenderer=Some(jsValueGetter),resizable= Some(true))
      if (withAssert) columns.addColumn("UsedInAssert", width=Some(400), cellRenderer=Some(jsValueGetter),resizable= Some(true))
      
      // Adds one column per mapping that targets this type; the same lookup is repeated for every
      // row.
      index.mappingsFor(node.getName.getFullyQualifiedName).foreach( addMappingColumn(columns, _) )

      if (annotKeys.size > 0)
         annotKeys.foreach(addReferenceColumn(columns, _))

      // Calling .get throws NoSuchElementException if the index has no UDT for this name. The
      // field lookup below behaves the same way for an unknown attribute.
      val udt = index.udtFor(node.getName.getFullyQualifiedName).get
      list.foreach { attribute ⇒
         val description = {
            val documentation = attribute.getDoc
            DiagramHeader.formatDoc(documentation.orElse("")) }
         val field = udt.fields.get(attribute.getName).get
         val expression =
            if (hasDefv && attribute.getDefaultValue.isPresent) {
               val dv = field.defaultValue.get.toString  
               s"\n      <td>${dv}</td>" }
            else if (hasDefv) "<td/>"
            else ""

         var ref = ListBuff[String]()
         // Each assert's sink is handed a UsageCollector that holds this attribute and the shared
         // ref buffer.
         def collectUsages(sink:UsageSink) =
            sink.accept( new UsageCollector(parent=null, attribute, ref, sink ) )
         udt.asserts.values.map( collectUsages )
         val uiaColumn =
            if (withAssert && udt.asserts.size > 0) { 
               val s = ref.toSet.mkString(", ")
               s"\n      <td>${s}</td>" }
            else if (withAssert) "<td/>"
            else ""
              
         val name = attribute.getName
         val annMap = attribute.getAnnotations
         val annotCols =
            if (annotKeys.size > 0) {
               val values = 
                  annotKeys.map { an ⇒ 
                     if (attribute.getAnnotations.isPresent && annMap.get.containsKey(an)) {
                        val dv = annMap.get.get(an)
                        val cell = renderer.renderAnnotation(an, dv, true)
                        s"<td>$cell</td>" }
                     else s"<td></td>"
                  }
               values.mkString("\n") }
            else
               ""
         val inRow = {
            val map = scala.collection.mutable.HashMap[String,String]()
            map.put("Name", name)
            map.put("DataType", renderer.renderDataType(attribute.getDataType, defaultIfMissing = true))
            map.put("Description", description)
            if (hasDefv && attribute.getDefaultValue.isPresent) map.put("Expression", field.defaultValue.get.toString)
            // Assert names are deduplicated and sorted, each linked to Assert_<type full
            // name>_<name>.html and joined by line breaks. For example, refs [b, a, b] give links
            // a and b, in that order. The key is set even when the column is absent.
            val s = ref.toSet.toList.sorted.map(s ⇒ s"""<a href='Assert_${udt.typeName.fullName}_$s.html'>${s}</a>""").mkString("<br/>")
            map.put("UsedInAssert", s)

            index.mappingsFor(node.getName.getFullyQualifiedName).foreach { mapping ⇒
               val mappingCol = mappingClassName(mapping)
               val collector = new ReferenceCollector()
               mapping.statements.values.foreach( collector.visit )
               // The mapping's statements are visited once per row. The cell lists the references
               // to this attribute reached through the mapping's input names, joined with ", ".
               map.put(mappingCol, collector.referencesTo(mapping.signature.inputs.keySet, node.getName.getFullyQualifiedName, name).mkString(", ") )
            }
            
            if (annotKeys.size > 0)
                  annotKeys.foreach { an ⇒
                     if (attribute.getAnnotations.isPresent && annMap.get.containsKey(an)) {
                        val dv = annMap.get.get(an)
                        val value = renderer.renderAnnotation(an, dv, true)
                        // The key is the last dot segment, matching the column name built in
                        // addReferenceColumn. Attributes without the annotation leave the key
                        // unset.
                        map.put(an.split("\\.").last, value) }
                  }
            map.toMap }
         columns.addRow(inRow)
      }

      renderer.addHtml( s"""
         |<div id="udtFields$idSuffix" style="font-size:90%; height: 80vh; width:95vw; margin:20px;" class="ag-theme-alpine"></div>
       """.stripMargin )

      // The JSON is read only after every row has been added.
      val rowData = columns.rowsJson
      val colDefs = columns.columnsJson
      
      // The selector must match the div id added above, including the idSuffix.
      renderer.addScript( s"""
        |buildGrid('#udtFields$idSuffix',
        |${colDefs}
        |,
        |${rowData}
        |);
        |
      """.stripMargin ) }
      
   /**
    * Returns Nil when the attribute has no annotations.
    */
   private def annotationKeys(attribute:IAttribute):List[String] = {
      val annotations = attribute.getAnnotations
      if (annotations.isPresent) {
         import scala.collection.JavaConverters._
         annotations.get.keySet.asScala.toList }
      else Nil }

}
