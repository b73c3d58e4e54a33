/*
 * Contract for drawing a pattern, an ordered list of cells, onto a canvas.
 */
package app.defaulthome

import android.graphics.Canvas

import com.uchia.patternview.Cell

import java.util.ArrayList

///////////////////////////////////////////////////////////////////////////
// Draw rule
///////////////////////////////////////////////////////////////////////////

interface IDrawRule{
    fun draw(canvas: Canvas, pattern: ArrayList<Cell>)
}
