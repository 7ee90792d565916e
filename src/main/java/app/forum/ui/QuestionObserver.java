/*
 * Fills the question screen of ShowForumQuestionActivity from LiveData, and the constructor's kind
 * chooses the stream. Kind 0 takes a ForumQuestion and sets the toolbar title, author, date and
 * body. It also builds text badges for the category and the optional plant, loads the avatar,
 * feeds the media list to the image slider and picks the heart icon from the liked flag. Any other
 * kind takes a String like state, redraws the heart and sets the activity's questionChanged flag.
 */
package app.forum.ui;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import app.image.ImageLoader;
import app.media.picker.ImageSliderAdapter;

import com.dorteza.R;
import com.dorteza.common.BaseImageView;
import com.dorteza.common.BaseToolbar;
import com.dorteza.data.model.ForumQuestion;
import com.dorteza.data.model.Media;
import com.dorteza.data.model.Plant;
import com.dorteza.feature.forum.show.ShowForumQuestionActivity;
import com.google.android.material.tabs.TabLayout;

import drawable.TextDrawable;

import java.util.ArrayList;

import app.media.picker.ViewExtensionsKt;

public final class QuestionObserver implements Observer {

    public QuestionObserver(ShowForumQuestionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final int kind;
    public final ShowForumQuestionActivity activity;

    @Override
    public final void onChanged(Object t) {
        // The kind decides how t is cast, so each instance must observe a stream of the matching
        // type.
        switch (this.kind) {
            case 0:
                ShowForumQuestionActivity activity = this.activity;
                // The question, its user and its category are dereferenced below without a null
                // check, unlike the plant and the avatar URL.
                ForumQuestion question = (ForumQuestion) t;
                ((BaseToolbar) activity.findCachedViewById(R.id.toolbar))
                    .setTitle(question.getTitle());
                ((TextView) activity.findCachedViewById(R.id.user_name))
                    .setText(question.getUser().getName());
                ((TextView) activity.findCachedViewById(R.id.date))
                    .setText(question.getCreatedAtAgo());
                ((TextView) activity.findCachedViewById(R.id.question))
                    .setText(question.getBody());
                int categoryColor;
                TextDrawable.Builder categoryBuilder;
                TextDrawable drawableCategory;
                // The category id indexes the activity's color array directly, and an id at or
                // past its length falls back to grape_dark. For example, with 5 colors, id 4 takes
                // the fifth color and id 5 takes the fallback; a negative id would throw.
                if (activity.forumCategoryColors.length > question.getCategory().getId()) {
                    categoryColor = activity.forumCategoryColors[question.getCategory()
                        .getId()];
                } else {
                    categoryColor = activity
                        .getResources().getColor(R.color.grape_dark);
                }
                categoryBuilder = new TextDrawable.Builder();
                categoryBuilder.shape = 2;
                categoryBuilder.typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/fa_primary_regular.ttf");
                categoryBuilder.color = categoryColor;
                // Paddings and spacing go through dpToPx so the badge keeps its size across screen
                // densities; the category badge uses 4dp on every side.
                float categoryPaddingLeft = ViewExtensionsKt.dpToPx(activity, 4);
                float categoryPaddingTop = ViewExtensionsKt.dpToPx(activity, 4);
                float categoryPaddingRight = ViewExtensionsKt.dpToPx(activity, 4);
                float categoryPaddingBottom = ViewExtensionsKt.dpToPx(activity, 4);
                float categorySpacing = ViewExtensionsKt.dpToPx(activity, 4);
                categoryBuilder.paddingLeft = categoryPaddingLeft;
                categoryBuilder.paddingTop = categoryPaddingTop;
                categoryBuilder.paddingRight = categoryPaddingRight;
                categoryBuilder.paddingBottom = categoryPaddingBottom;
                categoryBuilder.spacing = categorySpacing;
                // Text size goes through spToPx, so it also follows the user's font scale setting.
                categoryBuilder.textSize = ViewExtensionsKt.spToPx(activity, 16);
                categoryBuilder.text = question.getCategory().getFaName();
                drawableCategory = new TextDrawable(categoryBuilder);
                ((ImageView) activity.findCachedViewById(R.id.categoryImageView))
                    .setImageDrawable(drawableCategory);

                TextDrawable drawablePlant;
                TextDrawable.Builder plantBuilder;
                // A question without a plant hides the plant badge view. With a plant, the badge
                // is built like the category one, but with 8dp side padding, the fixed grape_dark
                // color and a corner radius.
                if (question.getPlant() != null) {
                    plantBuilder = new TextDrawable.Builder();
                    plantBuilder.shape = 2;
                    plantBuilder.typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/fa_primary_regular.ttf");
                    plantBuilder.color = activity.getResources().getColor(R.color.grape_dark);
                    float plantPaddingLeft = ViewExtensionsKt.dpToPx(activity, 8);
                    float plantPaddingTop = ViewExtensionsKt.dpToPx(activity, 4);
                    float plantPaddingRight = ViewExtensionsKt.dpToPx(activity, 8);
                    float plantPaddingBottom = ViewExtensionsKt.dpToPx(activity, 4);
                    float plantSpacing = ViewExtensionsKt.dpToPx(activity, 4);
                    plantBuilder.paddingLeft = plantPaddingLeft;
                    plantBuilder.paddingTop = plantPaddingTop;
                    plantBuilder.paddingRight = plantPaddingRight;
                    plantBuilder.paddingBottom = plantPaddingBottom;
                    plantBuilder.spacing = plantSpacing;
                    plantBuilder.textSize = ViewExtensionsKt.spToPx(activity, 16);
                    // The radius 8.0 is used as is, not converted through dpToPx like the
                    // paddings.
                    plantBuilder.cornerRadius = 8.0F;
                    Plant plant = question.getPlant();
                    plantBuilder.text = plant.getFaName();
                    drawablePlant = new TextDrawable(plantBuilder);
                    ((ImageView) activity.findCachedViewById(R.id.PlantNameImageView))
                        .setImageDrawable(drawablePlant);
                } else {
                    ((ImageView) activity.findCachedViewById(R.id.PlantNameImageView))
                        .setVisibility(View.GONE);
                }
                String avatar = question.getUser().getAvatarUrl();
                // A null avatar URL skips loading and leaves the avatar view with whatever image
                // it already shows.
                if (avatar != null) {
                    ImageLoader imageLoader = (ImageLoader) activity.imageLoader.getValue();
                    BaseImageView baseImageView = (BaseImageView) activity.findCachedViewById(R.id.user_avatar);
                    imageLoader.loadUrl(baseImageView, avatar);
                }
                // An empty media list hides the whole question_image block. Otherwise the slider
                // adapter gets the images and the activity as its click listener, and the tab
                // layout is bound to the pager as its page indicator.
                if (!question.getMedia().isEmpty()) {
                    ImageSliderAdapter imageSliderAdapter = activity.getImageSliderAdapter();
                    // The cast requires getMedia to return an ArrayList; another List type throws
                    // a ClassCastException.
                    ArrayList<Media> medias = (ArrayList) question.getMedia();
                    imageSliderAdapter.setImages(medias);
                    imageSliderAdapter.notifyDataSetChanged();
                    activity.getImageSliderAdapter().setListener(activity);
                    ((ViewPager) activity.findCachedViewById(R.id.viewpager))
                        .setAdapter(activity.getImageSliderAdapter());
                    ((TabLayout) activity.findCachedViewById(R.id.tab_layout))
                        .setupWithViewPager((ViewPager) activity.findCachedViewById(R.id.viewpager), true);
                    // A single image has no other page to move to, so the tabs are hidden with
                    // INVISIBLE, which keeps their space in the layout.
                    if (question.getMedia().size() == 1) {
                        ((TabLayout) activity.findCachedViewById(R.id.tab_layout))
                            .setVisibility(View.INVISIBLE);
                    }
                } else {
                    ((LinearLayout) activity.findCachedViewById(R.id.question_image))
                        .setVisibility(View.GONE);
                }
                // The initial heart comes from isLiked; later toggles arrive as strings on the
                // other kind's stream.
                if (question.isLiked()) {
                    ((ImageView) activity.findCachedViewById(R.id.like))
                        .setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.ic_full_heart));

                } else {
                    ((ImageView) activity.findCachedViewById(R.id.like))
                        .setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.ic_empty_heart));

                }
                return;
            default:
                activity = this.activity;
                String likeState = (String) t;
                if (likeState == "fill") {
                    ((ImageView) activity.findCachedViewById(R.id.like)).setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_full_heart));
                } else {
                    ((ImageView) activity.findCachedViewById(R.id.like))
                        .setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.ic_empty_heart));

                }

                // This flag is set on every like-state update, whichever heart icon was drawn.
                activity.questionChanged = true;
        }
    }
}
