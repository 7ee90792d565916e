package app.callbacks

import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import base.ConnectionEvent
import base.LoginHelper
import com.dorteza.R
import com.dorteza.common.BaseImageView
import com.dorteza.common.BaseToolbar
import com.dorteza.data.model.ForumQuestion
import com.dorteza.data.model.GardenPlant
import com.dorteza.data.model.Media
import com.dorteza.data.model.Pest
import com.dorteza.data.model.Plant
import com.dorteza.data.model.PlantCategory
import com.dorteza.data.model.PlantCommentPaginate
import com.dorteza.data.model.Setting
import com.dorteza.feature.consulate.RequestConsulateActivity
import com.dorteza.feature.forum.ForumFragment
import com.dorteza.feature.garden.PlantGardenSettingActivity
import com.dorteza.feature.pests.PestsFragment
import com.dorteza.feature.plants.PlantsFragment
import com.dorteza.feature.profile.ProfileActivity
import com.google.android.material.button.MaterialButton
import app.comment.SubmitCommentBottomSheet
import consultation.ConsultationViewModel
import favorite.FavoriteFragment
import app.garden.reminder.GardenViewModel
import handlers.LoadingActions
import app.pests.PestsViewModel
import app.pests.ShowPestViewModel
import app.garden.plant.PlantCommentFragment
import plant.PlantCommentObserver
import app.garden.plant.PlantIntroductionFragment
import app.garden.plant.PlantQuestionsFragment
import plant.PlantQuestionsViewModel
import app.repository.UserSessionImpl

/**
 * Shared callback whose behaviour is chosen by [kind]; [target] is the object the callback acts on.
 */
