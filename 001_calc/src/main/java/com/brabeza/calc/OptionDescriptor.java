/*
 * A file filter whose single accepted extension and localized description both come from a
 * two-entry table unmasked by the static initializer. The table is filled when the class loads,
 * before any constructor runs, so the constructor and getDescription can index it directly.
 */
package com.brabeza.calc;

public class OptionDescriptor extends ExtensionFileFilter
{
	private static String[] lookups;

	public OptionDescriptor()
	{
		extensions = new String[] { lookups[0] };
	}

	public String getDescription()
	{
		return Strings.localize(lookups[1]);
	}

	static
	{
		lookups = (new String[] { decode(""), decode("") });
	}

	// Unmasks an embedded string with a repeating five-value XOR key
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			switch (i % 5)
			{
			case 0:
				chars[i] ^= 106;
				break;
			case 1:
				chars[i] ^= 70;
				break;
			case 2:
				chars[i] ^= 99;
				break;
			case 3:
				chars[i] ^= 15;
				break;
			default:
				chars[i] ^= 10;
				break;
			}
		}
		return new String(chars).intern();
	}
}
