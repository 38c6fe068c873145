// Stand-in for the legacy file picker screen: browses external storage and returns the chosen file's path.
package com.nbsp.materialfilepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FilePickerActivity extends Activity {

    private File startDir;
    private File currentDir;
    private FileFilter filter;
    private ListView listView;
    // Row i of the list shows rows.get(i); below the start folder, row 0 is ".." (the parent folder).
    private final List<File> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filter = (FileFilter) getIntent().getSerializableExtra("arg_filter");
        // The start folder is always external storage in this stub, whatever the intent carries,
        // while the library's picker can take its start folder from an intent extra.
        startDir = Environment.getExternalStorageDirectory();

        listView = new ListView(this);
        listView.setId(android.R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClicked(position);
            }
        });
        setContentView(listView);
        showFolder(startDir);
    }

    private void showFolder(File dir) {
        currentDir = dir;
        rows.clear();
        List<String> labels = new ArrayList<>();

        if (!dir.equals(startDir) && dir.getParentFile() != null) {
            rows.add(dir.getParentFile());
            labels.add("..");
        }

        File[] children = dir.listFiles();
        if (children == null) {
            children = new File[0];
        }
        Arrays.sort(children, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                return first.getName().compareToIgnoreCase(second.getName());
            }
        });
        for (File child : children) {
            if (filter != null && !filter.accept(child)) {
                continue;
            }
            rows.add(child);
            labels.add(child.isDirectory() ? child.getName() + "/" : child.getName());
        }

        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
    }

    private void onRowClicked(int position) {
        File chosen = rows.get(position);
        // The ".." row holds the parent folder, so it opens like any folder.
        if (chosen.isDirectory()) {
            showFolder(chosen);
        } else {
            Intent result = new Intent();
            result.putExtra("result_file_path", chosen.getAbsolutePath());
            setResult(RESULT_OK, result);
            finish();
        }
    }
}
