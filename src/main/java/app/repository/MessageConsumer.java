package app.repository;

import com.dorteza.data.model.MessageResponse;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Objects;

/**
 * plantId is the id handed to deleteRemindersByPlantId once a MessageResponse arrives.
 */
public final class MessageConsumer implements Consumer<Object> {
    public final AppRepositoryImpl repository;
    public final int plantId;

    public MessageConsumer(AppRepositoryImpl repository, int plantId) {
        this.repository = repository;
        this.plantId = plantId;
    }

    @Override
    public final void accept(Object payload) {
        AppRepositoryImpl repository = this.repository;
        int plantId = this.plantId;
        MessageResponse messageResponse = (MessageResponse) payload;
        Objects.requireNonNull(repository, "this$0");
        // Each reminder removed is one whose plant id was given to the constructor, whatever the
        // response holds.
        repository.getLocalDataSource().deleteRemindersByPlantId(plantId).subscribeOn(Schedulers.io()).subscribe();
    }
}
