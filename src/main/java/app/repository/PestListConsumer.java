package app.repository;

import com.dorteza.data.model.Pest;
import com.dorteza.data.model.PestPaginate;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

/**
 * Kind 0 takes a PestPaginate, 1 a List of plant categories, and any other value a List of plants.
 * A mismatched payload throws ClassCastException at the cast.
 */
public final class PestListConsumer implements Consumer<Object> {
    public final int kind;
    public final AppRepositoryImpl presenter;

    public PestListConsumer(AppRepositoryImpl forumPresenter, int i) {
        this.kind = i;
        this.presenter = forumPresenter;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                AppRepositoryImpl forumPresenter = this.presenter;
                PestPaginate pestPaginate = (PestPaginate) obj;
                Objects.requireNonNull(forumPresenter, "this$0");
                List<Pest> data = pestPaginate.getData();
                // Only the page data is inserted, and the other fields of the PestPaginate are
                // dropped.
                Objects.requireNonNull(data, "pests");
                forumPresenter.getLocalDataSource().insertPests(data).subscribeOn(Schedulers.io()).subscribe();
                return;
            case 1:
                AppRepositoryImpl forumPresenter2 = this.presenter;
                List list = (List) obj;
                Objects.requireNonNull(forumPresenter2, "this$0");
                Objects.requireNonNull(list, "it");
                forumPresenter2.getLocalDataSource().insertPlantCategories(list).subscribeOn(Schedulers.io()).subscribe();
                return;
            // Negative kinds and kinds above 1 both fall here.
            default:
                AppRepositoryImpl forumPresenter3 = this.presenter;
                List list2 = (List) obj;
                Objects.requireNonNull(forumPresenter3, "this$0");
                Objects.requireNonNull(list2, "it");
                forumPresenter3.getLocalDataSource().insertPlants(list2).subscribeOn(Schedulers.io()).subscribe();
                return;
        }
    }
}
