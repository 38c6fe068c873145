// Stand-in for the Firestore database: documents kept in memory, loaded from and saved to the JSON file named by the "firestore.data" system property.
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import i.j.d.x.c0;
import i.j.d.x.f0.a0;
import i.j.d.x.h0.g_2;

public class FirebaseFirestore {
    public static final String DATA_PROPERTY = "firestore.data";
    private static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).setPrettyPrinting().disableHtmlEscaping().create();
    private static FirebaseFirestore instance;

    public final c0 f = new c0();
    public final a0 h = new a0(this);
    // collection -> document id -> fields, in the file's order
    private final Map<String, Map<String, Map<String, Object>>> collections;
    private final String loadedPath;

    private FirebaseFirestore(String path) {
        loadedPath = path;
        Map<String, Map<String, Map<String, Object>>> loaded = null;
        if (path != null && Files.exists(Paths.get(path))) {
            try {
                String json = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
                loaded = GSON.fromJson(json,
                        new TypeToken<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Object>>>>() { }.getType());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        collections = loaded != null ? loaded : new LinkedHashMap<>();
    }

    /** The instance for the file the property names now; a different file replaces (and terminates) the old one. */
    public static synchronized FirebaseFirestore b() {
        String path = System.getProperty(DATA_PROPERTY);
        if (instance == null || !Objects.equals(instance.loadedPath, path)) {
            if (instance != null) instance.h.terminate();
            instance = new FirebaseFirestore(path);
        }
        return instance;
    }

    public i.j.d.x.b a(String collection) {
        return new i.j.d.x.b(this, collection);
    }

    /** The live field map of a document, or null when it does not exist. */
    public synchronized Map<String, Object> document(g_2 key) {
        Map<String, Map<String, Object>> documents = collections.get(key.collection);
        return documents == null ? null : documents.get(key.id);
    }

    public synchronized void put(g_2 key, Map<String, Object> fields) {
        collections.computeIfAbsent(key.collection, name -> new LinkedHashMap<>()).put(key.id, fields);
    }

    public synchronized Collection<Map<String, Object>> documents(String collection) {
        Map<String, Map<String, Object>> documents = collections.get(collection);
        return documents == null ? Collections.<Map<String, Object>>emptyList() : documents.values();
    }

    /** Writes the whole store back to the loaded file (nothing when no file was named). */
    public synchronized void save() {
        if (loadedPath == null) return;
        try {
            Path file = Paths.get(loadedPath);
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            Files.write(file, GSON.toJson(collections).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
