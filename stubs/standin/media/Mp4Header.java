// Stand-in helper for the player stand-ins (ijkplayer, LibVLC), not part of the app: what a player
// reads of an MP4 before it decodes anything, the movie's length in its header ('mvhd' box).
package standin.media;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;

public final class Mp4Header {
    private Mp4Header() {
    }

    /** The length in ms of the MP4 at path (a file or an http URL), or 0 when it cannot be read. */
    public static long lengthMs(String path) {
        byte[] head = new byte[4096];
        int n = 0;
        try (InputStream in = path.startsWith("http") ? new URL(path).openStream() : new FileInputStream(path)) {
            int read;
            while (n < head.length && (read = in.read(head, n, head.length - n)) > 0) {
                n += read;
            }
        } catch (IOException e) {
            return 0;
        }
        for (int i = 4; i + 32 <= n; i++) {
            if (head[i] == 'm' && head[i + 1] == 'v' && head[i + 2] == 'h' && head[i + 3] == 'd') {
                ByteBuffer box = ByteBuffer.wrap(head, i + 4, n - i - 4);
                boolean longTimes = box.get() == 1;
                box.position(box.position() + 3 + (longTimes ? 16 : 8));
                long scale = box.getInt() & 0xffffffffL;
                long duration = longTimes ? box.getLong() : box.getInt() & 0xffffffffL;
                return scale == 0 ? 0 : duration * 1000 / scale;
            }
        }
        return 0;
    }
}
