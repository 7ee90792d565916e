package app.media.picker;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import app.functional.Consumer;
import app.garden.plant.PlantDetailViewModel;

import com.dorteza.data.model.Favorite;
import com.dorteza.data.model.GardenPlant;
import com.dorteza.data.model.Plant;
import com.dorteza.feature.profile.CropOptionsConfigurator;
import com.dorteza.feature.profile.ProfileActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;

/**
 * One class serving several callback interfaces. What first and second hold depends on which
 * interface method runs, and each method casts them to its own types, so a wrong pairing fails
 * with ClassCastException.
 */
public final class ComposedCallback implements androidx.lifecycle.Observer, Consumer, yb.i_2, o7.a_2.a_3, n7.p_2.b_2 {
    public final Object first;
    public final Object second;

    public ComposedCallback(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Builds a bitmap from the application context and source with CropOptionsConfigurator. A null
     * result is dropped and nothing is delivered.
     */
    @Override
    @SuppressWarnings(value = { "rawtypes", "unchecked" })
    public void b(yb.h_2 task) {
        Activity activity = (ProfileActivity) first;
        Bitmap source = (Bitmap) second;
        z.c_2.q(activity, "this$0");
        z.c_2.q(source, "$bitmap");
        sd.b_2.a_2 companion = sd.b_2.g;
        Context applicationContext = activity.getApplicationContext();
        z.c_2.p(applicationContext, "applicationContext");
        Bitmap bitmap = com.facebook.imageutils.b_2.g(companion.a(applicationContext, source),
                CropOptionsConfigurator.INSTANCE).a().a();
        if (bitmap != null) {
            ic.b_2.a_2 emitter = (ic.b_2.a_2) task;
            // Only deliver the result while the emitter is still active
            if (!emitter.a()) {
                emitter.s.d(bitmap);
            }
        }
    }

    /**
     * Loads the events for the transport context, then their metadata, and rebuilds each event
     * with the metadata attached. A null context id leaves the list empty.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Object a(Object db) {
        n7.p_2 store = (n7.p_2) first;
        f7.p_2 transportContext = (f7.p_2) second;
        SQLiteDatabase database = (SQLiteDatabase) db;
        c7.a_2 sharedConstant = n7.p_2.x;
        Objects.requireNonNull(store);
        ArrayList list = new ArrayList<>();
        Long contextId = store.I(database, transportContext);
        int i = 0;
        if (contextId != null) {
            // The row count is capped by the limit taken from store.v.c().
            n7.p_2.a0(database.query("events",
                    new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload",
                    "code", "inline"}, "context_id = ?", new String[]{contextId.toString()}, null, null, null,
                    String.valueOf(store.v.c())), new l7.b_2(store, list, transportContext));
        }
        HashMap map = new HashMap<>();
        // Builds a numeric IN list. For example, ids 3, 7 and 9 give event_id IN (3,7,9); ids are
        // appended without quoting.
        StringBuilder builder = new StringBuilder("event_id IN (");
        for (; i < list.size(); i++) {
            builder.append(((n7.i_2) list.get(i)).b());
            if (i < list.size() - 1) {
                builder.append(',');
            }
        }
        StringBuilder selection = builder.append(')');
        n7.p_2.a0(database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(),
                null, null, null, null), new s0.b_2(map, 21));
        // Attach the loaded metadata to each event
        ListIterator iterator = list.listIterator();
        while (iterator.hasNext()) {
            n7.i_2 event = (n7.i_2) iterator.next();
            // Events with no metadata rows keep their original object.
            if (!map.containsKey(event.b())) {
                continue;
            }
            f7.l_2.a_2 eventBuilder = event.a().j();
            for (n7.p_2.c_2 metadata : (Set<n7.p_2.c_2>) map.get(event.b())) {
                eventBuilder.a(metadata.a, metadata.b);
            }
            long eventId = event.b();
            f7.p_2 eventContext = event.c();
            f7.l_2 builtEvent = eventBuilder.b();
            // Replacing through the iterator keeps list order and avoids
            // ConcurrentModificationException.
            iterator.set(new n7.b_2(eventId, eventContext, builtEvent));
        }
        return list;
    }

    /**
     * compareAndSet lets exactly one call through per true value of pending. Later calls are
     * dropped until pending is set again.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        SingleLiveEvent event = (SingleLiveEvent) first;
        androidx.lifecycle.Observer observer = (androidx.lifecycle.Observer) second;
        z.c_2.q(event, "this$0");
        z.c_2.q(observer, "$observer");
        if (event.pending.compareAndSet(true, false)) {
            observer.onChanged(value);
        }
    }

    /**
     * Always returns null; the only work is the call on uploader.c.
     */
    @Override
    public Object e() {
        m7.j_2 uploader = (m7.j_2) first;
        Iterable events = (Iterable) second;
        uploader.c.o(events);
        return null;
    }

    /**
     * Matches the shown plant's id against every favorite and garden entry. Matches only ever set
     * the flags to true, so with no match the earlier values stay.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object value) {
        Iterable favorites = (List) first;
        PlantDetailViewModel viewModel = (PlantDetailViewModel) second;
        Iterable gardenPlants = (List) value;
        z.c_2.q(viewModel, "this$0");
        z.c_2.p(favorites, "favorites");
        for (Favorite favorite : (Iterable<Favorite>) favorites) {
            int plantId = favorite.getModelID();
            Object plant = viewModel.plant.d();
            z.c_2.n(plant);
            if (plantId == ((Plant) plant).getId()) {
                Object current = viewModel.plant.d();
                z.c_2.n(current);
                ((Plant) current).setFavorite(true);
                viewModel.isFavorite.k(Boolean.TRUE);
            }
        }
        z.c_2.p(gardenPlants, "gardenPlants");
        for (GardenPlant gardenPlant : (Iterable<GardenPlant>) gardenPlants) {
            int plantId = gardenPlant.getPlantId();
            Object plant = viewModel.plant.d();
            z.c_2.n(plant);
            if (plantId == ((Plant) plant).getId()) {
                Object current = viewModel.plant.d();
                z.c_2.n(current);
                ((Plant) current).setInGarden(true);
                viewModel.isInGarden.k(Boolean.TRUE);
            }
        }
    }
}
