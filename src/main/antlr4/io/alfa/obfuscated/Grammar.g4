// The modelling language. Labels carry the field names the builders read.
grammar Grammar;

// The runtime's Vocabulary, not the package's object of that name.
@parser::header {import org.antlr.v4.runtime.Vocabulary;}
@lexer::header {import org.antlr.v4.runtime.Vocabulary;}


// a model file
compilationUnit : namespaceDecl? importDecl* (classDecl | funcDecl)* EOF ;

// namespace declaration
namespaceDecl : 'namespace' name=qualifiedName ;

// import
importDecl : 'import' name=qualifiedName ('.' '*')? ;

// dotted name
qualifiedName : names+=simpleName ('.' names+=simpleName)* ;

// a name
simpleName : nameToken=(ID | ESCAPED_ID) ;

// a name where a keyword may stand by mistake
nameOrKeyword
    : nameNode=simpleName
    | keyword=( 'abstract' | 'annotation' | 'as' | 'assert' | 'assertAll' | 'case' | 'cases' | 'cast' | 'compressed' | 'consume'
      | 'contains' | 'dataproduct' | 'date' | 'datetime' | 'datetimetz' | 'decision' | 'duration' | 'either' | 'else' | 'encrypted'
      | 'entity' | 'enum' | 'extension' | 'false' | 'final' | 'for' | 'foreach' | 'fragment' | 'func' | 'future'
      | 'hit' | 'if' | 'import' | 'in' | 'includes' | 'internal' | 'is' | 'key' | 'let' | 'library'
      | 'list' | 'map' | 'matches' | 'namespace' | 'native' | 'new' | 'none' | 'of' | 'optional' | 'over'
      | 'pair' | 'parallel' | 'period' | 'publish' | 'raise' | 'record' | 'return' | 'service' | 'set' | 'setup'
      | 'some' | 'stream' | 'suite' | 'table' | 'testcase' | 'trait' | 'transform' | 'true' | 'try' | 'tuple'
      | 'type' | 'typeof' | 'union' | 'var' | 'when' | 'where' | SCALAR )
    ;

// annotations in front of a declaration
annotationList : annotations+=annotationUse* ;

// one annotation
annotationUse : '@' name=qualifiedName ('(' args=expressionList ')')? ;

// modifiers in front of a declaration
modifierList : mods+=('internal' | 'abstract' | 'final')* ;

// type parameters
typeParams : '<' params+=simpleName (',' params+=simpleName)* '>' ;

// a type declaration
classDecl
    : docs+=DOC_COMMENT* annotationList
      ( extensionDecl
      | modifierList (recordDecl | entityDecl | keyDecl | traitDecl | unionDecl
                     | untaggedUnionDecl | enumDecl | annotationDecl | nativeDecl) )
    ;

// a declaration with members or a body
funcDecl
    : docs+=DOC_COMMENT* annotationList modifierList
      (serviceDecl | libraryDecl | transformDecl | testcaseDecl | dataproductDecl)
    ;

// record
recordDecl : 'record' name=simpleName typeParams? includes=includesClause? '{' fields=fieldList asserts+=assertion* '}' ;

// entity
entityDecl
    : 'entity' name=simpleName typeParams? ('key' (keyFields='(' fieldList ')' | keyRef=qualifiedName))?
      includes=includesClause? '{' fields=fieldList asserts+=assertion* '}'
    ;

// key
keyDecl : 'key' name=simpleName typeParams? includes=includesClause? '{' fields=fieldList '}' ;

// trait
traitDecl : 'trait' name=simpleName typeParams? includes=includesClause? '{' fields=fieldList asserts+=assertion* '}' ;

// tagged union
unionDecl : 'union' name=simpleName typeParams? '{' fields=fieldList '}' ;

// untagged union
untaggedUnionDecl : 'union' name=simpleName '=' alternatives=typeExpressionList ;

// enum
enumDecl : 'enum' name=simpleName '{' members+=enumMember* '}' ;

// enum member
enumMember : name=simpleName ('(' lexical=STRING ')')? ;

// annotation declaration
annotationDecl : 'annotation' name=simpleName '{' fields=fieldList '}' ;

// native type
nativeDecl : 'native' name=qualifiedName typeParams? ;

// includes
includesClause : 'includes' types=typeExpressionList ;

// type expressions separated by ',' or '|'
typeExpressionList : exprs+=typeExpression ((',' | '|') exprs+=typeExpression)* ;

// fields
fieldList : (fields+=fieldDecl ','?)* ;

// field
fieldDecl
    : docs+=DOC_COMMENT* annotationList name=nameOrKeyword ':' typeExpr=typeExpression
      ('=' default=expression)? ';'?
    ;

