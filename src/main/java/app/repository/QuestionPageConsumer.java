package app.repository;

import app.functional.b_2;
import com.dorteza.data.model.ForumQuestionPaginate;
import observer.ErrorLogger;
import pc.a_2;
import z.c_2;

import java.util.List;

/**
 * One consumer class handles two payload types. Kind picks the branch, so the object passed to c
 * must match it or the cast throws ClassCastException.
 */
public final class QuestionPageConsumer implements b_2 {
    public final int kind;
    public final ForumPresenter presenter;

    public QuestionPageConsumer(ForumPresenter forumPresenter, int i) {
        this.kind = i;
        this.presenter = forumPresenter;
    }

    @Override // bc.b_2
    public final void c(Object obj) {
        switch (this.kind) {
            // Kind 0 expects a ForumQuestionPaginate, and only its data list is stored.
            case 0:
                ForumPresenter forumPresenter = this.presenter;
                ForumQuestionPaginate forumQuestionPaginate = (ForumQuestionPaginate) obj;
                c_2.q(forumPresenter, "this$0");
                // This chain ends in d with an ErrorLogger, unlike the c call in the other branch.
                forumPresenter.dao.insertForumQuestions(forumQuestionPaginate.getData()).f(a_2.b).d(new ErrorLogger());
                return;
            // Any kind other than 0 expects a List of forum categories.
            default:
                ForumPresenter forumPresenter2 = this.presenter;
                List list = (List) obj;
                c_2.q(forumPresenter2, "this$0");
                c_2.p(list, "it");
                forumPresenter2.dao.insertForumCategories(list).f(a_2.b).c();
                return;
        }
    }
}
