/*
 * Hosts the screen container and the action bar, which screens drive through its public methods:
 * they set the title, show or hide the up arrow, and show the download item. The up arrow is
 * routed into onBackPressed, so up and back take one path. That path pops the container's child
 * back stack, and when nothing is left to pop, lets the activity finish. The container is looked
 * up once in onCreate and used by every later call.
 */
package com.example.i.dulhanface;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.dulhanface.editor.R;

import container.BaseContainerFragment;

/**
 * Hosts the container that holds every screen, and the app bar that the screens set: a title, the
 * up arrow and the download item. Back and up pop the container; with nothing to pop, the app
 * closes.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Null until the menu is created, so screens must not touch it before then.
     */
    public MenuItem downloadItem;
    public boolean isHome;
    private BaseContainerFragment container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The layout must hold a BaseContainerFragment under this id, or the cast fails.
        container = (BaseContainerFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Shown only by the editor, which also sets what a tap on it does.
        downloadItem = menu.findItem(R.id.menu_download);
        downloadItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through the same code as back, title and arrow included.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Leaving the last screen over home gives home its bar back.
        if (container.getChildFragmentManager().getBackStackEntryCount() == 1) {
            setHomeAppbar("");
        }
        // False means the child back stack was empty, so the default handling closes the activity.
        if (!container.popFragment()) {
            super.onBackPressed();
        }
    }

    /** Shows the title of the screen that opens. */
    public void setAppbarTitle(String title) {
        setTitle(title);
    }

    /** Shows the up arrow on a screen over home. */
    public void backFragment() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /** Home again: its title and no up arrow. */
    public void setHomeAppbar(String title) {
        setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /** Shows again the title of the screen returned to. */
    public void shareBack(String title) {
        setTitle(title);
    }
}
