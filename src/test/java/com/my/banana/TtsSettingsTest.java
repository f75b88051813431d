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
    private TTsSettingsActivity2 settings;

    @Before
    public void start() {
        app().initLibraries();
        settings = open(TTsSettingsActivity2.class, null);
    }

    private TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void aPickedReadingIsWrittenIntoTheText() {
        text(settings, R.id.m_text_tv).performClick();
        Intent input = shadowOf(settings).getNextStartedActivity();
        assertEquals(settings.getString(R.string.tts_default_text), input.getStringExtra("input"));
        PolyphonicActivity screen = open(PolyphonicActivity.class, new Intent().putExtra("input", "银行行长"));
        await(() -> text(screen, R.id.m_input_tv).getText() instanceof Spanned);
        Spanned marked = (Spanned) text(screen, R.id.m_input_tv).getText();
        PolyphonicActivity.PolyphonicSpan[] spans = marked.getSpans(0, marked.length(), PolyphonicActivity.PolyphonicSpan.class);
        assertEquals("银行", marked.subSequence(marked.getSpanStart(spans[0]), marked.getSpanEnd(spans[0])).toString());
        spans[0].onClick(text(screen, R.id.m_input_tv));
        String first = shadowOf(dialog()).getItems()[0].toString();
        assertFalse(first.endsWith("5"));
        shadowOf(dialog()).clickOnItem(0);
        await(() -> text(screen, R.id.m_input_tv).getText().toString().startsWith("[行="));
        String corrected = "[行=" + first + "]行长";
        assertEquals(corrected, text(screen, R.id.m_input_tv).getText().toString());
        screen.findViewById(R.id.m_confirm_tv).performClick();
        assertTrue(screen.isFinishing());
        await(() -> text(settings, R.id.m_text_tv).getText().toString().equals(corrected));
        assertEquals(corrected, SpHelper.get(app(), "cache", ""));
    }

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

    private void pickLockedMusic() {
        text(settings, R.id.m_music_tv).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        SelectMusicActivity picker = open(SelectMusicActivity.class, pick);
        ListView list = (ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 0, 0);
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void lockedMusicIsPaidWithCoins() {
        pickLockedMusic();
        assertEquals("该音乐需要解锁", shadowOf(dialog()).getTitle().toString());
        shadowOf(dialog()).clickOnItem(0);
        press(AlertDialog.BUTTON_POSITIVE);
        awaitToast("金币不足");
        assertEquals("", TtsSettings.getInstance().getBackgroundMusic());

        UserManager.getInstance().coins = 100;
        pickLockedMusic();
        shadowOf(dialog()).clickOnItem(0);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("diamond.mp3", TtsSettings.getInstance().getBackgroundMusic());
        assertEquals(80, UserManager.getInstance().coins);
        DownloadTask task = new DownloadTask();
        task.id = "diamond.mp3";
        assertTrue(LocalMusicManager.getInstance().isUnlocked(task));
    }

    @Test
    public void theSecondOptionPicksAgain() {
        pickLockedMusic();
        shadowOf(dialog()).clickOnItem(1);
        assertEquals(SelectMusicActivity.class.getName(),
                shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals("试听", text(settings, R.id.m_play_tv).getText().toString());
    }
}
