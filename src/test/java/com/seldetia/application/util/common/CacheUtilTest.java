package com.seldetia.application.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The files that one screen writes and another reads by the same name (CacheUtil is set up by the App).
 */
@RunWith(RobolectricTestRunner.class)
public class CacheUtilTest {

    @Test
    public void aFileWrittenUnderANameIsReadBackUnderIt() {
        CacheUtil cache = CacheUtil.getInstance();

        // a search form hands its result to the result screen; the next search replaces it
        File written = cache.createTempFile("SEARCHRESULT_TEMP_FILENAME");
        FileUtil.writeStrToFile("{\"rows\":[{\"Id\":1}]}", written.getAbsolutePath());
        // Writing under the same name again replaces the first file's text, so the reader sees
        // only the second search.
        FileUtil.writeStrToFile("{\"rows\":[]}", cache.createTempFile("SEARCHRESULT_TEMP_FILENAME").getAbsolutePath());
        assertEquals("{\"rows\":[]}", FileUtil.getStrFromFile(new File(cache.getTempFile("SEARCHRESULT_TEMP_FILENAME"))));

        // the recently used tiles, kept per user
        File recent = cache.createFilesFile("admin_RECENTLY_MODULE_CACHE_FILENAME");
        FileUtil.writeStrToFile("[\"销售申请\"]", recent.getAbsolutePath());
        assertEquals("[\"销售申请\"]", FileUtil.getStrFromFile(new File(cache.getFilesPath("admin_RECENTLY_MODULE_CACHE_FILENAME"))));

        // a PDF is downloaded into the PDF folder and opened by its name
        assertTrue(new File(cache.getPdfFilePath()).isDirectory());
        // A PDF's path is the PDF folder plus its file name.
        assertEquals(new File(cache.getPdfFilePath(), "sign.pdf").getAbsolutePath(), cache.getPdfFilePathByName("sign.pdf"));
    }
}
