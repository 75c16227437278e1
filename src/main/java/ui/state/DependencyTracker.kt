/*
 * Records the dependencies seen while tracking, holding one in a field and switching to a set once
 * a second arrives. Each add also returns a Boolean computed against previousSet or
 * lastDependency.
 */
package ui.state

import u1.j2_2
import z.k0_2
import z.v0_2

internal class DependencyTracker {
    var singleDependency: Dependency? = null
    var lastDependency: Dependency? = null
    var dependencySet: k0_2<Dependency>? = null
    var previousSet: k0_2<Dependency>? = null

    var isTracking = false

    fun addDependency(dependency: Dependency): Boolean {
        // Calls are expected only while isTracking is true.
        if (!isTracking) {
            j2_2.a("Only add dependencies during a tracking")
        }
        if (dependencySet != null) {
            dependencySet!!.h(dependency)
        } else if (singleDependency != null) {
            val set = v0_2.a<Dependency>()
            // We have now multiple dependencies. We use a set
            set.h(singleDependency!!)
            set.h(dependency)
            dependencySet = set
            singleDependency = null
        } else {
            singleDependency = dependency
        }

        // When previousSet is present, the result is the negation of its x check. Otherwise the
        // result is true unless dependency is the very instance in lastDependency.
        return if (previousSet != null) {
            !previousSet!!.x(dependency)
        } else {
            val wasUsed = lastDependency !== dependency
            if (!wasUsed) {
                // Clear the matched previous dependency
                lastDependency = null
            }
            wasUsed
        }
    }
}
