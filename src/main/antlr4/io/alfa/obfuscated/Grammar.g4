// The modelling language. Rules are named by their ordinal; the readable names are the aliases of
// the package object io.alfa.obfuscated, and labels carry the field names the builders read.
grammar Grammar;

// The runtime's Vocabulary, not the package's object of that name.
@parser::header {import org.antlr.v4.runtime.Vocabulary;}
@lexer::header {import org.antlr.v4.runtime.Vocabulary;}


// 1: a model file
firstRule : secondRule? thirdRule* (eleventhRule | twelfthRule)* EOF ;

// 2: namespace declaration
secondRule : 'namespace' name=fourthRule ;

// 3: import
thirdRule : 'import' name=fourthRule ('.' '*')? ;

// 4: dotted name
fourthRule : names+=fifthRule ('.' names+=fifthRule)* ;

// 5: a name
fifthRule : nameToken=(ID | ESCAPED_ID) ;

// 6: a name where a keyword may stand by mistake
sixthRule
    : nameNode=fifthRule
    | keyword=( 'abstract' | 'annotation' | 'as' | 'assert' | 'assertAll' | 'case' | 'cases' | 'cast' | 'compressed' | 'consume'
      | 'contains' | 'dataproduct' | 'date' | 'datetime' | 'datetimetz' | 'decision' | 'duration' | 'either' | 'else' | 'encrypted'
      | 'entity' | 'enum' | 'extension' | 'false' | 'final' | 'for' | 'foreach' | 'fragment' | 'func' | 'future'
      | 'hit' | 'if' | 'import' | 'in' | 'includes' | 'internal' | 'is' | 'key' | 'let' | 'library'
      | 'list' | 'map' | 'matches' | 'namespace' | 'native' | 'new' | 'none' | 'of' | 'optional' | 'over'
      | 'pair' | 'parallel' | 'period' | 'publish' | 'raise' | 'record' | 'return' | 'service' | 'set' | 'setup'
      | 'some' | 'stream' | 'suite' | 'table' | 'testcase' | 'trait' | 'transform' | 'true' | 'try' | 'tuple'
      | 'type' | 'typeof' | 'union' | 'var' | 'when' | 'where' | SCALAR )
    ;

// 7: annotations in front of a declaration
annotationList : annotations+=eighthRule* # seventhRule ;

// 8: one annotation
eighthRule : '@' name=fourthRule ('(' args=ninetySecondRule ')')? ;

// 9: modifiers in front of a declaration
modifierList : mods+=('internal' | 'abstract' | 'final')* # ninthRule ;

// 10: type parameters
tenthRule : '<' params+=fifthRule (',' params+=fifthRule)* '>' ;

// 11: a type declaration
eleventhRule
    : docs+=DOC_COMMENT* annotationList
      ( sixtyFirstRule
      | modifierList (thirteenthRule | fourteenthRule | fifteenthRule | sixteenthRule | seventeenthRule
                     | eighteenthRule | nineteenthRule | twentyFirstRule | twentySecondRule) )
    ;

// 12: a declaration with members or a body
twelfthRule
    : docs+=DOC_COMMENT* annotationList modifierList
      (fortyThirdRule | fortyFourthRule | fiftyFirstRule | fiftySecondRule | sixtiethRule)
    ;

// 13: record
thirteenthRule : 'record' name=fifthRule tenthRule? includes=twentyThirdRule? '{' fields=twentyFifthRule asserts+=sixtySecondRule* '}' ;

// 14: entity
fourteenthRule
    : 'entity' name=fifthRule tenthRule? ('key' (keyFields='(' twentyFifthRule ')' | keyRef=fourthRule))?
      includes=twentyThirdRule? '{' fields=twentyFifthRule asserts+=sixtySecondRule* '}'
    ;

// 15: key
fifteenthRule : 'key' name=fifthRule tenthRule? includes=twentyThirdRule? '{' fields=twentyFifthRule '}' ;

// 16: trait
sixteenthRule : 'trait' name=fifthRule tenthRule? includes=twentyThirdRule? '{' fields=twentyFifthRule asserts+=sixtySecondRule* '}' ;

// 17: tagged union
seventeenthRule : 'union' name=fifthRule tenthRule? '{' fields=twentyFifthRule '}' ;

