/*
 * Drives InfoActivity under Robolectric from the launcher intent and checks what a user sees and
 * hears: button sizing, looping intro music, which screen or page each tap opens, the no-internet
 * dialog, the back key, and how the music player follows the lifecycle. Each test begins with a
 * fresh, fully set-up activity built in the @Before method, and one test calls that method again
 * when it needs a second screen with music playing. Results are read from the music player's state
 * and from the next started intent that the activity's shadow records.
 */
package com.elnovio.games.android.duke1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    /**
     * Kept so the lifecycle test can drive pause, stop, restart and destroy on the same activity
     * instance.
     */
    private ActivityController<InfoActivity> controller;
    private InfoActivity activity;

    @Before
    public void startFromLauncher() {
        // The application context supplies the package name used both for the music's resource URI
        // and for looking up the launcher intent.
        Context app = RuntimeEnvironment.getApplication();
        // The device's decoder would tell MediaPlayer the intro music's length; Robolectric needs it given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + app.getPackageName() + "/" + R.raw.smashyamoustache),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry is not InfoActivity, so every test starts
        // where a user would.
        assertEquals(InfoActivity.class.getName(), launch.getComponent().getClassName());
        // setup() carries the activity through create, start and resume and makes it visible, so
        // its views are laid out and its music started before any test body runs.
        controller = Robolectric.buildActivity(InfoActivity.class, launch).setup();
        activity = controller.get();
    }

    @Test
    public void startShowsInfoWithLoopingMusicAndImageOpensPlayScreen() {
        // Each button is expected at 20% of the display height, truncated by the int cast; for
        // example, 800 px gives 160 px.
        int buttonHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * .2);
        for (int id : new int[] {R.id.buttonWebsite, R.id.buttonRemoveAds, R.id.buttonSubmitReview}) {
            assertEquals(buttonHeight, ((Button) activity.findViewById(id)).getHeight());
        }
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(activity.mediaPlayer.isLooping());

        // One tap on the info image must both stop the music and start the play screen.
        activity.findViewById(R.id.imageViewInfoPage).performClick();

        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(DukeThePuppy_v5Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Shared check for a button that, with a network available, stops the music and opens a VIEW
     * intent for the given address.
     */
    private void assertOnlineButtonOpens(int buttonId, String url) {
        activity.findViewById(buttonId).performClick();

        assertFalse(activity.mediaPlayer.isPlaying());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
    }

    @Test
    public void onlineWebsiteAndReviewButtonsStopMusicAndOpenTheirPages() {
        assertOnlineButtonOpens(R.id.buttonWebsite, "http://www.studio.example/iphone/");
        // The first tap already stopped the music and used up the started intent, so a fresh
        // activity is built before the second button is checked.
        startFromLauncher();
        assertOnlineButtonOpens(R.id.buttonSubmitReview,
                "https://play.google.com/store/apps/details?id=YOUR_APP_ID");
    }

    /**
     * Taps a button while offline and checks that nothing starts, the music keeps playing, and the
     * no-internet dialog shows its title and message. It returns the dialog so the caller can
     * press its buttons.
     */
    private AlertDialog tapOffline(int buttonId) {
        activity.findViewById(buttonId).performClick();

        assertTrue(activity.mediaPlayer.isPlaying());
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.alert_dialog_no_internet_title),
                shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.alert_dialog_no_internet_message),
                shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void offlineButtonsShowNoInternetDialogWhoseButtonsCancelOrOpenWifiSettings() {
        // A null active network means no connection for the rest of this test.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        AlertDialog dialog = tapOffline(R.id.buttonSubmitReview);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dismissing the dialog goes through the main looper, so the looper must be drained before
        // checking that the dialog closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.mediaPlayer.isPlaying());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The positive button both stops the music and opens the Wi-Fi settings screen.
        tapOffline(R.id.buttonWebsite).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(Settings.ACTION_WIFI_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void backKeyStopsMusicAndClosesScreen() {
        // The music stops on key down already; the screen finishes only after the matching key up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.mediaPlayer.isPlaying());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stopPausesMusicResumePlaysAFreshPlayerAndEachOldPlayerIsReleased() {
        // The first player is held so its state can still be checked after the activity replaces
        // it.
        MediaPlayer playing = activity.mediaPlayer;
        controller.pause().stop();
        // After stop the player is paused but not yet released.
        assertFalse(playing.isPlaying());

        // Coming back must give a new player that is playing, while the old one has reached END,
        // meaning it was released.
        controller.restart().start().resume();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());

        // Destroy must release the current player as well.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());
    }
}
