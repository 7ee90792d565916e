/*
 * Forwards every rating bar change to the comment submission sheet as its current rating, whether
 * the user or code made the change, since fromUser is ignored.
 */
package app.garden.plant;

import android.widget.RatingBar;

public final class RatingListener implements RatingBar.OnRatingBarChangeListener {
    public final SubmitCommentSheet sheet;

    @Override // android.widget.RatingBar.OnRatingBarChangeListener
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        SubmitCommentSheet submitCommentSheet = this.sheet;
        submitCommentSheet.setRating(rating);
    }

    public RatingListener(SubmitCommentSheet submitCommentSheet) {
        this.sheet = submitCommentSheet;
    }
}
