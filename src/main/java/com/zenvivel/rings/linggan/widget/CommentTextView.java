/*
 * A TextView that draws its own text one character at a time on a fixed grid, where each cell is
 * as wide as the character 一 plus lineSpacing. A pre-draw listener runs layoutText before every
 * draw. layoutText finds how many characters fit on a line, counts the lines and resizes the view.
 * onDraw then draws up to maxLines rows, moving the baseline down by lineHeight before each row.
 * setLineSpacingExtra and setMaxLines only store their values for this layout.
 */
package com.zenvivel.rings.linggan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CommentTextView extends TextView {

    private boolean wrapEnabled = true;
    private char[] chars;
    private float lineHeight;
    private float charSize;
    private float charWidth;
    int maxLines;

    private int textX;
    private int textTop;
    private int paddingTopY;
    private int textRight;
    private int textBottom;

    private int charsPerLine;
    private float lineSpacing;
    private int lineCount;

    public CommentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                layoutText();
                // Returning true lets the current draw go ahead after the height has been set.
                return true;
            }
        });
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentTextView(Context context) {
        this(context, null, 0);
    }


    /**
     * 半角转换为全角
     */
    public static String toFullWidth(String input) {
        // Space (32) becomes U+3000, and printable ASCII 33 to 126 is shifted by 0xFEE0 into the
        // full-width forms, so 'A' (65) becomes 65313. Other characters are left unchanged.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32)
                c[i] = (char) 12288;
            else if (c[i] > 32 && c[i] < 127)
                c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }


    public static boolean containsChinese(String str) {
        // Checks the CJK Unified Ideographs range 0x4E00 to 0x9FA5 and scans the whole string
        // without stopping early. An empty string returns false.
        boolean flag = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= 0x4e00 && c <= 0x9fa5)
                flag = true;
        }
        return flag;
    }

    public void layoutText()
    {
        int lines = 0;
        TextPaint paint = null;
        charSize = getTextSize();
        lineHeight = getLineHeight();

        textX = 0;
        textRight = getWidth();
        // Resetting textTop here matters because onDraw adds to it for each row, and this method
        // runs before every draw.
        textTop = 0;
        int width = textRight - textX;
        String text = getText().toString();
        // lineCount stays 0 for empty text, disabled wrapping or a width too narrow for one cell,
        // so onDraw then draws nothing.
        lineCount = 0;
        if (!TextUtils.isEmpty(text) && wrapEnabled)
        {
            chars = text.toCharArray();

            paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.density = getResources().getDisplayMetrics().density;
            paint.setTextSize(charSize);
            // 每个字符的横向宽度（含间距）
            charWidth = paint.measureText("一") + lineSpacing;
            // For example, a width of 300 and a cell width of 30 give 10 characters per line, so
            // 25 characters give 2 full lines plus a remainder of 5, for 3 lines in total.
            charsPerLine = (int) (width / charWidth);
            if (charsPerLine <= 0)
            {
                return;
            }

            lines = chars.length / charsPerLine;
            int offset = chars.length % charsPerLine ;
            if (offset > 0)
            {
                lines += 1;
            }
            lineCount = lines;

            // The layout params must be MarginLayoutParams, or this cast throws.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this
                    .getLayoutParams();
            // 设置高度
            this.setHeight((int) (lines * lineHeight + lineHeight * 2
                    + getPaddingBottom() + getPaddingTop()
                    + params.bottomMargin + params.topMargin));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        textBottom = getBottom();
        int line = lineCount;
        // A maxLines of 0 means there is no limit on rows.
        if (maxLines != 0)
        {
            if (line > maxLines)
            {
                line = maxLines;
            }
        }

        for (int k = 0; k < line; k++)
        {
            try
            {
                int charEnd = chars.length;

                int left = textX;
                // Row k draws characters from k*charsPerLine up to the next row start, or up to
                // the end of the text for the last row.
                int charIndex = k * 1 * charsPerLine;
                int charLimit = charIndex + charsPerLine;

                if (charLimit > charEnd)
                {
                    charLimit = charEnd;
                    // Both branches move the baseline down one lineHeight, so the first row's
                    // baseline sits at lineHeight.
                    textTop += lineHeight;
                }
                else
                {
                    textTop += lineHeight;
                }

                for (; charIndex < charLimit; charIndex++)
                {
                    String text = String.valueOf(chars[charIndex]);

                    canvas.drawText(text, left, textTop, getPaint());

                    // Characters advance by the measured cell width and are drawn with the view's
                    // own paint.
                    left += charWidth;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void setLineSpacingExtra(int lineSpacingExtra)
    {
        // Adds spacing between characters, not between lines: the value is included in charWidth
        // at the next layoutText.
        lineSpacing = lineSpacingExtra;
    }

    @Override
    public void setMaxLines(int maxlines)
    {
        // Only stores the limit for onDraw; TextView's own setMaxLines is not called.
        maxLines = maxlines;
    }
}
