package app.repository;

import app.functional.b_2;
import com.dorteza.data.model.MessageResponse;
import pc.a_2;
import z.c_2;

/**
 * Position is the id handed to deleteReminderById once a MessageResponse arrives.
 */
public final class MessageConsumer implements b_2 {
    public final ForumPresenter presenter;
    public final int position;

    public MessageConsumer(ForumPresenter forumPresenter, int i) {
        this.presenter = forumPresenter;
        this.position = i;
    }

    @Override // bc.b_2
    public final void c(Object obj) {
        ForumPresenter forumPresenter = this.presenter;
        int i = this.position;
        MessageResponse messageResponse = (MessageResponse) obj;
        c_2.q(forumPresenter, "this$0");
        // The reminder removed is the one whose id was given to the constructor, whatever the
        // response holds.
        forumPresenter.dao.deleteReminderById(i).f(a_2.b).c();
    }
}
