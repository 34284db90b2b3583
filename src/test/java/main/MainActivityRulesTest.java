/*
 * Checks two rules of MainActivity: how setLang turns a short code into a Locale, and how the
 * splash hint formats download progress (in megabytes) and unzip progress (in percent).
 */
package main;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import host.Started;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityRulesTest {
	MainActivity main;

	@Before
	public void start() throws Exception {
		main = Started.phone().main();
	}

	@Test
	public void setLangSplitsLanguageAndCountry() {
		// "zhcn" splits into language "zh" and country "CN", while the two-letter "en" yields a
		// locale with no country.
		main.setLang("zhcn");
		assertEquals(new Locale("zh", "CN"), main.getResources().getConfiguration().locale);
		main.setLang("en");
		assertEquals(new Locale("en"), main.getResources().getConfiguration().locale);
	}

	@Test
	public void splashProgressShowsMegabytesThenPercent() {
		TextView tv = main.findViewById(main.getResId("id", "gmTv"));
		// Type 0 means download: 1572864 bytes is 1.5 × 1048576 and shows as 1.5M, and 10485760 is
		// 10 × 1048576 and shows as 10M. Type 1 means unzip: 1 of 3 shows as 33%.
		main.splashUpdateProgress(0, 1572864, 10485760);
		assertEquals("正在下载资源: 1.5M/10M", tv.getText().toString());
		main.splashUpdateProgress(1, 1, 3);
		assertEquals("正在解压资源: 33%", tv.getText().toString());
	}
}
