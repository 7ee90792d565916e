/*
 * Receives a payload from a reactive stream and writes it to the local data source, with the kind
 * given at construction choosing the branch. Kind 0 expects a PestPaginate and stores its pest
 * list, kind 1 stores a list as plant categories, and any other kind stores a list as plants. Each
 * write is subscribed on the IO scheduler and not awaited, so accept returns before the insert
 * finishes.
 */
package app.repository;

import com.dorteza.data.model.Pest;
import com.dorteza.data.model.PestPaginate;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

public final class PestListConsumer implements Consumer<Object> {
    public final int kind;
    public final AppRepositoryImpl repository;

    public PestListConsumer(AppRepositoryImpl repository, int kind) {
        this.kind = kind;
        this.repository = repository;
    }

    @Override
    public final void accept(Object payload) {
        // Kind is fixed when the consumer is built, so a payload of another type than that branch
        // expects fails its cast with ClassCastException.
        switch (this.kind) {
            case 0:
                AppRepositoryImpl repository = this.repository;
                PestPaginate pestPaginate = (PestPaginate) payload;
                Objects.requireNonNull(repository, "this$0");
                List<Pest> data = pestPaginate.getData();
                Objects.requireNonNull(data, "pests");
                repository.getLocalDataSource().insertPests(data).subscribeOn(Schedulers.io()).subscribe();
                return;
            case 1:
                AppRepositoryImpl repository2 = this.repository;
                List categories = (List) payload;
                Objects.requireNonNull(repository2, "this$0");
                Objects.requireNonNull(categories, "it");
                repository2.getLocalDataSource().insertPlantCategories(categories).subscribeOn(Schedulers.io()).subscribe();
                return;
            default:
                AppRepositoryImpl repository3 = this.repository;
                List plants = (List) payload;
                Objects.requireNonNull(repository3, "this$0");
                Objects.requireNonNull(plants, "it");
                repository3.getLocalDataSource().insertPlants(plants).subscribeOn(Schedulers.io()).subscribe();
                return;
        }
    }
}
