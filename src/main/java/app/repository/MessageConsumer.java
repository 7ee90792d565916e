package app.repository;

import com.dorteza.data.model.MessageResponse;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Objects;

/**
 * reminderId is the id handed to deleteReminderById once a MessageResponse arrives.
 */
public final class MessageConsumer implements Consumer<Object> {
    public final AppRepositoryImpl repository;
    public final int reminderId;

    public MessageConsumer(AppRepositoryImpl repository, int reminderId) {
        this.repository = repository;
        this.reminderId = reminderId;
    }

    @Override
    public final void accept(Object payload) {
        AppRepositoryImpl repository = this.repository;
        int reminderId = this.reminderId;
        MessageResponse messageResponse = (MessageResponse) payload;
        Objects.requireNonNull(repository, "this$0");
        // The reminder removed is the one whose id was given to the constructor, whatever the
        // response holds.
        repository.getLocalDataSource().deleteReminderById(reminderId).subscribeOn(Schedulers.io()).subscribe();
    }
}
