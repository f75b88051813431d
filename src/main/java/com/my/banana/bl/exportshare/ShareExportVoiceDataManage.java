/*
 * Lazily created singleton. Its export method passes a WAV path, an MP3 directory, a file name and
 * a listener straight to the inherited exportVoice.
 */
package com.my.banana.bl.exportshare;

public class ShareExportVoiceDataManage extends BaseShareExportVoiceDataManage{
    private static ShareExportVoiceDataManage instance;

    public static ShareExportVoiceDataManage getInstance() {
        // Double-checked: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (ShareExportVoiceDataManage.class) {
                if (instance == null) {
                    instance = new ShareExportVoiceDataManage();
                }
            }
        }
        return instance;
    }

    public void export(String wavPath,String mp3Dir,String fileName, ExportListener listener) {
        exportVoice(wavPath,mp3Dir, fileName,  listener);
    }
}
