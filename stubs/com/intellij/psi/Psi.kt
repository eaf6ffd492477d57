// Stand-in for the host's parse tree element.
package com.intellij.psi

import com.intellij.database.types.*
import com.intellij.psi.tree.IElementType

open class PsiElement(val node: IElementType?, val name: String?, private val type: DasType = DasTypeSystemBase.UNKNOWN) {
  var parent: PsiElement? = null
  val children = mutableListOf<PsiElement>()

  /**
   * Returns this parent; IntelliJ's add returns the added element.
   */
  fun add(vararg elements: PsiElement) = apply {
    elements.forEach { it.parent = this }
    children += elements
  }

  open val dasType: DasType get() = type
}

class ResolveState
