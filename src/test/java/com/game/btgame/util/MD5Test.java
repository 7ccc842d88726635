/*
 * Writes a small temp file whose digest starts with two zero hex digits and checks that the full
 * 32-character form comes back with those zeros kept. A directory gives an empty string.
 */
package com.game.btgame.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** The file digest that a finished download's report and the update check send. */
public class MD5Test {

	@Test
	public void fileDigestKeepsLeadingZeros() throws Exception {
		File file = File.createTempFile("md5", ".apk");
		Files.write(file.toPath(), "game6".getBytes("UTF-8"));
		assertEquals("00b3a7c6ca7f1f2e65759713d6045f25", MD5.getFileMD5(file));
		assertEquals("", MD5.getFileMD5(file.getParentFile()));
	}
}
