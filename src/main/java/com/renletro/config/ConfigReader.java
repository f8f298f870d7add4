package com.renletro.config;

import android.content.Context;
import android.util.Xml;

import com.renletro.error.ConfigException;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads flags from an XML asset whose elements are named by key, e.g. &lt;debug&gt;0&lt;/debug&gt;.
 */
public class ConfigReader {
	/**
	 * A missing file, a missing key or a value that is no number throws ConfigException.
	 */
	public int readInt(Context context, String fileName, String key) throws ConfigException {
		try (InputStream in = context.getAssets().open(fileName)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && key.equals(parser.getName())) {
					return Integer.parseInt(parser.nextText().trim());
				}
			}
		} catch (Exception e) {
			throw new ConfigException("cannot read " + key + " from " + fileName, e);
		}
		throw new ConfigException(fileName + " has no key " + key, null);
	}
}
