/*
 * Static helpers shared by the list screens' tests. makePdf lays out a document as the app keeps
 * it: a PDF plus a JPG with the same base name. The other methods read and tap lists, dialogs and
 * toasts. names settles the main looper before reading, so row() and every list check see bound
 * rows. Rows are found by adapter position through tv_file_name, which needs each item to be laid
 * out. isOpen checks the process's open descriptors, so a test can show that a screen released a
 * file.
 */
package com.velvenia.aiscanner.activity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.velvenia.aiscanner.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the list screens' tests share: documents as the app keeps them, and reading and tapping the lists. */
final class ListScreens {
    private ListScreens() {
    }

    /** A PDF of the given pages and its same-named red JPG thumbnail, as the app saves them. */
    static File makePdf(File dir, String name, int pages) throws Exception {
        // Makes the folder first, so a test can name a folder that does not exist yet.
        dir.mkdirs();
        File pdf = new File(dir, name + ".pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        // Writes one paragraph per page, so pages = 2 gives a two-page file. That count is what
        // the lists' page labels show.
        for (int i = 0; i < pages; i++) {
            document.newPage();
            document.add(new Paragraph("page " + (i + 1)));
        }
        document.close();
        // A 60×80 red image, so a test can tell the shown thumbnail by its colour, as
        // MainActivityTest does through the red channel.
        Bitmap thumbnail = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".jpg"))) {
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return pdf;
    }

    /** Lets pending layout, posts and delays of the screen run. */
    static void settle() {
        // Runs 300 ms of looper time. openCompleteScreen idles longer to get past a half-second
        // delay.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static List<String> names(RecyclerView list) {
        settle();
        List<String> names = new ArrayList<>();
        // Reads every item by adapter position. A holder is only found for items that are laid
        // out, so these tests keep their lists short.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.tv_file_name));
        }
        return names;
    }

    static View row(RecyclerView list, String name) {
        // Finds the row by its index in names(), which also settles the looper first.
        return list.findViewHolderForAdapterPosition(names(list).indexOf(name)).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        // Searches the whole window's decor view, so any view in the activity's layout is found by
        // its id.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Whether this process still holds the file open, as Linux lists its descriptors. */
    static boolean isOpen(File file) throws IOException {
        // Each entry in /proc/self/fd is a link to what that descriptor refers to. The link target
        // is compared with the file's canonical path.
        try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path descriptor : descriptors) {
                try {
                    if (Files.readSymbolicLink(descriptor).toString().equals(file.getCanonicalPath())) {
                        return true;
                    }
                } catch (IOException closedMeanwhile) {
                }
            }
        }
        return false;
    }

    static Dialog dialog() {
        // Returns the latest dialog Robolectric recorded, which is the one the last tap opened.
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        // Reads the text from tv_content_default inside the toast's own view, so only toasts built
        // with that view can be read this way.
        return text(ShadowToast.getLatestToast().getView(), R.id.tv_content_default);
    }
}
