// Stand-in for the host's DML generator base.
package com.intellij.database.dialects.base.generator.dml

import com.intellij.database.script.generator.dml.DmlTask

abstract class DmlGenerator<OUT, T : DmlTask<OUT>>(val task: T) {
  abstract fun generate(): OUT
}
