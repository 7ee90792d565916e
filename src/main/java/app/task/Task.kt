package app.task

import okhttp3.internal.concurrent.TaskQueue

/**
 * A unit of work that can be scheduled on a [TaskQueue].
 *
 * A task's behavior is defined by its [runOnce] implementation.
 *
 * @property name A human-readable identifier for the task.
 * @property repeatable Whether this task is expected to run repeatedly.
 *
 * @see TaskQueue
 */
abstract class Task(
  val name: String,
  val repeatable: Boolean
) {
  /** Time at which this task is scheduled to run; starts at `-1`. */
  var nextExecuteNanoTime: Long = -1

  /** The queue that currently owns this task. */
  var queue: TaskQueue? = null

  /**
   * Runs this task.
   *
   * @return The delay before the next run, or `-1` if no re-schedule is desired.
   */
  abstract fun runOnce(): Long

  /** Returns the task's name. */
  override fun toString(): String = name
}
