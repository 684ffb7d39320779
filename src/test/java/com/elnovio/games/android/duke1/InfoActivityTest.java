package com.elnovio.games.android.duke1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    private ActivityController<InfoActivity> controller;
    private InfoActivity activity;

    @Before
    public void startFromLauncher() {
        // The device's decoder would tell MediaPlayer the intro music's length; Robolectric needs it given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.smashyamoustache),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(InfoActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(InfoActivity.class, launch).setup();
        activity = controller.get();
    }

    @Test
    public void startShowsInfoWithLoopingMusicAndImageOpensPlayScreen() {
        int buttonHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * .2);
        for (int id : new int[] {R.id.buttonWebsite, R.id.buttonRemoveAds, R.id.buttonSubmitReview}) {
            assertEquals(buttonHeight, ((Button) activity.findViewById(id)).getHeight());
        }
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(activity.mediaPlayer.isLooping());

        activity.findViewById(R.id.imageViewInfoPage).performClick();

        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(DukeThePuppy_v5Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
