// Stand-in support for Firebase: the data folder (seeded from the classpath), paths and background tasks.
package com.google.firebase;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class StubData {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r);
        thread.setDaemon(true);
        return thread;
    });

    /** Completes the returned task off the calling thread with work's result or exception. */
    public static <T> Task<T> run(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        EXECUTOR.execute(() -> {
            try {
                source.setResult(work.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    public static List<String> child(List<String> path, String more) {
        List<String> result = new ArrayList<>(path);
        for (String key : more.split("/")) {
            if (!key.isEmpty()) {
                result.add(key);
            }
        }
        return result;
    }

    /**
     * Where Firebase keeps data on its servers, this uses a local folder named by the
     * gifraja.firebase.dir property, or one under the temp directory if it is unset. It copies
     * seed data in only while database.json is absent in that folder.
     */
    public static synchronized File dir() {
        File dir = new File(System.getProperty("gifraja.firebase.dir",
                System.getProperty("java.io.tmpdir") + "/gifraja-firebase"));
        if (!new File(dir, "database.json").exists()) {
            try (Reader reader = new InputStreamReader(seed("database.json"), StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                for (JsonElement pack : root.getAsJsonArray("sticker_packs")) {
                    JsonObject p = pack.getAsJsonObject();
                    for (JsonElement sticker : p.getAsJsonArray("stickers")) {
                        copy(dir, "storage/YOUR_FIREBASE_BUCKET/" + p.get("identifier").getAsString() + "/"
                                + sticker.getAsJsonObject().get("image_file").getAsString());
                    }
                }
                copy(dir, "database.json");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return dir;
    }

    private static InputStream seed(String name) {
        return StubData.class.getClassLoader().getResourceAsStream("firebase-seed/" + name);
    }

    private static void copy(File dir, String name) throws IOException {
        File target = new File(dir, name);
        target.getParentFile().mkdirs();
        try (InputStream in = seed(name)) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
