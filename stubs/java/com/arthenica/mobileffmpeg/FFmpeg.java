// Stand-in for mobile-ffmpeg: runs the system `ffmpeg` binary on a background thread.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    private static final AtomicLong nextId = new AtomicLong(1);

    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        long id = nextId.getAndIncrement();
        new Thread(() -> {
            int rc = run(arguments);
            new Handler(Looper.getMainLooper()).post(() -> callback.apply(id, rc));
        }).start();
        return id;
    }

    private static int run(String[] arguments) {
        String[] command = new String[arguments.length + 1];
        // Runs an ffmpeg program found on the PATH; mobile-ffmpeg instead runs its bundled native
        // library inside the app.
        command[0] = "ffmpeg";
        System.arraycopy(arguments, 0, command, 1, arguments.length);
        try {
            Process p = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            p.getOutputStream().close();
            return p.waitFor();
        } catch (Exception e) {
            return 1;
        }
    }
}
