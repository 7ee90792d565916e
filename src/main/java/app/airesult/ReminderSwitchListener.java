/*
 * Reacts to a switch being toggled, in one of two modes fixed at construction. Mode 0 treats the
 * owner as an AiResultFeedbackSheet and stores the inverse of the switch state in the user
 * session. Any other mode treats the owner as a PlantGardenSettingActivity and works on its
 * reminder whose type is "soil replacement". That reminder is found by filtering the activity's
 * reminder list and taking the first match. Where its enable flag changes, it changes before the
 * save, and the save comes before the alarm is scheduled or cancelled.
 */
package app.airesult;

import android.widget.CompoundButton;

import app.repository.UserSession;

import com.dorteza.R;
import com.dorteza.data.model.Reminder;
import com.dorteza.feature.garden.PlantGardenSettingActivity;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ReminderSwitchListener implements CompoundButton.OnCheckedChangeListener {
        public final int mode;
        public final Object owner;

        /**
         * mode 0 expects owner to be an AiResultFeedbackSheet and any other mode a
         * PlantGardenSettingActivity; a mismatch throws ClassCastException on the first toggle.
         */
        public ReminderSwitchListener(Object owner, int mode) {
            this.mode = mode;
            this.owner = owner;
        }

        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            switch(this.mode) {
                case 0: {
                    // The stored value is the inverse of the switch: checking it sets the shown
                    // flag to false, and unchecking sets it to true.
                    AiResultFeedbackSheet sheet = (AiResultFeedbackSheet) this.owner;
                    ((UserSession) sheet.getUserRepositoryLazy().getValue()).setAiFeedbackShown(!isChecked);
                    return;
                }
                default: {
                    // Every path below acts on the first reminder whose type equals "soil
                    // replacement". Objects.equals treats a null type as a non-match rather than
                    // an error. If nothing matches, get(0) throws IndexOutOfBoundsException.
                    PlantGardenSettingActivity activity = (PlantGardenSettingActivity) this.owner;
                    Iterable reminders;
                    Collection matches;
                    Iterator iterator;
                    Object element;
                    if (isChecked) {
                        reminders = activity.getReminders();
                        matches = new ArrayList();
                        iterator = reminders.iterator();

                        // The scan collects every match, but only the first one is ever used.
                        while(iterator.hasNext()) {
                            element = iterator.next();
                            if (Objects.equals(((Reminder) element).getType(), "soil replacement")) {
                                matches.add(element);
                            }
                        }

                        // This first lookup is used only to choose a branch through isInit.
                        Reminder reminder = (Reminder)((List) matches).get(0);
                        if (reminder.isInit()) {
                            // The match is looked up again before each call, so each call gets the
                            // first match in the list as it stands then. Order is enable, then
                            // save, then schedule.
                            reminders = activity.getReminders();
                            matches = new ArrayList();
                            iterator = reminders.iterator();

                            while(iterator.hasNext()) {
                                element = iterator.next();
                                if (Objects.equals(((Reminder) element).getType(), "soil replacement")) {
                                    matches.add(element);
                                }
                            }

                            ((Reminder)((List) matches).get(0)).setEnable(true);
                            reminders = activity.getReminders();
                            matches = new ArrayList();
                            iterator = reminders.iterator();

                            while(iterator.hasNext()) {
                                element = iterator.next();
                                if (Objects.equals(((Reminder) element).getType(), "soil replacement")) {
                                    matches.add(element);
                                }
                            }

                            // saveReminder receives the reminder with its flag already set to
                            // true, and scheduleAlarm runs only after saveReminder returns.
                            activity.saveReminder((Reminder)((List) matches).get(0));
                            reminders = activity.getReminders();
                            matches = new ArrayList();
                            iterator = reminders.iterator();

                            while(iterator.hasNext()) {
                                element = iterator.next();
                                if (Objects.equals(((Reminder) element).getType(), "soil replacement")) {
                                    matches.add(element);
                                }
                            }

                            activity.scheduleAlarm((Reminder)((List) matches).get(0));
                        } else {
                            // A reminder that is not yet set up is not enabled here. Instead, the
                            // switchMaterialWatering switch is unchecked and the reminder is
                            // handed to showReminderDialog.
                            SwitchMaterial wateringSwitch = (SwitchMaterial) activity.findViewById(R.id.switchMaterialWatering);
                            wateringSwitch.setChecked(false);
                            reminders = activity.getReminders();
                            matches = new ArrayList();
                            iterator = reminders.iterator();

                            while(iterator.hasNext()) {
                                element = iterator.next();
                                if (Objects.equals(((Reminder) element).getType(), "soil replacement")) {
                                    matches.add(element);
                                }
                            }

                            activity.showReminderDialog((Reminder)((List) matches).get(0));
                        }
                    } else {
                        // Turning the switch off mirrors turning it on: disable, save, then
                        // cancel the alarm, with a fresh lookup before each call.
                        reminders = activity.getReminders();
                        matches = new ArrayList();
                        iterator = reminders.iterator();

                        while(iterator.hasNext()) {
                            element = iterator.next();
                            if (Objects.equals(((Reminder) element).getType(), "soil replacement")) {
                                matches.add(element);
                            }
                        }

                        ((Reminder)((List) matches).get(0)).setEnable(false);
                        reminders = activity.getReminders();
                        matches = new ArrayList();
                        iterator = reminders.iterator();

                        while(iterator.hasNext()) {
                            element = iterator.next();
                            if (Objects.equals(((Reminder) element).getType(), "soil replacement")) {
                                matches.add(element);
                            }
                        }

                        // As in the enable path, saveReminder sees the flag already set to false,
                        // and cancelAlarm runs only after the save.
                        activity.saveReminder((Reminder)((List) matches).get(0));
                        reminders = activity.getReminders();
                        matches = new ArrayList();
                        iterator = reminders.iterator();

                        while(iterator.hasNext()) {
                            element = iterator.next();
                            if (Objects.equals(((Reminder) element).getType(), "soil replacement")) {
                                matches.add(element);
                            }
                        }

                        activity.cancelAlarm((Reminder)((List) matches).get(0));
                    }
                    return;
                }
            }
        }
    }
