/*
 * Runs the app as a scripted session inside one Robolectric test. It resolves the launcher
 * Activity, builds it and waits out the start screen. It then reads commands from the file named
 * by the start.script property, or else from standard input, and prints the foreground screen
 * after each. A stack of Screen records mirrors the device's back stack: push builds Activities
 * from Intents; settle runs the main looper, pushes each Intent the app started and drops each
 * finishing Screen. Views are searched in the showing dialog, else the tab's and host's windows.
 * The ended flag stops every loop.
 */
package com.solretra.android.mlivecams.start;

import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsSpinner;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * The host's part of a device for the start: launches the launcher Activity, starts each Activity
 * that the app starts, keeps the back stack, starts a TabActivity's chosen tab Activity (which
 * Robolectric does not), delivers the user's commands and prints the foreground screen. It holds no
 * app logic. Not a test: Start runs it through JUnit, as Robolectric needs.
 */
@RunWith(RobolectricTestRunner.class)
public class Device {

	/**
	 * Name of the system property holding the script path; without it commands come from standard
	 * input.
	 */
	static final String SCRIPT = "start.script";

	/** One Activity on the back stack, with the Activity of its chosen tab if it is a TabActivity. */
	static class Screen {
		ActivityController<? extends Activity> controller;
		Activity activity;
		/**
		 * Stays null unless the screen is a TabActivity whose current tab was started.
		 */
		Screen tab;
	}

	/**
	 * Newest last; top() reads the last element, and settle ends the session when the list
	 * empties.
	 */
	private final List<Screen> stack = new ArrayList<Screen>();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The menu opened by the last command; print() lists it, and command() clears it before
	 * handling each new command.
	 */
	private RoboMenu menu;
	/**
	 * The Activity whose onCreateOptionsMenu filled menu; a tapped item is handed to it.
	 */
	private Activity menuOwner;
	/**
	 * How many toasts have been printed, so print() shows each new toast once.
	 */
	private int toasts;
	private boolean ended;

	@Test
	@SuppressWarnings("removal")
	public void run() throws Exception {
		stub.Settings.apply();
		// a device always has its shared storage, where the app keeps its own folder
		new java.io.File("/sdcard").mkdirs();
		// The exit trap stays installed for the whole session and is removed in finally, so the
		// JVM can exit normally afterwards.
		catchExit();
		try {
			session();
		} finally {
			System.setSecurityManager(null);
		}
	}

	private void session() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// The first match for MAIN and LAUNCHER in the app's own package is launched; get(0)
		// throws if the manifest declares none.
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(app, launcher.activityInfo.name);
		say("> start " + launcher.activityInfo.name);
		try {
			push(main);
			Activity launched = top().activity;
			// Settles in steps of up to 1 s while the launched Activity stays on top and is not
			// finishing, so a start screen that hands over after a delay can do so before the
			// first print.
			while (!ended && top().activity == launched && !launched.isFinishing()) {
				settle(1000);
			}
			// One more settle lets the screen that took over finish starting before it is printed.
			settle(1000);
			print();
		} catch (Throwable e) {
			// A failure while starting sets ended, so the command loop below reads nothing.
			stopped(e);
		}

		String file = System.getProperty(SCRIPT);
		BufferedReader in = new BufferedReader(file == null ? new InputStreamReader(System.in)
				: new FileReader(file));
		String line;
		// Blank lines and lines starting with # are skipped; every other line is echoed with >
		// before it runs.
		while (!ended && (line = in.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			say("> " + line);
			try {
				command(line);
				// Each command gets up to 2.5 s of settling, ending sooner once the UI is quiet,
				// and then a print.
				settle(2500);
				print();
			} catch (NotShown e) {
				say("  (" + e.getMessage() + ")");
			} catch (Throwable e) {
				stopped(e);
			}
		}
		if (ended) {
			say("The app has ended.");
		}
	}

