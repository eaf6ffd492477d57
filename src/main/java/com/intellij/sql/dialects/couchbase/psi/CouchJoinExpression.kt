/*
 * Adjusts join name resolution and typing for the UNNEST operator. Names inside the right operand
 * can resolve against the left operand, and the join's table type gains one column for the right
 * operand. Every other join operator keeps the inherited behaviour.
 */
package com.intellij.sql.dialects.couchbase.psi

import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.elementType
import com.intellij.sql.dialects.couchbase.CouchbaseTypes
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlJoinExpressionImpl
import com.intellij.sql.psi.impl.SqlTableTypeBase

class CouchJoinExpression(elementType: IElementType) : SqlJoinExpressionImpl(elementType) {
  override fun processImplicitContextDeclarations(
    processor: SqlScopeProcessor?,
    state: ResolveState?,
    lastParent: PsiElement?,
    place: PsiElement): Boolean {
    // Inherited declarations go first; a false result means the processor asked to stop, and that
    // is passed on.
    if (!super.processImplicitContextDeclarations(processor, state, lastParent, place)) return false
    val opSign = opSignElement.elementType
    if (opSign != CouchbaseTypes.COUCH_UNNEST) return true
    // Left-operand declarations are offered only when the reference lies within the right operand
    // (place itself counts), so the unnested path can refer to left-side names.
    if (!PsiTreeUtil.isContextAncestor(rOperand, place, false)) return true

    return SqlImplUtil.processDeclarationsInType(lOperand, processor, state, place)
  }

  override suspend fun DeepRecursiveScope<Pair<SqlJoinExpressionImpl, PsiElement>, SqlTableType?>.calcType(
    end: PsiElement?
  ): SqlTableType {
    val opSign = opSignElement.elementType
    if (opSign != CouchbaseTypes.COUCH_UNNEST) return doCalcType(end)

    // UNNEST: the left operand's table type extended by the unnested right operand as a column
    val lastToCheck = getLastToCheck(end)
    val lType = getDasTypeLateralAware(lOperand, lastToCheck, end)
    // A left operand without a table type gives an empty table rather than a partial one.
    if (lType !is SqlTableType) return SqlTableTypeBase.EMPTY_TABLE

    // With no right operand, the left type is returned unchanged.
    val rightOperand = rOperand ?: return lType

    // The new column takes the right operand's name and type and keeps the operand itself as its
    // source element.
    val columns = listOf(SqlImplUtil.Column(rightOperand.name, rightOperand.dasType, rightOperand, null))
    return lType.add(SqlImplUtil.createType(null, columns, null))
  }
}
