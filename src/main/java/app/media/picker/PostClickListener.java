/*
 * Turns a click on a banner into a post callback: the post at this listener's position is fetched
 * from the adapter and handed to the adapter's listener.
 */
package app.media.picker;

import android.view.View;

import com.dorteza.data.model.Post;

public final class PostClickListener implements View.OnClickListener {
    public final PostBannerAdapter owner;
    public final int position;

    public PostClickListener(PostBannerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        PostBannerAdapter adapter = owner;
        final int i = position;

        final PostBannerAdapter.PostClickListener listener = adapter.getListener();
        if (listener != null) {
            // The post is looked up at click time, so it is whatever the list holds at that index
            // when the click happens.
            final Object obj = adapter.getPosts().get(i);
            final Post post = (Post) obj;
            listener.onPostClick(post);
        }
    }
}
