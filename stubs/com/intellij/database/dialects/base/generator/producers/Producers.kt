// Stand-in for the host's script producers.
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicElement

abstract class CreateProducerBase<T : BasicElement>(val context: ScriptingContext, val element: T) {
  abstract fun produce()
}

abstract class DropProducerBase<T : BasicElement>(val context: ScriptingContext, val element: T) {
  abstract fun produce()
}

abstract class AlterProducerBase<T : BasicElement>(val context: ScriptingContext, val elements: ElementAlteration<out T>) {
  abstract fun produce()
}

private fun ScriptingContext.notSupported(script: String, e: BasicElement) {
  output.plain("-- $script is not supported for ${qualifiedName(e)}")
}

class CreateOther(context: ScriptingContext, element: BasicElement) : CreateProducerBase<BasicElement>(context, element) {
  override fun produce() = context.notSupported("CREATE", element)
}

class DropUnknown(context: ScriptingContext, element: BasicElement) : DropProducerBase<BasicElement>(context, element) {
  override fun produce() = context.notSupported("DROP", element)
}

class AlterUnknown(context: ScriptingContext, elements: ElementAlteration<*>) : AlterProducerBase<BasicElement>(context, elements) {
  override fun produce() = context.notSupported("ALTER", elements.to)
}
