// Does the host's part: hands the Couchbase dialect a model, grid rows and parse trees, and prints
// what each job gives. Arguments: [bucket [key...]].

import com.intellij.database.Dbms
import com.intellij.database.datagrid.*
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.couchbase.*
import com.intellij.database.dialects.couchbase.generator.CouchbaseScriptGeneratorHelper
import com.intellij.database.dialects.couchbase.model.*
import com.intellij.database.model.*
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.dml.*
import com.intellij.database.types.DasType
import com.intellij.database.util.DdlBuilder
import com.intellij.openapi.project.Project
import com.intellij.psi.*
import com.intellij.psi.tree.IElementType
import com.intellij.sql.dialects.couchbase.CouchbaseTypes
import com.intellij.sql.dialects.couchbase.psi.*
import com.intellij.sql.psi.*
import com.intellij.sql.psi.impl.*

class ModelElement(override val name: String, override val parent: BasicElement? = null) : BasicElement

/**
 * Shared with the test, which also has no package and calls these top-level helpers directly.
 */
val dmlHelper = CouchbaseDmlHelper(Dbms.COUCHBASE_QUERY)

/**
 * A grid model switches to the USE KEYS task. The version is null and the row id is always
 * requested, and the !! fails if the helper gives no generator.
 */
fun select(table: DasTable?, model: GridModel? = null, alias: String? = null, newLines: Boolean = false) = dmlHelper.getGenerator(
  if (model == null) SelectTask(DdlBuilder(), table, alias, null, true, newLines)
  else SelectUsingKeys(DdlBuilder(), table, model, alias, null, true, newLines)
)!!.generate().toString()

/**
 * Builds one id column at index 0 and one row per key; the test expects only string keys to reach
 * the output.
 */
fun keysModel(vararg keys: Any?) = GridModel(listOf(GridColumn("id", 0)), keys.map { GridRow(it) })

fun editorAnswers(table: DasTable) = with(dmlHelper) {
  // The test compares these in this order against true, false, true, false, false.
  listOf(hasRowId(table, null), hideRowId, supportsOffset(table), isEditableTable(ObjectKind.TABLE, null), supportsExpressionValues())
}

/**
 * Returns only the class name so callers can compare which manager was chosen; each column's index
 * is its position.
 */
fun columnsManager(vararg names: String) = CouchbaseGridColumnsManagerFactory()
  .createManager(names.mapIndexed { i, name -> GridColumn(name, i) }.toTypedArray(), Project())::class.simpleName

/**
 * The helper object is both the context's helper and the receiver of produce, and a fresh context
 * per call keeps each script's output apart.
 */
fun script(produce: CouchbaseScriptGeneratorHelper.(ScriptingContext) -> Unit) =
  "${ScriptingContext(CouchbaseScriptGeneratorHelper).also { CouchbaseScriptGeneratorHelper.produce(it) }.output}"

/**
 * The test expects CREATE COLLECTION for a bucket, CREATE INDEX for an index and a not-supported
 * comment for other elements.
 */
fun create(e: BasicElement) = script { createProducerImpl(it, e).produce() }

fun drop(e: BasicElement) = script { createDropProducerImpl(it, e).produce() }

fun alter(from: BasicElement, to: BasicElement) = script { createAlterProducerImpl(it, ElementAlteration(from, to)).produce() }

/**
 * MutableList.add returns true, so the processor never stops the walk, and every offered element
 * is kept in order.
 */
fun offered(walk: (SqlScopeProcessor) -> Boolean) = mutableListOf<PsiElement>().also { found -> walk { e, _ -> found.add(e) } }

fun element(name: String, type: String = "unknown") = PsiElement(null, name, DasType(type))

/** `travel r <operator> r.schedule s` */
fun joinTree(operator: IElementType, unnested: String? = "s") = CouchJoinExpression(IElementType("JOIN")).apply {
  val columns = listOf("id", "name").map { SqlImplUtil.Column(it, DasType("string"), element(it), null) }
  // Children are left operand, operator and right operand, matching lOperand, opSignElement and
  // rOperand at indexes 0 to 2; with unnested null there is no right operand.
  add(PsiElement(null, "r", SqlImplUtil.createType(null, columns, null)), PsiElement(operator, null))
  if (unnested != null) add(element(unnested, "object").add(element("r.schedule")))
}

