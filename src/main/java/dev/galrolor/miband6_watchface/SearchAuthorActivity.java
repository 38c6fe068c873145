/*
 * Builds the list of faces for the author saved under AUTHOR_NAME. It reads each map from the
 * Firestore chain and converts it into a WatchFace, and it shows the ids in a ListView. A click
 * stores the chosen face as JSON under WATCH_FACE, which is the only way its data reaches the next
 * screen.
 */
package dev.galrolor.miband6_watchface;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the faces whose author is the saved AUTHOR_NAME. Choosing one saves it as WATCH_FACE and
 * opens WatchFaceActivity.
 */
public class SearchAuthorActivity extends AppCompatActivity {
    /**
     * Filled in the same loop as ids, so list position n and watchFaces index n always name the
     * same face.
     */
    private final List<WatchFace> watchFaces = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_author);
        // Replaces the Preferences singleton on every start; the new one reads the same "settings"
        // file, so saved values stay.
        Preferences.init(getApplicationContext());

        String author = Preferences.getInstance().getString("AUTHOR_NAME", "");
        TextView authorName = findViewById(R.id.authorName);
        authorName.setText(author);

        Gson gson = new Gson();
        List<String> ids = new ArrayList<>();
        // An unknown author matches nothing and gives an empty list, not an error.
        for (Map<String, Object> document : FirebaseFirestore.b().a("MiBand6_WatchFaces").l("author", author)) {
            // Passing through a JSON tree lets Gson match map keys to WatchFace fields by name;
            // numbers such as count convert into the long field.
            WatchFace watchFace = gson.fromJson(gson.toJsonTree(document), WatchFace.class);
            watchFaces.add(watchFace);
            ids.add(watchFace.getId());
        }

        ListView faceList = findViewById(R.id.faceList);
        faceList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ids));
        faceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saving before startActivity means the started screen can read WATCH_FACE as soon
                // as it opens.
                Preferences.getInstance().saveObject("WATCH_FACE", watchFaces.get(position));
                startActivity(new Intent(SearchAuthorActivity.this, WatchFaceActivity.class));
            }
        });
    }
}
