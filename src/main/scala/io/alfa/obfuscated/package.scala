package io.alfa

/**
 * The names the code uses for one class under several spellings (shared/DESIGN.md §B).
 */
package object obfuscated {
  type LogEntry = Diagnostic
}
