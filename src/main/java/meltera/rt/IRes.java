package meltera.rt;

/**
 * A loaded resource's bytes; IBitmap decodes images from slices of it.
 */
public class IRes {
	/**
	 * May be null. Decoding from a resource without data gives null.
	 */
	public byte[] data;
}
