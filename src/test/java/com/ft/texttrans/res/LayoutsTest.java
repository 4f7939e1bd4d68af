/*
 * Inflates every layout the app has, both the XML files and the names that values files declare as
 * layout items, through an inflater themed with AppTheme. Failures are collected so one run
 * reports every broken layout together.
 */
package com.ft.texttrans.res;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.ft.texttrans.App;
import com.ft.texttrans.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every layout of the app (its files and the shrunk names that alias them) inflates with the app's theme: a screen that cannot inflate its layout does no job. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // Wrapping the context in AppTheme lets theme attributes in the layouts resolve as they do
        // on a screen.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(App.appContext, R.style.AppTheme));
        List<String> failed = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // The path is relative to the working directory, which must be the module folder.
        for (File file : new File("src/main/res/layout").listFiles()) {
            names.add(file.getName().replace(".xml", ""));
        }
        for (File values : new File("src/main/res/values").listFiles()) {
            // Layout aliases are <item type="layout"> entries; the group captures the alias name.
            Matcher alias = Pattern.compile("<item type=\"layout\" name=\"(\\w+)\"").matcher(new String(Files.readAllBytes(values.toPath()), "UTF-8"));
            while (alias.find()) {
                names.add(alias.group(1));
            }
        }
        for (String name : names) {
            try {
                // An unknown name throws NoSuchFieldException, which is not a RuntimeException and
                // so fails the test at once. The FrameLayout parent supplies layout params without
                // attaching the view.
                inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(App.appContext), false);
            } catch (RuntimeException e) {
                // Inflation errors are collected instead of thrown, so later layouts are still
                // checked.
                failed.add(name + ": " + e);
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
