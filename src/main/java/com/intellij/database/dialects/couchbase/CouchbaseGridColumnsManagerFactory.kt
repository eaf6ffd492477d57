/*
 * Picks the grid columns manager for a result set: exactly one column named "result" gets the
 * Couchbase manager, and any other set of columns, including an empty one, gets the base manager.
 */
package com.intellij.database.dialects.couchbase

import com.intellij.database.console.GridColumnsManager
import com.intellij.database.console.GridColumnsManagerFactory
import com.intellij.database.datagrid.GridColumn
import com.intellij.database.dialects.base.BaseGridColumnsManager
import com.intellij.openapi.project.Project

class CouchbaseGridColumnsManagerFactory : GridColumnsManagerFactory {
  override fun createManager(columns: Array<GridColumn>, project: Project): GridColumnsManager {
    return if (columns.size == 1 && columns.first().name == "result") CouchbaseGridColumnsManager() else BaseGridColumnsManager(columns)
  }
}
