package app.repository;

import com.dorteza.data.model.MessageResponse;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Objects;

/**
 * Position is the id handed to deleteReminderById once a MessageResponse arrives.
 */
public final class MessageConsumer implements Consumer<Object> {
    public final AppRepositoryImpl presenter;
    public final int position;

    public MessageConsumer(AppRepositoryImpl forumPresenter, int i) {
        this.presenter = forumPresenter;
        this.position = i;
    }

    @Override
    public final void accept(Object obj) {
        AppRepositoryImpl forumPresenter = this.presenter;
        int i = this.position;
        MessageResponse messageResponse = (MessageResponse) obj;
        Objects.requireNonNull(forumPresenter, "this$0");
        // The reminder removed is the one whose id was given to the constructor, whatever the
        // response holds.
        forumPresenter.getLocalDataSource().deleteReminderById(i).subscribeOn(Schedulers.io()).subscribe();
    }
}
