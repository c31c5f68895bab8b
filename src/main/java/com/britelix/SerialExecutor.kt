/*
 * Runs submitted tasks one at a time, in submission order, on a backing executor; each wrapped
 * task schedules the next queued one when it finishes, even if it throws.
 */
package com.britelix

import java.util.ArrayDeque
import java.util.concurrent.Executor

class SerialExecutor(private val executor: Executor) : Executor {

    private val tasks = ArrayDeque<Runnable>()

    private var active: Runnable? = null

    @Synchronized override fun execute(r: Runnable) {
        tasks.offer(
            Runnable {
                try {
                    r.run()
                } finally {
                    scheduleNext()
                }
            }
        )

        // active is null only when the executor is idle.
        if (active == null) scheduleNext()
    }

    @Synchronized fun scheduleNext() {
        active = tasks.poll()
        active?.run { executor.execute(this) }
    }
}
