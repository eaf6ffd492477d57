// Stand-in for the host's open project.
package com.intellij.openapi.project

class Project
