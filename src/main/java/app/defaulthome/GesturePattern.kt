/*
 * Draws a pattern-lock grid onto a canvas. The draw proxy, handed out by getDrawProxy, clips to
 * the host's padded area above its last square row. It paints a circle bitmap for each cell in
 * rows 0 to 2 that is not excluded, then strokes a line through the pattern's cells in order. In
 * Animate mode it first rebuilds the draw lookup from the host's animation clock and invalidates
 * the host so frames repeat. Construction loads the three circle bitmaps, sizes the cell slot from
 * them and styles the line paint before any draw.
 */
package app.defaulthome

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.os.SystemClock

import com.uchia.patternview.Cell
import com.uchia.patternview.IPatternView
import com.uchia.patternview.R
import com.uchia.patternview.rules.enums.DisplayMode

import java.util.ArrayList

///////////////////////////////////////////////////////////////////////////
// Line draw rule
///////////////////////////////////////////////////////////////////////////

class GesturePattern(row: Int, col: Int, hostView: IPatternView) : AbsPatternRule(row, col, hostView) {

    /** Variables  */
    private var bitmapWidth: Int = 0
    /**
     * Largest bitmap height, or 50 in development mode; centres every cell bitmap vertically.
     */
    private var bitmapHeight: Int = 0

    /** Constants  */
    private val MILLIS_PER_CIRCLE_ANIMATING = 700

    /** Constants  */
    private val diameterFactor = 0.10f

    /** Variables  */
    private val currentPath = Path()
    private val circleMatrix = Matrix()


    /**
     * Rows 3 and beyond are skipped, so only rows 0 to 2 get circles.
     */
    override fun isInExcludeRow(row: Int): Boolean {
        return row >= 3
    }

    /**
     * Reads the bitmap fields only when draw runs, after init has filled them.
     */
    private val drawProxy = object : IDrawRule {

        override fun draw(canvas: Canvas, pattern: ArrayList<Cell>) {
            canvas.save()
            // The clip's bottom stops one square height above the bottom padding, so the last
            // square row is not painted.
            canvas.clipRect(getHostView().getLeftRealPadding(), getHostView().getTopRealPadding(),
                    getHostView().getHostViewWidth().toFloat() - getHostView().getRightRealPadding(),
                    getHostView().getHostViewHeight() - getHostView().getSquareHeight() - getHostView().getBottomRealPadding())

            val count = pattern.size
            var animatingPeriodTime: Int
            if (getDisplayMode() == DisplayMode.Animate) {
                // Example: 3 cells give a 2800 ms period; 1750 ms after the start, phase is 1750
                // and index is 2, so cells 0 and 1 are marked drawn.
                animatingPeriodTime = (count + 1) * MILLIS_PER_CIRCLE_ANIMATING
                val phase = (SystemClock.elapsedRealtime() - getHostView().getAnimatingPeriodStart()).toInt() % animatingPeriodTime
                val index = phase / MILLIS_PER_CIRCLE_ANIMATING
                // Clearing each frame leaves only the first index cells in the lookup, which
                // limits the path loop below.
                clearDrawLookup()
                for (i in 0 until index) {
                    val cell = pattern[i]
                    setDrawLookup(cell, true)
                }

                // Moves the line's loose end between cells; in the example, 350 ms into step 2
                // gives 0.5, halfway from cell 1 to cell 2.
                if (index > 0 && index < count) {
                    val currentCellPercent = (phase % MILLIS_PER_CIRCLE_ANIMATING).toFloat() / MILLIS_PER_CIRCLE_ANIMATING
                    val previousCell = pattern[index - 1]
                    val x = getHostView().getCenterXForColumn(previousCell.getColumn())
                    val y = getHostView().getCenterYForRow(previousCell.getRow())

                    val currentCell = pattern[index]
                    val dx = currentCellPercent * (getHostView().getCenterXForColumn(currentCell.getColumn()) - x)
                    val dy = currentCellPercent * (getHostView().getCenterYForRow(currentCell.getRow()) - y)
                    getHostView().setInProgressX(x + dx)
                    getHostView().setInProgressY(y + dy)
                }
                // Requests another frame so the animation keeps advancing.
                getHostView().invalidate()
            }

            // Do draw
            val squareWidth = getHostView().getSquareWidth()
            val squareHeight = getHostView().getSquareHeight()

            // A positive host path width wins; otherwise the diameterFactor default is used.
            val pathWidth: Float = if(getHostView().getPathWidth() > 0) getHostView().getPathWidth().toFloat() else {
                diameterFactor * squareWidth * 0.5f
            }
            getLinePaint().setStrokeWidth(pathWidth)

            val path = currentPath
            path.rewind()

            // Draw the cells
            val paddingTop = getHostView().getPaddingTop()
            val paddingLeft = getHostView().getPaddingLeft()

            val rowsCount = getHostView().getGridRows()
            for (row in 0 until rowsCount) {
                val y = paddingTop + row * squareHeight
                if (isInExcludeRow(row)) continue

                val colsCount = getHostView().getGridColumns()
                for (col in 0 until colsCount) {
                    if (isInExcludeColumn(col)) continue
                    if (isExcludedCell(row, col)) continue

                    val x = paddingLeft + col * squareWidth
                    drawCellBitmap(canvas, x.toInt(), y.toInt(), getDrawLookup(row, col))
                }
            }

            // The path is always drawn in Animate mode; in Correct or Wrong mode it is drawn only
            // when that mode's path is not hidden.
            val drawPath = !isCorrectPathHidden() && getDisplayMode() == DisplayMode.Correct ||
                    !isWrongPathHidden() && getDisplayMode() == DisplayMode.Wrong ||
                    getDisplayMode() == DisplayMode.Animate

            // Both paints' filter flags are saved here and restored after drawing, so the paints
            // end as the caller left them.
            val circlePaintWasFiltered = (getCirclePaint().flags and Paint.FILTER_BITMAP_FLAG) != 0
            val pathPaintWasFiltered = (getPathPaint().flags and Paint.FILTER_BITMAP_FLAG) != 0
            getCirclePaint().isFilterBitmap = true
            getPathPaint().isFilterBitmap = true

            // Draw the path of the pattern (unless it is hidden for the
            // current display mode)
            if (drawPath) {
                var anyCircles = false
                for (i in 0 until count) {
                    val cell = pattern[i]

                    // Only draw the part of the pattern stored in
                    // the lookup table (this is only different in the case of
                    // animation).
                    if (!isInDrawLookup(cell)) {
                        // Cells are marked in pattern order, so the first unmarked one ends the
                        // drawn prefix.
                        break
                    }
                    anyCircles = true

                    val centerX = getHostView().getCenterXForColumn(cell.getColumn())
                    val centerY = getHostView().getCenterYForRow(cell.getRow())
                    if (i == 0) {
                        path.moveTo(centerX, centerY)
                    } else {
                        path.lineTo(centerX, centerY)
                    }
                }

                // add last in progress section
                if ((isPatternInProgress() || getDisplayMode() == DisplayMode.Animate)
                        && anyCircles && count > 1) {
                    // Joins the last drawn cell to the host's in-progress point, which Animate
                    // mode sets above.
                    path.lineTo(getHostView().getInProgressX(), getHostView().getInProgressY())
                }

                canvas.drawPath(path, getLinePaint())
            }

            canvas.restore()

            getCirclePaint().isFilterBitmap = circlePaintWasFiltered
            getPathPaint().isFilterBitmap = pathPaintWasFiltered
        }

        private fun drawCellBitmap(canvas: Canvas, x: Int, y: Int, drawLookup: Boolean) {
            var bitmap = bitmapCircleDefault

            // A lookup cell loses its highlight when the path is hidden for the current mode.
            if (drawLookup &&
                    (!isCorrectPathHidden() || getDisplayMode() != DisplayMode.Correct) &&
                    (!isWrongPathHidden() || getDisplayMode() != DisplayMode.Wrong)) {
                // user is in middle of drawing a pattern
                if (isPatternInProgress()){
                    bitmap = bitmapCircleSelected
                }
                else{
                    // Wrong shows red, Correct or Animate show selected, and any other mode
                    // throws.
                    bitmap = if (getDisplayMode() == DisplayMode.Wrong){
                        bitmapCircleRed
                    }
                    else if (getDisplayMode() == DisplayMode.Correct || getDisplayMode() == DisplayMode.Animate) {
                        bitmapCircleSelected
                    }
                    else {
                        throw IllegalStateException("unknown display mode " + getDisplayMode())
                    }
                }
            }

            val w = bitmapWidth
            val h = bitmapHeight

            val squareWidth = getHostView().getSquareWidth()
            val squareHeight = getHostView().getSquareHeight()

            // Centres within the square: a 120 px square and 80 px slot give a 20 px offset; half
            // pixels are truncated.
            val offsetX = ((squareWidth - w) / 2f).toInt()
            val offsetY = ((squareHeight - h) / 2f).toInt()

            circleMatrix.setTranslate(x + offsetX.toFloat(), y + offsetY.toFloat())
            canvas.drawBitmap(bitmap!!, circleMatrix, getCirclePaint())
        }
    }

