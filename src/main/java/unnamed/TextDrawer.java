/*
 * Draws text and numbers as 10 by 10 glyph sprites from MenuAssets, moving 8 pixels per character.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;

public final class TextDrawer
{
	private MenuAssets glyphs;

	public TextDrawer(MenuAssets glyphs)
	{
		this.glyphs = glyphs;
	}

	/**
	 * Both letter cases map to the same 26 glyphs, so 'a' and 'A' draw index 0; any other
	 * character leaves an 8-pixel gap.
	 */
	public final void drawText(Batch batch, float x, float y, String text)
	{
		int length = text.length();

		for (int i = 0; i < length; i++)
		{
			int character = text.charAt(i);
			int glyphIndex = -1;

			// 'A' is ASCII 65, 'Z' is ASCII 90
			if (character > 64 && character < 91)
				glyphIndex = character - 65;

				// 'a' is ASCII 97, 'z' is ASCII 122
			else if (character > 96 && character < 123)
				glyphIndex = character - 97;

			if ((glyphIndex >= 0) && (glyphIndex < 26))
				batch.draw(glyphs.fourthRegions[glyphIndex], x, y, 10, 10);

			x += 8;
		}
	}

	public final void drawPercent(Batch batch, int y)
	{
		batch.draw(glyphs.thirdRegions[12], 296, y, 10, 10);
	}

	public final void drawColon(Batch batch, int x, int y)
	{
		batch.draw(glyphs.thirdRegions[10], x, y, 10, 10);
	}

	/**
	 * Digits go right to left from x: 305 at x 100 draws 5 at 100, 0 at 92 and 3 at 84. Negative
	 * values draw nothing.
	 */
	public final void drawNumber(Batch batch, int x, int y, int value)
	{
		if (value == 0)
			batch.draw(glyphs.thirdRegions[0], x, y, 10, 10);

		while (value > 0)
		{
			int digit = value % 10;
			value /= 10;

			if (digit < 0 && digit > 9)
				continue;

			batch.draw(glyphs.thirdRegions[digit], x, y, 10, 10);
			x -= 8;
		}
	}

	public final void drawSlash(Batch batch, int x, int y)
	{
		batch.draw(glyphs.thirdRegions[11], x, y, 10, 10);
	}

}
