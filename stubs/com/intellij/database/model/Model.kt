// Stand-in for the host's database model.
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement

interface DasObject { val name: String }

interface DasTable : DasObject

enum class ObjectKind { TABLE }

object ModelHelper { enum class ObjectKindVariant }

class ElementAlteration<E : BasicElement>(val from: E, val to: E)
