package app.garden.plant;

import android.widget.RatingBar;

/**
 * Stores each new rating on the sheet as a float, whether the user or code made the change.
 */
public final class RatingListener implements RatingBar.OnRatingBarChangeListener {
    public final SubmitCommentSheet sheet;

    @Override // android.widget.RatingBar.OnRatingBarChangeListener
    public final void onRatingChanged(RatingBar ratingBar, float f, boolean z) {
        SubmitCommentSheet submitCommentSheet = this.sheet;
        int i = SubmitCommentSheet.NO_STYLE;
        submitCommentSheet.setRating(f);
    }

    public RatingListener(SubmitCommentSheet submitCommentSheet) {
        this.sheet = submitCommentSheet;
    }
}
