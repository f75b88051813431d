/*
 * Robolectric tests for the screen that cuts the start and end off an audio clip. Each test signs
 * in against the local backend, opens the screen with an ffmpeg tone of known length, drives its
 * buttons, and checks the toasts, dialogs and started activities that follow. Some tests also
 * check the preview file the screen writes into the temp folder, or the work it saves through
 * ShareDbHelper. VIP status and sign-in live in the shared UserManager singleton, so each test
 * sets the fields it relies on after signing in.
 */
package com.my.banana;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.my.banana.bl.db.ShareDbHelper;
import com.my.banana.bl.db.TTSData;
import com.my.banana.bl.db.UserManager;
import com.my.banana.dialog.MessageDialog;
import com.my.banana.media.MediaDurationUtil;
import com.my.banana.media.StoragePaths;
import com.my.banana.ui.tools.AudioSelectActivity;
import com.my.banana.ui.tools.RemoveHeadTailActivity;
import com.my.banana.ui.usercenter.ChargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import common.core.util.LoginSupport;

import static com.my.banana.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemoveHeadTailTest {
    /**
     * Runs before each test. The login callback does nothing, so the only sign that login has
     * finished is UserManager reporting it, which await polls for while it drains the main looper.
     */
    @Before
    public void signIn() {
        app().initLibraries();
        LoginSupport.getInstance().login("tester", (com.my.banana.util.callback.CommandCallback) id -> { });
        await(() -> UserManager.getInstance().isLoggedIn());
    }

    /**
     * Builds the clip the screen is opened with. The tone file and the stated duration agree, so 5
     * seconds gives a 5 s MP3 and a duration of 5000 ms.
     */
    private RemoveHeadTailActivity openWith(int seconds) throws Exception {
        TTSData data = new TTSData();
        data.title = "晚安";
        data.rawPcmFileName = tone("w.mp3", seconds);
        data.duration = seconds * 1000L;
        return open(RemoveHeadTailActivity.class, new Intent().putExtra("data", data));
    }

    /**
     * Clicks run their listeners synchronously, but any work the screen hands to other threads
     * still needs an await afterwards.
     */
    private static void click(RemoveHeadTailActivity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * Finds the preview the screen wrote: the file in the temp folder whose name is seventeen
     * digits plus .mp3 and sorts highest. With equal-length digit names, string order equals
     * numeric order. The result is null if the folder cannot be listed or nothing matches.
     */
    private static File trimmed() {
        File[] files = new File(StoragePaths.getTempDir()).listFiles((d, n) -> n.matches("\\d{17}\\.mp3"));
        return files == null ? null : java.util.Arrays.stream(files).max(java.util.Comparator.comparing(File::getName))
                .orElse(null);
    }

    /**
     * Plays a 5 s clip and waits for the play label to switch to the pause text, which shows the
     * preview is ready. The preview lasts about 3000 ms ±150, so the default cut removes about 2 s
     * in total: 5000 − 3000.
     */
    @Test
    public void thePreviewCutsTheDefaultHead() throws Exception {
        RemoveHeadTailActivity screen = openWith(5);
        assertEquals("时长：00:05", ((TextView) screen.findViewById(R.id.tv_duration)).getText().toString());
        click(screen, R.id.m_play_tv);
        await(() -> "暂停播放".contentEquals(((TextView) screen.findViewById(R.id.m_play_tv)).getText()));
        assertEquals(3000, MediaDurationUtil.getDuration(trimmed().getPath()), 150);
    }

    /**
     * VIP is set so that export reaches the input checks instead of the VIP offer. A screen opened
     * without clip data refuses first, then each row gives head, tail and the expected toast for
     * the 5000 ms clip. 6000 exceeds 5000 at either end, and 3000 + 3000 = 6000 exceeds it
     * together.
     */
    @Test
    public void wrongTrimsAreRefused() throws Exception {
        UserManager.getInstance().isVip = true;
        RemoveHeadTailActivity empty = open(RemoveHeadTailActivity.class, new Intent());
        click(empty, R.id.export);
        awaitToast("请选择音频文件！");
        RemoveHeadTailActivity screen = openWith(5);
        click(screen, R.id.m_switch_iv);
        EditText head = screen.findViewById(R.id.m_head_et);
        EditText tail = screen.findViewById(R.id.m_end_et);
        String[][] cases = {{"", "0", "请输入有效去头部分时间！"}, {"1000", "", "请输入有效去尾部分时间！"},
                {"6000", "0", "去除开始时间大于总时长！"}, {"0", "6000", "去除结尾时间大于总时长！"},
                {"3000", "3000", "去除首尾时间大于总时长！"}};
        for (String[] c : cases) {
            head.setText(c[0]);
            tail.setText(c[1]);
            // Clears the last toast so awaitToast cannot pass on a toast shown by the previous
            // row.
            ShadowToast.reset();
            click(screen, R.id.export);
            awaitToast(c[2]);
        }
    }

    /**
     * Without VIP, export shows a MessageDialog. Its content's first child holds the offer text at
     * index 0 and the control at index 2, which starts ChargeActivity with index extra 0.
     */
    @Test
    public void exportWithoutVipOffersIt() throws Exception {
        RemoveHeadTailActivity screen = openWith(3);
        click(screen, R.id.export);
        MessageDialog offer = (MessageDialog) ShadowDialog.getLatestDialog();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) offer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("开通VIP,即可使用此功能!", ((TextView) buttons.getChildAt(0)).getText().toString());
        buttons.getChildAt(2).performClick();
        Intent charge = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals(0, charge.getIntExtra("index", -1));
    }

    /**
     * A 4 s clip loses the default 2 s, and the save dialog appears only after that work, hence
     * the await. The saved raw file is checked against 16000 samples × 2 bytes × 2 s = 64000
     * bytes, give or take 2000.
     */
    @Test
    public void exportWithVipSavesTheCutAsANewWork() throws Exception {
        UserManager.getInstance().isVip = true;
        RemoveHeadTailActivity screen = openWith(4);
        click(screen, R.id.export);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && "保存作品".contentEquals(
                shadowOf(dialog()).getTitle()));
        press(AlertDialog.BUTTON_POSITIVE);
        TTSData saved = ShareDbHelper.getInstance(app()).getAll().get(0);
        assertEquals("晚安", saved.title);
        // 2 s of 16 kHz mono 16-bit PCM
        assertEquals(64000, new File(saved.rawPcmFileName).length(), 2000);
    }

    /**
     * Clearing userId counts as signed out, so export shows the sign-in message instead of
     * trimming.
     */
    @Test
    public void exportAsksALoggedOutUserToSignIn() throws Exception {
        UserManager.getInstance().userId = null;
        RemoveHeadTailActivity screen = openWith(3);
        click(screen, R.id.export);
        assertEquals("您尚未登录，请先登录!", shadowOf(dialog()).getMessage().toString());
    }

    /**
     * The tone is moved into the MP3 folder as pick.mp3 so the picker lists it as its first item.
     * Robolectric only records started intents, so the picker is built from the screen's recorded
     * intent. The pick then reaches the screen, whose title becomes the file name without its
     * extension.
     */
    @Test
    public void aPickedAudioIsPreviewedAndExported() throws Exception {
        UserManager.getInstance().isVip = true;
        new File(tone("w.mp3", 4)).renameTo(new File(StoragePaths.getMp3Dir() + "pick.mp3"));
        RemoveHeadTailActivity screen = open(RemoveHeadTailActivity.class, new Intent());
        click(screen, R.id.m_add_rl);
        AudioSelectActivity picker = open(AudioSelectActivity.class, shadowOf(screen).getNextStartedActivity());
        ListView items = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        items.performItemClick(null, 0, 0);
        await(() -> screen.findViewById(R.id.media_info).getVisibility() == View.VISIBLE);
        assertEquals("时长：00:04", ((TextView) screen.findViewById(R.id.tv_duration)).getText().toString());
        click(screen, R.id.m_play_tv);
        await(() -> "暂停播放".contentEquals(((TextView) screen.findViewById(R.id.m_play_tv)).getText()));
        // A 4 s pick previews at about 2000 ms, the same 2 s cut as the 5 s case.
        assertEquals(2000, MediaDurationUtil.getDuration(trimmed().getPath()), 150);
        click(screen, R.id.m_switch_iv);
        click(screen, R.id.export);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && "保存作品".contentEquals(
                shadowOf(dialog()).getTitle()));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("pick", ShareDbHelper.getInstance(app()).getAll().get(0).title);
    }
}