// 18: untagged union
eighteenthRule : 'union' name=fifthRule '=' alternatives=twentyFourthRule ;

// 19: enum
nineteenthRule : 'enum' name=fifthRule '{' members+=twentiethRule* '}' ;

// 20: enum member
twentiethRule : name=fifthRule ('(' lexical=STRING ')')? ;

// 21: annotation declaration
twentyFirstRule : 'annotation' name=fifthRule '{' fields=twentyFifthRule '}' ;

// 22: native type
twentySecondRule : 'native' name=fourthRule tenthRule? ;

// 23: includes
twentyThirdRule : 'includes' types=twentyFourthRule ;

// 24: type expressions separated by ',' or '|'
twentyFourthRule : exprs+=twentySeventhRule ((',' | '|') exprs+=twentySeventhRule)* ;

// 25: fields
twentyFifthRule : (fields+=twentySixthRule ','?)* ;

// 26: field
twentySixthRule
    : docs+=DOC_COMMENT* annotationList name=sixthRule ':' typeExpr=twentySeventhRule
      ('=' default=seventyThirdRule)? ';'?
    ;

// 27: type expression
twentySeventhRule
    : scalar=(SCALAR | 'date' | 'datetime' | 'duration' | 'period') constraint=fortySecondRule? # twentyEighthRule
    | 'list' '<' elem=twentySeventhRule '>' size=fortySecondRule?                            # twentyNinthRule
    | 'set' '<' elem=twentySeventhRule '>' size=fortySecondRule?                             # thirtiethRule
    | 'map' '<' (keyName=fifthRule ':')? key=twentySeventhRule ','
      (valueName=fifthRule ':')? value=twentySeventhRule '>'                                 # thirtyFirstRule
    | inner=twentySeventhRule '?'                                                            # thirtySecondRule
    | kind=('either' | 'pair') '<' left=twentySeventhRule ',' right=twentySeventhRule '>'     # thirtyThirdRule
    | 'tuple' '<' fields+=twentySixthRule (',' fields+=twentySixthRule)* '>'                 # thirtyFourthRule
    | kind=('stream' | 'future' | 'try' | 'compressed' | 'encrypted' | 'table' | 'optional')
      '<' inner=twentySeventhRule '>'                                                        # thirtyFifthRule
    | 'enum' '<' names+=fifthRule (',' names+=fifthRule)* '>'                                # thirtySixthRule
    | 'union' '<' fields+=twentySixthRule (',' fields+=twentySixthRule)* '>'                 # thirtySeventhRule
    | name=fourthRule args=fortyFirstRule?                                                    # thirtyEighthRule
    | kind=META                                                                               # thirtyNinthRule
    | 'func' '<' '(' params=twentyFourthRule? ')' ',' result=twentySeventhRule '>'           # fortiethRule
    ;

// 41: type arguments
fortyFirstRule : '<' args+=twentySeventhRule (',' args+=twentySeventhRule)* '>' ;

// 42: range or pattern of a type
fortySecondRule
    : '(' min=seventyThirdRule? '..' max=seventyThirdRule? ')'
    | '(' pattern=STRING ')'
    ;

// 43: service
fortyThirdRule : 'service' name=fifthRule ('(' formals=twentyFifthRule ')')? '{' ops+=fortySixthRule* '}' ;

// 44: library
fortyFourthRule : 'library' name=fifthRule '{' members+=fortyFifthRule* '}' ;

// 45: library member: signature and implementation
fortyFifthRule : definition=fortySixthRule method=fortyEighthRule ;

// 46: member signature
fortySixthRule
    : docs+=DOC_COMMENT* name=fifthRule '(' fields=twentyFifthRule ')' ':' typeExpr=twentySeventhRule
      members=fortySeventhRule? body=fiftyEighthRule suite=fiftySeventhRule?
    ;

// 47: nested members
fortySeventhRule : 'where' '{' functions+=fortyFifthRule* '}' ;

// 48: implementation
fortyEighthRule
    : '{' activities+=sixtyThirdRule* '}'
    | '=>' step=fortyNinthRule
    ;

// 49: loop
fortyNinthRule : 'foreach' '(' target=sixtySixthRule 'in' source=seventyThirdRule ')' body=fiftyNinthRule ;

// 50: transform body
fiftiethRule : '{' activities+=sixtyThirdRule* '}' ;

