/*
 * Drives FolderDetailActivity under Robolectric against a folder "F" under Constants.PATH, which
 * each test fills with makePdf, and checks what the folder's list shows and what its taps do to
 * the files. Every test opens the screen through open(), which passes the folder's name and path
 * as intent extras. start() then runs the main looper for a while, so rows and toasts exist before
 * the assertions. Column and sort choices are checked by opening a second instance, so they must
 * outlive the screen. The main list is opened too, to show that its column choice is stored apart
 * from the folder's.
 */
package com.velvenia.aiscanner.activity;

import static com.velvenia.aiscanner.activity.ListScreens.dialog;
import static com.velvenia.aiscanner.activity.ListScreens.isOpen;
import static com.velvenia.aiscanner.activity.ListScreens.makePdf;
import static com.velvenia.aiscanner.activity.ListScreens.names;
import static com.velvenia.aiscanner.activity.ListScreens.row;
import static com.velvenia.aiscanner.activity.ListScreens.settle;
import static com.velvenia.aiscanner.activity.ListScreens.text;
import static com.velvenia.aiscanner.activity.ListScreens.toast;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velvenia.aiscanner.Constants;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A folder's screen: its PDFs, its own columns and sort, the lock row, move out. */
@RunWith(RobolectricTestRunner.class)
public class FolderDetailActivityTest {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();
    /**
     * The folder is not created here. A test that needs it on disk gets it from makePdf, which
     * calls mkdirs; the lock-row test never writes it at all.
     */
    private final File folder = new File(Constants.PATH, "F");

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void listsTheFoldersPdfsAndKeepsItsOwnColumns() throws Exception {
        // Two pages, so both columns must show a page label built from the count 2.
        File doc = makePdf(folder, "doc", 2);
        FolderDetailActivity screen = open();
        assertEquals("F", text(screen, R.id.tv_title));
        // The three-column list is the one filled on a first open.
        RecyclerView three = screen.findViewById(R.id.rc_folder_files_three);
        assertEquals(asList("doc.pdf"), names(three));
        assertEquals("2页", text(row(three, "doc.pdf"), R.id.tv_file_num));

        // The toggle is tapped on this instance, but the one-column list is read from a new
        // instance. That shows the choice was stored, not only applied to the current view.
        screen.findViewById(R.id.ll_folder_hs).performClick();
        RecyclerView one = open().findViewById(R.id.rc_folder_files_one);
        assertEquals(View.VISIBLE, one.getVisibility());
        assertEquals("2页", text(row(one, "doc.pdf"), R.id.tv_file_num));
        // both columns read the page count and let go of the file
        assertFalse(isOpen(doc));
        // the main list keeps its own choice
        assertEquals(View.VISIBLE, start(MainActivity.class, null).findViewById(R.id.rc_mian_files_three).getVisibility());
    }

    @Test
    public void sortChoiceIsKept() throws Exception {
        // a gets the smaller timestamp and b the larger, so the first assertion shows that the
        // default order puts the newer file first.
        makePdf(folder, "a", 1).setLastModified(1_000_000_000_000L);
        makePdf(folder, "b", 1).setLastModified(2_000_000_000_000L);
        FolderDetailActivity screen = open();
        assertEquals(asList("b.pdf", "a.pdf"), names(screen.findViewById(R.id.rc_folder_files_three)));
        screen.findViewById(R.id.ll_folder_sort).performClick();
        // dialog() returns the latest dialog Robolectric saw, which is the sort dialog the tap
        // just opened.
        dialog().findViewById(R.id.tv_sort_by_name).performClick();
        assertEquals(asList("a.pdf", "b.pdf"), names(screen.findViewById(R.id.rc_folder_files_three)));

        // A fresh instance also lists by name, so the sort choice survives a new launch of the
        // folder screen.
        assertEquals(asList("a.pdf", "b.pdf"), names(open().findViewById(R.id.rc_folder_files_three)));
    }

    @Test
    public void lockRowSaysNotReady() {
        // The lock row shows a toast and does nothing else that the test checks.
        open().findViewById(R.id.ll_folder_suo).performClick();
        assertEquals("正在开发中", toast());
    }

    @Test
    public void moveToTheRoot() throws Exception {
        makePdf(folder, "a", 1);
        FolderDetailActivity screen = open();
        // Turns on select mode, so the row tap that follows marks a.pdf instead of opening it.
        screen.findViewById(R.id.tv_folder_select).performClick();
        row(screen.findViewById(R.id.rc_folder_files_three), "a.pdf").performClick();
        screen.findViewById(R.id.ll_folder_yd).performClick();
        // Lets the move dialog fragment, added under the tag "show", attach and inflate its view
        // before it is looked up.
        settle();
        View move = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("show")).getView();
        // The first tap picks the destination and the second confirms the move. The checks below
        // show that the destination is Constants.PATH itself.
        move.findViewById(R.id.rl_dialog_fragment_wd).performClick();
        move.findViewById(R.id.ll_yddwjj).performClick();

        assertEquals("移动成功", toast());
        // The same-named JPG thumbnail moves along with the PDF.
        assertTrue(new File(Constants.PATH, "a.pdf").isFile() && new File(Constants.PATH, "a.jpg").isFile());
        assertFalse(new File(folder, "a.pdf").exists());
        // After the move, ll_folder_bottom is hidden again, as it is outside select mode.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_folder_bottom).getVisibility());
    }

    /**
     * The name goes under "filename" and the path under "filepath"; the title check shows the name
     * is what the screen displays.
     */
    private FolderDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderDetailActivity.class);
        intent.putExtra("filename", folder.getName());
        intent.putExtra("filepath", folder.getPath());
        return start(FolderDetailActivity.class, intent);
    }

    /**
     * Starts the activity through the Screens rule, then settles, so callers see lists that are
     * already bound.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = screens.start(type, intent);
        settle();
        return activity;
    }
}
