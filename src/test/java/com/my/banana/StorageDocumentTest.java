/*
 * Checks storage paths, Word document reading, image loading and the synthesized-voice file of a
 * VoicePerson, all under Robolectric. Each test builds its own files in the app's cache dir or
 * under the storage root.
 */
package com.my.banana;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.my.banana.app.media.CodecOptions;
import com.my.banana.app.media.DocumentReader;
import com.my.banana.app.media.ImageLoader;
import com.my.banana.bl.tts.VoicePerson;
import com.my.banana.media.StoragePaths;
import com.my.banana.ui.usercenter.AddGroupActivity;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static com.my.banana.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StorageDocumentTest {

    /**
     * Reading samplesDirPath and musicDirPath is enough to create those folders, since no mkdirs
     * runs before their isDirectory checks. samplePath flattens "a/b.mp3" to "a_b.mp3". The device
     * id file sits in the storage root itself, not under /banana.
     */
    @Test
    public void pathsLiveUnderTheStorageRootAndMakeTheirFolders() {
        String root = core.utils.core.StorageUtils.getStorageRootPath();
        assertTrue(CodecOptions.rootDirPath().endsWith("/banana"));
        assertEquals(CodecOptions.rootDirPath() + "/samples/a_b.mp3", CodecOptions.samplePath("a/b.mp3"));
        assertTrue(new File(CodecOptions.samplesDirPath()).isDirectory());
        assertEquals(CodecOptions.musicDirPath() + "aigc_head.mp3", CodecOptions.aigcHeadPath());
        assertTrue(new File(CodecOptions.musicDirPath()).isDirectory());
        CodecOptions.ensureRootDir();
        assertTrue(new File(CodecOptions.rootDirPath()).isDirectory());
        assertEquals(root + "/.random_deviceid.txt", CodecOptions.randomDeviceIdPath());
        assertEquals(CodecOptions.voiceDataDirPath(), StoragePaths.getDir());
        assertEquals(CodecOptions.anchorsPath(), StoragePaths.getDataPath());
    }

    /**
     * A real .docx made with Apache POI reads back as its paragraph text. A plain text file named
     * .doc makes both readers return their fixed error string rather than throw.
     */
    @Test
    public void wordDocumentsAreRead() throws Exception {
        File docx = new File(app().getCacheDir(), "a.docx");
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
            doc.createParagraph().createRun().setText("你好，配音");
            doc.write(out);
        }
        assertEquals("你好，配音", DocumentReader.readDocx(docx.getPath()).trim());
        File notWord = new File(app().getCacheDir(), "b.doc");
        java.nio.file.Files.write(notWord.toPath(), "plain".getBytes());
        assertEquals("请检查是否授予了权限 or Word文档依赖包", DocumentReader.readDoc(notWord.getPath()));
        assertEquals("请检查是否授予了权限 or Word文档依赖包", DocumentReader.readDocx(notWord.getPath()));
    }

    @Test
    public void imagesLoadIntoTheirViews() throws Exception {
        AddGroupActivity activity = open(AddGroupActivity.class, null);
        File png = new File(app().getCacheDir(), "red.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFF0000);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(activity);
        // The view gets a fixed 50×50 size, giving the image loader a target size without a layout
        // pass.
        view.setLayoutParams(new ViewGroup.LayoutParams(50, 50));
        assertNotNull(ImageLoader.with(activity).load(png).defaultOptions().into(view));
        await(() -> view.getDrawable() != null);
        // into(null) gives null instead of throwing, while a real view gives a non-null result.
        assertNull(ImageLoader.with(activity).load(png).defaultOptions().into(null));
        VoicePerson anchor = new VoicePerson();
        ImageView anchorView = new ImageView(activity);
        anchorView.setLayoutParams(new ViewGroup.LayoutParams(50, 50));
        // A VoicePerson with no fields set still ends up with a drawable in the view.
        ImageLoader.loadAnchorImage(activity, anchorView, anchor);
        await(() -> anchorView.getDrawable() != null);
    }

    /**
     * A voice's file is its ID folder plus .synthesizer.mp3 under StoragePaths.getDir(). It counts
     * as synthesized only once that file exists, and clearPathFiles deletes the whole ID folder.
     * Type 2 has no path and is never synthesized.
     */
    @Test
    public void voicesKnowWhetherTheyAreSynthesized() throws Exception {
        VoicePerson voice = new VoicePerson();
        assertEquals(StoragePaths.getDir() + voice.ID + "/.synthesizer.mp3", voice.getPath());
        assertFalse(voice.isSynthesized());
        new File(voice.getPath()).getParentFile().mkdirs();
        new File(voice.getPath()).createNewFile();
        assertTrue(voice.isSynthesized());
        voice.clearPathFiles();
        assertFalse(new File(StoragePaths.getDir() + voice.ID).exists());
        VoicePerson type2 = new VoicePerson();
        type2.type = 2;
        assertNull(type2.getPath());
        assertFalse(type2.isSynthesized());
    }
}
