package com.intellij.sql.dialects.couchbase.psi

import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.impl.SqlCompositeElementImpl

/** A LET clause: its children are the bindings, each named by its variable. */
class CouchLetClauseImpl(elementType: IElementType) : SqlCompositeElementImpl(elementType) {
  /**
   * Offers bindings in order and stops at the first one the processor rejects; an empty clause
   * returns true.
   */
  override fun processDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement): Boolean =
    children.all { processor.execute(it, state) }
}
