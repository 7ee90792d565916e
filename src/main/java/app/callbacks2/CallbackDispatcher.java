package app.callbacks2;

import app.garden.plant.PlantDetailViewModel;

import com.dorteza.data.model.Favorite;
import com.dorteza.data.model.GardenPlant;
import com.dorteza.data.model.Plant;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;
import java.util.Objects;

/**
 * Each instance serves exactly one callback. `kind` picks the branch, and `target` is cast to the
 * type that branch expects. Kind 17 (PlantDetailViewModel) is the only one the app builds.
 */
public final class CallbackDispatcher implements Function<List<Favorite>, Single<List<GardenPlant>>> {

    public final int kind;
    public final Object target;

    /**
     * `kind` must be one of the case numbers of the method that will actually be invoked. Any
     * other value falls through to that method's default branch.
     */
    public CallbackDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Kind 17: with the favorites loaded, loads the garden plants, then matches the shown plant's id
     * against every favorite and garden entry. Matches only ever set the flags to true, so with no
     * match the earlier values stay.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final Single<List<GardenPlant>> apply(List<Favorite> obj) {
        PlantDetailViewModel plantDetailViewModel = (PlantDetailViewModel) this.target;
        List favorites = obj;
        Single<List<GardenPlant>> single2 = plantDetailViewModel.repository.getGardenPlants();
        Objects.requireNonNull(single2);
        return single2.doOnSuccess(gardenPlants -> {
            PlantDetailViewModel viewModel = plantDetailViewModel;
            for (Favorite favorite : (Iterable<Favorite>) favorites) {
                int plantId = favorite.getModelID();
                Object plant = viewModel.plant.getValue();
                if (plantId == ((Plant) plant).getId()) {
                    Object current = viewModel.plant.getValue();
                    ((Plant) current).setFavorite(true);
                    viewModel.isFavorite.postValue(Boolean.TRUE);
                }
            }
            for (GardenPlant gardenPlant : (Iterable<GardenPlant>) gardenPlants) {
                int plantId = gardenPlant.getPlantId();
                Object plant = viewModel.plant.getValue();
                if (plantId == ((Plant) plant).getId()) {
                    Object current = viewModel.plant.getValue();
                    ((Plant) current).setInGarden(true);
                    viewModel.isInGarden.postValue(Boolean.TRUE);
                }
            }
        });
    }
}
