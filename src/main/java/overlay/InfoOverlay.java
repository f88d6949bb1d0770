/*
 * Shows and hides one floating window that displays a package name, its application label and a
 * class name. When the show_notification preference is on, it also posts an ongoing notification
 * with copy and stop actions. All state is static. show creates the window manager, layout params
 * and inflated views once, then reuses them on every later call. DragTouchListener reads and
 * writes the touch and position fields to move the window, and ClipboardLongClickListener copies
 * field text. hide only detaches the view, which stays cached for the next show.
 */
package overlay;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.service.quicksettings.TileService;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.graphics.drawable.IconCompat;

import collections.SizedCollection;

import graphics.IconConverter;

import io.github.ratul.topactivity.App;
import io.github.ratul.topactivity.R;
import io.github.ratul.topactivity.receivers.NotificationReceiver;
import io.github.ratul.topactivity.services.QuickSettingsTileService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import listeners.IndexedClickListener;

import notifications.NotificationAction;
import notifications.NotificationApi20;
import notifications.NotificationApi21;
import notifications.NotificationApi23;
import notifications.NotificationApi24;
import notifications.NotificationApi26;
import notifications.NotificationApi28;
import notifications.NotificationApi29;
import notifications.NotificationApi31;
import notifications.NotificationManagerHelper;
import notifications.NotificationPermissions;
import notifications.SideChannelManager;
import notifications.SideChannelNotifyTask;

/**
 * Holds only static members, so the window and its views persist across calls for the life of the
 * process.
 */
public abstract class InfoOverlay {
    public static PackageManager packageManager;
    public static TextView packageNameView;
    public static View overlayView;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, written by DragTouchListener and read on
     * each move.
     */
    public static int touchDownX = 0;
    public static int touchDownY = 0;
    /**
     * Window offsets captured at that ACTION_DOWN. Each move adds the total finger displacement to
     * these, so every position is computed from the gesture start rather than from the previous
     * move.
     */
    public static int startParamX = 0;
    public static int startParamY = 0;
    /**
     * Created once in show and shared with DragTouchListener, which changes x and y in place
     * before calling updateViewLayout.
     */
    public static WindowManager.LayoutParams layoutParams;
    public static WindowManager windowManager;
    public static TextView classNameView;
    public static TextView appNameView;
    /**
     * Maps a package name to its label, or to "Unknown" when the package is not found, so each
     * package is looked up at most once per process.
     */
    public static final ConcurrentHashMap<String, String> labelCache = new ConcurrentHashMap<>();

    /**
     * Detaches the overlay if it is attached, then asks the quick settings tile to refresh. Views
     * and params stay cached, so a later show re-adds the same view. Errors from removal are
     * discarded, so the tile update still runs.
     */
    public static void hide(Context context) {
        if (windowManager != null) {
            try {
                if (isShowing()) {
                    windowManager.removeView(overlayView);
                }
            } catch (Throwable ignored) {
            }
        }
        // Requests the tile service's listening state and broadcasts the update action so the tile
        // can follow the new visibility. show does the same after attaching.
        TileService.requestListeningState(context.getApplicationContext(), new ComponentName(context, QuickSettingsTileService.class));
        context.sendBroadcast(new Intent("com.example.topactivity.ACTION_UPDATE_TILE"));
    }

    /**
     * True only when the view has been inflated and is attached to a window. It is false before
     * the first show and after hide.
     */
    public static boolean isShowing() {
        return overlayView != null && overlayView.isAttachedToWindow();
    }

