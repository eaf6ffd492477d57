// Stand-in for the host's model element.
package com.intellij.database.model.basic

import com.intellij.database.model.DasObject

interface BasicElement : DasObject { val parent: BasicElement? }