// type expression
typeExpression
    : scalar=(SCALAR | 'date' | 'datetime' | 'duration' | 'period') constraint=typeConstraint? # scalarTypeExpr
    | 'list' '<' elem=typeExpression '>' size=typeConstraint?                            # listTypeExpr
    | 'set' '<' elem=typeExpression '>' size=typeConstraint?                             # setTypeExpr
    | 'map' '<' (keyName=simpleName ':')? key=typeExpression ','
      (valueName=simpleName ':')? value=typeExpression '>'                                 # mapTypeExpr
    | inner=typeExpression '?'                                                            # optionalTypeExpr
    | kind=('either' | 'pair') '<' left=typeExpression ',' right=typeExpression '>'     # eitherTypeExpr
    | 'tuple' '<' fields+=fieldDecl (',' fields+=fieldDecl)* '>'                 # tupleTypeExpr
    | kind=('stream' | 'future' | 'try' | 'compressed' | 'encrypted' | 'table' | 'optional')
      '<' inner=typeExpression '>'                                                        # wrapperTypeExpr
    | 'enum' '<' names+=simpleName (',' names+=simpleName)* '>'                                # enumTypeExpr
    | 'union' '<' fields+=fieldDecl (',' fields+=fieldDecl)* '>'                 # unionTypeExpr
    | name=qualifiedName args=typeArgs?                                                    # udtTypeExpr
    | kind=META                                                                               # metaTypeExpr
    | 'func' '<' '(' params=typeExpressionList? ')' ',' result=typeExpression '>'           # functionTypeExpr
    ;

// type arguments
typeArgs : '<' args+=typeExpression (',' args+=typeExpression)* '>' ;

// range or pattern of a type
typeConstraint
    : '(' min=expression? '..' max=expression? ')'
    | '(' pattern=STRING ')'
    ;

// service
serviceDecl : 'service' name=simpleName ('(' formals=fieldList ')')? '{' ops+=memberSignature* '}' ;

// library
libraryDecl : 'library' name=simpleName '{' members+=libraryMember* '}' ;

// library member: signature and implementation
libraryMember : definition=memberSignature method=implementation ;

// member signature
memberSignature
    : docs+=DOC_COMMENT* name=simpleName '(' fields=fieldList ')' ':' typeExpr=typeExpression
      members=memberBlock? body=bodyWithSetup suite=suiteBlock?
    ;

// nested members
memberBlock : 'where' '{' functions+=libraryMember* '}' ;

// implementation
implementation
    : '{' activities+=statement* '}'
    | '=>' step=foreachLoop
    ;

// loop
foreachLoop : 'foreach' '(' target=element 'in' source=expression ')' body=block ;

// transform body
transformBody : '{' activities+=statement* '}' ;

// transform
transformDecl : 'transform' name=simpleName '(' inputs=fieldList ')' ':' output=typeExpression function=transformBody ;

// testcase
testcaseDecl
    : 'testcase' name=simpleName 'for' target=qualifiedName
      '{' setup=setupBlock? cases=testCases? members+=libraryMember* suite=suiteBlock? '}'
    ;

// test cases
testCases : 'cases' '{' cases+=caseClause* '}' ;

// one test case
caseClause : 'case' spec=optionalSpec body=bodyWithSetup? ;

// a type with optional arguments
optionalSpec : name=qualifiedName ('(' args=callArgs? ')')? ;

// setup block
setupBlock : 'setup' '{' items+=assignment* '}' ;

// suite block
suiteBlock : 'suite' '{' items+=assignment* '}' ;

// setup and content
bodyWithSetup : setup=setupBlock? content=block? ;

// block of statements
block : '{' statements+=statement* '}' ;

// data product
dataproductDecl : 'dataproduct' name=simpleName '{' 'publish' publish=typeExpressionList ('consume' consume=typeExpressionList)? '}' ;

// extension
extensionDecl
    : qualifier='abstract'? modifier='internal'? 'extension' name=simpleName '(' leadingExprs=expressionList ')'
      'of' constructorName=simpleName '(' trailingExprs=expressionList ')' body=bodyWithSetup
    ;

// assertion
assertion
    : keyword=('assert' | 'assertAll') name=simpleName ('over' subject=simpleName)? body=bodyWithSetup method=implementation
    ;

// statement
statement
    : assignment
    | varDecl
    | foreachLoop
    | assignStatement
    | returnStatement
    | raiseStatement
    | parallelStatement
    | expressionStatement
    ;

// let
assignment
    : docs+=DOC_COMMENT* annotationList modifierList 'let' name=simpleName typeSpec? '='
      (value=expression | 'type' typeName=simpleName)
    ;

// var
varDecl : 'var' element ('=' init=expression)? ;

// a named element with an optional type
element : name=simpleName typeSpec? ;

// type annotation
typeSpec : ':' typeExpression ;

// assignment to a variable or field
assignStatement : target=expression '=' value=expression ;

// return
returnStatement : 'return' value=expression? ;

// raise
raiseStatement : 'raise' value=expression ;

// parallel branches
parallelStatement : 'parallel' '{' branches+=block+ '}' ;