    /**
     * Attaches the overlay if needed, then updates its text. Each field is rewritten only when it
     * differs from what is displayed, and the notification is rebuilt only when the package or
     * class changed. A repeated call for the same activity therefore does no text or notification
     * work.
     */
    public static void show(Context context, String packageName, String className) {
        // Working copies for the notification title and text. They are replaced by truncated
        // copies when the names are very long.
        CharSequence title = packageName;
        CharSequence text = className;
        // Setup runs only while the manager or view is missing. Views are inflated and their
        // listeners bound once, not on every call.
        if (windowManager == null || overlayView == null) {
            Context applicationContext = context.getApplicationContext();
            windowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
            packageManager = applicationContext.getPackageManager();
            // API 26 and later need TYPE_APPLICATION_OVERLAY for an app's overlay window. Older
            // releases use TYPE_PHONE.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // The window wraps its content. FLAG_NOT_FOCUSABLE leaves key input to the app
            // beneath.
            layoutParams = params;
            // Centred gravity makes x and y offsets from the screen centre that start at 0.
            // DragTouchListener adds its deltas to them.
            params.gravity = Gravity.CENTER;
            // Uses the system toast animation when the window appears and disappears.
            params.windowAnimations = android.R.style.Animation_Toast;
            // Inflated with a null parent because the window manager becomes the parent when
            // addView runs.
            overlayView = LayoutInflater.from(applicationContext).inflate(R.layout.content_activity_info, null);
            appNameView = overlayView.findViewById(R.id.app_name);
            packageNameView = overlayView.findViewById(R.id.package_name);
            classNameView = overlayView.findViewById(R.id.class_name);
            View closeButton = overlayView.findViewById(R.id.closeBtn);
            // One listener instance serves both text fields and picks its message from the view
            // id. The app name field gets no long-click listener.
            View.OnLongClickListener clipboardLongClickListener = new ClipboardLongClickListener(applicationContext);
            closeButton.setOnClickListener(new IndexedClickListener(4, applicationContext));
            packageNameView.setOnLongClickListener(clipboardLongClickListener);
            classNameView.setOnLongClickListener(clipboardLongClickListener);
            overlayView.setOnTouchListener(new DragTouchListener());
        }
        if (!isShowing()) {
            // A stored user width of -1 means none was set. Otherwise the width preference, capped
            // at 1100, is scaled by 0.65: 720 gives 468, and 1440 is capped to 1100, giving 715.
            int userWidth = App.instance.prefs.getInt("user_width", -1);
            if (userWidth != -1) {
                layoutParams.width = userWidth;
            } else {
                layoutParams.width = (int) (Math.min(1100, App.instance.prefs.getInt("width", 720)) * 0.65d);
            }
            // The width is recomputed on each attach, so a changed preference takes effect the
            // next time the overlay is shown after a hide.
            windowManager.addView(overlayView, layoutParams);
            TileService.requestListeningState(context.getApplicationContext(), new ComponentName(context, QuickSettingsTileService.class));
            context.sendBroadcast(new Intent("com.example.topactivity.ACTION_UPDATE_TILE"));
        }
        // The displayed text doubles as the values from the previous call. Before any text is set,
        // the fields do not match any real name.
        boolean samePackage = packageNameView.getText().toString().equals(packageName);
        boolean sameClass = classNameView.getText().toString().equals(className);
        if (!samePackage) {
            // A cache hit skips the package manager. A missing package is also cached, as
            // "Unknown", so a repeated miss avoids the lookup too.
            String label = labelCache.get(packageName);
            if (label == null) {
                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                    label = packageManager.getApplicationLabel(applicationInfo).toString();
                    labelCache.put(packageName, label);
                } catch (PackageManager.NameNotFoundException e) {
                    labelCache.put(packageName, "Unknown");
                    label = "Unknown";
                }
            }
            appNameView.setText(label);
            packageNameView.setText(packageName);
        }
        if (!sameClass) {
            classNameView.setText(className);
        }
        // The notification is rebuilt only on a change, and only when the preference is on and
        // notifications are enabled for the app.
        if (!samePackage || !sameClass) {
            if (App.instance.prefs.getBoolean("show_notification", false)) {
                NotificationManagerHelper helper = App.instance.notificationHelper;
                if (NotificationPermissions.areEnabled(helper.notificationManager)) {
                    // Distinct request codes keep the two copy PendingIntents apart even if their
                    // intents otherwise match, so one's extras cannot replace the other's.
                    PendingIntent copyPackageIntent = NotificationReceiver.createCopyIntent(context, 3429872, packageName, "Package copied");
                    NotificationAction packageAction = new NotificationAction(R.drawable.ic_package, "Package", copyPackageIntent);
                    PendingIntent copyClassIntent = NotificationReceiver.createCopyIntent(context, 3429873, className, "Class copied");
                    NotificationAction classAction = new NotificationAction(R.drawable.ic_class, "Class", copyClassIntent);
                    Intent intent = new Intent(context, NotificationReceiver.class);
                    // NotificationReceiver receives command 2 when the stop action is pressed.
                    intent.putExtra("command", 2);
                    // FLAG_IMMUTABLE is required for PendingIntents on API 31 and later.
                    // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching intent.
                    PendingIntent broadcast = PendingIntent.getBroadcast(context, 908435, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    NotificationAction stopAction = new NotificationAction(R.drawable.ic_cancel, "Stop", broadcast);
                    Context applicationContext = context.getApplicationContext();
                    ArrayList<NotificationAction> actions = new ArrayList<>();
                    ArrayList personList = new ArrayList();
                    ArrayList<NotificationAction> invisibleActions = new ArrayList<>();
                    // A plain Notification acts as a template of defaults. The builder below
                    // copies its fields, most of which stay unset.
                    Notification notification = new Notification();
                    notification.when = System.currentTimeMillis();
                    notification.audioStreamType = Notification.STREAM_DEFAULT;
                    ArrayList<String> people = new ArrayList<>();
                    // Title and text are capped at 5120 characters: a 6000-character name is shown
                    // as its first 5120, and shorter names pass unchanged.
                    if (packageName != null && packageName.length() > 5120) {
                        title = packageName.subSequence(0, 5120);
                    }
                    notification.icon = R.drawable.ic_logo;
                    if (className != null && className.length() > 5120) {
                        text = className.subSequence(0, 5120);
                    }
                    // Clears auto-cancel and sets ongoing, so the notification stays until it is
                    // replaced or cancelled.
                    notification.flags = (notification.flags & ~Notification.FLAG_AUTO_CANCEL) | Notification.FLAG_ONGOING_EVENT;
                    actions.add(packageAction);
                    actions.add(classAction);
                    actions.add(stopAction);
                    ArrayList<Notification.Action> builtActions = new ArrayList<>();
                    Bundle extras = new Bundle();
                    Notification.Builder builder;
                    // On API 26 and later a builder must carry a channel id, here activity_info.
                    // Older releases have no channels.
                    if (Build.VERSION.SDK_INT >= 26) {
                        builder = NotificationApi26.createBuilder(applicationContext, "activity_info");
                    } else {
                        builder = new Notification.Builder(applicationContext);
                    }
                    // The flag-based setters read back the flags set above, so the notification
                    // becomes ongoing and not auto-cancelled. The other setters receive default or
                    // null values.
                    builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel).setContent(notification.contentView).setTicker(notification.tickerText, null).setVibrate(notification.vibrate).setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS).setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0).setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0).setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(notification.defaults).setContentTitle(title).setContentText(text).setContentInfo(null).setContentIntent(null).setDeleteIntent(notification.deleteIntent).setFullScreenIntent(null, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0).setNumber(0).setProgress(0, 0, false);
                    NotificationApi23.setLargeIcon(builder, null);
                    builder.setSubText(null).setUsesChronometer(false).setPriority(Notification.PRIORITY_DEFAULT);
                    // Converts the three actions in order: package, class, stop. An action with no
                    // icon but a nonzero resource id has its icon field filled from IconCompat
                    // with that id, and the result is kept on the action.
                    for (NotificationAction action : actions) {
                        if (action.icon == null && action.iconResId != 0) {
                            action.icon = IconCompat.b(action.iconResId);
                        }
                        IconCompat iconCompat = action.icon;
                        boolean allowGeneratedReplies = action.allowGeneratedReplies;
                        Bundle actionExtras = action.extras;
                        // An action without an icon is built with a null icon.
                        Notification.Action.Builder actionBuilder = NotificationApi23.createActionBuilder(iconCompat != null ? IconConverter.toIcon(iconCompat, null) : null, action.title, action.actionIntent);
                        // The extras are copied so that adding the compat keys leaves the action's
                        // own bundle unchanged.
                        Bundle actionBundle = actionExtras != null ? new Bundle(actionExtras) : new Bundle();
                        actionBundle.putBoolean("android.support.allowGeneratedReplies", allowGeneratedReplies);
                        int sdk = Build.VERSION.SDK_INT;
                        NotificationApi24.setAllowGeneratedReplies(actionBuilder, allowGeneratedReplies);
                        actionBundle.putInt("android.support.action.semanticAction", Notification.Action.SEMANTIC_ACTION_NONE);
                        // The semantic action, contextual and authentication setters exist only
                        // from API 28, 29 and 31, so each is gated on the running version.
                        if (sdk >= 28) {
                            NotificationApi28.setSemanticAction(actionBuilder, Notification.Action.SEMANTIC_ACTION_NONE);
                        }
                        if (sdk >= 29) {
                            NotificationApi29.setContextual(actionBuilder, false);
                        }
                        if (sdk >= 31) {
                            NotificationApi31.setAuthenticationRequired(actionBuilder, false);
                        }
                        actionBundle.putBoolean("android.support.action.showsUserInterface", action.showsUserInterface);
                        NotificationApi20.addExtras(actionBuilder, actionBundle);
                        // Each platform action is added in list order, which sets the button order
                        // in the notification.
                        NotificationApi20.addAction(builder, NotificationApi20.buildAction(actionBuilder));
                    }
                    int sdkInt = Build.VERSION.SDK_INT;
                    // The remaining builder fields get defaults: a shown timestamp, no group or
                    // sort key, the default colour, and private lock-screen visibility, which
                    // hides the content on a secure lock screen.
                    builder.setShowWhen(true);
                    NotificationApi20.setLocalOnly(builder, false);
                    NotificationApi20.setGroup(builder, null);
                    NotificationApi20.setSortKey(builder, null);
                    NotificationApi20.setGroupSummary(builder, false);
                    NotificationApi21.setCategory(builder, null);
                    NotificationApi21.setColor(builder, Notification.COLOR_DEFAULT);
                    NotificationApi21.setVisibility(builder, Notification.VISIBILITY_PRIVATE);
                    NotificationApi21.setPublicVersion(builder, null);
                    NotificationApi21.setSound(builder, notification.sound, notification.audioAttributes);
                    // Below API 28, people are added as plain strings, so entries from the person
                    // list are merged ahead of the string list first. Both lists start empty in
                    // this method.
                    if (sdkInt < 28) {
                        ArrayList personPeople = new ArrayList(personList.size());
                        Iterator iterator = personList.iterator();
                        if (iterator.hasNext()) {
                            iterator.next();
                            throw new ClassCastException();
                        }
                        SizedCollection merged = new SizedCollection(people.size() + personPeople.size());
                        merged.addAll(personPeople);
                        merged.addAll(people);
                        people = new ArrayList<>(merged);
                    }
                    if (!people.isEmpty()) {
                        for (String person : people) {
                            NotificationApi21.addPerson(builder, person);
                        }
                    }
                    // builderExtras stays null unless there are invisible actions, in which case
                    // it carries the car extension bundle.
                    Bundle builderExtras = null;
                    if (invisibleActions.size() > 0) {
                        Bundle extensionExtras = new Bundle();
                        Bundle carExtender = extensionExtras.getBundle("android.car.EXTENSIONS");
                        if (carExtender == null) {
                            carExtender = new Bundle();
                        }
                        Bundle carExtenderCopy = new Bundle(carExtender);
                        Bundle invisibleBundle = new Bundle();
                        // Each invisible action is stored under its list index as a string key,
                        // such as "0" or "1". Each is a flat bundle of icon value (0 without an
                        // icon), title, intent, extras and flags.
                        for (int index = 0; index < invisibleActions.size(); index++) {
                            String key = Integer.toString(index);
                            NotificationAction invisibleAction = invisibleActions.get(index);
                            Bundle actionBundle = new Bundle();
                            if (invisibleAction.icon == null && invisibleAction.iconResId != 0) {
                                invisibleAction.icon = IconCompat.b(invisibleAction.iconResId);
                            }
                            IconCompat actionIcon = invisibleAction.icon;
                            Bundle actionExtras = invisibleAction.extras;
                            actionBundle.putInt("icon", actionIcon != null ? actionIcon.c() : 0);
                            actionBundle.putCharSequence("title", invisibleAction.title);
                            actionBundle.putParcelable("actionIntent", invisibleAction.actionIntent);
                            Bundle actionExtrasCopy = actionExtras != null ? new Bundle(actionExtras) : new Bundle();
                            actionExtrasCopy.putBoolean("android.support.allowGeneratedReplies", invisibleAction.allowGeneratedReplies);
                            actionBundle.putBundle("extras", actionExtrasCopy);
                            actionBundle.putParcelableArray("remoteInputs", null);
                            actionBundle.putBoolean("showsUserInterface", invisibleAction.showsUserInterface);
                            actionBundle.putInt("semanticAction", Notification.Action.SEMANTIC_ACTION_NONE);
                            invisibleBundle.putBundle(key, actionBundle);
                        }
                        // The same invisible-action bundle goes into both the extender and its
                        // copy. The copy is placed in the local extras bundle, not on the builder.
                        carExtender.putBundle("invisible_actions", invisibleBundle);
                        carExtenderCopy.putBundle("invisible_actions", invisibleBundle);
                        extensionExtras.putBundle("android.car.EXTENSIONS", carExtender);
                        builderExtras = extensionExtras;
                        extras.putBundle("android.car.EXTENSIONS", carExtenderCopy);
                    }
                    int sdkVersion = Build.VERSION.SDK_INT;
                    // Called even when builderExtras is null, which leaves the builder with no
                    // extra bundle from this step.
                    builder.setExtras(builderExtras);
                    NotificationApi24.setRemoteInputHistory(builder, null);
                    if (sdkVersion >= 26) {
                        NotificationApi26.setBadgeIconType(builder, Notification.BADGE_ICON_NONE);
                        NotificationApi26.setSettingsText(builder, null);
                        NotificationApi26.setShortcutId(builder, null);
                        NotificationApi26.setTimeoutAfter(builder, 0L);
                        NotificationApi26.setGroupAlertBehavior(builder, Notification.GROUP_ALERT_ALL);
                        // The channel id literal is not empty, so on API 26 and later sound,
                        // defaults, lights and vibration are always cleared on the builder, and
                        // alerting follows the channel's settings.
                        if (!TextUtils.isEmpty("activity_info")) {
                            builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
                        }
                    }
                    if (sdkVersion >= 28) {
                        Iterator personIterator = personList.iterator();
                        if (personIterator.hasNext()) {
                            personIterator.next();
                            throw new ClassCastException();
                        }
                    }
                    // On API 29 and later, lets the system add contextual actions and sets no
                    // bubble.
                    if (sdkVersion >= 29) {
                        NotificationApi29.setAllowSystemGeneratedContextualActions(builder, true);
                        NotificationApi29.setBubbleMetadata(builder, null);
                    }
                    Notification built = builder.build();
                    NotificationManager notificationManager = helper.notificationManager;
                    Bundle notificationExtras = built.extras;
                    // When the built notification asks for the side channel, a task is queued to a
                    // shared SideChannelManager, any posted notification with the same id is
                    // cancelled, and the method returns without posting directly.
                    if (notificationExtras != null && notificationExtras.getBoolean("android.support.useSideChannel")) {
                        String ownPackageName = helper.context.getPackageName();
                        SideChannelNotifyTask task = new SideChannelNotifyTask(ownPackageName, built);
                        // The lock ensures that concurrent callers create the shared manager only
                        // once before using its handler.
                        synchronized (NotificationManagerHelper.sideChannelLock) {
                            if (NotificationManagerHelper.sideChannelManager == null) {
                                NotificationManagerHelper.sideChannelManager = new SideChannelManager(helper.context.getApplicationContext());
                            }
                            NotificationManagerHelper.sideChannelManager.handler.obtainMessage(0, task).sendToTarget();
                        }
                        notificationManager.cancel(null, 62345);
                        return;
                    }
                    // Posting with the same null tag and id 62345 replaces the previous
                    // notification instead of adding another.
                    notificationManager.notify(null, 62345, built);
                }
            }
        }
    }
}
