/*
 * Runs two groups of environment checks and, when their outcome calls for it, passes the shared
 * EnvironmentCheckHandler instance to its dispatch method. A single primary check returning true
 * is enough and skips the secondary group. Otherwise every secondary check must return true for
 * dispatch to happen. Both lists are built once per instance and evaluated in the order added.
 */
package io.unico.internal

import android.content.Context

internal class EnvironmentChecker(context: Context) {
    private val primaryChecks: List<EnvironmentCheck> =
        mutableListOf<EnvironmentCheck>().apply {
            add(ContextCheck(context))
            add(PrimaryCheck())
        }

    private val secondaryChecks: List<EnvironmentCheck> =
        mutableListOf<EnvironmentCheck>().apply {
            add(SecondaryCheck())
            add(SupplementaryCheck())
        }

    /**
     * Notifies the handler when any primary check returns true, or when every secondary
     * check returns true; a secondary check that throws counts as false.
     */
    fun runChecks() {
        // Primary checks are not wrapped in try, so an exception from one propagates to the
        // caller.
        primaryChecks.forEach { check ->
            if (check.evaluate()) {
                val handler = EnvironmentCheckHandler.instance
                EnvironmentCheckHandler.dispatch(
                    arrayOf<Any>(handler), -620453336, 620453337,
                    System.identityHashCode(handler)
                )
                // Returning here ensures the handler is dispatched at most once per run.
                return
            }
        }

        secondaryChecks.forEach { check ->
            val result = try {
                check.evaluate()
            } catch (ignored: Throwable) {
                false
            }

            // The first false or throwing secondary check ends the run without any dispatch.
            if (!result) return
        }

        val handler = EnvironmentCheckHandler.instance
        EnvironmentCheckHandler.dispatch(
            arrayOf<Any>(handler), -620453336, 620453337,
            System.identityHashCode(handler)
        )
    }
}
