/*
 * Robolectric tests for the TTS settings screen and the screens it opens: marking polyphonic
 * readings in text, setting speed, and buying locked background music with coins. The settings
 * screen is opened before each test. The test starts each child screen from the intent the
 * settings screen recorded, and where the screen waits for a result, passes the child's result
 * back by hand. Speed, music and coins sit in shared singletons that the tests set and read
 * directly.
 */
package com.my.banana;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.widget.ListView;
import android.widget.TextView;

import com.my.banana.base.download.DownloadTask;
import com.my.banana.bl.db.UserManager;
import com.my.banana.core.music.LocalMusicManager;
import com.my.banana.core.util.TtsSettings;
import com.my.banana.ui.bgmusic.SelectMusicActivity;
import com.my.banana.ui.tts.PolyphonicActivity;
import com.my.banana.ui.tts.SpeedActivity;
import com.my.banana.ui.tts.TTsSettingsActivity2;
import com.my.widget.ScaleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.my.banana.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TtsSettingsTest {
    /**
     * A fresh settings screen is opened before each test and stays open while child screens come
     * and go.
     */
    private TTsSettingsActivity2 settings;

    @Before
    public void start() {
        app().initLibraries();
        settings = open(TTsSettingsActivity2.class, null);
    }

    private TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The marks of the screen once its scan has run on the text, by where they start and end. */
    private Spanned marked(PolyphonicActivity screen, String text) {
        // The text must be both a Spanned and equal to the expected string, which shows the scan
        // has run on the latest edit and not on the previous text.
        await(() -> text(screen, R.id.m_input_tv).getText() instanceof Spanned
                && text.equals(text(screen, R.id.m_input_tv).getText().toString()));
        return (Spanned) text(screen, R.id.m_input_tv).getText();
    }

    /**
     * Only a span with exactly these bounds counts. A span that merely overlaps them gives null.
     */
    private static PolyphonicActivity.PolyphonicSpan span(Spanned marked, int start, int end) {
        for (PolyphonicActivity.PolyphonicSpan span : marked.getSpans(0, marked.length(), PolyphonicActivity.PolyphonicSpan.class)) {
            if (marked.getSpanStart(span) == start && marked.getSpanEnd(span) == end) {
                return span;
            }
        }
        return null;
    }

    /**
     * Marks the first occurrence of word and chooses the given reading. Clicking the span opens a
     * list of readings, none of which may end in 5. A word that is not found makes span return
     * null and the onClick throw. A reading that is not offered gives index −1.
     */
    private void pick(PolyphonicActivity screen, Spanned marked, String word, String reading) {
        int start = marked.toString().indexOf(word);
        span(marked, start, start + word.length()).onClick(text(screen, R.id.m_input_tv));
        java.util.List<String> items = new java.util.ArrayList<>();
        for (CharSequence item : shadowOf(dialog()).getItems()) {
            assertFalse(item.toString().endsWith("5"));
            items.add(item.toString());
        }
        shadowOf(dialog()).clickOnItem(items.indexOf(reading));
    }

    /**
     * In the given text, index 9–11 is the second 银行 and 21–22 is 长, so both are marked. pick
     * finds the first 银行 at index 2, and only its 行 gets the reading. After confirm, the edited
     * text reaches the settings label and the "cache" preference.
     */
    @Test
    public void aPickedReadingIsWrittenIntoTheText() {
        text(settings, R.id.m_text_tv).performClick();
        Intent input = shadowOf(settings).getNextStartedActivity();
        assertEquals(settings.getString(R.string.tts_default_text), input.getStringExtra("input"));
        String given = "我去银行取钱，这家银行很大。重新量一下它的长度。";
        PolyphonicActivity screen = open(PolyphonicActivity.class, new Intent().putExtra("input", given));
        Spanned marked = marked(screen, given);
        assertNotNull(span(marked, 9, 11));
        assertNotNull(span(marked, 21, 22));
        pick(screen, marked, "银行", "hang2");
        String once = "我去银[行=hang2]取钱，这家银行很大。重新量一下它的长度。";
        // The text has changed after the first pick, so marked waits for the rescan of the edited
        // string before the next span is clicked.
        pick(screen, marked(screen, once), "重新", "chong2");
        String corrected = "我去银[行=hang2]取钱，这家银行很大。[重=chong2]新量一下它的长度。";
        marked(screen, corrected);
        screen.findViewById(R.id.m_confirm_tv).performClick();
        assertTrue(screen.isFinishing());
        await(() -> text(settings, R.id.m_text_tv).getText().toString().equals(corrected));
        assertEquals(corrected, SpHelper.get(app(), "cache", ""));
    }

    /**
     * Starting from 30, progress 72.6 is stored and shown as "72", with the fraction dropped. The
     * screen returns result code 1045.
     */
    @Test
    public void theSpeedIsStoredAndReturned() {
        TtsSettings.getInstance().setSpeed(30);
        SpeedActivity screen = open(SpeedActivity.class, null);
        assertEquals(30f, ((ScaleView) screen.findViewById(R.id.speed)).getProgress(), 0);
        screen.onProgressChanged(72.6f);
        screen.findViewById(R.id.ok).performClick();
        assertEquals("72", TtsSettings.getInstance().getSpeed());
        assertEquals(1045, shadowOf(screen).getResultCode());
        await(() -> "语速：72".contentEquals(text(settings, R.id.m_speed_tv).getText()));
    }

    /**
     * Opens the music picker from the intent the settings screen started for a result, clicks its
     * first item, and hands the picker's result back as RESULT_OK. Robolectric does not pass
     * results between activities on its own.
     */
    private void pickLockedMusic() {
        text(settings, R.id.m_music_tv).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        SelectMusicActivity picker = open(SelectMusicActivity.class, pick);
        ListView list = (ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 0, 0);
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /**
     * With the starting coins, paying fails with a toast and no music is set. With 100 coins the
     * same track is set, costs 20 (100 → 80), and is then recorded as unlocked under its file
     * name.
     */
    @Test
    public void lockedMusicIsPaidWithCoins() {
        pickLockedMusic();
        assertEquals("该音乐需要解锁", shadowOf(dialog()).getTitle().toString());
        shadowOf(dialog()).clickOnItem(0);
        press(AlertDialog.BUTTON_POSITIVE);
        awaitToast("金币不足");
        assertEquals("", TtsSettings.getInstance().getBackgroundMusic());

        // Sets the balance directly on the shared UserManager instead of going through any
        // purchase.
        UserManager.getInstance().coins = 100;
        pickLockedMusic();
        shadowOf(dialog()).clickOnItem(0);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("diamond.mp3", TtsSettings.getInstance().getBackgroundMusic());
        assertEquals(80, UserManager.getInstance().coins);
        await(() -> "背景音乐：diamond.mp3".contentEquals(text(settings, R.id.m_music_tv).getText()));
        DownloadTask task = new DownloadTask();
        task.id = "diamond.mp3";
        assertTrue(LocalMusicManager.getInstance().isUnlocked(task));
    }

    /**
     * The second option starts the picker again, and the preview label stays on its idle text.
     */
    @Test
    public void theSecondOptionPicksAgain() {
        pickLockedMusic();
        shadowOf(dialog()).clickOnItem(1);
        assertEquals(SelectMusicActivity.class.getName(),
                shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals("试听", text(settings, R.id.m_play_tv).getText().toString());
    }
}
