package app.repository;

import app.functional.b_2;
import com.dorteza.data.model.Pest;
import com.dorteza.data.model.PestPaginate;
import pc.a_2;
import z.c_2;

import java.util.List;

/**
 * Kind 0 takes a PestPaginate, 1 a List of plant categories, and any other value a List of plants.
 * A mismatched payload throws ClassCastException at the cast.
 */
public final class PestListConsumer implements b_2 {
    public final int kind;
    public final ForumPresenter presenter;

    public PestListConsumer(ForumPresenter forumPresenter, int i) {
        this.kind = i;
        this.presenter = forumPresenter;
    }

    @Override // bc.b_2
    public final void c(Object obj) {
        switch (this.kind) {
            case 0:
                ForumPresenter forumPresenter = this.presenter;
                PestPaginate pestPaginate = (PestPaginate) obj;
                c_2.q(forumPresenter, "this$0");
                List<Pest> data = pestPaginate.getData();
                // Only the page data is inserted, and the other fields of the PestPaginate are
                // dropped.
                c_2.q(data, "pests");
                forumPresenter.dao.insertPests(data).f(a_2.b).c();
                return;
            case 1:
                ForumPresenter forumPresenter2 = this.presenter;
                List list = (List) obj;
                c_2.q(forumPresenter2, "this$0");
                c_2.p(list, "it");
                forumPresenter2.dao.insertPlantCategories(list).f(a_2.b).c();
                return;
            // Negative kinds and kinds above 1 both fall here.
            default:
                ForumPresenter forumPresenter3 = this.presenter;
                List list2 = (List) obj;
                c_2.q(forumPresenter3, "this$0");
                c_2.p(list2, "it");
                forumPresenter3.dao.insertPlants(list2).f(a_2.b).c();
                return;
        }
    }
}
