/*
 * Robolectric tests that drive the PDF detail screen through its buttons and check both what it
 * shows and the PDF file on disk. setUp writes a three-page A4 document into Constants.PATH and
 * starts the screen without an intent. It then hands the screen the file over the default EventBus
 * and lets the main looper run. The screens rule starts each follow-on screen from the intent the
 * detail screen fired, and results come back through receiveResult, because Robolectric does not
 * pass them between activities by itself. PDFBox reads saved files back to count their pages and
 * measure their images.
 */
package com.velvenia.aiscanner.activity;

import static android.os.Looper.getMainLooper;
import static com.velvenia.aiscanner.activity.ListScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.velvenia.aiscanner.Constants;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.TestSupport;
import com.velvenia.aiscanner.event.PdfPostFileEvent;
import com.velvenia.aiscanner.http.HttpUrls;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The PDF screen: its pages and name, rename, edit, delete and add a page, text recognition, share, signature. */
@RunWith(RobolectricTestRunner.class)
public class PdfDetailActivityTest {
    // 没有销毁的页面仍在EventBus上，会收到后面测试的事件
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();
    /**
     * The document made in setUp, doc.pdf. Renaming it or deleting its last page removes this
     * path, and the tests then check that it is gone.
     */
    private File pdf;
    private PdfDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Camera and storage access are granted up front, so the camera, save and share flows find
        // them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Three pages give the list, the edits and the deletions more than one page to work with.
        // Recognition checks only the first page's text.
        pdf = makePdf("doc", "HELLO WORLD", "SECOND PAGE", "THIRD PAGE");
        activity = screens.start(PdfDetailActivity.class, null);
        // 列表打开文档的方式：打开页面，再发送文件
        EventBus.getDefault().post(new PdfPostFileEvent(pdf));
        // 100 ms of looper time lets the screen handle the event and fill its page list before any
        // test reads it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void opensThePagesAndName() {
        // The title shows the file name without its .pdf extension.
        assertEquals("doc", activity.mTvPdfDetailName.getText().toString());
        RecyclerView pages = activity.findViewById(R.id.rc_pdf_detail);
        assertEquals(3, pages.getAdapter().getItemCount());
        // All three rows must be laid out, not only counted, because a later test clicks the row
        // holder at adapter position 1.
        assertEquals(3, pages.getChildCount());
    }

    @Test
    public void renamesAndRefusesEmptyUnchangedAndTakenNames() throws Exception {
        // A second document in the same folder makes "other" a taken name.
        makePdf("other", "X");
        // Each refusal has its own toast: an empty name, the unchanged name "doc", then the taken
        // name. None of them changes the title or the file.
        assertEquals(getString(R.string.dialog_change_name_fragment_hint), rename(""));
        assertEquals(getString(R.string.dialog_change_name_fragment_mzwsmgb), rename("doc"));
        assertEquals(getString(R.string.dialog_change_name_fragment_mzcf), rename("other"));
        assertEquals("doc", activity.mTvPdfDetailName.getText().toString());
        assertTrue(pdf.exists());

        // Only a new, free name succeeds. The file moves to renamed.pdf in the same folder, and
        // the old path stops existing.
        assertEquals(getString(R.string.dialog_change_name_fragment_mzxgcg), rename("renamed"));
        assertEquals("renamed", activity.mTvPdfDetailName.getText().toString());
        assertFalse(pdf.exists());
        assertTrue(new File(pdf.getParent(), "renamed.pdf").exists());
    }

    @Test
    public void editedPageReplacesIt() throws Exception {
        RecyclerView pages = activity.findViewById(R.id.rc_pdf_detail);
        // Tapping the second row makes it the current page, so the edit that follows works on page
        // index 1.
        pages.findViewHolderForAdapterPosition(1).itemView.performClick();
        PdfDetailEditActivity edit = openEdit();
        edit.findViewById(R.id.ll_pdf_detail_edit_bc).performClick();
        // 1100 ms gives the save time to rewrite the PDF before PDFBox opens it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));

        // 第二页换成编辑页面保存的A4面板
        int[] panel = {edit.findViewById(R.id.ll_pdf_detail_edit_a4).getWidth(),
                edit.findViewById(R.id.ll_pdf_detail_edit_a4).getHeight()};
        try (PDDocument document = PDDocument.load(pdf)) {
            assertEquals(3, document.getNumberOfPages());
            PDImageXObject second = image(document, 1);
            assertEquals(panel[0], second.getWidth());
            assertEquals(panel[1], second.getHeight());
            // The first page must also carry an image, and one wider than the panel. This shows
            // the save replaced only the second page.
            assertTrue(image(document, 0).getWidth() > panel[0]);
        }
    }

    @Test
    public void deletesPagesAndTheDocumentWithTheLast() throws Exception {
        // Each deletion opens the edit screen on the current page, deletes it and hands the result
        // back. After the first one, both the list and the file hold two pages.
        deletePage();
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rc_pdf_detail)).getAdapter().getItemCount());
        try (PDDocument document = PDDocument.load(pdf)) {
            assertEquals(2, document.getNumberOfPages());
        }
        // doc.jpg, the image named after the document, stays while pages remain.
        assertTrue(new File(pdf.getParent(), "doc.jpg").exists());

        deletePage();
        deletePage();
        // Deleting the third and last page removes the PDF and doc.jpg and closes the screen.
        assertFalse(pdf.exists());
        assertFalse(new File(pdf.getParent(), "doc.jpg").exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addsAPageFromTheCamera() throws Exception {
        activity.findViewById(R.id.tv_pdf_detail_tjym).performClick();
        // The add-page button starts the camera. Each next screen is built from the intent the
        // previous one started.
        CameraActivity camera = screens.start(CameraActivity.class, shadowOf(activity).getNextStartedActivity());
        TestSupport.takePhoto(camera);
        CameraEditActivity cameraEdit = screens.start(CameraEditActivity.class, shadowOf(camera).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        TestSupport.allowClick();
        cameraEdit.findViewById(R.id.ll_camera_edit_bc).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));

        RecyclerView pages = activity.findViewById(R.id.rc_pdf_detail);
        // The new page may appear after the fixed idle, so the count is polled until it reaches 4
        // before the file is checked.
        assertTrue(TestSupport.waitFor(() -> pages.getAdapter().getItemCount() == 4));
        try (PDDocument document = PDDocument.load(pdf)) {
            assertEquals(4, document.getNumberOfPages());
        }
    }

    @Test
    public void recognisesTheTextOfAPageAndCopiesIt() throws Exception {
        activity.findViewById(R.id.tv_pdf_detail_wzsb).performClick();
        Intent[] next = new Intent[1];
        // Lambdas may only capture effectively final locals, so the one-element array lets the
        // polling lambda keep the intent it takes. Polling waits for recognition to answer before
        // the text screen is started.
        assertTrue(TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        PdfDetailWbActivity wb = screens.start(PdfDetailWbActivity.class, next[0]);

        String text = ((EditText) wb.findViewById(R.id.et_pdf_detail_wb_content)).getText().toString();
        // The read text is the failure message, so a miss shows what recognition returned. "HELLO
        // WORLD" is the first page's text.
        assertTrue(text, text.contains("HELLO WORLD"));
        wb.findViewById(R.id.ll_pdf_wb_fz).performClick();
        ClipboardManager clipboard = (ClipboardManager) wb.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the whole field text on the clipboard as its first item.
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void noTextAnswerShowsAToastAndOpensNothing() throws Exception {
        // Port 1 on the loopback address normally has nothing listening, so recognition fails. The
        // screen must then show pdf_detail_sbsb instead of starting the text screen.
        HttpUrls.HOST1 = "http://127.0.0.1:1";
        activity.findViewById(R.id.tv_pdf_detail_wzsb).performClick();
        assertTrue(TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals(getString(R.string.pdf_detail_sbsb), toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sharesThePdfAndOnePage() {
        activity.findViewById(R.id.tv_pdf_detail_fx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_pdf).performClick();
        // The started intent wraps the real send intent under EXTRA_INTENT. Choosing PDF sends the
        // document itself by file URI.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(pdf), send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.tv_pdf_detail_fx).performClick();
        // Choosing JPG sends the current page as a JPEG. A decoded bitmap with a positive width
        // shows the file is a readable image.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_jpg).performClick();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri page = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("image/jpeg", send.getType());
        assertTrue(BitmapFactory.decodeFile(page.getPath()).getWidth() > 0);
    }

    @Test
    public void signatureOpensItsScreen() {
        activity.findViewById(R.id.tv_pdf_detail_qm).performClick();
        SignatureActivity signature = screens.start(SignatureActivity.class, shadowOf(activity).getNextStartedActivity());
        // The signature screen must still be open after it is created.
        assertFalse(signature.isFinishing());
    }

    /** 打开重命名框，输入名字并发送；返回最后的提示 */
    private String rename(String name) {
        activity.findViewById(R.id.tv_pdf_detail_cmm).performClick();
        // The dialog fragment is added by a transaction that runs on the main looper, so idling
        // first lets findFragmentByTag find it.
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogChangeNameFragment");
        EditText input = dialog.getDialog().findViewById(R.id.et_dialog_change_name);
        input.setText(name);
        // The keyboard's send action is what submits the name here.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        shadowOf(getMainLooper()).idle();
        // A refused name leaves the dialog open. Dismissing it lets the next call open a fresh
        // one, and the toast returned is whichever one was shown last.
        if (dialog.isAdded()) {
            dialog.dismiss();
            shadowOf(getMainLooper()).idle();
        }
        return toast();
    }

    /** 编辑当前页：页面图片发出后编辑页面才打开，如慢的设备 */
    private PdfDetailEditActivity openEdit() {
        activity.findViewById(R.id.tv_pdf_detail_bj).performClick();
        // The edit screen is started for a result and names the document in the "pdfname" extra.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("doc", intent.getStringExtra("pdfname"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        return screens.start(PdfDetailEditActivity.class, intent);
    }

    /** 编辑页面里删除当前页，结果交回PDF页面 */
    private void deletePage() {
        PdfDetailEditActivity edit = openEdit();
        edit.findViewById(R.id.ll_pdf_detail_edit_sc).performClick();
        // Two dialogs follow: the first picks deleting the page, the second confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pdf_edit_sc).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confim).performClick();
        assertTrue(edit.isFinishing());
        // The edit screen's result code and data are handed to the detail screen as it would get
        // them on return, and the idle lets it act on them.
        shadowOf(activity).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    /** 每页一行大字，文字识别能读出来 */
    private File makePdf(String name, String... pageTexts) throws Exception {
        // The file goes in Constants.PATH, the folder the screen's rename and deletions work in.
        File file = new File(Constants.PATH, name + ".pdf");
        Document document = new Document(PageSize.A4);
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        for (String text : pageTexts) {
            // iText ignores newPage on a page that is still empty, so the first call adds no blank
            // page and the file has exactly one page per text.
            document.newPage();
            document.add(new Paragraph(text, new Font(Font.FontFamily.HELVETICA, 48, Font.BOLD)));
        }
        document.close();
        return file;
    }

    /**
     * Returns the first image XObject among the page's resources, in the order getXObjectNames
     * gives, or null if the page has none.
     */
    private static PDImageXObject image(PDDocument document, int page) throws Exception {
        PDResources resources = document.getPage(page).getResources();
        for (COSName name : resources.getXObjectNames()) {
            if (resources.getXObject(name) instanceof PDImageXObject) {
                return (PDImageXObject) resources.getXObject(name);
            }
        }
        return null;
    }

    /**
     * Expected texts come from the app's own string resources, the same ones the screens use.
     */
    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