// 51: transform
fiftyFirstRule : 'transform' name=fifthRule '(' inputs=twentyFifthRule ')' ':' output=twentySeventhRule function=fiftiethRule ;

// 52: testcase
fiftySecondRule
    : 'testcase' name=fifthRule 'for' target=fourthRule
      '{' setup=fiftySixthRule? cases=fiftyThirdRule? members+=fortyFifthRule* suite=fiftySeventhRule? '}'
    ;

// 53: test cases
fiftyThirdRule : 'cases' '{' cases+=fiftyFourthRule* '}' ;

// 54: one test case
fiftyFourthRule : 'case' spec=fiftyFifthRule body=fiftyEighthRule? ;

// 55: a type with optional arguments
fiftyFifthRule : name=fourthRule ('(' args=eightyFourthRule? ')')? ;

// 56: setup block
fiftySixthRule : 'setup' '{' items+=sixtyFourthRule* '}' ;

// 57: suite block
fiftySeventhRule : 'suite' '{' items+=sixtyFourthRule* '}' ;

// 58: setup and content
fiftyEighthRule : setup=fiftySixthRule? content=fiftyNinthRule? ;

// 59: block of statements
fiftyNinthRule : '{' statements+=sixtyThirdRule* '}' ;

// 60: data product
sixtiethRule : 'dataproduct' name=fifthRule '{' 'publish' publish=twentyFourthRule ('consume' consume=twentyFourthRule)? '}' ;

// 61: extension
sixtyFirstRule
    : qualifier='abstract'? modifier='internal'? 'extension' name=fifthRule '(' leadingExprs=ninetySecondRule ')'
      'of' constructorName=fifthRule '(' trailingExprs=ninetySecondRule ')' body=fiftyEighthRule
    ;

// 62: assertion
sixtySecondRule
    : keyword=('assert' | 'assertAll') name=fifthRule ('over' subject=fifthRule)? body=fiftyEighthRule method=fortyEighthRule
    ;

// 63: statement
sixtyThirdRule
    : sixtyFourthRule
    | sixtyFifthRule
    | fortyNinthRule
    | sixtyEighthRule
    | sixtyNinthRule
    | seventiethRule
    | seventyFirstRule
    | seventySecondRule
    ;

// 64: let
sixtyFourthRule
    : docs+=DOC_COMMENT* annotationList modifierList 'let' name=fifthRule typeSpec? '='
      (value=seventyThirdRule | 'type' typeName=fifthRule)                                   # assignment
    ;

// 65: var
sixtyFifthRule : 'var' sixtySixthRule ('=' init=seventyThirdRule)? ;

// 66: a named element with an optional type
sixtySixthRule : name=fifthRule typeSpec? # element ;

// 67: type annotation
typeSpec : ':' twentySeventhRule # sixtySeventhRule ;

// 68: assignment to a variable or field
sixtyEighthRule : target=seventyThirdRule '=' value=seventyThirdRule ;

// 69: return
sixtyNinthRule : 'return' value=seventyThirdRule? ;

// 70: raise
seventiethRule : 'raise' value=seventyThirdRule ;

// 71: parallel branches
seventyFirstRule : 'parallel' '{' branches+=fiftyNinthRule+ '}' ;

// 72: expression as statement
seventySecondRule : seventyThirdRule ;

