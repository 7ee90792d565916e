/*
 * Exercises the garden tab, PlantGardenSettingActivity, the reminder bottom sheet,
 * ReminderAlarmActivity and BootBroadcastReceiver with Robolectric, against a BackendServer shared
 * by the class and the app's own database. Most tests start from gardenWithOnePlant, which signs
 * in a fresh numbered user, caches the first plant page and adds its first plant to the garden;
 * they then open the settings screen and wait until its three default reminders are loaded. Alarms
 * are checked through the ShadowAlarmManager. The test's own repository and DAO calls block on the
 * io scheduler, and waitFor idles the main looper in 100 ms steps until replies from other threads
 * have landed. tearDown stops Koin and clears the token after every test.
 */
package com.dorteza.feature.garden

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.session.TokenHolder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.garden.reminder.ReminderBottomSheet
import app.repository.AppRepository
import com.dorteza.R
import com.dorteza.data.db.AppDatabase
import com.dorteza.data.model.GardenPlant
import com.dorteza.data.model.Plant
import com.dorteza.data.model.Reminder
import com.dorteza.feature.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.switchmaterial.SwitchMaterial
import event.RemovePlantFromGardenEvent
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowMediaPlayer
import stubserver.BackendServer
import java.time.Duration
import java.util.Calendar

/** My garden: the garden tab, a plant's reminders, the reminder sheet, the alarm screen and boot. */
@RunWith(RobolectricTestRunner::class)
class GardenTest {

