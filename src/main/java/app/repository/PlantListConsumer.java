/*
 * Stores a payload from a reactive stream into the local data source, with the branch fixed by the
 * kind passed to the constructor. Kind 0 unwraps a PlantPaginate into plants, and kind 1 splits a
 * GardenPlantResponse into garden plants and plants. Kind 2 wraps one Pest in a list, and any
 * other kind inserts a list of pests. Every insert is started on the IO scheduler without waiting
 * for it to complete.
 */
package app.repository;

import app.dao.AppDao;
import com.dorteza.data.model.GardenPlant;
import com.dorteza.data.model.GardenPlantResponse;
import com.dorteza.data.model.Pest;
import com.dorteza.data.model.Plant;
import com.dorteza.data.model.PlantPaginate;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class PlantListConsumer implements Consumer<Object> {
    public final int kind;
    public final AppRepositoryImpl repository;

    public PlantListConsumer(AppRepositoryImpl repository, int kind) {
        this.kind = kind;
        this.repository = repository;
    }

    @Override
    public final void accept(Object payload) {
        switch (this.kind) {
            case 0:
                AppRepositoryImpl repository = this.repository;
                PlantPaginate plantPaginate = (PlantPaginate) payload;
                Objects.requireNonNull(repository, "this$0");
                List<Plant> data = plantPaginate.getData();
                Objects.requireNonNull(data, "plants");
                repository.getLocalDataSource().insertPlants(data).subscribeOn(Schedulers.io()).subscribe();
                return;
            case 1:
                AppRepositoryImpl repository2 = this.repository;
                GardenPlantResponse gardenPlantResponse = (GardenPlantResponse) payload;
                Objects.requireNonNull(repository2, "this$0");
                List<GardenPlant> gardenPlants = gardenPlantResponse.getGardenPlants();
                Objects.requireNonNull(gardenPlants, "gardenPlants");
                // The two inserts are separate subscriptions on the IO scheduler, so nothing here
                // orders them or makes the garden-plant and plant writes succeed or fail together.
                repository2.getLocalDataSource().insertGardenPlants(gardenPlants).subscribeOn(Schedulers.io()).subscribe();
                List<Plant> plants = gardenPlantResponse.getPlants();
                Objects.requireNonNull(plants, "plants");
                repository2.getLocalDataSource().insertPlants(plants).subscribeOn(Schedulers.io()).subscribe();
                return;
            case 2:
                AppRepositoryImpl repository3 = this.repository;
                Pest pest = (Pest) payload;
                Objects.requireNonNull(repository3, "this$0");
                AppDao appDao = repository3.getLocalDataSource();
                // insertPests takes a list, so the single pest is wrapped: a one-element array
                // becomes an ArrayList holding just that pest.
                Pest[] pestArr = {pest};
                appDao.insertPests(new ArrayList<>(Arrays.asList(pestArr))).subscribeOn(Schedulers.io()).subscribe();
                return;
            default:
                AppRepositoryImpl repository4 = this.repository;
                List list = (List) payload;
                Objects.requireNonNull(repository4, "this$0");
                AppDao appDao2 = repository4.getLocalDataSource();
                // A null payload casts without error but stops here with a NullPointerException,
                // before any insert starts.
                Objects.requireNonNull(list, "it");
                appDao2.insertPests(list).subscribeOn(Schedulers.io()).subscribe();
                return;
        }
    }
}
