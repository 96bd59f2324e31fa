/*
 * Checks that SortType.sortFile by name, given files in reverse order and a null first argument,
 * puts the folders first, A before B, and the file c.pdf last.
 */
package com.velvenia.aiscanner.util.fileutil;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;

public class SortTypeTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void foldersComeFirstInTheChosenOrder() throws Exception {
        File c = dir.newFile("c.pdf");
        File b = dir.newFolder("B");
        File a = dir.newFolder("A");

        assertEquals(asList(a, b, c), SortType.sortFile(null, new ArrayList<>(asList(c, b, a)), SortType.SORTBYNAME));
    }
}
