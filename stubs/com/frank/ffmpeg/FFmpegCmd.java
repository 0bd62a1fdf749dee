// Plain stand-in for the ffmpeg wrapper (native ffmpeg, not served): there is no native ffmpeg in
// this build. A command that only copies the streams of one whole file into a new container
// (-vcodec copy -acodec copy, or -c copy; no cut, no filter) moves the bytes as they are; any
// other command needs the codecs, so it reports a failed end and writes no file.
package com.frank.ffmpeg;

import com.frank.ffmpeg.listener.OnHandleListener;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

public class FFmpegCmd {

    /** Runs cmd on its own thread; the listener hears from that thread. */
    public static void execute(final String cmd, final OnHandleListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onBegin();
                String[] args = streamCopy(cmd);
                if (args == null) {
                    listener.onEnd(1, "no native ffmpeg to run: " + cmd);
                    return;
                }
                try {
                    Files.copy(new File(args[0]).toPath(), new File(args[1]).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    listener.onEnd(0, "streams copied to " + args[1]);
                } catch (Exception e) {
                    listener.onEnd(1, e.toString());
                }
            }
        }).start();
    }

    /** The input and output of a whole-file stream copy, or null for any other command. */
    private static String[] streamCopy(String cmd) {
        List<String> args = Arrays.asList(cmd.trim().split(" +"));
        String input = null;
        boolean copy = false;
        for (int i = 1; i < args.size() - 1; i++) {
            String option = args.get(i);
            if (option.equals("-y")) {
                continue;
            }
            String value = args.get(++i);
            if (option.equals("-i") && input == null) {
                input = value;
            } else if (option.equals("-c") || option.equals("-vcodec") || option.equals("-acodec")) {
                if (!value.equals("copy")) {
                    return null;
                }
                copy = true;
            } else if (!option.equals("-f")) {
                return null;
            }
        }
        return input != null && copy && args.get(0).equals("ffmpeg") ? new String[]{input, args.get(args.size() - 1)} : null;
    }
}