    companion object {
        // The app builds its Retrofit client when it starts, before a test's @Before runs, so the
        // stand-in backend runs for the whole class.
        private lateinit var server: BackendServer
        /**
         * Counts sign-ins so each gardenWithOnePlant uses a new number and starts with an empty
         * garden on the shared server; the first call uses 09120000001.
         */
        private var users = 0

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BackendServer.start()
            // The property carries the server's URL to the app.
            System.setProperty("dorteza.api.url", server.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * These getters look the object up again on each access, because tearDown stops Koin after
     * every test and the next test runs with a new graph.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val alarmManager get() = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val alarms get() = shadowOf(alarmManager)
    private val repository get() = GlobalContext.get().get<AppRepository>()
    /**
     * The plant DAO, used to write reminders straight into the database without going through the
     * repository.
     */
    private val dao get() = GlobalContext.get().get<AppDatabase>().plantDao

    @Before
    fun setUp() {
        // Exact alarms are allowed before every test, so scheduling alarms can succeed.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // Every test starts with the network reported as online.
        setOnline(true)
    }

    @After
    fun tearDown() {
        stopKoin()
        // Clears the token so the next test's sign-in is the only one in effect.
        TokenHolder.accessToken = null
    }

    /** The app's network check asks the active network for internet capability. */
    private fun setOnline(online: Boolean) {
        // Sets the active network's capabilities through the shadow: with online false no internet
        // capability is added.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    private fun post(path: String, body: JsonObject): JsonObject {
        val request = Request.Builder().url(server.baseUrl() + path)
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()
        // The server's reply must be a JSON object; anything else throws during parsing.
        OkHttpClient().newCall(request).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /** Signs in with the stand-in backend's SMS code, as the sign-in screen leaves it: the token. */
    private fun signIn(mobile: String) {
        // Requests a code for the number, then trades that code for an access token stored in
        // TokenHolder.
        post("auth/otp", JsonObject().apply { addProperty("mobile", mobile) })
        TokenHolder.accessToken = post("auth/verify", JsonObject().apply {
            addProperty("mobile", mobile)
            addProperty("code", server.smsCode(mobile))
        }).get("access_token").asString
    }

    /** The database refuses the main thread, so the test's own reads and writes run on io. */
    private fun <T : Any> Single<T>.io(): T = subscribeOn(Schedulers.io()).blockingGet()
    /**
     * Runs the work on io and blocks the test thread until it completes, rethrowing its error.
     */
    private fun Completable.io() = subscribeOn(Schedulers.io()).blockingAwait()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps a view after the debounce gap of the app's click listener has passed. */
    private fun click(view: View) {
        // Moves the clock past the app's one-second debounce; unlike ForumTest's click it does not
        // idle afterwards, so callers idle or wait themselves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        view.performClick()
    }

    /** Idles the main looper until the condition holds (network replies arrive on other threads). */
    private fun waitFor(condition: () -> Boolean) {
        // Ten seconds of wall-clock time; the looper is idled once before the first check, so
        // queued work runs even when the condition already held.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** Signs in with the stand-in backend's SMS code, caches its plants and adds the first to the garden. */
    private fun gardenWithOnePlant(): Plant {
        // A new user per call keeps plants added by earlier tests out of this garden.
        signIn("0912000%04d".format(++users))
        // The page's data must be non-null; the first plant of the cached page is the one placed
        // in the garden.
        val plants = repository.getPlantPage(1, 0).io().data!!
        repository.addGardenPlant(plants[0].id).io()
        return plants[0]
    }

    private fun openSettings(plant: Plant): PlantGardenSettingActivity {
        // The plant travels as the parcelable "data" extra, the same extra the garden tab puts in
        // its intent.
        val intent = Intent(context, PlantGardenSettingActivity::class.java).putExtra("data", plant)
        val activity = Robolectric.buildActivity(PlantGardenSettingActivity::class.java, intent).setup().get()
        // Ready once three reminders are loaded and the watering button is shown.
        waitFor { activity.reminders.size == 3 && activity.findViewById<View>(R.id.wateringButton).visibility == View.VISIBLE }
        return activity
    }

    private fun reminderSheet(activity: PlantGardenSettingActivity): ReminderBottomSheet {
        idle()
        // Exactly one ReminderBottomSheet must be present; single() throws on none or several.
        return activity.supportFragmentManager.fragments.filterIsInstance<ReminderBottomSheet>().single()
    }

    private fun pick(sheet: ReminderBottomSheet, id: Int, value: Int) {
        val picker = sheet.requireView().findViewById<NumberPicker>(id)
        // Setting the value does not call the listener, so onValueChange is called by hand, with 0
        // as the old value.
        picker.value = value
        shadowOf(picker).onValueChangeListener.onValueChange(picker, 0, value)
    }

    @Test
    fun gardenTabListsTheGardenPlantsAndATapOpensTheirSettings() {
        val plant = gardenWithOnePlant()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the bottom navigation item opens the garden tab.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.action_garden
        waitFor { main.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 1 }
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        // An unspecified measure then a 1000 by 2000 layout creates the holder for row 0.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        click(list.findViewHolderForAdapterPosition(0)!!.itemView)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(PlantGardenSettingActivity::class.java.name, started.component!!.className)
        // The started intent carries the tapped plant under "data".
        assertEquals(plant.id, started.getParcelableExtra<Plant>("data")!!.id)
    }

    @Test
    fun firstVisitSavesTheThreeDefaultsAndARowOpensItsSheet() {
        val activity = openSettings(gardenWithOnePlant())
        // The first visit creates one reminder each for watering, soil replacement and
        // fertilizing.
        assertEquals(setOf("water", "soil replacement", "fertilize"), activity.reminders.map { it.type }.toSet())
        // All three are saved to the database, not just held by the screen.
        assertEquals(3, repository.getReminders(activity.viewModel.plant.value!!.id).io().size)
        click(activity.findViewById<View>(R.id.feritizerButton))
        // Each button opens the sheet for the reminder of its own type.
        assertEquals("fertilize", reminderSheet(activity).reminder.type)
    }

    @Test
    fun theSheetRefusesAZeroHourAndAValidSubmitSetsTheAlarm() {
        val activity = openSettings(gardenWithOnePlant())
        click(activity.findViewById<View>(R.id.wateringButton))
        val sheet = reminderSheet(activity)
        // Repeat and period are picked but the hour stays 0.
        pick(sheet, R.id.RepeatPicker, 2)
        pick(sheet, R.id.PeriodPicker, 1)
        click(sheet.requireView().findViewById<View>(R.id.submit))
        idle()
        // With hour 0 the submit sets no alarm, and the water reminder stays not set up.
        assertNull(alarmManager.nextAlarmClock)
        assertFalse(activity.reminders.first { it.type == "water" }.isInit)

        pick(sheet, R.id.hourPicker, 9)
        pick(sheet, R.id.MinutePicker, 30)
        // With 9:30 picked the same sheet now submits.
        click(sheet.requireView().findViewById<View>(R.id.submit))
        val plantId = activity.viewModel.plant.value!!.id
        // The database write is done once the stored water reminder is set up; the switch is
        // checked as well.
        waitFor { repository.getReminders(plantId).io().first { it.type == "water" }.isInit }
        assertTrue(activity.findViewById<SwitchMaterial>(R.id.switchMaterialWatering).isChecked)
        val water = repository.getReminders(plantId).io().first { it.type == "water" }
        assertTrue(water.isInit && water.isEnable)
        assertEquals(9, water.hour)
        // The anchor date is stored with the reminder.
        assertTrue(water.initRunDay != 0)   // the anchor date is stored with the reminder
        // The alarm clock's trigger time falls at 9:30 local time.
        val alarm = Calendar.getInstance().apply { timeInMillis = alarmManager.nextAlarmClock!!.triggerTime }
        assertEquals(9, alarm.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, alarm.get(Calendar.MINUTE))
    }

    @Test
    fun turningTheSwitchOffCancelsTheAlarmThatTurningItOnSet() {
        val activity = openSettings(gardenWithOnePlant())
        val fertilize = activity.reminders.first { it.type == "fertilize" }
        // Marks the in-memory fertilize reminder as set up, every 1 at hour 8 with period 2, so
        // turning the switch on has a schedule to arm.
        fertilize.hour = 8; fertilize.repeat = 1; fertilize.period = 2; fertilize.isInit = true
        val switch = activity.findViewById<SwitchMaterial>(R.id.switchMaterialFeritizer)
        switch.isChecked = true
        // Each save reloads the rows from the database; the test waits for that reload.
        waitFor { activity.reminders.none { it === fertilize } }
        // One alarm is armed, and the reloaded fertilize row is enabled.
        assertEquals(1, alarms.scheduledAlarms.size)
        assertTrue(activity.reminders.first { it.type == "fertilize" }.isEnable)
        val enabled = activity.reminders.first { it.type == "fertilize" }
        switch.isChecked = false
        // The enabled row object is replaced again once the switch-off save has reloaded the rows.
        waitFor { activity.reminders.none { it === enabled } }
        // Switching off cancels the alarm and stores the reminder as disabled.
        assertEquals(0, alarms.scheduledAlarms.size)
        assertFalse(repository.getReminders(fertilize.plantId).io().first { it.type == "fertilize" }.isEnable)
    }

    @Test
    fun theNextAlarmStepsFromTheAnchorByTheRepeatOfDaysWeeksOrMonths() {
        val activity = openSettings(gardenWithOnePlant())
        // The anchor is ten days ago, at the current time of day.
        val anchor = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -10) }
        // Midnight of every day is already past, so the steps from ten days ago land 12, 14 and
        // 60 days after it for every 2 days, 2 weeks and 2 months.
        for ((period, expectedDays) in listOf(1 to 12, 2 to 14, 3 to 60)) {
            // Request code 4000 + period tells the three alarms apart; hour 0 puts each at
            // midnight.
            val reminder = Reminder("r$period", 4000 + period, 1, "water", hour = 0, repeat = 2, period = period,
                initRunYear = anchor.get(Calendar.YEAR), initRunMonth = anchor.get(Calendar.MONTH), initRunDay = anchor.get(Calendar.DAY_OF_MONTH))
            // scheduleAlarm is called directly with a reminder that is never saved.
            activity.scheduleAlarm(reminder)
            val fired = alarms.scheduledAlarms.first { shadowOf(it.operation).requestCode == 4000 + period }.triggerAtTime
            // Expected trigger: the anchor at 00:00 plus the day count; the anchor's seconds stay
            // in place, so a one-minute margin allows for them.
            val expected = (anchor.clone() as Calendar).apply {
                set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
                add(Calendar.DAY_OF_MONTH, expectedDays)
            }
            assertTrue("period $period", Math.abs(expected.timeInMillis - fired) < 60_000)
        }
    }

    @Test
    fun removingThePlantCancelsItsAlarmsLeavesNoRemindersAndClosesTheScreen() {
        val plant = gardenWithOnePlant()
        val activity = openSettings(plant)
        val water = activity.reminders.first { it.type == "water" }
        // A water reminder at hour 6 repeating every 1, marked set up and enabled; onReminderSaved
        // arms one alarm for it.
        water.hour = 6; water.repeat = 1; water.isInit = true; water.isEnable = true
        activity.onReminderSaved(water)
        idle()
        assertEquals(1, alarms.scheduledAlarms.size)
        click(activity.findViewById<View>(R.id.btnRemoveFromGarden))
        idle()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The positive button of the confirm dialog removes the plant.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The screen finishes and the plant's reminders are gone from the database; its alarm is
        // cancelled and it leaves the garden.
        waitFor { activity.isFinishing && repository.getReminders(plant.id).io().isEmpty() }
        assertEquals(0, alarms.scheduledAlarms.size)
        assertTrue(repository.getGardenPlants().io().none { it.plantId == plant.id })
    }

    @Test
    fun thePlantRemovedEventClosesTheScreenOfThatPlant() {
        val plant = gardenWithOnePlant()
        val activity = openSettings(plant)
        // The screen must be finishing right after the post, with no idle in between.
        EventBus.getDefault().post(RemovePlantFromGardenEvent(plant))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theAlarmScreenShowsTheActionRecordsTheRunAndSetsTheNextAlarmOneCycleOn() {
        val plant = gardenWithOnePlant()
        // Every 2 days at this minute, the slot that fires now.
        val slot = Calendar.getInstance().apply { set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        // A fertilize reminder every 2 days with period 1, due at the current minute and already
        // set up and enabled; 5001 is its request code.
        val reminder = Reminder("${plant.id}fertilize", 5001, plant.id, "fertilize", hour = slot.get(Calendar.HOUR_OF_DAY),
            min = slot.get(Calendar.MINUTE), repeat = 2, period = 1, isInit = true, isEnable = true)
        repository.saveReminder(reminder).io()
        // Gives the media player a 500 ms sound, so the alarm screen can prepare and play it.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }   // the alarm sound
        // The reminder's id goes in the "index" extra, which the alarm screen reads to load it.
        val intent = Intent(context, ReminderAlarmActivity::class.java).putExtra("index", reminder.id)
        val activity = Robolectric.buildActivity(ReminderAlarmActivity::class.java, intent).setup().get()
        // The description is filled after the reminder loads from the database.
        waitFor { activity.findViewById<TextView>(R.id.description).text.isNotEmpty() }
        assertEquals("زمان کود دهی  گیاه ${plant.faName} فرا رسیده است. ", activity.findViewById<TextView>(R.id.description).text.toString())
        // The run is recorded with this year (not the day of the year).
        waitFor { repository.getReminder(reminder.id).io().lastRunYear == Calendar.getInstance().get(Calendar.YEAR) }
        // The next alarm is exactly two days after the slot, down to the millisecond, because the
        // slot's seconds were zeroed.
        assertEquals(slot.apply { add(Calendar.DAY_OF_MONTH, 2) }.timeInMillis, alarmManager.nextAlarmClock!!.triggerTime)
        click(activity.findViewById<View>(R.id.dismiss))
        // Dismiss finishes the alarm screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun afterBootOnlyEnabledAndSetUpRemindersAreArmedAgain() {
        // Weekly reminders first set a week ago at this minute: a boot at the slot arms the next
        // alarm a week ahead, on the anchor's weekly cycle.
        val anchor = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -7); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        // Repeat 1 with period 2 makes these weekly; each takes the anchor's hour and minute, and
        // the flags differ per reminder.
        fun reminder(id: String, code: Int, enabled: Boolean, init: Boolean) = Reminder(id, code, 1, "water",
            hour = anchor.get(Calendar.HOUR_OF_DAY), min = anchor.get(Calendar.MINUTE), repeat = 1, period = 2,
            initRunYear = anchor.get(Calendar.YEAR), initRunMonth = anchor.get(Calendar.MONTH), initRunDay = anchor.get(Calendar.DAY_OF_MONTH), isEnable = enabled, isInit = init)
        // a is enabled and set up, b is disabled, c is not set up, so only a should be armed.
        dao.insertReminders(listOf(reminder("a", 6001, true, true), reminder("b", 6002, false, true), reminder("c", 6003, true, false))).io()
        // The receiver is called directly with the boot intent.
        BootBroadcastReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))
        waitFor { alarms.scheduledAlarms.isNotEmpty() }
        assertEquals(1, alarms.scheduledAlarms.size)
        // The one armed alarm carries "a" as its index extra.
        val intent = shadowOf(alarms.scheduledAlarms[0].operation).savedIntent
        assertEquals("a", intent.getStringExtra("index"))
        // A week after the anchor is the current slot, so the next step on the weekly cycle lands
        // 14 days after the anchor.
        assertEquals(anchor.apply { add(Calendar.DAY_OF_MONTH, 14) }.timeInMillis, alarms.scheduledAlarms[0].triggerAtTime)
    }
}
