/*
 * Robolectric tests drive MainActivity with clicks and back presses, then check screen visibility,
 * media players, the share intent and the interstitial ad held by the AdManager singleton. The
 * setup hook makes every shadow media player report a 100 ms clip and records each created player
 * in creation order, so tests pick players by index. The ad is read by reflection from AdManager's
 * mInterstitial field. Ad loads finish only when the main looper runs, so tests call idle()
 * between steps.
 */
package com.veldelor.realdrums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mopub.mobileads.MoPubInterstitial;
import com.veldelor.utils.AdManager;
import com.veldelor.utils.Utils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Filled only by the create listener, so index i is the i-th player the activity created
     * during the test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // The host's media set-up: every clip lasts 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The listener is registered before the activity is built, so players created during setup
        // are recorded too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void startOpensTheKit() {
        assertEquals(View.VISIBLE, view(R.id.lytStart).getVisibility());
        assertEquals(View.GONE, view(R.id.lytContent).getVisibility());
        view(R.id.btnStart).performClick();
        assertEquals(View.GONE, view(R.id.lytStart).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.lytContent).getVisibility());
    }

    @Test
    public void rhythmsPlayOneAtATimeAndEveryOtherStopShowsAnAd() throws Exception {
        openKit();
        view(R.id.button1).performClick();
        assertEquals(R.raw.ritim3, players.get(0).getSourceResId());
        assertEquals(State.STARTED, players.get(0).getState());
        view(R.id.button2).performClick();
        // Starting a second rhythm takes the first player to END (released) instead of letting
        // both play.
        assertEquals(State.END, players.get(0).getState());
        assertEquals(R.raw.ritim1, players.get(1).getSourceResId());
        assertEquals(State.STARTED, players.get(1).getState());

        // Button5 stops the playing rhythm without starting another.
        view(R.id.button5).performClick();
        assertEquals(State.END, players.get(1).getState());
        assertFalse(ad().isReady());
        // Runs the pending ad load, so the ad becomes ready. The next stop leaves it ready; the
        // one after shows it, which clears ready.
        idle();
        view(R.id.button5).performClick();
        assertTrue(ad().isReady());
        view(R.id.button5).performClick();
        assertFalse(ad().isReady());
    }

    @Test
    public void eachPadPlaysItsSoundAndReleasesIt() {
        int[] sounds = {R.raw.ride_side, R.raw.hihat_closed, R.raw.hihat_open, R.raw.tom1,
                R.raw.crash2, R.raw.kick2, R.raw.kick1, R.raw.tambourine, R.raw.snare_side,
                R.raw.splash, R.raw.tom2, R.raw.crash1, R.raw.tom3};
        openKit();
        for (int i = 0; i < sounds.length; i++) {
            // Pads are found by name, imgView1 to imgView13, so pad i+1 must play sounds[i].
            view(activity.getResources().getIdentifier("imgView" + (i + 1), "id",
                    activity.getPackageName())).performClick();
            assertEquals(sounds[i], players.get(i).getSourceResId());
            assertEquals(State.STARTED, players.get(i).getState());
        }
        // Moves the clock 1 s, past each 100 ms clip, so completions fire; each player then ends
        // in END, released after playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (ShadowMediaPlayer player : players) {
            assertEquals(State.END, player.getState());
        }
    }

    @Test
    public void shareOffersTheStoreLink() {
        openKit();
        view(R.id.btnShare).performClick();
        // Share starts a chooser; the real ACTION_SEND intent is read back from its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Real Drums", send.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
        assertEquals("Real Drums\nhttps://play.google.com/store/apps/details?id=com.veldelor.realdrums",
                send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    @Test
    public void backLeavesTheKitThenClosesAfterTheExitAd() throws Exception {
        openKit();
        view(R.id.button1).performClick();
        // The first back press with the kit open stops the rhythm and returns to the start screen,
        // without finishing.
        activity.onBackPressed();
        assertEquals(State.END, players.get(0).getState());
        assertEquals(View.VISIBLE, view(R.id.lytStart).getVisibility());
        assertEquals(View.GONE, view(R.id.lytContent).getVisibility());
        idle();
        assertTrue(ad().isReady());
        // Once the ad has loaded, a back press on the start screen shows the ad, which clears
        // ready, and finishes the activity.
        activity.onBackPressed();
        assertFalse(ad().isReady());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAdNotReadyIsShownOnceLoaded() {
        view(R.id.btnStart).performClick();
        // Back is pressed before any idle, so the ad is not loaded yet and AdManager sets
        // showAfterLoad. The flag is cleared once the load runs.
        activity.onBackPressed();
        assertTrue(AdManager.getInstance().showAfterLoad);
        idle();
        assertFalse(AdManager.getInstance().showAfterLoad);
    }

    @Test
    public void theAdUnitFollowsTheScreenSize() throws Exception {
        assertEquals(Utils.fullAdUnitID, field(ad(), "adUnitId"));
        // Rebuilding under a 1024dp-wide configuration makes the new activity give AdManager the
        // tablet unit ID.
        RuntimeEnvironment.setQualifiers("w1024dp-h768dp");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Utils.fullTabletAdUnitID, field(ad(), "adUnitId"));
    }

    @Test
    public void destroyReleasesTheAdAndAFailedAdLoadsAgain() throws Exception {
        controller.destroy();
        assertFalse(ad().isReady());
        // The failure callback is called directly with a null code. After idling, the ad is ready
        // again, so a failure starts a new load.
        AdManager.getInstance().onInterstitialFailed(ad(), null);
        idle();
        assertTrue(ad().isReady());
    }

    private void openKit() {
        view(R.id.btnStart).performClick();
        // Lets work posted to the main looper by the click run before the test goes on.
        idle();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private static void idle() {
        // Runs only tasks already due and does not move the clock, unlike idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MoPubInterstitial ad() throws Exception {
        return (MoPubInterstitial) field(AdManager.getInstance(), "mInterstitial");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the runtime class itself, not inherited
        // ones. setAccessible allows reading a private field.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