	/** As on a device, an exception that the app does not catch, or System.exit, ends the app. */
	private void stopped(Throwable e) {
		ended = true;
		// A SecurityException comes from the exit trap and is not reported as a crash.
		if (!(e instanceof SecurityException)) {
			String where = "";
			// The first frame in the app's packages, skipping this class's own package, is printed
			// as the place where the app stopped; if there is none, only the exception is printed.
			for (StackTraceElement frame : e.getStackTrace()) {
				if (frame.getClassName().startsWith("com.solretra.android.mlivecams.start")) {
					continue;
				}
				if (frame.getClassName().startsWith("com.solretra") || frame.getClassName().startsWith("com.elrelix")) {
					where = " at " + frame;
					break;
				}
			}
			say("The app stopped: " + e + where);
		}
	}

	/** A command that names nothing on the screen. */
	static class NotShown extends Exception {
		NotShown(String what) {
			super(what);
		}
	}

	/** A device ends the process on System.exit; here the session ends instead of the host. */
	@SuppressWarnings("removal")
	private void catchExit() {
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				// ended is set before throwing, so the session stops even if the app catches the
				// SecurityException.
				ended = true;
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
	}

	private void command(String line) throws Exception {
		// The first word is the verb; rest keeps the remaining text with its inner spaces.
		String[] words = line.split("\\s+", 2);
		String verb = words[0];
		String rest = words.length > 1 ? words[1] : "";
		// An opened menu lasts one command: it is taken out here, so only a tap straight after
		// menu can pick one of its items.
		RoboMenu open = menu;
		menu = null;
		if (verb.equals("tap")) {
			if (open != null) {
				// An exact title is tried first, then a title containing the text; if neither
				// matches, the tap falls through to the views on screen.
				MenuItem item = open.findMenuItem(rest);
				if (item == null) {
					item = open.findMenuItemContaining(rest);
				}
				if (item != null) {
					// The item goes to the Activity that filled the menu, which may be the tab's
					// rather than the host's.
					menuOwner.onOptionsItemSelected(item);
					return;
				}
			}
			click(rest, false);
		} else if (verb.equals("long")) {
			click(rest, true);
		} else if (verb.equals("type")) {
			String[] parts = rest.split("\\s+", 2);
			// {name} stands for the port of a stand-in on this machine, as in the settings.
			((TextView) view(parts[0], null)).setText(parts.length > 1 ? stub.StubServers.resolve(parts[1]) : "");
		} else if (verb.equals("click")) {
			// For click ID in ROW, the split on the word in separates the id from the text of the
			// list row to search, as in click CheckBox01 in Gate.
			String[] parts = rest.split("\\s+in\\s+", 2);
			tapView(view(parts[0], parts.length > 1 ? parts[1] : null));
		} else if (verb.equals("choose")) {
			String[] parts = rest.split("\\s+", 2);
			AdapterView<?> spinner = (AdapterView<?>) view(parts[0], null);
			// Selects the first row whose texts equal ITEM, or failing that the first that
			// contains it regardless of case.
			spinner.setSelection(row(spinner, parts[1]));
		} else if (verb.equals("menu")) {
			// A TabActivity's own menu, as on a device; its tab's menu when it has none.
			boolean opens = openMenu(top().activity);
			// When the host's menu does not open or is empty and a tab Activity exists, the tab's
			// menu is tried, and menuOwner and menu then refer to the tab.
			if ((!opens || menu.size() == 0) && top().tab != null) {
				opens = openMenu(top().tab.activity);
			}
			if (!opens) {
				// Clearing menu keeps print() from listing items of a menu that did not open.
				menu = null;
				throw new NotShown("no menu opens on this screen");
			}
		} else if (verb.equals("back")) {
			// back closes a showing dialog first; only when none shows does the top host Activity
			// handle back.
			Dialog dialog = dialog();
			if (dialog != null) {
				dialog.onBackPressed();
			} else {
				top().activity.onBackPressed();
			}
		} else if (verb.equals("swipe")) {
			String[] parts = rest.split("\\s+", 2);
			// parts[0] is left or right, parts[1] the view's id name; any other direction word
			// swipes right.
			swipe(view(parts[1], null), parts[0].equals("left"));
		} else if (verb.equals("start")) {
			startIntent(rest);
		} else if (verb.equals("wait")) {
			// the whole time, also while only the app's own threads work (settle stops when the UI is quiet)
			long until = System.currentTimeMillis() + (long) (Double.parseDouble(rest) * 1000);
			while (!ended && System.currentTimeMillis() < until) {
				settle(until - System.currentTimeMillis());
			}
		} else {
			say("  (commands: tap TEXT, long TEXT, type ID TEXT, click ID [in ROW], choose ID ITEM, menu, back, wait S, swipe left|right ID, start CLASS [KEY=VALUE ...])");
		}
	}

