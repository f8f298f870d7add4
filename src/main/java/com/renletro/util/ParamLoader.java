package com.renletro.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Loads the AID and CAPK tables, shipped as the assets aid.txt and capk.txt with one entry (hex
 * TLV) a line, into TerminalParams and marks them loaded.
 */
public class ParamLoader {
	private static final ParamLoader instance = new ParamLoader();

	private ParamLoader() {
	}

	public static ParamLoader getInstance() {
		return instance;
	}

	public void loadAid() throws IOException {
		TerminalParams params = TerminalParams.getInstance();
		read("aid.txt", params.aids);
		params.aidLoaded = true;
	}

	public void loadCapk() throws IOException {
		TerminalParams params = TerminalParams.getInstance();
		read("capk.txt", params.capks);
		params.capkLoaded = true;
	}

	private void read(String asset, List<String> table) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				TerminalParams.getInstance().context.getAssets().open(asset), "UTF-8"));
		try {
			table.clear();
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (!line.trim().isEmpty()) {
					table.add(line.trim());
				}
			}
		} finally {
			reader.close();
		}
	}
}
