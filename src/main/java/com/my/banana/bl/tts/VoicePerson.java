/*
 * Holds one voice choice and its text to synthesize, and places its audio file in a folder named
 * by a random ID for each instance. getPath builds that default path on first use unless type is
 * 2, isSynthesized checks that file exists, and clearPathFiles deletes the folder.
 */
package com.my.banana.bl.tts;

import com.my.banana.media.StoragePaths;
import com.my.banana.media.FileCopyHelper;
import com.my.utils.strings.StringUtil;

import java.util.UUID;

import common.io.common.cleanup.FileCleaner;

//声音角色
public class VoicePerson {
    /**
     * Random UUID with dashes removed, giving 32 hex characters; unrelated to id.
     */
    public String ID = UUID.randomUUID().toString().trim().replaceAll("-", "");
    public String name; //名称
    public String id; //id
    public String iconUrl;
    public String input; //转语音元字
    private String path; //转语音保存的文件
    public int icon = -1;
    public boolean issvip;
    public int type = 0; //默认
    public boolean isExpand = false;
    public int playType = 0;
    public String duration;
    public String emotion;
    public String degree;

    public VoicePerson() {

    }

    public void clearPathFiles() {
        // Targets the folder that getPath's default path lives in.
        FileCleaner.deletePath(StoragePaths.getDir() + ID + StoragePaths.SEPARATOR);
    }

    public String getPath() {
        // For type 2 the path stays empty until setPath, so isSynthesized returns false.
        if (StringUtil.isEmpty(path)) {
            //类型2不生成默认路径
            if (type != 2) {
                path = StoragePaths.getDir() + ID + StoragePaths.SEPARATOR + ".synthesizer.mp3";
            }
        }
        return path;
    }

    public boolean isSynthesized() {
        if (!StringUtil.isEmpty(getPath())) {
            return FileCopyHelper.exists(getPath());
        }
        return false;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
