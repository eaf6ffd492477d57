/*
 * Checks the Couchbase dialect through the example's top-level helpers: SELECT and USE KEYS text,
 * data editor answers and grid column managers, DDL scripts, the names offered by UNNEST joins and
 * LET clauses, and how map literals resolve and are typed. Each test builds fresh parse trees or
 * model elements through those helpers and compares plain strings or lists.
 */
import com.intellij.database.datagrid.*
import com.intellij.database.dialects.couchbase.model.*
import com.intellij.database.script.generator.dml.DmlTask
import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType
import com.intellij.sql.dialects.couchbase.CouchbaseTypes.COUCH_UNNEST
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class CouchbaseDialectTest {
  private val table = CouchbaseTable("travel", ModelElement("default"))
  private val index = CouchbaseIndex("by_name", table, listOf("name", "country"))
  /**
   * Uses the default alias t, appends the row id as meta().id and puts a space before FROM.
   */
  private val select = "SELECT t.*, meta().id FROM `travel` t"

  @Test
  fun `select and select using keys`() {
    assertEquals(select, select(table))
    // With newLines true, a line break takes the place of the space before FROM.
    assertEquals("SELECT a.*, meta().id\nFROM `travel` a", select(table, null, "a", true))
    // Only string keys are listed: the 5 is dropped, and the quote in it's is doubled.
    assertEquals("$select USE KEYS ['airline_10', 'it''s']", select(table, keysModel("airline_10", 5, "it's")))
    // A model with no columns gives an empty key list, even when it has a row.
    assertEquals("$select USE KEYS []", select(table, GridModel(emptyList(), listOf(GridRow("a")))))
    assertEquals("table is not set", assertThrows<IllegalArgumentException> { select(null) }.message)
    assertThrows<IllegalArgumentException> { select(null, keysModel("a")) }
  }

  @Test
  fun `data editor answers and columns managers`() {
    // Each of the five answers is the opposite of BaseDmlHelper's default, and a task with no
    // Couchbase generator gives the sixth entry, null.
    assertEquals(listOf(true, false, true, false, false, null), editorAnswers(table) + dmlHelper.getGenerator(object : DmlTask<String> {}))
    assertEquals("CouchbaseGridColumnsManager", columnsManager("result"))
    // Only a single column named result gets the Couchbase manager; no columns or an id column
    // give the base manager.
    assertEquals(setOf("BaseGridColumnsManager"), setOf(columnsManager(), columnsManager("id")))
  }

  @Test
  fun `create, drop and alter scripts`() {
    val q = "`default`:`travel`"
    assertEquals("CREATE COLLECTION $q; CREATE INDEX `by_name` ON $q(name, country);", "${create(table)} ${create(index)}")
    assertEquals("DROP COLLECTION $q; DROP INDEX `by_name` ON $q;", "${drop(table)} ${drop(index)}")
    assertEquals("-- CREATE is not supported for $q.`name`", create(ModelElement("name", table)))
    assertEquals("-- DROP is not supported for `default`", drop(table.parent!!))
    assertEquals("-- ALTER is not supported for $q:`by_name`", alter(index, index))
  }

  @Test
  fun `unnest and let scopes and unnest type`() {
    // The call with no variables adds no LET clause and offers nothing, so only total and avg
    // remain.
    assertEquals(listOf("total", "avg"), letNames("total", "avg") + letNames())
    val unnest = joinTree(COUCH_UNNEST)
    val join = joinTree(IElementType("JOIN"))
    assertEquals(listOf("id", "name"), scope(unnest, unnest.rOperand!!.children[0]))
    // Neither the left operand nor a plain JOIN offers any implicit names.
    assertEquals(emptyList<String>(), scope(unnest, unnest.lOperand!!) + scope(join, join.rOperand!!.children[0]))
    val left = "table(id string, name string)"
    assertEquals("table(id string, name string, s object)", "${unnest.dasType}")
    // Without an unnested operand, or with a plain JOIN, the type is the left side alone, and an
    // untyped left operand gives table() with no s column.
    assertEquals(listOf(left, left, "table()"), listOf(joinTree(COUCH_UNNEST, null), join,
      joinTree(COUCH_UNNEST).apply { children[0] = element("r") }).map { "${it.dasType}" })
  }

  @Test
  fun `map keys resolve to the map unless it is compared in where, and map types`() {
    val map = mapLiteral("name")
    val wheres = listOf(comparedInWhere(), comparedInWhere(mapLiteral(parents = listOf())), comparedInWhere().drop(1))
    // Inside the map, a key resolves to the map, but not from the map's parent. When the map is
    // the right side of a WHERE comparison, directly or nested in another map, it does not;
    // directly under a WHERE clause with no comparison, it does.
    assertEquals(listOf(true, false, false, false, true), listOf(resolvesToItself(map), resolvesToItself(map, map.parent!!)) +
      wheres.map { resolvesToItself(mapLiteral("name", parents = it)) })
    val target = DasType("table(name string)")
    // A map's type lists its keys in order.
    assertEquals("map(name, age)", "${mapLiteral("name", "age").dasType}")
    assertEquals(target, mapLiteral("name", parents = insertRow(target)).getExpectedType())
    // Without the INSERT around the VALUES row, the default unknown remains.
    assertEquals("unknown", "${mapLiteral("name", parents = insertRow(target).dropLast(1)).getExpectedType()}")
  }
}
