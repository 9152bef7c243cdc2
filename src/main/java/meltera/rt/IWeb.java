package meltera.rt;

import java.net.URL;
import java.nio.charset.StandardCharsets;

public class IWeb {
	/** HTTP GET; the body as UTF-8 text, or an empty string when the request fails. */
	public static String getUrl(String url) {
		try {
			// readAll closes the stream. A failed request and an empty body both give "".
			return new String(IRWFile.readAll(new URL(url).openStream()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
