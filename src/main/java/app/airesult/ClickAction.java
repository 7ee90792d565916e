/*
 * Routes a click on a list row to the listener of the adapter that built the row, picked by mode.
 * Mode 0 forwards an AiElementResponse to AiElementAdapter's item-click listener; any other value
 * forwards a Plant to PlantAdapter's listener.
 */
package app.airesult;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorteza.data.model.AiElementResponse;
import com.dorteza.data.model.Plant;

import plants.PlantAdapter;

public final class ClickAction implements View.OnClickListener {
        public final int mode;
        public final Object owner;
        public final Object item;

        /**
         * owner must be an AiElementAdapter when mode is 0 and a PlantAdapter otherwise, with item
         * the matching model, or onClick throws ClassCastException.
         */
        public ClickAction(RecyclerView.Adapter adapter, Object item, int mode) {
            this.mode = mode;
            this.owner = adapter;
            this.item = item;
        }

        @Override
        public final void onClick(View view) {
            switch(this.mode) {
                case 0: {
                    AiElementAdapter adapter = (AiElementAdapter) this.owner;
                    AiElementResponse element = (AiElementResponse) this.item;
                    // Unlike the plant branch, there is no null check here, so the adapter must
                    // have its listener set before a row is clicked.
                    adapter.getOnItemClickListener().onElementClick(element);
                    return;
                }
                default: {
                    PlantAdapter adapter = (PlantAdapter) this.owner;
                    Plant plant = (Plant) this.item;
                    PlantAdapter.Listener listener = adapter.getListener();
                    if (listener != null) {
                        listener.onPlantClick(plant);
                    }
                    return;
                }
            }
        }
    }
