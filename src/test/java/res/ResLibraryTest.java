/*
 * Tests the res package: MD5Util digests of files, strings and bytes; RESDownloader writing a
 * packed file; and RESUnzip rejecting an entry that points outside its folder. File-handle use is
 * measured by counting the entries of /proc/self/fd before and after 20 repeats. The check is that
 * fewer than 10 new handles stay open. A RESManager built by manager() records every result code
 * its listener gets.
 */
package res;

import static org.junit.Assert.*;

import host.AssetOverride;
import host.Phone;
import host.Started;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ResLibraryTest {
	/** How many files this process holds open. */
	private static int openFiles() {
		// Each entry of /proc/self/fd is one open descriptor of the process.
		return new File("/proc/self/fd").list().length;
	}

	@Test
	public void md5OfFilesAndStrings() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "abc");
		Files.write(f.toPath(), "abc".getBytes());
		MD5Util md5 = new MD5Util();
		// getFileMD5 gives lowercase hex, while md5(String) below gives the same digest in
		// uppercase.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", md5.getFileMD5(f.getPath()));
		int open = openFiles();
		for (int i = 0; i < 20; i++) md5.getFileMD5(f.getPath());
		// Twenty reads leaving fewer than 10 new descriptors means each read closes its file.
		assertTrue(openFiles() - open < 10);
		// A missing file gives null, not an exception.
		assertNull(md5.getFileMD5(f.getPath() + "_missing"));
		assertEquals("900150983CD24FB0D6963F7D28E17F72", md5.md5("abc"));
		// & 0xff turns the signed byte into 0 to 255: the first byte of the digest is 0x90 and the
		// last is 0x72.
		assertEquals(0x90, md5.md5_bytes("abc")[0] & 0xff);
		assertEquals(0x72, md5.md5_bytes("abc".getBytes())[15] & 0xff);
	}

	private static RESManager manager(Phone phone, final List<Integer> codes) {
		RESManager manager = new RESManager();
		manager.act = phone.main();
		// Only result codes are recorded; progress calls are ignored.
		manager.listener = new RESManager.RESProgressListener() {
			public void onProgress(int type, int curr, int max) {
			}

			public void onResult(int code) {
				codes.add(code);
			}
		};
		return manager;
	}

	@Test
	@Config(shadows = AssetOverride.class)
	public void downloadClosesTheFileItWrites() throws Exception {
		RESManager manager = manager(Started.phone(), new ArrayList<Integer>());
		// The asset game/pack_ob supplies the packed content, and the written dl/pack_ob file must
		// hold exactly that content.
		AssetOverride.put("game/pack_ob", "packed");
		try {
			File out = new File(manager.act.getFilesDir(), "dl");
			int open = openFiles();
			for (int i = 0; i < 20; i++) new RESDownloader().onStart(manager, "http://localhost:1/", out.getPath(), "pack_ob");
			assertTrue(openFiles() - open < 10);
			assertEquals("packed", new String(Files.readAllBytes(new File(out, "pack_ob").toPath())));
		} finally {
			AssetOverride.clear();
		}
	}

	@Test
	public void unzipRefusesEntryOutsideItsFolder() throws Exception {
		Phone phone = Started.phone();
		final List<Integer> codes = new ArrayList<>();
		RESManager manager = manager(phone, codes);
		File out = new File(manager.act.getFilesDir(), "out");
		out.mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(out, "z.zip")))) {
			// The entry name "../evil.txt" would resolve to the parent of out, that is, the files
			// directory.
			zip.putNextEntry(new ZipEntry("../evil.txt"));
			zip.write("evil".getBytes());
		}
		new RESUnzip().onStart(manager, out.getPath(), "z.zip");
		// The unzip result arrives asynchronously, so settle runs up to 50 times until a code is
		// recorded.
		for (int i = 0; i < 50 && codes.isEmpty(); i++) phone.settle();
		// The only code reported is 102, and no file was written outside the folder.
		assertEquals("[102]", codes.toString());
		assertFalse(new File(manager.act.getFilesDir(), "evil.txt").exists());
	}
}
