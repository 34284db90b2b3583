package res;

import static org.junit.Assert.*;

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

@RunWith(RobolectricTestRunner.class)
public class ResLibraryTest {
	@Test
	public void md5OfFilesAndStrings() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "abc");
		Files.write(f.toPath(), "abc".getBytes());
		MD5Util md5 = new MD5Util();
		assertEquals("900150983cd24fb0d6963f7d28e17f72", md5.getFileMD5(f.getPath()));
		assertNull(md5.getFileMD5(f.getPath() + "_missing"));
		assertEquals("900150983CD24FB0D6963F7D28E17F72", md5.md5("abc"));
		assertEquals(0x90, md5.md5_bytes("abc")[0] & 0xff);
		assertEquals(0x72, md5.md5_bytes("abc".getBytes())[15] & 0xff);
	}

	@Test
	public void unzipRefusesEntryOutsideItsFolder() throws Exception {
		Phone phone = Started.phone();
		final List<Integer> codes = new ArrayList<>();
		RESManager manager = new RESManager();
		manager.act = phone.main();
		manager.listener = new RESManager.RESProgressListener() {
			public void onProgress(int type, int curr, int max) {
			}

			public void onResult(int code) {
				codes.add(code);
			}
		};
		File out = new File(manager.act.getFilesDir(), "out");
		out.mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(out, "z.zip")))) {
			zip.putNextEntry(new ZipEntry("../evil.txt"));
			zip.write("evil".getBytes());
		}
		new RESUnzip().onStart(manager, out.getPath(), "z.zip");
		for (int i = 0; i < 50 && codes.isEmpty(); i++) phone.settle();
		assertEquals("[102]", codes.toString());
		assertFalse(new File(manager.act.getFilesDir(), "evil.txt").exists());
	}
}
