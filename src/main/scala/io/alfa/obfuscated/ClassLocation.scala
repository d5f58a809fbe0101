/*
 * Forwards class-location lookups to ClassLocationImpl, propagating its URISyntaxException.
 */
package io.alfa.obfuscated

import java.net.URISyntaxException

object ClassLocation {
    @throws[URISyntaxException]
    def locate[T](c: Class[T]): String = ClassLocationImpl.locate(c)

}
