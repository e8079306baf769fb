package unnamed;

// One step of the bitsliced cipher; it works on the CipherState it was made with.
interface BlockTransform
{
	/**
	 * The result is written into output rather than returned.
	 */
	void transform(byte[] input, byte[] output);
}
