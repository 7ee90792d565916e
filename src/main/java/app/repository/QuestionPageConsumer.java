package app.repository;

import com.dorteza.data.model.ForumQuestionPaginate;
import observer.ErrorLogger;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

/**
 * One consumer class handles two payload types. Kind picks the branch, so the object passed to accept
 * must match it or the cast throws ClassCastException.
 */
public final class QuestionPageConsumer implements Consumer<Object> {
    public final int kind;
    public final AppRepositoryImpl repository;

    public QuestionPageConsumer(AppRepositoryImpl repository, int kind) {
        this.kind = kind;
        this.repository = repository;
    }

    @Override
    public final void accept(Object payload) {
        switch (this.kind) {
            // Kind 0 expects a ForumQuestionPaginate, and only its data list is stored.
            case 0:
                AppRepositoryImpl repository = this.repository;
                ForumQuestionPaginate forumQuestionPaginate = (ForumQuestionPaginate) payload;
                Objects.requireNonNull(repository, "this$0");
                // This chain ends in subscribe with an ErrorLogger, unlike the subscribe call in the other branch.
                repository.getLocalDataSource().insertForumQuestions(forumQuestionPaginate.getData()).subscribeOn(Schedulers.io()).subscribe(new ErrorLogger());
                return;
            // Any kind other than 0 expects a List of forum categories.
            default:
                AppRepositoryImpl repository2 = this.repository;
                List list = (List) payload;
                Objects.requireNonNull(repository2, "this$0");
                Objects.requireNonNull(list, "it");
                repository2.getLocalDataSource().insertForumCategories(list).subscribeOn(Schedulers.io()).subscribe();
                return;
        }
    }
}
