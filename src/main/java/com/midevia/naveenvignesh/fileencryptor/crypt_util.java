/*
 * Encrypts or decrypts a whole file with a symmetric cipher whose name is chosen at run time. Both
 * public calls go through doCrypto, which turns the key text into key bytes, reads the entire
 * input into memory, runs a single doFinal and writes the result to the output file. The cipher
 * name is static, so setmethod on any instance changes it for every instance in the process.
 */
package com.midevia.naveenvignesh.fileencryptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class crypt_util
{
	
	
	/**
	 * Default until setmethod is called. The same string serves as both algorithm and
	 * transformation, so the provider picks its default mode and padding.
	 */
	private static String ALGORITHM="AES";
    private static String TRANSFORMATION="AES";

	public void setmethod(String type)
	{
		ALGORITHM=type;
		TRANSFORMATION=type;
	}
	public void encrypt(String key, File input, File output) throws Exception
	{
		doCrypto(Cipher.ENCRYPT_MODE, key, input,output);
	}
	
	public void decrypt(String key, File input, File output) throws Exception
	{
		doCrypto(Cipher.DECRYPT_MODE, key, input, output);
	}
	
	private void doCrypto(int ciphermode, String key, File in,File out) throws Exception
	{
		try
		{
			// The key is the SHA-1 digest of the UTF-8 key text, which is 20 bytes. It is cut to 8
			// bytes for "DES" and to 16 for any other name, so "AES" gets a 128-bit key.
			byte[] k = key.getBytes("UTF-8");
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			k = sha.digest(k);
			if (ALGORITHM.equals("DES"))
			{
				k = Arrays.copyOf(k, 8);
			}
			else
			{
				k = Arrays.copyOf(k, 16);
			}
			Key secretkey = new SecretKeySpec(k, ALGORITHM);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(ciphermode, secretkey);
			FileInputStream fin= new FileInputStream(in);
			byte[] inputBytes=new byte[(int)in.length()];
			try { fin.read(inputBytes); } finally { fin.close(); }
			byte[] outputBytes=cipher.doFinal(inputBytes);
			FileOutputStream fout=new FileOutputStream(out);
			try { fout.write(outputBytes); } finally { fout.close(); }
			
		}
		catch (NoSuchPaddingException | NoSuchAlgorithmException| InvalidKeyException |

				BadPaddingException| IllegalBlockSizeException| IOException e)
		{
			// Rethrown unchanged so callers can react to each exception type separately.
			throw e;
		}
	}
}
