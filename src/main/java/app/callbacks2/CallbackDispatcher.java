package app.callbacks2;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

import analytics.AnalyticsConnector;
import app.cache.AppCache;
import app.callbacks.SchedulerHolder;
import app.forum.ForumViewModel;
import app.forum.list.ForumListFragment;
import app.forum.ui.ReportDialogFragment;
import app.functional.Action;
import app.functional.Consumer;
import app.functional.Function;
import app.garden.plant.PlantCommentFragment;
import app.garden.plant.PlantCommentViewModel;
import app.garden.plant.PlantDetailViewModel;
import app.garden.plant.PlantIntroductionFragment;
import app.image.ImageLoader;
import app.login.LoginFragment;
import app.media.picker.BaseView;
import app.media.picker.BaseViewModel;
import app.media.picker.ComposedCallback;
import app.media.picker.ViewExtensionsKt;
import app.pests.PestsViewModel;
import app.plants.PlantsViewModel;
import app.repository.UserSessionImpl;
import app.ui.views.ClipDataCompat;
import app.ui.views.ViewHelper;
import app.viewmodel.ShowPostWebViewClient;
import breadcrumbs.TimedSubscriber;
import checks.NullChecks;
import collections.CollectionUtils;
import crashlytics.CrashlyticsBridge;
import crashlytics.SubscriberListener;
import deferred.DeferredProvider;
import deferred.DeferredRegistry;
import events.EventQueue;
import favorite.FavoriteViewModel;
import guard.ContentHelper;
import json.JsonEncoder;
import logging.Logger;
import operators.SingleMap;
import payload.JsonParser;
import payload.ResponseBody;
import pending.PendingEvent;
import persisted.PersistedEvent;
import reactive.Single;
import recording.EventRecorder;
import reports.ExecutorHolder;
import reports.ReportFile;
import reports.ReportSubmitter;
import store.CacheIndex;
import store.StoreOperation;
import tasks.Task;
import tasks.TaskHandler;
import tracing.ExecutionLogger;
import transport.CctTransportBackend;

import com.dorteza.R;
import com.dorteza.common.BaseImageView;
import com.dorteza.common.BaseToolbar;
import com.dorteza.data.model.Favorite;
import com.dorteza.data.model.Media;
import com.dorteza.data.model.Post;
import com.dorteza.data.model.TokenResponse;
import com.dorteza.feature.forum.create.CreateForumQuestionActivity;
import com.dorteza.feature.garden.PlantGardenSettingActivity;
import com.dorteza.feature.home.ShowPostActivity;
import com.dorteza.feature.main.MainActivity;
import com.dorteza.feature.pests.ShowPestActivity;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.encoders.EncodingException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Each instance serves exactly one callback. `kind` picks the branch inside whichever interface
 * method is called, and `target` is cast to the type that branch expects. A kind/target pair that
 * doesn't match fails with a ClassCastException when the callback fires.
 */
public final class CallbackDispatcher implements TaskProvider, Consumer, Observer, Function, Action, ContentHelper.ContentListener, CacheIndex.Listener, DeferredRegistry.Listener, TaskHandler {

    public final int kind;
    public final Object target;

