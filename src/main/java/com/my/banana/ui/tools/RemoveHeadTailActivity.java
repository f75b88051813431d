/*
 * Lets the user cut a stretch from the start and end of one audio clip, preview the result, and
 * pass it on as a new work through a save dialog. Audio arrives through the "data" intent extra or
 * RxBus "refresh" events, and loadAudioData turns the work's file into sourcePath and fills the
 * info views. Both the play and export clicks go through processTrim, which checks the two cut
 * times against totalDuration and then either runs an ffmpeg trim in cutAudio or copies an
 * existing file into outputPath. Play then starts playback, while export runs saveWork to convert
 * the output to PCM and open the save dialog. The isProcessed flag lets a finished output be
 * reused, and any change of times, switch state or audio clears it so the next action trims again.
 */
package com.my.banana.ui.tools;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.my.banana.R;
import com.my.banana.bl.bizinterface.model.Mp3Info;
import com.my.banana.bl.db.TTSData;
import com.my.banana.bl.db.UserManager;
import com.my.banana.bl.ffmpeg.FfmpegCMD;
import com.my.banana.bl.rxbus.RefreshEvent;
import com.my.banana.bl.tts.AnchorManager;
import com.my.banana.dialog.ChoiceDialog;
import com.my.banana.dialog.DialogHelper;
import com.my.banana.dialog.MessageDialog;
import com.my.banana.util.common.JNIUtils;
import com.my.banana.media.MediaHelper;
import com.my.banana.media.StoragePaths;
import com.my.banana.media.FileCopyHelper;
import com.my.banana.util.callback.CommandCallback;
import com.my.banana.util.time.DateTimeUtil;
import com.my.banana.app.media.ImageLoader;
import com.my.banana.ui.usercenter.ChargeActivity;
import com.my.utils.strings.StringUtil;
import com.my.banana.util.vip.VipChecker;

import java.io.File;
import java.io.IOException;

import toolkit.log.logutil.Logger;
import toolkit.media.util.FileNameUtil;
import toolkit.media.util.encoder.AudioConverter;

/**
 * The sourcePath, outputPath and isProcessed fields used here are inherited from
 * AudioBaseActivity, along with the playback hooks this class overrides.
 */
public class RemoveHeadTailActivity extends AudioBaseActivity implements View.OnClickListener{

