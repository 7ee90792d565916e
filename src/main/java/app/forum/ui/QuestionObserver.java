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

/**
 * Kind 0 binds a whole ForumQuestion to the screen. Any other kind takes a String and only swaps
 * the like icon.
 */
public final class QuestionObserver implements Observer {

    public QuestionObserver(ShowForumQuestionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final int kind;
    public final ShowForumQuestionActivity activity;

    @Override
    public final void onChanged(Object t) {
        switch (this.kind) {
            case 0:
                ShowForumQuestionActivity activity = this.activity;
                ForumQuestion it = (ForumQuestion) t;
                ((BaseToolbar) activity.findCachedViewById(R.id.toolbar))
                    .setTitle(it.getTitle());
                ((TextView) activity.findCachedViewById(R.id.user_name))
                    .setText(it.getUser().getName());
                ((TextView) activity.findCachedViewById(R.id.date))
                    .setText(it.getCreatedAtAgo());
                ((TextView) activity.findCachedViewById(R.id.question))
                    .setText(it.getBody());
                int faCategoryColor;
                TextDrawable.Builder builder;
                TextDrawable drawableCategory;
                // The category id indexes the color array; ids at or past its length fall back to
                // grape_dark.
                if (activity.forumCategoryColors.length > it.getCategory().getId()) {
                    faCategoryColor = activity.forumCategoryColors[it.getCategory()
                        .getId()];
                } else {
                    faCategoryColor = activity
                        .getResources().getColor(R.color.grape_dark);
                }
                builder = new TextDrawable.Builder();
                builder.shape = 2;
                builder.typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/fa_primary_regular.ttf");
                builder.color = faCategoryColor;
                // The category badge gets 4dp padding on every side and 4dp spacing.
                float f = ViewExtensionsKt.dpToPx(activity, 4);
                float f2 = ViewExtensionsKt.dpToPx(activity, 4);
                float f3 = ViewExtensionsKt.dpToPx(activity, 4);
                float f4 = ViewExtensionsKt.dpToPx(activity, 4);
                float f5 = ViewExtensionsKt.dpToPx(activity, 4);
                builder.paddingLeft = f;
                builder.paddingTop = f2;
                builder.paddingRight = f3;
                builder.paddingBottom = f4;
                builder.spacing = f5;
                builder.textSize = ViewExtensionsKt.spToPx(activity, 16);
                builder.text = it.getCategory().getFaName();
                drawableCategory = new TextDrawable(builder);
                ((ImageView) activity.findCachedViewById(R.id.categoryImageView))
                    .setImageDrawable(drawableCategory);

                TextDrawable drawablePlant;
                TextDrawable.Builder builder2;
                // Without a plant the badge view is hidden and no drawable is built.
                if (it.getPlant() != null) {
                    builder2 = new TextDrawable.Builder();
                    builder2.shape = 2;
                    builder2.typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/fa_primary_regular.ttf");
                    builder2.color = activity.getResources().getColor(R.color.grape_dark);
                    // The plant badge has 8dp padding left and right and 4dp top and bottom, so it
                    // is wider than the category badge.
                    float f_ = ViewExtensionsKt.dpToPx(activity, 8);
                    float f2_ = ViewExtensionsKt.dpToPx(activity, 4);
                    float f3_ = ViewExtensionsKt.dpToPx(activity, 8);
                    float f4_ = ViewExtensionsKt.dpToPx(activity, 4);
                    float f5_ = ViewExtensionsKt.dpToPx(activity, 4);
                    builder2.paddingLeft = f_;
                    builder2.paddingTop = f2_;
                    builder2.paddingRight = f3_;
                    builder2.paddingBottom = f4_;
                    builder2.spacing = f5_;
                    builder2.textSize = ViewExtensionsKt.spToPx(activity, 16);
                    // The corner radius is 8 raw pixels and is not converted from dp like the
                    // paddings.
                    builder2.cornerRadius = 8.0F;
                    Plant plant = it.getPlant();
                    builder2.text = plant.getFaName();
                    drawablePlant = new TextDrawable(builder2);
                    ((ImageView) activity.findCachedViewById(R.id.PlantNameImageView))
                        .setImageDrawable(drawablePlant);
                } else {
                    ((ImageView) activity.findCachedViewById(R.id.PlantNameImageView))
                        .setVisibility(View.GONE);
                }
                String avatar = it.getUser().getAvatarUrl();
                // A null avatar leaves the avatar view as it was.
                if (avatar != null) {
                    ImageLoader imageLoader = (ImageLoader) activity.imageLoader.getValue();
                    BaseImageView baseImageView = (BaseImageView) activity.findCachedViewById(R.id.user_avatar);
                    imageLoader.loadUrl(baseImageView, avatar);
                }
                // With no media the whole image section is hidden.
                if (!it.getMedia().isEmpty()) {
                    ImageSliderAdapter imageSliderAdapter = activity.getDialogManager();
                    ArrayList<Media> medias = (ArrayList) it.getMedia();
                    imageSliderAdapter.setImages(medias);
                    imageSliderAdapter.notifyDataSetChanged();
                    // The activity becomes the adapter's listener before the pager receives the
                    // adapter.
                    activity.getDialogManager().setListener(activity);
                    ((ViewPager) activity.findCachedViewById(R.id.viewpager))
                        .setAdapter(activity.getDialogManager());
                    ((TabLayout) activity.findCachedViewById(R.id.tab_layout))
                        .setupWithViewPager((ViewPager) activity.findCachedViewById(R.id.viewpager), true);
                    // A single image has nothing to page through, so the tabs are hidden;
                    // INVISIBLE keeps their space in the layout.
                    if (it.getMedia().size() == 1) {
                        ((TabLayout) activity.findCachedViewById(R.id.tab_layout))
                            .setVisibility(View.INVISIBLE);
                    }
                } else {
                    ((LinearLayout) activity.findCachedViewById(R.id.question_image))
                        .setVisibility(View.GONE);
                }
                // The starting heart comes from isLiked; later changes arrive through the String
                // kind.
                if (it.isLiked()) {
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
                String it2 = (String) t;
                // Apart from the "fill" case, every value shows the empty heart.
                if (it2 == "fill") {
                    ((ImageView) activity.findCachedViewById(R.id.like)).setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_full_heart));
                } else {
                    ((ImageView) activity.findCachedViewById(R.id.like))
                        .setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.ic_empty_heart));

                }

                // Set on every like change, whichever icon is shown.
                activity.questionChanged = true;
        }
    }
}
