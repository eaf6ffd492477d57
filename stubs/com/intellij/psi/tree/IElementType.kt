// Stand-in for the host's parse tree node type.
package com.intellij.psi.tree

/**
 * The debug name is dropped, so toString does not give it, unlike the platform class.
 */
open class IElementType(debugName: String)
