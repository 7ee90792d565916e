package app.repository;

import app.functional.b_2;
import com.dorteza.data.model.GardenPlant;
import com.dorteza.data.model.Post;
import com.dorteza.data.model.PostPaginate;
import pc.a_2;
import z.c_2;

import java.util.List;

/**
 * Kind selects the payload: 0 a PostPaginate, 1 a GardenPlant, any other value a List of forum
 * questions. A mismatched payload throws ClassCastException at the cast.
 */
public final class PostListConsumer implements b_2 {
    public final int kind;
    public final ForumPresenter presenter;

    public PostListConsumer(ForumPresenter forumPresenter, int i) {
        this.kind = i;
        this.presenter = forumPresenter;
    }

    @Override // bc.b_2
    public final void c(Object obj) {
        switch (this.kind) {
            case 0:
                ForumPresenter forumPresenter = this.presenter;
                PostPaginate postPaginate = (PostPaginate) obj;
                c_2.q(forumPresenter, "this$0");
                List<Post> data = postPaginate.getData();
                // Only the data page is inserted, and the other fields of the PostPaginate are
                // dropped.
                c_2.q(data, "posts");
                forumPresenter.dao.insertPosts(data).f(a_2.b).c();
                return;
            case 1:
                ForumPresenter forumPresenter2 = this.presenter;
                GardenPlant gardenPlant = (GardenPlant) obj;
                c_2.q(forumPresenter2, "this$0");
                c_2.p(gardenPlant, "it");
                forumPresenter2.dao.insertGardenPlant(gardenPlant).f(a_2.b).c();
                return;
            // Every kind above 1, and any negative kind, lands here.
            default:
                ForumPresenter forumPresenter3 = this.presenter;
                List list = (List) obj;
                c_2.q(forumPresenter3, "this$0");
                c_2.p(list, "it");
                forumPresenter3.dao.insertForumQuestions(list).f(a_2.b).c();
                return;
        }
    }
}
