// Stand-in for the host's SQL parse tree classes.
package com.intellij.sql.psi.impl

import com.intellij.database.types.*
import com.intellij.psi.*
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.*

object SqlImplUtil {
  class Column(val name: String?, val type: DasType, val element: PsiElement, source: Any?)

  fun createType(source: Any?, columns: List<Column>, context: Any?) = SqlTableType(columns)

  fun processDeclarationsInType(element: PsiElement?, processor: SqlScopeProcessor?, state: ResolveState?, place: PsiElement) =
    (element?.dasType as? SqlTableType)?.columns.orEmpty().all { processor?.execute(it.element, state) != false }
}

object SqlTableTypeBase { val EMPTY_TABLE = SqlTableType(emptyList()) }

open class SqlCompositeElementImpl(elementType: IElementType) : PsiElement(elementType, null) {
  open fun processDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement) = true
}

open class SqlJoinExpressionImpl(elementType: IElementType) : SqlCompositeElementImpl(elementType) {
  val lOperand get() = children.getOrNull(0)
  val opSignElement get() = children.getOrNull(1)
  val rOperand get() = children.getOrNull(2)

  open fun processImplicitContextDeclarations(processor: SqlScopeProcessor?, state: ResolveState?, lastParent: PsiElement?, place: PsiElement) = true

  override val dasType: DasType
    get() = DeepRecursiveFunction<Pair<SqlJoinExpressionImpl, PsiElement>, SqlTableType?> { calcType(it.second) }(Pair(this, this))!!

  open suspend fun DeepRecursiveScope<Pair<SqlJoinExpressionImpl, PsiElement>, SqlTableType?>.calcType(end: PsiElement?) =
    doCalcType(end)

  fun doCalcType(end: PsiElement?) = listOf(lOperand, rOperand)
    .map { it?.dasType as? SqlTableType ?: SqlTableTypeBase.EMPTY_TABLE }.reduce(SqlTableType::add)

  fun getLastToCheck(end: PsiElement?) = end

  fun getDasTypeLateralAware(operand: PsiElement?, lastToCheck: PsiElement?, end: PsiElement?) = operand?.dasType
}

open class SqlQueryExpressionImpl(elementType: IElementType) : SqlCompositeElementImpl(elementType) {
  open fun processImplicitContextDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement) = true
}

open class SqlDmlInstructionImpl(elementType: IElementType, val targetType: DasType?) : SqlCompositeElementImpl(elementType)

interface SqlDasTypeAwareDeepRecursiveElement

open class SqlCollectionLiteralExpressionImpl(elementType: IElementType) : SqlCompositeElementImpl(elementType),
  SqlDasTypeAwareDeepRecursiveElement {
  override val dasType: DasType
    get() = DeepRecursiveFunction<SqlDasTypeAwareDeepRecursiveElement, DasType?> { computeDasType() }(this)!!

  open suspend fun DeepRecursiveScope<SqlDasTypeAwareDeepRecursiveElement, DasType?>.computeDasType(): DasType = getMapLiteralType()

  open fun getExpectedType(): DasType = DasTypeSystemBase.UNKNOWN

  fun isParentOf(place: PsiElement) = PsiTreeUtil.isContextAncestor(this, place, true)

  fun resolveKeyToSelf(processor: SqlScopeProcessor, state: ResolveState) = processor.execute(this, state)

  fun getMapLiteralType() =
    DasType(children.filterIsInstance<SqlSetAssignment>().joinToString(", ", "map(", ")") { "${it.children[0].name}" })
}
