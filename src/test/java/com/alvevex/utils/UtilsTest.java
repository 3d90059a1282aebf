/*
 * Robolectric tests that write input files under the emulated external storage root and check what
 * the utility classes make of them: the service URL read from written text, data files moved into
 * an out folder, Base64 encoding, the signal percentage, and a first-launch flag that outlives the
 * object setting it.
 */
package com.alvevex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.alvevex.energySavingTips.PrefManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Each test builds its files under this directory, so relative paths such as CED/a.txt resolve
     * where the tested classes are expected to look.
     */
    File root = Environment.getExternalStorageDirectory();

    void write(File file, String text) throws Exception {
        // Creates missing parent folders such as CEDSurvey/server/out first, since Files.write
        // would otherwise fail on a nested path.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void urlIsTheLastLineOfUrlTxt() throws Exception {
        AlvevexUtil util = new AlvevexUtil();
        assertNull(util.URL());

        // Two lines are written and the second is expected back, so only the last line counts as
        // the URL.
        util.WriteURLtocard("http://first/\nhttp://127.0.0.1:1/MeterWS/", "URL");
        assertEquals("http://127.0.0.1:1/MeterWS/", util.URL());
    }

    @Test
    public void moveDataFilesAppendsPlainFilesAndLeavesFolders() throws Exception {
        write(new File(root, "CED/a.txt"), "new");
        write(new File(root, "CED/sub/b.txt"), "kept");
        // The out folder already holds a.txt, so the expected "old,new" shows the moved content is
        // appended rather than overwriting, while the file in the subfolder stays put.
        write(new File(root, "CEDSurvey/server/out/a.txt"), "old,");

        new FileOperations().moveDataFiles_to_OUT();

        assertEquals("old,new", read(new File(root, "CEDSurvey/server/out/a.txt")));
        assertFalse(new File(root, "CED/a.txt").exists());
        assertTrue(new File(root, "CED/sub/b.txt").exists());
        assertFalse(new File(root, "CEDSurvey/server/out/sub").exists());
    }

    @Test
    public void encodesFileToBase64() throws Exception {
        File file = new File(root, "photo.bin");
        write(file, "hello");
        // The five bytes of "hello" fill one full group and a partial one, hence the single
        // trailing padding character.
        assertEquals("aGVsbG8=", new EncodeBased64Binary().encodeFileToBase64Binary(file.getPath()));
    }

    @Test
    public void signalStrengthIsATruncatedPercentage() {
        MyPhoneStateListener listener = new MyPhoneStateListener();
        // Truncated percentage of 31: 15 * 100 / 31 = 48.38, kept as 48, and 31 gives exactly 100.
        assertEquals(48, listener.calculateSignalStrengthInPercent(15));
        assertEquals(100, listener.calculateSignalStrengthInPercent(31));
        assertEquals(0, listener.getGsm_SignalStrength());
    }

    @Test
    public void firstLaunchFlagIsKept() {
        assertTrue(new PrefManager(RuntimeEnvironment.getApplication()).isFirstTimeLaunch());
        new PrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        // A new PrefManager is built for each call, so the false here shows the flag is stored in
        // preferences, not in the instance.
        assertFalse(new PrefManager(RuntimeEnvironment.getApplication()).isFirstTimeLaunch());
    }
}
