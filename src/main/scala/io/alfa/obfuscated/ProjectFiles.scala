/*
 * Forwards each load overload and isEnabled unchanged to ProjectFilesImpl, so every load returns
 * its CompilationResult.
 */
package io.alfa.obfuscated

object ProjectFiles {
    def load(name: String, suffix: String): CompilationResult =
        ProjectFilesImpl.load(name, suffix)

    def load(name: String): CompilationResult = ProjectFilesImpl.load(name)
    def load(path: java.nio.file.Path): CompilationResult =
        ProjectFilesImpl.load(path)
    def load(path: java.nio.file.Path, name: String): CompilationResult =
        ProjectFilesImpl.load(path, name)
    def isEnabled(): Boolean = ProjectFilesImpl.isEnabled()
    /**
     * Overload resolution picks this one when a Boolean follows the name, and the two-String one
     * when a suffix does.
     */
    def load(name: String, flag: Boolean): CompilationResult =
        ProjectFilesImpl.load(name, flag)
}
