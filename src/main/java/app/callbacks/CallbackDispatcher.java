/*
 * Routes many single-purpose RxJava and LiveData callbacks into screens and view models, with the
 * integer kind fixed at construction choosing what each call does. apply loads garden plants once
 * favorites arrive and marks the shown plant as favorite or in the garden. accept saves a token or
 * shows an error toast. onChanged swaps loading spinners and buttons, renders a post, or opens the
 * update sheet. run clears loading flags. Which interface method fires depends on where the
 * instance is registered, so a kind only has meaning inside the switch of that method.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

import app.forum.ForumViewModel;
import app.forum.ui.ReportCommentSheet;
import app.garden.plant.PlantCommentFragment;
import app.garden.plant.PlantCommentViewModel;
import app.garden.plant.PlantDetailViewModel;
import app.garden.plant.PlantIntroductionFragment;
import app.image.ImageLoader;
import app.login.LoginFragment;
import app.media.picker.BaseView;
import app.media.picker.BaseViewModel;
import app.media.picker.ViewExtensionsKt;
import app.pests.PestsViewModel;
import app.repository.UserSessionImpl;
import app.viewmodel.ShowPostWebViewClient;
import plants.PlantsViewModel;

import com.dorteza.R;
import com.dorteza.common.BaseImageView;
import com.dorteza.common.BaseToolbar;

import com.dorteza.data.model.Favorite;
import com.dorteza.data.model.GardenPlant;
import com.dorteza.data.model.Media;
import com.dorteza.data.model.Plant;
import com.dorteza.data.model.Post;
import com.dorteza.data.model.TokenResponse;
import com.dorteza.feature.forum.create.CreateForumQuestionActivity;
import com.dorteza.feature.garden.PlantGardenSettingActivity;
import com.dorteza.feature.home.ShowPostActivity;
import com.dorteza.feature.main.MainActivity;
import com.dorteza.feature.pests.ShowPestActivity;
import com.google.android.material.button.MaterialButton;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;
import java.util.Objects;

/**
 * Each instance serves exactly one callback. `kind` picks the branch, and `target` is cast to the
 * type that branch expects. A kind/target pair that doesn't match fails with a ClassCastException
 * when the callback fires.
 */
public final class CallbackDispatcher implements Function<List<Favorite>, Single<List<GardenPlant>>>, Consumer<Object>, Observer<Object>, Action {

    /**
     * Any value that a method's switch does not list falls to that method's default branch, so
     * accept with kind 5 shows the error toast.
     */
    public final int kind;
    /**
     * Held for the instance's whole life, so the screen or view model stays referenced as long as
     * the callback does.
     */
    public final Object target;

    /**
     * Arguments come in the order target then kind, the reverse of the field order, and neither is
     * checked.
     */
    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 17: with the favorites loaded, loads the garden plants, then matches the shown plant's id
     * against every favorite and garden entry. Matches only ever set the flags to true, so with no
     * match the earlier values stay.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final Single<List<GardenPlant>> apply(List<Favorite> loadedFavorites) {
        // apply never reads kind, so any instance used as a Function treats target as a
        // PlantDetailViewModel.
        PlantDetailViewModel plantDetailViewModel = (PlantDetailViewModel) this.target;
        List favorites = loadedFavorites;
        // The garden load starts only after the favorites have arrived, so the two loads run one
        // after the other; doOnSuccess adds side effects and the returned Single emits the garden
        // list unchanged.
        Single<List<GardenPlant>> single2 = plantDetailViewModel.getRepository().getGardenPlants();
        // Fails here, when apply runs, rather than later at subscription.
        Objects.requireNonNull(single2);
        // Runs only on success; on an error the flags are left alone and the error passes
        // downstream.
        return single2.doOnSuccess(gardenPlants -> {
            PlantDetailViewModel viewModel = plantDetailViewModel;
            for (Favorite favorite : (Iterable<Favorite>) favorites) {
                int plantId = favorite.getModelID();
                // The plant is read again on each pass, so the comparison uses whatever the
                // LiveData holds when the garden load finishes, not when apply was called.
                Object plant = viewModel.getPlant().getValue();
                if (plantId == ((Plant) plant).getId()) {
                    Object current = viewModel.getPlant().getValue();
                    ((Plant) current).setFavorite(true);
                    // postValue lets this run off the main thread; if several favorites match,
                    // TRUE is posted several times and observers may see only the latest.
                    viewModel.isFavorite().postValue(Boolean.TRUE);
                }
            }
            // The same matching again for garden entries: plant id 42 with a garden entry whose
            // plant id is 42 sets inGarden and posts TRUE.
            for (GardenPlant gardenPlant : (Iterable<GardenPlant>) gardenPlants) {
                int plantId = gardenPlant.getPlantId();
                Object plant = viewModel.getPlant().getValue();
                if (plantId == ((Plant) plant).getId()) {
                    Object current = viewModel.getPlant().getValue();
                    ((Plant) current).setInGarden(true);
                    viewModel.isInGarden().postValue(Boolean.TRUE);
                }
            }
        });
    }

