// Stand-in for the host's data types.
package com.intellij.database.types

open class DasType(private val spec: String) {
  override fun toString() = spec
}

object DasTypeSystemBase { val UNKNOWN = DasType("unknown") }
