/*
 * Runs FileUtils against real files in a JUnit temporary folder under Robolectric. It checks that
 * a copy replaces a longer existing target, that a tree is sized and then deleted, that copying a
 * missing file fails, and how sizes are rounded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The file helpers that backup and restore copy, size and clear their folders with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copyReplacesTheTargetThenTheTreeIsSizedAndDeleted() throws Exception {
        File dir = tmp.newFolder("backup");
        File src = tmp.newFile("profiles.json");
        Files.write(src.toPath(), "{\"id\":1}".getBytes(StandardCharsets.UTF_8));
        File dst = new File(dir, "profiles.json");
        // The target starts longer than the source, so the check that follows shows the copy
        // truncates the target instead of overwriting only its first bytes.
        Files.write(dst.toPath(), "an older and longer copy".getBytes(StandardCharsets.UTF_8));

        assertTrue(FileUtils.copyFile(src, dst));
        assertEquals("{\"id\":1}", new String(Files.readAllBytes(dst.toPath()), StandardCharsets.UTF_8));

        File sub = new File(dir, "logs");
        assertTrue(sub.mkdir());
        Files.write(new File(sub, "main.log").toPath(), new byte[100]);
        // The expected total includes the length() of both directories as well as the bytes in the
        // files, so directorySize must count directory entries too.
        long expected = dir.length() + dst.length() + sub.length() + 100;
        assertEquals(expected, FileUtils.directorySize(dir));

        FileUtils.deleteRecursively(dir);
        assertFalse(dir.exists());
    }

    @Test
    public void copyOfAMissingFileFails() {
        // A missing source gives false rather than an exception.
        assertFalse(FileUtils.copyFile(new File(tmp.getRoot(), "none"), new File(tmp.getRoot(), "out")));
    }

    @Test
    public void sizesRoundUpToPowersOfTwoOfTheUnit() {
        // SDK 35: the unit is 1000.
        assertEquals(1L, FileUtils.ceilPowerOfBase(1));
        // The expectations put the cut between 1500 and 1501: 1500 stays at 1000, 1501 goes up to
        // 2000, and 512000 (2^9 × 1000) is kept unchanged.
        assertEquals(1000L, FileUtils.ceilPowerOfBase(1500));
        assertEquals(2000L, FileUtils.ceilPowerOfBase(1501));
        assertEquals(512000L, FileUtils.ceilPowerOfBase(512000));
    }
}
