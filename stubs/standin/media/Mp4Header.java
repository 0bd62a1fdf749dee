// Stand-in helper for the player stand-ins (ijkplayer, LibVLC), not part of the app: what a player
// reads of an MP4 before it decodes anything, the movie's length in its header ('mvhd' box inside
// 'moov', which may come before or after the media).
package standin.media;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class Mp4Header {
    private Mp4Header() {
    }

    /** The length in ms of the MP4 at path (a file or an http URL), or 0 when it cannot be read. */
    public static long lengthMs(String path) {
        try (DataInputStream in = new DataInputStream(path.startsWith("http") ? new URL(path).openStream() : new FileInputStream(path))) {
            // Top-level boxes are passed over until 'moov'; its first box is 'mvhd'.
            while (true) {
                long size = in.readInt() & 0xffffffffL;
                int type = in.readInt();
                long body = size == 1 ? in.readLong() - 16 : size - 8;
                if (type == 0x6d6f6f76) { // moov
                    in.readInt();
                    if (in.readInt() != 0x6d766864) { // mvhd
                        return 0;
                    }
                    boolean longTimes = in.readInt() >>> 24 == 1;
                    skip(in, longTimes ? 16 : 8);
                    long scale = in.readInt() & 0xffffffffL;
                    long duration = longTimes ? in.readLong() : in.readInt() & 0xffffffffL;
                    return scale == 0 ? 0 : duration * 1000 / scale;
                }
                skip(in, body);
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static void skip(InputStream in, long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new IOException("end of file");
                }
                skipped = 1;
            }
            n -= skipped;
        }
    }
}