@Suppress("UNCHECKED_CAST")
class ViewCallback(@JvmField val target: Any, @JvmField val kind: Int) :
    p.a_2, t2.b_2.b_3, bc.b_2<Any?>, bc.a_2, Observer<Any?>, bc.c_2<Any?, Any?>,
    SwipeRefreshLayout.OnRefreshListener, e4.c_2, o7.a_2.a_3<Any?>, n7.p_2.b_2<Any?, Any?>, va.b_2,
    mb.a_2.a_3<Any?> {

    /**
     * Kind 8 turns garden plants into their plants. Any other kind clears log_event_dropped and
     * then stamps global_log_event_state.
     */
    override fun a(o: Any?): Any? {
        when (kind) {
            8 -> {
                val viewModel = target as GardenViewModel
                val gardenPlants = o as List<GardenPlant>
                val plantIds = gardenPlants.map { it.plantId }
                val plants = viewModel.repository.getPlantsByIds(plantIds)
                return jc.c_2(plants, Mappers.gardenPlantsMapper)
            }

            else -> {
                val store = target as n7.p_2
                val database = o as SQLiteDatabase
                database.compileStatement("DELETE FROM log_event_dropped").execute()
                // The value from store.t.a() is joined into the SQL text. For example, 5000 gives
                // "SET last_metrics_upload_ms=5000". With no WHERE clause, every row of the table
                // is updated.
                database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.t.a())
                    .execute()
                return null
            }
        }
    }

    /**
     * The type check on c, the add to d and the call on c.b all run under one lock on the proxy.
     * Any writer that takes the same lock cannot change c between these steps.
     */
    override fun b(handler: va.a_2) {
        val proxy = target as sa.a_2
        synchronized(proxy) {
            if (proxy.c is va.c_2) {
                proxy.d.add(handler)
            }
            proxy.c.b(handler)
        }
    }

    override fun c(o: Any?) {
        when (kind) {
            2 -> {
                val session = target as UserSessionImpl
                val settings = o as List<Setting>
                // Keys must match exactly, case included. Unknown keys are ignored, and if a key
                // repeats, the last value is the one stored.
                for (setting in settings) {
                    if (setting.key == "consulate_price") {
                        session.localStore.setConsulatePrice(setting.value)
                    }
                    if (setting.key == "support") {
                        session.localStore.setSupport(setting.value)
                    }
                    if (setting.key == "about") {
                        session.localStore.setAbout(setting.value)
                    }
                    if (setting.key == "privacy_policy") {
                        session.localStore.setPrivacyPolicy(setting.value)
                    }
                    if (setting.key == "terms_of_use") {
                        session.localStore.setTermsOfUse(setting.value)
                    }
                }
            }

            12 -> {
                val viewModel = target as ShowPestViewModel
                viewModel.loading.j(false)
            }

            else -> {
                // The same bitmap is drawn into the avatar view and then passed to handleAvatar.
                val activity = target as ProfileActivity
                val bitmap = o as Bitmap
                val imageLoader = activity.imageLoader
                val avatarImage = activity.`_$_findCachedViewById`(R.id.avatarImage) as BaseImageView
                imageLoader.loadBitmap(avatarImage, bitmap)
                activity.handleAvatar(bitmap)
            }
        }
    }

    override fun onRefresh() {
        val fragment = target as PestsFragment
        fragment.reload()
    }

    override fun e(): Any? {
        (target as m7.j_2).i.i()
        return null
    }

    override fun g(provider: mb.b_2<Any?>) {
        val registrar = target as ta.c_2
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)
        // provider.get() must return a ta.a_2, or the cast throws.
        registrar.b.set(provider.get() as ta.a_2)
    }

    override fun h() {
        val fragment = target as PlantCommentFragment
        // The page is bumped before the request is built, so the request reads the new page
        // number. Without a connection, only a ConnectionEvent(false) is posted.
        if (z.c_2.B(fragment.l0())) {
            val viewModel = fragment.viewModel
            val plantId = fragment.plant.id
            val page = viewModel.page
            // Advances the page counter by one
            androidx.activity.i_2.g(page.d()!!, 1, page)
            viewModel.loadingMore.j(true)
            val repository = viewModel.repository
            val request: yb.m_2<PlantCommentPaginate> =
                repository.getPlantComments(viewModel.page.d()!!, plantId).g(pc.a_2.b).e(xb.b_2.a())
                    .b(LoadingActions(viewModel, 12))
            val disposables = viewModel.disposables
            request.a(PlantCommentObserver(viewModel, disposables))
        } else {
            oe.b_2.b().f(ConnectionEvent(false))
        }
    }

    override fun onChanged(o: Any?) {
        when (kind) {
            4 -> {
                val activity = target as RequestConsulateActivity
                LoginHelper.showLoading(activity, o as Boolean)
            }

            5 -> {
                val fragment = target as FavoriteFragment
                val items = o as List<*>
                // The reset runs before both branches, so an empty list also clears favorites
                // shown earlier.
                fragment.adapter.reset()
                if (items.isEmpty()) {
                    (fragment.`_$_findCachedViewById`(R.id.emptyTxt) as TextView).visibility = View.VISIBLE
                } else {
                    val adapter = fragment.adapter
                    adapter.items = items as ArrayList<Pest>
                    adapter.notifyDataSetChanged()
                }
            }

            6 -> {
                val fragment = target as ForumFragment
                val questions = o as List<*>
                if (questions.isEmpty()) {
                    // An empty page shows the empty text only if nothing is listed yet. The
                    // refresh spinner stops in every case.
                    if (fragment.adapter.items.isEmpty()) {
                        (fragment.`_$_findCachedViewById`(R.id.emptyDataTv) as TextView).visibility = View.VISIBLE
                    }
                } else {
                    (fragment.`_$_findCachedViewById`(R.id.emptyDataTv) as TextView).visibility = View.GONE
                    fragment.adapter.addItems(questions as ArrayList<ForumQuestion>, false)
                }
                (fragment.`_$_findCachedViewById`(R.id.swipeContainerView) as SwipeRefreshLayout).isRefreshing = false
            }

            9 -> {
                val activity = target as PlantGardenSettingActivity
                val plant = o as Plant
                (activity.`_$_findCachedViewById`(R.id.toolbar) as BaseToolbar).setTitle(plant.faName)
                val imageLoader = activity.imageLoader
                val headerImageView = activity.`_$_findCachedViewById`(R.id.headerImageView) as BaseImageView
                // Only the first media entry is used. An empty media list throws
                // IndexOutOfBoundsException.
                imageLoader.loadUrl(headerImageView, (plant.media[0] as Media).url, null)
            }

            13 -> {
                val fragment = target as PlantsFragment
                val adapter = fragment.categoryAdapter
                val categories = o as ArrayList<PlantCategory>
                // This changes the observed list itself. The "all" entry with id 0 goes first, so
                // each category from the source moves down one position.
                categories.add(0, PlantCategory(0, "همه", "all", ""))
                adapter.categories = categories
                adapter.notifyDataSetChanged()
            }

            15 -> {
                val fragment = target as PlantIntroductionFragment
                if (o as Boolean) {
                    (fragment.`_$_findCachedViewById`(R.id.buttonAddToFav) as ImageView).visibility = View.GONE
                    (fragment.`_$_findCachedViewById`(R.id.buttonRemoveToFav) as ImageView).visibility = View.VISIBLE
                } else {
                    (fragment.`_$_findCachedViewById`(R.id.buttonAddToFav) as ImageView).visibility = View.VISIBLE
                    (fragment.`_$_findCachedViewById`(R.id.buttonRemoveToFav) as ImageView).visibility = View.GONE
                }
            }

            else -> {
                // The loadingMore row follows the Boolean: true shows it and false removes it from
                // layout.
                val fragment = target as PlantQuestionsFragment
                if (o as Boolean) {
                    (fragment.`_$_findCachedViewById`(R.id.loadingMore) as LinearLayout).visibility = View.VISIBLE
                } else {
                    (fragment.`_$_findCachedViewById`(R.id.loadingMore) as LinearLayout).visibility = View.GONE
                }
            }
        }
    }

    override fun run() {
        when (kind) {
            3 -> {
                val viewModel = target as ConsultationViewModel
                viewModel.loading.k(false)
            }

            7 -> {
                val sheet = target as SubmitCommentBottomSheet
                (sheet.`_$_findCachedViewById`(R.id.progressSubmitComment) as ProgressBar).visibility = View.INVISIBLE
                (sheet.`_$_findCachedViewById`(R.id.sendCommentButton) as MaterialButton).visibility = View.VISIBLE
                sheet.loadingDialog?.dismiss()
            }

            11 -> {
                val viewModel = target as PestsViewModel
                viewModel.loadingMore.j(false)
            }

            else -> {
                val viewModel = target as PlantQuestionsViewModel
                viewModel.loadingMore.j(false)
            }
        }
    }
}