    /**
     * Declared before init, so these null initializers run first and do not overwrite the loaded
     * bitmaps.
     */
    private var bitmapBtnDefault: Bitmap? = null
    private var bitmapCircleDefault: Bitmap? = null

    private var bitmapBtnTouched: Bitmap? = null
    private var bitmapCircleSelected: Bitmap? = null

    private var bitmapCircleRed: Bitmap? = null

    init {

        bitmapBtnDefault = loadBitmap(R.drawable.mk_hider_pattern_untouched)
        bitmapCircleDefault = bitmapBtnDefault

        bitmapBtnTouched = loadBitmap(R.drawable.mk_hider_pattern_touched)
        bitmapCircleSelected = bitmapBtnTouched

        bitmapCircleRed = loadBitmap(R.drawable.mk_hider_pattern_red)

        // Must follow the three loads because it reads those bitmaps.
        computeBitmapSize()

        // setup initial color paint
        getLinePaint().isDither = true
        getLinePaint().style = Paint.Style.STROKE
        getLinePaint().strokeJoin = Paint.Join.ROUND
        getLinePaint().strokeCap = Paint.Cap.ROUND
    }

    override fun getDrawProxy(): IDrawRule {
        return drawProxy
    }

    private fun computeBitmapSize() {
        // find the biggest cell bitmap
        val bitmaps =
                arrayOf(bitmapBtnDefault, bitmapCircleSelected, bitmapCircleRed)

        // Development mode
        if (getHostView().isDevelopmentMode()) {
            // Uses a fixed 50 by 50 slot and returns before reading any bitmap.
            bitmapWidth = 50
            bitmapHeight = 50
            return
        }

        for (bitmap in bitmaps) {
            // Takes the maximum over all three bitmaps, starting from zero, so each fits the slot.
            bitmapWidth = Math.max(bitmapWidth, bitmap!!.width)
            bitmapHeight = Math.max(bitmapHeight, bitmap.height)
        }
    }


}
