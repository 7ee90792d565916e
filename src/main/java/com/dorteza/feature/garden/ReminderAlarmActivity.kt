/*
 * Shows a full-screen alarm over the lock screen, plays a bundled sound and loads the reminder
 * named in the launching intent. onCreate sets the window flags, which must come before
 * setContentView, and wires the dismiss button to finish. It then raises the media volume and
 * starts playback before the reminder lookup, so the sound plays even if that lookup fails. The
 * lookup runs on the io scheduler, and its result is delivered on the main thread to a
 * ReminderAlarmObserver that receives this activity and the shared disposables. onDestroy disposes
 * those subscriptions and frees the player and the asset descriptor.
 */
package com.dorteza.feature.garden

import android.content.res.AssetFileDescriptor
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.dorteza.R
import com.dorteza.common.BaseActivity
import com.dorteza.data.model.Plant
import com.dorteza.data.model.Reminder
import com.google.android.material.button.MaterialButton
import app.media.picker.setDebouncedClickListener
import app.garden.reminder.ReminderAlarmObserver
import org.koin.android.ext.android.inject
import app.repository.AppRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException

class ReminderAlarmActivity : BaseActivity() {

    val repository by inject<AppRepository>()
    private lateinit var reminderId: String
    /**
     * Neither reminder nor plant is assigned in this class, so reading one before other code sets
     * it throws UninitializedPropertyAccessException.
     */
    lateinit var reminder: Reminder
    lateinit var plant: Plant
    private var audioManager: AudioManager? = null
    private var alarmDescriptor: AssetFileDescriptor? = null
    val disposables = CompositeDisposable()
    /**
     * Created with the activity and released once in onDestroy, so it must not be used after that.
     */
    private var mediaPlayer: MediaPlayer = MediaPlayer()
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The alarm screen shows over the lock screen and wakes the display.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reminder_alarm)
        val dismiss = findViewById<MaterialButton>(R.id.dismiss)
        dismiss.setDebouncedClickListener {
            finish()
        }
        // Flags 0 changes the media stream index without showing the volume UI.
        audioManager = applicationContext.getSystemService(AUDIO_SERVICE) as AudioManager
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, 50, 0)
        playAlarm()
        try {
            // A missing extra becomes the text "null" through toString, and any exception thrown
            // while starting the lookup is swallowed.
            reminderId = intent.getStringExtra("index").toString()
            repository.getReminder(reminderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ReminderAlarmObserver(
                        this,
                        disposables
                    )
                )
        } catch (_: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        // The player is released before its descriptor closes, since it reads from that
        // descriptor.
        mediaPlayer.release()
        alarmDescriptor?.close()
    }

    private fun playAlarm() {
        try {
            alarmDescriptor = this.assets.openFd("alarm.mp3")
            // An asset descriptor points into the APK, so its offset and length are needed
            val descriptor = alarmDescriptor!!
            mediaPlayer.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
            mediaPlayer.prepare()
            mediaPlayer.start()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
