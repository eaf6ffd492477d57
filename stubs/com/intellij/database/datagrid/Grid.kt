// Stand-in for the host's result grid model.
package com.intellij.database.datagrid

class GridRow(vararg val values: Any?)

class GridColumn(val name: String, val index: Int) {
  fun getValue(row: GridRow): Any? = row.values.getOrNull(index)
}

class ModelIndex(val index: Int) {
  companion object {
    fun forColumn(model: GridModel, index: Int) = ModelIndex(index)
  }
}

class GridModel(val columns: List<GridColumn>, val rows: List<GridRow>) {
  fun getColumn(index: ModelIndex): GridColumn? = columns.getOrNull(index.index)
}
