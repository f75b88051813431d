/*
 * Exercises VoiceExportShareManager and the export classes against a server at localhost:8321,
 * whose pages and files the tests fetch back. Each test stores a work through work or a RealInfo,
 * starts a share, report or export from the AddGroupActivity opened in start, then waits on the
 * dialog, toast, RxBus event or database row that ends the asynchronous chain.
 */
package com.my.banana;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.my.banana.bl.bizinterface.model.RealInfo;
import com.my.banana.bl.db.RealInfoDao;
import com.my.banana.bl.db.ShareDbHelper;
import com.my.banana.bl.db.TTSData;
import com.my.banana.bl.exportshare.BaseShareExportVoiceDataManage;
import com.my.banana.bl.exportshare.ShareExportTask;
import com.my.banana.bl.exportshare.ShareExportVoiceDataManage;
import com.my.banana.bl.exportshare.VoiceExportShareManager;
import com.my.banana.bl.ffmpeg.FfmpegCMD;
import com.my.banana.bl.rxbus.RefreshEvent;
import com.my.banana.media.MediaDurationUtil;
import com.my.banana.media.StoragePaths;
import com.my.banana.ui.usercenter.AddGroupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.my.banana.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ExportShareTest {
    private AddGroupActivity activity;
    /**
     * Tags of received refresh events; the list fills only after
     * aReportExportsWhatIsMissingThenRefreshes registers this instance with RxBus.
     */
    private final List<String> refreshed = new ArrayList<>();

    @Subscribe(tags = {@Tag("refresh")})
    public void onRefresh(RefreshEvent event) {
        refreshed.add(event.tag);
    }

    @Before
    public void start() {
        app().initLibraries();
        activity = open(AddGroupActivity.class, null);
    }

    /**
     * Saves a work titled 早安 in ShareDbHelper before returning it; a null audio path gives a work
     * with no audio.
     */
    private TTSData work(String audio) throws Exception {
        TTSData data = new TTSData();
        data.title = "早安";
        data.rawPcmFileName = audio;
        ShareDbHelper.getInstance(app()).save(data);
        return data;
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole response as UTF-8, so the Chinese title can be found in it.
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static boolean showing(String message) {
        // String.valueOf turns a null message into the text null, so a dialog without a message
        // fails the check instead of throwing.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(String.valueOf(org.robolectric.Shadows.shadowOf(dialog()).getMessage()));
    }

    @Test
    public void aSharedWorkShowsItsLinkAtOnce() throws Exception {
        TTSData data = work(null);
        data.shareUrl = "http://localhost:8321/share/1";
        new VoiceExportShareManager(activity).share(data, activity);
        // With shareUrl already set, the link dialog shows synchronously, so no await is needed.
        assertTrue(showing(data.shareUrl));
    }

    @Test
    public void aNewWorkIsExportedUploadedAndShared() throws Exception {
        // A 2-second tone plus a one-line lyric file give the work both audio and lyrics to
        // upload.
        TTSData data = work(tone("w.pcm", 2));
        data.lrcFileName = new File(app().getCacheDir(), "w.lrc").getPath();
        Files.write(new File(data.lrcFileName).toPath(), "[00:00.00]早安".getBytes("UTF-8"));
        VoiceExportShareManager manager = new VoiceExportShareManager(activity);
        manager.share(data, activity);
        // Passes once the upload has set shareUrl and the dialog shows it.
        await(() -> data.shareUrl != null && showing(data.shareUrl));
        assertTrue(fetch(data.shareUrl).contains("早安"));
        // The share page holds the title and the uploaded MP3 URL, and the lyric URL serves the
        // lyric text unchanged.
        assertTrue(fetch(data.shareUrl).contains(data.ossMp3Url));
        assertEquals("[00:00.00]早安", fetch(data.ossLrcUrl));
        assertEquals(data.shareUrl, ShareDbHelper.getInstance(app()).getAll().get(0).shareUrl);
        assertFalse(new File(manager.getExportTempPath()).exists());
    }

    @Test
    public void aReportExportsWhatIsMissingThenRefreshes() throws Exception {
        RxBus.get().register(this);
        // A 1-second tone stored under the .mykj name; the uploaded MP3 must last over 900 ms.
        String pcm = tone("w.mykj", 1);
        TTSData data = work(pcm);
        VoiceExportShareManager.getInstance(app()).prepareShare(data, "cloud", activity);
        // By the time share_cloud arrives, updatacloud must already have been posted.
        await(() -> refreshed.contains("share_cloud"));
        assertTrue(refreshed.contains("updatacloud"));
        assertTrue(MediaDurationUtil.getDuration(data.ossMp3Url) > 900);
        assertFalse(new File(StoragePaths.getShareTempDir() + "tmp_" + data.ID + ".mp3").exists());
    }

    @Test
    public void aReportOfAnExpiredUploadMarksTheWork() throws Exception {
        TTSData data = work(null);
        data.ossMp3Url = "http://localhost:8321/files/999/a.mp3";
        data.ossLrcUrl = "http://localhost:8321/files/999/a.lrc";
        data.uploadId = 999;
        VoiceExportShareManager.getInstance(app()).prepareShare(data, "cloud", activity);
        // Upload id 999 is used on both URLs; the wait ends when the stored row's status reads 2.
        await(() -> ShareDbHelper.getInstance(app()).getAll().get(0).status == 2);
    }

    @Test
    public void aWorkWithoutAudioCannotBeReported() throws Exception {
        VoiceExportShareManager.getInstance(app()).prepareShare(work(null), "cloud", activity);
        // With no audio path, the report stops with a toast asking the user to synthesise again.
        awaitToast("音频已丢失,请重新合成!");
    }

    @Test
    public void aRealVoiceIsStoredThenShared() {
        RealInfo voice = new RealInfo();
        voice.id = "r1";
        // The text is longer than 20 characters, so the stored title is its first 20.
        voice.text = "这是一段超过二十个字的真人配音文本，用来测试标题截断";
        voice.resulturl = "http://localhost:8321/files/1/r1.mp3";
        voice.textlength = "26";
        voice.duration = "3000";
        new VoiceExportShareManager(activity).shareVoiceInfo(activity, voice);
        // An ID above 0 shows the voice was stored; the wait also needs the share dialog showing.
        await(() -> RealInfoDao.getInstance(app()).getById("r1").ID > 0 && ShadowDialog.getLatestDialog().isShowing());
        RealInfo stored = RealInfoDao.getInstance(app()).getById("r1");
        assertTrue(showing(stored.shareUrl));
        assertEquals(voice.text.substring(0, 20), stored.title);
    }

    @Test
    public void aFailedShareOffersSignInToALoggedOutUser() {
        RealInfo voice = new RealInfo();
        voice.id = "r2";
        voice.text = "无音频";
        voice.textlength = "3";
        voice.duration = "0";
        // With no resulturl and zero duration, the share fails with a missing-audio dialog.
        new VoiceExportShareManager(activity).shareVoiceInfo(activity, voice);
        await(() -> showing("作品音频缺失，无法分享"));
        press(AlertDialog.BUTTON_POSITIVE);
        // Its positive button opens a sign-in dialog titled 登录.
        assertEquals("登录", String.valueOf(org.robolectric.Shadows.shadowOf(dialog()).getTitle()));
    }

    private static BaseShareExportVoiceDataManage.ExportListener listener(List<String> done, String name) {
        // Records the name on success or the message on error, so one list shows which callback
        // fired.
        return new BaseShareExportVoiceDataManage.ExportListener() {
            @Override
            public void onSuccess() {
                done.add(name);
            }

            @Override
            public void onError(String msg) {
                done.add(msg);
            }
        };
    }

    private static long openDialogs() {
        // Counts the shown dialogs still on screen, to prove that earlier ones were closed.
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
    }

    @Test
    public void theShareDialogSendsTheLinkAndExportsAsMp3AndToTheAlbum() throws Exception {
        TTSData data = work(tone("w.mp3", 2));
        data.shareUrl = "http://localhost:8321/share/1";
        VoiceExportShareManager manager = new VoiceExportShareManager(activity);
        manager.share(data, activity);
        ((ShadowAlertDialog) org.robolectric.Shadows.shadowOf(dialog())).getView().performClick();
        // The click on the dialog's custom view started a chooser that wraps an ACTION_SEND.
        Intent chooser = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("早安\n" + data.shareUrl, send.getStringExtra(Intent.EXTRA_TEXT));

        press(AlertDialog.BUTTON_POSITIVE);
        // The positive button starts an MP3 export behind a progress dialog.
        assertTrue(dialog() instanceof ShareExportTask.ExportProgressDialog && dialog().isShowing());
        await(() -> showing("文件已保存到：" + StoragePaths.getMp3Dir() + "早安.mp3"));
        // Only the result dialog remains, so the progress dialog was dismissed.
        assertEquals(1, openDialogs());
        // The tone lasts 2 seconds, so the saved MP3 must last 2000 ms, give or take 200.
        assertTrue(Math.abs(MediaDurationUtil.getDuration(StoragePaths.getMp3Dir() + "早安.mp3") - 2000) < 200);
        dialog().dismiss();
        manager.share(data, activity);
        // The neutral button exports an MP4 into the album and reports by toast, leaving no dialog
        // open.
        press(AlertDialog.BUTTON_NEUTRAL);
        awaitToast("MP4文件已添加到相册");
        assertEquals(0, openDialogs());
        // probe output that names an mpeg4 video stream shows a real video was written.
        assertTrue(FfmpegCMD.probe(StoragePaths.getMp3Dir() + "早安.mp4").contains("Video: mpeg4"));
        List<String> done = new ArrayList<>();
        ShareExportVoiceDataManage.getInstance().export(StoragePaths.getMp3Dir() + "早安.mp3",
                StoragePaths.getTempDir(), "copy.mp3", listener(done, "export"));
        await(() -> done.contains("export"));
        assertTrue(new File(StoragePaths.getTempDir() + "copy.mp3").length() > 0);
    }
}
