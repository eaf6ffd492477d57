// Stand-in for the host's script builder.
package com.intellij.database.util

import com.intellij.database.Dbms

class DdlBuilder {
  private val text = StringBuilder()

  fun plain(s: String) = apply { text.append(s) }
  fun keyword(s: String) = plain(s)
  fun symbol(s: String) = plain(s)
  fun literal(s: String) = plain(s)
  fun space() = plain(" ")
  fun newLine() = plain("\n")
  fun identifier(name: String) = plain("`$name`")
  override fun toString() = text.toString()
}

class Version

object DbImplUtilCore {
  enum class StringLiteralDecorator {
    PLAIN;

    fun decorate(s: String, dbms: Dbms) = "'" + s.replace("'", "''") + "'"
  }
}
