/*
 * Drives the game's activity under Robolectric the way Unity would, and reports what each call
 * causes. startGame prepares a fake device and creates GPGSActivity. run then reads the calls file
 * line by line and hands each line to a built-in command or to a reflective call through call,
 * find and convert. After every line, settle drains the main looper, any new threads and any
 * started activities. run then prints only what is new since the line before: Unity messages,
 * toasts, dialogs, notifications, broadcasts and logs. The static known set ties startGame to
 * settle, so startGame must run first, and the tests in other files reuse startGame, settle and
 * addGoogleAccount.
 */
package com.dalveria.example;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.android.vending.billing.BillingStandIn;
import com.dalveria.googleplayservicesandroidproject.GPGSActivity;
import com.google.android.gms.games.GamesClient;
import com.sec.android.iap.IAPStandIn;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays Unity's part under Robolectric: starts GPGSActivity as Unity's player starts its main activity,
 * then runs the calls of the file named by -Dcalls, one a line, and prints what each one caused.
 * Run: mvn -q test -Dtest=UnityPlayerExample -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerExample {
	/** Threads seen so far: settle waits only for those started since. */
	private static final Set<Thread> known = new HashSet<Thread>();

	/** A device as a phone has it (Play services installed, both stores bound), and the game started on it. */
	public static GPGSActivity startGame() {
		// The steps below set up the fake device, and they must all happen before the activity is
		// built, because its creation already looks for Play services, binds to the stores and
		// sends broadcasts.
		Application app = RuntimeEnvironment.getApplication();
		// An installed package record under the Play services name is enough for code that checks
		// whether that package exists.
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(gms);
		// Binding with the billing intent, with its package set, now connects to BillingStandIn's
		// single instance instead of finding no service.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", BillingStandIn.class.getName()), BillingStandIn.getInstance());
		// This intent has no package, so only an intent with this bare action gets bound to the
		// IAPStandIn instance.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.sec.android.iap.service.iapService"),
				new ComponentName("com.sec.android.iap", IAPStandIn.class.getName()), IAPStandIn.getInstance());
		// On a device, unbinding does not call onServiceDisconnected, so the shadow is told to
		// behave the same way.
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		// Registered before the activity is built, so broadcasts sent during its creation already
		// reach the manifest's receivers.
		registerManifestReceivers(app);
		GPGSActivity game = Robolectric.buildActivity(GPGSActivity.class).setup().get();
		// Every thread alive once setup is done is marked as seen, so settle never waits for
		// threads the game started while it was launching.
		known.addAll(Thread.getAllStackTraces().keySet());
		return game;
	}

	/** Robolectric here leaves the manifest's receivers unregistered: route broadcasts to them as the system does. */
	static void registerManifestReceivers(Application app) {
		// For each receiver in the manifest, this builds one instance through its no-argument
		// constructor and registers that same instance for every intent filter the package manager
		// holds for it.
		try {
			for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers) {
				BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(info.name).getDeclaredConstructor().newInstance();
				for (IntentFilter filter : shadowOf(app.getPackageManager()).getIntentFiltersForReceiver(new ComponentName(app, info.name))) {
					app.registerReceiver(receiver, filter);
				}
			}
		} catch (Exception e) {
			// Any reflective or lookup failure is rethrown unchecked, so startGame and the tests
			// need not declare checked exceptions.
			throw new IllegalStateException(e);
		}
	}

	public static void addGoogleAccount(String name) {
		// Code that lists accounts of type com.google finds this one under the given name.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, "com.google"));
	}

	/**
	 * Runs what the calls left behind: the main looper, the threads they started, and the answers of
	 * the stand-ins' screens started for result. Returns the activities started on the way, in order.
	 */
	public static List<Intent> settle(Activity activity) throws InterruptedException {
		// The result collects the intents from every pass, in the order they were handled.
		List<Intent> started = new ArrayList<Intent>();
		ShadowActivity shadow = shadowOf(activity);
		// Each pass can cause new work (a looper task starts a thread, a thread posts to the
		// looper, an answered activity calls back), so the loop repeats until a whole pass finds
		// nothing new.
		for (boolean busy = true; busy; ) {
			shadowOf(Looper.getMainLooper()).idle();
			busy = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				// known.add is true only for a thread not seen before, so each thread is waited
				// for at most once. Daemon threads and HandlerThreads are skipped because they may
				// never end. A join is capped at 10 seconds, and after one the pass counts as
				// busy, since the thread may have posted work to the looper.
				if (known.add(thread) && thread.isAlive() && !thread.isDaemon() && !(thread instanceof HandlerThread)) {
					thread.join(10000);
					busy = true;
				}
			}
			// Robolectric hands the newest first.
			List<ShadowActivity.IntentForResult> batch = new ArrayList<ShadowActivity.IntentForResult>();
			for (ShadowActivity.IntentForResult r; (r = shadow.getNextStartedActivityForResult()) != null; ) {
				// Adding each one at the front turns the newest-first order into oldest-first.
				batch.add(0, r);
			}
			List<Intent> forResult = new ArrayList<Intent>();
			for (ShadowActivity.IntentForResult r : batch) {
				forResult.add(r.intent);
			}
			// This queue also holds the activities already taken as started for result, so those
			// are skipped. Each plain start is added at the front with request code -1, which puts
			// plain starts, oldest first, ahead of the ones started for result.
			for (Intent i; (i = shadow.getNextStartedActivity()) != null; ) {
				if (!forResult.contains(i)) {
					batch.add(0, new ShadowActivity.IntentForResult(i, -1));
				}
			}
			for (ShadowActivity.IntentForResult r : batch) {
				busy = true;
				started.add(r.intent);
				Instrumentation.ActivityResult answer = GamesClient.answer(activity, r.intent);
				if (answer == null) {
					answer = BillingStandIn.answer(activity, r.intent);
				}
				if (answer == null) {
					answer = IAPStandIn.answer(activity, r.intent);
				}
				if (answer != null && r.requestCode >= 0) {
					shadow.callOnActivityResult(r.requestCode, answer.getResultCode(), answer.getResultData());
				}
			}
		}
		return started;
	}

	/** Finds a method by name and argument count, whatever its access, as AndroidJavaObject.Call does. */
	static Method find(Class<?> type, String name, int count) {
		// The search checks the class itself first and then each superclass. The first method with
		// a matching name and parameter count is returned, so an override in a subclass hides the
		// one in its parent. Among overloads with the same count, the choice follows
		// getDeclaredMethods, whose order Java does not fix.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterTypes().length == count) {
					m.setAccessible(true);
					return m;
				}
			}
		}
		// This is reached when no class in the chain has a method with that name and parameter
		// count.
		throw new IllegalArgumentException("no method " + name + " with " + count + " arguments in " + type.getName());
	}

	static Object convert(Class<?> type, String arg) throws Exception {
		// The word null becomes a null value whatever the parameter type. Other words are parsed
		// by type: "7" for int gives 7, and Boolean.valueOf gives true only for "true" in any
		// letter case. Types not listed here get the word unchanged as a String.
		if (arg.equals("null")) {
			return null;
		} else if (type == int.class || type == Integer.class) {
			return Integer.valueOf(arg);
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(arg);
		} else if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(arg);
		} else if (type == String[].class || type == Object[].class) {
			// For example, "a,b" becomes {"a","b"} and an empty word gives an empty array, so a
			// call can pass no elements with "".
			return arg.isEmpty() ? new String[0] : arg.split(",");
		} else if (type == byte[].class) {
			// The first character is dropped and the rest names a file whose bytes are passed. For
			// example, "@shot.png" reads shot.png.
			return Files.readAllBytes(Paths.get(arg.substring(1)));
		} else if (type == Map.class) {
			Map<String, String> map = new HashMap<String, String>();
			for (String pair : arg.split(",")) {
				// Each pair splits at its first '=', so "a=b,c=x=y" gives {a=b, c=x=y}. A pair
				// with no '=' makes substring throw, and run reports that as an error for the
				// line.
				map.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
			return map;
		}
		return arg;
	}

	static List<String> words(String line) {
		List<String> words = new ArrayList<String>();
		// A run in double quotes becomes one word without its quotes, and may hold spaces or be
		// empty; any other run of non-space characters is a word. For example, activity
		// setObjectName "My Bridge" gives [activity, setObjectName, My Bridge].
		Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
		while (m.find()) {
			words.add(m.group(1) != null ? m.group(1) : m.group(2));
		}
		return words;
	}

	static Object call(GPGSActivity activity, List<String> words) throws Exception {
		Object target;
		Class<?> type;
		// The first word "activity" targets the started game. Any other first word is read as a
		// fully qualified class name.
		if (words.get(0).equals("activity")) {
			target = activity;
			type = activity.getClass();
		} else {
			type = Class.forName(words.get(0));
			target = null;
		}
		String name = words.get(1);
		// Any method whose name starts with "record" is refused here. The tests call
		// PurchasingManager.recordPayment directly instead.
		if (name.startsWith("record")) {
			throw new IllegalArgumentException(name + " stands for a payment: only a test's own call may make one");
		}
		List<String> args = words.subList(2, words.size());
		Method method = find(type, name, args.size());
		// When a class name was given but the method is an instance method, the target is whatever
		// that class's no-argument getInstance returns.
		if (target == null && !Modifier.isStatic(method.getModifiers())) {
			target = find(type, "getInstance", 0).invoke(null);
		}
		Object[] values = new Object[args.size()];
		for (int i = 0; i < values.length; i++) {
			// Each word is converted by the declared parameter type of the method that was found,
			// so the same word can become an int for one method and a String for another.
			values[i] = convert(method.getParameterTypes()[i], args.get(i));
		}
		Object result = method.invoke(target, values);
		// void.class is never a real return value, so Void.TYPE lets run tell a void method apart
		// from one that returned null.
		return method.getReturnType() == void.class ? Void.TYPE : result;
	}

	static String dialog(Dialog dialog) {
		// A dialog that is not an AlertDialog is shown by its title only.
		if (!(dialog instanceof AlertDialog)) {
			return String.valueOf(shadowOf(dialog).getTitle());
		}
		AlertDialog alert = (AlertDialog) dialog;
		StringBuilder text = new StringBuilder("\"" + shadowOf(alert).getTitle() + "\" \"" + shadowOf(alert).getMessage() + "\"");
		// The order is always positive, negative, neutral, and only visible buttons are listed.
		// For example: "Hello" "Welcome" [OK].
		for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
			Button button = alert.getButton(which);
			if (button != null && button.getVisibility() == Button.VISIBLE) {
				text.append(" [").append(button.getText()).append("]");
			}
		}
		return text.toString();
	}

	@Test
	public void run() throws Exception {
		// The calls file path comes from the system property named calls.
		String calls = System.getProperty("calls");
		if (calls == null) {
			throw new IllegalArgumentException("name a calls file: -Dcalls=FILE");
		}
		GPGSActivity activity = startGame();
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Each counter starts at the size already reached after startup, so only what comes later
		// gets printed. The counters move forward as each line is reported.
		int messages = UnityPlayer.messages.size(), toasts = 0, dialogs = 0, broadcasts = 0, logs = ShadowLog.getLogs().size();
		boolean paused = UnityPlayer.isPaused();
		Set<Notification> posted = new HashSet<Notification>();
		System.out.println("started " + activity.getClass().getSimpleName());
		for (String line : Files.readAllLines(Paths.get(calls))) {
			List<String> words = words(line.trim());
			// Blank lines and lines whose first word starts with # are skipped and not echoed.
			if (words.isEmpty() || words.get(0).startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			try {
				if (words.get(0).equals("account")) {
					addGoogleAccount(words.get(1));
				} else if (words.get(0).equals("press")) {
					// positive, negative and neutral map to -1, -2 and -3, which are the values of
					// AlertDialog's BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL. The
					// button is pressed on the dialog shown most recently.
					int which = -1 - Arrays.asList("positive", "negative", "neutral").indexOf(words.get(1));
					((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
				} else if (words.get(0).equals("alarms")) {
					// The list is copied because firing an alarm can schedule or remove alarms
					// while the loop runs.
					for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<ShadowAlarmManager.ScheduledAlarm>(alarms.getScheduledAlarms())) {
						alarms.fireAlarm(alarm);
					}
				} else {
					Object result = call(activity, words);
					if (result != Void.TYPE) {
						System.out.println("  return " + result);
					}
				}
				// settle runs after every kind of line, including account and press, so the
				// effects are listed under the line that caused them.
				for (Intent intent : settle(activity)) {
					System.out.println("  started activity " + intent);
				}
			} catch (Throwable e) {
				// Errors do not stop the run. A reflective invoke wraps what the method threw, so
				// one level of cause is unwrapped to show the real exception.
				Throwable cause = e.getCause() != null ? e.getCause() : e;
				System.out.println("  error " + cause);
			}
			// Only a change in the pause state is printed, not the state after every line.
			if (paused != UnityPlayer.isPaused()) {
				paused = UnityPlayer.isPaused();
				System.out.println(paused ? "  unity paused" : "  unity running");
			}
			for (; messages < UnityPlayer.messages.size(); messages++) {
				// Each message is a triple of object name, method name and text.
				String[] m = UnityPlayer.messages.get(messages);
				System.out.println("  message " + m[0] + "." + m[1] + " \"" + m[2] + "\"");
			}
			List<Toast> shown = shadowOf(app).getShownToasts();
			// However many toasts appeared since the last line, only the newest one is printed.
			if (toasts < shown.size()) {
				toasts = shown.size();
				Toast toast = shown.get(toasts - 1);
				System.out.println("  toast \"" + ShadowToast.getTextOfLatestToast() + "\" " + (toast.getDuration() == Toast.LENGTH_LONG ? "long" : "short"));
			}
			for (; dialogs < ShadowDialog.getShownDialogs().size(); dialogs++) {
				System.out.println("  dialog " + dialog(ShadowDialog.getShownDialogs().get(dialogs)));
			}
			for (Notification n : shadowOf(notifications).getAllNotifications()) {
				// posted holds every notification already printed, so a notification still listed
				// on later lines is printed once.
				if (posted.add(n)) {
					System.out.println("  notification \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
							+ n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\" ticker \"" + n.tickerText + "\" icon "
							+ (n.icon == 0 ? "none" : app.getResources().getResourceEntryName(n.icon)));
				}
			}
			List<Intent> sent = shadowOf(app).getBroadcastIntents();
			for (; broadcasts < sent.size(); broadcasts++) {
				System.out.println("  broadcast " + sent.get(broadcasts).getAction() + (sent.get(broadcasts).getData() == null ? "" : " " + sent.get(broadcasts).getData()));
			}
			List<ShadowLog.LogItem> items = ShadowLog.getLogs();
			for (; logs < items.size(); logs++) {
				ShadowLog.LogItem item = items.get(logs);
				// The UnityPlayer tag is always hidden. Other tags print at INFO or above, and the
				// NATIVE tag prints at any level.
				if (!item.tag.equals("UnityPlayer") && (item.type >= Log.INFO || item.tag.equals("NATIVE"))) {
					System.out.println("  log " + item.tag + ": " + item.msg);
				}
			}
		}
	}
}
