/*
 * Robolectric shadow of AssetManager. open first looks the name up in the static map of replaced
 * assets and serves that text as UTF-8 bytes; any other name goes through the reflector to the
 * real open. The map is static, shared by every asset manager in the JVM, so one test's
 * replacement stays until cleared.
 */
package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.AssetManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Test shadow (use with @Config(shadows = AssetOverride.class)): lets a test replace one asset's
 * text, since the assets are read from the packaged resources. Call clear() after each test.
 */
@Implements(AssetManager.class)
public class AssetOverride extends ShadowArscAssetManager14 {
	private static final Map<String, String> replaced = new HashMap<>();
	@RealObject
	private AssetManager real;

	public static void put(String name, String text) {
		replaced.put(name, text);
	}

	public static void clear() {
		replaced.clear();
	}

	@Implementation
	protected InputStream open(String fileName, int accessMode) throws IOException {
		String text = replaced.get(fileName);
		if (text != null) return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
		// Direct reaches the unshadowed method; calling real.open instead would come back into
		// this shadow and recurse.
		return reflector(Real.class, real).open(fileName, accessMode);
	}

	@ForType(AssetManager.class)
	interface Real {
		@Direct
		InputStream open(String fileName, int accessMode) throws IOException;
	}
}
