// Stand-in for the host's parse tree utilities.
package com.intellij.psi.util

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType

object PsiTreeUtil {
  private fun up(element: PsiElement?, strict: Boolean) = generateSequence(if (strict) element?.parent else element) { it.parent }

  fun <T : PsiElement> getParentOfType(element: PsiElement?, cls: Class<T>, strict: Boolean): T? =
    up(element, strict).filterIsInstance(cls).firstOrNull()

  fun <T : PsiElement> getChildOfType(element: PsiElement?, cls: Class<T>): T? =
    element?.children?.filterIsInstance(cls)?.firstOrNull()

  /**
   * Follows parent links; IntelliJ's isContextAncestor follows getContext() instead.
   */
  fun isContextAncestor(ancestor: PsiElement?, element: PsiElement, strict: Boolean) =
    ancestor != null && up(element, strict).any { it === ancestor }
}

val PsiElement?.elementType: IElementType? get() = this?.node
