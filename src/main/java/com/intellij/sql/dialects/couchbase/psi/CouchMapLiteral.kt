/*
 * Handles Couchbase map literals. References inside a literal can resolve to its own keys, and the
 * literal is typed as a map. When the literal is a row of a VALUES list, its expected type comes
 * from the enclosing DML instruction's target.
 */
package com.intellij.sql.dialects.couchbase.psi

import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlBinaryExpression
import com.intellij.sql.psi.SqlParenthesizedExpression
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlSetAssignment
import com.intellij.sql.psi.SqlValuesExpression
import com.intellij.sql.psi.SqlWhereClause
import com.intellij.sql.psi.impl.SqlCollectionLiteralExpressionImpl
import com.intellij.sql.psi.impl.SqlDasTypeAwareDeepRecursiveElement
import com.intellij.sql.psi.impl.SqlDmlInstructionImpl

class CouchMapLiteral(elementType: IElementType) : SqlCollectionLiteralExpressionImpl(elementType) {
  override fun processDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement): Boolean {
    // References outside this literal skip it entirely.
    if (!isParentOf(place)) return true
    if (!super.processDeclarations(processor, state, lastParent, place)) return false
    // Keys resolve to the literal itself unless it is the right-hand side of a comparison in a
    // WHERE clause; in that case resolution simply continues.
    return isRValueInWhereClause() || resolveKeyToSelf(processor, state)
  }

  private fun isRValueInWhereClause(): Boolean {
    // This needs some WHERE ancestor. The loop then climbs through nested literals and set
    // assignments, so in WHERE x = {a: {b: 1}} the inner map reaches the outer one, and the check
    // passes because the outer map is the binary expression's right operand.
    PsiTreeUtil.getParentOfType(this, SqlWhereClause::class.java, true) ?: return false
    var prevParent: PsiElement = this
    var parent: PsiElement? = this.parent
    while (parent is SqlCollectionLiteralExpressionImpl || parent is SqlSetAssignment) {
      prevParent = parent
      parent = parent.parent
    }
    return parent is SqlBinaryExpression && parent.rOperand == prevParent
  }

  override suspend fun DeepRecursiveScope<SqlDasTypeAwareDeepRecursiveElement, DasType?>.computeDasType(): DasType {
    return getMapLiteralType()
  }

  override fun getExpectedType(): DasType {
    var parent = this.parent
    // A set-assignment wrapper is skipped, so the VALUES check looks at the element around it.
    if (parent is SqlSetAssignment) parent = parent.parent

    // In a parenthesized VALUES row, the target type of the enclosing DML instruction is used, or
    // UNKNOWN when there is no instruction or no target.
    if (parent is SqlParenthesizedExpression && parent.parent is SqlValuesExpression) {
      val instruction = PsiTreeUtil.getParentOfType(this, SqlDmlInstructionImpl::class.java, true)
      if (instruction != null) {
        val targetType = instruction.targetType
        if (targetType != null) return targetType
      }

      return DasTypeSystemBase.UNKNOWN
    }

    return super.getExpectedType()
  }
}
