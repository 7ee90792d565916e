package plants

import kotlin.reflect.KClass

/** Posted by a plant page's internal link: open the [model] screen of item [id]. */
data class OpenModelEvent(val model: KClass<*>, val id: Int)
