package app.plant.property

/** One cell of the care grid: the care's name, its value, the icon and the icon's background colour. */
class PlantPropertyItem(val name: String, val description: String, val backgroundColor: Int, val iconRes: Int)
