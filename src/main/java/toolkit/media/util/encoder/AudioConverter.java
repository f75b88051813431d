/*
 * Two audio helpers. convert hands the source and target paths to FfmpegCMD.convert.
 * convertPcmToWav reads a PCM file whole, puts a 44-byte RIFF/WAVE header in front of its bytes,
 * and writes both to the target.
 */
package toolkit.media.util.encoder;

import com.my.banana.bl.ffmpeg.FfmpegCMD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

public class AudioConverter {
    /** Converts a file (".mykj" is raw PCM, 16 kHz mono 16-bit) to an MP3 and waits. */
    public static void convert(String src, String dst) {
        FfmpegCMD.convert(src, dst);
    }

    /** Wraps raw PCM in a WAV header. */
    public static void convertPcmToWav(String src, String dst, int sampleRate, int channels, int bits) {
        try {
            byte[] pcm = Files.readAllBytes(new File(src).toPath());
            // Example: 16000 Hz, 1 channel and 16 bits give 32000 bytes per second and a 2-byte
            // frame.
            int byteRate = sampleRate * channels * bits / 8;
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            // Little-endian fields in WAV order. The RIFF size is the data length plus the 36
            // header bytes that follow the size field, so 32000 PCM bytes give 32036. Format 1
            // marks plain PCM.
            header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort((short) channels).putInt(sampleRate).putInt(byteRate)
                    .putShort((short) (channels * bits / 8)).putShort((short) bits)
                    .put("data".getBytes()).putInt(pcm.length);
            try (OutputStream out = new FileOutputStream(dst)) {
                out.write(header.array());
                out.write(pcm);
            }
        } catch (IOException e) {
            // Read and write errors are only printed; the method returns normally and may leave no
            // target file or a partial one.
            e.printStackTrace();
        }
    }
}
