/*
 * Resolves classpath test resources to file paths, reads their bytes, and wraps DER certificate
 * bytes as PEM text, so tests can hand certificates over in either form.
 */
package com.garlator.security;

import java.io.File;
import java.nio.file.Files;

import org.bouncycastle.util.encoders.Base64;

/**
 * Test files under src/test/resources, made once with OpenSSL 3 (PKCS#12 password 123456).
 */
public class Fixtures {

	public static final String PIN = "123456";

	public static String path(String name) throws Exception {
		// The name must be present on the test classpath, because getResource returns null for a
		// missing one and the call then fails.
		return new File(Fixtures.class.getResource("/" + name).toURI()).getPath();
	}

	public static byte[] read(String name) throws Exception {
		return Files.readAllBytes(new File(path(name)).toPath());
	}

	public static String pem(byte[] der) {
		// The Base64 body is written as one unwrapped line between the markers.
		return "-----BEGIN CERTIFICATE-----\n" + Base64.toBase64String(der) + "\n-----END CERTIFICATE-----\n";
	}
}