fun scope(join: CouchJoinExpression, place: PsiElement) = offered { join.processImplicitContextDeclarations(it, ResolveState(), null, place) }.map { it.name }

fun letNames(vararg variables: String) = CouchQueryExpressionImpl(IElementType("QUERY")).let { query ->
  val from = SqlTableExpression().add(element("travel r"))
  // Left out when no variables are given, which produces the no-LET case.
  if (variables.isNotEmpty()) from.add(CouchLetClauseImpl(IElementType("LET")).apply { variables.forEach { add(element(it)) } })
  query.add(element("SELECT"), from)
  // The place is the SELECT element, so the LET clause sits in the sibling FROM rather than above
  // it.
  offered { query.processImplicitContextDeclarations(it, ResolveState(), null, query.children[0]) }.map { it.name }
}

fun mapLiteral(vararg keys: String, parents: List<PsiElement> = listOf(element("SELECT"))) =
  CouchMapLiteral(IElementType("MAP")).apply {
    keys.forEach { add(SqlSetAssignment(element(it), element("r.$it"))) }
    // Each parent wraps the previous result, because add returns the parent: insertRow's list
    // nests the map in parentheses, then VALUES, then INSERT. The fold's result is dropped, and
    // apply returns the map.
    parents.fold<PsiElement, PsiElement>(this) { child, parent -> parent.add(child) }
  }

/** `WHERE r.info = <wrappers>` */
fun comparedInWhere(vararg wrappers: PsiElement) = listOf(*wrappers, SqlBinaryExpression().add(element("r.info")), SqlWhereClause())

/** `INSERT ... VALUES (<row>)` */
fun insertRow(target: DasType) =
  listOf(SqlParenthesizedExpression(), SqlValuesExpression(), SqlDmlInstructionImpl(IElementType("INSERT"), target))

/**
 * The default place is the first key, child 0 of the first assignment. The result is true only
 * when the map itself is the single element offered.
 */
fun resolvesToItself(literal: CouchMapLiteral, place: PsiElement = literal.children[0].children[0]) =
  offered { literal.processDeclarations(it, ResolveState(), null, place) } == listOf(literal)

fun main(args: Array<String>) {
  val table = CouchbaseTable(args.firstOrNull() ?: "travel", ModelElement("default"))
  val keys = args.drop(1).ifEmpty { listOf("airline_10", "airline_20") }
  val index = CouchbaseIndex("by_name", table, listOf("name", "country"))
  val unnest = joinTree(CouchbaseTypes.COUCH_UNNEST)
  // The INSERT target is the UNNEST's left type, table(id string, name string), and the test
  // expects getExpectedType to return the target.
  val row = mapLiteral("name", "age", parents = insertRow(unnest.lOperand!!.dasType))
  println("SELECT: ${select(table)}")
  println("USE KEYS: ${select(table, keysModel(*keys.toTypedArray()))}")
  println("row id, hidden, offset, editable, expression values: ${editorAnswers(table)}")
  println("columns manager: ${columnsManager("result")}, ${columnsManager("id", "name")}")
  println("CREATE: ${create(table)} ${create(index)} ${create(ModelElement("name", table))}")
  println("DROP: ${drop(table)} ${drop(index)} ${drop(table.parent!!)}")
  println("ALTER: ${alter(table, table)}")
  // The first place is r.schedule inside s, where the test expects id and name.
  println("UNNEST scope: in s ${scope(unnest, unnest.rOperand!!.children[0])}, outside ${scope(unnest, unnest)}")
  println("UNNEST type: ${unnest.dasType}")
  println("LET: ${letNames("total", "avg")}")
  println("map key resolves to the map: in SELECT ${resolvesToItself(mapLiteral("name"))}, " +
    "in WHERE ${resolvesToItself(mapLiteral("name", parents = comparedInWhere()))}")
  println("map type: ${row.dasType}, expected in INSERT: ${row.getExpectedType()}")
}
