// Stand-in for the host's base dialect helpers.
package com.intellij.database.dialects.base

import com.intellij.database.Dbms
import com.intellij.database.console.GridColumnsManager
import com.intellij.database.datagrid.GridColumn
import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.model.*
import com.intellij.database.script.generator.dml.*
import com.intellij.database.util.*

open class BaseDmlHelper(val dbms: Dbms) {
  open fun <OUT> getGenerator(task: DmlTask<out OUT>): DmlGenerator<OUT, DmlTask<OUT>>? = null

  open fun hasRowId(table: DasTable, version: Version?) = false
  open val hideRowId: Boolean get() = true
  open fun appendRowId(builder: DdlBuilder, alias: String?) = builder
  open fun supportsOffset(table: DasObject?) = false
  open fun isEditableTable(kind: ObjectKind?, variant: ModelHelper.ObjectKindVariant?) = true
  open fun supportsExpressionValues() = true

  fun generate(query: QueryColumns) = with(query) {
    output.plain(columns.ifEmpty { listOf("$alias.*") }.joinToString(", "))
    if (appendRowId && hasRowId(table, version)) appendRowId(output, alias)
  }

  fun appendFromTable(builder: DdlBuilder, table: DasTable, alias: String, condition: Any?) =
    builder.keyword("FROM").space().identifier(table.name).space().plain(alias)
}

class BaseGridColumnsManager(columns: Array<GridColumn>) : GridColumnsManager