	/** As on a device, the menu opens only when the screen's onCreateOptionsMenu and onPrepareOptionsMenu return true. */
	private boolean openMenu(Activity owner) {
		// menuOwner and menu are set even when false is returned, so callers clear menu
		// themselves.
		menuOwner = owner;
		menu = new RoboMenu(owner);
		return owner.onCreateOptionsMenu(menu) && owner.onPrepareOptionsMenu(menu);
	}

	/** A quick finger stroke across the view, to the left or to the right. */
	private static void swipe(View view, boolean left) {
		// For a view 1000 pixels wide, a left swipe runs from x 900 through 500 to 100 at half
		// height, over 40 ms.
		float from = view.getWidth() * (left ? 0.9f : 0.1f);
		float to = view.getWidth() * (left ? 0.1f : 0.9f);
		float y = view.getHeight() / 2f;
		long down = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, to, y, 0));
	}

	/** Another program's Intent for one of the app's screens: "CLASS KEY=VALUE ...". */
	private void startIntent(String rest) throws Exception {
		// A word without = is joined to the previous value with a space, so msg=hello world gives
		// the extra "hello world". The loop runs one step past the last word to store the final
		// pair.
		String[] words = rest.split("\\s+");
		Intent intent = new Intent().setClassName(app, words[0]);
		String key = null;
		String value = null;
		for (int i = 1; i <= words.length; i++) {
			if (i == words.length || words[i].contains("=")) {
				if (key != null) {
					// A value of digits with an optional minus becomes an int extra, true or false
					// a boolean, anything else a string; digits too large for an int make parseInt
					// throw, which ends the session.
					if (value.matches("-?\\d+")) {
						intent.putExtra(key, Integer.parseInt(value));
					} else if (value.equals("true") || value.equals("false")) {
						intent.putExtra(key, Boolean.parseBoolean(value));
					} else {
						intent.putExtra(key, value);
					}
				}
				if (i < words.length) {
					key = words[i].substring(0, words[i].indexOf('='));
					value = words[i].substring(words[i].indexOf('=') + 1);
				}
			} else {
				value += " " + words[i];
			}
		}
		push(intent);
	}

	// ---- the back stack

	private Screen top() {
		return stack.get(stack.size() - 1);
	}

	private Activity foreground() {
		Screen top = top();
		return top.tab != null ? top.tab.activity : top.activity;
	}

	private void push(Intent intent) throws Exception {
		// The class is loaded by name, so an Intent naming a class that does not exist throws
		// ClassNotFoundException.
		Class<?> type = Class.forName(intent.getComponent().getClassName());
		// With CLEAR_TOP, the highest instance of the class on the stack has everything above it
		// popped. With SINGLE_TOP as well, that instance gets the Intent through pause, newIntent
		// and resume. Otherwise it is popped too and a new one is built.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).activity.getClass() == type) {
					while (stack.size() > i + 1) {
						pop();
					}
					Screen same = top();
					if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
						same.controller.pause().newIntent(intent).resume();
						return;
					}
					pop();
					break;
				}
			}
		}
		// The covered screen, tab first, is paused and stopped before the new Activity is set up.
		if (!stack.isEmpty()) {
			pauseScreen(top());
		}
		Screen screen = new Screen();
		// setup() drives the Activity through create, start, post-create, resume and visible, so
		// it is fully shown before the next step.
		screen.controller = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup();
		screen.activity = screen.controller.get();
		stack.add(screen);
		if (screen.activity instanceof TabActivity) {
			startTab(screen);
		}
	}

	private void pop() {
		// The tab Activity is closed before its host.
		Screen screen = stack.remove(stack.size() - 1);
		if (screen.tab != null) {
			destroy(screen.tab);
		}
		destroy(screen);
	}

	private void destroy(Screen screen) {
		try {
			// An Activity that has already been destroyed is not driven through the lifecycle
			// again; an error while closing is printed and does not end the session.
			if (!screen.activity.isDestroyed()) {
				screen.controller.pause().stop().destroy();
			}
		} catch (RuntimeException e) {
			say("  (" + e + " while closing " + screen.activity.getClass().getSimpleName() + ")");
		}
	}

	private void pauseScreen(Screen screen) {
		if (screen.tab != null) {
			// Covering stops the tab before the host, and resumeScreen brings the host back before
			// the tab, so the inner Activity is paused first and resumed last.
			screen.tab.controller.pause().stop();
		}
		screen.controller.pause().stop();
	}

	private void resumeScreen(Screen screen) {
		screen.controller.restart().start().resume();
		if (screen.tab != null) {
			screen.tab.controller.restart().start().resume();
		}
	}

	/** The host's part of a TabActivity: starts the Activity that the chosen tab holds. */
	private void startTab(Screen screen) throws Exception {
		TabHost host = ((TabActivity) screen.activity).getTabHost();
		// With no current tab, or an index past the recorded specs, nothing starts and screen.tab
		// is left as it was.
		if (host.getCurrentTab() < 0 || host.getCurrentTab() >= tabs(host).size()) {
			return;
		}
		// The shadow keeps the tab's content Intent. Any earlier tab Activity is destroyed before
		// the new one is built, so each screen holds at most one.
		Intent intent = shadowOf(tabs(host).get(host.getCurrentTab())).getContentAsIntent();
		if (screen.tab != null) {
			destroy(screen.tab);
		}
		Screen tab = new Screen();
		tab.controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		tab.activity = tab.controller.get();
		screen.tab = tab;
	}

	/** Robolectric keeps a TabHost's tabs in its shadow. */
	@SuppressWarnings("unchecked")
	private static List<TabHost.TabSpec> tabs(TabHost host) throws Exception {
		ShadowTabHost shadow = shadowOf(host);
		// The shadow keeps its specs in a private field named tabSpecs, read by reflection; if
		// that field is missing, getDeclaredField throws NoSuchFieldException.
		Field specs = ShadowTabHost.class.getDeclaredField("tabSpecs");
		specs.setAccessible(true);
		return (List<TabHost.TabSpec>) specs.get(shadow);
	}

	private boolean clickTab(String text, boolean exact) throws Exception {
		Screen top = top();
		// Tabs are not offered while a dialog shows, and a screen without a tab Activity has none
		// to tap.
		if (top.tab == null || dialog() != null) {
			return false;
		}
		TabHost host = ((TabActivity) top.activity).getTabHost();
		List<TabHost.TabSpec> specs = tabs(host);
		for (int i = 0; i < specs.size(); i++) {
			List<String> label = new ArrayList<String>();
			// The label is wrapped in a list so the same matching rule as for view texts applies.
			label.add(shadowOf(specs.get(i)).getIndicatorLabel());
			if (matches(label, text, exact)) {
				// Changing the index does not start the tab's Activity here, so startTab replaces
				// it.
				host.setCurrentTab(i);
				startTab(top);
				return true;
			}
		}
		return false;
	}

	/** Lets the app run: the main looper, its threads' posts, started and finished Activities. */
	private void settle(long most) throws Exception {
		// most caps the time in ms; the loop also returns once nothing has happened for 600 ms.
		long end = System.currentTimeMillis() + most;
		long quiet = System.currentTimeMillis();
		while (System.currentTimeMillis() < end && !ended) {
			// Pending main-looper work counts as activity, and each round then runs 50 ms of
			// looper time.
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent started;
			// Every Intent started since the last round is handled in order, so a chain of starts
			// is followed within one round.
			while ((started = shadowOf(app).getNextStartedActivity()) != null) {
				busy = true;
				started(started);
			}
			boolean resume = false;
			// Walks from the top down, so removals do not shift the indexes still to visit; a
			// screen whose host or tab Activity is finishing is dropped together with both.
			for (int i = stack.size() - 1; i >= 0; i--) {
				Screen screen = stack.get(i);
				if (screen.activity.isFinishing() || (screen.tab != null && screen.tab.activity.isFinishing())) {
					busy = true;
					// resume ends up describing the lowest screen removed in this pass: true if it
					// was then the top, so the screen now on top is restarted, started and
					// resumed.
					resume = i == stack.size() - 1;
					stack.remove(i);
					if (screen.tab != null) {
						destroy(screen.tab);
					}
					destroy(screen);
				}
			}
			if (resume && !stack.isEmpty()) {
				resumeScreen(top());
			}
			// No screen left means the app has no Activity, and the session ends.
			if (stack.isEmpty()) {
				ended = true;
				return;
			}
			if (busy) {
				quiet = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quiet > 600) {
				return;
			}
			Thread.sleep(50);
		}
	}

	private void started(Intent intent) throws Exception {
		// For a chooser, its title is printed and the wrapped Intent is handled in its place.
		if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
			say("  Chooser \"" + intent.getStringExtra(Intent.EXTRA_TITLE) + "\" for:");
			intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		}
		// Only Intents naming a component in the app's own package are pushed; implicit Intents
		// and Intents for other packages are printed instead.
		boolean own = intent.getComponent() != null
				&& intent.getComponent().getPackageName().equals(app.getPackageName());
		if (own) {
			push(intent);
		} else {
			say("  Intent to another app: " + intent + (intent.getExtras() != null ? " extras " + intent.getExtras() : ""));
		}
	}

	// ---- finding and using views

	private Dialog dialog() {
		// Only the dialog shown last counts, and only while it is still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private List<View> roots() {
		List<View> roots = new ArrayList<View>();
		Dialog dialog = dialog();
		// A showing dialog is the only root searched, since it covers the screen.
		if (dialog != null) {
			roots.add(dialog.getWindow().getDecorView());
			return roots;
		}
		Screen top = top();
		// The tab's window is searched before the host's, so a text shown in both is found in the
		// tab content.
		if (top.tab != null) {
			roots.add(top.tab.activity.getWindow().getDecorView());
		}
		roots.add(top.activity.getWindow().getDecorView());
		return roots;
	}

	private void click(String text, boolean longPress) throws Exception {
		// Two passes: exact, trimmed equality first, then case-insensitive containment, so an
		// exact match anywhere wins over an earlier partial one; tabs are tried before views in
		// each pass, for taps only.
		for (int exact = 1; exact >= 0; exact--) {
			if (!longPress && clickTab(text, exact == 1)) {
				return;
			}
			for (View root : roots()) {
				if (clickIn(root, text, exact == 1, longPress)) {
					return;
				}
			}
		}
		throw new NotShown("nothing shows \"" + text + "\"");
	}

	private boolean clickIn(View view, String text, boolean exact, boolean longPress) throws Exception {
		if (!shown(view)) {
			return false;
		}
		// Lists are matched row by row, and a matching row is clicked through the list itself;
		// spinners are skipped here because choose handles them.
		if (view instanceof AdapterView && !(view instanceof AbsSpinner)) {
			AdapterView<?> list = (AdapterView<?>) view;
			Adapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				View row = rowView(list, i);
				if (matches(texts(row), text, exact)) {
					if (!longPress) {
						list.performItemClick(row, i, adapter.getItemId(i));
					} else if (list.getOnItemLongClickListener() != null) {
						list.getOnItemLongClickListener().onItemLongClick(list, row, i, adapter.getItemId(i));
					} else {
						row.performLongClick();
					}
					return true;
				}
			}
			// A list with no matching row ends this branch: its children are not searched as plain
			// views.
			return false;
		}
		if (!longPress && view instanceof TextView && ((TextView) view).getMovementMethod() instanceof LinkMovementMethod
				&& ((TextView) view).getText() instanceof Spanned) {
			// A finger on a link inside a text follows that link, as LinkMovementMethod does.
			Spanned shown = (Spanned) ((TextView) view).getText();
			// Each clickable span's covered text is matched on its own, and the matching span's
			// onClick gets the text view.
			for (ClickableSpan link : shown.getSpans(0, shown.length(), ClickableSpan.class)) {
				String linkText = shown.subSequence(shown.getSpanStart(link), shown.getSpanEnd(link)).toString();
				if (matches(java.util.Collections.singletonList(linkText), text, exact)) {
					link.onClick(view);
					return true;
				}
			}
		}
		if (view instanceof TextView && matches(texts(view), text, exact)) {
			// A finger on a label presses the nearest view that takes presses.
			View pressed = view;
			// Climbs to the first ancestor that takes a click or long click; if none does, the
			// label itself is pressed.
			while (!pressed.isClickable() && !pressed.isLongClickable() && pressed.getParent() instanceof View) {
				pressed = (View) pressed.getParent();
			}
			if (!pressed.isClickable() && !pressed.isLongClickable()) {
				pressed = view;
			}
			if (longPress) {
				pressed.performLongClick();
			} else {
				tapView(pressed);
			}
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are searched in order, depth first, and the first match ends the search.
			for (int i = 0; i < group.getChildCount(); i++) {
				if (clickIn(group.getChildAt(i), text, exact, longPress)) {
					return true;
				}
			}
		}
		return false;
	}

	/** A tap: as under a finger, the view is pressed while it is clicked (check boxes that heed only taps ask). */
	private static void tapView(View view) {
		view.setPressed(true);
		view.performClick();
		view.setPressed(false);
	}

	/** The view with that id name, in the dialog, the screen, or the list row that shows a text. */
	private View view(String idName, String rowText) throws Exception {
		// The id name is looked up in the app's resources first, then in the android package, so
		// platform ids such as text1 resolve as well.
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		if (id == 0) {
			id = app.getResources().getIdentifier(idName, "id", "android");
		}
		for (View root : roots()) {
			// With a row text, only views inside a list row showing that text are searched.
			View found = rowText == null ? root.findViewById(id) : inRow(root, id, rowText);
			if (found != null) {
				return found;
			}
		}
		throw new NotShown("nothing has the id " + idName + (rowText != null ? " in a row showing " + rowText : ""));
	}

	private View inRow(View view, int id, String rowText) {
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int exact = 1; exact >= 0; exact--) {
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					View row = rowView(list, i);
					// All rows are tried for an exact match before any containment match, and a
					// row must also hold a view with the id.
					if (matches(texts(row), rowText, exact == 1) && row.findViewById(id) != null) {
						return row.findViewById(id);
					}
				}
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = inRow(group.getChildAt(i), id, rowText);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * NotShown lets a missing item be reported without ending the session.
	 */
	private static int row(AdapterView<?> list, String text) throws NotShown {
		for (int exact = 1; exact >= 0; exact--) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (matches(texts(rowView(list, i)), text, exact == 1)) {
					return i;
				}
			}
		}
		throw new NotShown("no item " + text);
	}

	/** The row as the list shows it, or as its adapter makes it when it is out of sight. */
	private static View rowView(AdapterView<?> list, int position) {
		// Position minus the first visible position is the child index: position 12 with 10 first
		// visible is child 2. Otherwise the adapter makes a fresh row that is not attached to the
		// list.
		int shown = position - list.getFirstVisiblePosition();
		if (shown >= 0 && shown < list.getChildCount()) {
			return list.getChildAt(shown);
		}
		return list.getAdapter().getView(position, null, list);
	}

	private static boolean matches(List<String> texts, String text, boolean exact) {
		for (String shown : texts) {
			// The exact pass compares the trimmed shown text with the command text as typed; the
			// other pass ignores case on both sides.
			if (exact ? shown.trim().equals(text) : shown.toLowerCase().contains(text.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	private static boolean shown(View view) {
		// Only the view's own flag is read; every walk checks it at each level, so a hidden parent
		// hides its children too.
		return view.getVisibility() == View.VISIBLE;
	}

	// ---- printing the screen

	private void print() throws Exception {
		// Nothing is printed once the app has ended or no screen is left.
		if (ended || stack.isEmpty()) {
			return;
		}
		Screen top = top();
		Activity activity = top.activity;
		say("  Screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
		if (top.tab != null) {
			TabHost host = ((TabActivity) activity).getTabHost();
			StringBuilder tabs = new StringBuilder();
			List<TabHost.TabSpec> specs = tabs(host);
			for (int i = 0; i < specs.size(); i++) {
				String label = shadowOf(specs.get(i)).getIndicatorLabel();
				// The current tab is bracketed, as in "Tabs: [A] B".
				tabs.append(i == host.getCurrentTab() ? " [" + label + "]" : " " + label);
			}
			say("  Tabs:" + tabs);
			say("  Tab screen: " + top.tab.activity.getClass().getName());
			// Only the window's content area, android.R.id.content, is printed, leaving out the
			// title bar.
			print(top.tab.activity.getWindow().getDecorView().findViewById(android.R.id.content), "    ");
		} else {
			print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "    ");
		}
		Dialog dialog = dialog();
		if (dialog != null) {
			say("  Dialog:");
			print(dialog.getWindow().getDecorView(), "    ");
		}
		// Lists the visible items of a menu opened by the last command, separated by |.
		if (menu != null) {
			StringBuilder items = new StringBuilder();
			for (int i = 0; i < menu.size(); i++) {
				if (menu.getItem(i).isVisible()) {
					items.append(i > 0 ? " | " : "").append(menu.getItem(i).getTitle());
				}
			}
			say("  Menu: " + items);
		}
		// Counts are compared rather than texts, so the same text shown twice prints twice and an
		// old toast does not print again.
		if (ShadowToast.shownToastCount() != toasts) {
			toasts = ShadowToast.shownToastCount();
			say("  Toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private void print(View view, String indent) {
		if (view == null || !shown(view)) {
			return;
		}
		// A spinner prints its selected item; other lists print one line per row with the row's
		// texts joined by |; a web view prints the URL it loaded last.
		if (view instanceof AbsSpinner) {
			Object item = ((AbsSpinner) view).getSelectedItem();
			say(indent + "[choice " + name(view) + ": " + item + "]");
		} else if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				say(indent + "- " + join(texts(rowView(list, i)), " | "));
			}
		} else if (view instanceof WebView) {
			say(indent + "[web page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		} else {
			String text = text(view);
			if (text != null) {
				say(indent + text);
			}
		}
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!shown(view)) {
			return;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		} else {
			String text = text(view);
			if (text != null) {
				texts.add(text);
			}
		}
	}

	private static String text(View view) {
		// EditText and CompoundButton are both TextViews, so they are tested first and do not
		// print as plain text.
		if (view instanceof EditText) {
			return "[field " + name(view) + ": " + ((EditText) view).getText() + "]";
		}
		if (view instanceof CompoundButton) {
			CompoundButton box = (CompoundButton) view;
			return (box.isChecked() ? "[x] " : "[ ] ") + box.getText();
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// An empty text gives null, so blank labels print nothing.
			return text.length() > 0 ? text.toString() : null;
		}
		if (view instanceof ImageView) {
			Drawable picture = ((ImageView) view).getDrawable();
			// Icons are small; a picture (a camera frame, a snapshot) is larger.
			if (picture instanceof BitmapDrawable && ((BitmapDrawable) picture).getBitmap() != null
					&& ((BitmapDrawable) picture).getBitmap().getWidth() > 96) {
				// The identity hash shows whether two prints show the same bitmap object.
				BitmapDrawable bitmap = (BitmapDrawable) picture;
				return "[picture " + bitmap.getBitmap().getWidth() + "x" + bitmap.getBitmap().getHeight()
						+ " #" + Integer.toHexString(System.identityHashCode(bitmap.getBitmap())) + "]";
			}
		}
		return null;
	}

	private static String name(View view) {
		try {
			// A view with no id, or one that its resources cannot name, prints as ?.
			return view.getResources().getResourceEntryName(view.getId());
		} catch (Exception e) {
			return "?";
		}
	}

	private static String join(List<String> texts, String glue) {
		StringBuilder joined = new StringBuilder();
		for (String text : texts) {
			joined.append(joined.length() > 0 ? glue : "").append(text);
		}
		return joined.toString();
	}

	private static void say(String line) {
		// Flushing after each line makes each result appear at once when output is piped.
		System.out.println(line);
		System.out.flush();
	}
}
