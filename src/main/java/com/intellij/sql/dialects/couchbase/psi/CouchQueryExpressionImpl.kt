/*
 * Adds the bindings of a LET clause, taken from the query's table expression, to the implicit
 * declarations of a query. The inherited declarations are processed first.
 */
package com.intellij.sql.dialects.couchbase.psi

import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlTableExpression
import com.intellij.sql.psi.impl.SqlQueryExpressionImpl

class CouchQueryExpressionImpl(elementType: IElementType) : SqlQueryExpressionImpl(elementType) {

  override fun processImplicitContextDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement): Boolean {
    if (!super.processImplicitContextDeclarations(processor, state, lastParent, place)) return false

    val tableExpr = PsiTreeUtil.getChildOfType(this, SqlTableExpression::class.java)
    val letClause = PsiTreeUtil.getChildOfType(tableExpr, CouchLetClauseImpl::class.java)
    // Without a LET clause, resolution continues. Otherwise, the clause's own processing decides
    // whether it stops.
    return letClause == null || letClause.processDeclarations(processor, state, lastParent, place)
  }
}
