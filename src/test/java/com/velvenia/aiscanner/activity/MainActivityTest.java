/*
 * Drives MainActivity under Robolectric against files in Constants.PATH. It checks the list, the
 * choices kept across launches, the dialogs and select mode. Each test makes documents with
 * makePdf before start(), then taps views by id. Results are read through ListScreens, the
 * shadows' recorded intents, toasts and dialogs, and the files on disk. Kept choices such as
 * columns and sort are checked by starting a second MainActivity. The VIP bar and the
 * removed-folder case pause and resume one controller instead, so the same instance reloads.
 * Storage is granted in setUp, and only the gallery test withdraws it to meet the permission
 * request.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PickerActivity;
import com.velvenia.aiscanner.Constants;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.TestSupport;
import com.velvenia.aiscanner.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/** The main list: entries, columns, sort, new folder, search, guide, VIP bar, and select mode's count, delete, move, share. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();
    /**
     * The action of the intent that Robolectric records when the activity asks for runtime
     * permissions.
     */
    private static final String PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
    private final File root = new File(Constants.PATH);

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void listsPdfsWithPagesAndThumbnailAndFoldersWithEntryCount() throws Exception {
        File doc = makePdf(root, "doc", 2);
        makePdf(new File(root, "F"), "inner", 1);
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.rc_mian_files_three);

        // The folder row comes before the PDF row.
        assertEquals(asList("F", "doc.pdf"), names(list));
        // F holds inner.pdf and inner.jpg, yet the label is built from 1, so the JPG thumbnails
        // are not counted as entries.
        assertEquals("1个文件", text(row(list, "F"), R.id.tv_file_num));
        assertEquals("2页", text(row(list, "doc.pdf"), R.id.tv_file_num));
        ImageView thumbnail = row(list, "doc.pdf").findViewById(R.id.iv_main_pdf);
        // The thumbnail can be set after the row is bound, so the test waits for it before
        // reading.
        assertTrue(TestSupport.waitFor(() -> thumbnail.getDrawable() != null));
        Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        // Bits 16 to 23 of the ARGB pixel are the red channel. At the centre they must be within
        // 20 of 255, which shows that makePdf's red JPG is what is drawn; the margin allows for
        // JPEG loss.
        assertEquals(0xFF, (shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) >> 16) & 0xFF, 20);
        // both columns read the page count and let go of the file
        main.findViewById(R.id.ll_main_hs).performClick();
        assertEquals("2页", text(row(main.findViewById(R.id.rc_mian_files_one), "doc.pdf"), R.id.tv_file_num));
        assertFalse(isOpen(doc));
    }

    @Test
    public void documentsFolderRemovedWhileAwayIsMadeAgainWithAnEmptyList() throws Exception {
        makePdf(root, "doc", 1);
        // A controller is used, so the same instance can be paused and resumed.
        ActivityController<MainActivity> controller = screens.controller(MainActivity.class, null);
        RecyclerView list = controller.get().findViewById(R.id.rc_mian_files_three);
        assertEquals(asList("doc.pdf"), names(list));

        controller.pause();
        // Deletes the whole documents folder while the screen is paused.
        TestSupport.delete(root);
        controller.resume();
        settle();
        // Resuming creates Constants.PATH again.
        assertTrue(root.isDirectory());
        // the list shows its empty view, not the file that is gone
        assertNull(list.getChildAt(0).findViewById(R.id.tv_file_name));
    }

    @Test
    public void galleryOpensOnceStorageIsGranted() {
        // Withdraws the grant from setUp, so the gallery entry has to ask first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = start();
        main.findViewById(R.id.iv_main_add).performClick();
        dialog().findViewById(R.id.tv_folder_dialog_pic).performClick();
        // The recorded request. Its code and permissions are fed back below as if the user had
        // granted them.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(PERMISSION_REQUEST, shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission reads as granted.
        int[] granted = new int[request.requestedPermissions.length];
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertEquals(PickerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void columnsSwitchedAndKeptAcrossLaunches() {
        MainActivity main = start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rc_mian_files_three).getVisibility());
        main.findViewById(R.id.ll_main_hs).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rc_mian_files_one).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rc_mian_files_three).getVisibility());

        // A fresh launch opens on one column, so the toggle was stored.
        MainActivity again = start();
        assertEquals(View.VISIBLE, again.findViewById(R.id.rc_mian_files_one).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.rc_mian_files_three).getVisibility());
    }

    @Test
    public void sortByDateNameAndSizeIsKept() throws Exception {
        // sizes a < c < b; dates c newest, then a, then b
        makePdf(root, "a", 1).setLastModified(2_000_000_000_000L);
        // b has six pages, so it is the largest file.
        makePdf(root, "b", 6).setLastModified(1_000_000_000_000L);
        makePdf(root, "c", 3).setLastModified(3_000_000_000_000L);
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.rc_mian_files_three);
        // The default order is newest first: c, then a, then b.
        assertEquals(asList("c.pdf", "a.pdf", "b.pdf"), names(list));

        sort(main, R.id.tv_sort_by_name);
        assertEquals(asList("a.pdf", "b.pdf", "c.pdf"), names(list));
        sort(main, R.id.tv_sort_by_dx);
        // Ascending size follows the page counts of 1, 3 and 6: a, c, b.
        assertEquals(asList("a.pdf", "c.pdf", "b.pdf"), names(list));

        // A fresh launch keeps the size order.
        assertEquals(asList("a.pdf", "c.pdf", "b.pdf"), names(start().findViewById(R.id.rc_mian_files_three)));
    }

    @Test
    public void newFolderRefusesEmptyAndExistingNames() {
        new File(root, "F").mkdirs();
        // F is given an old timestamp, so the new folder will be newer than it.
        new File(root, "F").setLastModified(1_000_000_000_000L);
        MainActivity main = start();
        main.findViewById(R.id.ll_main_add).performClick();
        Dialog dialog = dialog();
        EditText name = dialog.findViewById(R.id.et_create_folder_name);

        // Confirming with the name field still empty.
        dialog.findViewById(R.id.tv_dialog_create_folder_complete).performClick();
        assertEquals("文件夹名称不能为空", toast());
        name.setText("F");
        dialog.findViewById(R.id.tv_dialog_create_folder_complete).performClick();
        assertEquals("文件夹已存在", toast());
        name.setText("New");
        dialog.findViewById(R.id.tv_dialog_create_folder_complete).performClick();

        // A valid name closes the dialog and makes the folder.
        assertFalse(dialog.isShowing());
        assertTrue(new File(root, "New").isDirectory());
        // New comes before the older F, so folders are sorted newest first as well.
        assertEquals(asList("New", "F"), names(main.findViewById(R.id.rc_mian_files_three)));
    }

    @Test
    public void searchFiltersAsTypedAndOpensTheHit() throws Exception {
        makePdf(root, "apple", 1);
        File kiwi = makePdf(new File(root, "F"), "kiwi", 1);
        MainActivity main = start();
        main.findViewById(R.id.ll_main_search).performClick();
        settle();
        // The search dialog fragment is also added under the tag "show", like the move dialog.
        View search = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("show")).getView();
        RecyclerView results = search.findViewById(R.id.rc_dialog_pdf);
        // The results include PDFs inside folders as well as those at the root. Their order is not
        // checked, hence the sets.
        assertEquals(new HashSet<>(asList("apple.pdf", "kiwi.pdf")), new HashSet<>(names(results)));

        ((EditText) search.findViewById(R.id.et_dialog_pdf_input)).setText("kiw");
        assertEquals(asList("kiwi.pdf"), names(results));
        row(results, "kiwi.pdf").performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PdfDetailActivity.class.getName(), next.getComponent().getClassName());
        PdfDetailActivity detail = start(PdfDetailActivity.class, next);
        settle();
        // The detail screen opened on the PDF inside F, not a copy of it.
        assertEquals(kiwi, detail.getPdfFile());
    }

    @Test
    public void guideDismissedByATapIsNotShownAgain() {
        start();
        // The guide dialog is shown on the first launch.
        Dialog guide = dialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.fl_root).performClick();
        assertFalse(guide.isShowing());

        // Counts the dialogs shown so far, so that the second launch can be shown to add none.
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void vipBarShownForNonVip() {
        ActivityController<MainActivity> controller = screens.controller(MainActivity.class, null);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.rl_vip_layout).getVisibility());

        // Stores the VIP flag. The pause and resume below make the same instance read it again.
        SharedPreferencesUtil.getInstance().savaVip("1");
        controller.pause().resume();
        assertEquals(View.GONE, controller.get().findViewById(R.id.rl_vip_layout).getVisibility());
    }

    @Test
    public void selectCountsAndDeleteRemovesPdfAndJpg() throws Exception {
        makePdf(root, "a", 1);
        makePdf(root, "b", 1);
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.rc_mian_files_three);
        main.findViewById(R.id.tv_main_select).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main_bottom).getVisibility());
        row(list, "a.pdf").performClick();
        row(list, "b.pdf").performClick();
        assertEquals("已选中：2", text(main, R.id.tv_main_select_num));
        // Tapping a selected row again unselects it, so the count drops to 1.
        row(list, "b.pdf").performClick();
        assertEquals("已选中：1", text(main, R.id.tv_main_select_num));

        // Deletion happens on this tap, with no confirm dialog in between.
        main.findViewById(R.id.ll_main_sc).performClick();
        assertFalse(new File(root, "a.pdf").exists() || new File(root, "a.jpg").exists());
        assertEquals(asList("b.pdf"), names(list));
        // The bottom bar is hidden again after deleting.
        assertEquals(View.GONE, main.findViewById(R.id.ll_main_bottom).getVisibility());
    }

    @Test
    public void moveAFileAndAFoldersPdfsWithTheirJpgsIntoAFolderMadeFromTheDialog() throws Exception {
        makePdf(root, "a", 1);
        makePdf(new File(root, "Box"), "inner", 1);
        makePdf(new File(root, "Box"), "outer", 1);
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.rc_mian_files_three);
        main.findViewById(R.id.tv_main_select).performClick();
        row(list, "a.pdf").performClick();
        // Selecting a folder moves the PDFs inside it, not the folder itself.
        row(list, "Box").performClick();
        main.findViewById(R.id.ll_main_yd).performClick();
        settle();
        View move = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("show")).getView();

        // Adds a folder from within the move dialog. Its name is typed into a separate dialog, and
        // it then appears in the move dialog's folder list.
        move.findViewById(R.id.ll_tjwjj).performClick();
        ((EditText) dialog().findViewById(R.id.et_input_file_name)).setText("New");
        dialog().findViewById(R.id.ll_cj).performClick();
        RecyclerView folders = move.findViewById(R.id.rc_dialog_fragment_move);
        row(folders, "New").performClick();
        move.findViewById(R.id.ll_yddwjj).performClick();

        assertEquals("移动成功", toast());
        // Everything lands directly in New, each PDF with its JPG.
        assertEquals(new HashSet<>(asList("a.pdf", "a.jpg", "inner.pdf", "inner.jpg", "outer.pdf", "outer.jpg")),
                new HashSet<>(asList(new File(root, "New").list())));
        assertFalse(new File(root, "a.pdf").exists() || new File(root, "a.jpg").exists());
        // Box itself stays in place but is left empty.
        assertEquals(0, new File(root, "Box").list().length);
        // The moved files are not still held open afterwards.
        assertFalse(isOpen(new File(root, "New/a.pdf")) || isOpen(new File(root, "New/outer.jpg")));
        // The list now shows New and the emptied Box, and no longer a.pdf.
        assertEquals(new HashSet<>(asList("New", "Box")), new HashSet<>(names(list)));
    }

    @Test
    public void shareSendsTheSelectedFilesWithAFoldersPdfs() throws Exception {
        File a = makePdf(root, "a", 1);
        File inner = makePdf(new File(root, "F"), "inner", 1);
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.rc_mian_files_three);
        main.findViewById(R.id.tv_main_select).performClick();
        row(list, "a.pdf").performClick();
        row(list, "F").performClick();
        main.findViewById(R.id.ll_main_fx).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent, which carries many streams.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The shared streams are file URIs of a.pdf and of the folder's PDF; no JPG is among them.
        assertEquals(new HashSet<>(asList(Uri.fromFile(a), Uri.fromFile(inner))), new HashSet<>(streams));
    }

    private MainActivity start() {
        return start(MainActivity.class, null);
    }

    /**
     * Starts the activity through the Screens rule and settles, so lists are bound when the test
     * reads them.
     */
    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        T activity = screens.start(type, intent);
        settle();
        return activity;
    }

    /**
     * Opens the sort dialog and taps the chosen entry; the choice applies at once to the list
     * already shown.
     */
    private static void sort(MainActivity main, int choice) {
        main.findViewById(R.id.ll_main_sort).performClick();
        dialog().findViewById(choice).performClick();
    }
}
