package io.alfa.obfuscated

/**
 * Every overload forwards its arguments unchanged to ProjectFilesImpl and adds no checks or
 * defaults of its own.
 */
object ProjectFiles {
    def load(name: String, suffix: String): GeneratorOptions =
        ProjectFilesImpl.load(name, suffix)

    def load(name: String): GeneratorOptions = ProjectFilesImpl.load(name)
    def load(path: java.nio.file.Path): GeneratorOptions =
        ProjectFilesImpl.load(path)
    def load(path: java.nio.file.Path, name: String): GeneratorOptions =
        ProjectFilesImpl.load(path, name)
    def isEnabled(): Boolean = ProjectFilesImpl.isEnabled()
    def load(name: String, flag: Boolean): GeneratorOptions =
        ProjectFilesImpl.load(name, flag)
}
