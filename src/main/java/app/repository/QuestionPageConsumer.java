package app.repository;

import com.dorteza.data.model.ForumQuestionPaginate;
import observer.ErrorLogger;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

/**
 * One consumer class handles two payload types. Kind picks the branch, so the object passed to c
 * must match it or the cast throws ClassCastException.
 */
public final class QuestionPageConsumer implements Consumer<Object> {
    public final int kind;
    public final AppRepositoryImpl presenter;

    public QuestionPageConsumer(AppRepositoryImpl forumPresenter, int i) {
        this.kind = i;
        this.presenter = forumPresenter;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            // Kind 0 expects a ForumQuestionPaginate, and only its data list is stored.
            case 0:
                AppRepositoryImpl forumPresenter = this.presenter;
                ForumQuestionPaginate forumQuestionPaginate = (ForumQuestionPaginate) obj;
                Objects.requireNonNull(forumPresenter, "this$0");
                // This chain ends in d with an ErrorLogger, unlike the c call in the other branch.
                forumPresenter.getLocalDataSource().insertForumQuestions(forumQuestionPaginate.getData()).subscribeOn(Schedulers.io()).subscribe(new ErrorLogger());
                return;
            // Any kind other than 0 expects a List of forum categories.
            default:
                AppRepositoryImpl forumPresenter2 = this.presenter;
                List list = (List) obj;
                Objects.requireNonNull(forumPresenter2, "this$0");
                Objects.requireNonNull(list, "it");
                forumPresenter2.getLocalDataSource().insertForumCategories(list).subscribeOn(Schedulers.io()).subscribe();
                return;
        }
    }
}
