/*
 * Draws a row of a fixed number of password cells, with an optional centred hint above them, and
 * fills the cells with digits typed on the soft keyboard. Touching the view takes focus and forces
 * the soft keyboard open. onCreateInputConnection then gives the keyboard a PswdInputConnection,
 * whose committed text, deletes and key events lead to inputDigit, delete or handleKeyDown. Those
 * methods move mPosition through passwordDigits, keep passwordFull in step through
 * updateFullState, and post a redraw. onDraw then paints the hint, one underline per cell and each
 * entered digit or its mask. getPassword returns the code only once every cell is filled, and
 * reset empties it.
 */
package com.obvinor.mimikkoui.note.ui.pswd;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import app.defaulthome.R;
import app.defaulthome.LogUtil;

/**
 * 输入框
 */

public class InputPswdView extends View implements View.OnKeyListener {

    private static final String TAG             = "InputPswdView";
    /**
     * Drawn in place of every entered digit while cipherEnabled is true, so the real digits exist
     * only in passwordDigits.
     */
    private static final String MASK_CHAR       = "*";  //遮掩符

    private Paint                mPaint;
    private InputMethodManager   inputMethodManager;
    private OnClickConfirmListener confirmListener;

    private boolean cipherEnabled;
    /**
     * True exactly when mPosition has reached passwordLength. updateFullState and reset are its
     * only writers, and inputDigit and getPassword read it.
     */
    private boolean passwordFull;
    /**
     * Set by updateHint from whether hintText is non-empty. onMeasure and drawBoard reserve
     * hintHeight plus hintMargin above the cells only while it is true.
     */
    private boolean hasHint;        //是否有hint

    private int cellWidth;         // 格子宽度
    private int cellHeight;        // 格子高度
    private int boardStrokeWidth;   // 格子边框宽度
    private int boardColor;         // 格子边框颜色
    private int passwordLength;     // 密码长度
    private int passwordColor;      // 输入的字符颜色
    private int digitTextSize;      // 输入的字符的尺寸
    private int cellSpace;          // 格子间隔
    /**
     * Index of the next cell to fill, kept between 0 and passwordLength. addDigit writes only
     * while it is below passwordLength, and delete steps back only while it is above 0.
     */
    private int mPosition;          // 当前输入的位置
    private String hintText;        // hint的文字
    private int hintColor;          // hint的颜色
    /**
     * Hint width in pixels, measured with mPaint at hintTextSize. In AT_MOST and UNSPECIFIED modes
     * the view is made at least this wide.
     */
    private int hintWidth;          // hint的宽度
    /**
     * Height reserved for the hint row. It is taken as hintTextSize itself rather than measured
     * from font metrics, and drawHint also uses it as the hint's baseline y.
     */
    private int hintHeight;
    private int hintMargin;
    private int hintTextSize;       // hint的大小

    /**
     * One slot per cell, null while the cell is empty. Its length is fixed to passwordLength
     * whenever the array is created, in init or reset.
     */
    private String[] passwordDigits; // 保存输入的密码


    public InputPswdView(Context context) {
        this(context, null);
    }

    public InputPswdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputPswdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read before init because init sizes passwordDigits from passwordLength
        // and measures the hint at hintTextSize. The fallback sizes are raw pixel counts, so
        // without attributes the view has 4 cells, each 27 by 47 pixels, with 30-pixel gaps.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InputPswdView, defStyleAttr, 0);