    @Override
    public final void accept(Object value) {
        // Kind 1 stores the token response; every other kind is treated as an error callback.
        switch (this.kind) {
            case 1:
                UserSessionImpl userSessionImpl = (UserSessionImpl) this.target;
                TokenResponse tokenResponse = (TokenResponse) value;
                userSessionImpl.saveTokenResponse(tokenResponse);
                return;
            default:
                Activity createForumQuestionActivity = (CreateForumQuestionActivity) this.target;
                // The cast requires a Throwable; any other value throws ClassCastException before
                // the toast appears.
                Throwable error = (Throwable) value;
                // With kind 3 and a CreateForumQuestionActivity target, the error_message string
                // is shown with status "error".
                String string = createForumQuestionActivity.getString(R.string.error_message);
                ViewExtensionsKt.showStatusToast(createForumQuestionActivity, string, "error");
                return;
        }
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 2:
                LoginFragment loginFragment = (LoginFragment) this.target;
                // Unboxing a null emission throws NullPointerException, so the LiveData must only
                // carry non-null Booleans.
                boolean loginLoading = ((Boolean) obj).booleanValue();
                BaseView.BaseViewHelper.setLoadingState(loginFragment, loginLoading);
                return;
            case 8:
                PlantGardenSettingActivity plantGardenSettingActivity = (PlantGardenSettingActivity) this.target;
                boolean removing = ((Boolean) obj).booleanValue();
                int i3 = PlantGardenSettingActivity.NO_INDEX;
                // Visibility 0 is VISIBLE and 4 is INVISIBLE, so the spinner and the remove button
                // trade places while keeping their layout space.
                if (removing) {
                    ((ProgressBar) plantGardenSettingActivity.findViewById(R.id.progressBarRemoveButton)).setVisibility(0);
                    ((MaterialButton) plantGardenSettingActivity.findViewById(R.id.btnRemoveFromGarden)).setVisibility(4);
                    return;
                }
                ((ProgressBar) plantGardenSettingActivity.findViewById(R.id.progressBarRemoveButton)).setVisibility(4);
                ((MaterialButton) plantGardenSettingActivity.findViewById(R.id.btnRemoveFromGarden)).setVisibility(0);
                return;
            case 9:
                ShowPostActivity showPostActivity = (ShowPostActivity) this.target;
                Post post = (Post) obj;
                ((BaseToolbar) showPostActivity.findViewById(R.id.toolbar)).setTitle(post.getTitle());
                ImageLoader imageLoader = showPostActivity.getImageLoader();
                BaseImageView baseImageView = (BaseImageView) showPostActivity.findViewById(R.id.postImage);
                // Uses the first media item's URL, so a post whose media list is empty throws
                // IndexOutOfBoundsException.
                imageLoader.loadUriWithHierarchy(baseImageView, ((Media) post.getMedia().get(0)).getUrl(), null);
                String body = post.getBody();
                // 8 is GONE: the web view is hidden and the spinner shown before the content
                // loads; this branch does not reveal the view again.
                showPostActivity.getWebView().setVisibility(8);
                ((ProgressBar) showPostActivity.findViewById(R.id.loading)).setVisibility(0);
                WebSettings settings = showPostActivity.getWebView().getSettings();
                settings.setDefaultTextEncodingName("utf-8");
                settings.setBuiltInZoomControls(false);
                // JavaScript stays off, and cache mode 1 is LOAD_CACHE_ELSE_NETWORK, which prefers
                // cached resources.
                showPostActivity.getWebView().getSettings().setJavaScriptEnabled(false);
                showPostActivity.getWebView().setWebViewClient(new ShowPostWebViewClient(showPostActivity));
                showPostActivity.getWebView().getSettings().setCacheMode(1);
                showPostActivity.getWebView().setScrollBarStyle(33554432);
                // The body is pasted verbatim into a right-to-left Persian page whose style caps
                // images at full width and applies one font to every element.
                String html = new StringBuilder()
                        .append("<!doctype html><html dir=\"rtl\" lang=\"fa\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,\"><style>@font-face {font-family: 'iranyekan'; src: url('fonts/fa_primary_regular.ttf');}img{max-width:100%!important;height:auto!important;object-fit: contain;}*{font-family: 'iranyekan' !important; direction:'rtl'; line-height: 150%;}table{width:100%!important;table-layout:fixed} img{border-radius:8px!important}</style></head><body dir=\"rtl\">")
                        .append(body).append("</body></html>").toString();
                // The asset base URL lets the relative font path resolve to
                // fonts/fa_primary_regular.ttf inside the app's assets.
                showPostActivity.getWebView().loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
                return;
            case 10:
                MainActivity mainActivity = (MainActivity) this.target;
                boolean updateAvailable = ((Boolean) obj).booleanValue();
                // Only true opens the sheet; false changes nothing and does not close a sheet
                // already shown.
                if (updateAvailable) {
                    mainActivity.showUpdateSheet();
                    return;
                }
                return;
            case 12:
                ShowPestActivity showPestActivity = (ShowPestActivity) this.target;
                boolean favorite = ((Boolean) obj).booleanValue();
                // A favorite pest shows only the remove button; otherwise only the add button
                // shows.
                if (favorite) {
                    ((MaterialButton) showPestActivity.findViewById(R.id.btnAddToFav)).setVisibility(4);
                    ((MaterialButton) showPestActivity.findViewById(R.id.btnRemoveFromFav)).setVisibility(0);
                    return;
                }
                ((MaterialButton) showPestActivity.findViewById(R.id.btnAddToFav)).setVisibility(0);
                ((MaterialButton) showPestActivity.findViewById(R.id.btnRemoveFromFav)).setVisibility(4);
                return;
            case 14:
                PlantCommentFragment plantCommentFragment = (PlantCommentFragment) this.target;
                boolean commentsLoading = ((Boolean) obj).booleanValue();
                BaseView.BaseViewHelper.setLoadingState(plantCommentFragment, commentsLoading);
                return;
            default:
                // Covers every kind not listed above.
                PlantIntroductionFragment plantIntroductionFragment = (PlantIntroductionFragment) this.target;
                boolean booleanValue7 = ((Boolean) obj).booleanValue();
                int i7 = PlantIntroductionFragment.DEFAULT_POSITION;
                // True hides both garden buttons and shows the spinner; false only hides the
                // spinner, and this branch does not make either button visible again.
                if (booleanValue7) {
                    ((ImageView) plantIntroductionFragment.requireView().findViewById(R.id.buttonAddToGarden)).setVisibility(4);
                    ((ImageView) plantIntroductionFragment.requireView().findViewById(R.id.buttonRemoveToGarden)).setVisibility(4);
                    ((ProgressBar) plantIntroductionFragment.requireView().findViewById(R.id.progressBarGardenButtonx)).setVisibility(0);
                    return;
                }
                ((ProgressBar) plantIntroductionFragment.requireView().findViewById(R.id.progressBarGardenButtonx)).setVisibility(4);
                return;
        }
    }

    @Override
    public final void run() {
        // Each branch uses setValue, which LiveData allows only on the main thread, so this action
        // must run there.
        switch (this.kind) {
            case 4:
                BaseViewModel forumViewModel = (ForumViewModel) this.target;
                forumViewModel.getLoading().setValue(Boolean.FALSE);
                return;
            case 7:
                // Restores the submit button, then closes the sheet.
                ReportCommentSheet reportCommentSheet = (ReportCommentSheet) this.target;
                ((ProgressBar) reportCommentSheet.requireView().findViewById(R.id.progressSubmitReport)).setVisibility(4);
                ((MaterialButton) reportCommentSheet.requireView().findViewById(R.id.sendReportButton)).setVisibility(0);
                // getDialog returns null when the sheet is not being shown as a dialog, so dismiss
                // is called only when one exists.
                Dialog dialog = reportCommentSheet.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            case 11:
                BaseViewModel pestsViewModel = (PestsViewModel) this.target;
                pestsViewModel.getLoading().setValue(Boolean.FALSE);
                return;
            case 13:
                PlantsViewModel plantsViewModel = (PlantsViewModel) this.target;
                // Resets loadingMore, the paging flag, not the general loading flag used by the
                // other branches.
                plantsViewModel.getLoadingMore().setValue(Boolean.FALSE);
                return;
            default:
                // Any kind other than 4, 7, 11 and 13 lands here and casts target to
                // PlantCommentViewModel.
                BaseViewModel plantCommentViewModel = (PlantCommentViewModel) this.target;
                plantCommentViewModel.getLoading().setValue(Boolean.FALSE);
                return;
        }
    }
}
