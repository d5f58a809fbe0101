package io.alfa.core

/** A model that the code generators do not handle: a fault of the program, not of the model. */
class AlfaInternalException(message: String) extends RuntimeException(message)