    private ImageView anchorImageView;
    private TextView titleView,artistView, durationView;
    EditText headEditText, tailEditText;
    private ImageView switchImageView;
    /**
     * When true, head and tail are locked at the preset "2000" and "0", and processTrim may reuse
     * audioData.mixOldFileName instead of trimming; it mirrors the switch view's selected state.
     */
    boolean useDefaultTrim = true;
    String headText, tailText;
    /**
     * Length of the loaded clip, taken from audioData or from the chosen Mp3Info; both cut times
     * are checked against it.
     */
    long totalDuration = 0;
    private TextView playButton;
    private int headTime = 0, tailTime;
    /**
     * The total length minus tailTime, passed with headTime to the ffmpeg trim; for example, a
     * total of 10000 with a tail of 1500 gives 8500.
     */
    private int trimmedDuration;
    /**
     * Set as soon as a preview is requested, before the asynchronous trim finishes, and cleared on
     * stop or on playback completion; it drives the play button's toggle.
     */
    boolean isPlaying = false;
    /**
     * The source work being edited; it stays null until the intent extra or a refresh event
     * supplies one, and saveWork reads its title, text and lyric data.
     */
    TTSData audioData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_head_tail);
        // Registered here and unregistered in onDestroy, so onRefresh receives audio picks only
        // while this screen is alive.
        RxBus.get().register(this);
        setHeaderTitle( "去头去尾");
        initHeadView(findViewById(R.id.head));
        audioData = (TTSData) getIntent().getSerializableExtra("data");
        findViewById(R.id.media_info).setVisibility(View.GONE);
        findViewById(R.id.change_audio).setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        artistView = findViewById(R.id.tv_artist);
        durationView = findViewById(R.id.tv_duration);
        findViewById(R.id.change_audio).setVisibility(View.GONE);
        findViewById(R.id.m_add_rl).setOnClickListener(this);
        findViewById(R.id.m_play_tv).setOnClickListener(this);
        findViewById(R.id.export).setOnClickListener(this);
        anchorImageView = findViewById(R.id.m_anchor_iv);
        playButton = findViewById(R.id.m_play_tv);
        headEditText = findViewById(R.id.m_head_et);
        switchImageView = findViewById(R.id.m_switch_iv);
        tailEditText = findViewById(R.id.m_end_et);
        findViewById(R.id.back).setOnClickListener(this);

        // Starts in default mode with the switch selected, the preset values filled in, and both
        // boxes disabled so they can't be edited.
        switchImageView.setSelected(true);
        headEditText.setText("2000");
        tailEditText.setText("0");
        headText = "2000";
        tailText = "0";
        headEditText.setEnabled(false);
        tailEditText.setEnabled(false);


        headEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This also fires for programmatic setText, so restoring the defaults clears
                // isProcessed too and forces a new trim.
                headText = headEditText.getText().toString();
                isProcessed = false;
            }
            @Override
            public void afterTextChanged(Editable s) {   }
        });
        tailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tailText = tailEditText.getText().toString();
                isProcessed = false;
            }
            @Override
            public void afterTextChanged(Editable s) {    }
        });

        // Without the extra, the media info stays hidden and the add area stays visible until a
        // refresh event brings audio.
        if(audioData!=null){
            loadAudioData();
        }
        switchImageView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.m_add_rl || id == R.id.m_change_tv){//选择或更换
            startActivity(new Intent(RemoveHeadTailActivity.this, AudioSelectActivity.class));
        }else if (id == R.id.m_switch_iv) {//开关
            // The new mode is the inverse of the view's current selected state, which keeps the
            // field and the view in step.
            useDefaultTrim = !switchImageView.isSelected();
            switchImageView.setSelected(useDefaultTrim);
            isProcessed = false;
            if (useDefaultTrim) {
                headEditText.setText("2000");
                tailEditText.setText("0");
                headText = "2000";
                tailText = "0";
                headEditText.setEnabled(false);
                tailEditText.setEnabled(false);
            } else {
                // Custom mode keeps whatever values the boxes already hold; they are only checked
                // when processTrim runs.
                headEditText.setEnabled(true);
                tailEditText.setEnabled(true);
            }
        } else if (id == R.id.m_play_tv) {//试听
            // Preview requires login; a user who isn't logged in is sent to the login screen and
            // nothing plays.
            if(!UserManager.getInstance().isLoggedIn()){
                MediaHelper.navigateToLogin(RemoveHeadTailActivity.this);
                return;
            }
            if (!isPlaying) {
                // Reuses outputPath when the current settings have already been processed;
                // otherwise it trims first and plays from the trim's callback.
                if (!isProcessed) {
                    processTrim(true);
                } else {
                    onPlayStarted(outputPath);
                    isPlaying = true;
                }
            } else {
                stopPlayback();
                isPlaying = false;
                playButton.setText("修改试听");
            }
        } else if(id == R.id.export){//提交
            // Stopping first keeps a preview from running while the output is being converted.
            stopPlayback();
            if(UserManager.getInstance().isLoggedIn()) {
                // Export proceeds only when one of these two VipChecker results is true; otherwise
                // a dialog offers the charge screen.
                if(VipChecker.getChecker(this).isDailyLimitReached()||VipChecker.getChecker(this).isTrialExpired()){
                    // An output already made for the current settings, for example by a preview,
                    // goes straight to saveWork without trimming again.
                    if (isProcessed) {
                        showProgress("处理中...");
                        saveWork();
                    } else {
                        processTrim(false);
                    }
                }else {
                    // Taps repeated within 500 ms are ignored, so only one dialog opens.
                    if(MediaHelper.isRapidClick(500)){
                        return;
                    }
                    MessageDialog dialog = new MessageDialog(this);
                    dialog.setTitle("温馨提示");
                    dialog.setMessage("开通VIP,即可使用此功能!");
                    dialog.setNegativeButton("取消", null);
                    dialog.setPositiveButton("开通", R.drawable.bg_tip_left, R.color.white, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(RemoveHeadTailActivity.this, ChargeActivity.class);
                            intent.putExtra("index", 0);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }else {
                ChoiceDialog exitDialog = new ChoiceDialog(this,"温馨提示", "您尚未登录，请先登录!", "登录", "取消");
                exitDialog.setListener(new ChoiceDialog.ChoiceDialogListener() {
                    @Override
                    public void onConfirm() {
                        MediaHelper.navigateToLogin(RemoveHeadTailActivity.this);
                    }
                    @Override
                    public void onCancel() {
                        exitDialog.dismiss();
                    }
                });
                exitDialog.show();
            }

        } else if(id == R.id.back){
            finish();
        }
    }

    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent event) {
        String tag = event.tag;
        // The "update_audio" tag carries a picked Mp3Info and "update_audio_work" carries a whole
        // TTSData; any other tag is ignored.
        if(tag.equals("update_audio")){
            Mp3Info chosenAudio = event.getMp3Info();
            isProcessed = false;
            // The picked file's URL is used directly as the source, skipping the format handling
            // that loadAudioData applies.
            sourcePath = chosenAudio.getUrl();
            artistView.setText("主播："+chosenAudio.getArtist());
            durationView.setText("时长："+ DateTimeUtil.formatDuration((int) chosenAudio.getDuration()));
            anchorImageView.setImageResource(R.mipmap.icon_defult_music);
            totalDuration =chosenAudio.getDuration();
            // Replaced by a minimal TTSData holding only the title and duration, which processTrim
            // and saveWork read later.
            audioData = new TTSData();
            audioData.title = chosenAudio.getTitle();
            audioData.duration = chosenAudio.getDuration();
            findViewById(R.id.media_info).setVisibility(View.VISIBLE);
            findViewById(R.id.m_add_rl).setVisibility(View.GONE);
        } else if(tag.equals("update_audio_work")){
            audioData = event.getData();
            loadAudioData();
        }
    }

    private void loadAudioData(){
        isProcessed = false;
        // The mixed PCM is preferred when its name is non-empty and valid, but if that file is
        // missing on disk, sourcePath keeps its previous value; otherwise the raw PCM name is
        // used.
        if (StringUtil.isNotEmpty(audioData.mixPcmFileName)&&FileCopyHelper.isValidFile(audioData.mixPcmFileName)){
            if(new File(audioData.mixPcmFileName).exists()) {
                sourcePath = audioData.mixPcmFileName;
            }
        }else {
            sourcePath = audioData.rawPcmFileName;
        }
        // Picks handling by extension: "mykj" files are converted to temp.mp3 through JNIUtils,
        // which becomes the source; "mp3" files are copied to temp.mp3 while the original path
        // stays the source; anything else is converted by AudioConverter to a newly named file,
        // which becomes the source.
        if(sourcePath.endsWith("mykj")){
            String outputPath = StoragePaths.getTempDir() + "temp.mp3";
            JNIUtils.convertPcmToMp3(sourcePath, outputPath);
            sourcePath = outputPath;
        }else if(sourcePath.endsWith("mp3")){
            try {
                String outputPath = StoragePaths.getTempDir() + "temp.mp3";
                FileCopyHelper.copyFile(new File(sourcePath), new File(outputPath));
            }catch (IOException e){
                // A failed copy is only logged, and loading continues with the original path.
                e.printStackTrace();
            }
        }else {
            String outputPath = StoragePaths.getTempDir() + FileNameUtil.generateFileName()+".mp3";
            AudioConverter.convertPcmToWav(sourcePath, outputPath, 16000, 1, 16);
            sourcePath = outputPath;
        }

        // Shows the anchor image when AnchorManager knows voiceName, and otherwise falls back to
        // the woman_1 drawable.
        if(AnchorManager.instance().getAnchorByName(audioData.voiceName)!= null) {
            ImageLoader.loadAnchorImage(RemoveHeadTailActivity.this, anchorImageView,AnchorManager.instance().getAnchorByName(audioData.voiceName));
        }else {
            anchorImageView.setImageResource(R.drawable.woman_1);
        }
        // Taken from the newly loaded work so the cut checks match this clip.
        totalDuration = audioData.duration;
        titleView.setText(audioData.title);
        artistView.setText("主播："+audioData.voiceName);
        durationView.setText("时长："+audioData.getDuration());
        findViewById(R.id.media_info).setVisibility(View.VISIBLE);
        findViewById(R.id.m_add_rl).setVisibility(View.GONE);
    }

    private void processTrim(boolean playAfter) {
        // Nothing can be trimmed before a source is loaded.
        if (StringUtil.isEmpty(sourcePath)) {
            showToast("请选择音频文件！");
            return;
        }
        // Both modes read and validate the two boxes in the same way; in default mode the boxes
        // hold the preset values.
        if (!useDefaultTrim) {
            headText = headEditText.getText().toString();
            tailText = tailEditText.getText().toString();
            if (StringUtil.isEmpty(headText)) {
                showToast("请输入有效去头部分时间！");
                return;
            } else if (StringUtil.isEmpty(tailText)) {
                showToast("请输入有效去尾部分时间！");
                return;
            }
            headTime = Integer.parseInt(headText);
            tailTime = Integer.parseInt(tailText);
        } else {
            headText = headEditText.getText().toString();
            tailText = tailEditText.getText().toString();
            if (StringUtil.isEmpty(headText)) {
                showToast("请输入有效去头部分时间！");
                return;
            } else if (StringUtil.isEmpty(tailText)) {
                showToast("请输入有效去尾部分时间！");
                return;
            }
            headTime = Integer.parseInt(headText);
            tailTime = Integer.parseInt(tailText);
        }
        // The checks run in order and stop at the first failure, showing its toast and leaving
        // isProcessed false; for example, a total of 5000 with a head of 3000 and a tail of 2500
        // passes the first two checks but fails the sum, since 5500 > 5000.
        if (headTime > totalDuration) {
            showToast("去除开始时间大于总时长！");
        }else if(tailTime > totalDuration) {
            showToast("去除结尾时间大于总时长！");
        }else if(headTime + tailTime > totalDuration) {
            showToast("去除首尾时间大于总时长！");
        } else {
            if (playAfter) {
                isPlaying = true;
            }
            trimmedDuration = (int) (totalDuration - tailTime);
            // A newly generated name on each run, so every trim writes a fresh file.
            outputPath = StoragePaths.getTempDir() +  FileNameUtil.generateFileName()+".mp3";
            showProgress("处理中...");
            if (!useDefaultTrim) {
                cutAudio(playAfter);
            } else {
                // In default mode, an existing mixOldFileName is copied to outputPath as the
                // result without running ffmpeg; without one, the clip is trimmed as in custom
                // mode.
                if (StringUtil.isEmpty(audioData.mixOldFileName)) {
                    cutAudio(playAfter);
                } else {
                    FileCopyHelper.copyFile(audioData.mixOldFileName, outputPath);
                    // This branch finishes the copy before continuing, so the progress is
                    // dismissed and the result is played or saved right away.
                    dismissProgress();
                    isProcessed = true;
                    if (playAfter) {
                        onPlayStarted(outputPath);
                    } else {
                        saveWork();
                    }
                }
            }
        }
    }

    private void cutAudio(boolean playAfter){
        // Only the success callback is handled, so setting isProcessed, starting playback and
        // saving all wait for the trim to succeed.
        FfmpegCMD.trimAudio(sourcePath, outputPath, headTime, trimmedDuration, new CommandCallback() {
            @Override
            public void onSuccess(String result) {
                isProcessed = true;
                if (playAfter) {
                    onPlayStarted(outputPath);
                    dismissProgress();
                } else {
                    // saveWork dismisses the progress from its own callback.
                    saveWork();
                }
            }
        });
    }

    private void saveWork() {
        // Re-encodes outputPath into the fixed temp.pcm file, which the new work uses as both its
        // raw and its mixed PCM.
        FfmpegCMD.convertToPcm(outputPath, StoragePaths.getTempDir() + "temp.pcm", new CommandCallback() {
            @Override
            public void onSuccess(String result){
                // This local shadows the field, so the source work is reached through
                // RemoveHeadTailActivity.this.audioData.
                TTSData audioData = new TTSData();
                audioData.mp3Purchased = true;
                audioData.isVip = true;
                audioData.rawPcmFileName = StoragePaths.getTempDir() + "temp.pcm";
                audioData.mixPcmFileName = StoragePaths.getTempDir() + "temp.pcm";
                audioData.title = RemoveHeadTailActivity.this.audioData.title;
                audioData.desc = getString(R.string.app_name)+"-"+"专业配音服务软件";
                audioData.mp3worksName = RemoveHeadTailActivity.this.audioData.title+".mp3";
                audioData.text = RemoveHeadTailActivity.this.audioData.text;
                // Lyrics, loop time and duration carry over only in default mode and only when the
                // original lyric file is valid; after a custom cut they stay unset on the new
                // work.
                if(useDefaultTrim){
                    if(FileCopyHelper.isValidFile(RemoveHeadTailActivity.this.audioData.orglrcFileName)){
                        audioData.lrcFileName = RemoveHeadTailActivity.this.audioData.orglrcFileName;
                        audioData.loopTime = RemoveHeadTailActivity.this.audioData.loopTime;
                        audioData.duration = RemoveHeadTailActivity.this.audioData.duration;
                    }
                }
                DialogHelper.showSaveDialog(RemoveHeadTailActivity.this, audioData);
                dismissProgress();
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        super.onCompletion(mp);
        Logger.log("onCompletion：："+Thread.currentThread().getName());
        // Resets the toggle so the next tap starts playback again.
        isPlaying = false;
        playButton.setText("修改试听");
    }

    @Override
    protected void onPlayStarted(String path) {
        super.onPlayStarted(path);
        // The label changes whenever playback starts, whether the output came from a fresh trim or
        // was reused.
        playButton.setText("暂停播放");
    }
}