// expression as statement
expressionStatement : expression ;

// value expression
expression
    : parens='(' methodCall=invocation ')'                                              # methodCallExpression
    | '(' inner=expression ')'                                                          # parenExpression
    | '(' first=expression ',' rest=expressionList ')'                               # tupleExpression
    | receiver=expression '.' methodCall=invocation                               # methodCallExpression
    | target=expression '.' field=simpleName                                             # fieldAccessExpression
    | operator=('!' | '-') operand=expression                                           # unaryExpression
    | left=expression operator=('*' | '/' | '%') right=expression                # mathExpression
    | left=expression operator=('+' | '-') right=expression                      # mathExpression
    | left=expression operator=('==' | '!=' | '<' | '<=' | '>' | '>=') right=expression # equalityExpression
    | left=expression operator=('&&' | '||') right=expression                    # logicalExpression
    | 'cast' '<' targetType=typeExpression '>' '(' value=expression ')'              # castExpression
    | 'typeof' '(' value=expression ')'                                                 # typeOfExpression
    | methodCall=invocation                                                             # methodCallExpression
    | params=paramList '=>' body=expression                                       # lambdaExpression
    | 'new' typeRef=simpleName '(' arguments=callArgs? ')' ('as' alias=typeExpression)? # newExpression
    | ('<' declaredType=typeExpression '>')? '{' (mapNode=mapEntries | setNode=expressionList)? '}' # bracesExpression
    | 'fragment' head=simpleName ('(' args=callArgs ')')? parts                        # fragmentExpression
    | 'if' args=ifElseArgs                                                             # ifElseExpression
    | 'decision' '(' inputs=expressionList ')' ('hit' hitPolicy=simpleName)?
      '{' rules+=decisionRule+ '}'                                                          # decisionTable
    | 'let' name=simpleName typeSpec? '=' value=expression 'in' body=expression   # letExpression
    | 'some' '(' value=expression ')'                                                   # optionalExpression
    | 'none'                                                                                  # optionalExpression
    | '[' items=expressionList? ']'                                                         # listExpression
    | digits=INT                                                                              # number
    | value=(DECIMAL | STRING | 'true' | 'false')                                             # scalarLiteral
    | kind=('date' | 'datetime' | 'datetimetz' | 'duration' | 'period') text=STRING           # temporalLiteral
    | name=simpleName                                                                          # varRefExpression
    ;

// call of a function or method
invocation : (target=callTarget '::')? name=simpleName '(' args=callArgs? ')' (':' extra=typeExpression)? ;

// library or static call target
callTarget : names+=simpleName ('.' names+=simpleName)* ;

// call arguments
callArgs : params+=argument (',' params+=argument)* ;

// one argument, optionally named
argument : (name=simpleName '=')? value=expression ;

// lambda parameters
paramList : '(' params+=element (',' params+=element)* ')' ;

// map entries
mapEntries : entries+=mapEntry (',' entries+=mapEntry)* ;

// map entry
mapEntry : key=expression ':' value=expression ;

// expressions separated by ','
expressionList : expressions+=expression (',' expressions+=expression)* ;

// field values of a fragment
parts : '{' assigns+=fieldAssign* '}' ;

// one field value
fieldAssign : name=simpleName '=' value=expression ';'? ;

// condition and branches
ifElseArgs : '(' condition=expression ')' thenBranch=block ('else' elseBranch=block)? ;

// decision table row
decisionRule : decision=decisionCells '->' result=expression ;

// the cells of a row
decisionCells : '[' cells+=decisionCell (',' cells+=decisionCell)* ']' ;

// one cell
decisionCell
    : '-'                                                                                      # anyCell
    | node=('==' | '!=' | '<' | '<=' | '>' | '>=') value=expression                     # comparisonCell
    | node=('matches' | 'contains') value=expression                                     # matchCell
    | 'is' typeNode=typeExpression?                                                         # typeCell
    | 'when' (typeNode=typeExpression ':')? thenNode=expression 'else' elseNode=expression # conditionCell
    | node=expression                                                                    # valueCell
    ;

SCALAR : 'binary' | 'boolean' | 'decimal' | 'double' | 'int' | 'long' | 'short' | 'string' | 'time' | 'uuid' | 'void' ;
META : '$' [a-zA-Z]+ ;
ID : [a-zA-Z_] [a-zA-Z0-9_]* ;
ESCAPED_ID : '`' ~[`\r\n]+ '`' ;
DECIMAL : [0-9]+ '.' [0-9]+ ;
INT : [0-9]+ ;
STRING : '"' (~["\\\r\n] | '\\' .)* '"' ;
DOC_COMMENT : '/#' .*? '#/' ;
LINE_COMMENT : '//' ~[\r\n]* -> skip ;
BLOCK_COMMENT : '/*' .*? '*/' -> skip ;
WS : [ \t\r\n]+ -> skip ;
