// Plain stand-in for the ffmpeg wrapper (native ffmpeg, not served): builds the command lines the app
// runs; the command itself goes to FFmpegCmd.
package com.frank.ffmpeg.util;

import java.util.Locale;

public class FFmpegUtil {

    /** Remuxes a camera video (e.g. .ts) into an mp4 container, streams copied, output overwritten. */
    public static String transformVideo(String inputPath, String outputPath) {
        return String.format(Locale.US, "ffmpeg -y -i %s -vcodec copy -acodec copy -f mp4 %s", inputPath, outputPath);
    }
}
