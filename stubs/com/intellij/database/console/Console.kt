// Stand-in for the host's grid column managers.
package com.intellij.database.console

import com.intellij.database.datagrid.GridColumn
import com.intellij.openapi.project.Project

interface GridColumnsManager

interface GridColumnsManagerFactory {
  fun createManager(columns: Array<GridColumn>, project: Project): GridColumnsManager
}
