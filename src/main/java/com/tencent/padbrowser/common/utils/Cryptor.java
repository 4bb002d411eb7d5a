/*
 * Encrypts and decrypts byte arrays with a 16-round TEA block cipher over a 16-byte key, chaining
 * 8-byte blocks so each ciphertext block depends on the ones before it. encrypt frames the
 * plaintext with a header byte, random padding, two random salt bytes and seven trailing zeros,
 * and passes each full block to encryptBlock and encipher. decrypt reverses this with decryptBlock
 * and decipher, reading the padding count from the first block and checking the zero tail. Both
 * calls reset and then reuse the same instance fields, so one instance handles one call at a time.
 */
package com.tencent.padbrowser.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

public class Cryptor
{	
	/**
	 * Read as four big-endian 32-bit words; at least 16 bytes are needed.
	 */
	private byte[]	key;		
	/**
	 * While encrypting, the pre-cipher block from the previous step, all zeros before the first;
	 * while decrypting, the latest deciphered block.
	 */
	private byte[] iv = null;
	private byte[] output = null;
	private boolean firstBlock = true;
	private int prevPos = 0;
	private int outPos = 0;
	private byte[] prevBlock; //[8]
	/**
	 * Next byte index in the current 8-byte block; when it reaches 8, a block is processed.
	 */
	private int blockPos;
	private int round = 0;
	private Random random = new SecureRandom();
	/**
	 * Ciphertext bytes consumed so far while decrypting; decryptBlock stops once it reaches the
	 * length.
	 */
	private int contextStart;
	
	/**
	 * 用于解密编码
	 * @param data   需要进行解密的数据
	 * @param pos    数据从pos开始进行解密
	 * @param length 从pos开始，需要解密的数据长度
	 * @param key    解密过程中需要的密匙
	 * @return
	 */
	public byte[] decrypt(byte [] data, int pos, int length, byte[] key)
	{
		prevPos = 0;
		outPos = 0;
		this.key = key;
		
		// The zero bytes at pos to pos+7 are XORed into the first block's plaintext; after the
		// first decryptBlock, buf becomes data.
		byte[] buf = new byte[pos+8];
		
		// The shortest output encrypt makes is 16 bytes: empty input gives 10 framing bytes plus 6
		// padding.
		if (((length % 8) != 0) || (length < 16))
			return null;
		
		iv = decipher(data, pos);
		
		blockPos = iv[0] & 0x7;
		
		// Total minus padding, header byte, two salt bytes and seven zeros. Example: length 16
		// with padding 1 gives 16-1-10=5.
		int plen = length - blockPos - 10;
		
		if (plen < 0)
			return null;
		
		for (int i = pos; i < buf.length; i++)
		{
			buf[i] = 0;
		}
		
		output = new byte[plen];
		
		prevPos = 0;
		outPos = 8;
		contextStart = 8;
		// Skips the header byte; the loop below then skips the two salt bytes, deciphering a new
		// block whenever blockPos hits 8.
		blockPos++;
		
		round = 1;
		while (round <= 2)
		{
			if (blockPos < 8)
			{
				blockPos++;
				round++;
			}
			if (blockPos == 8)
			{
				if (decryptBlock(data, pos, length))
					buf = data;
				else
					return null;
			}
		}
		
		int dstPos = 0;
		
		while (plen != 0)
		{
			if (blockPos < 8)
			{
				// Deciphered byte XOR the previous ciphertext byte at prevPos undoes the chaining
				// XOR applied before enciphering.
				output[dstPos] = (byte)(buf[prevPos+pos+blockPos] ^ iv[blockPos]);
				dstPos++;
				plen--;
				blockPos++;
			}
			if (blockPos == 8)
			{
				prevPos = outPos - 8;
				if (decryptBlock(data, pos, length))
					buf = data;
				else
					return null;
			}
		}
		
		// Verifies the seven zero bytes encrypt appended; any nonzero byte makes decrypt return
		// null.
		for (round = 1; round < 8; round++)
		{
			if (blockPos < 8)
			{
				if ((buf[prevPos+pos+blockPos] ^ iv[blockPos]) != 0)
					return null;
				blockPos++;
			}
			if (blockPos == 8)
			{
				prevPos = outPos;
				if (decryptBlock(data, pos, length))
					buf = data;
				else
					return null;
			}
		}
		
		return output;
	}
	
