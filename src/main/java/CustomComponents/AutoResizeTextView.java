/*
 * Keeps the whole text, measured as one line, within the view's width. It measures on a copy of
 * the view's paint and steps the size down one pixel at a time from the size set at creation,
 * never below 8 pixels. Each new layout or new text starts the search again from that size.
 */
package CustomComponents;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text size from the one it was given until the text fits its width.
 */
public class AutoResizeTextView extends TextView {

	private static final float MIN_TEXT_SIZE = 8;

	private float maxTextSize;

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		resizeText(right - left);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		resizeText(getWidth());
	}

	/**
	 * Before the first layout the width is 0, so calls made while the TextView constructor runs
	 * return here before maxTextSize is set. Example: a width of 200 with 10 pixels of padding on
	 * each side leaves 180 for the text.
	 */
	private void resizeText(int width) {
		int availableWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (availableWidth <= 0) {
			return;
		}
		TextPaint paint = new TextPaint(getPaint());
		float size = maxTextSize;
		paint.setTextSize(size);
		while (size > MIN_TEXT_SIZE && paint.measureText(getText().toString()) > availableWidth) {
			size--;
			paint.setTextSize(size);
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
