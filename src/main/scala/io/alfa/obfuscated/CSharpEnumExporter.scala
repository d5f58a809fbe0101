/*
 * Writes a C# class that models an enum definition as fixed static instances plus lookup tables,
 * and appends the type descriptor body that a CSharpTypeGenerator produces. Each field becomes a
 * short id equal to its zero-based position and an instance built from the field's name and that
 * id. The generated constructor registers each instance in an id map and a name map. GetName,
 * GetNames, GetValues and Parse read from those maps, and Parse throws AlfaException for unknown
 * names.
 */
package io.alfa.obfuscated

import java.nio.file.Path

class CSharpEnumExporter( context: GeneratorContext, path : Path, options: CompilationResult )
  extends CSharpGenerator( context, path, options ) {

  /**
   * Shares this generator's context, path and options so that the descriptor body it renders
   * matches the surrounding class.
   */
  val exporter = new CSharpTypeGenerator( super.context ,path,  options )

  def exportEnum( enum: EnumDefinition ): Unit = {

    val simpleName = getSimpleName( enum )
    val filePath = toFilePath( namespaceOf( enum ) + "/" + simpleName )

    // zipWithIndex supplies the id, so fields a, b give aId = 0 and bId = 1. The string literal
    // passed to the constructor keeps the raw field name, so Parse matches that name rather than
    // the converted member name.
    val fieldsText = enum.fields.zipWithIndex.map( entry => {
      val memberName = toMemberName( entry._1._1, MemberNaming.standard )
      s"""
         |        public static readonly short ${ memberName }Id = ${ entry._2 };
         |        public static readonly ${ simpleName } $memberName = new ${ simpleName }( "${ entry._1._1 }", ${ memberName }Id );
|      """.stripMargin
    } ).mkString( "" )

    simpleNameWithGenerics( enum )

    val typeBody = exporter.generateTypeDescriptor( enum )

    // The file must be opened before write and stays open until endFile closes it after the whole
    // class text is written.
    beginFile( filePath, basePath )
    write(
      s"""namespace ${ namespaceOf( enum ) }
         |{
         |    public class $simpleName : alfa.rt.AlfaEnum {
         |
         |        internal static System.Collections.Generic.Dictionary<int, $simpleName> _idMap = new System.Collections.Generic.Dictionary<int, $simpleName>();
         |        internal static System.Collections.Generic.Dictionary<string, $simpleName> _nameMap = new System.Collections.Generic.Dictionary<string, $simpleName>();
         |
         |$fieldsText
         |
         |        private static alfa.rt.ITypeDescriptor _descriptor = new ${ formatDescriptorName( enum ) }();
         |
         |        public override alfa.rt.ITypeDescriptor descriptor() { return _descriptor; }
         |
         |        public static alfa.rt.ITypeDescriptor staticDescriptor() { return _descriptor; }
         |
         |        private $simpleName(string name, int index) : base(index, name) {
         |            _idMap[Value] = this;
         |            _nameMap[Name] = this;
         |        }
         |
         |        public static string GetName(int value) {
         |            return _idMap[value].Name;
         |        }
         |
         |        public static System.Collections.Generic.ICollection<string> GetNames()
         |        {
         |            return _nameMap.Keys;
         |        }
         |
         |        public static System.Collections.Generic.ICollection<$simpleName> GetValues()
         |        {
         |            return _nameMap.Values;
         |        }
         |
         |        public static $simpleName Parse(string name)
         |        {
         |            if (_nameMap.ContainsKey(name))
         |                return _nameMap[name];
         |            else
         |                throw new alfa.rt.AlfaException("Unknown key:" + name);
         |        }
         |
         |$typeBody
         |    }
         |}
      """.stripMargin )
    endFile()
  }
}
