/*
 * Tests CommonUtil and FileUtil data helpers after Facade.onCreate. It covers lenient parsing,
 * weighted draws, file, bitmap and URL-name helpers, compression and zlib inflation, the keyed
 * resource format, binary manifest parsing, zip unpacking, md5, local midnight and shell commands.
 * Calls that could hang run through within, which fails after ten seconds instead.
 */
package com.pelbedor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.pelbedor.Facade;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void start() {
        Facade.onCreate(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void str2IntParsesLeniently() {
        assertEquals(Integer.valueOf(42), CommonUtil.str2Int("42"));
        // The asserts pin the lenient results: 12abc gives 12, -3.7 gives -3 and -.5 gives 0,
        // while abc, empty and null give null rather than 0.
        assertEquals(Integer.valueOf(12), CommonUtil.str2Int("12abc"));
        assertEquals(Integer.valueOf(-3), CommonUtil.str2Int("-3.7"));
        assertEquals(Integer.valueOf(-52), CommonUtil.str2Int("5-2"));
        assertEquals(Integer.valueOf(0), CommonUtil.str2Int("-.5"));
        assertNull(CommonUtil.str2Int("abc"));
        assertNull(CommonUtil.str2Int(""));
        assertNull(CommonUtil.str2Int(null));
    }

    @Test
    public void fetchInRatingDrawsByWeight() {
        // With all weight on one index the draw must hit it every time; twenty rounds make a
        // chance pass unlikely.
        for (int i = 0; i < 20; i++) {
            assertEquals(1, CommonUtil.fetchInRating(new float[]{0f, 1f, 0f}));
            assertEquals(2, CommonUtil.fetchInRating(new float[]{0f, 0f, 1f}));
        }
        assertEquals(0, CommonUtil.fetchInRating(null));
        assertEquals(0, CommonUtil.fetchInRating(new float[]{0f}));
        assertEquals(0, CommonUtil.fetchInRating(new float[0]));
    }

    @Test
    public void filesAreWrittenReadFoundAndDeleted() throws IOException {
        File dir = temp.newFolder("data");
        String file = new File(dir, "a.txt").getPath();
        // The spaces and newline written here are gone on read, so readFile trims.
        CommonUtil.writeFile(file, "  hello \n");
        assertTrue(CommonUtil.hasFile(file));
        // hasFile is false for a directory, and a missing file reads as the given default.
        assertFalse(CommonUtil.hasFile(dir.getPath()));
        assertEquals("hello", CommonUtil.readFile(file, "default"));
        assertEquals("default", CommonUtil.readFile(new File(dir, "none").getPath(), "default"));
        assertTrue(FileUtil.isFileExists(file));
        assertFalse(FileUtil.isFileExists(""));

        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        String png = new File(dir, "b.png").getPath();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The 4x3 PNG written above decodes back with width 4; a missing path gives null.
        assertEquals(4, CommonUtil.getBitmap(png).getWidth());
        assertNull(CommonUtil.getBitmap(new File(dir, "none").getPath()));

        new File(dir, "sub").mkdir();
        // A nested folder, with a write of null content into it, gives deleteDir a tree to remove
        // rather than a flat folder.
        CommonUtil.writeFile(new File(dir, "sub/c.txt").getPath(), null);
        assertTrue(CommonUtil.deleteDir(dir.getPath()));
        assertFalse(dir.exists());
        assertFalse(CommonUtil.deleteDir(dir.getPath()));
    }

    @Test
    public void fileNamesAndExtensionsFromUrls() {
        assertEquals("b.png", FileUtil.getFileNameByUrl("http://host/a/b.png?x=1"));
        assertEquals("b.png", FileUtil.getFileNameByUrl("http://host/a/b.png"));
        // The query is dropped from the name. When the last slash lies inside the query, only the
        // name's length is checked.
        assertEquals(36, FileUtil.getFileNameByUrl("http://host/a?next=/b").length());
        assertNull(FileUtil.getFileNameByUrl(null));
        // The extension follows the last dot; no dot gives unknown and an empty name gives null.
        assertEquals("gz", FileUtil.getFileExtendName("b.tar.gz"));
        assertEquals("unknown", FileUtil.getFileExtendName("README"));
        assertNull(FileUtil.getFileExtendName(""));
    }

    /** Runs the call on a thread of its own, so that a call that never returns fails the test. */
    private static <T> T within(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        Thread thread = new Thread(task);
        // A daemon thread cannot keep the JVM alive if the call never returns, and get gives up
        // after ten seconds.
        thread.setDaemon(true);
        thread.start();
        return task.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void compressedTextComesBackAndZlibDataInflates() throws Exception {
        String packed = CommonUtil.compress("hello hello hello");
        assertNotEquals("hello hello hello", packed);
        assertEquals("hello hello hello", CommonUtil.uncompress(packed));
        // Text that is not compressed output comes back from uncompress unchanged.
        assertEquals("not gzip", CommonUtil.uncompress("not gzip"));

        byte[] text = "inflate me, inflate me".getBytes(StandardCharsets.US_ASCII);
        Deflater deflater = new Deflater();
        deflater.setInput(text);
        deflater.finish();
        byte[] zlib = new byte[100];
        // deflate returns how many bytes it wrote, and copyOf trims the buffer to them.
        zlib = java.util.Arrays.copyOf(zlib, deflater.deflate(zlib));
        assertArrayEquals(text, CommonUtil.unZipInflate(zlib));
        // Cutting six bytes drops the four-byte Adler-32 trailer and some data, so the input ends
        // early. unZipInflate must still return, and its result must be a prefix of the text,
        // possibly empty.
        byte[] cut = java.util.Arrays.copyOf(zlib, zlib.length - 6);
        String truncated = new String(within(() -> CommonUtil.unZipInflate(cut)), StandardCharsets.US_ASCII);
        assertTrue(new String(text, StandardCharsets.US_ASCII).startsWith(truncated));
    }

    /**
     * Builds the keyed format decrypt reads: a key byte, a big-endian int count, a big-endian int
     * length, then the data with its first count bytes raised by the key and cut to eight bits.
     * For example, keyed(5, 6, plain) gives a 9-byte header and shifts 6 of the 13 bytes by 5.
     */
    private static InputStream keyed(int key, int times, byte[] plain) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(key);
        out.writeInt(times);
        out.writeInt(plain.length);
        for (int i = 0; i < plain.length; i++)
            out.writeByte(i < times ? plain[i] + key : plain[i]);
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    @Test
    public void packedResourcesDecryptParseAndUnpack() throws Exception {
        byte[] plain = " secret text ".getBytes(StandardCharsets.US_ASCII);
        // With true a keyed stream decodes to the original bytes. The one-argument form also takes
        // keyed input and returns the text trimmed.
        assertArrayEquals(plain, CommonUtil.decrypt(keyed(5, 6, plain), true));
        assertEquals("secret text", CommonUtil.decrypt(keyed(7, plain.length, plain)));
        // With false the bytes come back unchanged, and an empty stream gives null.
        assertArrayEquals(plain, CommonUtil.decrypt(new ByteArrayInputStream(plain), false));
        assertNull(CommonUtil.decrypt(new ByteArrayInputStream(new byte[0]), false));
        byte[] packed = keyed(5, 6, plain).readAllBytes();
        // The first piece holds the 9-byte header and 3 data bytes, so one read of the data stops
        // short. decrypt must keep reading until all 13 bytes are in.
        InputStream split = new SequenceInputStream(new ByteArrayInputStream(packed, 0, 12), new ByteArrayInputStream(packed, 12, packed.length - 12));
        assertArrayEquals(plain, CommonUtil.decrypt(split, true));

        try (ZipFile apk = new ZipFile("target/pelbedor.ap_")) {
            // The zip at target/pelbedor.ap_ must exist before the test runs. Its manifest is
            // compiled binary XML, which getParser must read.
            XmlPullParser parser = CommonUtil.getParser(apk.getInputStream(apk.getEntry("AndroidManifest.xml")), false);
            int permissions = 0;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
                if (event == XmlPullParser.START_TAG && parser.getName().equals("manifest"))
                    assertEquals("com.pelbedor", parser.getAttributeValue(null, "package"));
                else if (event == XmlPullParser.START_TAG && parser.getName().equals("uses-permission"))
                    permissions++;
            assertEquals(3, permissions);
        }

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // Adds a folder entry, a file in it, a file whose folders have no entries of their
            // own, and an entry whose name climbs out of the target with "..".
            out.putNextEntry(new ZipEntry("dir/"));
            out.putNextEntry(new ZipEntry("dir/in.txt"));
            out.write("inside".getBytes(StandardCharsets.US_ASCII));
            out.putNextEntry(new ZipEntry("no/dir/entry.txt"));
            out.write("nested".getBytes(StandardCharsets.US_ASCII));
            out.putNextEntry(new ZipEntry("../out.txt"));
            out.write("outside".getBytes(StandardCharsets.US_ASCII));
        }
        File outPath = new File(temp.getRoot(), "unpacked");
        assertTrue(CommonUtil.unpackZip(new ByteArrayInputStream(zip.toByteArray()), outPath.getPath(), false));
        assertEquals("inside", CommonUtil.readFile(new File(outPath, "dir/in.txt").getPath(), null));
        // The ".." entry must not land in the target's parent folder.
        assertFalse(new File(temp.getRoot(), "out.txt").exists());
        assertEquals("nested", CommonUtil.readFile(new File(outPath, "no/dir/entry.txt").getPath(), null));
        assertFalse(new File(outPath, "1.zip").exists());
        assertFalse(CommonUtil.unpackZip(new ByteArrayInputStream(new byte[0]), outPath.getPath(), false));
    }

    @Test
    public void md5GivesLowercaseHexAndItsFallbackOnNull() {
        // Both md5 helpers give lowercase hex; for null each returns its own fixed string instead
        // of a hash.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonUtil.md5("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", PluginUtils.md5("abc"));
        assertEquals("test", CommonUtil.md5(null));
        assertEquals("111111test111111", PluginUtils.md5(null));
    }

    @Test
    public void todayMillisecondsIsLocalMidnight() {
        long midnight = CommonUtil.getTodayMilliseconds();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(midnight);
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), calendar.get(Calendar.DAY_OF_YEAR));
        // None of the four fields can be negative, so a zero sum means all are zero, which is
        // midnight today in the default time zone.
        assertEquals(0, calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE)
                + calendar.get(Calendar.SECOND) + calendar.get(Calendar.MILLISECOND));
    }

    @Test
    public void processRunsTheCommandsInOneShell() throws Exception {
        File out = new File(temp.getRoot(), "shell.txt");
        // The redirects use relative paths, so shell.txt lands in the temp folder only if the cd
        // and the echoes run in one shell. head's 200000 bytes are more than a pipe buffer holds,
        // so process must not block on that output; within turns a block into a failure.
        String[] cmds = {"cd " + temp.getRoot().getPath(), "head -c 200000 /dev/zero", "echo one > shell.txt", "echo two >> shell.txt"};
        within(() -> {
            CommonUtil.process(cmds);
            return null;
        });
        assertEquals("one\ntwo", CommonUtil.readFile(out.getPath(), null));
    }
}
