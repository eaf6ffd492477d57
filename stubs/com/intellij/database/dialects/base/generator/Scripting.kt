// Stand-in for the host's script generator.
package com.intellij.database.dialects.base.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.producers.*
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.util.DdlBuilder

abstract class ScriptGeneratorHelper(dbms: Dbms) {
  abstract fun createDropProducerImpl(context: ScriptingContext, element: BasicElement): DropProducerBase<out BasicElement>
  abstract fun createProducerImpl(context: ScriptingContext, element: BasicElement): CreateProducerBase<out BasicElement>
  abstract fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducerBase<*>
  open fun scopeResolutionSeparator(e: BasicElement) = "."
}

class ScriptingContext(val helper: ScriptGeneratorHelper) {
  val output = DdlBuilder()

  fun qualifiedName(e: BasicElement): String =
    (e.parent?.let { qualifiedName(it) + helper.scopeResolutionSeparator(e) } ?: "") + DdlBuilder().identifier(e.name)
}
