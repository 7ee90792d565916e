package app.repository;

import com.dorteza.data.model.GardenPlant;
import com.dorteza.data.model.Post;
import com.dorteza.data.model.PostPaginate;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

/**
 * Kind selects the payload: 0 a PostPaginate, 1 a GardenPlant, any other value a List of forum
 * questions. A mismatched payload throws ClassCastException at the cast.
 */
public final class PostListConsumer implements Consumer<Object> {
    public final int kind;
    public final AppRepositoryImpl presenter;

    public PostListConsumer(AppRepositoryImpl forumPresenter, int i) {
        this.kind = i;
        this.presenter = forumPresenter;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                AppRepositoryImpl forumPresenter = this.presenter;
                PostPaginate postPaginate = (PostPaginate) obj;
                Objects.requireNonNull(forumPresenter, "this$0");
                List<Post> data = postPaginate.getData();
                // Only the data page is inserted, and the other fields of the PostPaginate are
                // dropped.
                Objects.requireNonNull(data, "posts");
                forumPresenter.getLocalDataSource().insertPosts(data).subscribeOn(Schedulers.io()).subscribe();
                return;
            case 1:
                AppRepositoryImpl forumPresenter2 = this.presenter;
                GardenPlant gardenPlant = (GardenPlant) obj;
                Objects.requireNonNull(forumPresenter2, "this$0");
                Objects.requireNonNull(gardenPlant, "it");
                forumPresenter2.getLocalDataSource().insertGardenPlant(gardenPlant).subscribeOn(Schedulers.io()).subscribe();
                return;
            // Every kind above 1, and any negative kind, lands here.
            default:
                AppRepositoryImpl forumPresenter3 = this.presenter;
                List list = (List) obj;
                Objects.requireNonNull(forumPresenter3, "this$0");
                Objects.requireNonNull(list, "it");
                forumPresenter3.getLocalDataSource().insertForumQuestions(list).subscribeOn(Schedulers.io()).subscribe();
                return;
        }
    }
}