	public byte[] decrypt(byte[] data, byte[] key)
	{
		return decrypt(data, 0, data.length, key);
	}
	
	/**
	 * 用于加密编码
	 * @param data   需要加密的数据
	 * @param pos    从pos转码开始转码data 
	 * @param plen   length of plain data   
	 * @param key    加密过程中需要的密匙
	 * @return
	 */
	public byte[] encrypt(byte[] data, int pos, int plen, byte[] key)
	{
		prevBlock = new byte[8];
		
		iv = new byte[8];
		blockPos = 1;
		round = 0;
		prevPos = 0;
		outPos = 0;
		this.key = key;
		firstBlock = true;
		
		// Padding brings header, padding, two salt bytes, data and seven zeros to a multiple of 8.
		// Example: plen 5 gives 15%8=7, padding 1, output 16 bytes.
		blockPos = (plen+10) % 8;
		if (blockPos != 0)
			blockPos = 8 - blockPos;
		
		output = new byte[plen + blockPos + 10];
		
		// Random high five bits, padding count in the low three, which decrypt reads back.
		prevBlock[0] = (byte)( (nextRandom() & 0xF8) | blockPos);
		
		for (int i = 1; i <= blockPos; i++)
		{
			prevBlock[i] = (byte)(nextRandom() & 0xFF);
		}
		
		blockPos++;
		
		for (int i = 0; i < 8; i++)
		{
			iv[i] = 0;
		}
		
		round = 1;
		// Two random salt bytes follow the padding.
		while (round <= 2)
		{
			if (blockPos < 8)
			{
				prevBlock[blockPos++] = (byte)(nextRandom() & 0xFF);
				round++;
			}
			
			if (blockPos == 8)
			{
				encryptBlock();
			}
		}
		
		int idx = 0;
		while (plen > 0)
		{
			if (blockPos < 8)
			{
				prevBlock[blockPos++] = data[pos + idx++];
				plen--;
			}
			if (blockPos == 8)
				encryptBlock();
		}
		
		round = 1;
		// Seven zero bytes close the message; decrypt rejects any output whose tail is not zero.
		while (round <= 7)
		{
			if (blockPos < 8)
			{
				prevBlock[blockPos++] = 0;
				round++;
			}
			if (blockPos == 8)
				encryptBlock();
		}
		
		return output;
	}
	
	public byte[] encrypt(byte[] data, byte[] key)
	{
		return encrypt(data, 0, data.length, key);
	}
	
	/**
	 * Reads up to eight bytes big-endian from pos; every caller here passes len 4, so the result
	 * fits in 32 bits and the fold below leaves it unchanged. Example: bytes 01 02 03 04 give
	 * 0x01020304.
	 */
	public static long bytesToLong(byte[] data, int pos, int len)
	{
		long ret = 0;
		int lend = len > 8 ? pos + 8 : pos + len;
		
		for (int i = pos; i < lend; i++)
		{
			ret = (ret << 8) | ((int)data[i] & 0xFF);
		}
		
		ret = (0xFFFFFFFFL & ret) | (ret >>> 32);
		
		return ret;
	}
	
	/**
	 * 解密data开头的一块数据
	 * @param data
	 * @return
	 */
	private byte[] decipherFirstBlock(byte[] data)
	{
		return decipher(data, 0);
	}
	
