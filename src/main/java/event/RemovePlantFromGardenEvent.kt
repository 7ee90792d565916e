package event

import com.dorteza.data.model.Plant

/**
 * EventBus event: the plant was removed from the user's garden.
 */
class RemovePlantFromGardenEvent(val plant: Plant)
