/*
 * Looks up voices in a JSON array read from the file at CodecOptions.anchorsPath(). Gson parses it
 * into VoicePerson records again on every lookup, so a change to the file shows at the next call.
 */
package com.my.banana.bl.tts;

import com.google.gson.Gson;
import com.my.banana.app.media.CodecOptions;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The voices of the list that DataLoader stored at CodecOptions.anchorsPath(). */
public class AnchorManager {
    private static final AnchorManager INSTANCE = new AnchorManager();

    public static AnchorManager instance() {
        return INSTANCE;
    }

    /**
     * A failure to read or parse the file yields an empty array rather than an exception.
     */
    private VoicePerson[] anchors() {
        try {
            return new Gson().fromJson(new String(Files.readAllBytes(Paths.get(CodecOptions.anchorsPath())),
                    StandardCharsets.UTF_8), VoicePerson[].class);
        } catch (Exception e) {
            return new VoicePerson[0];
        }
    }

    /** The voice's name, or the id itself when the list does not have it. */
    public String getAnchorNameById(String id) {
        for (VoicePerson anchor : anchors()) {
            if (anchor.id != null && anchor.id.equals(id)) {
                return anchor.name;
            }
        }
        return id;
    }

    /**
     * Answers the first voice whose name equals name exactly, or null when no voice matches or the
     * list cannot be read.
     */
    public VoicePerson getAnchorByName(String name) {
        for (VoicePerson anchor : anchors()) {
            if (anchor.name != null && anchor.name.equals(name)) {
                return anchor;
            }
        }
        return null;
    }
}
