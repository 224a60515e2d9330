package edu.garvenex.apifarrem.tfg.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncriptTools 
{

	public static final String SHA512 = "SHA-512";

	/**
	 * Calcula el resum d'un text amb l'algorisme indicat.
	 * @param missatge - el text a resumir
	 * @param algorisme - nom de l'algorisme (SHA512)
	 * @return el resum en hexadecimal, o null si l'algorisme no existeix
	 */
	public static String getStringMessageDigest(String missatge, String algorisme)
	{
		try {
			// Encoded as UTF-8, so the digest does not depend on the platform charset. A null
			// missatge throws NullPointerException.
			byte[] resum = MessageDigest.getInstance(algorisme).digest(missatge.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : resum) {
				// %02x keeps leading zeros, so SHA-512 always gives 128 hex characters for its 64
				// bytes.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

}