        if (ta != null) {
            cellWidth = ta.getDimensionPixelSize(R.styleable.InputPswdView_ipv_pswd_width, 27);
            cellSpace = ta.getDimensionPixelSize(R.styleable.InputPswdView_ipv_space, 30);
            passwordLength = ta.getInt(R.styleable.InputPswdView_ipv_pswd_length, 4);
            cellHeight = ta.getDimensionPixelSize(R.styleable.InputPswdView_ipv_pswd_height, 47);
            boardStrokeWidth = ta.getDimensionPixelSize(R.styleable.InputPswdView_ipv_board_width, 3);
            boardColor = ta.getColor(R.styleable.InputPswdView_ipv_board_color, 0xFF000000);
            passwordColor = ta.getColor(R.styleable.InputPswdView_ipv_pswd_color, 0xFF000000);
            hintText = ta.getString(R.styleable.InputPswdView_ipv_hint_text);
            hintColor = ta.getColor(R.styleable.InputPswdView_ipv_hint_color, 0xFF000000);
            hintMargin = ta.getDimensionPixelSize(R.styleable.InputPswdView_ipv_hint_bottom_margin, 20);
            hintTextSize = ta.getDimensionPixelSize(R.styleable.InputPswdView_ipv_hint_size, 13);
            cipherEnabled = ta.getBoolean(R.styleable.InputPswdView_ipv_cipher_enable, true);
            ta.recycle();
        }
        init();
    }

    private void init() {
        // Focusable in touch mode, so that the requestFocus call in onTouchEvent succeeds and the
        // soft keyboard can attach to this view.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnKeyListener(this);

        // mPaint must exist before updateHint runs, because updateHint measures the hint width
        // with it.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        passwordDigits = new String[passwordLength];
        mPosition = 0;
        updateHint(hintText);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int totalWidth = 0;
        int totalHeight = 0;

        // 宽
        switch (widthMode) {
            // UNSPECIFIED falls through to AT_MOST, which takes the wider of the cell row and the
            // hint. With the defaults the row is 27 * 4 + 30 * 3 = 198 pixels.
            case MeasureSpec.UNSPECIFIED: {
            }
            case MeasureSpec.AT_MOST: {
                int w1 = cellWidth * passwordLength + cellSpace * (passwordLength - 1);
                int w2 = hintWidth;
                totalWidth = Math.max(w1, w2);
                break;
            }
            // An exact width overrides cellWidth so that the cells and gaps fill it. For example,
            // 300 pixels with 4 cells and 30-pixel gaps gives (300 - 90) / 4 = 52.
            case MeasureSpec.EXACTLY: {
                totalWidth = MeasureSpec.getSize(widthMeasureSpec);
                cellWidth =(totalWidth - (passwordLength - 1) * cellSpace) / passwordLength;
            }
        }

        //高
        switch (heightMode) {
            // UNSPECIFIED also falls through here, giving the cell height plus hintHeight and
            // hintMargin when a hint is shown.
            case MeasureSpec.UNSPECIFIED: {
            }
            case MeasureSpec.AT_MOST: {
                totalHeight = cellHeight;
                if (hasHint) {
                    totalHeight += hintHeight + hintMargin;
                }
                break;
            }
            // An exact height is split the other way: the hint row and margin are taken off first
            // and cellHeight gets the rest. onSizeChanged later derives the digit size from this
            // cellHeight.
            case MeasureSpec.EXACTLY: {
                totalHeight = MeasureSpec.getSize(heightMeasureSpec);
                cellHeight = totalHeight;
                if (hasHint) {
                    cellHeight = totalHeight - hintHeight - hintMargin;
                }
            }
        }

        // By Java operator precedence, this throws when a shown hint is wider than the measured
        // width, or when the measured height is below hintHeight whether or not a hint is shown.
        if (hasHint && totalWidth < hintWidth || totalHeight < hintHeight) {
            throw new RuntimeException(" onMeasure totalWidth < mHintWidth || totalHeight < mHintHeight");
        }
        setMeasuredDimension(totalWidth, totalHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All three draw methods share mPaint, and each one sets the colour, style and sizes it
        // needs before drawing.
        if (hasHint) {
            drawHint(canvas, mPaint);
        }
        drawBoard(canvas, mPaint);
        drawPasswordDigits(canvas, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after onMeasure has settled cellHeight, so an exact height is reflected here. With
        // the default 47-pixel cells, the digits are drawn at 47 / 2 = 23 pixels.
        digitTextSize = cellHeight / 2;
        // 字的尺寸，一般设置一半
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            // Consumes the down event after taking focus and forcing the soft keyboard open. Other
            // actions go to the default View handling.
            case MotionEvent.ACTION_DOWN: {
                requestFocus();
                inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_FORCED);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Hides the soft keyboard whenever the window loses focus.
        if (!hasWindowFocus)
            inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns false, so this listener never consumes hardware key events. Keyboard input
        // reaches handleKeyDown through PswdInputConnection, not through this listener.
        return false;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        // Asks the input method for a numeric password layout with a Done action.
        editorInfo.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        editorInfo.imeOptions = EditorInfo.IME_ACTION_DONE;
        return new PswdInputConnection(this);
    }

    /**
     * Turns soft-keyboard edits into this view's digit operations instead of passing them to the
     * base class. The commit and key overrides report success even when they ignore the input.
     */
    private class PswdInputConnection extends BaseInputConnection {

        public PswdInputConnection(View targetView) {
            // The true argument tells BaseInputConnection that this connection is a full editor.
            super(targetView, true);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Acts only on key-down events, so the key-up half of a translated delete is
            // swallowed. True is returned for both.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                LogUtil.d(TAG, "sendKeyEvent");
                handleKeyDown(event.getKeyCode());
            }
            return true;
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only a one-character backward delete becomes a DEL key press and release. Any other
            // delete request returns false and changes nothing.
            if (beforeLength == 1 && afterLength == 0 ) {
                LogUtil.d(TAG, "### deleteSurroundingText::");
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                        sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return false;
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // 获取到输入的文字
            LogUtil.d(TAG, "### commitText::");
            // Only a single committed character from '0' to '9' is stored, as the digit c - '0'.
            // Longer text, other characters or null are dropped but still reported as handled.
            if (text != null && text.length() == 1) {
                char c = text.charAt(0);
                if (c >= '0' && c <= '9') {
                    inputDigit(c - '0');
                }
            }

            return true;
        }
    }


    public boolean handleKeyDown(int keyCode) {
        LogUtil.d(TAG, " onKeyDown");
        // Cells fill from index 0, so an empty first cell means nothing has been entered and the
        // delete is ignored. Otherwise the last filled cell is cleared.
        if (keyCode == KeyEvent.KEYCODE_DEL) {// 按下的如果是回退键

            if (TextUtils.isEmpty(passwordDigits[0]))
                return true;
            delete();
            postInvalidate(); //刷新界面
            return true;
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) { // 按下的是数字键
            inputDigit(keyCode - KeyEvent.KEYCODE_0);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (confirmListener != null) {
                confirmListener.onClickConfirm();  //执行设置的接口
            }
            return true;
        }

        return false;
    }

    private void inputDigit(int digit) {
        // Input after the last cell is dropped here, before addDigit, so a full password is never
        // overwritten.
        if (passwordFull) {
            return;
        }
        // Each digit is stored as a one-character string, so 5 becomes "5"; empty cells stay null.
        addDigit("" + digit);
        postInvalidate(); //刷新界面
    }


    /**
     * Writes at mPosition, advances it and returns the stored digit. When every cell is already
     * filled it returns null and changes nothing; inputDigit does not read the return value.
     */
    private String addDigit(String digit) {
        if (mPosition < passwordLength) {
            passwordDigits[mPosition] = digit;
            mPosition++; //输入的位置+1
            updateFullState();
            return digit;
        }
        return null;
    }

    /**
     * Steps mPosition back before clearing, so the most recently entered digit is removed. At
     * position 0 it does nothing.
     */
    private void delete() {
        if (mPosition > 0) {
            mPosition--;
            passwordDigits[mPosition] = null;
            updateFullState();
        }
    }

    /**
     * 绘制hint
     */
    private void drawHint(Canvas canvas, Paint paint) {
        paint.setColor(hintColor);
        paint.setTextSize(hintTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        // Centres the hint horizontally and uses hintHeight, which equals hintTextSize, as its
        // baseline, so the text sits at the top of the view.
        int startX = (getMeasuredWidth() - hintWidth) / 2;
        int startY = hintHeight;

        canvas.drawText(hintText, startX, startY, paint);
    }


    private void drawBoard(Canvas canvas, Paint paint) {
        paint.setColor(boardColor);
        paint.setStrokeWidth(boardStrokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // Each cell gets only a bottom line, not a box. Cell i starts at x = (cellWidth +
        // cellSpace) * i and runs for cellWidth pixels, so with 27 and 30 the second cell spans 57
        // to 84.
        for (int i = 0; i < passwordLength; i++) {
            float startX = (cellWidth + cellSpace) * i;
            float stopX = (cellWidth + cellSpace) * i + cellWidth;
            float startY = hasHint ? cellHeight + hintHeight + hintMargin : cellHeight;
            canvas.drawLine(startX, startY, stopX, startY, paint);
        }
    }

    private void drawPasswordDigits(Canvas canvas, Paint paint) {
        paint.setColor(passwordColor);
        paint.setTextSize(digitTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);

        // 需要从hint下面开始
        float startY = hintHeight + hintMargin;
        float digitHeight = digitTextSize;
        // Centres a box of digitTextSize height in the space below startY. With a measured height
        // of 100, startY 33 and digitTextSize 23, the baseline is 33 + 23 + (100 - 33 - 23) / 2 =
        // 78.
        float baseY = startY + digitHeight + (getMeasuredHeight() - startY - digitHeight) / 2.0F;

        for (int i = 0; i < passwordDigits.length; i++) {
            if (!TextUtils.isEmpty(passwordDigits[i])) {
                // Password cipher
                String text;
                if (cipherEnabled) {
                    text = MASK_CHAR;
                } else {
                    text = passwordDigits[i];
                }
                // 确保中心点在每个格子的中心点上
                float paddingX = cellWidth / 2 + (cellWidth + cellSpace) * i - paint.measureText(text) / 2;
                canvas.drawText(text, paddingX, baseY, paint);
            }
        }
    }

    private void updateFullState() {
        passwordFull = mPosition >= passwordLength;
    }

    /**
     * Replaces passwordDigits with a new empty array of the same length, rewinds mPosition and
     * redraws. The confirm listener and the hint are kept.
     */
    public void reset() {
        passwordFull = false;
        mPosition = 0;
        passwordDigits = new String[passwordLength];
        postInvalidate(); //重绘更新界面
    }

    public void setHintText(String hint) {
        updateHint(hint);
        postInvalidate(); //重绘更新界面
    }

    /**
     * A null or empty hint turns hasHint off but leaves hintWidth and hintHeight at their last
     * values. A non-empty hint is measured with mPaint at hintTextSize.
     */
    private void updateHint(String hint) {
        hintText = hint;
        hasHint = !TextUtils.isEmpty(hintText);
        if (hasHint) {
            mPaint.setTextSize(hintTextSize); //设置hint的尺寸
            hintWidth = (int) mPaint.measureText(hintText);
            hintHeight = hintTextSize;
        }
    }

    /**
     * Returns null until every cell is filled, then joins the digits in order; cells "1", "2",
     * "3", "4" give "1234".
     */
    public String getPassword() {
        if (!passwordFull)
            return null;
        StringBuilder builder = new StringBuilder();
        for (String s : passwordDigits) {
            builder.append(s);
        }
        return builder.toString();
    }

    /**
     * Holds a single listener, and a later call replaces it. With null, Enter is still consumed
     * but does nothing.
     */
    public void setOnKeyBoardListener(OnClickConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Called from handleKeyDown when an Enter key-down arrives.
     */
    interface OnClickConfirmListener {
        void onClickConfirm();
    }
}
