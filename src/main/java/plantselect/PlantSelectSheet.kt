/*
 * Lists stored plants by name in a bottom sheet. The list loads all plants once when the view is
 * created, then again on every text change: all plants when the trimmed text is empty, otherwise
 * those matching it by name. Each result replaces the shared plants list that the inner adapter
 * reads, then the whole list and the empty text are refreshed. A tap calls plantSelectListener and
 * dismisses the sheet.
 */
package plantselect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.picker.SingleObserverBase
import app.media.picker.applySchedulers
import app.repository.AppRepository
import com.dorteza.R
import com.dorteza.data.model.Plant
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.android.ext.android.inject

/**
 * Bottom sheet listing the stored plants, filtered by the typed name; a tap hands the plant to
 * plantSelectListener and closes the sheet.
 */
class PlantSelectSheet : BottomSheetDialogFragment() {

    /**
     * Must be assigned before any row is tapped; reading it unset throws.
     */
    lateinit var plantSelectListener: PlantSelectListener

    private val repository: AppRepository by inject()
    private val disposables = CompositeDisposable()
    private val plants = ArrayList<Plant>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_plant_select_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.plantSelectRecyclerView)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = PlantRowAdapter()
        view.findViewById<EditText>(R.id.plantSelectSearchEt).doAfterTextChanged { text ->
            val query = text?.toString().orEmpty().trim()
            load(if (query.isEmpty()) repository.getPlants() else repository.getPlantsByName(query))
        }
        load(repository.getPlants())
    }

    private fun load(source: io.reactivex.rxjava3.core.Single<List<Plant>>) {
        // Disposes whatever the composite holds before the new query subscribes with that same
        // composite.
        disposables.clear()
        source.applySchedulers().subscribe(object : SingleObserverBase<List<Plant>>(disposables) {
            override fun onSuccess(t: List<Plant>) {
                plants.clear()
                plants.addAll(t)
                // The view can be gone when a result arrives; then the list is updated but nothing
                // is shown.
                view?.findViewById<RecyclerView>(R.id.plantSelectRecyclerView)?.adapter?.notifyDataSetChanged()
                view?.findViewById<TextView>(R.id.plantSelectEmptyTv)?.visibility =
                    if (t.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * Disposing the composite ends any load still running.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    private inner class PlantRowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = plants.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.plant_select_item, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val plant = plants[position]
            (holder.itemView as TextView).text = plant.faName
            holder.itemView.setOnClickListener {
                // The listener runs before the sheet closes.
                plantSelectListener.onPlantSelected(plant)
                dismiss()
            }
        }
    }
}
