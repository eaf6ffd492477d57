// Stand-in for the host's SQL parse tree elements.
package com.intellij.sql.psi

import com.intellij.database.types.DasType
import com.intellij.psi.*
import com.intellij.sql.psi.impl.SqlImplUtil

fun interface SqlScopeProcessor {
  fun execute(element: PsiElement, state: ResolveState?): Boolean
}

class SqlTableType(val columns: List<SqlImplUtil.Column>) :
  DasType(columns.joinToString(", ", "table(", ")") { "${it.name} ${it.type}" }) {
  fun add(other: SqlTableType) = SqlTableType(columns + other.columns)
}

class SqlBinaryExpression : PsiElement(null, null) {
  val rOperand get() = children.getOrNull(1)
}

class SqlParenthesizedExpression : PsiElement(null, null)

class SqlSetAssignment(key: PsiElement, value: PsiElement) : PsiElement(null, null) {
  init { add(key, value) }
}

class SqlValuesExpression : PsiElement(null, null)

class SqlWhereClause : PsiElement(null, null)

class SqlTableExpression : PsiElement(null, null)
