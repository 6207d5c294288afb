/*
 * Callbacks a host implements to show and hide a loading state.
 */
package com.quarilor.ui.projects.interfaces

interface ProjectsLoadedListener {
    
    fun onProjectsLoadStarted()
    fun onProjectsLoaded()
}
