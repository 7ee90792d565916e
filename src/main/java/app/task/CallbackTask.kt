package app.task

import kotlin.jvm.functions.Function0

/**
 * A [Task] that invokes a [callback] when run.
 *
 * It always returns `-1`, so it is not rescheduled.
 *
 * @property callback The callback function to be executed when the task runs.
 *
 * @see Task
 */
internal class CallbackTask(
  val callback: Function0<*>,
  tag: String,
  tagRepeatable: Boolean,
  name: String,
  repeatable: Boolean
) : Task(name, repeatable) {

  /**
   * Executes the stored [callback] and returns `-1`.
   *
   * @return Always `-1`.
   */
  override fun runOnce(): Long {
    callback.invoke()
    // Returning -1 asks for no re-schedule even when repeatable is true; the callback's result is
    // discarded.
    return -1L
  }
}
