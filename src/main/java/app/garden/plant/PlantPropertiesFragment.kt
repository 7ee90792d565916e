/*
 * Shows a plant's enabled maintenance properties as a two-column grid of cards. Each card has a
 * name, icon, background colour and description, built from the property's type and range. The
 * plant travels in the arguments bundle under "data", so the system can rebuild the fragment
 * through the constructor that takes no arguments. onViewCreated reads the plant, maps its
 * properties to items, fills the injected adapter and attaches it to the RecyclerView.
 */
package app.garden.plant

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.picker.BaseFragment
import app.plant.property.PlantPropertyAdapter
import app.plant.property.PlantPropertyItem
import com.dorteza.R
import com.dorteza.data.model.Plant
import org.koin.android.ext.android.inject

class PlantPropertiesFragment() : BaseFragment() {
    constructor(plant: Plant) : this() {
        arguments = Bundle().apply { putParcelable("data", plant) }
    }
    /**
     * This is read from the arguments on every access. The !! throws if the fragment was created
     * without the plant constructor.
     */
    private val plant: Plant get() = requireArguments().getParcelable("data")!!
    private val propertyAdapter: PlantPropertyAdapter by inject()

    lateinit var webView: WebView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_plant_maintenance, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    
    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When isNeedMaintain is false, the RecyclerView gets no layout manager or adapter and
        // stays empty.
        if (plant.isNeedMaintain) {
            // maintenance List
            val maintenanceProperties = plant.property
            val properties = ArrayList<PlantPropertyItem>()
            maintenanceProperties.forEach {
                // Only the exact string "0" hides a property; any other value keeps it.
                if (it.isEnabled != "0") {
                    val periodType = it.periodType
                    // The !! throws on a property without a type, which stops the whole list from
                    // being built.
                    val propertyType = it.type!!
                    // These defaults reach the item for any enName not matched below: icon 0, an
                    // empty name and colour 0.
                    var propertyIconRes = 0
                    var propertyName = ""
                    var propertyBackgroundColor: Int = 0
                    var propertyDescription: String
                    // The checks are separate ifs on exact, case-sensitive enName strings. Since
                    // the strings all differ, at most one can match.
                    if (propertyType.enName == "water") {
                        propertyIconRes = R.drawable.ic_watering_svgrepo_com
                        propertyBackgroundColor = requireContext().getColor(R.color.property_plant_water)
                        propertyName = "آبدهی"
                    }
                    if (propertyType.enName == "fertilize") {
                        propertyIconRes = R.drawable.ic_leaves_plant_svgrepo_com
                        propertyBackgroundColor = requireContext().getColor(R.color.property_plant_fertilize)
                        propertyName = "کود دهی"
                    }
                    if (propertyType.enName == "soil replacement") {
                        propertyIconRes = R.drawable.shovel
                        propertyBackgroundColor =
                            requireContext().getColor(R.color.property_plant_soil_replacement)
                        propertyName = "تعویض خاک"
                    }
                    if (propertyType.enName == "temperature") {
                        propertyIconRes = R.drawable.ic_temperature_svgrepo_com
                        propertyBackgroundColor = requireContext().getColor(R.color.property_plant_temp)
                        propertyName = "دما"
                    }
                    if (propertyType.enName == "humidity") {
                        propertyIconRes = R.drawable.ic_humidity_svgrepo_com
                        propertyBackgroundColor =
                            requireContext().getColor(R.color.property_plant_soil_humidity)
                        propertyName = "رطوبت"
                    }
                    if (propertyType.enName == "light") {
                        propertyIconRes = R.drawable.ic_sun_svgrepo_com
                        propertyBackgroundColor = requireContext().getColor(R.color.property_plant_light)
                        propertyName = "نور"
                    }
                    // An "each" period shows only min and ignores max. For example, min 3 gives "
                    // هر 3 " followed by unitFa.
                    if (periodType == "each") {
                        propertyDescription = " هر " + it.min.toString() + " " + it.unitFa
                    } else {
                        // Equal bounds show one number with unitFa unchanged. For example, min 20
                        // and max 20 give "20 " followed by the unit, with no symbol swap.
                        propertyDescription = if (it.min == it.max) {
                            it.max.toString() + " " + it.unitFa
                        } else {
                            // Only the range branch swaps the three known unit names for symbols,
                            // compared after trim. For example, min 18 and max 24 in the Celsius
                            // name give " بین 18 تا 24 °C". Any other unit is kept as given.
                            var unit = it.unitFa
                            if (unit.trim() == "سلسیوس") {
                                unit = "°C"
                            } else if (unit.trim() == "فارنهایت") {
                                unit = "°F"
                            } else if (unit.trim() == "درصد") {
                                unit = "%"
                            }

                            " بین " + it.min.toString() + " تا " + it.max.toString() + " " + unit
                        }
                    }
                    val property = PlantPropertyItem(
                        propertyName,
                        propertyDescription,
                        propertyBackgroundColor,
                        propertyIconRes
                    )
                    properties.add(property)
                }
            }
            // The adapter's items are replaced wholesale rather than merged.
            propertyAdapter.items = properties
            propertyAdapter.notifyDataSetChanged()

            // The layout manager gives two columns of property cards.
            requireView().findViewById<RecyclerView>(R.id.plantPropertyRecyclerView).layoutManager = GridLayoutManager(requireContext(), 2)
            requireView().findViewById<RecyclerView>(R.id.plantPropertyRecyclerView).adapter = propertyAdapter
        }

        handler.postDelayed({
            if (this@PlantPropertiesFragment.isAdded) {

            }
        }, 250)
    }

}
