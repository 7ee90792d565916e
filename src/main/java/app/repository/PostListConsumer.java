/*
 * Writes a payload from a reactive stream into the local data source, with the constructor's kind
 * deciding how to read it. Kind 0 takes the posts out of a PostPaginate, kind 1 inserts a single
 * GardenPlant, and any other kind inserts a list as forum questions. The insert is subscribed on
 * the IO scheduler and accept returns at once.
 */
package app.repository;

import com.dorteza.data.model.GardenPlant;
import com.dorteza.data.model.Post;
import com.dorteza.data.model.PostPaginate;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

public final class PostListConsumer implements Consumer<Object> {
    public final int kind;
    public final AppRepositoryImpl repository;

    public PostListConsumer(AppRepositoryImpl repository, int kind) {
        this.kind = kind;
        this.repository = repository;
    }

    @Override
    public final void accept(Object payload) {
        switch (this.kind) {
            case 0:
                AppRepositoryImpl repository = this.repository;
                PostPaginate postPaginate = (PostPaginate) payload;
                Objects.requireNonNull(repository, "this$0");
                // Only the page's data list is stored; a page whose data is null throws
                // NullPointerException and nothing is inserted.
                List<Post> data = postPaginate.getData();
                Objects.requireNonNull(data, "posts");
                repository.getLocalDataSource().insertPosts(data).subscribeOn(Schedulers.io()).subscribe();
                return;
            case 1:
                AppRepositoryImpl repository2 = this.repository;
                GardenPlant gardenPlant = (GardenPlant) payload;
                Objects.requireNonNull(repository2, "this$0");
                Objects.requireNonNull(gardenPlant, "it");
                repository2.getLocalDataSource().insertGardenPlant(gardenPlant).subscribeOn(Schedulers.io()).subscribe();
                return;
            default:
                // Any kind other than 0 or 1, such as 2 or -1, lands in this branch.
                AppRepositoryImpl repository3 = this.repository;
                List list = (List) payload;
                Objects.requireNonNull(repository3, "this$0");
                Objects.requireNonNull(list, "it");
                repository3.getLocalDataSource().insertForumQuestions(list).subscribeOn(Schedulers.io()).subscribe();
                return;
        }
    }
}
