/*
 * Wraps a MIDP Font loaded from a game resource and draws outlined text with it, including
 * word-wrapped blocks. Wrapping runs on a byte layout: getFromString turns the text into bytes,
 * and doLinebreaks rewrites spaces as '\n' wherever a line gets too wide. lines then cuts the
 * result into the strings that drawStringWrapped draws one under another. Every block height is
 * built from the font height plus the adjustable line spacing.
 */
package c2ma.android.bowling365.Ads.installer;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import c2ma.android.J2MEProxy;

/**
 * A TrueType font file drawn in a main colour, with a 1 px border around the text in the border
 * colour, or black when that is -1. Text bytes (getFromString, doLinebreaks, toString) are a 4-byte header, which
 * nothing reads and stays 0, then one ISO-8859-1 byte per character; a character outside
 * ISO-8859-1 becomes '?'.
 */
public class HFont {
	private Font _font;
	private int _color, _border;
	/**
	 * Extra pixels between wrapped lines. 0 by default, since the font's own height already holds
	 * its line gap; the game raises and lowers it for a while around some texts.
	 */
	private int _spacing = 0;

	/**
	 * Pixel sizes for the 320x480 screen that the art is made for, by role: the title font /font1
	 * 15 (a height of 18, so MENU_TITLE_HEIGHT = height + 2 is 20), which the game also draws on
	 * its 133 px buttons, where the longest labels, such as "Tournament" beside the lock icon,
	 * still fit; the default /font2 16 (a height of 19) and the small /font3 13 (15). The art
	 * keeps its size on any screen, so the fonts do too. A font that fails to load fails at its
	 * first use (GlobalManager reads font 0's height at once).
	 */
	public HFont(String path, int mainColor, int borderColor) {
		_color = mainColor;
		_border = borderColor;
		// Example: "/font1" gets 15, "/font3" gets 13 and any other path gets 16.
		int size = path.endsWith("font1") ? 15 : path.endsWith("font3") ? 13 : 16;
		try {
			InputStream in = J2MEProxy.getStream(path);
			_font = Font.createFont(in).deriveFont(Font.STYLE_PLAIN, size);
			in.close();
		} catch (Exception e) {
		}
	}

	/**
	 * The anchor goes to Graphics as it is (the game also passes VCENTER). Returns the width of s.
	 */
	public int drawString(Graphics g, String s, int x, int y, int anchor) {
		Font old = g.getFont();
		g.setFont(_font);
		// The game also puts this white text on white (the demo label, the intro's loading
		// percentage), so with no border colour the glyphs keep a black edge of their own.
		g.setColor(_border != -1 ? _border : 0x000000);
		// Nine passes at offsets -1..1 in x and y (i % 3 - 1, i / 3 - 1), for example i = 0 at
		// (-1, -1) and i = 8 at (1, 1). The centre pass is painted over by the main colour.
		for (int i = 0; i < 9; i++)
			g.drawString(s, x + i % 3 - 1, y + i / 3 - 1, anchor);
		g.setColor(_color);
		g.drawString(s, x, y, anchor);
		// The caller's font is put back, but the colour stays the main colour.
		g.setFont(old);
		return stringWidth(s);
	}

	/**
	 * Each line is placed horizontally by the anchor at x; the block's top is y, or the block is
	 * centred on y (VCENTER) or ends at y (BOTTOM). Returns the height drawn, getHeight(s, width).
	 */
	public int drawStringWrapped(Graphics g, String s, int x, int y, int width, int anchor) {
		Vector lines = lines(s, width);
		int h = height(lines.size());
		// Example: 3 lines of height 19 with spacing 0 give h = 57. With VCENTER at y = 100, the
		// lines start at 71, 90 and 109.
		if ((anchor & Graphics.VCENTER) != 0)
			y -= h / 2;
		else if ((anchor & Graphics.BOTTOM) != 0)
			y -= h;
		for (int i = 0; i < lines.size(); i++)
			drawString(g, (String) lines.elementAt(i), x, y + i * (getHeight() + _spacing),
					anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT) | Graphics.TOP);
		return h;
	}

	public int getHeight() {
		return _font.getHeight();
	}

	/**
	 * The height of the lines drawStringWrapped draws: n line heights and n - 1 spacings; 0 for "".
	 */
	public int getHeight(String s, int width) {
		return height(lines(s, width).size());
	}

	private int height(int n) {
		// Example: n = 3, height 19 and spacing 2 give 57 + 4 = 61.
		return n == 0 ? 0 : n * getHeight() + (n - 1) * _spacing;
	}

	public int getLineSpacing() {
		return _spacing;
	}

	public void setLineSpacing(int spacing) {
		_spacing = spacing;
	}

	public byte[] getFromString(String s) {
		byte[] text = s.getBytes(StandardCharsets.ISO_8859_1);
		// A new array is zero-filled, which is why the header bytes are 0.
		byte[] chars = new byte[4 + text.length];
		System.arraycopy(text, 0, chars, 4, text.length);
		return chars;
	}

	/**
	 * Where a line (from the header, a '\n' or a '\r' up to the end of a word) is wider than
	 * width, the last space before that word becomes '\n'. A single word wider than width stays
	 * whole on its own line.
	 */
	public void doLinebreaks(byte[] chars, int width) {
		int start = 4, space = -1;
		// i runs one past the end so that the last word is measured like the others.
		for (int i = 4; i <= chars.length; i++) {
			if (i < chars.length && chars[i] != ' ' && chars[i] != '\n' && chars[i] != '\r')
				continue;
			// Example: take "aa bb cc", where "aa bb" fits and "aa bb cc" does not. At the end,
			// the last space (index 9) becomes '\n', giving "aa bb" and "cc". The space >= start
			// test skips a line with no earlier space, which keeps a long single word whole.
			if (space >= start && stringWidth(toString(chars, start, i - start)) > width) {
				chars[space] = '\n';
				start = space + 1;
			}
			// A '\n', a '\r' or the end starts a new line after it. The old space then lies before
			// start and can no longer be broken.
			if (i < chars.length && chars[i] == ' ')
				space = i;
			else
				start = i + 1;
		}
	}

	public String toString(byte[] chars, int offset, int length) {
		return new String(chars, offset, length, StandardCharsets.ISO_8859_1);
	}

	public int stringWidth(String s) {
		return _font.stringWidth(s);
	}

	/**
	 * Split as Drawer.setStringMultiLine splits: at '\n' and '\r', each break ending a line (two
	 * breaks together give an empty one), and no empty line after a final break.
	 */
	private Vector lines(String s, int width) {
		byte[] chars = getFromString(s);
		doLinebreaks(chars, width);
		Vector lines = new Vector();
		int i = 4;
		for (int j = 4; j <= chars.length; j++) {
			// At the end a line is added only when it is non-empty. For example, "a\n\nb" gives
			// "a", "", "b", but "a\n" gives only "a".
			if (j < chars.length ? chars[j] == '\n' || chars[j] == '\r' : j > i) {
				lines.addElement(toString(chars, i, j - i));
				i = j + 1;
			}
		}
		return lines;
	}
}