// 73: value expression
seventyThirdRule
    : parens='(' methodCall=eightySecondRule ')'                                              # eightyFirstRule
    | '(' inner=seventyThirdRule ')'                                                          # hundredTwelfthRule
    | '(' first=seventyThirdRule ',' rest=ninetySecondRule ')'                               # hundredTenthRule
    | receiver=seventyThirdRule '.' methodCall=eightySecondRule                               # eightyFirstRule
    | target=seventyThirdRule '.' field=fifthRule                                             # eightiethRule
    | operator=('!' | '-') operand=seventyThirdRule                                           # seventySeventhRule
    | left=seventyThirdRule operator=('*' | '/' | '%') right=seventyThirdRule                # seventyFourthRule
    | left=seventyThirdRule operator=('+' | '-') right=seventyThirdRule                      # seventyFourthRule
    | left=seventyThirdRule operator=('==' | '!=' | '<' | '<=' | '>' | '>=') right=seventyThirdRule # seventyFifthRule
    | left=seventyThirdRule operator=('&&' | '||') right=seventyThirdRule                    # seventySixthRule
    | 'cast' '<' targetType=twentySeventhRule '>' '(' value=seventyThirdRule ')'              # seventyEighthRule
    | 'typeof' '(' value=seventyThirdRule ')'                                                 # seventyNinthRule
    | methodCall=eightySecondRule                                                             # eightyFirstRule
    | params=eightySixthRule '=>' body=seventyThirdRule                                       # eightySeventhRule
    | 'new' typeRef=fifthRule '(' arguments=eightyFourthRule? ')' ('as' alias=twentySeventhRule)? # eightyEighthRule
    | ('<' declaredType=twentySeventhRule '>')? '{' (mapNode=ninetiethRule | setNode=ninetySecondRule)? '}' # eightyNinthRule
    | 'fragment' head=fifthRule ('(' args=eightyFourthRule ')')? parts                        # ninetyThirdRule
    | 'if' args=ninetySeventhRule                                                             # ninetySixthRule
    | 'decision' '(' inputs=ninetySecondRule ')' ('hit' hitPolicy=fifthRule)?
      '{' rules+=ninetyNinthRule+ '}'                                                          # ninetyEighthRule
    | 'let' name=fifthRule typeSpec? '=' value=seventyThirdRule 'in' body=seventyThirdRule   # hundredSixteenthRule
    | 'some' '(' value=seventyThirdRule ')'                                                   # hundredEleventhRule
    | 'none'                                                                                  # hundredEleventhRule
    | '[' items=ninetySecondRule? ']'                                                         # hundredNinthRule
    | digits=INT                                                                              # hundredThirteenthRule
    | value=(DECIMAL | STRING | 'true' | 'false')                                             # hundredFourteenthRule
    | kind=('date' | 'datetime' | 'datetimetz' | 'duration' | 'period') text=STRING           # hundredFifteenthRule
    | name=fifthRule                                                                          # hundredEighthRule
    ;

// 82: call of a function or method
eightySecondRule : (target=eightyThirdRule '::')? name=fifthRule '(' args=eightyFourthRule? ')' (':' extra=twentySeventhRule)? ;

// 83: library or static call target
eightyThirdRule : names+=fifthRule ('.' names+=fifthRule)* ;

// 84: call arguments
eightyFourthRule : params+=argument (',' params+=argument)* ;

// 85: one argument, optionally named
argument : (name=fifthRule '=')? value=seventyThirdRule # eightyFifthRule ;

// 86: lambda parameters
eightySixthRule : '(' params+=sixtySixthRule (',' params+=sixtySixthRule)* ')' ;

// 90: map entries
ninetiethRule : entries+=ninetyFirstRule (',' entries+=ninetyFirstRule)* ;

// 91: map entry
ninetyFirstRule : key=seventyThirdRule ':' value=seventyThirdRule ;

// 92: expressions separated by ','
ninetySecondRule : expressions+=seventyThirdRule (',' expressions+=seventyThirdRule)* ;

// 94: field values of a fragment
parts : '{' assigns+=ninetyFifthRule* '}' # ninetyFourthRule ;

// 95: one field value
ninetyFifthRule : name=fifthRule '=' value=seventyThirdRule ';'? ;

// 97: condition and branches
ninetySeventhRule : '(' condition=seventyThirdRule ')' thenBranch=fiftyNinthRule ('else' elseBranch=fiftyNinthRule)? ;

// 99: decision table row
ninetyNinthRule : decision=hundredthRule '->' result=seventyThirdRule ;

// 100: the cells of a row
hundredthRule : '[' cells+=hundredFirstRule (',' cells+=hundredFirstRule)* ']' ;

// 101: one cell
hundredFirstRule
    : '-'                                                                                      # hundredThirdRule
    | node=('==' | '!=' | '<' | '<=' | '>' | '>=') value=seventyThirdRule                     # hundredSixthRule
    | node=('matches' | 'contains') value=seventyThirdRule                                     # hundredSeventhRule
    | 'is' typeNode=twentySeventhRule?                                                         # hundredFourthRule
    | 'when' (typeNode=twentySeventhRule ':')? thenNode=seventyThirdRule 'else' elseNode=seventyThirdRule # hundredFifthRule
    | node=seventyThirdRule                                                                    # hundredSecondRule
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