    /**
     * `kind` must be one of the case numbers of the method that will actually be invoked. Any
     * other value falls through to that method's default branch.
     */
    public CallbackDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Kinds 3, 17 and 18 are handled by their own cases. Every other kind treats `target` as a Map
     * and `obj` as a Cursor. Checked exceptions are rethrown unwrapped.
     */
    @Override
    public final Object apply(Object obj) {
        try {
            switch (this.kind) {
                case 3:
                    FavoriteViewModel favoriteViewModel = (FavoriteViewModel) this.target;
                    List<Favorite> list = (List) obj;
                    NullChecks.checkParameter(favoriteViewModel, "this$0");
                    NullChecks.checkValue(list, "favorites");
                    // The size only sets the initial capacity; it does not limit how many ids are
                    // added.
                    ArrayList<Integer> arrayList = new ArrayList<>(CollectionUtils.sizeOrDefault(list, 10));
                    Iterator<Favorite> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        // One id per favorite, in list order, with duplicates kept. An empty list
                        // still reaches `loadItems` as an empty id list.
                        arrayList.add(Integer.valueOf(iterator.next().getModelID()));
                    }
                    Single single = favoriteViewModel.repository.loadItems(arrayList);
                    SchedulerHolder scheduler = SchedulerHolder.SCHEDULER;
                    Objects.requireNonNull(single);
                    return new SingleMap<>(single, scheduler);
                case 17:
                    PlantDetailViewModel plantDetailViewModel = (PlantDetailViewModel) this.target;
                    List list2 = (List) obj;
                    NullChecks.checkParameter(plantDetailViewModel, "this$0");
                    Single single2 = plantDetailViewModel.repository.load();
                    ComposedCallback composedCallback = new ComposedCallback(list2, plantDetailViewModel);
                    Objects.requireNonNull(single2);
                    return new SingleMap<>(single2, composedCallback);
                case 18:
                    CctTransportBackend cctTransportBackend = (CctTransportBackend) this.target;
                    CctTransportBackend.Request request = (CctTransportBackend.Request) obj;
                    Objects.requireNonNull(cctTransportBackend);
                    Logger.debug("CctTransportBackend", "Making request to: %s", request.url);
                    // `openConnection` does not connect yet. The connection is made at
                    // `getOutputStream` below, which is why connect and host errors are caught
                    // around the write.
                    HttpURLConnection httpURLConnection = (HttpURLConnection) request.url.openConnection();
                    // The connect timeout is fixed at 30000 ms, while the read timeout comes from
                    // the backend.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(cctTransportBackend.readTimeout);
                    httpURLConnection.setDoOutput(true);
                    // Redirects are not followed here. A 301, 302 or 307 is returned to the caller
                    // together with its Location URL.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.7"));
                    // This header must match the gzip wrapping applied to the body below.
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    // Because gzip is accepted, the response may arrive compressed. The reader
                    // checks Content-Encoding before parsing.
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String str = request.apiKey;
                    // The key header is sent only when a key is set.
                    if (str != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", str);
                    }
                    try {
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        try {
                            // Closing the gzip stream writes the gzip trailer and closes the
                            // connection's output stream. This has to happen before the response
                            // code is read. If encoding throws, the stream is still closed, and
                            // any error from the close is attached as suppressed.
                            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                            try {
                                ((JsonEncoder) cctTransportBackend.encoder).encode(request.body, new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)));
                            } catch (Throwable th) {
                                try {
                                    gZIPOutputStream.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                                throw th;
                            }
                            gZIPOutputStream.close();
                        } catch (Throwable th3) {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Throwable th4) {
                                    th3.addSuppressed(th4);
                                }
                            }
                            throw th3;
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (ConnectException | UnknownHostException e3) {
                        Logger.error("CctTransportBackend", "Couldn't open connection, returning with 500", e3);
                        return new CctTransportBackend.Response(500, null, 0L);
                    } catch (EncodingException | IOException e4) {
                        Logger.error("CctTransportBackend", "Couldn't encode request, returning with 400", e4);
                        return new CctTransportBackend.Response(400, null, 0L);
                    }
                    // An IOException thrown from here on is not caught in this branch. It
                    // propagates out of `apply`.
                    int responseCode = httpURLConnection.getResponseCode();
                    Logger.debug("CctTransportBackend", "Status Code: %d", Integer.valueOf(responseCode));
                    Logger.info("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
                    Logger.info("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        return new CctTransportBackend.Response(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
                    } else if (responseCode != 200) {
                        return new CctTransportBackend.Response(responseCode, null, 0L);
                    } else {
                        CctTransportBackend.Response response;
                        try (InputStream inputStream = httpURLConnection.getInputStream()) {
                            // The stream is decompressed only when the response declares gzip;
                            // otherwise it is read as it is.
                            InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
                            try {
                                // The wait time comes from the parsed body. Every other response
                                // in this branch uses 0.
                                response = new CctTransportBackend.Response(responseCode, null, ((ResponseBody) JsonParser.parse(new BufferedReader(new InputStreamReader(gZIPInputStream)))).waitMillis);
                            } catch (Throwable th5) {
                                if (gZIPInputStream != null) {
                                    try {
                                        gZIPInputStream.close();
                                    } catch (Throwable th6) {
                                        th5.addSuppressed(th6);
                                    }
                                }
                                throw th5;
                            }
                            if (gZIPInputStream != null) {
                                gZIPInputStream.close();
                            }
                        }
                        return response;
                    }
                default:
                    // Rows are grouped by the id in column 0, and a set is created the first time
                    // an id is seen. Columns 1 and 2 become one entry. The cursor is read to the
                    // end but not closed here.
                    Map map = (Map) this.target;
                    Cursor cursor = (Cursor) obj;
                    ExecutionLogger executionLogger = CacheIndex.logger;
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        Set set = (Set) map.get(Long.valueOf(id));
                        if (set == null) {
                            set = new HashSet();
                            map.put(Long.valueOf(id), set);
                        }
                        set.add(new CacheIndex.Entry(cursor.getString(1), cursor.getString(2), null));
                    }
                    return null;
            }
        } catch (Throwable th) {
            // Rethrows the original throwable, checked or not, without wrapping it.
            throw sneakyThrow(th);
        }
    }

    /**
     * Adapts input-method content into a receive-content call on the target View. Returns false if
     * permission cannot be obtained. Returns true only when the receiver leaves nothing
     * unconsumed.
     */
    @Override
    public final boolean commitContent(ContentInfoCompat contentInfoCompat, int i, Bundle bundle) {
        View view = (View) this.target;
        // On API 25+, when flag bit 1 is set, read permission for the URI is requested before
        // anything is built. A failed request rejects the content.
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
            try {
                contentInfoCompat.info.requestPermission();
            } catch (Exception unused) {
                return false;
            }
            InputContentInfo inputContentInfo = (InputContentInfo) contentInfoCompat.info.getInfo();
            // A copy is used so the caller's Bundle is never modified.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            // Passes the platform InputContentInfo on to the receiver inside the extras.
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        ClipData clipData = new ClipData(contentInfoCompat.info.getDescription(), new ClipData.Item(contentInfoCompat.info.getContentUri()));
        // Source 2 marks the content as coming from an input method. API 31+ uses the
        // platform-backed builder, and older releases use the legacy one.
        ClipDataCompat.Builder legacyBuilder = Build.VERSION.SDK_INT >= 31 ? new ClipDataCompat.Api31Builder(clipData, 2) : new ClipDataCompat.LegacyBuilder(clipData, 2);
        legacyBuilder.setLinkUri(contentInfoCompat.info.getLinkUri());
        legacyBuilder.setExtras(bundle);
        // A null result means all of the content was consumed.
        return ViewHelper.performReceiveContent(view, legacyBuilder.build()) == null;
    }

    /**
     * Kind 1 stores the token response. Every other kind shows the generic error toast and ignores
     * the throwable's details.
     */
    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 1:
                UserSessionImpl userSessionImpl = (UserSessionImpl) this.target;
                TokenResponse tokenResponse = (TokenResponse) obj;
                NullChecks.checkParameter(userSessionImpl, "this$0");
                NullChecks.checkValue(tokenResponse, "it");
                userSessionImpl.saveTokenResponse(tokenResponse);
                return;
            default:
                Activity createForumQuestionActivity = (CreateForumQuestionActivity) this.target;
                Throwable th = (Throwable) obj;
                NullChecks.checkParameter(createForumQuestionActivity, "this$0");
                String string = createForumQuestionActivity.getString(R.string.error_message);
                NullChecks.checkValue(string, "getString(R.string.error_message)");
                ViewExtensionsKt.showStatusToast(createForumQuestionActivity, string, "error");
                return;
        }
    }

    /**
     * Kind 19 runs the store operation and returns its result. Otherwise, every persisted event is
     * sent again with argument 1 and null is returned. An empty store sends nothing.
     */
    @Override
    public final Object provide() {
        switch (this.kind) {
            case 19:
                return ((StoreOperation) this.target).execute();
            default:
                EventRecorder eventRecorder = (EventRecorder) this.target;
                for (final PersistedEvent persistedEvent : eventRecorder.store.getAll()) {
                    eventRecorder.sender.send(persistedEvent, 1);
                }
                return null;
        }
    }

    /**
     * Kind 23 flushes the report file and then deletes it. It returns true even if the delete
     * fails, and false only when the task itself failed. The other kind ignores the task and
     * counts the latch down, releasing one waiter.
     */
    @Override
    public final Object handleTask(Task task) {
        switch (this.kind) {
            case 23:
                Objects.requireNonNull((ReportSubmitter) this.target);
                boolean removed;
                if (task.isSuccessful()) {
                    ReportFile reportFile = (ReportFile) task.getResult();
                    reportFile.flush();
                    // The `isLoggable` calls here have no effect on the result.
                    Log.isLoggable("FirebaseCrashlytics", 3);
                    File file = reportFile.getFile();
                    if (file.delete()) {
                        file.getPath();
                        Log.isLoggable("FirebaseCrashlytics", 3);
                    } else {
                        file.getPath();
                    }
                    removed = true;
                } else {
                    task.getException();
                    removed = false;
                }
                return Boolean.valueOf(removed);
            default:
                CountDownLatch countDownLatch = (CountDownLatch) this.target;
                ExecutorService executorService = ExecutorHolder.EXECUTOR;
                countDownLatch.countDown();
                return null;
        }
    }

    /**
     * Connects the analytics listener to the bridge once the deferred connector is available.
     */
    @Override
    public final void subscribeCrashlytics(DeferredProvider deferredProvider) {
        CrashlyticsBridge crashlyticsBridge = (CrashlyticsBridge) this.target;
        Objects.requireNonNull(crashlyticsBridge);
        Log.isLoggable("FirebaseCrashlytics", 3);
        AnalyticsConnector analyticsConnector = (AnalyticsConnector) deferredProvider.get();
        androidx.lifecycle.s_2 analyticsAdapter = new androidx.lifecycle.s_2(analyticsConnector);
        final SubscriberListener subscriberListener = new SubscriberListener();
        // Registration is tried under "clx" first, then "crash" if that returns null. If both
        // return null, nothing is wired and the bridge's pending events are left in place.
        AnalyticsConnector.AnalyticsListener registerListener = analyticsConnector.registerListener("clx", subscriberListener);
        if (registerListener == null) {
            Log.isLoggable("FirebaseCrashlytics", 3);
            registerListener = analyticsConnector.registerListener("crash", subscriberListener);
        }
        if (registerListener != null) {
            Log.isLoggable("FirebaseCrashlytics", 3);
            // The queue is created with 10, and the subscriber is built with a 500 ms interval.
            final EventQueue eventQueue = new EventQueue(10);
            final TimedSubscriber timedSubscriber = new TimedSubscriber(analyticsAdapter, 500, TimeUnit.MILLISECONDS);
            // Pending events are copied and both fields are swapped under the bridge's lock, so
            // other code synchronized on the bridge sees either the old state or the complete new
            // one. The copy has to come before the swap.
            synchronized (crashlyticsBridge) {
                Iterator<PendingEvent> it = crashlyticsBridge.pendingEvents.iterator();
                while (it.hasNext()) {
                    eventQueue.add(it.next());
                }
                subscriberListener.eventQueue = eventQueue;
                subscriberListener.subscriber = timedSubscriber;
                crashlyticsBridge.eventQueue = eventQueue;
                crashlyticsBridge.subscriber = timedSubscriber;
            }
        }
    }

    /**
     * Most kinds map a Boolean LiveData value onto view visibility. Kind 9 receives a Post
     * instead.
     */
    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 2:
                LoginFragment loginFragment = (LoginFragment) this.target;
                boolean booleanValue = ((Boolean) obj).booleanValue();
                int i = LoginFragment.DEFAULT_INDEX;
                NullChecks.checkParameter(loginFragment, "this$0");
                NullChecks.checkValue(Boolean.valueOf(booleanValue), "it");
                BaseView.BaseViewHelper.setLoadingState(loginFragment, Boolean.valueOf(booleanValue));
                return;
            case 6:
                ForumListFragment forumListFragment = (ForumListFragment) this.target;
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                int i2 = ForumListFragment.DEFAULT_STATE;
                NullChecks.checkParameter(forumListFragment, "this$0");
                NullChecks.checkValue(Boolean.valueOf(booleanValue2), "it");
                // 0 makes the row visible, and 8 removes it from the layout.
                if (booleanValue2) {
                    ((LinearLayout) forumListFragment.findCachedView(R.id.loadingMore)).setVisibility(0);
                    return;
                } else {
                    ((LinearLayout) forumListFragment.findCachedView(R.id.loadingMore)).setVisibility(8);
                    return;
                }
            case 8:
                PlantGardenSettingActivity plantGardenSettingActivity = (PlantGardenSettingActivity) this.target;
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                int i3 = PlantGardenSettingActivity.NO_INDEX;
                NullChecks.checkParameter(plantGardenSettingActivity, "this$0");
                NullChecks.checkValue(Boolean.valueOf(booleanValue3), "it");
                // While busy, the button is hidden with 4 so it keeps its layout space and the
                // spinner can take its place.
                if (booleanValue3) {
                    ((ProgressBar) plantGardenSettingActivity.findCachedView(R.id.progressBarRemoveButton)).setVisibility(0);
                    ((MaterialButton) plantGardenSettingActivity.findCachedView(R.id.btnRemoveFromGarden)).setVisibility(4);
                    return;
                }
                ((ProgressBar) plantGardenSettingActivity.findCachedView(R.id.progressBarRemoveButton)).setVisibility(4);
                ((MaterialButton) plantGardenSettingActivity.findCachedView(R.id.btnRemoveFromGarden)).setVisibility(0);
                return;
            case 9:
                ShowPostActivity showPostActivity = (ShowPostActivity) this.target;
                Post post = (Post) obj;
                int i4 = ShowPostActivity.DEFAULT_INDEX;
                NullChecks.checkParameter(showPostActivity, "this$0");
                ((BaseToolbar) showPostActivity.findCachedView(R.id.toolbar)).setTitle(post.getTitle());
                ImageLoader imageLoader = (ImageLoader) showPostActivity.service.getValue();
                BaseImageView baseImageView = (BaseImageView) showPostActivity.findCachedView(R.id.postImage);
                NullChecks.checkValue(baseImageView, "postImage");
                // The post must have at least one media item, because an empty media list throws
                // here.
                imageLoader.loadUriWithHierarchy(baseImageView, ((Media) post.getMedia().get(0)).getUrl(), null);
                String body = post.getBody();
                // The web view stays hidden and the spinner is shown before the page is loaded.
                showPostActivity.getWebView().setVisibility(8);
                ((ProgressBar) showPostActivity.findCachedView(R.id.loading)).setVisibility(0);
                WebSettings settings = showPostActivity.getWebView().getSettings();
                NullChecks.checkValue(settings, "webView.settings");
                settings.setDefaultTextEncodingName("utf-8");
                settings.setBuiltInZoomControls(false);
                showPostActivity.getWebView().getSettings().setJavaScriptEnabled(false);
                showPostActivity.getWebView().getSettings().setAppCacheEnabled(true);
                showPostActivity.getWebView().setWebViewClient(new ShowPostWebViewClient(showPostActivity));
                // 1 loads from cache when available and falls back to the network.
                showPostActivity.getWebView().getSettings().setCacheMode(1);
                // 33554432 draws the scroll bars as an overlay outside the padding.
                showPostActivity.getWebView().setScrollBarStyle(33554432);
                // The post body is inserted unchanged between the body tags.
                String html = android.support.v4.media.a_2.d(new StringBuilder()
                        .append("<!doctype html><html dir=\"rtl\" lang=\"fa\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,\"><style>@font-face {font-family: 'iranyekan'; src: url('fonts/fa_primary_regular.ttf');}img{max-width:100%!important;height:auto!important;object-fit: contain;}*{font-family: 'iranyekan' !important; direction:'rtl'; line-height: 150%;}table{width:100%!important;table-layout:fixed} img{border-radius:8px!important}</style></head><body dir=\"rtl\">"),
                        body, "</body></html>");
                // The asset base URL lets the relative font URL in the page resolve to the app's
                // assets.
                showPostActivity.getWebView().loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
                return;
            case 10:
                MainActivity mainActivity = (MainActivity) this.target;
                boolean booleanValue4 = ((Boolean) obj).booleanValue();
                AppCache appCache = MainActivity.appCache;
                NullChecks.checkParameter(mainActivity, "this$0");
                NullChecks.checkValue(Boolean.valueOf(booleanValue4), "it");
                // Only true opens the update sheet; false does nothing.
                if (booleanValue4) {
                    mainActivity.showUpdateSheet();
                    return;
                }
                return;
            case 12:
                ShowPestActivity showPestActivity = (ShowPestActivity) this.target;
                boolean booleanValue5 = ((Boolean) obj).booleanValue();
                int i5 = ShowPestActivity.DEFAULT_VALUE;
                NullChecks.checkParameter(showPestActivity, "this$0");
                NullChecks.checkValue(Boolean.valueOf(booleanValue5), "it");
                // True means the item is already a favorite, so the remove button is shown.
                if (booleanValue5) {
                    ((MaterialButton) showPestActivity.findCachedView(R.id.btnAddToFav)).setVisibility(4);
                    ((MaterialButton) showPestActivity.findCachedView(R.id.btnRemoveFromFav)).setVisibility(0);
                    return;
                }
                ((MaterialButton) showPestActivity.findCachedView(R.id.btnAddToFav)).setVisibility(0);
                ((MaterialButton) showPestActivity.findCachedView(R.id.btnRemoveFromFav)).setVisibility(4);
                return;
            case 14:
                PlantCommentFragment plantCommentFragment = (PlantCommentFragment) this.target;
                boolean booleanValue6 = ((Boolean) obj).booleanValue();
                int i6 = PlantCommentFragment.NO_STYLE;
                NullChecks.checkParameter(plantCommentFragment, "this$0");
                NullChecks.checkValue(Boolean.valueOf(booleanValue6), "it");
                BaseView.BaseViewHelper.setLoadingState(plantCommentFragment, Boolean.valueOf(booleanValue6));
                return;
            default:
                PlantIntroductionFragment plantIntroductionFragment = (PlantIntroductionFragment) this.target;
                boolean booleanValue7 = ((Boolean) obj).booleanValue();
                int i7 = PlantIntroductionFragment.DEFAULT_POSITION;
                NullChecks.checkParameter(plantIntroductionFragment, "this$0");
                NullChecks.checkValue(Boolean.valueOf(booleanValue7), "it");
                // True hides both garden buttons and shows the spinner. False only hides the
                // spinner and leaves both buttons as they are.
                if (booleanValue7) {
                    ((ImageView) plantIntroductionFragment.findViewCached(R.id.buttonAddToGarden)).setVisibility(4);
                    ((ImageView) plantIntroductionFragment.findViewCached(R.id.buttonRemoveToGarden)).setVisibility(4);
                    ((ProgressBar) plantIntroductionFragment.findViewCached(R.id.progressBarGardenButtonx)).setVisibility(0);
                    return;
                }
                ((ProgressBar) plantIntroductionFragment.findViewCached(R.id.progressBarGardenButtonx)).setVisibility(4);
                return;
        }
    }

    /**
     * Runs once a load completes and clears the matching flag. Kind 13 clears `loadingMore` rather
     * than `loading`.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
                BaseViewModel forumViewModel = (ForumViewModel) this.target;
                NullChecks.checkParameter(forumViewModel, "this$0");
                forumViewModel.loading.j(Boolean.FALSE);
                return;
            case 7:
                ReportDialogFragment reportDialogFragment = (ReportDialogFragment) this.target;
                int i = ReportDialogFragment.DEFAULT_MODE;
                NullChecks.checkParameter(reportDialogFragment, "this$0");
                ((ProgressBar) reportDialogFragment.findCachedView(R.id.progressSubmitReport)).setVisibility(4);
                ((MaterialButton) reportDialogFragment.findCachedView(R.id.sendReportButton)).setVisibility(0);
                Dialog dialog = reportDialogFragment.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            case 11:
                BaseViewModel pestsViewModel = (PestsViewModel) this.target;
                NullChecks.checkParameter(pestsViewModel, "this$0");
                pestsViewModel.loading.j(Boolean.FALSE);
                return;
            case 13:
                PlantsViewModel plantsViewModel = (PlantsViewModel) this.target;
                NullChecks.checkParameter(plantsViewModel, "this$0");
                plantsViewModel.loadingMore.j(Boolean.FALSE);
                return;
            default:
                BaseViewModel plantCommentViewModel = (PlantCommentViewModel) this.target;
                NullChecks.checkParameter(plantCommentViewModel, "this$0");
                plantCommentViewModel.loading.j(Boolean.FALSE);
                return;
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
