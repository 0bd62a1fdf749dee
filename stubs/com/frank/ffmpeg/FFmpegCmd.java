// Replacement for the ffmpeg wrapper (native ffmpeg, not served): runs the command with the
// machine's ffmpeg program (Debian's ffmpeg package) and reports its log lines, its progress and its
// end from that program's output. The command's words are split at spaces.
package com.frank.ffmpeg;

import com.frank.ffmpeg.listener.OnHandleListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegCmd {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+\\.\\d+)");

    /**
     * Runs cmd on its own thread; the listener hears from that thread: onMsg for each line ffmpeg
     * logs, onProgress with the percent done and the length being made (ms), onEnd with ffmpeg's
     * exit code (0 is success) and the output file, or ffmpeg's last line on a failure.
     */
    public static void execute(final String cmd, final OnHandleListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onBegin();
                List<String> args = new ArrayList<>(Arrays.asList(cmd.trim().split(" +")));
                String output = args.get(args.size() - 1);
                long totalMs = 0;
                int limit = args.indexOf("-t");
                if (limit > 0 && limit + 1 < args.size()) {
                    totalMs = (long) (Double.parseDouble(args.get(limit + 1)) * 1000);
                }
                args.addAll(1, Arrays.asList("-nostdin", "-hide_banner", "-nostats", "-progress", "pipe:1"));
                String last = "";
                try {
                    Process ffmpeg = new ProcessBuilder(args).redirectErrorStream(true).start();
                    BufferedReader lines = new BufferedReader(new InputStreamReader(ffmpeg.getInputStream()));
                    for (String line; (line = lines.readLine()) != null; ) {
                        Matcher duration = DURATION.matcher(line);
                        if (totalMs == 0 && duration.find()) {
                            totalMs = (long) ((Integer.parseInt(duration.group(1)) * 3600
                                    + Integer.parseInt(duration.group(2)) * 60 + Double.parseDouble(duration.group(3))) * 1000);
                        }
                        if (line.startsWith("out_time_us=")) {
                            String us = line.substring(12);
                            if (totalMs > 0 && us.matches("\\d+")) {
                                listener.onProgress((int) Math.min(100, Long.parseLong(us) / 10 / totalMs), (int) totalMs);
                            }
                        } else if (!line.matches("\\w+=.*")) {
                            listener.onMsg(line);
                            last = line;
                        }
                    }
                    int code = ffmpeg.waitFor();
                    listener.onEnd(code, code == 0 ? output : last);
                } catch (Exception e) {
                    listener.onEnd(1, e.toString());
                }
            }
        }).start();
    }
}