	private byte[] decipher(byte[] data, int pos)
	{	
		try
		{
			long y = bytesToLong(data, pos, 4);
			long z = bytesToLong(data, pos + 4, 4);
			long a = bytesToLong(key, 0, 4);
			long b = bytesToLong(key, 4, 4);
			long c = bytesToLong(key, 8, 4);
			long d = bytesToLong(key, 12, 4);
			// Sum starts at delta times 16, truncated to 32 bits, so sixteen subtractions step it
			// back to zero.
			long sum = 0xE3779B90L & 0xFFFFFFFFL; //9E3779B9L << 4
			long delta = 0x9E3779B9L & 0xFFFFFFFFL;
			int n = 16;
		
			// Each round undoes an encipher round in reverse order, z before y; masking with
			// 0xFFFFFFFF keeps unsigned 32-bit arithmetic in a long.
			while (n-->0)
			{	
				z = (z - (((y << 4) + c) ^ (y + sum) ^ ((y >>> 5) + d))) & 0xFFFFFFFFL;
				y = (y - (((z << 4) + a) ^ (z + sum) ^ ((z >>> 5) + b))) & 0xFFFFFFFFL;
				sum = (sum - delta) & 0xFFFFFFFFL;
			}
			
			ByteArrayOutputStream out = new ByteArrayOutputStream(8);
			DataOutputStream dos = new DataOutputStream(out);
			
			// y then z as big-endian 32-bit ints make the 8-byte block.
			dos.writeInt((int)y);
			dos.writeInt((int)z);
			dos.close();
			
			return out.toByteArray();
		}
		catch (IOException e)
		{
			
		}
		
		return null;
	}
	
	private byte[] encipher(byte[] data)
	{
		try
		{
			long y = bytesToLong(data, 0, 4);
			long z = bytesToLong(data, 4, 4);
			long a = bytesToLong(key, 0, 4);
			long b = bytesToLong(key, 4, 4);
			long c = bytesToLong(key, 8, 4);
			long d = bytesToLong(key, 12, 4);
			long sum = 0L;
			long delta = 0x9E3779B9L & 0xFFFFFFFFL;
			int n = 16;
		
			while (n-->0)
			{	
				// Sum grows by delta each round, then y and z each mix the other half with two of
				// the four key words.
				sum = (sum + delta) & 0xFFFFFFFFL;
				y = (y + (((z << 4) + a) ^ (z + sum) ^ ((z >>> 5) + b))) & 0xFFFFFFFFL;
				z = (z + (((y << 4) + c) ^ (y + sum) ^ ((y >>> 5) + d))) & 0xFFFFFFFFL;
			}
			
			ByteArrayOutputStream out = new ByteArrayOutputStream(8);
			DataOutputStream dos = new DataOutputStream(out);
			
			dos.writeInt((int)y);
			dos.writeInt((int)z);
			dos.close();
			
			return out.toByteArray();
		}
		catch (IOException e)
		{
			
		}
		
		return null;
	}
	
	/**
	 * XORs the assembled block with the previous ciphertext block, or with the zero iv for the
	 * first block. It enciphers that result, XORs the cipher output with the previous pre-cipher
	 * block held in iv, and writes it at outPos. The XORed input is then kept in iv for the next
	 * call.
	 */
	private void encryptBlock()
	{
		for (blockPos = 0; blockPos < 8; blockPos++)
		{
			if (firstBlock)
				prevBlock[blockPos] ^= iv[blockPos];
			else
				prevBlock[blockPos] ^= output[prevPos + blockPos];
		}
		
		byte[] block = encipher(prevBlock);
		
		System.arraycopy(block, 0, output, outPos, 8);
		
		for (blockPos = 0; blockPos < 8; blockPos++)
		{
			output[outPos + blockPos] ^= iv[blockPos];
		}
		
		System.arraycopy(prevBlock, 0, iv, 0, 8);
		prevPos = outPos;
		outPos = outPos + 8;
		blockPos = 0;
		firstBlock = false;
	}	
	
	/**
	 * XORs the next ciphertext block into iv and deciphers it, leaving plaintext XOR previous
	 * ciphertext; returns true without deciphering once contextStart reaches len, and false only
	 * when decipher returns null.
	 */
	private boolean decryptBlock(byte[] data, int pos, int len)
	{
		for (blockPos = 0; blockPos < 8; blockPos++)
		{
			if ((contextStart + blockPos) < len) 
				iv[blockPos] ^= data[outPos + pos + blockPos];
			else
				return true;
		}
		
		iv = decipherFirstBlock(iv);
		
		if (iv == null)
			return false;
								
		contextStart += 8;
		outPos += 8;
		blockPos = 0;
		
		return true;
	}
	
	/**
	 * SecureRandom bytes fill the header, padding and salt.
	 */
	private int nextRandom()
	{
		return random.nextInt();
	}
}
