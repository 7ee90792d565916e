/*
 * Pairs a list of garden plants with a list of plants. Both are lateinit, so equals, hashCode and
 * toString throw UninitializedPropertyAccessException if either list was never assigned.
 */
package com.dorteza.data.model

class GardenPlantResponse {
    lateinit var gardenPlants: List<GardenPlant>
        private set
    lateinit var plants: List<Plant>
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GardenPlantResponse) return false

        if (gardenPlants != other.gardenPlants) return false
        if (plants != other.plants) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash is built from both lists with the factor 31, so objects that are equal by
        // equals get the same hash.
        var result = gardenPlants.hashCode()
        result = 31 * result + plants.hashCode()
        return result
    }

    override fun toString(): String {
        return "GardenPlantResponse(gardenPlants=$gardenPlants, plants=$plants)"
    }

}
